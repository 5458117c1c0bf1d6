/*
 * Holds up to seven shop items as rows of four ints, filled through setItem and read by index; idx
 * must lie in 0 to 6. Column 1 is the bought flag shared by buyItem, lostItem, isBought and
 * bCanBeBought. Column 3 is a current count that is kept from dropping below -1.
 */
package sk.minotra.soccerrun;

public class Profile
{
    static final int MAX_ITEMS = 7;

    private int iActiveItems = 0;
    
    // Item struct
    // type, value, cost, current 
    private int [][] iItems = new int[MAX_ITEMS][4];

    //
    private int [] iItemCost = new int[MAX_ITEMS];
    //
    public Profile()
    {
    	
    }
    
    /**
     * An ordinary method despite its name: new Profile() does not run it, and the rows already
     * start at zero.
     */
    void Profile()
    {
    	// Items weren't bought
    	for(int i =0; i < MAX_ITEMS; i ++)
    	{
    		iItems[i][1] = 0;
    	}
    }
    
    void setMaxItems(int iValue)
    {
       iActiveItems = iValue;
    }
    
    int getMaxItems()
    {
    	return iActiveItems;
    }
    
    void setItem(int idx, int type, int val, int cost)
    {
    	iItems[idx][0] = type;
    	// val goes into the same column that buyItem and isBought use, so a non-zero val marks the
    	// item as bought.
    	iItems[idx][1] = val;
    	iItems[idx][2] = cost;
    }

    void decreaseItemCount( int idx )
    {
    	// Counts above 6 are left unchanged. Otherwise the count drops by one but not below -1, so
    	// 0 becomes -1 and -1 stays -1.
    	if ( iItems[idx][3] <= 6 )
    	{
    		iItems[idx][3] --;
    		if ( iItems[idx][3] < 0)
    		{
    			iItems[idx][3] = -1;
    		}
    	}
    }
    
    int getCurrentCnt( int idx )
    {
    	return iItems[idx][3];
    }

    int setCurrentCnt( int idx, int val )
    {
    	iItems[idx][3] = val;
    	return iItems[idx][3];
    }

    
    
    int getItemType(int idx)
    {
    	return iItems[idx][0];
    }
    
    void buyItem(int idx)
    {
    	iItems[idx][1] = 1;
    }

    void lostItem(int idx)
    {
    	iItems[idx][1] = 0;
    }

    boolean isBought(int idx)
    {
    	if (iItems[idx][1] != 0)
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }
    
    int getCost( int idx )
    {
    	return iItems[idx][2];
    }

    boolean bCanBeBought( int money, int idx )
    {
    	// Needs enough money and a clear flag: money 50 buys a cost-50 item only if it is not yet
    	// bought.
    	if ( (money >= iItems[idx][2]) && (iItems[idx][1] == 0) )
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }
    
    int getMaxItemsCnt()
    {
    	return MAX_ITEMS;
    }

    void setItemOneByOne(int idx, int val )
    {
    	iItems[idx][1] = val;
    }    

    int getItemOneByOne(int idx)
    {
    	return iItems[idx][1];
    }    

    
    
}

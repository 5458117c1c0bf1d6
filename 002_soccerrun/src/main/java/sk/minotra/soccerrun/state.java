/*
 * Persists game progress in MIDP record stores, with one store each for profiles, globals, the
 * timer, the best score and the ten-entry score table. Every save deletes its whole store,
 * recreates it and adds a single record packed with DataOutputStream. Every load opens the store
 * without creating it, takes the first record id from an enumeration and unpacks the fields in the
 * same order into a return value or into static fields of Globals, MainCanvas or ScreenMenu. All
 * methods share one static store handle, so each one reopens it rather than relying on an earlier
 * call.
 */
package sk.minotra.soccerrun;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

// class for managing the progress of the game
public class state 
{
	/**
	 * Each name selects a separate record store, and after a successful save that store holds
	 * exactly one record.
	 */
	private final static String RS_MAX_SCORE = "maxScore";
	private final static String RS_TIMER = "time";
	private final static String RS_GLOBALS = "globals";
	/**
	 * Shared by every method below; each open overwrites it, and the finally blocks close whatever
	 * it last pointed to.
	 */
	private static RecordStore rsobj_score;
	
	private final static String RS_PROFILES="profiles";
	

	
	/**
	 * Errors are swallowed, so deleting a store that does not exist is a no-op.
	 */
	public static void deleteProfiles() 
	{
	try
		{
			RecordStore.deleteRecordStore(RS_PROFILES);
		}
		catch(Exception error)
		{
			
		}
		
	}
	
	 /**
	  * The record is row-major with 4 bytes per int, so 3 rows by 2 columns gives a 24-byte
	  * record; loadProfiles must be called with the same dimensions to read it back cell for cell.
	  */
	 public static void saveProfile(int [][] iProfiles, int iRows, int iCols) 
	 {
		 // Deleting first is what keeps the store at one record, since addRecord always appends.
		 deleteProfiles();
		try 
		{
		rsobj_score = RecordStore.openRecordStore (RS_PROFILES, true); //Open/Create a DataBase Record
		ByteArrayOutputStream array=new ByteArrayOutputStream();
		DataOutputStream data=new DataOutputStream(array);

			for(int i=0;i<iRows;i++)
			{
				for(int j=0;j<iCols;j++)
				{
					data.writeInt(iProfiles[i][j]);
				}
			}
		//write in the database
		rsobj_score.addRecord (array.toByteArray(),0,array.toByteArray().length);
		rsobj_score.closeRecordStore ();
		}
		catch (Exception error)  //When Something Goes Wrong
		{
			// Any failure removes the store rather than leaving a half-written record, and the
			// previous data is already gone because of the delete at the start.
			deleteProfiles();
		}
		finally
		{
		// Covers the path where an exception struck before the close inside the try; if that close
		// already ran, the repeated close throws and is ignored.
		if (rsobj_score != null) 
			{
			try 
				{
				rsobj_score.closeRecordStore();
				} 
			catch (Exception e) 
				{      
				}
			}
		}
		}
	 
	 /**
	  * The result starts as all zeros and is returned as is when the store is missing or
	  * unreadable.
	  */
	 public static int[][] loadProfiles(int iRows, int iCols) 
	    {
		 	int iReturnedProfiles[][]=new int[iRows][iCols];	
		    try
		    {
		    // Passing false makes a missing store throw, which lands in the empty catch.
		    rsobj_score = RecordStore.openRecordStore (RS_PROFILES, false);
		    RecordEnumeration rsEnum = rsobj_score.enumerateRecords (null, null, false);
		    // Only the first enumerated id is read, which relies on the save leaving a single
		    // record.
		    int i = rsEnum.nextRecordId();

		    byte raw[];

		    raw=rsobj_score.getRecord(i);
		    ByteArrayInputStream array=new ByteArrayInputStream(raw);
		    DataInputStream data=new DataInputStream(array);
		    // The record id in i is no longer needed, so i is reused as the row counter.
		    for(i=0;i<iRows;i++)
			{
				for(int j=0;j<iCols;j++)
				{
				// If the record is shorter than iRows*iCols ints, readInt throws EOFException and
				// the cells filled so far are kept.
				iReturnedProfiles[i][j]=data.readInt();
				}
			}
		    rsobj_score.closeRecordStore();
		    } catch (Exception error)
		    {
		    } finally
		    {
		      if (rsobj_score != null) 
		      {
		        try 
		        {
		          rsobj_score.closeRecordStore();
		        } catch (Exception e) 
		        {
		        }
		      }
		    }
		    return iReturnedProfiles;
		}
	 
	
	 
	public static void deleteGlobals() 
	{
	try
		{
		RecordStore.deleteRecordStore(RS_GLOBALS);
		}
	catch(Exception any)
		{
		}
	}
	
	/**
	 * Layout is the four Globals.iOwned ints followed by Globals.iMoney, giving a 20-byte record.
	 */
	public static void saveGlobals() 
	{
		deleteGlobals();
		try 
		{
		rsobj_score = RecordStore.openRecordStore (RS_GLOBALS, true); //Open/Create a DataBase Record
		ByteArrayOutputStream array=new ByteArrayOutputStream();
		DataOutputStream data=new DataOutputStream(array);

			for(int i=0;i<4;i++)
			{
				data.writeInt(Globals.iOwned[i]);
			}
			data.writeInt(Globals.iMoney);
			
		//write in the database
		rsobj_score.addRecord (array.toByteArray(),0,array.toByteArray().length);
		rsobj_score.closeRecordStore ();
		}
		catch (Exception error)  //When Something Goes Wrong
		{
			deleteGlobals();
		}
		finally
		{
		if (rsobj_score != null) 
			{
			try 
				{
				rsobj_score.closeRecordStore();
				} 
			catch (Exception e) 
				{      
				}
			}
		}
		}
	/**
	 * Writes straight into Globals; a missing store leaves those fields untouched, and a short
	 * record updates only the fields read before the failure.
	 */
	public static void loadGlobals() 
	    {
		    try
		    {
		    rsobj_score = RecordStore.openRecordStore (RS_GLOBALS, false);
		    RecordEnumeration rsEnum = rsobj_score.enumerateRecords (null, null, false);
		    int i = rsEnum.nextRecordId();

		    byte raw[];

		    raw=rsobj_score.getRecord(i);
		    ByteArrayInputStream array=new ByteArrayInputStream(raw);
		    DataInputStream data=new DataInputStream(array);
		    for(i=0;i<4;i++)
			{
		    Globals.iOwned[i]=data.readInt();
			}
		    Globals.iMoney=data.readInt();	
		    rsobj_score.closeRecordStore();
		    } catch (Exception error)
		    {
		    } finally
		    {
		      if (rsobj_score != null) 
		      {
		        try 
		        {
		          rsobj_score.closeRecordStore();
		        } catch (Exception e) 
		        {
		        }
		      }
		    }
		}
	
	public static void deleteTime() 
	{
		try
			{
			RecordStore.deleteRecordStore(RS_TIMER);
			}
		catch(Exception any)
			{
			}		
		}
		
		/**
		 * True only when the timer store exists and holds at least one record; opening with false
		 * throws for a missing store, which yields false.
		 */
		public static boolean canLoadTime() 
		{
		    boolean RetVal;
		    try
		    	{
		    	rsobj_score = RecordStore.openRecordStore (RS_TIMER, false);
	    		RecordEnumeration rsEnum = rsobj_score.enumerateRecords (null, null, false);
	    		if (rsEnum.numRecords() > 0)
	    			RetVal = true;
	    		 else
     			 RetVal = false;
	    		 	rsobj_score.closeRecordStore();
	    		  	// Clearing the handle here keeps the check below from closing the same store a
	    		  	// second time.
	    		  	rsobj_score = null;
	    		  	System.gc();
		    	}
			catch(Exception error)
	    	{
			RetVal=false;
			}               
			// Reached with a non-null handle only when an exception skipped the clearing step
			// above.
			if (rsobj_score != null) 
				{
				try 
					{
					rsobj_score.closeRecordStore();
					} 
				catch (Exception e) 
					{      
					}
				}
			rsobj_score=null;
			System.gc();      
			return RetVal;
			}
		
		/**
		 * Parameters arrive as (cms, value, cnt) but are stored as value, cms, cnt, for 4 + 8 + 4
		 * = 16 bytes.
		 */
		public static void saveTime(long cms, int value, int cnt) 
		 {
			deleteTime();
			try 
			{
			rsobj_score = RecordStore.openRecordStore (RS_TIMER, true); //Open/Create a DataBase Record
			ByteArrayOutputStream array=new ByteArrayOutputStream();
			DataOutputStream data=new DataOutputStream(array);

				// loadTime reads in this exact order, so the two methods must be changed together.
				data.writeInt(value);
				data.writeLong(cms);
				data.writeInt(cnt);
				
			rsobj_score.addRecord (array.toByteArray(),0,array.toByteArray().length);
			rsobj_score.closeRecordStore ();
			}
			catch (Exception error)  //When Something Goes Wrong
			{
				deleteTime();
			}
			finally
			{
			if (rsobj_score != null) 
				{
				try 
					{
					rsobj_score.closeRecordStore();
					} 
				catch (Exception e) 
					{      
					}
				}
			}
			}
		/**
		 * Fills MainCanvas.iLastTime, lLastTimeCMS and iDayCounter from the timer record; they
		 * keep their old values if the store is missing.
		 */
		public static void loadTime() 
	    {
	    try
	    {
	    rsobj_score = RecordStore.openRecordStore (RS_TIMER, false);
	    RecordEnumeration rsEnum = rsobj_score.enumerateRecords (null, null, false);
	    int i = rsEnum.nextRecordId();

	    byte raw[];

	    raw=rsobj_score.getRecord(i);
	    ByteArrayInputStream array=new ByteArrayInputStream(raw);
	    DataInputStream data=new DataInputStream(array);
	    MainCanvas.iLastTime=data.readInt();
	    MainCanvas.lLastTimeCMS=data.readLong();
	    MainCanvas.iDayCounter=data.readInt();	

	    rsobj_score.closeRecordStore();
	    } catch (Exception error)
	    {
	    } finally
	    {
	      if (rsobj_score != null) 
	      {
	        try 
	        {
	          rsobj_score.closeRecordStore();
	        } catch (Exception e) 
	        {
	        }
	      }
	    }
	}

		public static void deleteScore() 
		{
			try
				{
				RecordStore.deleteRecordStore(RS_MAX_SCORE);
				}
			catch(Exception any)
				{
				}		
			}
			
			/**
			 * Same existence test as canLoadTime, applied to the best-score store.
			 */
			public static boolean canLoad() 
			{
			    boolean RetVal;
			    try
			    	{
			    	rsobj_score = RecordStore.openRecordStore (RS_MAX_SCORE, false);
    		    	
		    		RecordEnumeration rsEnum = rsobj_score.enumerateRecords (null, null, false);
	
	        		if (rsEnum.numRecords() > 0)
	        			RetVal = true;
	        		 else
				        RetVal = false;
	        		 	rsobj_score.closeRecordStore();
	        		  	rsobj_score = null;
	        		  	System.gc();
			    	}
				catch(Exception error)
	        	{
				RetVal=false;
				}               
				if (rsobj_score != null) 
					{
					try 
						{
						rsobj_score.closeRecordStore();
						} 
					catch (Exception e) 
						{      
						}
					}
				rsobj_score=null;
				System.gc();      
	    	       
				return RetVal;
				}

			/**
			 * Stores the single int as a 4-byte record, replacing any previous best score.
			 */
			public static void saveScore(int iScore) 
			{
				deleteScore();
				try 
				{
				rsobj_score = RecordStore.openRecordStore (RS_MAX_SCORE, true); //Open/Create a DataBase Record
				ByteArrayOutputStream array=new ByteArrayOutputStream();
				DataOutputStream data=new DataOutputStream(array);
				data.writeInt(iScore);
				rsobj_score.addRecord (array.toByteArray(),0,array.toByteArray().length);
				rsobj_score.closeRecordStore ();
				}
				catch (Exception error)  //When Something Goes Wrong
				{
					deleteScore();
				}
				finally
				{
				if (rsobj_score != null) 
					{
					try 
						{
						rsobj_score.closeRecordStore();
						} 
					catch (Exception e) 
						{      
						}
					}
				}
				}

	/**
	 * Returns 0 when no score store exists or the record cannot be read.
	 */
	public static int loadScore() 
    {
	int iReturnedScore=0;
    try
    {
    rsobj_score = RecordStore.openRecordStore (RS_MAX_SCORE, false);
    RecordEnumeration rsEnum = rsobj_score.enumerateRecords (null, null, false);
    int i = rsEnum.nextRecordId();

    byte raw[];

    raw=rsobj_score.getRecord(i);
    ByteArrayInputStream array=new ByteArrayInputStream(raw);
    DataInputStream data=new DataInputStream(array);
    iReturnedScore=data.readInt();
    rsobj_score.closeRecordStore();
    } catch (Exception error)
    {
    } finally
    {
      if (rsobj_score != null) 
      {
        try 
        {
          rsobj_score.closeRecordStore();
        } catch (Exception e) 
        {
        }
      }
    }
    return iReturnedScore;
}
    /**
     * Holds ten score and name pairs mirroring ScreenMenu.iScore and ScreenMenu.strNames.
     */
    private final static String RS_SCORE_TABLE = "scoretable";
    
    public static void deleteScoreTable() 
    {
        try
            {
            RecordStore.deleteRecordStore(RS_SCORE_TABLE);
            }
        catch(Exception any)
            {
            }       
        }
        
        public static boolean canLoadTable() 
        {
            boolean RetVal;
            try
                {
                rsobj_score = RecordStore.openRecordStore (RS_SCORE_TABLE, false);
                
                RecordEnumeration rsEnum = rsobj_score.enumerateRecords (null, null, false);

                if (rsEnum.numRecords() > 0)
                    RetVal = true;
                 else
                    RetVal = false;
                     rsobj_score.closeRecordStore();
                          rsobj_score = null;
                          System.gc();
            }
            catch(Exception error)
            {
            RetVal=false;
            }               
            if (rsobj_score != null) 
                {
                try 
                    {
                    rsobj_score.closeRecordStore();
                    } 
                catch (Exception e) 
                    {      
                    }
                }
            rsobj_score=null;
            System.gc();      
               
            return RetVal;
            }

        /**
         * Requires both ScreenMenu arrays to hold at least ten entries; an out-of-range index or a
         * null name throws, and the catch then deletes the table.
         */
        public static void saveScoreTable() 
        {
        	deleteScoreTable();
            try 
            {
            rsobj_score = RecordStore.openRecordStore (RS_SCORE_TABLE, true); //Open/Create a DataBase Record
            ByteArrayOutputStream array=new ByteArrayOutputStream();
            DataOutputStream data=new DataOutputStream(array);
            for(int k=0;k<10;k++)
            {
                data.writeInt(ScreenMenu.iScore[k]);
                // writeUTF stores a 2-byte length followed by modified UTF-8 bytes, so each
                // entry's size depends on its name.
                data.writeUTF(ScreenMenu.strNames[k]);
            }
            rsobj_score.addRecord (array.toByteArray(),0,array.toByteArray().length);
            rsobj_score.closeRecordStore ();
            }
            catch (Exception error)  //When Something Goes Wrong
            {
            	deleteScoreTable();
            }
            finally
            {
            if (rsobj_score != null) 
                {
                try 
                    {
                  rsobj_score.closeRecordStore();
                    } 
                catch (Exception e) 
                    {      
                    }
                }
            }
            }

        /**
         * The table is delivered by overwriting the ScreenMenu arrays in place; the int result
         * stays 0 on every path.
         */
        public static int loadScoreTable() 
            {
            int iReturnedScore=0;
            try
            {
            rsobj_score = RecordStore.openRecordStore (RS_SCORE_TABLE, false);

            RecordEnumeration rsEnum = rsobj_score.enumerateRecords (null, null, false);
            int i = rsEnum.nextRecordId();

            byte raw[];

            raw=rsobj_score.getRecord(i);
            ByteArrayInputStream array=new ByteArrayInputStream(raw);
            DataInputStream data=new DataInputStream(array);
            
            for(int k=0;k<10;k++)
            {
                ScreenMenu.iScore[k]=data.readInt();
                // Entries are read back in pairs, so a truncated record leaves the later entries
                // with their previous contents.
                ScreenMenu.strNames[k]=data.readUTF();
            }
            
            rsobj_score.closeRecordStore();
            } catch (Exception error)
            {
            } finally
            {
              if (rsobj_score != null) 
              {
                try 
                {
                  rsobj_score.closeRecordStore();
                } catch (Exception e) 
                {
                }
              }
            }
            return iReturnedScore;
        }

}

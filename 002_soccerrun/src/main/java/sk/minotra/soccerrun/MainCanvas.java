/*
 * Hosts the game on a full-screen GameCanvas: it picks resolution settings from the screen size,
 * runs a fixed-step update loop on its own thread, and passes paint, key and pointer events to
 * whichever IScreen is in activeScreen. The constructor calls initCanvas, which configures the
 * resolution, loads the first resources and makes the splash screen active. It then compares
 * today's date with the stored last start to keep a streak of consecutive days. startMainThread
 * must be called afterwards for updates to run. Most state is static, so other classes read and
 * change it, above all activeScreen. separateText word-wraps text to a pixel width.
 */
package sk.minotra.soccerrun;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

class MainCanvas extends GameCanvas implements Runnable
{
	public static CFont cFont = null;
	public static String strPrefix = "";
	
	public static int w = 0;
	public static int h = 0;
	public static int Cw = 0;
	public static int Ch = 0;
	/**
	 * Set by sizeChanged when the width differs from Defines.WIDTH; while it is true, the run loop
	 * stops updating screens and only repaints.
	 */
	public static boolean WRONG_SIZE = false;
	public static String stringhi ="";
	
    /** Declaration of variables */
    static MainCanvas canvas;
    static Thread mainThread;
    
    /** Active screen */
    static IScreen activeScreen;
    /** Declaration of screens */
    static ScreenSplash scrSplash;
    static ScreenMenu scrMenu;
    static ScreenGame scrGame;
    static ScreenShop scrShop;
    /** Declaration of Keys */
    static Keys keys;
    static String linkURL;
    static boolean enableURL = false;
    static int iLinkIdx = 0;
    static String HTTP_LINK;
       
   
    static int MI_MORE_GAMES = 100;
        
    static boolean bRedirecting = false;
    
    /** Landscape mode */
    static boolean bLandscapeMode = false;
    /** Minimum gap between updates, in ms; also the step passed to update */
    public int iFrameMillis;

    private Calendar calendar = Calendar.getInstance();

    /** Paint variables */
    static int iX = 0;
    static int iY = 0;
    static int iRealW = 0;
    static int iRealH = 0;
    
    static int iPaintCnt = 0;

    public static boolean bLargeFont = false;

    public static final boolean POW = true;
    
    public static Vector vecLeaderboardTitle;
    public static String strLeaderboardTitle;
    public static Vector vecInsufficientCoins;
         	
    /** Original CMS time value */
    static int iLastTime = 0;
    /**
     * Used as epoch milliseconds: initCanvas shifts it by the time zone offset and divides it into
     * a local day number.
     */
    static long lLastTimeCMS = 0;
    
    /**
     * Consecutive-day streak, kept between 0 and 3 by initCanvas and saved with the start time.
     */
    static int iDayCounter = 0;
    /**
     * Set to true only when this start falls on the local day right after the last saved start.
     */
    static boolean bAddMoney = false;
    
    public static MainCanvas singleton = null;

    public static boolean bTequilaActive = false;
    
	public static int iPaymentMode = -1;
	public static final int PAYM_SCORE = 1;
	public static final int PAYM_GOODS = 2;
	
	public static String[] strLeaderboardRanks = null;
	public static String[] strLeaderboardNickNames = null;
	public static String[] strLeaderboardScores = null;
	
	public static int iTopScoreOffset = 0;
	public static int iMaxTopScoreOffset = 0;
	
	public static int iBuyCoinsSelectedItem = 0;
	            	
	public static int ITEM_OFFSET = 5;

	/**
	 * Table value. For highlighting when button pressed
	 */
	public static int valueForTable = 0;

	/** Fn buttons */
	public static final int BTN_LEFT = 0;
	public static final int BTN_RIGHT = 1;

	public static int CH_W;
	public static int CH_H;
		
	/** -------------------------- */
	
    public long lLastRun;    
    public long lRunCounter;
    
    private Date today, last;

    public String[] scoreStr = new String[13];

    
    public static boolean bScoreSent = false;
    
    public static boolean bSyncing = false;
    
	/**
	 * The black fill, shifted one pixel right and down and drawn before the coloured box, leaves a
	 * one-pixel shadow along the right and bottom edges.
	 */
	public static void paintTable(int x, int y, int width, int height,
			int color, Graphics g) {
		
		g.setColor(0x000000);
		g.fillRect(x+1, y+1, width, height);
		
		g.setColor(color);
		g.fillRect(x, y, width, height);
	}

	public int getBtnHeight()
	{
		return Fonts.iFontHeight;
	}
	
	public void paintFnButton(String s, int iSide, Graphics g)
	{
	}

    public MainCanvas()
    {
    	// Passing false to GameCanvas keeps key events flowing to keyPressed and keyReleased,
    	// which forward them to keys and the active screen.
    	super(false);
    	singleton = this;
    	initCanvas();
        
    }    
    
    int iActualTime = 0;

    int iLanguageSelectedItem = 0;
    
    /**
     * Runs once, from the constructor. calendar, today and last are nulled at its end, so a second
     * call would fail at calendar.setTime.
     */
    public void initCanvas()
    {
        super.setFullScreenMode(true);
    	    	
        // run uses this static reference to repaint while the size is wrong.
        this.canvas = this;  
                   		        
        lLastRun = 0;       
        iFrameMillis = 15;
        
        cFont = new CFont();
        
        // iRealW must be set before setVariables, because some of its branches test iRealW instead
        // of the width argument.
        iRealW = this.getWidth();
        iRealH = this.getHeight();
        setVariables( iRealW, iRealH);
        iPaintCnt = 0;
        
		Fonts.initFont();      
		Fonts.useSystemFont();
		
		XX.cFont = new CFont();    

        Resources.loadInitialsResources();    
        
        keys = new Keys(this);
        
        scrSplash = new ScreenSplash(this);
        
        
        activeScreen = scrSplash;
                   
        // 86,400,000 ms, used to turn epoch times into whole day numbers.
        long millisPerDay = 24*60*60*1000;
        
        long timeNow = System.currentTimeMillis();
        
        today = new Date( timeNow );
        last =  new Date( timeNow - 2*millisPerDay );        
        
        
        //
        // Actual CMS time
        //
        timeNow = System.currentTimeMillis();                
        today = new Date( timeNow );        
                		
        calendar.setTime(today);

        // Calendar.MONTH counts from zero, hence the +1 below. The YYYYMMDD form keeps a later day
        // numerically larger, which the iActualTime > iLastTime test relies on.
        int iDay = calendar.get(Calendar.DAY_OF_MONTH);
		int iMonth = calendar.get(Calendar.MONTH);
		int iYear = calendar.get(Calendar.YEAR);
		
		// Date encoded as YYYYMMDD
		iActualTime = (iMonth+1)*100 + iDay + iYear*10000;    
		
		// Saving before the load means that, when nothing is stored yet, the load below still has
		// a value to read.
		if ( !state.canLoadTime() )
		{
			state.saveTime( timeNow, iActualTime, iDayCounter );
		}
		
		if ( state.canLoadTime() )
		{
			state.loadTime();
		}
		
		bAddMoney = false;
		// A start on the same date or an earlier one leaves iDayCounter unchanged, gives no reward
		// and saves nothing.
		if ( iActualTime > iLastTime )
		{
			// Whole local days since the epoch; a difference of exactly 1 counts as a consecutive day.
			long lThisTime = (timeNow + calendar.getTimeZone().getOffset(timeNow))/millisPerDay;
			// Adding the offset before dividing puts day boundaries at local midnight. Starts at
			// 23:00 and at 01:00 the next local day differ by 1, while starts 30 hours apart
			// across two midnights differ by 2 and reset the streak.
			long lLastTime = (lLastTimeCMS + calendar.getTimeZone().getOffset(lLastTimeCMS))/millisPerDay;
						
			// Consecutive day
			if ( (lThisTime - lLastTime) == 1 )
			{
				iDayCounter ++;				
				// Capped at 3, so a longer streak stays at 3 while each consecutive day still sets
				// bAddMoney.
				if ( iDayCounter > 3 )
				{
					iDayCounter = 3; 
				}
				bAddMoney = true;
			}
			else
			{
				// A gap of two or more days restarts the streak at 0 with no reward.
				iDayCounter = 0;
			}			
			
			state.saveTime( timeNow, iActualTime, iDayCounter );
		}		
	
		calendar=null;       
        today=null;
        last=null;
        System.gc();     
    }
    
    
    public void startMainThread()
    {
        mainThread = new Thread(this);
        mainThread.start();
    }
            
    
    /**
     * Busy-loops while the current thread is still mainThread. Calling startMainThread again, or
     * changing mainThread, makes this loop end at its next check.
     */
    public void run()
    {
        while(Thread.currentThread() == mainThread)
        {
        	// iFrameMillis is used as a minimum gap in milliseconds (15) and is also the step
        	// passed to update.
        	if( (System.currentTimeMillis() - lLastRun) >= iFrameMillis )
        	{
        		// While the width is wrong, screens are not updated. repaint followed by
        		// serviceRepaints paints synchronously, so the active screen's paint still runs
        		// each step.
        		if ( !WRONG_SIZE )
        		{
        			if (activeScreen != null) 
        			{
        				activeScreen.update(iFrameMillis);
        			}
        		}
        		else
        		{
        			canvas.repaint();
        			canvas.serviceRepaints();
        		}
        		// Timed from the end of the update, so a slow update is not made up for: update
        		// always gets iFrameMillis, never the real elapsed time.
        		lLastRun = System.currentTimeMillis();
        	}
        }    
    }

    public void paint(Graphics g)
    {
		// Refreshed on every paint, so a height forced by setVariables, such as 300 for a 240-wide
		// screen, is replaced by the real canvas height.
		Defines.HEIGHT = getHeight();

    	if ( activeScreen != null)
    	{
    		activeScreen.paint(g);
    	}
    }
    
    protected void keyPressed(int keyCode)
    {     
    	// keys records the press before the screen sees it.
    	keys.keyPressed(keyCode);
 
		if ( activeScreen != null )
		{
    	activeScreen.keyPressed(keyCode);
		}
    }
    
    protected void keyReleased(int keyCode)
    {     
		// The order is the reverse of keyPressed: the screen handles the release before keys
		// records it.
		if ( activeScreen != null )
		{
			activeScreen.keyReleased(keyCode);
		}
		
    	keys.keyReleased(keyCode);
    }
    
    protected void pointerDragged(int x, int y)
    {
		if ( activeScreen != null )
		{
    	activeScreen.pointerDragged(x,y);
		}
    }
    
    protected void pointerPressed(int x, int y)
    {
		if ( activeScreen != null )
		{
    	activeScreen.pointerPressed(x,y);
		}
    }

    protected void pointerReleased(int x, int y)
    {
		if ( activeScreen != null )
		{
    	activeScreen.pointerReleased(x,y);
		}
    }

    protected void showNotify()
    {
    	// Only the menu screen restarts its music on return, and only when Settings.bMusic is on.
    	if ( activeScreen == scrMenu )
    	{
    		if ( Settings.bMusic )
    		{
    			XX.soundManager.Play(XX.MUSIC_MENU_ID,-1);    			
    		}
    	}    	
    	
    }
    
    protected void hideNotify()
    {
    	// Both calls share one try block that drops any exception. If Stop throws, or activeScreen
    	// is null, the game menu is not invoked.
    	try
    	{
			XX.soundManager.Stop();
			activeScreen.invokeGameMenu();    		
    	}
    	catch(Exception e)
    	{
    	}    		
    }
    
	static void vibrate()
	{
		if ( Settings.bVibration )
		{
	       	try
    		{
				// Vibrates for 75 ms. Any Throwable is dropped, so a device without vibration
				// support does not stop the game.
				Display.getDisplay(XX.singleton).vibrate(75);
    		} catch (Throwable t)
    		{}		
		}		
	}

    protected void sizeChanged(int w, int h) 
    {
        // Only the width is compared; a height change alone never sets WRONG_SIZE.
        if ( w!= Defines.WIDTH ) 
        {
            WRONG_SIZE = true;
        }
        else 
        {
        	WRONG_SIZE = false;
        }
    }


      /**
       * The first matching branch wins, so order matters. 240x300 takes the 240x300 branch, while
       * 240x320 fails h<=308 and the 320-wide test and lands in the 240x320 one. A size that
       * matches no branch sets only Defines and bLargeFont. strPrefix is assigned in some branches
       * only; in the others it keeps its earlier value.
       */
      protected void setVariables( int w , int h)
    {
    	Defines.WIDTH = w;
    	Defines.HEIGHT = h;
    	bLargeFont = false;
      
        if (  (w == 128) && (h<=128) ) //128 x 128
        {
    		strPrefix = "/";
			GamePlayer.setRes(128, 128);
			ScreenGame.setRes(128, 128);
			Resources.setRes( 128, 128 );
			ScreenShop.setRes( 128, 128 );
        }
        else
        if (  (h<=150) && (iRealW == 128) ) //128 x 160
		{
			// This branch and the next test iRealW, not w. For a height up to 150 the game keeps
			// 128x160 layouts, but Resources gets 146.
			GamePlayer.setRes(128, 160);
			ScreenGame.setRes(128, 160);
			Resources.setRes( 128, 146 );
			ScreenShop.setRes( 128, 160 );
					
        }
        else
        if (  (iRealW == 128) && (h<=160) ) //128 x 160
		{
        	GamePlayer.setRes(128, 160);
        	ScreenGame.setRes(128, 160);
        	Resources.setRes( 128, 160 );
        	ScreenShop.setRes( 128, 160 );
					
        }
        else
        if ( (w == 176) && (h<=210)  ) //176 x 208
        {
        	strPrefix = "";
        	GamePlayer.setRes(176, 208);
        	ScreenGame.setRes(176, 208);
					Resources.setRes( 176, 208);
					ScreenShop.setRes( 176, 208 );
        }
    	
        else
        	if (  (w == 176) && (h<=220) ) //176 x 220
        	{
            	GamePlayer.setRes(176, 220);
            	ScreenGame.setRes(176, 220);
    					Resources.setRes( 176, 220);
    					ScreenShop.setRes( 176, 220 );
        }
    	
        else
		if (  (w == 240) && (h<=308) ) //240 x 300
    	{
			// Forces Defines to 240x300 even on a shorter screen, such as 240x280.
			Defines.WIDTH = 240;
			Defines.HEIGHT = 300;
        	GamePlayer.setRes(240, 300);
        	ScreenGame.setRes(240, 300);
					Resources.setRes( 240, 300);
					ScreenShop.setRes( 240, 300 );
    	}
        else
    	if (  (w == 320) && (h<=250) ) //320 x 240
    	{
        	GamePlayer.setRes(320, 240);
        	ScreenGame.setRes(320, 240);
					Resources.setRes( 320, 240);
					ScreenShop.setRes( 320, 240 );
    	}

        else
    	if (  (w == 240) && (h<=340) ) //240 x 320  
		{
    		strPrefix = "/240x320";
        	GamePlayer.setRes(240, 320);
        	ScreenGame.setRes(240, 320);
					Resources.setRes( 240, 320 );
					ScreenShop.setRes( 240, 320 );
		}
    	
    	
        else
    	if (  (w == 480) && (h<=800) ) //480 x 800  
		{
    		strPrefix = "/480x800";
    		bLargeFont = true;
        	GamePlayer.setRes(480, 800);
        	ScreenGame.setRes(480, 800);
					Resources.setRes( 480, 800 );
					ScreenShop.setRes( 480, 800 );
		}
        else
        	if (  (w == 480) && (h<=854) ) //480 x 854  
        	{
        		// 480x854 reuses the 480x800 assets, layouts and large font.
        		strPrefix = "/480x800";
        		bLargeFont = true;
            	GamePlayer.setRes(480, 800);
            	ScreenGame.setRes(480, 800);
    					Resources.setRes( 480, 800 );
    					ScreenShop.setRes( 480, 800 );
    		}        
    }

    public void getVirtualGoods()
    {
    }

	public void paintSyncing(Graphics g)
	{
	}

	/**
	 * Separate text (string)
	 * @param string
	 * @param width
	 * @param font
	 * @return Vector
	 */
	public static final Vector separateText(String string, int width, Font font) {
		// string must not be null; an empty string yields an empty Vector. Lines break only at
		// spaces and newlines, and a segment fits only if its width is strictly below width.
		char[] chars = string.toCharArray();
		Vector result = new Vector();

		int endPos = 0;
		int startPos = 0;

		int len = chars.length;

		int lastOKPos = 0;

		for (int i = 0; i < len; i++) {
			if ((chars[i] == ' ') || (chars[i] == '\n')) {
				// Measured up to, but not including, the break character. A fitting space is only
				// remembered as lastOKPos; the line is cut later, once a wider segment turns up.
				if (font.charsWidth(chars, startPos, i - startPos) < width) {
					if (chars[i] == '\n') {
						result.addElement(new String(chars, startPos, i
								- startPos));
						startPos = i + 1;
						lastOKPos = startPos;
					} else {
						endPos = i;
						lastOKPos = endPos;
					}
				} else {
					// With lastOKPos at 0, as at the start of the string before any break fits,
					// the whole segment up to i becomes one line even though it is too wide.
					if (lastOKPos != 0) {
						result.addElement(new String(chars, startPos, lastOKPos
								- startPos));

						if (chars[i] == '\n') {
							// Stepping back makes the loop handle this newline again after the
							// cut, so it still ends a line.
							i--;
						}

						startPos = lastOKPos;
						endPos = i + 1;
						lastOKPos = endPos;
					} else {

						result.addElement(new String(chars, startPos, i
								- startPos));
						endPos = i + 1;
						startPos = endPos;
						lastOKPos = startPos;

					}
				}
			}
		}
		// If the tail does not fit, it is split at lastOKPos and the character there is dropped; a
		// tail with no break in it is kept whole, as an overlong word above is.
		if (startPos < len) {
			// Example: for "aa bb cc" where only "aa bb" fits, the loop just records lastOKPos =
			// 5. The whole string is too wide here, so "aa bb" and "cc" are added.
			if (lastOKPos == startPos || font.charsWidth(chars, startPos, chars.length - startPos) < width) {
				result.addElement(new String(chars, startPos, len - startPos));
			} else {
				result.addElement(new String(chars, startPos, lastOKPos
						- startPos));
				result
						.addElement(new String(chars, lastOKPos + 1,
								chars.length - lastOKPos - 1));
			}
		}

		chars = null;
		System.gc();
		return result;

	}

	public static void enterNameAndSendScore()
	{
	}

	public static void loadContest()
	{	
		
	}

	public static void openLeaderBoard()
	{	
	}
	
	public void dailyReward( int iMoney)
	{
	}
	
	public boolean isAcceptingImages()
	{
		return true;
	}
	
	public boolean isAcceptingDailyReward()
	{
		return false;
	}
	
	public void gainFocus()
	{
		System.out.println("gainFocus()");
		bTequilaActive = false;
		
		bSyncing = false;
		
		// When bQuitApp is set, Settings.bMusic is turned off, with a Stop call if music was on,
		// before XX.quitApp runs.
		if ( bQuitApp )
		{
			if ( Settings.bMusic )
			{
				Settings.bMusic = false;
				XX.soundManager.Stop();
			}
			
			XX.quitApp();
		}
		
	}
	
	public void loseFocus()
	{
		System.out.println("loseFocus()");
		// Pairs with gainFocus, which clears bTequilaActive again; both calls clear bSyncing.
		bTequilaActive = true;
		
		bSyncing = false;
	}
	
	public void requestQuit()
	{

	}	
	
	boolean bShopFromMainMenu = false;
	
	boolean bQuitApp = false;
	
	String[] languages = new String[6];

}

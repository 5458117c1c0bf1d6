/*
 * Holds the game's shared mutable state as public static fields that other classes read and write
 * directly: language names, money, score, lives, jump limit, and many boolean flags and counters.
 */
package sk.minotra.soccerrun;

public class Globals {
	public static String[]	strLanguages = {"English", "Deutsch", "Espanol", "Fran\u0102\u00a7aise", "Italiano", "Portugues"};
	/**
	 * iOwned, iPlayersPrices and iMoneyBonus have four entries each, and the entries priced 0 are
	 * the ones set to 1 in iOwned.
	 */
	public static int[] 	iOwned = {1,0,0,1};
	public static int[]	iPlayersPrices = {0,2000,3000,0};
	public static int[]	iMoneyBonus = {0,50,75,100};
	public static String 	strLangPrefix = "";
	public static String    playerName = "";
	
	public static int    iPlayerScore = 0;
	public static int    iMoney       = 0;
	public static int    iNumbersOfLife = 1;
	public static int	 iMaxNbOfJumps = 1;
	
	public static boolean   bSnowing = false;
	public static boolean   bGrafit  = false;
	public static boolean   bFlyBird = false;
	public static boolean   bAntenna = false;
	public static boolean   bCat     = false;
	public static boolean 	bDeathRecover 	= false;
	public static boolean   bContRecover 	= false;
	public static boolean	bRecovery		= false;

	public static boolean	bEnableRogalo 	= false;
	public static boolean	bRogalo	 		= false;
	public static boolean	bUsedRogalo 	= false;
	public static boolean	bPickRogalo		= false;
	public static boolean	bFlyRogalo 		= false;
	public static boolean   bLeftRogalo 	= false;
	
	/**
	 * bPunch and bBalloon start true, while every other flag here starts false.
	 */
	public static boolean	bPunch 			= true;
	public static boolean	bBalloon			= true;
	public static int 		iBalloonFlight 	= 0;
	public static int 		iRogaloFlight 	= 0;
	
	public static int		iBackColor    	= 0xff00ff;

	public static int MAX_FLY    		= 150;
	public static int MAX_PUNCH 		= 150;

	public static int iActualGame 		= 0;
	
	public static int iLastPlayed 		= 0;
}

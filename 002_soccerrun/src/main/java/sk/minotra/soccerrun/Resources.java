/*
 * Holds the game's graphics as static fields, loads and drops them per stage, and paints windows,
 * menu bars, bitmap-font digits and scrollable text with them. setRes must run first, because
 * loadGameResources and the tile-strip builders read the TILE_SIZE values it sets.
 * loadGameResources must load sprTiles, sprTiles2 and Globals.iBackColor before it builds the
 * cached strip images in imgPatterns, imgBox and imgWaterTower. setBitmapFont must run before
 * drawFont, and prepareText before the text paint, scroll and drag methods, since each pair shares
 * the fields the first call sets. All state is static, so every load call overwrites it for the
 * whole program.
 */
package sk.minotra.soccerrun;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Resources {
    /**
     * Both are set by setBitmapFont. drawFont uses iCharsInLine to split a glyph index into a
     * column and a row of the font image.
     */
    public static int iCharsInLine, iLengthOfAlphabet;
    
    /**
     * NB_OF_PATTERNS * SIZE_OF_PATTERNS sizes imgPatterns and the index range into iPatterns, so
     * the two products must stay equal.
     */
    static final int NB_OF_PATTERNS = 16;
    static final int SIZE_OF_PATTERNS = 8;
    /**
     * Six water-tower strips of seven tiles each, read from the 6 * 7 = 42 entries of
     * iWaterTowerPatterns.
     */
    static final int NB_OF_WT_PATTERNS = 6;
    static final int SIZE_OF_WT_PATTERNS = 7;
    static final int SHOP_ITEM_DIFF_X = 15;
    
    /**
     * The indexes 0 to 22 below line up with the slots loadShopResources fills in imgBonuses. They
     * come in groups of three per item (0-2, 3-5, 6-8, 9-11, 12-14), then five environment slots
     * (15-19) and three more (20-22). The array has 23 slots, so any new index needs a larger
     * array and a matching load line.
     */
    static final int HELMET_1 = 0;
    static final int HELMET_2 = 1;
    static final int HELMET_3 = 2;    
    
    static final int ROGALO_1 = 3;
    static final int ROGALO_2 = 4;
    static final int ROGALO_3 = 5;   
    
    static final int BALLOON_1 = 6;
    static final int BALLOON_2 = 7;
    static final int BALLOON_3 = 8;   
    
    static final int DEATH_1 = 9;
    static final int DEATH_2 = 10;
    static final int DEATH_3 = 11;       
    
    static final int SPEED_1 = 12;
    static final int SPEED_2 = 13;
    static final int SPEED_3 = 14;    
    
    
    static final int ENV_SN = 15;
    static final int ENV_GR = 16;
    static final int ENV_BR = 17;
    static final int ENV_AN = 18;
    static final int ENV_CT = 19;
    
    static final int P_1 = 20;
    static final int P_2 = 21;
    static final int P_3 = 22;
    
    
    // icons ==============================
    static int MENU_START = 0;
    static final int  ICON_DIFF_Y = 5;
    /**
     * These layout values are overwritten by setRes only when the screen size matches one of its
     * listed cases. Any other size keeps the values given here, including the 1-pixel tile sizes.
     */
    static int  ICON_DIFF_X = 0;
    static int  ICON_DIFF_GO_X = 0;
    static int  ICON_DIFF_GO_Y = 0;
    static int  ICON_DIFF_GO_DIFF = 0;
    static int  TEXT_DIFF_X = 0;
    static int  TEXT_DIFF_Y = 0;
    static int  MENU_POS_Y = 0;
    static int  MENU_POS_X = 0;    
    /**
     * A tile size of 1 rather than 0 means the strip builders still get a positive image size,
     * which Image.createImage requires, even when setRes matched no case.
     */
    static int TILE_SIZE_W = 1;
    static int TILE_SIZE_H = 1;
    static int TILE_SIZE_W2 = 1;
    static int TILE_SIZE_H2 = 1;
    static int SCROLL_Y = 0;
    static int LAMP_Y = 0;
    public static StringBuffer stringBuffer = new StringBuffer();
    /**
     * Filled by pregeneratePatterns with one prebuilt vertical strip per pattern, so a whole
     * column of tiles is drawn with a single drawImage call.
     */
    public static Image[] imgPatterns = new Image[NB_OF_PATTERNS];
    static final int NB_OF_BOX_PATTERNS = 3;
    static final int SIZE_OF_BOX_PATTERNS = 3;
    /**
     * Read as NB_OF_PATTERNS blocks of SIZE_OF_PATTERNS frame indexes, looked up as i *
     * SIZE_OF_PATTERNS + ii. The lone leading 0 means the blocks do not line up with the visual
     * rows: pattern 0 is {0,4,4,4,4,4,4,4} and pattern 1 starts with 2. The total must stay 16 * 8
     * = 128 entries (1 + 15 * 8 + 7). Every value is a frame of sprTiles2, which has 10 * 3 = 30
     * frames.
     */
    public static int[] iPatterns = {0,
	    4, 4, 4, 4, 4, 4, 4, 2,
	    3, 3, 3, 3, 3, 3, 3, 6,
	    4, 4, 4, 4, 4, 4, 4, 9,
	    3, 3, 3, 3, 3, 3, 3, 1,
	    5, 5, 5, 5, 5, 5, 5, 1,
	    12, 5, 5, 5, 5, 5, 5, 7,
	    5, 5, 5, 5, 5, 5, 5, 7,
	    12, 5, 5, 5, 5, 5, 5, 1,
	    10, 10, 10, 10, 10, 10, 10, 1,
	    11, 11, 11, 11, 11, 11, 11, 1,
	    12, 12, 12, 12, 12, 12, 12, 1,
	    13, 13, 13, 13, 13, 13, 13, 7,
	    10, 10, 10, 10, 10, 10, 10, 8,
	    11, 11, 11, 11, 11, 11, 11, 7,
	    12, 12, 12, 12, 12, 12, 12, 8,
	    13, 13, 13, 13, 13, 13, 13
    };    //patterns for the game screen

    /**
     * Shared Sprite objects keep the last frame and position set on them, so every paint method
     * below sets both before each paint call.
     */
    public static Sprite sprUpperWindow;
    public static Sprite sprWindows;
    public static Sprite sprMenuIcons;
    public static Sprite sprIcons, sprGOicons;
    public static Sprite sprWhiFlag; 
    public static Sprite sprRedFlag;
    public static Sprite sprShadow;  
    public static Sprite sprMenuBack;      
    public static Sprite sprIcicle;       
    public static Sprite sprPlayer;
    public static Sprite sprFan1;
    public static Sprite sprFan2;
    public static Sprite sprFan3;
    //help images
    public static Image imgFont1;   
    /**
     * imgFont1 above and imgFont2 to imgFont5 here are the digit strips that setBitmapFont selects
     * as fonts 0 to 4.
     */
    public static Image imgFont2;  
    public static Image imgFont3;  
    public static Image imgFont4;    
    public static Image imgFont5;    
    public static Image imgFontNumb;
    public static Image imgGameLogo;
    public static Image imgSky;
    public static Image imgBackground;
    public static Image imgBackParalax;  
    public static Image imgLamp1; 
    public static Image imgLamp2;     
    public static Image imgBird;  
    public static Image imgTable;      
    public static Image imgPic;
    
    public static Image imgPause;
    public static Image imgPillar;
    public static Image imgPlot;
    
    public static Image imgChimney2;      
    public static Image imgGrafit;   
    
    /**
     * Allocated by loadGameResources and filled by generateWaterTowerImages, one image per strip.
     */
    public static Image[] imgWaterTower;  
    /**
     * Six blocks of seven frame indexes into sprTiles, read as i * 7 + ii from top to bottom. The
     * largest value, 69, is the last frame of the 10 by 7 tile sheet.
     */
    public static int[] iWaterTowerPatterns = {62, 62, 62, 62, 62, 62, 56,
	63, 63, 63, 63, 63, 63, 57,
	64, 64, 64, 64, 64, 64, 58,
	65, 65, 65, 65, 65, 65, 59,
	69, 69, 69, 69, 68, 66, 60,
	67, 67, 67, 67, 67, 67, 61};    //patterns for the water tower    
    
    public static Image[] imgBox;  
    /**
     * Three blocks of three frame indexes into sprTiles2, read as i * 3 + ii. Box 0 is therefore
     * frames 20, 23 and 27 from top to bottom. All values fall within the sheet's 30 frames.
     */
    public static int[] iBoxPatterns = {20, 23, 27,
	21, 24, 28,
	22, 25, 29};    //patterns for the box   
        
    //values
    public static int iChimney1W; 
    public static int iChimney1H;
    public static int iChimney2W; 
    public static int iChimney2H;    
    
    public static int iWindowW;
    public static int iWindowH;     
    
    public static int iUpWindowW;
    public static int iUpWindowH;         
    
    public static int iIconsW;
    public static int iIconsH;          
    
    public static int iGOIconsW;
    public static int iGOIconsH;            
    public static int iIcicleW; 
    public static int iIcicleH;       
    public static int iPillarW;    
    public static int iPillarH;      
    
    public static int iBackParalaxW; 
    public static int iBackParalaxH;       
    public static int iFntH; 
    public static int iBackColor;      
    public static int iShadowW; 
    public static int iShadowH;      
    public static int iLamp1W;   
    public static int iLamp2W;     
    public static int iFlagW; 
    public static int iFlagH;   
    
    public static int iTableW;
    public static int iTableH;   
    public static int iPlayerW;
    public static int iPlayerH;    
    
    public static int iPauseW;
    public static int iPauseH;   
    /**
     * The vertical offset that prepareText computes and paintCenteredText adds, so that short
     * texts sit in the middle of the window.
     */
    static int iCenteredTextPosY;
    
    public static int iLootW;
    public static int iLootH;
 
    public static int iGiftW;
    public static int iGiftH;
    public static int iPlotW;
    public static int iPlotH;   
    
    public static int iBirdyW;
    public static int iBirdyH;   
    public static int iBirdW;
    public static int iBirdH;   
    /**
     * Width and height of one glyph cell of the active bitmap font, both recomputed by each
     * setBitmapFont call.
     */
    public static int iStepX, iCharHeight;   
    
    public static int iBackgroundW;
    public static int iBackgroundH;      
    
    public static int iGrafitW;
    public static int iGrafitH;   
    
    public static int iMenuIconW;
    public static int iMenuIconH;    
    
    public static int iMenuBackW;
    public static int iMenuBackH;       
    
    public static int iBackgroundPosX;    
    public static int iBackgroundPosY; 
    public static int iTablePosX;    
    public static int iTablePosY; 
    public static int iBackDiffY; 
    public static int iButtonDiffY;    
    /**
     * The number of text lines that fit the text window, set by prepareText and used as the page
     * size when scrolling.
     */
    public static int iLineOnScreen;   
    /**
     * Set by setRes as the number of tiles across the screen plus two spare columns.
     */
    public static int iNbOfTilesInRow;    
    /**
     * The count computed by prepareMenu; paintMenuBack draws iNbOfFrames + 1 pieces.
     */
    public static int iNbOfFrames; 
    public static int iPosOfMenuX;    
    public static int iPosOfMenuY; 
    public static int iGrafitPosY;    
    public static int iGrafitPosX;     
    public static int iNbOfTilesHeight;  
    public static int iThreeGridSizeW;
    public static int iBottomPart;  
    /**
     * Set by loadMenuResources to the screen width minus 10; used as the width of
     * paintSmallWindow.
     */
    public static int iMaxWindowWidth;   
    //loading
    public static Sprite sprLoading; 
    public static int iLoadingW;
    public static int iLoadingH;
    public static Image imgHand;  
    public static int iHandW;
    public static int iHandH;  
    
    public static Image imgPl1; 
    public static Image imgPl2;  
    public static Image imgPl3;  
    public static int iPlW;
    public static int iPlH;  
    public static Sprite sprArrows;  
    public static int iArrowsW;
    public static int iArrowsH; 
    public static Sprite sprArrowsUD;  
    public static int iArrowsUDW;
    public static int iArrowsUDH;     
    
    public static Image imgMoney;  
    public static int iMoneyW;
    public static int iMoneyH;      

    public static Image imgMoneySm;  
    public static int iMoneySmW;
    public static int iMoneySmH;  
    public static Image imgInfinity;  
    /**
     * Replaced by a fresh array in loadShopResources and set to null by releaseShopResources, so
     * it holds images only between those two calls.
     */
    public static Image[] imgBonuses = new Image[23]; 
    public static Image[] imgNames = new Image[3];    
    
    public static Image imgLock;      
    public static int iLockW;
    public static int iLockH; 
    public static Image imgCheck;
    public static int iCheckW;
    public static int iCheckH;    
  
    public static Image imgEnv;
    public static int iEnvW;
    public static int iEnvH;   
    
    public static Image imgHelmet;  
    public static Image imgCoin;    
    public static Image imgCoin2;      
    
    public static Image imgRogalo;
    public static int iRogaloW;
    public static Sprite sprBirdRec;
    
    public static Image imgBalloon;
    public static int iBalloonW;
    public static int iBalloonH;  
    public static Image imgHook;  
   
    public static Image imgAntenna; 
    public static int iAntennaH;
    public static Sprite sprCat;    
    public static int iCatW;
    public static int iCatH;      
    
    public static Image imgIcon1;    
    public static Image imgIcon2;    
    public static Image imgIcon3;    
    public static Sprite sprIcon4;    
    public static Image imgIcon5;    
    public static Image imgIcon6;    
    public static Image imgIcon7;       
    public static Image imgIcon8;        
    public static Image imgIcon9;    
    public static Image imgIcon10;    
    public static Image imgIcon11;  
    public static Image imgIcon12;   
    public static Image imgIcon13;       
    public static Image imgIcon16;      
    public static Image imgIcon18;   
    public static Image imgIcon19;        
    
    public static Image imgUp;   
    public static Image imgDn;           
    
    public static Image imgTab;    
    public static int iTabW;     
    public static int iTabH; 
    
    public static Image imgRail;  
    public static int iRailW;   
    public static int iRailH;       

    /**
     * The characters in glyph order. drawFont turns each character into a glyph index with indexOf
     * on this string.
     */
    public static String sActiveFontCharMap;    
    /**
     * Wrapped lines built by prepareText. The code treats size() - 2 as the number of text lines
     * when it centres and scrolls.
     */
    public static Vector textVec;
    /**
     * The y position of the last press or of the last accepted drag step. dragText measures
     * movement from here.
     */
    public static int iPickPointY;
    /**
     * The first line drawn. scrollTextUp and scrollTextDown keep it between 0 and textVec.size() -
     * iLineOnScreen - 2.
     */
    static int iTextStartLine;
    static int iTextWindowWidth, iTextWindowHeight;
    
    /**
     * Tile sheets. sprTiles feeds the water-tower strips and sprTiles2 feeds the pattern and box
     * strips.
     */
    public static Sprite sprTiles;    
    public static Sprite sprTiles2;    
    public static Sprite sprBird;      
    public static Sprite sprParticles;    
    
    public static Sprite sprLoot;         
    public static Sprite sprGift;         
    public static Sprite sprChimney1;     
    
    /**
     * An exception at any step is swallowed and skips every assignment after it, leaving those
     * fields as they were. paintGameLogo tolerates a missing logo. paintLoading needs sprLoading
     * from here.
     */
    public static void loadInitialsResources() {
	try {
	imgGameLogo = Common.createImage("/s2.png");    
	sprLoading = Common.createSprite("/hodiny.png", 2, 1);
	iLoadingW = sprLoading.getWidth();
	iLoadingH = sprLoading.getHeight();              
	
	imgIcon18 = Common.createImage("/i18.png");  
	} catch (Exception e) {

	}

    }

    /**
     * Loads the menu fonts, icons and window sprites, then lays out the menu bar through
     * prepareMenu. There is no exception guard here, so a failed load propagates to the caller.
     */
    public static void loadMenuResources() {
	//images ==================
	//fonts
	imgFont1 = Common.createImage("/num1.png");
	imgFont4 = Common.createImage("/num5.png");
	iFntH = imgFont1.getHeight();
	//icons
	imgIcon1 = Common.createImage("/i1.png");   
	imgIcon2 = Common.createImage("/i2.png");   
	imgIcon3 = Common.createImage("/i3.png");  
	sprIcon4 = Common.createSprite("/i4.png",2,1);
	imgIcon5 = Common.createImage("/i5.png");   
	imgIcon6 = Common.createImage("/i6.png");   
	imgIcon7 = Common.createImage("/i7.png");    
	imgIcon8 = Common.createImage("/i8.png");    
	imgIcon11 = Common.createImage("/i11.png");   
	imgIcon12 = Common.createImage("/i12.png");   	
	imgIcon16 = Common.createImage("/i16.png");   
	//images ==================
	sprWindows = Common.createSprite("/win.png",3,3);
	iWindowW = sprWindows.getWidth();
	iWindowH = sprWindows .getHeight();
	
	sprUpperWindow = Common.createSprite("/upWin.png",3,1);
	iUpWindowW = sprUpperWindow.getWidth();
	iUpWindowH = sprUpperWindow .getHeight();    
	
	imgHand = Common.createImage("/hand.png");
	iHandW = imgHand.getWidth();
	iHandH = imgHand.getHeight();
        
	imgMoney = Common.createImage("/iMoney.png");
	iMoneyW = imgMoney.getWidth();
	iMoneyH = imgMoney .getHeight();

	imgUp = Common.createImage("/up.png");
	imgDn = Common.createImage("/dn.png");
	
	// prepareMenu loads the menu background itself and overwrites MENU_POS_Y, replacing the value
	// setRes chose.
	prepareMenu();
	
	iMaxWindowWidth = Defines.WIDTH - 10; // maximum width of small window for text
	
    }
    
    /**
     * Only asks for garbage collection. The menu fields keep their images, so they stay usable
     * afterwards.
     */
    public static void releaseMenuResources() {

	System.gc();
    }
    
    /**
     * Loads the shop's fonts, arrows, item pictures, lock and check marks. It can be called again
     * after releaseShopResources.
     */
    public static void loadShopResources() {
	imgInfinity = Common.createImage("/infi.png");    
	
	imgFont2 = Common.createImage("/num2.png");
	imgFont3 = Common.createImage("/num4.png");
	imgFont4 = Common.createImage("/num5.png");
	imgFont5 = Common.createImage("/num6.png");
	// Fresh arrays are needed because releaseShopResources sets both to null. Without them, the
	// slot stores below would throw NullPointerException.
	imgBonuses = new Image[23];
	imgNames = new Image[3];
	imgPl1 = Common.createImage("/p1.png");
	imgPl2 = Common.createImage("/p2.png");
	imgPl3 = Common.createImage("/p3.png");
	iPlW = imgPl2.getWidth();
	iPlH = imgPl2.getHeight();
	sprArrows = Common.createSprite("/imgLRarrow.png", 2, 1);
	iArrowsW = sprArrows.getWidth();
	iArrowsH = sprArrows.getHeight();
	imgIcon9 = Common.createImage("/i9.png");   
	imgIcon10 = Common.createImage("/i10.png");   
	imgIcon13 = Common.createImage("/i13.png");  
	imgIcon16 = Common.createImage("/i16.png");          
	
	sprArrowsUD = Common.createSprite("/imgUDarrow.png", 2, 1);
	iArrowsUDW = sprArrowsUD.getWidth();
	iArrowsUDH = sprArrowsUD .getHeight();
	
	imgBonuses[0] = Common.createImage("/shp_p1.png"); 
	imgBonuses[1] = Common.createImage("/shp_p2.png");        
	imgBonuses[2] = Common.createImage("/shp_p3.png");       
	imgBonuses[3] = Common.createImage("/shp_r1.png");          
	imgBonuses[4] = Common.createImage("/shp_r2.png");       
	imgBonuses[5] = Common.createImage("/shp_r3.png");       
	imgBonuses[6] = Common.createImage("/shp_b1.png");          
	imgBonuses[7] = Common.createImage("/shp_b2.png");       
	imgBonuses[8] = Common.createImage("/shp_b3.png");       
	imgBonuses[9] = Common.createImage("/shp_d1.png");          
	imgBonuses[10] = Common.createImage("/shp_d2.png");       
	imgBonuses[11] = Common.createImage("/shp_d3.png");       
	imgBonuses[12] = Common.createImage("/shp_s1.png");          
	imgBonuses[13] = Common.createImage("/shp_s2.png");       
	imgBonuses[14] = Common.createImage("/shp_s3.png");       
	imgBonuses[15] = Common.createImage("/shp_snw.png");         
	imgBonuses[16] = Common.createImage("/shp_grf.png");  
	imgBonuses[17] = Common.createImage("/shp_bird.png");      
	imgBonuses[18] = Common.createImage("/shp_ant.png");    
	imgBonuses[19] = Common.createImage("/shp_cat.png");               
	imgBonuses[20] = Common.createImage("/imgP1.png");  
	imgBonuses[21] = Common.createImage("/imgP2.png");  
	imgBonuses[22] = Common.createImage("/imgP3.png");          
	imgMoneySm = Common.createImage("/iMoneySm.png");
	iMoneySmW = imgMoneySm.getWidth();
	iMoneySmH = imgMoneySm .getHeight();
	
	imgLock = Common.createImage("/lck.png");
	iLockW = imgLock.getWidth();
	iLockH = imgLock.getHeight();
	imgCheck = Common.createImage("/check.png");
	iCheckW = imgCheck.getWidth();
	iCheckH = imgCheck.getHeight();
	imgNames[0] = Common.createImage("/name1.png");  
	imgNames[1] = Common.createImage("/name2.png");  
	imgNames[2] = Common.createImage("/name3.png");   
	imgIcon11 = Common.createImage("/i11.png");        
	imgIcon12 = Common.createImage("/i12.png");           
	
	imgEnv = Common.createImage("/env.png");
	iEnvW = imgEnv.getWidth();
	iEnvH = imgEnv.getHeight();            
    }
    
    /**
     * Drops the shop-only images, including both arrays. loadShopResources must run again before
     * any shop drawing touches them.
     */
    public static void releaseShopResources() {
	imgPl1 = null;
	imgPl2 = null;
	imgPl3 = null;
	sprArrowsUD = null;
	sprArrows = null;
	imgBonuses = null;
	imgNames = null;
	System.gc();
    }
    
    /**
     * iPlayer selects the numbered files, so iPlayer 0 loads player1.png, helmet1.png, shp_r1.png
     * and shp_b1.png.
     */
    public static void loadGameResources(int iPlayer) {
	Debug.traceIn("> Resources.loadGameResources()");

	// Order matters here. TILE_SIZE_* must already come from setRes. sprTiles and sprTiles2 and
	// Globals.iBackColor must all be set before pregeneratePatterns, generateBoxImages and
	// generateWaterTowerImages run below.
	sprFan1 = Common.createSprite("/p1fan.png", 3, 1);
	sprFan2 = Common.createSprite("/p2fan.png", 3, 1);
	sprFan3 = Common.createSprite("/p3fan.png", 3, 1);
	
	
	sprPlayer = Common.createSprite("/player" + (iPlayer + 1) + ".png", 4, 1);
	iPlayerW = sprPlayer.getWidth();
	iPlayerH = sprPlayer.getHeight();	  
	
	imgHelmet = Common.createImage("/helmet" + (iPlayer + 1) + ".png");   
	imgRogalo = Common.createImage("/shp_r" + (iPlayer + 1) + ".png");
	imgBalloon = Common.createImage("/shp_b" + (iPlayer + 1) + ".png");	
	iRogaloW = imgRogalo.getWidth();  
	iBalloonW = imgBalloon.getWidth(); 
	iBalloonH = imgBalloon.getHeight();   
	
	// Numbers above 2 fall back to 1, so players 0, 1 and 2 get bird1, bird2 and bird1.
	sprBirdRec = Common.createSprite("/bird" + (iPlayer + 1 > 2 ? 1 : iPlayer + 1) + ".png", 3, 1);
	iBirdW = sprBirdRec.getWidth(); 
	iBirdH = sprBirdRec.getHeight();   
	
	imgHook = Common.createImage("/shp_d3.png"); 
	
	//images =================	
	//fonts
	imgFont1 = Common.createImage("/num1.png");
	imgFont2 = Common.createImage("/num2.png");	        
	
	// tiles
	sprTiles = Common.createSprite("/tiles.png", 10, 7);	
	sprTiles2 = Common.createSprite("/tiles2.png", 10, 3);
	
	imgCoin = Common.createImage("/money1.png");
	imgCoin2 = Common.createImage("/money2.png");
	
	//game background image
	imgSky = Image.createImage(Defines.WIDTH, Defines.HEIGHT);
	imgBackParalax = Common.createImage("/back.png"); 
	iBackParalaxW = imgBackParalax.getWidth();
	iBackParalaxH = imgBackParalax.getHeight();
	//get color
	int[] rgbData = new int[iBackParalaxW];
	imgBackParalax.getRGB(rgbData, 0, iBackParalaxW, 10, iBackParalaxH - 1, 1 , 1);	
	Globals.iBackColor = rgbData[0];
	iBackgroundPosX = (Defines.HEIGHT >> 1) - iBackParalaxH;
	iBackgroundPosY = (Defines.HEIGHT >> 1) - iBackParalaxH;
	
	sprShadow = Common.createSprite("/tien.png", 3, 1);
	iShadowW = sprShadow.getWidth();
	iShadowH = sprShadow .getHeight();	    
	
	imgLamp1 = Common.createImage("/lamp1.png");  
	imgLamp2 = Common.createImage("/lamp2.png");   
	imgBird = Common.createImage("/vtak.png");  	    
	
	iLamp1W = imgLamp1.getWidth();    
	iLamp2W = imgLamp2.getWidth();    	    	    
	
	sprWhiFlag = Common.createSprite("/vlajka2.png",4,1);
	sprRedFlag = Common.createSprite("/vlajka1.png",4,1);
	iFlagH = sprRedFlag .getHeight();  
	iFlagW = sprRedFlag.getWidth();     
	
	sprChimney1 = Common.createSprite("/komin1.png",3,1); 
	iChimney1H = sprChimney1 .getHeight();     
	iChimney1W = sprChimney1 .getWidth();        
	
	imgChimney2 = Common.createImage("/komin2.png");
	iChimney2H = imgChimney2 .getHeight();     
	iChimney2W = imgChimney2.getWidth();          	    
	
	sprGift = Common.createSprite("/darceky.png",2,1);         
	iGiftW = sprGift.getWidth();      
	iGiftH = sprGift.getHeight();               
	
	sprLoot = Common.createSprite("/loot.png",2,1);         
	iLootW = sprLoot.getWidth();      
	iLootH = sprLoot.getHeight();   	    	            	    
	
	//menu, pause
	imgPause = Common.createImage("/pause.png");
	iPauseW = imgPause.getWidth();  
	iPauseH = imgPause.getHeight();    
	
	sprBird = Common.createSprite("/birdFlight.png", 9, 1);
	iBirdyW = sprBird.getWidth();  
	iBirdyH = sprBird.getHeight();       
        
        
        sprIcicle = Common.createSprite("/icicle_small.png", 3, 1);	
        iIcicleW = sprIcicle.getWidth();  
        iIcicleH= sprIcicle.getHeight();         
        
        //game over icons
        
              sprGOicons = Common.createSprite("/goIco.png", 2, 1);
	iGOIconsW = sprGOicons.getWidth();  
	iGOIconsH = sprGOicons.getHeight();   

         sprCat = Common.createSprite("/cat.png", 3, 1);
	iCatW = sprCat.getWidth();  
	iCatH = sprCat.getHeight();            
        
        sprParticles = Common.createSprite("/partikle.png",2,1);
        
            	    	    
	// The width of three tiles; with TILE_SIZE_W 20 this is 60.
	iThreeGridSizeW = TILE_SIZE_W * 3;    
	// Both arrays must exist before generateWaterTowerImages and generateBoxImages store into
	// them.
	imgWaterTower = new Image[NB_OF_WT_PATTERNS];    
	imgBox = new Image[NB_OF_BOX_PATTERNS]; 
	
	// Only pregeneratePatterns catches exceptions. An exception in the other two builders leaves
	// this method, and the pillar and every later image stay unloaded.
	pregeneratePatterns();    
	generateBoxImages();        
	generateWaterTowerImages();        
	imgPillar = Common.createImage("/pillar.png"); 
	iPillarW = imgPillar.getWidth();
	iPillarH = imgPillar.getHeight();     
	
	imgGrafit = Common.createImage("/tag.png"); 
	if (imgGrafit != null) {
	    iGrafitW = imgGrafit.getWidth();   
	    iGrafitH = imgGrafit.getHeight();                  
	    // Centres the tag in a three-tile-high band. With TILE_SIZE_H 20 and a tag 40 high, the
	    // result is (60 - 40) >> 1 = 10.
	    iGrafitPosY = (TILE_SIZE_H * 3 - iGrafitH) >> 1;
	}
	//images ==================	   
	imgMoney = Common.createImage("/iMoneySm.png"); 
	iMoneyW = imgMoney.getWidth();
	iMoneyH = imgMoney .getHeight();        
	
	imgIcon18 = Common.createImage("/i18.png"); 
	imgIcon19 = Common.createImage("/i19.png");         
        imgAntenna = Common.createImage("/antenna.png");  
	iAntennaH= imgAntenna.getHeight();
	
	imgTab = Common.createImage("/tabula1.png"); 
	iTabW = imgTab.getWidth();   
	iTabH = imgTab.getHeight();         
        
	imgRail = Common.createImage("/tycka.png"); 
	iRailW = imgRail.getWidth();   
	iRailH = imgRail.getHeight();      
        
	imgPlot = Common.createImage("/plot.png");   
	iPlotW = imgPlot.getWidth();   
	iPlotH = imgPlot.getHeight();

	Debug.traceOut("< Resources.loadGameResources()");
    }
    
    /**
     * Drops the large game images and sprites. Paint methods that use them without a null check
     * must not run again until loadGameResources has reloaded them.
     */
    public static void releaseGameResources() {
	Debug.traceIn("> Resources.loadGameResources()");
	imgFont2 = null;
	imgFont3 = null;
	imgSky = null;
	imgBackground = null;
	imgLamp1 = null;
	imgLamp2 = null;
	imgBird = null;
	imgPause = null;
	sprPlayer = null;
	sprShadow = null;
	sprTiles = null;
	sprTiles2 = null;
	sprChimney1 = null;
	imgChimney2 = null;
	sprGift = null;
	sprBird = null;
	sprIcicle = null;
	imgWaterTower = null;
	imgBox = null;
	System.gc();
    }
    
    /**
     * Builds one image per pattern, one tile wide and SIZE_OF_PATTERNS tiles tall; with 20-pixel
     * tiles that is 20 x 160. The background fill goes first so transparent tile pixels show the
     * back colour. On the first exception the loop stops, and later entries keep whatever they
     * held before, possibly null.
     */
    public static void pregeneratePatterns() {

	for (int i = 0; i < NB_OF_PATTERNS; i++) {
	    try {
		imgPatterns[i] = Image.createImage(TILE_SIZE_W, TILE_SIZE_H * SIZE_OF_PATTERNS);
		Graphics gr = imgPatterns[i].getGraphics();
		gr.setColor(Globals.iBackColor);
		gr.fillRect(0, 0, TILE_SIZE_W, TILE_SIZE_H * SIZE_OF_PATTERNS);
		for (int ii = 0; ii < SIZE_OF_PATTERNS; ii++) {
		    // Frame for row ii of pattern i; the index stays below 128 only while NB_OF_PATTERNS *
		    // SIZE_OF_PATTERNS matches iPatterns.length.
		    sprTiles2.setFrame(iPatterns[i * SIZE_OF_PATTERNS + ii]);
		    sprTiles2.setPosition(0, TILE_SIZE_H * ii);
		    sprTiles2.paint(gr);
		}
	    } catch (Exception e) {
		// stop generating on the first failure
		break;
	    }
	}
    }
    
    /**
     * Builds the three box strips the same way as pregeneratePatterns, each one tile wide and
     * three tiles tall; with 20-pixel tiles that is 20 x 60. It has no exception guard.
     */
    public static void generateBoxImages() {

	for (int i = 0; i < NB_OF_BOX_PATTERNS; i++) {
	    imgBox[i] = Image.createImage(TILE_SIZE_W,
		    TILE_SIZE_H * SIZE_OF_BOX_PATTERNS);
	    Graphics gr = imgBox[i].getGraphics();
	    gr.setColor(Globals.iBackColor);
	    gr.fillRect(0, 0, TILE_SIZE_W,
		    TILE_SIZE_H * SIZE_OF_BOX_PATTERNS);
	    for (int ii = 0; ii < SIZE_OF_BOX_PATTERNS; ii++) {
		sprTiles2.setFrame(iBoxPatterns[i * SIZE_OF_BOX_PATTERNS + ii]);
		sprTiles2.setPosition(0, TILE_SIZE_H * ii);
		sprTiles2.paint(gr);
	    }
	}
    }
    
    /**
     * Builds the six water-tower strips from sprTiles, one tile wide and seven tiles tall, which
     * is 20 x 140 with 20-pixel tiles. The fill behind the tiles is a fixed colour constant rather
     * than Globals.iBackColor.
     */
    public static void generateWaterTowerImages() {

	for (int i = 0; i < NB_OF_WT_PATTERNS; i++) {
	    imgWaterTower[i] = Image.createImage(TILE_SIZE_W, TILE_SIZE_H * SIZE_OF_WT_PATTERNS);
	    Graphics gr = imgWaterTower[i].getGraphics();
	    gr.setColor(8472222);
	    gr.fillRect(0, 0, TILE_SIZE_W, TILE_SIZE_H * SIZE_OF_WT_PATTERNS);
	    for (int ii = 0; ii < SIZE_OF_WT_PATTERNS; ii++) {
		sprTiles.setFrame(iWaterTowerPatterns[i * SIZE_OF_WT_PATTERNS + ii]);
		sprTiles.setPosition(0, TILE_SIZE_H * ii);
		sprTiles.paint(gr);
	    }
	}
    }

    /**
     * Draws the logo at x = WIDTH >> 1, y = 0, and does nothing when the logo failed to load.
     */
    public static void paintGameLogo(Graphics g) {
	if (imgGameLogo != null) {
	    g.drawImage(imgGameLogo,
		    Defines.WIDTH >> 1, 0, 80);
	}
    }

    /**
     * Resets the clip first, so a clip left by earlier drawing cannot cut the black fill. An image
     * larger than the screen gets negative offsets and is cropped evenly on both sides; for
     * example WIDTH 240 and an image 200 wide give iLeft 20.
     */
    public static void paintBackground(Graphics g) {
	//clear backround to black
	g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
	g.setColor(0, 0, 0);
	g.fillRect(0, 0, Defines.WIDTH, Defines.HEIGHT);
	if (imgBackground != null) {
	    //center image to screen
	    int iLeft = (Defines.WIDTH - imgBackground.getWidth()) / 2;
	    int iTop = (Defines.HEIGHT - imgBackground.getHeight()) / 2;
	    g.drawImage(imgBackground, iLeft, iTop, Graphics.TOP | Graphics.LEFT);
	}
    }
    //draw loading icon
    public static void paintLoading(Graphics g) {
			// Always shows frame 0, centred on the screen.
			sprLoading.setFrame(0);
		sprLoading.setPosition(
		(Defines.WIDTH - iLoadingW) >> 1, (Defines.HEIGHT - iLoadingH) >> 1);
		sprLoading.paint(g);
	    }

    public static void paintLeftButton(Graphics g, boolean bOrange) {
    }
    
    public static void paintLeftButton(Graphics g, boolean bOrange, String sMessage) {
    }

    public static void paintRightButton(Graphics g, boolean bOrange) {
    }
    
    
    public static void paintRightButton(Graphics g, boolean bOrange, String sMessage) {
    }    

    //draw pause icon
    public static void paintPauseButton(Graphics g) {
		if (imgPause != null) {
	    g.setClip(Defines.WIDTH - iPauseW, Defines.HEIGHT - iPauseH, iPauseW, iPauseH);
	    g.drawImage(imgPause, Defines.WIDTH - iPauseW, Defines.HEIGHT - iPauseH,
		    Graphics.LEFT | Graphics.TOP);
				}
    }

    //draw table image
    public static void paintTable(Graphics g) {
	if (imgTable != null) {
	    g.setClip(iTablePosX, iTablePosY, iTableW, iTableH);
	    g.drawImage(imgTable,
		    iTablePosX, iTablePosY,
		    Graphics.LEFT | Graphics.TOP);
	}
    }

    /**
     * Restores the table clip after other drawing has changed it.
     */
    public static void returnTableClipState(Graphics g) {
	g.setClip(iTablePosX, iTablePosY, iTableW, iTableH);
    }

    /**
     * Clips to a single icon cell so that only the chosen frame shows.
     */
    public static void paintIcon(int idx, int x, int y, Graphics g) {
	g.setClip(x, y, iIconsW, iIconsH);
	sprIcons.setFrame(idx);
	sprIcons.setPosition(x, y);
	sprIcons.paint(g);
    }
    
    public static void paintScrollingArrowUp(Graphics g) {
	g.setClip((Defines.WIDTH - iIconsW) >> 1, iTablePosY, iIconsW, iIconsH);
	// Frame 13 is drawn horizontally centred at the top edge of the table; the down arrow uses
	// frame 12 at the bottom edge.
	sprIcons.setFrame(13);
	sprIcons.setPosition((Defines.WIDTH - iIconsW) >> 1, iTablePosY);
	sprIcons.paint(g);
    }
    
    public static void paintScrollingArrowDown(Graphics g) {
	g.setClip((Defines.WIDTH - iIconsW) >> 1, iTablePosY + iTableH -
		iIconsH, iIconsW, iIconsH);
	sprIcons.setFrame(12);
	sprIcons.setPosition((Defines.WIDTH - iIconsW) >> 1, iTablePosY + iTableH -
		iIconsH);
	sprIcons.paint(g);
    }
    
    /**
     * The three menu hit tests share the band MENU_POS_Y < y < HEIGHT. The left zone is 0 < x <
     * MENU_POS_X + iIconsW, the right zone mirrors it, and the middle zone lies between them.
     * Because every bound is strict, a point exactly on an edge matches none; with MENU_POS_X 20
     * and iIconsW 30, the left zone is x 1 to 49.
     */
    public static boolean isMenuLeftKey(int x, int y) {
		if (y < Defines.HEIGHT && y > MENU_POS_Y && x < MENU_POS_X + iIconsW && x > 0) {
			return true;
		} else {
			return false;
		}
    }
    
    public static boolean isMenuRightKey(int x, int y) {
		if (y < Defines.HEIGHT && y > MENU_POS_Y && x < Defines.WIDTH && x >
			Defines.WIDTH - MENU_POS_X - iIconsW) {
			return true;
		} else {
			return false;
		}
    }
    
    public static boolean isMenuMiddleKey(int x, int y) {
		if (y < Defines.HEIGHT && y > MENU_POS_Y && x < Defines.WIDTH - MENU_POS_X -
			iIconsW && x > MENU_POS_X + iIconsW) {
			return true;
		} else {
			return false;
			}
		}
    
    /**
     * The button row ends 2 * TEXT_DIFF_Y above the bottom of the table. For example iTablePosY
     * 40, iTableH 200, iIconsH 30 and TEXT_DIFF_Y 15 give iPosY 180, so y 181 to 209 matches. The
     * screen halves split at WIDTH / 2, and x exactly there matches neither button.
     */
    public static boolean isTableButtonLeft(int x, int y) {
	int iPosY = iTablePosY + iTableH - iIconsH - (TEXT_DIFF_Y << 1);
	if (y > iPosY && y < iIconsH + iPosY && x > 0 && x < Defines.WIDTH >> 1) {
	    return true;
	} else {
	    return false;
	}
    }
    
    public static boolean isTableButtonRight(int x, int y) {
	int iPosY = iTablePosY + iTableH - iIconsH - (TEXT_DIFF_Y << 1);
	if (y > iPosY && y < iIconsH + iPosY && x > Defines.WIDTH >> 1 && x <
		Defines.WIDTH) {
	    return true;
	} else {
	    return false;
	}
    }
    
    /**
     * The menu bar is drawn at MENU_POS_Y - iBackDiffY, so adding iButtonDiffY, half the height
     * difference, centres the icon vertically inside the bar.
     */
    public static void paintLeftButton(int idx, Graphics g) {
	g.setClip(MENU_POS_X, MENU_POS_Y - iBackDiffY + iButtonDiffY, iIconsW, iIconsH);
	sprIcons.setFrame(idx);
	sprIcons.setPosition(MENU_POS_X, MENU_POS_Y - iBackDiffY + iButtonDiffY);
	sprIcons.paint(g);
    }
    
    public static void paintRightButton(int idx, Graphics g) {
	g.setClip(Defines.WIDTH - iIconsW - MENU_POS_X, MENU_POS_Y - iBackDiffY
		+ iButtonDiffY, iIconsW, iIconsH);
	sprIcons.setFrame(idx);
	sprIcons.setPosition(Defines.WIDTH - iIconsW - MENU_POS_X, MENU_POS_Y -
		iBackDiffY + iButtonDiffY);
	sprIcons.paint(g);
    }
    
    
    /**
     * For example WIDTH 240 and a 40-pixel piece give iNbOfFrames = 200 / 40 = 5, so 6 pieces span
     * 240 pixels and iPosOfMenuX is 0. With WIDTH 250 the offset becomes (250 - 240) >> 1 = 5.
     * MENU_POS_Y then sits a quarter of a piece height above the bottom of the bar area.
     */
    public static void prepareMenu() {
	sprMenuBack =  Common.createSprite("/menu_bck.png", 3, 1);
	iMenuBackW = sprMenuBack.getWidth();   
	iMenuBackH = sprMenuBack.getHeight();       	   
	iBackDiffY = (iMenuBackH - iMenuIconH) >> 1;
	iButtonDiffY = (iMenuBackH - iIconsH) >> 1;
	iNbOfFrames = (Defines.WIDTH - iMenuBackW) / iMenuBackW;
	iPosOfMenuX = (Defines.WIDTH - (iNbOfFrames + 1) * iMenuBackW) >> 1;
	iPosOfMenuY = Defines.HEIGHT - iMenuBackH - 5;
	MENU_POS_Y = Defines.HEIGHT - iMenuBackH - (iMenuBackH >> 2);    	    
    }
    
    /**
     * Draws a left cap (frame 0), iNbOfFrames - 1 middle pieces (frame 1) and a right cap (frame
     * 2), which is the iNbOfFrames + 1 pieces that prepareMenu centred. With 5 frames, the pieces
     * start at offsets 0, 40, 80, 120, 160 and 200.
     */
    public static void paintMenuBack(Graphics g) {
	g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
	sprMenuBack.setFrame(0);
	sprMenuBack.setPosition(iPosOfMenuX, MENU_POS_Y - iBackDiffY);
	sprMenuBack.paint(g);
	for (int i = 0; i < iNbOfFrames - 1; i++) {
	    sprMenuBack.setFrame(1);
	    sprMenuBack.setPosition(iPosOfMenuX + iMenuBackW + iMenuBackW * i, MENU_POS_Y - iBackDiffY);
	    sprMenuBack.paint(g);
	}
	sprMenuBack.setFrame(2);
	sprMenuBack.setPosition(iPosOfMenuX + iNbOfFrames * iMenuBackW, MENU_POS_Y - iBackDiffY);
	sprMenuBack.paint(g);
	g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
    }
    
    public static void paintMenuArrows() {
    }

/**
 * Resets the shared font, wraps the text 10 pixels narrower than the window and starts at the
 * first line. The centring offset treats size() - 2 as the line count; for example height 200,
 * font 20 and 6 entries give (200 - 4 * 20) >> 1 = 60.
 */
public static void prepareText(String text, int width, int height) {
    	// prepare vector with text
	MainCanvas.cFont.reset();
	textVec = null;
	iTextWindowWidth = width;
	iTextWindowHeight = height;
	textVec = MainCanvas.cFont.preprocessText(text, iTextWindowWidth - 10);
	iTextStartLine = 0;
	iLineOnScreen = height / Fonts.iFontHeight;
	iCenteredTextPosY = (iTextWindowHeight - (textVec.size() - 2) * Fonts.iFontHeight) >> 1;
}


public static void paintText(int x, int y, Graphics g) {
	// text color
	g.setColor(0xFFFF00);
	// Centring is switched on only for this call and switched off after it, so other users of the
	// shared font are not affected.
	MainCanvas.cFont.bCentering = true;
	MainCanvas.cFont.drawLineSeparatedText(textVec, iTextStartLine, x + 2, y + 2, Defines.WIDTH, iTextWindowHeight, g);
	MainCanvas.cFont.bCentering = false;
}

public static void paintCenteredText(int x, int y, Graphics g) {
	// text color
	g.setColor(0xFFFF00);
	MainCanvas.cFont.bCentering = true;
	// Same as paintText, but shifted down by the offset prepareText computed.
	MainCanvas.cFont.drawLineSeparatedText(textVec, iTextStartLine, x + 2, y + 2 + iCenteredTextPosY,
		Defines.WIDTH, iTextWindowHeight, g);
	MainCanvas.cFont.bCentering = false;
}

static void scrollTextUp() {
	iTextStartLine--;
	// Clamped at 0, so scrolling up past the first line has no effect.
	if (iTextStartLine < 0) iTextStartLine = 0;
}

static void scrollTextDown() {
	// Scrolls only when the text has at least a screenful of lines. The clamp keeps the last page
	// full; for example 12 entries and 5 visible lines give a largest start line of 12 - 5 - 2 =
	// 5.
	if (textVec.size() - 2 >= iLineOnScreen) {
		iTextStartLine++;
		if (iTextStartLine > textVec.size() - iLineOnScreen - 2)
			iTextStartLine = textVec.size() - iLineOnScreen - 2;
	}
}

/**
 * Records where a drag starts; dragText measures movement from this point.
 */
public static void pickText(int y) {
	iPickPointY = y;
}

/**
 * Moves at most one line per call, and only after the pointer has moved at least one font height.
 * The pick point is updated only when a step happens, so small moves add up. For example, pick
 * 100, y 70 and font height 20 give iScroll 30, which scrolls down one line and sets the pick
 * point to 70.
 */
public static boolean dragText(int y) {
	int iScroll = iPickPointY - y;
	boolean bScrolled = false;
	// scrolling down ==> hide top of text
	if (Math.abs(iScroll) >= Fonts.iFontHeight) {
		if (iScroll < 0) scrollTextUp();
		if (iScroll > 0) scrollTextDown();
		iPickPointY = y;
		bScrolled = true;
	}
	return bScrolled;
}

/**
 * Fonts 0 to 4 select an image and its character map; any other i keeps the previous font but
 * still recomputes the cell size. The glyphs lie in one row, since the alphabet length equals the
 * characters per line. Fonts 1 and 2 use imgFont2 and imgFont3, which releaseGameResources sets to
 * null.
 */
static final void setBitmapFont(int i) {

	if (i == 0) {
		imgFontNumb = imgFont1;
		sActiveFontCharMap = "0123456789m";
		iLengthOfAlphabet = 11;
		iCharsInLine = 11;
	}
	if (i == 1) {
		imgFontNumb = imgFont2;
		sActiveFontCharMap = "0123456789x";
		iLengthOfAlphabet = 11;
		iCharsInLine = 11;
	}
	if (i == 2) {
		imgFontNumb = imgFont3;
		sActiveFontCharMap = "0123456789m";
		iLengthOfAlphabet = 11;
		iCharsInLine = 11;
	}
	if (i == 3) {
		imgFontNumb = imgFont4;
		sActiveFontCharMap = "0123456789";
		iLengthOfAlphabet = 10;
		iCharsInLine = 10;
	}
	if (i == 4) {
		imgFontNumb = imgFont5;
		sActiveFontCharMap = "0123456789x";
		iLengthOfAlphabet = 11;
		iCharsInLine = 11;
	}

	// A 110-pixel-wide image with 11 characters per line gives cells 10 pixels wide.
	iStepX = imgFontNumb.getWidth() / iCharsInLine;
	iCharHeight = imgFontNumb.getHeight();

}

/**
 * Draws each character by clipping to a one-glyph cell and drawing the whole font image shifted
 * left so that the chosen glyph lands in the cell. The pen then moves iStepX + chG. With iStepX 10
 * and chG 2, '7' draws the image at x - 70 and the next character starts 12 pixels further right.
 * The clip is left on the last cell.
 */
public static void drawFont(String str, int posX, int posY, int chG, Graphics g) {
	int iStrLen = str.length();
	int iOfsX = posX;
	int iIncX = iStepX + chG;
	for (int i = 0; i < iStrLen; i++) {
		char c = str.charAt(i);
		// A character missing from the map gives -1. Then ix is -1 and iy is 0, which puts the
		// image one cell to the right of the clip, so the cell stays blank but the pen still
		// advances.
		int idx = sActiveFontCharMap.indexOf(c);
		int ix = idx % iCharsInLine;
		int iy = idx / iCharsInLine;
		g.setClip(iOfsX, posY, iStepX, iCharHeight);
		g.drawImage(imgFontNumb, iOfsX - iStepX * ix, posY - iCharHeight * iy, Graphics.TOP | Graphics.LEFT);
		iOfsX += iIncX;
	}
}

    /**
     * Uses imgIcon18's height for both extents, plus a 5-pixel margin. With HEIGHT 320 and an icon
     * 30 high, y must exceed 285. imgIcon18 must be loaded before this is called.
     */
    public static boolean isRightButton(int x, int y) {
	if (y > Defines.HEIGHT - 5 - imgIcon18.getHeight() && x >
		Defines.WIDTH - 5 - imgIcon18.getHeight()) {
	    return true;
	} else {
	    return false;
	}
    }
    /**
     * The bottom-left counterpart: x must lie between 0 and the icon height plus 5, both
     * exclusive.
     */
    public static boolean isLeftButton(int x, int y) {
	if (y > Defines.HEIGHT - 5 - imgIcon18.getHeight() && x > 0 && x < imgIcon18.getHeight() + 5) {
	    return true;
	} else {
	    return false;
	}
    }
    
    /**
     * Only an exact width and height match changes the layout values; any other size keeps the
     * earlier values. MENU_START changes only for 240x320, 360x640 and 480x800.
     */
    public static void setRes(int w, int h) {
	if (w == 128 && h == 128) {
	    ICON_DIFF_X = 30;
	    ICON_DIFF_GO_X = 20;
	    ICON_DIFF_GO_Y = 20;
	    ICON_DIFF_GO_DIFF = 0;	    
	    TEXT_DIFF_X = 10;
	    TEXT_DIFF_Y = 10;
	    MENU_POS_Y = 105;
	    MENU_POS_X = 10;
	    TILE_SIZE_W = 10;
	    TILE_SIZE_H = 10;
	    TILE_SIZE_W2 = 14;
	    TILE_SIZE_H2 = 14;             
	    SCROLL_Y = 20;  
	    LAMP_Y = 80;
	}      
	
	if (w == 128 && h == 146) {
	    ICON_DIFF_X = 30;
	    ICON_DIFF_GO_X = 20;
	    ICON_DIFF_GO_Y = 20;
	    ICON_DIFF_GO_DIFF = 0;	    
	    TEXT_DIFF_X = 10;
	    TEXT_DIFF_Y = 10;
	    MENU_POS_Y = 120;
	    MENU_POS_X = 15;
	    TILE_SIZE_W = 10;
	    TILE_SIZE_H = 10;     
	    TILE_SIZE_W2 = 14;
	    TILE_SIZE_H2 = 14;              
	    SCROLL_Y = 10;
	    LAMP_Y = 110;
	}          
	
	if (w == 128 && h == 160) {
	    ICON_DIFF_X = 30;
	    ICON_DIFF_GO_X = 20;
	    ICON_DIFF_GO_Y = 20;
	    ICON_DIFF_GO_DIFF = 0;	    
	    TEXT_DIFF_X = 10;
	    TEXT_DIFF_Y = 10;
	    MENU_POS_Y = 140;
	    MENU_POS_X = 15;
	    TILE_SIZE_W = 10;
	    TILE_SIZE_H = 10; 
	    TILE_SIZE_W2 = 14;
	    TILE_SIZE_H2 = 14;              
	    SCROLL_Y = 10;
	    LAMP_Y = 110;
	}         
	
	if (w == 176 && h == 208) {
	    ICON_DIFF_X = 30;
	    ICON_DIFF_GO_X = 20;
	    ICON_DIFF_GO_Y = 20;
	    ICON_DIFF_GO_DIFF = 0;	    
	    TEXT_DIFF_X = 10;
	    TEXT_DIFF_Y = 10;
	    MENU_POS_Y = 183;
	    MENU_POS_X = 20;
	    TILE_SIZE_W = 15;
	    TILE_SIZE_H = 15;
	    TILE_SIZE_W2 = 14;
	    TILE_SIZE_H2 = 14;              
	    SCROLL_Y = 15;
	    LAMP_Y = 150;
	}          
	
	if (w == 176 && h == 220) {
	    ICON_DIFF_X = 30;
	    ICON_DIFF_GO_X = 20;
	    ICON_DIFF_GO_Y = 20;
	    ICON_DIFF_GO_DIFF = 0;	    
	    TEXT_DIFF_X = 10;
	    TEXT_DIFF_Y = 10;
	    MENU_POS_Y = 185;
	    MENU_POS_X = 20;
	    TILE_SIZE_W = 15;
	    TILE_SIZE_H = 15; 
	    TILE_SIZE_W2 = 14;
	    TILE_SIZE_H2 = 14;              
	    SCROLL_Y = 15;
	    LAMP_Y = 150;
	}            
	
	if (w == 240 && h == 300) {
	    ICON_DIFF_X = 30;
	    ICON_DIFF_GO_X = 40;
	    ICON_DIFF_GO_Y = 30;
	    ICON_DIFF_GO_DIFF = 0;	    
	    TEXT_DIFF_X = 10;
	    TEXT_DIFF_Y = 10;
	    MENU_POS_Y = 260;
	    MENU_POS_X = 20;
	    TILE_SIZE_W = 20;
	    TILE_SIZE_H = 20;
	    TILE_SIZE_W2 = 40;
	    TILE_SIZE_H2 = 40;              
	    SCROLL_Y = 20;    
	    LAMP_Y = 220;
	}       	
	
	if (w == 240 && h == 320) {
	    MENU_START = -20;
	    ICON_DIFF_X = 30;
	    ICON_DIFF_GO_X = 40;
	    ICON_DIFF_GO_Y = 30;
	    ICON_DIFF_GO_DIFF = 0;	    
	    TEXT_DIFF_X = 10;
	    TEXT_DIFF_Y = 15;
	    MENU_POS_Y = 280;
	    MENU_POS_X = 20;
	    TILE_SIZE_W = 20;
	    TILE_SIZE_H = 20; 
	    TILE_SIZE_W2 = 40;
	    TILE_SIZE_H2 = 40;              
	    SCROLL_Y = 20;   
	    LAMP_Y = 230;
	}        	
	
	if (w == 240 && h == 348) {
	    ICON_DIFF_X = 30;
	    ICON_DIFF_GO_X = 40;
	    ICON_DIFF_GO_Y = 30;
	    ICON_DIFF_GO_DIFF = 0;	    
	    TEXT_DIFF_X = 10;
	    TEXT_DIFF_Y = 15;
	    MENU_POS_Y = 290;
	    MENU_POS_X = 10;
	    TILE_SIZE_W = 20;
	    TILE_SIZE_H = 20; 
	    TILE_SIZE_W2 = 40;
	    TILE_SIZE_H2 = 40;              
	    SCROLL_Y = 20;   
	    LAMP_Y = 270;
	}          	
	
	if (w == 240 && h == 400) {
	    ICON_DIFF_X = 30;
	    ICON_DIFF_GO_X = 40;
	    ICON_DIFF_GO_Y = 30;
	    ICON_DIFF_GO_DIFF = 0;	    
	    TEXT_DIFF_X = 10;
	    TEXT_DIFF_Y = 15;
	    MENU_POS_Y = 350;
	    MENU_POS_X = 20;
	    TILE_SIZE_W = 20;
	    TILE_SIZE_H = 20; 
	    TILE_SIZE_W2 = 40;
	    TILE_SIZE_H2 = 40;              
	    SCROLL_Y = 20; 
	    LAMP_Y = 330;
	}        	
	
	if (w == 240 && h == 432) {
	    ICON_DIFF_X = 30;
	    ICON_DIFF_GO_X = 40;
	    ICON_DIFF_GO_Y = 30;
	    ICON_DIFF_GO_DIFF = 0;	    
	    TEXT_DIFF_X = 10;
	    TEXT_DIFF_Y = 15;
	    MENU_POS_Y = 370;
	    MENU_POS_X = 10;
	    TILE_SIZE_W = 20;
	    TILE_SIZE_H = 20; 
	    TILE_SIZE_W2 = 40;
	    TILE_SIZE_H2 = 40;              
	    SCROLL_Y = 20; 
	    LAMP_Y = 350;
	}       	
	
	if (w == 320 && h == 240) {
	    ICON_DIFF_X = 30;
	    ICON_DIFF_GO_X = 40;
	    ICON_DIFF_GO_Y = 30;
	    ICON_DIFF_GO_DIFF = 0;	    
   	    TEXT_DIFF_X = 10;
	    TEXT_DIFF_Y = 10;
	    MENU_POS_Y = 200;
	    MENU_POS_X = 10;
	    TILE_SIZE_W = 20;
	    TILE_SIZE_H = 20; 
	    TILE_SIZE_W2 = 40;
	    TILE_SIZE_H2 = 40;              
	    SCROLL_Y = 40; 
	    LAMP_Y = 150; 
	}     	
	
	if (w == 320 && h == 480) {
	    ICON_DIFF_X = 30;
	    ICON_DIFF_GO_X = 40;
	    ICON_DIFF_GO_Y = 30;
	    ICON_DIFF_GO_DIFF = 0;	    
	    TEXT_DIFF_X = 10;
	    TEXT_DIFF_Y = 15;
	    MENU_POS_Y = 440;
	    MENU_POS_X = 20;
	    TILE_SIZE_W = 20;
	    TILE_SIZE_H = 20; 
	    TILE_SIZE_W2 = 40;
	    TILE_SIZE_H2 = 40;              
	    SCROLL_Y = 20;   
	    LAMP_Y = 400;
	}            	
	
	if (w == 360 && h == 640) {
	    MENU_START = 40;
	    ICON_DIFF_X = 30;
	    ICON_DIFF_GO_X = 40;
	    ICON_DIFF_GO_Y = 30;
	    ICON_DIFF_GO_DIFF = 0;	    
	    TEXT_DIFF_X = 10;
	    TEXT_DIFF_Y = 10;
	    MENU_POS_Y = 550;
	    MENU_POS_X = 20;
	    TILE_SIZE_W = 30;
	    TILE_SIZE_H = 30;
	    TILE_SIZE_W2 = 60;
	    TILE_SIZE_H2 = 60;              
	    SCROLL_Y = 0;    
	    LAMP_Y = 500;
	}          	
	
	if (w == 480 && h == 640) {
	    ICON_DIFF_X = 40;
	    ICON_DIFF_GO_X = 80;
	    ICON_DIFF_GO_Y = 60;
	    ICON_DIFF_GO_DIFF = 20;	    
	    TEXT_DIFF_X = 30;
	    TEXT_DIFF_Y = 30;
	    MENU_POS_Y = 560;
	    MENU_POS_X = 20;
	    TILE_SIZE_W = 40;
	    TILE_SIZE_H = 40;
	    TILE_SIZE_W2 = 80;
	    TILE_SIZE_H2 = 80; 
	    SCROLL_Y = 0;  
	    LAMP_Y = 500;
	}            	
	
	if (w == 480 && h == 696) {
	    ICON_DIFF_X = 40;
	    ICON_DIFF_GO_X = 80;
	    ICON_DIFF_GO_Y = 60;
	    ICON_DIFF_GO_DIFF = 20;	    
   	    TEXT_DIFF_X = 30;
	    TEXT_DIFF_Y = 30;
	    MENU_POS_Y = 600;
	    MENU_POS_X = 10;
	    TILE_SIZE_W = 40;
	    TILE_SIZE_H = 40;
	    TILE_SIZE_W2 = 80;
	    TILE_SIZE_H2 = 80;              
	    SCROLL_Y = 0;   
	    LAMP_Y = 500;
	}  
	
	if (w == 480 && h == 800) {
	    MENU_START = 60;
	    ICON_DIFF_X = 40;
	    ICON_DIFF_GO_X = 80;
	    ICON_DIFF_GO_Y = 60;
	    ICON_DIFF_GO_DIFF = 20;	    
	    TEXT_DIFF_X = 30;
	    TEXT_DIFF_Y = 30;
	    MENU_POS_Y = 690;
	    MENU_POS_X = 30;
	    TILE_SIZE_W = 40;
	    TILE_SIZE_H = 40;
	    TILE_SIZE_W2 = 80;
	    TILE_SIZE_H2 = 80;              
	    SCROLL_Y = 0;  
	    LAMP_Y = 650;
	}           	
	
	if (w == 480 && h == 854) {
	    ICON_DIFF_X = 40;
	    ICON_DIFF_GO_X = 80;
	    ICON_DIFF_GO_Y = 60;
	    ICON_DIFF_GO_DIFF = 20;	    
	    TEXT_DIFF_X = 30;
	    TEXT_DIFF_Y = 30;
	    MENU_POS_Y = 750;
	    MENU_POS_X = 30;
	    TILE_SIZE_W = 40;
	    TILE_SIZE_H = 40;
	    TILE_SIZE_W2 = 80;
	    TILE_SIZE_H2 = 80;              
	    SCROLL_Y = 0;  
	    LAMP_Y = 700;
	}            	
	
	// These derived values use Defines.WIDTH and Defines.HEIGHT, not w and h. For 240x320:
	// iBottomPart = 320 - 280 = 40, iNbOfTilesHeight = 320 / 20 = 16, and iNbOfTilesInRow = 240 /
	// 20 + 2 = 14.
	iBottomPart = Defines.HEIGHT - MENU_POS_Y;
	iNbOfTilesHeight = Defines.HEIGHT / TILE_SIZE_H;
	iNbOfTilesInRow = Defines.WIDTH / TILE_SIZE_W + 2;          	    
    }
    
    /**
     * Draws a horizontally centred bar of width w from a left cap, middle pieces and a right cap.
     * The middle count rounds up to cover the gap, and the right cap is painted last on top of the
     * overlap. For example, 16-pixel pieces and w 100 give (100 - 32) / 16 + 1 = 5 middles, with
     * the right cap at x + 84.
     */
    public static void paintUpperBar(int w, Graphics g) {
	int x = (Defines.WIDTH - w) >> 1;
	int iMidPieceX = 0;

	if (w > iUpWindowW << 1) iMidPieceX = (w - (iUpWindowW << 1)) / iUpWindowW + 1;

	sprUpperWindow.setFrame(0);
	sprUpperWindow.setPosition(x, 0);
	sprUpperWindow.paint(g);

	for (int i = 0; i < iMidPieceX; i++) {
	    sprUpperWindow.setFrame(1);
	    sprUpperWindow.setPosition(iUpWindowW + x + iUpWindowW * i, 0);
	    sprUpperWindow.paint(g);
	}

	sprUpperWindow.setFrame(2);
	sprUpperWindow.setPosition(x + w - iUpWindowW, 0);
	sprUpperWindow.paint(g);
    }
    
    /**
     * Builds a horizontally centred window from a 3 x 3 frame grid: frames 0, 2, 6 and 8 are the
     * corners, 1 and 7 the top and bottom edges, 3 and 5 the sides, and 4 the fill. Counts round
     * up, so 10-pixel pieces and w 55 give 4 middle columns. Frames 3 and 5 are painted inside the
     * column loop, so they repeat once per middle column.
     */
    public static void paintWindow(int y, int w, int h, Graphics g) {
	int x = (Defines.WIDTH - w) >> 1;
	int iMidPieceX = 0;
	int iMidPieceY = 0;

	if (w > iWindowW << 1) iMidPieceX = (w - (iWindowW << 1)) / iWindowW + 1;
	if (h > iWindowH << 1) iMidPieceY = (h - (iWindowH << 1)) / iWindowH + 1;

	sprWindows.setFrame(0);
	sprWindows.setPosition(x, y);
	sprWindows.paint(g);

	for (int i = 0; i < iMidPieceX; i++) {
	    sprWindows.setFrame(1);
	    sprWindows.setPosition(iWindowW + x + iWindowW * i, y);
	    sprWindows.paint(g);

	    for (int j = 0; j < iMidPieceY; j++) {
		// Clipping to h - iWindowH stops the rounded-up middle rows from spilling past the top of
		// the bottom edge row. The clip is reset after each row.
		g.setClip(x, y, w, h - iWindowH);
		sprWindows.setFrame(4);
		sprWindows.setPosition(iWindowW + x + iWindowW * i, iWindowH + y + iWindowH * j);
		sprWindows.paint(g);

		sprWindows.setFrame(3);
		sprWindows.setPosition(x, iWindowH + y + iWindowH * j);
		sprWindows.paint(g);

		sprWindows.setFrame(5);
		sprWindows.setPosition(x + w - iWindowW, iWindowH + y + iWindowH * j);
		sprWindows.paint(g);
		g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
	    }

	    sprWindows.setFrame(7);
	    sprWindows.setPosition(iWindowW + x + iWindowW * i, y + h - iWindowH);
	    sprWindows.paint(g);
	}

	sprWindows.setFrame(2);
	sprWindows.setPosition(x + w - iWindowW, y);
	sprWindows.paint(g);

	sprWindows.setFrame(6);
	sprWindows.setPosition(x, y + h - iWindowH);
	sprWindows.paint(g);


	sprWindows.setFrame(8);
	sprWindows.setPosition(x + w - iWindowW, y + h - iWindowH);
	sprWindows.paint(g);

    }
    
    public static void paintLoadingScreen(Graphics g) {
	g.setColor(0x000000);
	g.fillRect(0, 0, Defines.WIDTH, Defines.HEIGHT);

	paintLoading(g);
    }
    
    /**
     * Uses bitmap font 3, which holds digits only, so the bonus value must be a non-negative
     * number. The coin, the 5-pixel gap and the digits are centred horizontally; for example WIDTH
     * 240, coin 20 and three 10-pixel digits give (240 - 50 - 5) >> 1 = 92.
     */
    public static void paintMoneyText(Graphics g) {
	// MainCanvas.iDayCounter must be a valid index into Globals.iMoneyBonus.
	String strBonus = Globals.iMoneyBonus[MainCanvas.iDayCounter] + "";

	// The font must be selected before measuring, because iStepX below comes from it.
	setBitmapFont(3);
	int iPosX = (Defines.WIDTH - (iMoneyW + strBonus.length() * iStepX) - 5) >> 1;
	
	g.drawImage(imgMoney, iPosX, (Defines.HEIGHT - iMoneyH) >> 1, 0);
	drawFont(strBonus, iMoneyW + iPosX + 5, (Defines.HEIGHT - iCharHeight) >> 1, 0, g);

    }
    
    public static void paintGameOverText(Graphics g) {
	String str = "Really quit?";
	// Centres the fixed prompt using the shared font's width and height. An anchor of 0 is treated
	// as TOP | LEFT.
	int iPosX = (Defines.WIDTH - Fonts.font.stringWidth(str)) >> 1;
	int iPosY = (Defines.HEIGHT - Fonts.iFontHeight) >> 1;
	
	g.setFont(Fonts.font); 
	g.setColor(0xFFFF00);       
	g.drawString(str, iPosX, iPosY, 0); 

    }
    
    public static void paintSmallWindow(Graphics g) {	
	
	g.setClip(0,0,Defines.WIDTH,Defines.HEIGHT);
							
	// The window is half the screen height less 5, centred vertically. For example HEIGHT 320
	// gives iWinH 155 and iWindowY 82. Its width iMaxWindowWidth comes from loadMenuResources, and
	// paintWindow centres it horizontally.
	final int iWinH = (Defines.HEIGHT - 10) >> 1;
	final int iWindowY = (Defines.HEIGHT - iWinH) >> 1;
	Resources.paintWindow(iWindowY, Resources.iMaxWindowWidth, iWinH, g);	
    }        
}

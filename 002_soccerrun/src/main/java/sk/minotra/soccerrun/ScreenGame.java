/*
 * Runs one session of a side-scrolling runner on a Java ME Canvas. Each tick, update advances a
 * mode state machine; paint draws the same mode, and the key and pointer handlers switch modes or
 * drive the player. The world is vecMap, a row of Block columns that scrolls left by iFramePos
 * pixels. Each time a full tile width has passed, updateWorld drops column 0, moves every
 * decoration and hazard one tile left and calls generateBlock to append a column, so gaps and
 * buildings alternate. Collision checks mostly read columns 2 and 3, next to the player, and
 * pooled objects (bonuses, particles, lamp objects, chimneys) sit in fixed slot arrays where -9999
 * marks a free slot. Almost all state is static and outlives the instance, so the first update in
 * MODE_LOADING_RES loads resources and calls restartGame before play starts, and every later run
 * goes through restartGame again.
 */
package sk.minotra.soccerrun;

import java.lang.reflect.Array;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ScreenGame implements IScreen {

    /**
     * iSnow has 21 rows and the snow loops run from MAX_SNOWFLAKES down to 0 inclusive, so 21
     * flakes move and paint.
     */
    static final int MAX_SNOWFLAKES = 20;
    /**
     * Used here only to seed iProbabilityOfObstacle: 20 - 11 = 9 in the constructor and 20 - 12 =
     * 8 in restartGame. Building length comes from iDefaultBuildingLength instead.
     */
    static final int MAX_BUILDING_LENGTH = 20;
    /**
     * updateProbability counts playing ticks and, every 300 of them, lowers iProbabilityOfObstacle
     * by one down to a floor of 2.
     */
    static final int PROBABILITY_THRESHOLD = 300;
    static final int iThreshold = 5;
    static final int MAXIMUM_BONUS_INC = 100;

    /**
     * Each value selects a branch in update, paint and keyPressed. update has no branch for
     * MODE_CONFIRMATION, so the world is frozen there while paint draws the confirmation window
     * over it and keyPressed_confirm reads its keys.
     */
    static final int MODE_LOADING_RES = 0;
    static final int MODE_PLAYING = 1;
    static final int MODE_GAME_OVER = 2;
    static final int MODE_PAUSE = 3;
    static final int MODE_RECOVERY = 4;
    static final int MODE_WATER = 5;
    static final int MODE_CONFIRMATION = 6;
    static final int MODE_GET_NAME = 7;

    /**
     * Chooses how MODE_RECOVERY animates: RECOVERY_DEATH lifts the player with a bird sprite,
     * RECOVERY_CONTINUE lowers a hook on a rope.
     */
    static final int RECOVERY_DEATH = 0;
    static final int RECOVERY_CONTINUE = 1;

    /**
     * updateWorld adds iSpeed to a buffer and divides by bufferRatio, keeping the remainder, to
     * get whole pixels per tick. With ratio 9 and speed 40 the steps run 4, 4, 5 and so on, 40/9
     * on average. restartGame resets bufferRatio to DEFAULT_RATIO, and the start boost sets it to
     * 1 so the world then moves iSpeed pixels per tick.
     */
    static int DEFAULT_RATIO = 9;
    static int bufferRatio = DEFAULT_RATIO;

    /**
     * Columns still to emit for the current gap or building, counted down by generateBlock, and
     * the building height in tiles (0 for a gap).
     */
    int iBlockLength = 0,  iBlockHeight = 0;

    private int mode;
    private int iGameType;
    /**
     * iFramePos is the pixel offset into the leftmost tile, kept below TILE_SIZE_W by updateWorld;
     * every world x is drawn as x - iFramePos.
     */
    public static int iFramePos = 0, iFramePosFX = 0;
    public int startX,  startY;
    /**
     * Row of Block columns, index 0 at the left screen edge. generateInitialMap fills
     * Resources.iNbOfTilesInRow columns, and each column step removes one and appends one, so the
     * size stays the same. Many methods read elements 0 to 3 directly.
     */
    public static Vector vecMap = new Vector();

    /**
     * Text lines drawn by paintConfirmation (vecText) and paintGameOver (vecCont), each centred
     * per line.
     */
    private static Vector vecText = new Vector();
    private static Vector vecCont = new Vector();
    private static StringBuffer sbText = new StringBuffer();
    
    private long		    iTimeHolded = 0, iStartTime = 0;
    private boolean             bStartHolding = false;
    /**
     * iSelector is the highlighted game-over icon, 0 to 2; iSelectorX is the x at which the hand
     * is drawn for it.
     */
    private int                 iSelector = 0,iSelectorX = 0;
    
    int		iHandOffsetY = 0,		iHandInc = 1;    
    /**
     * Set by key or pointer presses in MODE_GET_NAME and handed to VKey.updateKeyboard on every
     * tick of that mode.
     */
    boolean bScrollLeft = false,  bScrollRight = false;

    /**
     * Part of iSpeed not yet turned into whole pixels; updateWorld keeps it below bufferRatio.
     */
    int objectSpeedBuffer = 0;
    int iCntBuff = 0;
    int iBuildingCnt = 0;
    /**
     * Stair positions are compared with the countdown iBlockLength, so they count columns
     * remaining in the building; -1 means no stairs. iStairsType is the pattern used on those
     * columns.
     */
    int iStairsPosX1 = -1, iStairsPosX2 = -1, iStairsType = 14;
    /**
     * Seat patterns for middle columns with an even (iColorSeats) or odd (iColorSeats2) remaining
     * count: getRandomUInt(4) added to 8 for style 0 or to 12 for style 2.
     */
    int iColorSeats = 0, iColorSeats2 = 0;
    /**
     * Only one entrance at a time: createEntrance refuses while bExistEntrance is set, and
     * updateEntrance clears it once the entrance is three tiles past the left edge.
     */
    int iEntranceX = 0, iEntranceY = 0;
    boolean bExistEntrance = false;

    /**
     * Ten slots of {type, x, y} for lamp objects placed over gaps. Every occupied slot draws
     * imgPlot; type 1 adds a bird image and type 2 an animated cat.
     */
    public static int iObjectCoor[][] = new int[10][3];
    /**
     * Five slots of {flag colour 0 or 1, x, y} for roof chimneys. iChimneyCnt makes checkObstacle
     * charge a hit once, and updateWorld zeroes it on every column step.
     */
    public static int iChimney[][] = new int[5][3], iChimneyCnt = 0;
    /**
     * Shared scratch blocks: helpBlock is reassigned from vecMap before each use, and blckInput
     * gets a fresh Block for every appended column.
     */
    static Block blckInput = new Block(), blckOutput = new Block(), helpBlock = new Block();
    /**
     * True when the next generateBlock call must start a new gap or building; generateBlock sets
     * it again when iBlockLength reaches 0.
     */
    static boolean bBlockPregenerated = true;

    /**
     * These seed iPlayerY; the collision code uses Resources.iPlayerH and Resources.iPlayerW
     * instead.
     */
    static int iPlayerH = 20;
    static int iPlayerW = 10;
    static int iPlayerH2, iPlayerW2;
    public static int iPlayerX, iPlayerY;
    static int iType = 1;
    /**
     * iPlayerJumpingY takes iPlayerY at class initialisation, when iPlayerY is still 0.
     */
    static int iJumpPosY = 0, iJumpInc = -5, iPlayerJumpingY = iPlayerY;
    static boolean bJumping = false;
    static boolean bRising = false, bFalling = false;

    /**
     * Box state: iBoxX is the box's pixel x, iBoxHlpX the columns left before raised columns
     * start, iBoxHlpW the raised columns left, and iBoxCnt the extra tiles (0 or 3) lifting the
     * next generated column. iBottomTileBoxType is the building style, which picks the box's
     * bottom tile frame.
     */
    static int iBoxX = 0, iBoxY = 0, iBoxW = 0, iBoxHlpW = 0,
            iBoxHlpX = 0, iBoxCnt = 0, iBackPosY = 0,
            iBottomTileBoxType = 0;
    /**
     * Vertical camera offset added to the y of almost everything drawn. updateScroll moves it
     * while the player is above the screen and eases it back to Resources.SCROLL_Y.
     */
    private static int iScrollY;
    static int SCROLL_DECREASE = 2;
    static boolean bBoxExist = false, bBoxJustCreated = false;

    /**
     * ibackgroundScrollInc counts ticks and iBackgroundScroll is half of it, so the parallax layer
     * moves 1 px every two ticks.
     */
    static int iBackgroundScroll = 0, ibackgroundScrollInc = 0;
    
    private static int iFallingTime = 0;
    static boolean bStopAnimation = false;
    static boolean bPlayerFalling = false;
    
    /**
     * Set when an icicle ends the run, when a water-tower fall ends it, or when a tower is hit
     * during recovery. checkGameOver ends the run once the player is a player height below the
     * screen with this set.
     */
    static boolean 	bPlayerHitObst = false;
    static int iBuildingStyle = 0;

    static int iCounter = 0, iAngle = 20, iStartLength = 0;

    private static boolean bPaint = true, bUpdate = false;
    private static int iPaintCounter = 0;
    private static String s1 = "null", s2 = "null", s3 = "null", s4 = "null";
    private Canvas canvas;

    private static int iRecoveryType = 0;
    private static boolean bTestScore = false;
    public static int iBestRun = 0;
    public static boolean bCheckScore = false;

    public static int iCounterPaint = 0;
    /**
     * Five slots of {live flag, x, y} for the sparkles left by a pickup; -9999 in column 0 marks a
     * free slot.
     */
    static int iParticles[][] = new int[5][3];

    static int		iPlayerPosition = 0;


    /**
     * World position of the single water tower. bWaterTowerExist blocks a second one until the
     * first is more than 6 tiles past the left edge.
     */
    static int	iWaterTowerPosX = 0,iWaterTowerPosY = 0;
    static int	iBottomTileType = 0;
    static boolean bWaterTowerExist = false;

    static int DEFAULT_ANGLE = 40;
    /**
     * ICICLE_FIRST_FRAME is the y step startIcicleLanding applies as it leaves frame 0; setRes
     * sets both values per screen size.
     */
    static int ICICLE_FIRST_FRAME = 3,		ICICLE_SECOND_FRAME = 6;
    /**
     * Starting and maximum iSpeed. updateWorld adds 1 every 5 columns run and caps it at
     * DEFAULT_MAX_SPEED, and checkObstacle never takes it below DEFAULT_SPEED.
     */
    static int	DEFAULT_SPEED = 40,		DEFAULT_MAX_SPEED = 91;
    /**
     * Computed once at class initialisation from the initial 91 and 40, giving 51 >> 2 = 12; later
     * changes made by setRes do not update it.
     */
    static final int GENERATING_BUILDING = (DEFAULT_MAX_SPEED - DEFAULT_SPEED) >> 2;
    /**
     * Pixels the icicle drops per tick in updateIcicle; setRes raises it on larger screens.
     */
    static int	ICICLE_FALL_INC = 12;
    /**
     * Base screen y of the balloon's bob; 0 unless setRes sets it for tall screens.
     */
    static int	BALLOON_Y = 0;
    /**
     * World speed in units of 1/bufferRatio pixel per tick.
     */
    static int iSpeed = 0;
    
    
    private static int iPosInArr = 0;
    private static boolean bGiftLeft = false;
    private static int iGiftType = 0, iGiftX = 0, iGiftY = 0;
    private static StringBuffer sbMeters = new StringBuffer();
    private static String strPersonalBest = "0";
    private static int iPersonalBest = 0;
    /**
     * iTotalRun counts columns scrolled, which is the distance in metres shown, scored and used to
     * scale difficulty.
     */
    static int iTotalRun = 0, iTotalGift = 0, iTotalScore = 0;
    static int iCatFrame = 0, iCatCount = 0;

    static boolean bBirdy = false;
    /**
     * Decorative bird crossing the sky, drawn at screen coordinates without iFramePos or iScrollY.
     */
    static int 	iBirdyX = 30, iBirdyY = 40, iBirdyFrame = 0;
    
    /**
     * bIcicle true means no icicle is active, so generateIcicle may place one; bIcicleisObstacle
     * turns true once it has landed.
     */
    static boolean	bIcicle = true;
    static boolean	bIcicleisObstacle = false;
    /**
     * Tile column of the icicle, counted down by one per column step.
     */
    static int	iIcicleGrid = 0;
    static int	iIcicleFrame = 0,		iIciclePosX=-20,	iIciclePosY=-20;
    /**
     * Screen y of the roof the icicle lands on.
     */
    static int	iIcicleGroundPosY = 0;
    /**
     * Base building length in columns. setBuildingLength ties it to iSpeed, and generateBlock adds
     * getRandomUInt(5) to it.
     */
    static int 	iDefaultBuildingLength = 11;

    static int iGCCnt = 0;
    static boolean bRepaintBack = true;

    /**
     * Icicle hitbox corner in screen coordinates, refreshed by updateCollisionPoint; iPX2 and iPY2
     * hold the player point tested against it.
     */
    static int	iObstacleRightX = 1000;
    static int	iObstacleRightY = 1000;
    static int	iObstacleRightW = 0;
    static int	iObstacleRightH = 0;
    static int 	iPX2=0, iPY2=0;

    /**
     * Four bonus slots of {type, x, y, grid column, grid row, ...}; type -9999 frees a slot. Types
     * 0 to 2 draw the gift sprite, 3 and 4 the loot sprite, and 5 and 6 the two coin images.
     * iBonusY is a shared bob offset from -3 to 3.
     */
    static int iBonuses[][] = new int[4][7], iBonusY = 0, iBonusInc = 1, iWinDiffY = 0;
    static int	iOldState = 0,			iNewState = 0;
    /**
     * Chimney odds in generateObstacle are iProbabilityOfObstacle out of 14 (8 of 14 after
     * restartGame), falling to 2 of 14 as updateProbability lowers it.
     */
    static int iProbabilityOfObstacle = 9, iProbabilityCounter = 0;

    static boolean bGrafitExist = false;

    /**
     * Half screen width and height, set when resources load. iLastBlockH is the height in tiles of
     * the last building and places loot over the following gap.
     */
    static int WIDTH2 = 0, HEIGHT2 = 0, iLastBlockH = 0;
    /**
     * Flight and recovery counters. iFlyCounter counts columns since a rogalo or balloon takeoff,
     * and iRecoveryPos is the player y during recovery. iBirdDiffX is the bird's drift after
     * letting go, iWait and iFallInc time and speed up a fall, and iEndFly counts columns scrolled
     * in recovery.
     */
    static int 	iFlyCounter = 0, iBackupLength = 0,
            iRecoveryPos = 0,
            iBirdFrame = 0,		iBirdInc = 1,
            iBirdDiffX = 0,
            iWait = 0,			iFallInc = 0,
            iEndFly = 0;

    /**
     * restartGame resets this to 2, so each death recovery starts its lift from rest.
     */
    static int	iBirdRiseInc = 2;
    /**
     * Hook y and direction: state 1 lowers the hook, state 0 raises hook and player together.
     */
    static int	iHookY = 0,
            iHookState = 1;

    /**
     * Recoveries still allowed this run; restartGame sets 1 and callRecoveryMode takes one per
     * call.
     */
    static int	icountOfRec = 1;
    /**
     * Lives left this run, copied from Globals.iNumbersOfLife at restart and lowered by icicle
     * hits. callGameOver reads it to decide whether the extra-life item is used up.
     */
    private static int	iPlayerLifes = 0;
    /**
     * Start boost: the player is held on roofs, and chimneys, boxes, towers, icicles and the
     * rogalo are not generated. The wall check is skipped. updateStartPunch ends it past
     * Globals.MAX_PUNCH metres.
     */
    static boolean	bStartPunch = false;

    /**
     * 21 flakes of {x, y, fall speed}, all in screen coordinates.
     */
    static int iSnow[][] = new int[21][3];
    /**
     * Coin count text, rebuilt whenever Globals.iMoney changes rather than on each paint.
     */
    private static StringBuffer sbCoins = new StringBuffer();


    private static int iPlayer = 0;
    /**
     * Balloon position in screen coordinates; iBalloonX at or below -49 means it is parked and may
     * respawn.
     */
    private static int 	iBalloonX = 50,			iBalloonY = 0;
    private static int	iBalloonSpeed = 1,		iBalloonAngle = 0;
    private static boolean	bBalloonPicked = false,	bBalloonLeft = false;

    /**
     * Antenna and rogalo x values around -100 mean parked off screen.
     */
    private static int	iAntennaX = -100,	iAntennaY = 0;
    private static int	iRogaloX = -50,		iRogaloY = 0;
    public static boolean	bStartAnimation = false;
    static int	iFlagFrame = 0,			iFlagFrameInc = 1;

    /**
     * -1000 after restart parks the rail so createRail can place the next one.
     */
    static int	iRailX = -1000,			iRailY = 0;

    
    /**
     * Death recovery lifts the player until y reaches RECOVERY_MAX_Y and lets the world scroll
     * again once y is above RECOVERY_MIN_Y. The bird offsets shift its sprite per screen size.
     */
    static int	RECOVERY_MIN_Y = 80,	RECOVERY_MAX_Y = 30,
    RECOVERY_BIRD_Y = 0,	RECOVERY_BIRD_X = 0;
    /**
     * Pixels the world moves this tick. updateWorld derives it from iSpeed, except in recovery and
     * while a rogalo is held, when recovery and updateRogalo set it directly.
     */
    static int updateSpeedInc = 0;
    /**
     * An icicle landing sets bEarthQuake; earthQuake then shakes the world by a random
     * iEarthQuakeY for 16 paints.
     */
    static int iCounterEq = 0, iEarthQuakeY = 0;
    static boolean bEarthQuake = false;

    /**
     * Fan decoration: iFanType picks one of three sprites and iFanFrame cycles 0 to 5. iFanPosX at
     * or below -200 means parked.
     */
    static int	iFanType = 0,
            iFanPosX = 20, iFanPosY = 20,
            iFanFrame = 0;


    /**
     * Set after the active icicle has hit once so it cannot hit again; generateIcicle and
     * restartGame clear it.
     */
    public static boolean bSafeIsHit = false;


    /**
     * Name typed on the virtual keyboard, at most 8 characters.
     */
    private static StringBuffer sbName = new StringBuffer();

    /**
     * Resets part of the static game state and selects MODE_LOADING_RES. Resources, music and the
     * map come on the first update, which also calls restartGame. The stored personal best is read
     * here so the HUD can show it from the first frame.
     */
    ScreenGame(Canvas canvas, int iPlayer) {
        Debug.traceIn("> ScreenGame.ScreenGame()");
        //instanciation of some parameters
        this.canvas = canvas;
        this.iPlayer = iPlayer;
        bBlockPregenerated = true;
        bStopAnimation = false;
        bJumping = false;
        bPlayerHitObst = false;
        iType = 1;
        iTotalRun = 0;
        iTotalGift = 0;
        iFramePos = 0;
        iJumpPosY = 0;
        iIciclePosX = -20;
        iIciclePosY = -40;

        bIcicleisObstacle = false;
        bPlayerHitObst = false;
        bIcicle = true;
        iStartLength = 0;
        iPosInArr = 0;
        iScrollY = Resources.SCROLL_Y;
        iPlayerX = Resources.TILE_SIZE_W;
        iPlayerY = Defines.HEIGHT - Resources.TILE_SIZE_H * 5 - iPlayerH;

        iBackgroundScroll = 0;
        ibackgroundScrollInc = 0;
        // 9 here; restartGame later sets 8.
        iProbabilityOfObstacle = MAX_BUILDING_LENGTH - 11;
        iProbabilityCounter = 0;
        // The coin text is otherwise rebuilt only when money changes, so it is seeded here.
        sbCoins.setLength(0);
        sbCoins.append(Globals.iMoney);
        mode = MODE_LOADING_RES;
        // Any exception while loading the contest data is swallowed, so the game screen still
        // opens.
        try {
            MainCanvas.loadContest();
        } catch (Exception ex) {
        }
        iPersonalBest = state.loadScore();
        strPersonalBest = "" + iPersonalBest;
        Debug.traceOut("< ScreenGame.ScreenGame()");
    }

    public void jump() {
    }

    public int getActualMode() {
        return mode;
    }

    public String getActualModeName() {
        return "Screen game";
    }

    /**
     * Advances one tick of the current mode. In MODE_PLAYING the order matters: the jump angle and
     * wall check run before GamePlayer.update moves the player. The icicle hit point is taken
     * before updateWorld scrolls, and the hole, edge and roof tests then read columns 2 and 3 of
     * the scrolled map.
     */
    public void update(long tick) {
        switch (mode) {
            case MODE_LOADING_RES:
                // Resources must load before restartGame, which reads tile sizes, the column count
                // and imgSky.
                Resources.loadGameResources(iPlayer);
                XX.soundManager.Stop();
                XX.soundManager.SetSoundOn(true);
                if(Settings.bMusic){
                    XX.soundManager.Stop();
                    XX.soundManager.Play(XX.MUSIC_GAME_ID, -1);
                }
                WIDTH2 = (Defines.WIDTH >> 1);
                HEIGHT2 = (Defines.HEIGHT >> 1);
                restartGame();
                mode = MODE_PLAYING;
                canvas.repaint();
                break;
            case MODE_PLAYING:
                animateBackground();

                adjustingJumpAttributes();
                isPlayerInCollisionWithWall();
                GamePlayer.update();
                updateCollisionPoint();
                updateWorld();

                // A gap under the player or a roof lower than the player each start a fall; both
                // calls may run in the same tick.
                if (testingHole()) {
                    GamePlayer.fall();
                }
                if (testingEOB()) {
                    GamePlayer.fall();
                }
                // While rising, a roof above the player's y sends the player back to running at
                // iBackPosY, the y saved when the jump began.
                if (testingRoof()) {
                    continueRunning();
                }
                // During the start boost the player is pinned to the top of column 3 whenever it
                // is a building, so it rides over roofs without jumping; over a gap it is left
                // alone.
                if (bStartPunch) {
                    helpBlock = (Block) vecMap.elementAt(3);
                    if (helpBlock.getType() != 0) {
                        GamePlayer.setPosY(helpBlock.getRealHeight() - Resources.iPlayerH);
                    }
                }

                // checkGameOver may switch to recovery or game over here, but the updates after it
                // still run for the rest of this tick.
                checkWaterTowerCollision();
                checkObstacle();
                checkGameOver();
                generateBirdy();
                updateBirdy();
                updateIcicle();
                takeLoot();
                updateScroll();
                updateProbability();
                updateShadow();
                updateRogalo();
                updateSnow();
                updateStartPunch();
                generateBalloon();
                updateBalloon();
                updateFlag();

                updateFan();

                callSystemGC();
                canvas.repaint();
                break;

            case MODE_GAME_OVER:
                // iHandOffsetY swings between -6 and 6 and is painted at half that, so the hand moves 3
                // px each way.
                if (Math.abs(iHandOffsetY += iHandInc) >= 6) {
			iHandInc *= -1;
            }
                canvas.repaint();
                break;

            case MODE_PAUSE:
                canvas.repaint();
                break;
            // The world keeps scrolling with the updateSpeedInc set below, because updateWorld
            // does not recompute it in this mode.
            case MODE_RECOVERY:
                updateWorld();
                updateBirdy();
                updateSnow();
                // Death recovery: the bird lifts the player with a fixed scroll step of 30 and
                // speed forced to 10. The lift accelerates, because iBirdRiseInc >> 3 is 0 for
                // its first six values (2..7) and 1 for the next eight.
                if (iRecoveryType == RECOVERY_DEATH) {
                    iSpeed = 10;
                    iDefaultBuildingLength = 12;

                    // Rising phase, while iRecoveryPos is still greater (lower on screen) than
                    // RECOVERY_MAX_Y and the bird holds on. The world stays still until the player
                    // is above RECOVERY_MIN_Y; with 80 and 30 scrolling resumes below y 80 and the
                    // lift stops at 30.
                    if ((iRecoveryPos > RECOVERY_MAX_Y) && (iBirdDiffX == 0)) {
                        iRecoveryPos -= (iBirdRiseInc >> 3);
                        iBirdRiseInc++;
                        GamePlayer.setPosY(iRecoveryPos);
                        updateSpeedInc = 30;

                        if (iRecoveryPos < RECOVERY_MIN_Y) {
                            bStopAnimation = false;
                        }
                    } else if (iBirdDiffX == 0) {
                        bStopAnimation = false;
                    }
                    // bPlayerHitObst is cleared each tick so it reflects only this tick's tower
                    // check; a hit makes the bird let go.
                    bPlayerHitObst = false;
                    checkWaterTowerCollision();
                    if (!bPlayerHitObst) {
                        // Unless a tower hit pushed the player, its y follows the wing beat:
                        // iBirdFrame 0 to 11 adds 0 to 5 px.
                        GamePlayer.setPosY(iRecoveryPos + (iBirdFrame >> 1));
                    }
                    if (bPlayerHitObst) {
                        bStopAnimation = true;
                        if (iBirdDiffX == 0) {
                            iBirdDiffX = 1;
                        }
                    }
                    // After letting go the bird drifts 10 px right per tick. After 10 ticks the
                    // player falls with step iFallInc >> 1 (0, 0, 1, 1, 2, ...), and the run ends
                    // below the screen.
                    if (iBirdDiffX != 0) {
                        iBirdDiffX += 10;
                        iWait++;
                        if (iWait >= 10) {
                            GamePlayer.setPosY(iRecoveryPos += iFallInc >> 1);
                            iFallInc++;
                            if (GamePlayer.getPlayerYCoor() > Defines.HEIGHT + Resources.iPlayerH) {
                                callGameOver(iTotalRun);
                            }
                        }
                    }
                }
                // Continue recovery: the hook drops 6 px per tick until it reaches the player's y,
                // then hook and player rise 4 px per tick. The world scrolls again once the player
                // is above the hook image's height.
                if (iRecoveryType == RECOVERY_CONTINUE) {
                    if (iHookState == 1) {
                        iHookY += 6;
                    }
                    if (iHookState == 0) {
                        iHookY -= 4;
                    }
                    if (iHookY >= GamePlayer.getPlayerYCoor()) {
                        iHookState = 0;
                    }
                    if (iHookState == 0) {
                        iRecoveryPos -= 4;
                        GamePlayer.setPosY(iRecoveryPos);
                        if (iRecoveryPos < Resources.imgHook.getHeight()) {
                            bStopAnimation = false;
                        }
                    }
                    // Play resumes only where canBeDrop finds a roof beyond two gap columns; until
                    // then the player keeps hanging.
                    if (canBeDrop()) {
                        GamePlayer.setState(GamePlayer.STATE_RUN);
                        GamePlayer.fall();
                        mode = MODE_PLAYING;
                    }
                }

                // Wing beat counter bouncing between 0 and 11, drawn at a quarter as frames 0 to
                // 2.
                iBirdFrame += iBirdInc;
                if ((iBirdFrame >= 11) || (iBirdFrame <= 0)) {
                    iBirdInc *= -1;
                }
                canvas.repaint();
                break;
            case MODE_WATER:
                updatePlayerHitWaterTower();
                canvas.repaint();
                break;
            case MODE_GET_NAME:
                VKey.updateKeyboard(bScrollLeft, bScrollRight);
                canvas.repaint();
                break;
        }
    }

    //******************************************************************************

    public void createRail(int x, int y) {
        // Accepts a new rail only after the last one is more than four rail widths off the left
        // edge, so at most one rail exists.
        if (iRailX <= (Resources.iRailW * -4)) {
            iRailX = x;
            iRailY = y;
        }
    }

    public void updateRail() {
        // Moves the rail one tile per column step until it is parked beyond four rail widths to
        // the left.
        if (iRailX >= (Resources.iRailW * -4)) {
            iRailX -= Resources.TILE_SIZE_W;
        }
    }

    /**
     * Starts the knocked-off sequence: scrolling stops, the player's y minus its height is saved,
     * and MODE_WATER lets updatePlayerHitWaterTower animate the fall. bStartAnimation also
     * disables checkWaterTowerCollision and stays set until restartGame.
     */
    public void playerHitTower() {
        bStartAnimation = true;
        iWait = 0;
        iFallInc = 0;
        bStopAnimation = true;
        iPlayerPosition = GamePlayer.getPlayerYCoor() - Resources.iPlayerH;
        mode = MODE_WATER;
    }

    /**
     * Waits 7 ticks, then drops the player with a growing step iFallInc >> 1. The run ends once
     * the player's y passes iPlayerH below the screen.
     */
    public void updatePlayerHitWaterTower() {
        if (bStartAnimation) {
            iWait++;
            if (iWait >= 7) {
                GamePlayer.setPosY(iPlayerPosition += (iFallInc >> 1));
                iFallInc++;
                if (GamePlayer.getPlayerYCoor() > Defines.HEIGHT + Resources.iPlayerH) {
                    bPlayerHitObst = true;
                    callGameOver(iTotalRun);
                }
            }
        }
    }

    //******************************************************************************

    public void updateStartPunch() {
        // Ends the start boost once the run passes Globals.MAX_PUNCH metres and canBeDrop finds a
        // landing roof. bufferRatio returns to DEFAULT_RATIO, so speed returns to its normal
        // scale.
        if (bStartPunch) {
            if (iTotalRun > Globals.MAX_PUNCH) {
                if (canBeDrop()) {
                    bufferRatio = DEFAULT_RATIO;
                    bStartPunch = false;
                    GamePlayer.punch(false);
                }
            }
        }
    }


    //******************************************************************************

    public void updateShadow() {
        // Checks column 2 while the player is in the air. Over a building whose top is at least
        // one tile above playerY + iPlayerH, the player is reset onto that roof, with its shadow
        // hidden for patterns above 2. Over a gap whose height value is above that point, the
        // player falls and scrolling stops.
        helpBlock = (Block) vecMap.elementAt(2);
        int type0 = helpBlock.getType();
        if (GamePlayer.playerIsJumping()) {
            if (type0 != 0) {
                if (helpBlock.getRealHeight() <= ((GamePlayer.getPlayerYCoor() + Resources.iPlayerH) - Resources.TILE_SIZE_H)) {
                    GamePlayer.initPlayer(Resources.TILE_SIZE_W, helpBlock.getRealHeight() - Resources.iPlayerH);
                    if (helpBlock.getPattern() > 2) {
                        GamePlayer.setShadowVisibility(false);
                    } else {
                        GamePlayer.setShadowVisibility(true);
                    }
                }
            }
            if (type0 == 0) {
                if (helpBlock.getRealHeight() < (GamePlayer.getPlayerYCoor() + Resources.iPlayerH)) {
                    GamePlayer.fall();
                    bStopAnimation = true;
                }
            }
        }
    }

    //******************************************************************************


    public void updateWorld() {
        // Scrolls by updateSpeedInc. Each time a tile width has passed it does one column step:
        // drop column 0, count a metre, maybe raise speed, shift objects and append a column. With
        // a 16 px tile, iFramePos 14 plus a step of 5 gives 19, which becomes 3 with one step. A
        // step of two tiles or more still runs only one column step.
        if (!bStopAnimation) {
            // Recovery and a held rogalo set updateSpeedInc themselves, so it is not recomputed
            // from iSpeed then.
            if ((mode != MODE_RECOVERY) && (!Globals.bPickRogalo)) {
                objectSpeedBuffer += iSpeed;
                updateSpeedInc = objectSpeedBuffer / bufferRatio;
                objectSpeedBuffer = objectSpeedBuffer % bufferRatio;
            }
            if ((iFramePos += updateSpeedInc) >= Resources.TILE_SIZE_W) {
                iFramePos %= Resources.TILE_SIZE_W;
                vecMap.removeElementAt(0);
                if (mode == MODE_RECOVERY) {
                    iEndFly++;
                }
                iTotalRun++;
                iFlyCounter++;
                // The distance text is rebuilt once per metre here rather than on every paint.
                sbMeters.setLength(0);
                sbMeters.append(Integer.toString(iTotalRun));
                sbMeters.append("m");

                //CHECK MAX SPEED
                if (GamePlayer.getPlayerState() == GamePlayer.STATE_RUN) {
                    iStartLength++;
                    if ((iStartLength % 5 == 0) && (!bStartPunch)) {
                        iSpeed++;

                        if (iSpeed >= DEFAULT_MAX_SPEED) {
                            iSpeed = DEFAULT_MAX_SPEED;
                        }
                        setBuildingLength();
                    }
                }
                // These updaters and the subtractions below move each object one tile left per
                // column step, keeping it aligned with the columns it was placed on.
                updateBonuses();
                updateParticles();
                updateBox();
                updateWaterTower();
                updateAntenna();
                updateRogaloPos();
                updateEntrance();
                updateRail();
                updateFanMove();

                iRogaloX -= Resources.TILE_SIZE_W;
                iAntennaX -= Resources.TILE_SIZE_W;
                iIciclePosX -= Resources.TILE_SIZE_W;
                iEntranceX -= Resources.TILE_SIZE_W;

                //Other objects movement
                iIcicleGrid--;
                // Once the icicle is a tile past the left edge it stops being an obstacle and a
                // new one may be generated.
                if (iIciclePosX < -Resources.TILE_SIZE_W) {
                    bIcicleisObstacle = false;
                    bIcicle = true;
                }
                // Lamp objects are freed 8 tiles past the left edge and chimneys 2 tiles past it.
                // iChimneyCnt is zeroed so a chimney under the player can charge its penalty
                // again.
                for (int i = 0; i < 10; i++) {
                    iObjectCoor[i][1] -= Resources.TILE_SIZE_W;
                    if (iObjectCoor[i][1] < -(Resources.TILE_SIZE_W << 3)) {
                        iObjectCoor[i][0] = -9999;
                    }
                    if ((i < 5)) {
                        iChimney[i][1] -= Resources.TILE_SIZE_W;
                        if (iChimney[i][1] < -(Resources.TILE_SIZE_W << 1)) {
                            iChimney[i][0] = -9999;
                        }
                        iChimneyCnt = 0;
                    }
                }
                //**************************
                generateBlock();
            }
        }
    }

    /**
     * Maps speed to building length: 40 gives 10 columns, 61 gives 13, and the cap 91 gives 51 / 7
     * + 10 = 17.
     */
    public void setBuildingLength() {
        iDefaultBuildingLength = ((iSpeed - DEFAULT_SPEED) / 7) + 10;
    }

    /**
     * While the jump key is held the angle grows 2 per tick from the 20 set on press, capped at
     * DEFAULT_ANGLE; reaching 40 takes 10 ticks. iCounter resets on reaching 1, so the step
     * happens every tick.
     */
    public void adjustingJumpAttributes() {
        if (bStartHolding) {
            iCounter++;
            if (iCounter == 1) {
                iCounter = 0;
                iAngle += 2;
                if (iAngle > DEFAULT_ANGLE) {
                    iAngle = DEFAULT_ANGLE;
                }
            }
            GamePlayer.setJumpProperties(iAngle);
        }
    }

    /**
     * When the scroll passes the layer width the counter restarts from the overshoot: with width
     * 240, counter 482 gives scroll 241, so the counter becomes 1.
     */
    public void animateBackground() {
        if (!bStopAnimation) {
            ibackgroundScrollInc++;
            iBackgroundScroll = (ibackgroundScrollInc >> 1);

            //WRAP THE PARALLAX SCROLL
            if (Resources.iBackParalaxW - iBackgroundScroll < 0) {
                ibackgroundScrollInc = Math.abs(Resources.iBackParalaxW - iBackgroundScroll);
            }
        }
    }

    static final void callSystemGC() {
    }

    /**
     * Edge test. Once a quarter tile has scrolled, or at any phase during the boost, it checks
     * columns 3 and 2. A top there with a larger y than the player's means the roof drops away,
     * and update makes the player fall.
     */
    public boolean testingEOB() {
        boolean hit = false;

        if (bStartPunch || iFramePos >= (Resources.TILE_SIZE_W >> 2)) {
            Block block = (Block) vecMap.elementAt(3);
            if (block.getRealHeight() > GamePlayer.getPlayerYCoor()) {
                hit = true;
            } else {
                Block block1 = (Block) vecMap.elementAt(2);
                if (block1.getRealHeight() > GamePlayer.getPlayerYCoor()) {
                    hit = true;
                }
            }
        }
        return hit;
    }

    /**
     * Picks the column under the player by scroll phase: past half a tile it tests column 3,
     * otherwise column 2. With a 16 px tile, iFramePos 9 tests column 3 and 8 tests column 2.
     * Below 8 nothing is tested unless the boost is on.
     */
    public boolean testingHole() {
        boolean hit = false;

        if (bStartPunch || iFramePos >= (Resources.TILE_SIZE_W >> 1)) {
            if (iFramePos > (Resources.TILE_SIZE_W >> 1)) {
                Block block = (Block) vecMap.elementAt(3);
                if (block.getType() == 0) {
                    hit = true;
                }
            } else {
                Block block = (Block) vecMap.elementAt(2);
                if (block.getType() == 0) {
                    hit = true;
                }
            }
        }
        return hit;
    }

    /**
     * Only while rising: a top in column 3 or 2 above the player's y (smaller y) counts as hitting
     * that roof.
     */
    public boolean testingRoof() {
        if (GamePlayer.playerIsJumpingUp()) {
            Block block = (Block) vecMap.elementAt(3);
            if (block.getRealHeight() < GamePlayer.getPlayerYCoor()) {
                return true;
            }
            Block block1 = (Block) vecMap.elementAt(2);
            if (block1.getRealHeight() < GamePlayer.getPlayerYCoor()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when columns 0 and 1 are gaps and column 2 is a building whose top is at or below the
     * player's feet (getRealPosY + iPlayerH). Flights, the boost and the hook end only over such a
     * roof.
     */
    public boolean canBeDrop() {
        Block block = (Block) vecMap.elementAt(0);
        if (block.getType() == 0) {
            Block block1 = (Block) vecMap.elementAt(1);
            if (block1.getType() == 0) {
                Block block2 = (Block) vecMap.elementAt(2);
                if (block2.getType() != 0) {
                    if (block2.getRealHeight() >= ((GamePlayer.getRealPosY() + Resources.iPlayerH))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void continueRunning() {
        GamePlayer.continueRun(iBackPosY);
    }

    /**
     * A press while running starts the hold that adjustingJumpAttributes grows from angle 20; the
     * Keys flags themselves are read by the per-mode handlers.
     */
    public void keyPressed(int keyCode) {
        switch (mode) {
            case MODE_PLAYING:
                if (GamePlayer.getPlayerState() == GamePlayer.STATE_RUN) {
                    bStartHolding = true;
                    iTimeHolded = 0;
                    iAngle = 20;
                    GamePlayer.setJumpProperties(iAngle);
                }
                keyPressed_game();
                break;
            case MODE_GAME_OVER:
                keyPressed_gameover();
                break;
            case MODE_PAUSE:
                keyPressed_pause();
                break;
            case MODE_CONFIRMATION:
                keyPressed_confirm();
                break;
            case MODE_GET_NAME:
                keyPressedName();
                break;
        }
    }

    /**
     * Releasing any key ends the jump hold during play.
     */
    public void keyReleased(int keyCode) {
        switch (mode) {
            case MODE_PLAYING:
                bStartHolding = false;
                break;
            case MODE_GET_NAME:
                VKey.keyReleased();
                break;
        }
    }

    /**
     * Pauses only from MODE_PLAYING but stops the sound in every mode; keyPressed_pause restarts
     * the music.
     */
    public void invokeGameMenu(){
        if(mode == MODE_PLAYING){
            mode = MODE_PAUSE;
        }
        XX.soundManager.Stop();
        canvas.repaint();
    }

    /**
     * Every in-game mode draws the world first and then its overlay; name entry draws only the
     * menu background and keyboard.
     */
    public void paint(Graphics g) {
        switch (mode) {
            case MODE_LOADING_RES:
                Resources.paintLoadingScreen(g);
                break;
            case MODE_PLAYING:
                paintGame(g);
                Resources.paintPauseButton(g);
                break;
            case MODE_GAME_OVER:
                paintGame(g);
                paintGameOver(g);
                break;
            case MODE_PAUSE:
                paintGame(g);
                paintPause(g);
                break;
            case MODE_RECOVERY:
                paintGame(g);
                break;
            case MODE_WATER:
                paintGame(g);
                break;
            case MODE_CONFIRMATION:
                paintGame(g);
                paintConfirmation(g);
                break;
            case MODE_GET_NAME:
                Resources.paintBackground(g);
                paintSetName(g);
                break;
        }
        
    }

    /**
     * Lays out a window half of (HEIGHT - 10), centred vertically. Shift binds looser than minus,
     * so HEIGHT - 10 >> 1 is (HEIGHT - 10) / 2: with HEIGHT 320 the window is 155 high at y 82.
     */
    public void paintSetName(Graphics g) {
        g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
        int iGameOverH = Defines.HEIGHT - 10 >> 1;
        int iGameOverPosY = Defines.HEIGHT - iGameOverH >> 1;
        Resources.paintWindow(iGameOverPosY, Resources.iMaxWindowWidth, iGameOverH,g);

        g.setColor(0xffff00);
        String strTxt = XX.texts.getHashedString("SC_ENTER_NAME");
        // The whole difference is halved and reduces to (iGameOverH - 65 + font height) >> 1. With
        // the numbers above and a 16 px font that is (155 - 65 + 16) >> 1 = 53, so the name goes
        // at y 82 + 53.
        int iNamePosY = iGameOverPosY + iGameOverH - 40 - (iGameOverPosY + 25 - Fonts.font.getHeight()) >> 1;
        g.drawString(sbName.toString(), Defines.WIDTH - Fonts.fontMedium.stringWidth(sbName.toString()) >> 1, iGameOverPosY + iNamePosY, 0);
        g.drawString(strTxt, Defines.WIDTH - Fonts.fontMedium.stringWidth(strTxt) >> 1, iGameOverPosY + 5, 0);
        // The keyboard sits 40 px above the window bottom, below the typed name.
        VKey.setPosition(iGameOverPosY + iGameOverH - 40);
        VKey.paint(g);

        g.drawImage(Resources.imgIcon11, Defines.WIDTH - 5 - Resources.imgIcon8.getWidth(), Defines.HEIGHT - 5 - Resources.imgIcon8.getHeight(), 0);
    }

     /**
      * Centres the vecText lines vertically in a window that leaves room for the two bottom icons,
      * each line centred horizontally in the current font.
      */
     public void paintConfirmation(Graphics g) {
        int iMaxWindowHeight = Defines.HEIGHT - 15 - Resources.imgIcon8.getHeight();
        Resources.paintWindow(5, Resources.iMaxWindowWidth, iMaxWindowHeight,g);

        g.drawImage(Resources.imgIcon11, Defines.WIDTH - 5 - Resources.imgIcon12.getWidth(), Defines.HEIGHT - 5 - Resources.imgIcon12.getHeight(), 0);
        g.drawImage(Resources.imgIcon12, 5, Defines.HEIGHT - 5 - Resources.imgIcon11.getHeight(), 0);

        int vecTextPosY = iMaxWindowHeight - vecText.size() * Fonts.font.getHeight() >> 1;
        int iPosX, iSize = vecText.size();
        g.setColor(0xffff00);

        for (int i = 0; i < iSize; i++) {
             String str = vecText.elementAt(i).toString();
             iPosX = (Defines.WIDTH - g.getFont().stringWidth(str)) >> 1;
             g.drawString(str, iPosX, vecTextPosY + 5 + (g.getFont().getHeight() * i), 0);
        }        
    }

    /**
     * The bird frame is iBirdFrame >> 2 (0 to 2), and the bird sits left of and above the player,
     * shifted by its drift and the per-screen offsets. For the hook, a 4 px rope is filled from
     * the screen top down to the hook's y.
     */
    public void paintRecovery(Graphics g) {
        if (mode == MODE_RECOVERY) {
            g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
            if (iRecoveryType != RECOVERY_CONTINUE) {
                Resources.sprBirdRec.setFrame(iBirdFrame >> 2);
                Resources.sprBirdRec.setPosition(GamePlayer.getPlayerXCoor() - 35 + iBirdDiffX + RECOVERY_BIRD_X, GamePlayer.getPlayerYCoor() - 30 + RECOVERY_BIRD_Y);
                Resources.sprBirdRec.paint(g);
            } else {
                g.drawImage(Resources.imgHook, GamePlayer.getPlayerXCoor() - Resources.iPlayerW + Resources.imgHook.getWidth() + 2, iHookY, 0);
                g.setColor(0x5c0910);
                g.fillRect(GamePlayer.getPlayerXCoor() - Resources.iPlayerW + Resources.imgHook.getWidth() + 5, 0, 4, iHookY);
            }
        }
    }

    public void paintGameLoading(Graphics g){
        g.setColor(0);
	g.fillRect(0, 0, Defines.WIDTH, Defines.HEIGHT);
	Resources.paintLoading(g);
    }

    /**
     * Runs from paint. The shake lasts while iCounterEq counts 0..15, each call picking a random
     * offset; the world is back at offset 0 when it ends.
     */
    public void earthQuake(){
        if(bEarthQuake){
         iEarthQuakeY = Common.getRandomInt(3);
         iCounterEq++;
         if(iCounterEq > 15){
            bEarthQuake = false;
            iEarthQuakeY = 0;
         }
        }
    }
    /**
     * Draws back to front with the camera offset iScrollY plus the quake offset. earthQuake runs
     * here, so the shake counts paints, not ticks. The HUD, particles, rail and fan come last,
     * with the full clip.
     */
    public void paintGame(Graphics g) {
        paintSky(g);
        paintParalax(g);
        earthQuake();
        paintBirdy(g);
        restoreClip(g);

        paintBonus(iScrollY + iEarthQuakeY, g);
        paintParticles(iScrollY + iEarthQuakeY, g);
        paintObjects(iScrollY + iEarthQuakeY, g);
        paintBuildings(iScrollY + iEarthQuakeY, g);
        paintEntrance(iScrollY + iEarthQuakeY, g);
        paintBalloon(g);
        paintAntenna(iScrollY + iEarthQuakeY, g);
        GamePlayer.paint(iScrollY + iEarthQuakeY, g);
        paintRecovery(g);
        paintRogalo(g);

        paintBox((iBoxX - iFramePos), (iBoxY + iScrollY + iEarthQuakeY), iBoxW, g);

        paintWaterTower(iScrollY + iEarthQuakeY, g);
        
        restoreHalfClip(iScrollY + iEarthQuakeY, g);

        paintChimney(iScrollY + iEarthQuakeY, g);
        paintIcicle(iScrollY + iEarthQuakeY, g);
        paintSnow(g);
        paintMoney(g);
        paintMeters(g);
        paintPersonalBest(g);

        g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
        Particles.paintParticles(g);

        g.drawImage(Resources.imgRail, iRailX - iFramePos, iRailY + iScrollY + iEarthQuakeY, 0);
        // The fan frame is iFanFrame >> 1, giving 0 to 2; an iFanType other than 0, 1 or 2 draws
        // no fan.
        if(iFanType == 0){
            Resources.sprFan1.setFrame(iFanFrame >> 1);
            Resources.sprFan1.setPosition((iFanPosX - iFramePos),iFanPosY + iScrollY+iEarthQuakeY);
            Resources.sprFan1.paint(g);
        }
        if(iFanType == 1){
            Resources.sprFan2.setFrame(iFanFrame >> 1);
            Resources.sprFan2.setPosition((iFanPosX - iFramePos),iFanPosY + iScrollY+iEarthQuakeY);
            Resources.sprFan2.paint(g);
        }
        if(iFanType == 2){
            Resources.sprFan3.setFrame(iFanFrame >> 1);
            Resources.sprFan3.setPosition((iFanPosX - iFramePos),iFanPosY + iScrollY+iEarthQuakeY);
            Resources.sprFan3.paint(g);
        }
    }

    //******************************************************************************

    public static void updateFanMove(){
        // Moves the fan one tile left per column step until it is at or below -200, which marks it
        // free.
        if(iFanPosX>= -200) iFanPosX -= Resources.TILE_SIZE_W;
    }
    /**
     * Only a parked fan is placed. restartGame sets -190, so the first placement waits until a
     * column step moves it to -200 or below, which takes a tile at least 10 px wide.
     */
    public static void generateFan(int x,int y) {
        if(iFanPosX <= -200){
          iFanType = Common.getRandomUInt(3);
          iFanPosX = x;
          iFanPosY = y;
        }
    }

    public static void updateFan(){
           if(++iFanFrame > 5) iFanFrame = 0;
    }

    /**
     * Hidden during the boost, while held and when disabled; drawn at world x but without the
     * quake offset.
     */
    public static void paintRogalo(Graphics g) {
        if ((Globals.bEnableRogalo) && (!bStartPunch) && (!Globals.bPickRogalo)) {
            g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
            g.drawImage(Resources.imgRogalo, iRogaloX - iFramePos, iRogaloY + iScrollY, 0);
        }
    }

    /**
     * Places the rogalo just past the map end above the new roof when getRandomUInt(100) gives 5
     * or less. It also needs it enabled, Globals.bRogalo and bPickRogalo false, the boost off and
     * the previous one parked below -100.
     */
    public static void generateRogalo(int w, int h) {
        if ((Common.getRandomUInt(100) <= 5) && (!Globals.bRogalo) && (iRogaloX < -100) && (Globals.bEnableRogalo) && (!bStartPunch)
                && (!Globals.bPickRogalo)) {
            iRogaloX = w;
            iRogaloY = h;
        }
    }

    /**
     * Picks it up when the running player's x is within its width and it was not just dropped.
     * iBackupLength saves the building length, which is then raised to 15 if below 16, so 10
     * becomes 15 and 16 stays. Once fully off the left edge it is parked at -100 and the drop flag
     * cleared.
     */
    public static void updateRogaloPos() {
        if ((!bStopAnimation) && (!Globals.bRogalo) && (Globals.bEnableRogalo) && (!bStartPunch) && (!Globals.bPickRogalo)) {
            if ((Globals.bEnableRogalo) && (GamePlayer.playerIsRunning())
                    && (GamePlayer.getPlayerXCoor() > iRogaloX)
                    && (GamePlayer.getPlayerXCoor() < iRogaloX + Resources.iRogaloW) && (!Globals.bLeftRogalo)) {
                iBackupLength = iDefaultBuildingLength;
                if (iDefaultBuildingLength < 16) {
                    iDefaultBuildingLength = 15;
                }
                Globals.bPickRogalo = true;
            }
            if (iRogaloX < -Resources.iRogaloW) {
                iRogaloX = -100;
                Globals.bLeftRogalo = false;
            }
        }
    }

    /**
     * updateSpeedInc grows 1 per frame for the first half of iRogaloFlight tiles, then shrinks to
     * a floor of 10. After the full length the player lands once canBeDrop allows.
     */
    public void updateRogalo() {
        if (GamePlayer.bCanUseRogalo() && Globals.bPickRogalo && Globals.bEnableRogalo) {
            // Each takeoff restarts the column count that times the flight.
            iFlyCounter = 0;
            GamePlayer.fly();
            Globals.bFlyRogalo = true;
        }
        if (GamePlayer.playerIsFlying()) {
            if (iFlyCounter < (Globals.iRogaloFlight >> 1)) {
                updateSpeedInc++;
            }
            if (iFlyCounter >= (Globals.iRogaloFlight >> 1)) {
                updateSpeedInc--;
                if (updateSpeedInc < 10) {
                    updateSpeedInc = 10;
                }
            }
            if (iFlyCounter > Globals.iRogaloFlight) {
                if (canBeDrop()) {
                    GamePlayer.setState(GamePlayer.STATE_RUN);
                    GamePlayer.fall();
                }
            }
        }
    }

    /**
     * Drops the rogalo at (x, y) and sets bLeftRogalo, so updateRogaloPos will not pick it up
     * again until it has scrolled away.
     */
    public static void leftRogalo(int x, int y) {
        iRogaloX = x;
        iRogaloY = y;
        Globals.bLeftRogalo = true;
    }

    //******** FLAGA ********************************************************************

    public static void updateFlag() {
        // Bounces between 0 and 12; paintChimney draws frame iFlagFrame >> 2, so 0 to 3.
        iFlagFrame += iFlagFrameInc;
        if (iFlagFrame <= 0) {
            iFlagFrameInc *= -1;
        }
        if (iFlagFrame >= 12) {
            iFlagFrameInc *= -1;
        }
    }

    //************************************************************************
    public static void generateAntenna(int w, int h) {
        // Places the antenna on the new roof, its bottom at the roof line, when parked, enabled
        // and getRandomUInt(10) gives 2 or less.
        if ((iAntennaX <= -99) && (Common.getRandomUInt(10) <= 2) && (Globals.bAntenna)) {
            iAntennaX = w;
            iAntennaY = h - Resources.iAntennaH;
        }
    }

    /**
     * Re-parks the antenna at -100 once it has moved past that. updateWorld then subtracts a tile,
     * so between steps a parked antenna sits one tile below -100, which generateAntenna still
     * accepts.
     */
    public static void updateAntenna() {
        if (Globals.bAntenna) {
            if ((!bStopAnimation) && (iAntennaX < -100)) {
                iAntennaX = -100;
            }
        }
    }

    public static void paintAntenna(int iSclY, Graphics g) {
        if (Globals.bAntenna) {
            g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
            g.drawImage(Resources.imgAntenna, iAntennaX - iFramePos, iAntennaY + iSclY, 0);
        }
    }

    public static void paintSky(Graphics g) {
        if (Resources.imgSky != null) {
            g.drawImage(Resources.imgSky, 0, 0, 0);
        }
    }

    /**
     * Fills the lower half with the background colour, then draws the layer twice side by side so
     * any scroll up to its width leaves no gap.
     */
    public static void paintParalax(Graphics g) {
        g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
        g.setColor(Globals.iBackColor);
        g.fillRect(0, HEIGHT2, Defines.WIDTH, HEIGHT2);
        if (Resources.imgBackParalax != null) {
            g.drawImage(Resources.imgBackParalax, -iBackgroundScroll, Resources.iBackgroundPosY, 0);
            g.drawImage(Resources.imgBackParalax, Resources.iBackParalaxW - iBackgroundScroll, Resources.iBackgroundPosY, 0);
        }
    }

    private static void paintWholeBackGround(Graphics g) {
        g.setColor(0x8AC23F);
        g.fillRect(0, 0, Defines.WIDTH, Defines.HEIGHT);
        g.setColor(0xBAFF4D);
        g.fillRect(0, 0, Defines.WIDTH, HEIGHT2);
        g.drawImage(Resources.imgBackParalax, 0, Resources.iBackgroundPosY, 0);
    }

    /**
     * The bob offset advances per paint and flips at magnitude 3, swinging between -3 and 3. Types
     * 0 and 1 use gift frames 0 and 1 and type 2 also frame 1; types 3 and 4 use loot frames 0 and
     * 1.
     */
    public static void paintBonus(int iScrlY, Graphics g) {
        iBonusY += iBonusInc;
        if (Math.abs(iBonusY) == 3) {
            iBonusInc *= -1;
        }
        for (int i = 0; i < 4; i++) {
            if (iBonuses[i][0] != -9999) {
                if (iBonuses[i][0] < 3) {
                    Resources.sprGift.setFrame((iBonuses[i][0] < 2 ? iBonuses[i][0] : 1));
                    Resources.sprGift.setPosition(iBonuses[i][1] - iFramePos, iBonuses[i][2] + iBonusY + iScrlY);
                    Resources.sprGift.paint(g);
                } else if (iBonuses[i][0] < 5) {
                    Resources.sprLoot.setFrame(iBonuses[i][0] - 3);
                    Resources.sprLoot.setPosition(iBonuses[i][1] - iFramePos, iBonuses[i][2] + iBonusY + iScrlY);
                    Resources.sprLoot.paint(g);
                } else if (iBonuses[i][0] == 5) {
                    g.drawImage(Resources.imgCoin, iBonuses[i][1] - iFramePos, iBonuses[i][2] + iBonusY + iScrlY, 0);
                } else if (iBonuses[i][0] == 6) {
                    g.drawImage(Resources.imgCoin2, iBonuses[i][1] - iFramePos, iBonuses[i][2] + iBonusY + iScrlY, 0);
                }
            }
        }
    }

    /**
     * Balloon coordinates are screen coordinates. When held, a string runs from the balloon centre
     * to a point half a player width left of the player's x, at the player's scrolled y.
     */
    public static void paintBalloon(Graphics g) {
        if (Globals.bBalloon) {
            g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
            if (bBalloonPicked) {
                g.setColor(0x0);
                g.drawLine(iBalloonX + (Resources.iBalloonW >> 1), iBalloonY + (Resources.iBalloonH >> 1),
                        GamePlayer.getPlayerXCoor() - (Resources.iPlayerW >> 1), GamePlayer.getPlayerYCoor() + iScrollY);
            }
            g.drawImage(Resources.imgBalloon, iBalloonX, iBalloonY, 0);
        }

    }

    /**
     * Spawns at the right edge only on ticks where iTotalRun is a multiple of 100 (0 included),
     * when two random gates pass and the balloon is parked. The distance stays at that value for
     * several ticks, each getting a chance. Drift speed is getRandomUInt(3) + 1 px per tick.
     */
    public void generateBalloon() {
        if ((Common.getRandomUInt(100) <= 20) && (Globals.bBalloon) && (iBalloonX <= -49) && (iTotalRun % 100 == 0)
                && (Common.getRandomUInt(10) <= 2)) {
            iBalloonX = Defines.WIDTH;
            iBalloonSpeed = Common.getRandomUInt(3) + 1;
            bBalloonLeft = false;
        }
    }

    /**
     * While picked, the balloon stops drifting and holds the player 10 px below its y. It lets go
     * after iBalloonFlight tiles, only over a landing spot, and bBalloonLeft blocks a second pickup
     * until the next spawn.
     */
    public void updateBalloon() {
        if ((iBalloonX >= -50) && (Globals.bBalloon)) {
            // The angle counts up to 360 and wraps; the bob is Common.SIN of twice the angle
            // shifted right by 3, added to BALLOON_Y.
            iBalloonAngle++;
            if (iBalloonAngle > 360) {
                iBalloonAngle = 0;
            }
            iBalloonY = (BALLOON_Y + (Common.SIN(iBalloonAngle << 1) >> 3));
            if (!bBalloonPicked) {
                iBalloonX -= iBalloonSpeed;
            }
            if (bBalloonPicked) {
                GamePlayer.setPosY(iBalloonY + 10);
            }
            if (pickBalloon()) {
                if ((!bBalloonLeft) && (!Globals.bPickRogalo) && (!bBalloonPicked)) {
                    bBalloonPicked = true;
                    iFlyCounter = 0;
                    GamePlayer.fly();
                }
            }
            if ((iFlyCounter > Globals.iBalloonFlight) && (bBalloonPicked)) {
                if (canBeDrop()) {
                    bBalloonLeft = true;
                    bBalloonPicked = false;
                    GamePlayer.setState(GamePlayer.STATE_RUN);
                    GamePlayer.fall();
                }
            }
        }
    }

    /**
     * Tests the left half of the player's width against the balloon's left edge and its centre.
     * Vertically, the player's scrolled top must be above the balloon's bottom plus 10 px. No
     * pickup while Globals.bRogalo is set.
     */
    public static boolean pickBalloon() {
        boolean picked = false;
        if (!Globals.bRogalo) {
            int px1 = GamePlayer.getPlayerXCoor() - (Resources.iPlayerW >> 1);
            int px2 = GamePlayer.getPlayerXCoor();
            int py1 = (GamePlayer.getPlayerYCoor() + iScrollY) - Resources.iPlayerH;
            if (((px1 < iBalloonX) && (px2 > iBalloonX)) || ((px1 < (iBalloonX + (Resources.iBalloonW >> 1))) && (px2 > (iBalloonX + (Resources.iBalloonW >> 1))))) {
                if (py1 < iBalloonY + Resources.iBalloonH + 10) {
                    picked = true;
                }
            }
        }
        return picked;
    }

    //*** CASTICE ********************************************************************

    public static void paintParticles(int iscrollY, Graphics g) {
        // A random frame on each paint makes the sparkles flicker.
        for (int i = 4; i >= 0; i--) {
            if (iParticles[i][0] != -9999) {
                Resources.sprParticles.setFrame(Common.getRandomUInt(2));
                Resources.sprParticles.setPosition(iParticles[i][1] - iFramePos, iParticles[i][2] + iscrollY);
                Resources.sprParticles.paint(g);
            }
        }
    }

    /**
     * Draws column i at i tiles minus iFramePos, its top the block height in tiles up from the
     * screen bottom. A column whose pattern image is null stops the loop, and gaps are skipped.
     * The iScrollY parameter hides the field of that name.
     */
    public static void paintBuildings(int iScrollY, Graphics g) {

        for (int i = 0; i < Resources.iNbOfTilesInRow; i++) {

            blckOutput = (Block) vecMap.elementAt(i);
            if (Resources.imgPatterns[blckOutput.getPattern()] == null) {
                break;
            }
            if ((blckOutput.getType() != 0) && (blckOutput.getPattern() < Resources.NB_OF_PATTERNS)) {
                g.drawImage(Resources.imgPatterns[blckOutput.getPattern()],
                        ((Resources.TILE_SIZE_W) *i) - iFramePos,
                        (Defines.HEIGHT - ((blckOutput.getH() * Resources.TILE_SIZE_H))) + iScrollY,
                        0);
            } 
        }
    }

    /**
     * Draws a left cap, iBoxW - 2 middle pieces and a right cap at iCycle tiles over the last
     * middle piece, so the box spans iBoxW - 1 tiles, the run generateBlock raises. A bottom tile
     * row goes 3 tiles down under the cap and middles. Style 0 or 3 uses tile frame 1, otherwise
     * 7.
     */
    public void paintBox(int x, int y, int iBoxW, Graphics g) {
        if (bBoxExist) {
            if ((iBottomTileBoxType == 0) || (iBottomTileBoxType == 3)) {
                Resources.sprTiles2.setFrame(1);
            } else {
                Resources.sprTiles2.setFrame(7);
            }

            if (Resources.imgBox[0] != null) {
                int iCycle = iBoxW - 2;
                g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
                g.drawImage(Resources.imgBox[0], x, y, 0);
                Resources.sprTiles2.setPosition(x, Resources.TILE_SIZE_H * 3 + y);
                Resources.sprTiles2.paint(g);

                for (int i = 0; i < iCycle; i++) {
                    g.drawImage(Resources.imgBox[1], (i + 1) * Resources.TILE_SIZE_W + x, y, 0);
                    Resources.sprTiles2.setPosition((i + 1) * Resources.TILE_SIZE_W + x, Resources.TILE_SIZE_H * 3 + y);
                    Resources.sprTiles2.paint(g);
                }
                g.drawImage(Resources.imgBox[2], (Resources.TILE_SIZE_W * iCycle) + x, y, 0);
                if ((bGrafitExist) && (Resources.imgGrafit != null)) {
                    if (Globals.bGrafit) {
                        g.drawImage(Resources.imgGrafit, Resources.iGrafitPosX + x, Resources.iGrafitPosY + y, 0);
                    }
                }
            }
        }
    }

    /**
     * Clips to the 6-tile width. It draws the tank on top of the pillars, a row of 6 base tiles at
     * the roof line, and three pillars at left, right and centre. Style 0 uses tile frame 1 and
     * style 2 frame 7.
     */
    public void paintWaterTower(int iScrlY, Graphics g) {
        if (bWaterTowerExist) {
            if (iBottomTileType == 0) {
                Resources.sprTiles2.setFrame(1);
            } else if (iBottomTileType == 2) {
                Resources.sprTiles2.setFrame(7);
            }

            int x = iWaterTowerPosX - iFramePos;
            int y = iWaterTowerPosY + iScrlY;

            if (Resources.imgWaterTower[0] != null) {
                g.setClip(x, 0, Resources.TILE_SIZE_W * 6, Defines.HEIGHT);
                g.drawImage(Resources.imgTab, x, (y - Resources.iPillarH) - Resources.iTabH, 0);
		for (int i = 0; i < 6; i++) {
                    Resources.sprTiles2.setPosition(Resources.TILE_SIZE_W * i + x, y);
                    Resources.sprTiles2.paint(g);
                }
		g.drawImage(Resources.imgPillar, x + 4, y - Resources.iPillarH, 0);
		g.drawImage(Resources.imgPillar, ((Resources.TILE_SIZE_W * 6) + x) - Resources.iPillarW - 4, y - Resources.iPillarH, 0);
		g.drawImage(Resources.imgPillar, (Resources.TILE_SIZE_W * 3 + x) - Resources.iPillarW, y - Resources.iPillarH, 0);
            }
        }
    }

    public static void paintSnow(Graphics g) {
        if (Globals.bSnowing) {
            g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
            g.setColor(0xFF);
            for (int i = MAX_SNOWFLAKES; i >= 0; i--) {
                g.fillRect(iSnow[i][0], iSnow[i][1], 2, 2);
            }
        }
    }

    /**
     * Flakes drift left by the world step and fall at their own speed. One that leaves the left
     * edge respawns at x getRandomUInt(1.5 screen widths). Off screen to the right it gets a
     * random y from 20 down, on screen it restarts at y -2, and exactly at the width it keeps its
     * y. New fall speed is getRandomUInt(5) + 5.
     */
    public static void updateSnow() {
        if (Globals.bSnowing) {
            for (int i = MAX_SNOWFLAKES; i >= 0; i--) {
                iSnow[i][0] -= updateSpeedInc;
                iSnow[i][1] += iSnow[i][2];

                if (iSnow[i][0] < 0) {
                    iSnow[i][0] = Common.getRandomUInt(Defines.WIDTH + (Defines.WIDTH >> 1));
                    if (iSnow[i][0] > Defines.WIDTH) {
                        iSnow[i][1] = Common.getRandomUInt(Defines.HEIGHT - 20) + 20;
                    }
                    if (iSnow[i][0] < Defines.WIDTH) {
			iSnow[i][1] = -2;
                    }
                    iSnow[i][2] = Common.getRandomUInt(5) + 5;
                }
            }
        }
    }

    public static void restartBox() {
        bBoxExist = false;
        bBoxJustCreated = false;
        iBoxHlpW = 0;
        iBoxCnt = 0;
        iBoxX = 0;
        iBoxY = 0;
        iBoxW = 0;
    }

    /**
     * x is a map column: iBoxHlpX becomes the columns between the map end and the box, and iBoxX
     * its pixel x. Half the time (getRandomUInt(4) below 2) a graffiti is added, centred across w
     * - 1 tiles. Ignored while a box exists.
     */
    public static void createBox(int x, int y, int w, int type) {
        if (!bBoxExist) {
            iBottomTileBoxType = type;
            iBoxHlpX = x - vecMap.size();
            iBoxX = Resources.TILE_SIZE_H * x;
            iBoxY = y;
            iBoxW = w;
            bGrafitExist = false;
            //PROBABILITY GRAFIT
            if (Common.getRandomUInt(4) < 2) {
                bGrafitExist = true;
                Resources.iGrafitPosX = ((((w - 1) * Resources.TILE_SIZE_W) - Resources.iGrafitW) >> 1);
            }
            bBoxJustCreated = true;
            bBoxExist = true;
        }
    }

    /**
     * Moves the box one tile per column step and frees it once iBoxX reaches -iBoxW * TILE_SIZE_H.
     */
    public static void updateBox() {
        if (bBoxExist) {
            iBoxX -= Resources.TILE_SIZE_W;
            if (iBoxX <= -iBoxW * Resources.TILE_SIZE_H) {
                bBoxExist = false;
            }
        }
    }

    /**
     * Active only while the tower is on screen. The player collides when its x is within 5 tiles
     * from the tower's left and its top is above the tower top (pillar plus 2 tiles above the
     * base), and only while jumping or in recovery. The player is pushed to the tower's left: in
     * play this starts playerHitTower, and in recovery it sets bPlayerHitObst.
     */
    public void checkWaterTowerCollision() {
        if ((bWaterTowerExist) && (!bStartAnimation)) {
            int pX = GamePlayer.getPlayerXCoor();
            int pY = GamePlayer.getPlayerYCoor() - Resources.iPlayerH;

            int wX = iWaterTowerPosX - iFramePos;
            int wY = (iWaterTowerPosY + iScrollY) - Resources.iPillarH - (Resources.TILE_SIZE_H << 1);

            if ((wX < Defines.WIDTH) && (wX > 0)) {
                if ((pX >= wX) && (pX <= (wX + (Resources.TILE_SIZE_W * 5)))) {
                    if (pY < wY) {
                        if ((GamePlayer.getPlayerState() == GamePlayer.STATE_JUMP) || (mode == MODE_RECOVERY)) {
                            GamePlayer.setPlayerPos(wX - Resources.iPlayerW + 8);
                            if (mode == MODE_RECOVERY) {
                                bPlayerHitObst = true;
                            }
                            if (mode != MODE_RECOVERY) {
                                playerHitTower();
                            }
                        }
                    }
                }
            }
        }
    }

    public void createWaterTower(int x, int y, int iType) {
        if (!bWaterTowerExist) {
            iBottomTileType = iType;
            iWaterTowerPosX = x;
            iWaterTowerPosY = y;
            bWaterTowerExist = true;
        }
    }

    public void restartWaterTower() {
        bWaterTowerExist = false;
        iWaterTowerPosX = 0;
        iWaterTowerPosY = 0;
    }

    public void updateWaterTower() {
        if (bWaterTowerExist) {
            iWaterTowerPosX -= Resources.TILE_SIZE_W;
            if (iWaterTowerPosX < Resources.TILE_SIZE_W * -6) {
                bWaterTowerExist = false;
            }
        }
    }

    public void restoreClip(Graphics g) {
        g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
    }

    /**
     * Clips to the lower half of the screen, moved down by the scroll offset.
     */
    public void restoreHalfClip(int iScrlY, Graphics g) {
        g.setClip(0, (Defines.HEIGHT >> 1) + iScrlY, Defines.WIDTH, Defines.HEIGHT >> 1);
    }

    /**
     * Right-aligns with the bitmap font's fixed step: "125m" takes 4 * iStepX px and ends 10 px
     * from the right edge.
     */
    public void paintMeters(Graphics g) {
        if (Resources.imgFont1 != null) {
            Resources.setBitmapFont(0);
            String str = sbMeters.toString();
            int iPosX = Defines.WIDTH - 10 - str.length() * Resources.iStepX;
            Resources.drawFont(str, iPosX, 10, 0, g);
        }
    }

    /**
     * Same right alignment, one font height lower, in the second bitmap font.
     */
    public void paintPersonalBest(Graphics g) {
        if (Resources.imgFont2 != null) {
            Resources.setBitmapFont(1);
            int iPosX = Defines.WIDTH - 10 - strPersonalBest.length() * Resources.iStepX;
            Resources.drawFont(strPersonalBest, iPosX, Resources.iFntH + 10, 0, g);
        }
    }

    public void paintMoney(Graphics g) {
        g.setClip(10, 0, Resources.iMoneyW, Resources.iMoneyH);
        g.drawImage(Resources.imgMoney, 10, 0, 0);
        if (Resources.imgFont1 != null) {
            Resources.setBitmapFont(0);
            String str = sbCoins.toString();
            Resources.drawFont(str, Resources.iMoneyW + 10, 10, 0, g);
        }
    }

    /**
     * Tests only bonuses whose grid column, counted down per column step, is 1 to 3, close to the
     * player. A pickup needs an x edge and a y edge of the bonus strictly inside the player box.
     * Coins give 1 or 2, gifts (types 0 to 2) give 3 and loot gives 4; the slot is then freed.
     */
    private static void takeLoot() {
        for (int i = 0; i < 4; i++) {
            if (iBonuses[i][0] != -9999) {
                if ((iBonuses[i][3]) > 0 && (iBonuses[i][3]) < 4) {
                    //take
                    int iPGX1 = GamePlayer.getPlayerXCoor() - Resources.iPlayerW;
                    int iPGY1 = GamePlayer.getPlayerYCoor() - Resources.iPlayerH;
                    int iPGX2 = GamePlayer.getPlayerXCoor();
                    int iPGY2 = GamePlayer.getPlayerYCoor();

                    int iBonusX1 = iBonuses[i][1];
                    int iBonusX2 = iBonuses[i][1] + Resources.iGiftW;
                    int iBonusY1 = iBonuses[i][2];
                    int iBonusY2 = iBonuses[i][2] + Resources.iGiftH;
                    if (((iBonusX1 < iPGX2) && (iBonusX1 > iPGX1)) || ((iBonusX2 < iPGX2) && (iBonusX2 > iPGX1))) {
                        if (((iBonusY1 < iPGY2) && (iBonusY1 > iPGY1)) || ((iBonusY2 < iPGY2) && (iBonusY2 > iPGY1))) {
                            //PARTICLES
                            createParticles(iBonuses[i][1], iBonuses[i][2]);
                            if (iBonuses[i][0] == 5) {
                                Globals.iMoney++;
                            } else if (iBonuses[i][0] == 6) {
                                Globals.iMoney += 2;
                            } else if (iBonuses[i][0] < 3) {
                                Globals.iMoney += 3;
                            } else {
                                Globals.iMoney += 4;
                            }
                            sbCoins.setLength(0);
                            sbCoins.append(Globals.iMoney);

                            iBonuses[i][0] = -9999;
                            iBonuses[i][1] = -9999;
                            iBonuses[i][2] = -9999;
                            iBonuses[i][3] = -9999;
                            iBonuses[i][4] = -9999;
                        }
                    }
                }
            }
        }
    }

    /**
     * The type rises with distance: under 100 m only coins (5); up to 199 m half coins and half
     * getRandomUInt(3); from 200 m getRandomUInt(5). A type argument of 0 overrides this with coin
     * type 5 or 6. When all four slots are full the bonus is dropped and System.gc is called.
     */
    public static void createBonus(int x, int y, int type) {

        int iType = 0, iGridX = 0, iGridY = 0;

        // Grid position in whole tiles; takeLoot counts the column down to tell when the bonus
        // reaches the player.
        iGridX = x / (Resources.TILE_SIZE_W);
        iGridY = y / (Resources.TILE_SIZE_H);

        if (iTotalRun < 100) {
            iType = 5;
        } else if (iTotalRun < 200) {
            if (Common.getRandomUInt(2) == 0) {
                iType = 5;
            } else {
                iType = Common.getRandomUInt(3);
            }
        } else if (iTotalRun >= 200) {
            iType = Common.getRandomUInt(5);
        }


        if (type == 0) {
            iType = Common.getRandomUInt(2) + 5;
        }

        for (int i = 0; i < 4; i++) {
            if (iBonuses[i][0] == -9999) {
                iBonuses[i][0] = iType;
                iBonuses[i][1] = x;	//PIXEL COORDINATE
                iBonuses[i][2] = y;	//PIXEL COORDINATE
                iBonuses[i][3] = iGridX;	//MAP COORDINATE
                iBonuses[i][4] = iGridY;	//MAP COORDINATE
                return;
            }
        }
        System.gc();
    }

    /**
     * Refills all five slots, spreading them around (x, y) by getRandomInt(3) steps of 5 px across
     * and 3 px down.
     */
    public static void createParticles(int x, int y) {
        for (int i = 0; i < 5; i++) {
            iParticles[i][0] = 1;
            iParticles[i][1] = Common.getRandomInt(3) * 5 + x;
            iParticles[i][2] = Common.getRandomInt(3) * 3 + y;
        }
    }

    public static void updateParticles() {
        for (int i = 0; i < 5; i++) {
            if (iParticles[i][0] != -9999) {
                iParticles[i][1] -= Resources.TILE_SIZE_W;
                if (iParticles[i][1] < 0) {
                    iParticles[i][0] = -9999;
                    iParticles[i][1] = -9999;
                    iParticles[i][2] = -9999;
                }
            }
        }
    }

    public static void restartParticles() {
        for (int i = 0; i < 5; i++) {
            iParticles[i][0] = -9999;
            iParticles[i][1] = -9999;
            iParticles[i][2] = -9999;
        }
    }

    /**
     * Also resets iLastBlockH to 7, the building height of the starting map.
     */
    public static void restartBonuses() {
        iLastBlockH = 7;
        for (int i = 0; i < 4; i++) {
            iBonuses[i][0] = -9999;
            iBonuses[i][1] = -9999;
            iBonuses[i][2] = -9999;
            iBonuses[i][3] = -9999;
            iBonuses[i][4] = -9999;
        }
    }

    /**
     * Shifts each bonus one tile and counts its grid column down for takeLoot; the slot is freed a
     * tile past the left edge.
     */
    public static void updateBonuses() {
        for (int i = 0; i < 4; i++) {
            if (iBonuses[i][0] != -9999) {
                iBonuses[i][1] -= Resources.TILE_SIZE_W;
                iBonuses[i][3]--;
                if (iBonuses[i][1] < -Resources.TILE_SIZE_W) {
                    iBonuses[i][0] = -9999;
                    iBonuses[i][1] = -9999;
                    iBonuses[i][2] = -9999;
                }
            }
        }
    }

    /**
     * Unchanged during flight. With the player above the screen top the world slides down 2 px a
     * tick; otherwise it eases back by SCROLL_DECREASE and snaps to Resources.SCROLL_Y. With step
     * 2 from SCROLL_Y + 1 it goes to SCROLL_Y - 1, then SCROLL_Y.
     */
    public static void updateScroll() {
        if (!GamePlayer.playerIsFlying()) {
            if (GamePlayer.getRealPosY() < 0) {
                iScrollY += 2;
            } else if (iScrollY > Resources.SCROLL_Y) {
                iScrollY -= SCROLL_DECREASE;
            } else {
                iScrollY = Resources.SCROLL_Y;
            }
        }
    }

    public static void paintSimpleBackground(Graphics g) {
        if (Resources.imgSky != null) {
            g.drawImage(Resources.imgSky, 0, 0, 0);
        }
    }

    /**
     * The bird image sits centred above the plot and the cat 12 px right and 7 px up. iCatCount is
     * shared, so several cats together change to a new random frame every 5 cat draws in total.
     */
    public static void paintObjects(int iScrlY, Graphics g) {
        for (int i = 0; i < 10; i++) {
            if (iObjectCoor[i][0] != -9999) {
                if ((iObjectCoor[i][0] == 1) && (Resources.imgBird != null)) {
                    g.drawImage(Resources.imgBird,
                            iObjectCoor[i][1] - iFramePos + (Resources.iPlotW >> 1),
                            iObjectCoor[i][2] + iScrlY - 4, 0);
                }
                if ((iObjectCoor[i][0] == 2) && (Resources.sprCat != null)) {
                    iCatCount++;
                    if (iCatCount > 4) {
                        iCatCount = 0;
                        iCatFrame = Common.getRandomUInt(3);
                    }
                    Resources.sprCat.setFrame(iCatFrame);
                    Resources.sprCat.setPosition(iObjectCoor[i][1] - iFramePos + 12, iObjectCoor[i][2] - 7 + iScrlY);
                    Resources.sprCat.paint(g);
                }
                g.drawImage(Resources.imgPlot,
                        iObjectCoor[i][1] - iFramePos,
                        iObjectCoor[i][2] + iScrlY, 0);
            }
        }
    }

    /**
     * Draws a flag for each slot whose screen x is within the width: type 0 white, type 1 red,
     * each clipped to the flag size.
     */
    public static void paintChimney(int iScrlY, Graphics g) {
        g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
        if ((Resources.sprChimney1 != null) && (Resources.imgChimney2 != null)) {
            for (int i = 0; i < 5; i++) {
                if ((iChimney[i][1] - iFramePos) <= Defines.WIDTH) {
                    g.setClip(iChimney[i][1] - iFramePos, iChimney[i][2] + iScrlY, Resources.TILE_SIZE_W2, Resources.TILE_SIZE_H2);
                    if (iChimney[i][0] == 0) {
                        g.setClip(iChimney[i][1] - iFramePos, iChimney[i][2] + iScrlY, Resources.iFlagW, Resources.iFlagH);
                        Resources.sprWhiFlag.setFrame(iFlagFrame >> 2);
                        Resources.sprWhiFlag.setPosition(iChimney[i][1] - iFramePos, iChimney[i][2] + iScrlY);
                        Resources.sprWhiFlag.paint(g);
                    }
                    if (iChimney[i][0] == 1) {
                        g.setClip(iChimney[i][1] - iFramePos, iChimney[i][2] + iScrlY, Resources.iFlagW, Resources.iFlagH);
                        Resources.sprRedFlag.setFrame(iFlagFrame >> 2);
                        Resources.sprRedFlag.setPosition(iChimney[i][1] - iFramePos, iChimney[i][2] + iScrlY);
                        Resources.sprRedFlag.paint(g);
                    }
                }
            }
        }
    }

    /**
     * Drawn during play and, in other modes, whenever its frame is not 0.
     */
    public void paintIcicle(int iScrlY, Graphics g) {
        if ((Resources.sprIcicle != null) && ((mode == MODE_PLAYING) || (iIcicleFrame != 0))) {
            g.setClip(iIciclePosX - iFramePos, iIciclePosY + iScrlY, Resources.iIcicleW, Resources.iIcicleH);
            Resources.sprIcicle.setFrame(iIcicleFrame);
            Resources.sprIcicle.setPosition(iIciclePosX - iFramePos, iIciclePosY + iScrlY);
            Resources.sprIcicle.paint(g);
        }
    }

    /**
     * The two ifs are not exclusive. A call on frame 0 moves it down and sets frame 1, and the
     * second if then snaps it to the roof on frame 2 in the same call, starts the quake and makes
     * it an obstacle. Calls on frame 2 change nothing.
     */
    public static void startIcicleLanding() {
        if (iIcicleFrame == 0) {
            iIciclePosY += ICICLE_FIRST_FRAME;
            iIcicleFrame = 1;
        }
        if (iIcicleFrame == 1) {
            iIciclePosY = (iIcicleGroundPosY - Resources.iIcicleH) + 3;
            iIcicleFrame = 2;
            bEarthQuake = true;
            iCounterEq = 0;
            bIcicleisObstacle = true;
        }
    }

    /**
     * Only on buildings of at least 14 columns after 250 m, not while a rogalo is held or during
     * the boost, and only when no icicle is active; bCanGenerateIce rolls the odds. It is placed
     * near mid-building, offset by getRandomInt(3) tiles, and starts at y -20.
     */
    public static void generateIcicle(int x, int w, int h) {
        if ((!Globals.bPickRogalo) && (!bStartPunch)) {
            if ((bIcicle) && (w >= 14) && (iTotalRun >= 250)) {
                if (bCanGenerateIce()) {
                    iIcicleFrame = 0;
                    iIcicleGroundPosY = h;
                    iIciclePosY = -20;
                    iIciclePosX = (x + (((w >> 1) + Common.getRandomInt(3)) * Resources.TILE_SIZE_W));
                    iIcicleGrid = iIciclePosX/Resources.TILE_SIZE_W;
                    bIcicle = false;
                    bSafeIsHit = false;
                }
            }
        }
    }

    /**
     * The clauses are joined with ||, so a run passes whenever any bracket above it passes. Below
     * 3500 m, iRand under 70 always passes through the 3500 clause; at 300 m, iRand 45 passes via
     * iTotalRun < 2000. From 3500 m the limit is 80.
     */
    public static boolean bCanGenerateIce() {
        int iRand = Common.getRandomUInt(100);
        return (((iTotalRun < 500) && (iRand < 10))
                || ((iTotalRun < 750) && (iRand < 15))
                || ((iTotalRun < 1100) && (iRand < 20))
                || ((iTotalRun < 1500) && (iRand < 35))
                || ((iTotalRun < 2000) && (iRand < 50))
                || ((iTotalRun < 2700) && (iRand < 60))
                || ((iTotalRun < 3500) && (iRand < 70))
                || ((iTotalRun >= 3500) && (iRand < 80)));
    }

    /**
     * Runs every tick while the icicle's x is less than the screen width. It drops
     * ICICLE_FALL_INC, marks none active once past the bottom, and on reaching its roof steps back
     * and lands.
     */
    public static void updateIcicle() {
        if (iIciclePosX < Defines.WIDTH) {
            iIciclePosY += ICICLE_FALL_INC;
            if (iIciclePosY > Defines.HEIGHT) {
                bIcicle = true;
            }
            if ((iIciclePosY + Resources.iIcicleH) >= iIcicleGroundPosY) {
                iIciclePosY -= ICICLE_FALL_INC;
                startIcicleLanding();
            }
        }
    }

    public static void paintBirdy(Graphics g) {
        if ((Globals.bFlyBird) && (bBirdy)) {
            if (Resources.sprBird != null) {
                g.setClip(iBirdyX, iBirdyY, Resources.iBirdyW, Resources.iBirdyH);
                Resources.sprBird.setFrame(iBirdyFrame);
                Resources.sprBird.setPosition(iBirdyX, iBirdyY);
                Resources.sprBird.paint(g);
            }
        }
    }

    /**
     * Frames cycle 0 to 8 while the bird moves 6 px left per tick; it is removed a tile past the
     * left edge.
     */
    public static void updateBirdy() {
        if ((Globals.bFlyBird) && (bBirdy)) {
            iBirdyFrame++;
            if (iBirdyFrame > 8) {
                iBirdyFrame = 0;
            }
            iBirdyX -= 6;

            if (iBirdyX < -Resources.TILE_SIZE_W) {
                bBirdy = false;
            }
        }
    }

    /**
     * getRandomUInt(200) must equal exactly 50 on a tick to launch a bird at the right edge, at y
     * getRandomUInt(60).
     */
    public static void generateBirdy() {
        if ((Globals.bFlyBird) && (!bBirdy)) {
            if (Common.getRandomUInt(200) == 50) {
                iBirdyX = Defines.WIDTH;
                iBirdyY = Common.getRandomUInt(60);
                bBirdy = true;
            }
        }
    }

    /**
     * Three icons sit along the bottom, with the hand over the one iSelector picks, bobbing by
     * iHandOffsetY >> 1. The vecCont lines and the distance in the large bitmap font go in the
     * window, and the caption for the selected icon sits above the window's bottom.
     */
    public void paintGameOver(Graphics g) {
        g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
        int iGameOverH = Defines.HEIGHT - 10 >> 1;
        int iGameOverPosY = (Defines.HEIGHT - iGameOverH) >> 1;
        Resources.paintWindow(iGameOverPosY, Resources.iMaxWindowWidth, iGameOverH,g);


        g.drawImage(Resources.imgIcon6, 10, Defines.HEIGHT - 10 - Resources.imgIcon8.getHeight(), 0);
        g.drawImage(Resources.imgIcon13, Defines.WIDTH >> 1, Defines.HEIGHT - 10 - Resources.imgIcon10.getHeight(), 80);
        g.drawImage(Resources.imgIcon10, Defines.WIDTH - 10 - Resources.imgIcon8.getWidth(), Defines.HEIGHT - 10 - Resources.imgIcon8.getHeight(), 0);

        if (iSelector == 0) {
            iSelectorX = 10;
        }
	if (iSelector == 1) {
            iSelectorX = (Defines.WIDTH - Resources.imgIcon10.getWidth()) >> 1;
        }
	if (iSelector == 2) {
            iSelectorX = Defines.WIDTH - 10 - Resources.imgIcon8.getWidth();
        }
	g.drawImage(Resources.imgHand, iSelectorX + (Resources.imgIcon8.getWidth() >> 1),
            Defines.HEIGHT - Resources.iHandH + (iHandOffsetY >> 1), 0);

        g.setColor(0xffff00);

        int iPosX;
        // Any exception while drawing the vecCont lines is swallowed so the distance and caption
        // still draw.
        try {
            if (vecCont != null) {
                g.setFont(Fonts.fontMedium);
                for (int i = 0; i < vecCont.size(); i++) {
                    String str = vecCont.elementAt(i).toString();
                    iPosX = (Defines.WIDTH - Fonts.fontMedium.stringWidth(str)) >> 1;
                    g.drawString(str, iPosX, iGameOverPosY + 5 + (Fonts.fontMedium.getHeight() * i), 0);
                }
            }
            } catch (Exception e) {
            }

            String str = "" + iTotalRun + "m";
            iPosX = (Defines.WIDTH - (str.length() * Resources.iStepX)) >> 1;
            Resources.setBitmapFont(2);
            int iPosY =  (Defines.HEIGHT - Resources.iCharHeight) >> 1;
            Resources.drawFont(str, iPosX, iPosY, 0, g);
        
            paintAdvertisementText(iSelector, iGameOverPosY + iGameOverH,g);
    }

    /**
     * Caption for icon 0, 1 or 2; any other index draws an empty string.
     */
    public static void paintAdvertisementText(int idx,int y,Graphics g) {
        String strTxt = "";
        g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
        g.setFont(Fonts.fontMedium);
        if (idx == 0) {
            strTxt = XX.texts.getHashedString("TOP_SCORE");
        }
        if (idx == 1) {
            strTxt = XX.texts.getHashedString("RESTART_RETRY");
        }
        if (idx == 2) {
            strTxt = XX.texts.getHashedString("RESTART_SHOP");
        }
        g.drawString(strTxt, Defines.WIDTH - Fonts.fontMedium.stringWidth(strTxt) >> 1, y - Fonts.font.getHeight() - 5, 0);
    }

    public void paintPause(Graphics g) {
        g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
        g.drawImage(Resources.imgIcon18, 5, Defines.HEIGHT - 5 - Resources.imgIcon18.getHeight(), 0);
        g.drawImage(Resources.imgIcon9, Defines.WIDTH - 5 - Resources.imgIcon8.getWidth(), Defines.HEIGHT - 5 - Resources.imgIcon8.getHeight(), 0);
        g.drawImage(Resources.imgIcon19, Defines.WIDTH >> 1, Defines.HEIGHT >> 1, 96);
    }

    /**
     * Appends one column. When bBlockPregenerated is set it first flips between gap (type 0) and
     * building (type 1) and rolls the new run: length, height, style, seat and stair patterns and
     * its extras. iStart 0 marks the run's first column, and iBlockLength counts down the rest.
     */
    public void generateBlock() {

        int iStart = 1, pos, lootX, lootY, iPart, nb;

        if (bBlockPregenerated) {
            // Gaps and buildings strictly alternate.
            if (iType == 0) {
                iType = 1;
            } else {
                iType = 0;
            }
            if (iType == 0) {
                // Gaps are getRandomUInt(4) + 4 columns long with height 0.
                iBlockLength = Common.getRandomUInt(4) + 4;
                iBlockHeight = 0;
            }

            if (iType == 1) {

                //BUILDING PARAMETERS
                iBlockLength = iDefaultBuildingLength + Common.getRandomUInt(5);
                iBlockHeight = Common.getRandomUInt(3) + 6;
                int iTmpStyle = Common.getRandomUInt(2);
                if (iTmpStyle == 0) {
                    iBuildingStyle = 0;
                }
                if (iTmpStyle == 1) {
                    iBuildingStyle = 2;
                }

                if (iBuildingStyle == 0) {
                    iColorSeats = Common.getRandomUInt(4) + 8;
                    iColorSeats2 = Common.getRandomUInt(4) + 8;
                }                
                if (iBuildingStyle == 2) {
                    iColorSeats = Common.getRandomUInt(4) + 12;
                    iColorSeats2 = Common.getRandomUInt(4) + 12;
                }

                iStairsPosX1 = -1;
                iStairsPosX2 = -1;
                // getRandomUInt(100) below 70 gives stairs; otherwise an entrance is offered
                // instead.
                if (Common.getRandomUInt(100) < 70) {

                    if (iBuildingStyle == 0) {
                        iStairsType = Common.getRandomUInt(2) + 4;
                    }
                    if (iBuildingStyle == 2) {
                        iStairsType = Common.getRandomUInt(2) + 6;
                    }
                    // Stair positions are remaining-column counts. A 15-column building gets
                    // stairs at remaining 11 and 5 (its 5th and 11th columns) and, being odd, an
                    // entrance mid-building; 12 or 13 columns use 3 from the end and 4. Up to 11
                    // columns, odd lengths get one stair column in the middle and even lengths
                    // none.
                    if (iBlockLength > 11) {
                        if (iBlockLength > 13) {
                            iStairsPosX1 = iBlockLength - 4;
                            iStairsPosX2 = 5;
                            if (iBlockLength % 2 == 1) {
                                // The entrance x is (map size - 1 + length / 2) tiles, the middle
                                // of the new building.
                                createEntrance(
                                        (vecMap.size() - 1 + iBlockLength / 2) * Resources.TILE_SIZE_W,
                                        (Defines.HEIGHT - Resources.TILE_SIZE_H * 2));
                            }
                        } else {
                            iStairsPosX1 = iBlockLength - 3;
                            iStairsPosX2 = 4;
                        }
                    } else if (iBlockLength % 2 == 1) {
                        iStairsPosX1 = (iBlockLength / 2) + 1;
                    } else {
                        iStairsPosX1 = -1;
                    }
                } else {
                    createEntrance(
                            (vecMap.size() - 1 + iBlockLength / 2) * Resources.TILE_SIZE_W,
                            (Defines.HEIGHT - Resources.TILE_SIZE_H * 2));
                }
                iLastBlockH = iBlockHeight;

                // callWaterTowerCreate acts only during recovery.
                if ((iBuildingStyle == 0) || (iBuildingStyle == 2)) {
                    callWaterTowerCreate(iBlockHeight, iBuildingStyle);
                }
                int obstacleOrIcicle;
                //50 % icicle, 50 % obstacle
                if (Common.getRandomUInt(100) < 50) {
                    obstacleOrIcicle = 0;
                } else {
                    obstacleOrIcicle = 1;
                }
                if (obstacleOrIcicle == 0) {
                    generateIcicle(vecMap.size() * Resources.TILE_SIZE_W, iBlockLength, Defines.HEIGHT - iBlockHeight * Resources.TILE_SIZE_H);
                }
                if (obstacleOrIcicle == 1) {
                    generateObstacle(iBuildingStyle, iBlockLength, iBlockHeight);
                } else {
                    createRail(((vecMap.size() + 1 + Common.getRandomUInt(iBlockLength - 4)) * Resources.TILE_SIZE_W),
                            Defines.HEIGHT - (iBlockHeight) * Resources.TILE_SIZE_H - Resources.iRailH);
                }
                generateAntenna(((vecMap.size() + 1 + Common.getRandomUInt(iBlockLength - 2)) * Resources.TILE_SIZE_W),
                        Defines.HEIGHT - (iBlockHeight) * Resources.TILE_SIZE_H);
                generateRogalo(((vecMap.size() + 2) * Resources.TILE_SIZE_W), Defines.HEIGHT -
                        (iBlockHeight) * Resources.TILE_SIZE_H - Resources.imgRogalo.getHeight() - 4);
                generateFan(((vecMap.size() + 1 + Common.getRandomUInt(iBlockLength - 2)) * Resources.TILE_SIZE_W),
                        Defines.HEIGHT - (iBlockHeight - Common.getRandomUInt(3)) * Resources.TILE_SIZE_H);
            }
            bBlockPregenerated = false;
            // Half the buildings get a row of getRandomUInt(4) + 1 coins at least two tiles above
            // the previous roof level, starting at a random column.
            if (iType != 0) {
                if (Common.getRandomUInt(2) == 0) {
                    pos = Resources.iNbOfTilesHeight - iLastBlockH - 2;
                    lootY = ((pos - Common.getRandomUInt(3)) * Resources.TILE_SIZE_H);
                    iPart = Common.getRandomUInt(iBlockLength - 2);
                    nb = Common.getRandomUInt(4) + 1;
                    for (int i = 0; i < nb; i++) {
                        createBonus((vecMap.size() * Resources.TILE_SIZE_W) + ((iPart + i) * Resources.TILE_SIZE_W), lootY, 0);
                    }
                }
            }
            iStart = 0;
        }

        // A gap's first column may get one bonus above it and also tries to place a lamp object
        // centred on the gap.
        if (iType == 0 && iStart == 0) {
            if (Common.getRandomUInt(2) == 0) {
                // pos uses iLastBlockH, the building just passed, so the bonus floats above that
                // roof level.
                pos = Resources.iNbOfTilesHeight - iLastBlockH - 3;
                lootX = (vecMap.size() + (iBlockLength >> 1)) * Resources.TILE_SIZE_W;
                lootY = ((pos - Common.getRandomUInt(4)) * Resources.TILE_SIZE_H);
                createBonus(lootX, lootY, 1);
            }
            generateLamp(iBlockLength);
        }

        // A box created while rolling this run starts its column countdown here.
        if (bBoxJustCreated) {
            iBoxHlpW = iBoxW;
            iBoxCnt = 0;
            bBoxJustCreated = false;
        }

        // Each column gets its own Block because vecMap keeps it.
        blckInput = new Block();

        // The first column uses pattern iBuildingStyle and the last (iBlockLength 1)
        // iBuildingStyle + 1. iBoxCnt tiles are taken off the surface y, lifting it to the box's
        // top.
        if (iStart == 0) {
            blckInput.createBlock(iBlockHeight, iType, Defines.HEIGHT - iBlockHeight * Resources.TILE_SIZE_H - iBoxCnt * Resources.TILE_SIZE_H, iBuildingStyle);
        }
        if (iBlockLength == 1) {
            blckInput.createBlock(iBlockHeight, iType, Defines.HEIGHT - iBlockHeight * Resources.TILE_SIZE_H - iBoxCnt * Resources.TILE_SIZE_H, iBuildingStyle + 1);
        }

        // Middle columns: even remaining counts use iColorSeats and odd ones iColorSeats2. A stair
        // column is then given iStairsType by a further createBlock call.
        if (iBlockLength != 1 && iStart == 1) {
            if ((iStairsPosX1 != iBlockLength) && (iStairsPosX2 != iBlockLength)) {
                if (iBlockLength % 2 == 0) {
                    blckInput.createBlock(iBlockHeight, iType, Defines.HEIGHT - iBlockHeight * Resources.TILE_SIZE_H - iBoxCnt * Resources.TILE_SIZE_H, iColorSeats);
                }
            }
            if (iBlockLength % 2 == 1) {
                blckInput.createBlock(iBlockHeight, iType, Defines.HEIGHT - iBlockHeight * Resources.TILE_SIZE_H - iBoxCnt * Resources.TILE_SIZE_H, iColorSeats2);
            }
            if ((iStairsPosX1 == iBlockLength) || (iStairsPosX2 == iBlockLength)) {
                blckInput.createBlock(iBlockHeight, iType, Defines.HEIGHT - iBlockHeight * Resources.TILE_SIZE_H - iBoxCnt * Resources.TILE_SIZE_H, iStairsType);
            }
        }


        vecMap.addElement(blckInput);
        // iBoxHlpX counts down to the box's first column. From there iBoxCnt is 3 while iBoxHlpW
        // counts down, so iBoxW - 1 columns are raised, the span paintBox draws, before iBoxCnt
        // returns to 0.
        iBlockLength--;
        iBoxHlpX--;
        if (iBoxHlpX <= 0) {
            iBoxHlpW--;
        }
        if (iBoxHlpX <= 0) {
            iBoxCnt = 3; //BOTTOM
            iBoxHlpX = 0;
        }
        if (iBoxHlpW <= 0) {
            iBoxCnt = 0; //TOP
        }
        // Run finished: the next call rolls a new gap or building.
        if (iBlockLength == 0) {
            bBlockPregenerated = true;
        }
    }

    /**
     * During recovery, once Globals.MAX_FLY columns have scrolled, puts a tower on the new
     * building's roof one column past the map end.
     */
    private void callWaterTowerCreate(int h, int type) {
        if (mode == MODE_RECOVERY) {
            if (iEndFly >= Globals.MAX_FLY) {
                createWaterTower((vecMap.size() + 1) * Resources.TILE_SIZE_W, Defines.HEIGHT - Resources.TILE_SIZE_H * h, type);
            }
        }
    }

    /**
     * Takes the first free slot, if any. The type is getRandomUInt(3) when cats are enabled,
     * otherwise getRandomUInt(2). x centres the plot on the w-column gap and y rests it on the
     * screen bottom.
     */
    private static void generateLamp(int w) {
        for (int i = 0; i < 10; i++) {
            if (iObjectCoor[i][0] == -9999) {
                if (Globals.bCat) {
                    iObjectCoor[i][0] = Common.getRandomUInt(3);
                } else {
                    iObjectCoor[i][0] = Common.getRandomUInt(2);
                }
                iObjectCoor[i][1] = (vecMap.size() * Resources.TILE_SIZE_W) + (((Resources.TILE_SIZE_W * w) - Resources.iPlotW) >> 1);
                iObjectCoor[i][2] = Defines.HEIGHT - Resources.iPlotH;
                break;
            }
        }
    }

    private static void updateProbability() {
        iProbabilityCounter++;
        if (iProbabilityCounter >= PROBABILITY_THRESHOLD) {
            iProbabilityCounter = 0;
            iProbabilityOfObstacle--;
            if (iProbabilityOfObstacle < 2) {
                iProbabilityOfObstacle = 2;
            }
        }
    }

    public void updateEntrance() {
        if (iEntranceX < (Resources.TILE_SIZE_W * -3)) {
            bExistEntrance = false;
        }
    }

    /**
     * Placed when getRandomUInt(100) is 30 or more and no entrance exists.
     */
    public void createEntrance(int x, int y) {
        if ((Common.getRandomUInt(100) >= 30) && (!bExistEntrance)) {
            iEntranceX = x;
            iEntranceY = y;
            bExistEntrance = true;
        }
    }

    public void paintEntrance(int iScrlY, Graphics g) {
        if (bExistEntrance) {
            g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
            //[14-LeftUp] [17-LeftDown] [15-MiddleUp] [18-MiddleDown] [16-RightUp] [19-RightDown]
            Resources.sprTiles2.setFrame(14);
            Resources.sprTiles2.setPosition(iEntranceX - iFramePos, iEntranceY + iScrlY);
            Resources.sprTiles2.paint(g);
            Resources.sprTiles2.setFrame(17);
            Resources.sprTiles2.setPosition(iEntranceX - iFramePos, iEntranceY + Resources.TILE_SIZE_H + iScrlY);
            Resources.sprTiles2.paint(g);
            Resources.sprTiles2.setFrame(15);
            Resources.sprTiles2.setPosition(iEntranceX + Resources.TILE_SIZE_W - iFramePos, iEntranceY + iScrlY);
            Resources.sprTiles2.paint(g);
            Resources.sprTiles2.setFrame(18);
            Resources.sprTiles2.setPosition(iEntranceX + Resources.TILE_SIZE_W - iFramePos, iEntranceY + Resources.TILE_SIZE_H + iScrlY);
            Resources.sprTiles2.paint(g);
            Resources.sprTiles2.setFrame(16);
            Resources.sprTiles2.setPosition(iEntranceX + Resources.TILE_SIZE_W * 2 - iFramePos, iEntranceY + iScrlY);
            Resources.sprTiles2.paint(g);
            Resources.sprTiles2.setFrame(19);
            Resources.sprTiles2.setPosition(iEntranceX + Resources.TILE_SIZE_W * 2 - iFramePos, iEntranceY + Resources.TILE_SIZE_H + iScrlY);
            Resources.sprTiles2.paint(g);
        }
    }

    /**
     * As in bCanGenerateIce the clauses are or-ed: below 3000 m any iRand under 70 passes, and
     * from 3000 m any under 80.
     */
    private boolean bCreateTower() {
        int iRand = Common.getRandomUInt(100);


        return (((iTotalRun < 200) && (iRand < 10))
                || ((iTotalRun < 300) && (iRand < 20))
                || ((iTotalRun < 500) && (iRand < 30))
                || ((iTotalRun < 800) && (iRand < 40))
                || ((iTotalRun < 1500) && (iRand < 50))
                || ((iTotalRun < 2000) && (iRand < 60))
                || ((iTotalRun < 3000) && (iRand < 70))
                || ((iTotalRun >= 3000) && (iRand < 80)));
    }

    /**
     * Skipped during the boost. A chimney comes with odds iProbabilityOfObstacle in 14, 2 +
     * getRandomUInt(w - 4) columns in, with a bonus 3 tiles above when getRandomUInt(10) exceeds
     * 7. Otherwise buildings longer than 12 get a box of w - 8 columns, or a tower 1 +
     * getRandomUInt(w - 7) columns in when bCreateTower agrees outside recovery.
     */
    private void generateObstacle(int type, int w, int h) {
        if (!bStartPunch) {
            boolean isChimney;
            if (Common.getRandomUInt(14) < iProbabilityOfObstacle) {
                isChimney = true;
            } else {
                isChimney = false;
            }
            int iChimneyPosX = Common.getRandomUInt(w - 4) + 2;
            //CHIMNEY
            if ((isChimney) || (type == 3)) {
                if (isChimney) {
                    for (int i = 0; i < 5; i++) {
                        if (iChimney[i][0] == -9999) {
                            iChimney[i][0] = Common.getRandomUInt(2);
                            iChimney[i][1] = ((vecMap.size() + iChimneyPosX) * Resources.TILE_SIZE_W);
                            iChimney[i][2] = (Defines.HEIGHT - Resources.TILE_SIZE_H * h - Resources.iFlagH);
                            if (Common.getRandomUInt(10) > 7) {
                                createBonus(iChimney[i][1], iChimney[i][2] - (Resources.TILE_SIZE_H * 3), 1);
                            }
                            break;
                        }
                    }
                }
            } //WATERTOWER
            else if (w > 12) {
                if (Common.getRandomUInt(2) == 0) {
                    // The box starts 3 + getRandomUInt(2) columns past the map end, its top 3
                    // tiles above the roof.
                    createBox(vecMap.size() + 3 + Common.getRandomUInt(2),
                            Defines.HEIGHT - (h + 3) * Resources.TILE_SIZE_H,
                            w - 8, type);

                } else if (w > 7) {
                    if ((bCreateTower()) && (mode != MODE_RECOVERY)) {

                        int iDiffRange = w - 7;
                        int iDiff = 0;
                        if (iDiffRange > 0) {
                            iDiff = Common.getRandomUInt(iDiffRange);
                        }
                        createWaterTower(((vecMap.size() + 1 + iDiff) * Resources.TILE_SIZE_W),
                                Defines.HEIGHT - (Resources.TILE_SIZE_H * h), type);
                    }
                }
            }
        }
    }

    private static void generateWindow(int type, int w, int h) {
    }

    /**
     * Fills the top half of imgSky with a flat colour once per restart; paintSky then draws the
     * image each frame.
     */
    private static void generateSky() {
        Graphics bckGr = Resources.imgSky.getGraphics();
        bckGr.setColor(0xBAFF4D);
        bckGr.fillRect(0, 0, Defines.WIDTH, Defines.HEIGHT >> 1);
    }

    //----------------------------------------------------------------------------------------

    public void updateCollisionPoint() {
        // Tests the active icicle, if it has not hit yet, against a point 6 px left of the
        // player's x at its y, taking the icicle x one step ahead. A hit needs the point within
        // the icicle width plus half a player width and at or below its top. A held balloon blocks
        // the life loss, and bSafeIsHit stops repeat hits either way.
        if ((iIciclePosX <= Defines.WIDTH) && (!bIcicle) && (!bSafeIsHit)) {
            iObstacleRightX = (iIciclePosX - iFramePos) - updateSpeedInc;
            iObstacleRightY = iIciclePosY + iScrollY;

            //collision point coordinates
            iPX2 = GamePlayer.getPlayerXCoor() - 6;
            iPY2 = GamePlayer.getPlayerYCoor();

            if ((iPX2 > iObstacleRightX) && (iPX2 < iObstacleRightX + Resources.iIcicleW + (Resources.iPlayerW >> 1))) {
                if (iPY2 >= iObstacleRightY) {
                    if (!bBalloonPicked) {
                        GamePlayer.decreaseLife();
                        iPlayerLifes--;
                    }
                    //CHECK GAME OVER
                    if ((GamePlayer.canBeDead()) && (!bBalloonPicked)) {
                        bStopAnimation = true;
                        bPlayerHitObst = true;
                        callGameOver(iTotalRun);
                        MainCanvas.vibrate();
                    }
                    bSafeIsHit = true;
                }
            }
        }
    }

    /**
     * Outside the boost, a player past the left edge of column 3 (iThreeGridSizeW - iFramePos) and
     * lower than its roof has run into its wall, so the player drops straight down and scrolling
     * stops.
     */
    public void isPlayerInCollisionWithWall() {
        if (!bStartPunch) {
            helpBlock = (Block) vecMap.elementAt(3);
            int type = helpBlock.getType();
            if (type != 0) {
                int x = GamePlayer.getPlayerXCoor();
                int y = GamePlayer.getPlayerYCoor();
                if (x > (Resources.iThreeGridSizeW - iFramePos)) {
                    if (y > Defines.HEIGHT - (helpBlock.getH() * Resources.TILE_SIZE_H)) {
                        GamePlayer.setShadowVisibility(false);
                        GamePlayer.freeFall();
                        bStopAnimation = true;
                    }
                }
	    }
        }
    }

    /**
     * A hit is a tick where the player's x plus this tick's step is over a chimney tile and its y
     * is below the flag top; it is charged once per column step. Three coins each cost 1 money and
     * fly off at x velocity -7, 0 and 7, with none at 0 money. Speed drops 15: 60 goes to 45, and
     * 50 goes to 35, raised to 40 with building length reset.
     */
    public void checkObstacle(){
        int pX2;
        int pY2;

        pX2 = GamePlayer.getPlayerXCoor();
        pY2 = GamePlayer.getPlayerYCoor();

        for (int i1 = 0; i1 < 5; i1++) {
            if (iChimney[i1][0] != -9999) {
                if ((iChimney[i1][0] == 0) || (iChimney[i1][0] == 1)) {
                    if (((pX2 + updateSpeedInc) >= iChimney[i1][1]) && ((pX2 + updateSpeedInc) <= (iChimney[i1][1] + Resources.TILE_SIZE_W))) {
                        if (pY2 > iChimney[i1][2]) {
                            iStartLength = 0;
                            if (iChimneyCnt == 0) {
                                Particles.resetParticles();
                                for (int k = 0; k < 3; k++) {
                                    int iPart = Common.getRandomUInt(4);
                                    Globals.iMoney--;
                                    if (Globals.iMoney >= 0) {
                                        int tmpXvelocity = 0;
                                        switch (k) {
                                            case 0:
                                                tmpXvelocity = -7;
                                                break;
                                            case 1:
                                                tmpXvelocity = 0;
                                                break;
                                            case 2:
                                                tmpXvelocity = 7;
                                                break;
                                        }
                                        Particles.createParticle((iChimney[i1][1] - (Resources.iPlayerH >> 1) + Common.getRandomInt(Resources.imgCoin.getWidth() / 2)),
                                                (GamePlayer.getPlayerYCoor() + Common.getRandomInt(Resources.imgCoin.getHeight() / 2)),
                                                (updateSpeedInc + 5 + tmpXvelocity),
                                                (Common.getRandomInt(7) - 15),
                                                -1, 6, 6, iPart, 1000);
                                    } else {
                                        Globals.iMoney = 0;
                                    }
                                    sbCoins.setLength(0);
                                    sbCoins.append(Globals.iMoney);
                                }
                                iSpeed -= 15;
                                if (iSpeed <= DEFAULT_SPEED) {
                                    iSpeed = DEFAULT_SPEED;
                                    setBuildingLength();
                                }
                                iChimneyCnt++;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Once scrolling has stopped and the player is 15 px below the screen, an owned recovery with
     * uses left starts instead of game over. If both recovery flags are set both calls run, the
     * death one last, so it decides the type and two uses are taken. Otherwise the run ends a full
     * player height below the screen after stopping or a hit.
     */
    public void checkGameOver() {
        if ((bStopAnimation) && (Globals.bRecovery) && (GamePlayer.getPlayerYCoor() > Defines.HEIGHT + 15) && (icountOfRec > 0)) {
            bStopAnimation = false;
            iRecoveryPos = GamePlayer.getPlayerYCoor();
            if (Globals.bContRecover) {
                callRecoveryMode(RECOVERY_CONTINUE);
            }
            if (Globals.bDeathRecover) {
                callRecoveryMode(RECOVERY_DEATH);
            }
        } else {
            if ((bStopAnimation) && (GamePlayer.getPlayerYCoor() > Defines.HEIGHT + Resources.iPlayerH)) {
                callGameOver(iTotalRun);
            }
            if ((bPlayerHitObst) && (GamePlayer.getPlayerYCoor() > Defines.HEIGHT + Resources.iPlayerH)) {
		callGameOver(iTotalRun);
            }
            if (mode == MODE_GAME_OVER) {
                bTestScore = true;
            }
        }
    }

    /**
     * Records the score and the personal best, which a tie also saves. It uses one punch item per
     * run and, when lives ran down to 1 or fewer with more than one set, one extra-life item;
     * items reaching 0 are removed. The selector starts on retry; every 5th game it moves to the
     * score icon after beating the last score, else to the shop.
     */
    public void callGameOver(int iScore) {
        Globals.iActualGame++;
        iTotalScore = iScore;
        Globals.iPlayerScore = iScore;
        if (iPersonalBest <= iTotalScore) {
            iPersonalBest = iTotalScore;
        }
        strPersonalBest = "" + iPersonalBest;
        state.saveScore(iPersonalBest);
        if (Globals.bPunch) {
            ScreenShop.profiles[iPlayer].decreaseItemCount(2);
            if (ScreenShop.profiles[iPlayer].getCurrentCnt(2) == 0) {
                ScreenShop.profiles[iPlayer].lostItem(2);
                ScreenShop.saveProfiles();
                Globals.bPunch = false;
            }
        }
        if ((Globals.iNumbersOfLife != 1) && (iPlayerLifes <= 1)) {
            ScreenShop.profiles[iPlayer].decreaseItemCount(0);
            if (ScreenShop.profiles[iPlayer].getCurrentCnt(0) == 0) {
                Globals.iNumbersOfLife = 1;
                ScreenShop.profiles[iPlayer].lostItem(0);
                ScreenShop.saveProfiles();
            }
	}
        state.saveGlobals();
        iSelector = 1;

        if ((Globals.iActualGame % 5 == 0)) {
            if (Globals.iLastPlayed < iScore) {
                iSelector = 0;
            }
            if (Globals.iLastPlayed >= iScore) {
                iSelector = 2;
            }
        }

        Globals.iLastPlayed = iScore;
        mode = MODE_GAME_OVER;
    }

    /**
     * Steps (startX, startY) toward the target, scaled by 2^shift over the larger delta. For
     * example, dx 10, dy 5 and shift 2 give count 10, xAdd (10 << 4) / (10 << 2) = 4 and yAdd 2.
     * It snaps to the target once neither remaining delta is larger than the step.
     */
    public void dda(int destX, int destY, int shift) {
        int count, xAdd = 0, yAdd = 0;
        int deltaX, deltaY;
        deltaX = destX - startX;
        deltaY = destY - startY;
        if (Math.abs(deltaX) > Math.abs(deltaY)) {
            count = Math.abs(deltaX);
        } else {
            count = Math.abs(deltaY);
        }
        if ((startX != destX) || (startY != destY)) {
            xAdd = ((deltaX << shift) << shift) / (count << shift);
            yAdd = ((deltaY << shift) << shift) / (count << shift);
        }
        startX += xAdd;
        startY += yAdd;

        if (Math.abs(deltaX) <= Math.abs(xAdd) && Math.abs(deltaY) <= Math.abs(yAdd)) {
            startX = destX;
            startY = destY;
        }
    }

    //*** RECOVERY ******************************************************************************************************************************************

    private void callRecoveryMode(int type) {

        // Takes one recovery use and stops scrolling. Death recovery marks the player dead with no
        // lives. Continue recovery starts the hook above the screen and uses one shop item,
        // clearing both recovery flags when the last is spent.
        iRecoveryType = type;
        icountOfRec--;
        bStopAnimation = true;


        switch (iRecoveryType) {
            case RECOVERY_DEATH:
                GamePlayer.setDead();
                GamePlayer.setLife(0);
                mode = MODE_RECOVERY;
                break;
            case RECOVERY_CONTINUE:
                iHookY = 0 - Resources.imgHook.getHeight();
                iHookState = 1;

                ScreenShop.profiles[iPlayer].decreaseItemCount(1);

                if (ScreenShop.profiles[iPlayer].getCurrentCnt(1) == 0) {

                    ScreenShop.profiles[iPlayer].lostItem(1);
                    ScreenShop.saveProfiles();
                    Globals.bContRecover = false;
                    Globals.bRecovery = false;
                }
                mode = MODE_RECOVERY;
                break;
        }
    }

    /**
     * iBackPosY keeps the take-off y so continueRunning can put the player back there after a roof
     * hit.
     */
    private void keyPressed_game() {
        if (Keys.key_fire) {
            iBackPosY = GamePlayer.getRealPosY();
            GamePlayer.jump();
        }
        if (Keys.key_fn2) {
            pauseGame();
        }
    }

    /**
     * Left/up and right/down cycle the selector through 0 to 2 with wraparound. Fire acts on it: 0
     * frees game resources and opens name entry when the distance earns a table place, otherwise
     * the menu. 1 restarts in place, and 2 saves profiles and opens the shop.
     */
    private void keyPressed_gameover() {
        if (Keys.key_left || Keys.key_up) {
            iSelector--;
            if (iSelector < 0) {
                iSelector = 2;
            }
        }
        if (Keys.key_right || Keys.key_down) {
            iSelector++;
            if (iSelector > 2) {
                iSelector = 0;
            }
        }
        if (Keys.key_fire) {
            if (iSelector == 0) {
                Resources.releaseGameResources();
                System.gc();
                Resources.imgBackground = Common.createImage("/s.png");
                if (ScreenMenu.isScoreForTable(iTotalRun)) {
                    VKey.initVkey(Resources.iMaxWindowWidth - 10, Fonts.font);
                    sbName.setLength(0);
                    mode = MODE_GET_NAME;
                } else {
                    MainCanvas.scrMenu = new ScreenMenu(canvas, 2);
                    MainCanvas.activeScreen = MainCanvas.scrMenu;
                    MainCanvas.scrGame = null;
                }
            }
            if (iSelector == 1) {
                restartGame();
                mode = MODE_PLAYING;
            }
            if (iSelector == 2) {
                Resources.releaseGameResources();
                System.gc();
                ScreenShop.saveProfiles();
                Resources.imgBackground = Common.createImage("/s.png");
                MainCanvas.scrShop = new ScreenShop(canvas, iPlayer);
                MainCanvas.activeScreen = MainCanvas.scrShop;
                MainCanvas.scrGame = null;
                XX.soundManager.Stop();
            }
        }
    }

    /**
     * At 8 characters the last one is replaced instead of growing the name. fn2 stores the name
     * with the distance, saves the table and returns to the menu.
     */
    private void keyPressedName(){
        bScrollLeft = false;
        bScrollRight = false;
        if (Keys.key_left) {
            bScrollLeft = true;
        } else if (Keys.key_right) {
            bScrollRight = true;
        } else if (Keys.key_fire) {
            if (sbName.length() < 8) {
                sbName.append(VKey.getChar());
            } else {
                sbName.deleteCharAt(7).append(VKey.getChar());
            }
        }
        VKey.keyPressed();

        if (Keys.key_fn2) {
            ScreenMenu.putIntoTable(iTotalRun, sbName.toString());
            state.saveScoreTable();
            MainCanvas.scrMenu = new ScreenMenu(canvas, 2);
            MainCanvas.activeScreen = MainCanvas.scrMenu;
            MainCanvas.scrGame = null;
        }
    }

    /**
     * fn1 returns to the game-over screen; fn2 frees resources and returns to the menu.
     */
    private void keyPressed_confirm() {
        if (Keys.key_fn1) {
            mode = MODE_GAME_OVER;
        }
        if (Keys.key_fn2) {
            Resources.releaseGameResources();
            System.gc();
            Resources.imgBackground = Common.createImage("/s.png");
            MainCanvas.scrMenu = new ScreenMenu(canvas, 2);
            MainCanvas.activeScreen = MainCanvas.scrMenu;
            MainCanvas.scrGame = null;
        }
    }

    /**
     * fn2 or fire resumes, restarting the game music when Settings.bMusic is on; fn1 frees
     * resources and goes to the main menu.
     */
    private void keyPressed_pause(){
        if (Keys.key_fn2 || Keys.key_fire) {
            if (Settings.bMusic) {
                XX.soundManager.Play(XX.MUSIC_GAME_ID, -1);
            }
            mode = MODE_PLAYING;
        }
        if (Keys.key_fn1) {
            Resources.releaseGameResources();
            Resources.imgBackground = Common.createImage("/s.png");
            MainCanvas.scrMenu = new ScreenMenu(canvas, 0);
            MainCanvas.activeScreen = MainCanvas.scrMenu;
            MainCanvas.scrGame = null;
            canvas.repaint();
        }
    }

    private void pauseGame(){
        invokeGameMenu();
    }

    /**
     * Resets the run. The map, sky and object pools are rebuilt first. Hazards are parked off
     * screen (icicle -200 on frame 2, rogalo -50, antenna -100, fan -190, rail -1000), speed
     * returns to DEFAULT_SPEED, and the player stands on the 7-tile starting roof. With the punch
     * item the run starts in the boost with bufferRatio 1.
     */
    private void restartGame() {
        icountOfRec = 1;
        iFanPosX = -190;
        bStartAnimation = false;
        for (int i = 0; i < 10; i++) {
            iObjectCoor[i][0] = -9999;
            if (i < 5) {
                iChimney[i][0] = -9999;
            }
        }
        generateInitialMap();
        generateSky();
	restartBonuses();
	restartParticles();
	restartBox();
	restartWaterTower();

	iBirdRiseInc = 2;

        iProbabilityOfObstacle = MAX_BUILDING_LENGTH - 12;
        iProbabilityCounter = 0;
        iAntennaX = -100;
        iIciclePosX = -200;
        iIciclePosY = -40;
        bIcicleisObstacle = false;
        bPlayerHitObst = false;
        bIcicle = true;
        iIcicleFrame = 2;
        iRogaloX = -50;
        bIcicleisObstacle = false;
        bBlockPregenerated = true;
        bStopAnimation = false;
        bJumping = false;
        bPlayerHitObst = false;
        iType = 1;
        iTotalRun = 0;
        iTotalGift = 0;
        iFramePos = 0;
        iJumpPosY = 0;
        iDefaultBuildingLength = 10;
        iStartLength = 0;
        iPosInArr = 0;
        bStartPunch = false;
        iSpeed = DEFAULT_SPEED;

        iPlayerX = 19;
        iPlayerY = Defines.HEIGHT - Resources.TILE_SIZE_H * 5 - iPlayerH;
        iBackgroundScroll = 0;
        ibackgroundScrollInc = 0;
        iRecoveryPos = 0;
        iBirdDiffX = 0;
        iFallInc = 0;
        iEndFly = 0;
        iWait = 0;
        bSafeIsHit = false;
        iRogaloX = -50;
        iRogaloY = 0;
        Globals.bPickRogalo = false;
        bBalloonPicked = false;
        bBalloonLeft = false;
        iBalloonX = 50;
        bufferRatio = DEFAULT_RATIO;
        GamePlayer.punch(false);

        if ((Globals.bPunch) && (Globals.bPunch)) {
            bufferRatio = 1;
            bStartPunch = true;
            GamePlayer.punch(true);
        }
        // Lives come from the shop setting; callGameOver compares iPlayerLifes against 1 to decide
        // on the extra-life item.
        iPlayerLifes = Globals.iNumbersOfLife;
        GamePlayer.setLife(Globals.iNumbersOfLife);
        GamePlayer.initPlayer(Resources.TILE_SIZE_W, Defines.HEIGHT - Resources.TILE_SIZE_H * 7 - Resources.iPlayerH);
        GamePlayer.setAlive();

        iRailX = -1000;
    }

    /**
     * Fills the row with 7-tile buildings so the run starts on a flat roof. Column 0 gets
     * createBlock with pattern 0 and then again with 10, the last column pattern 1 and the rest
     * 10.
     */
    private static void generateInitialMap() {
        vecMap.setSize(0);

        for (int i = 0; i < 10; i++) {
            iObjectCoor[i][0] = -9999;
            if (i < 5) {
                iChimney[i][0] = -9999;
            }
        }

        for (int i = 0; i < Resources.iNbOfTilesInRow; i++) {
            blckInput = new Block();
            if (i == 0) {
                blckInput.createBlock(7, 1, Defines.HEIGHT - (Resources.TILE_SIZE_H * 7), 0);
            }
            if (i == Resources.iNbOfTilesInRow - 1) {
                blckInput.createBlock(7, 1, Defines.HEIGHT - (Resources.TILE_SIZE_H * 7), 1);
            } else {
                blckInput.createBlock(7, 1, Defines.HEIGHT - (Resources.TILE_SIZE_H * 7), 10);
            }
            vecMap.addElement(blckInput);
        }
    }

    private static void paintSelector(Graphics g){
    }

    /**
     * Clears the key flags, then maps the touch per mode. Name entry uses the keyboard arrows and
     * select; pause sends its soft buttons through keyPressed with fn1 or fn2 set briefly. In
     * play, a tap in the bottom-right area twice the pause button's size pauses, and any other tap
     * jumps when allowed by faking fire with key code 23.
     */
    public void pointerPressed(int x, int y) {
        Keys.key_fn1 = false;
        Keys.key_fn2 = false;
        Keys.key_fire = false;

        bScrollRight = false;
        bScrollLeft = false;
        if(mode == MODE_GET_NAME){
            if (VKey.isVKeyLeft(x, y)) {
            bScrollLeft = true;
            } else if (VKey.isVKeyRight(x, y)) {
                bScrollRight = true;
            } else if (VKey.isVKeySelect(x, y)) {
                if (sbName.length() < 8) {
                    sbName.append(VKey.getChar());
                } else {
                    sbName.deleteCharAt(7).append(VKey.getChar());
                }
            }
            VKey.keyPressed();
        }
        if (mode == MODE_PAUSE) {
            if (Resources.isLeftButton(x, y)) {
                Keys.key_fn1 = true;
                keyPressed(Keys.iLeftKey);
                Keys.key_fn1 = false;
                return;
            }
            if (Resources.isRightButton(x, y)) {
                Keys.key_fn2 = true;
                keyPressed(Keys.iRightKey);
                Keys.key_fn2 = false;
                return;
            }
        }
        if (mode == MODE_PLAYING) {
            if((y > Defines.HEIGHT - (Resources.iPauseH<<1) && x > Defines.WIDTH - (Resources.iPauseW<<1))){
                pauseGame();
            } else if(GamePlayer.canJumpAgain()) {
                Keys.key_fire = true;
                bStartHolding = true;
                keyPressed(23);
            }
        }
    }
    /**
     * Ends a jump hold and handles soft buttons in confirmation and name entry. On the game-over
     * screen, a release in the icon row picks the third of the width it falls in and fires it.
     * With width 240 the thirds are 80 px, so x 200 selects 2; Math.min caps x equal to the width
     * at 2 as well.
     */
    public void pointerReleased(int x, int y) {
        if (mode == MODE_PLAYING) {
            bStartHolding = false;
            Keys.key_fire = false;
        }
        Keys.key_fn1 = false;
        Keys.key_fn2 = false;
        Keys.key_fire = false;
        if (mode == MODE_CONFIRMATION) {
            if (Resources.isLeftButton(x, y)) {
                Keys.key_fn1 = true;
                keyPressed(Keys.iLeftKey);
                Keys.key_fn1 = false;
                return;
            }
            if (Resources.isRightButton(x, y)) {
                Keys.key_fn2 = true;
                keyPressed(Keys.iRightKey);
                Keys.key_fn2 = false;
                return;
            }
        }

        if(mode == MODE_GET_NAME){
            VKey.keyReleased();
            if (Resources.isLeftButton(x, y)) {
                Keys.key_fn1 = true;
                keyPressed(Keys.iLeftKey);
                Keys.key_fn1 = false;
                return;
            }
            if (Resources.isRightButton(x, y)) {
                Keys.key_fn2 = true;
                keyPressed(Keys.iRightKey);
                Keys.key_fn2 = false;
                return;
            }
        }

	if(mode == MODE_GAME_OVER){
            int icPosY = Defines.HEIGHT - 10 - Resources.imgIcon8.getHeight();
            if(y > icPosY){
                int buttonW = Defines.WIDTH/3;
                int iSelected = Math.min(x/buttonW, 2);
                iSelector = iSelected;
                Keys.key_fire = true;
                keyPressed(23);
            }
        }
    }
    public void pointerDragged(int x, int y) {
    }

    /**
     * Tunes speed, jump angle, icicle fall and recovery offsets per screen size; an unlisted size
     * keeps the current values. Some sizes set bufferRatio 5, so speed 40 moves 8 px a tick;
     * 128x160 uses 3. For 128x128, speed 3 at ratio 9 moves 1 px every third tick. iSpeed ends at
     * the chosen DEFAULT_SPEED.
     */
    static void setRes(int w,int h){
        if (w == 128 && h == 128) {
            DEFAULT_SPEED = 3;ICICLE_FALL_INC = 10;ICICLE_FIRST_FRAME = 3;ICICLE_SECOND_FRAME = 6;DEFAULT_ANGLE = 30;
        }
        //
        //Screen Name :  128 x 160
        //
        if (w == 128 && h == 160) {
            bufferRatio = 3; DEFAULT_RATIO = 3; DEFAULT_SPEED = 40;ICICLE_FALL_INC = 10;ICICLE_FIRST_FRAME = 3;ICICLE_SECOND_FRAME = 6;DEFAULT_ANGLE = 40;
        }
        //
        //Screen Name :  176 x 208
        //
        if (w == 176 && h == 208) {
            DEFAULT_SPEED = 40;ICICLE_FALL_INC = 10;ICICLE_FIRST_FRAME = 3;ICICLE_SECOND_FRAME = 6;DEFAULT_ANGLE = 50;RECOVERY_BIRD_X = 10;
        }
        //
        //Screen Name :  176 x 220
        //
        if (w == 176 && h == 220) {
            RECOVERY_BIRD_Y = 10;DEFAULT_SPEED = 40;ICICLE_FALL_INC = 10;ICICLE_FIRST_FRAME = 3;ICICLE_SECOND_FRAME = 6;DEFAULT_ANGLE = 50;
        }
        //
        //Screen Name  :  240 x 300
        //
        if (w == 240 && h == 300) {
            DEFAULT_SPEED = 40;ICICLE_FALL_INC = 10;ICICLE_FIRST_FRAME = 3;ICICLE_SECOND_FRAME = 6;DEFAULT_ANGLE = 50;
        }
        //
        //Screen Name : 240 x 320
        //
        if (w == 240 && h == 320) {
            RECOVERY_BIRD_Y = -10;DEFAULT_SPEED = 40;ICICLE_FALL_INC = 25;ICICLE_FIRST_FRAME = 3;ICICLE_SECOND_FRAME = 6;DEFAULT_ANGLE = 50;
        }
        //
        //Screen Name :  240 x 348
        //
        if (w == 240 && h == 348) {
            DEFAULT_SPEED = 40;ICICLE_FALL_INC = 25;ICICLE_FIRST_FRAME = 3;ICICLE_SECOND_FRAME = 6;DEFAULT_ANGLE = 50;
        }
        //
        //Screen Name :  240 x 400
        //
        if (w == 240 && h == 400) {
            BALLOON_Y = 190;DEFAULT_SPEED = 40;ICICLE_FALL_INC = 25;ICICLE_FIRST_FRAME = 3;ICICLE_SECOND_FRAME = 6;DEFAULT_ANGLE = 50;
        }
        //
        //Screen Name  :  240 x 432
        //
        if (w == 240 && h == 432) {
            BALLOON_Y = 180;DEFAULT_SPEED = 40;ICICLE_FALL_INC = 25;ICICLE_FIRST_FRAME = 3;ICICLE_SECOND_FRAME = 6;DEFAULT_ANGLE = 50;
        }
        //
        //Screen Name :  320 x 240
        //
        if (w == 320 && h == 240) {
            RECOVERY_BIRD_Y = 20;RECOVERY_MAX_Y = -20;DEFAULT_SPEED = 40;ICICLE_FALL_INC = 25;ICICLE_FIRST_FRAME = 3;ICICLE_SECOND_FRAME = 6;DEFAULT_ANGLE = 50;SCROLL_DECREASE = 4;
        }
        //
        //Screen Name :  320 x 480    HVGA
        //
        if (w == 320 && h == 480) {
            DEFAULT_SPEED = 40;ICICLE_FALL_INC = 25;ICICLE_FIRST_FRAME = 3;ICICLE_SECOND_FRAME = 6;DEFAULT_ANGLE = 50;
        }
        //
        //Screen Name :  360 x 640
        //
        if (w == 360 && h == 640) {
            bufferRatio = 5; DEFAULT_RATIO = 5; BALLOON_Y = 200;RECOVERY_BIRD_X = -20;RECOVERY_BIRD_Y = -55;RECOVERY_MAX_Y = 200;DEFAULT_SPEED = 40;ICICLE_FALL_INC = 40;ICICLE_FIRST_FRAME = 3;ICICLE_SECOND_FRAME = 6;DEFAULT_ANGLE = 50;iWinDiffY = 20;
        }
        //
        //Screen Name :  480 x 640
        //
        if (w == 480 && h == 640) {
            DEFAULT_SPEED = 40;ICICLE_FALL_INC = 60;ICICLE_FIRST_FRAME = 7;ICICLE_SECOND_FRAME = 13;DEFAULT_ANGLE = 50;iWinDiffY = 20;
        }
        //
        //Screen Name :  480 x 696
        //
        if (w == 480 && h == 696) {
            bufferRatio = 5; DEFAULT_RATIO = 5; DEFAULT_SPEED = 40;ICICLE_FALL_INC = 60;ICICLE_FIRST_FRAME = 7;ICICLE_SECOND_FRAME = 13;DEFAULT_ANGLE = 50; iWinDiffY = 20;
        }
        //
        //Screen Name :  480 x 800
        //
        if (w == 480 && h == 800) {
            bufferRatio = 5; DEFAULT_RATIO = 5; BALLOON_Y = 180;RECOVERY_BIRD_Y = -80;RECOVERY_BIRD_X = -30;RECOVERY_MAX_Y = 200;DEFAULT_SPEED = 40;ICICLE_FALL_INC = 60;ICICLE_FIRST_FRAME = 7;ICICLE_SECOND_FRAME = 13;DEFAULT_ANGLE = 50;iWinDiffY = 20;
        }

        //
        //Screen Name :  480 x 854
        //
        if (w == 480 && h == 854) {
            bufferRatio = 5; DEFAULT_RATIO = 5; DEFAULT_SPEED = 40;ICICLE_FALL_INC = 60;ICICLE_FIRST_FRAME = 7;ICICLE_SECOND_FRAME = 13;DEFAULT_ANGLE = 50;iWinDiffY = 20;
        }
        iSpeed = DEFAULT_SPEED;
    }

}

/*
 * Runs the game's main menu screen as a small state machine held in mode. The constructor loads
 * saved globals and the score table, and the first update lays out the menu and picks the start
 * view. keyPressed, pointerPressed and update then move between the menu, instructions, top score,
 * about, daily-bonus and quit-confirmation views. Input is read from the shared Keys flags, not
 * from key codes, and pointer taps set those flags and call keyPressed, so touch and keys share
 * one path. paint draws one view per mode, and update and keyPressed end by forcing a repaint.
 */
package sk.minotra.soccerrun;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ScreenMenu implements IScreen {
	
	/**
	 * Ten-entry score table shared by the static helpers below; strNames[i] and iScore[i] form one
	 * row, with index 0 at the top.
	 */
	public static String	strNames[] = new String[10];
	public static int iScore[] = new int[10];
	/**
	 * Horizontal margin of the score table: names start this far from the left edge, and scores
	 * end this far from the right edge.
	 */
	public static int iDiffX = 20 ;
	
	
	Vector	vecText;
	/**
	 * Vertical shift of the hand over the shop item, set to 50 by the constructor and used by
	 * generateMenu and setPointer.
	 */
	static int iSelectorYDiff = 0;
	
	/**
	 * View identifiers stored in mode; update, keyPressed, pointerPressed and paint all switch on
	 * them.
	 */
	final int MODE_LOADING_RES 		= 0;
	final int MODE_MENU		  		= 1;
	final int MODE_INSTRUCTIONS 	= 2;
	final int MODE_TOP_SCORE    	= 3;
	final int MODE_ABOUT			= 4;
	final int MODE_COINS 			= 5;
	final int MODE_OVER 			= 6;
	final int MODE_TQP 				= 7;
	
	/**
	 * Values of iSelectedMenuItem. Their order is the cycling order of the arrow keys, and items 1
	 * to 3 are the bottom row from left to right.
	 */
	final int MENUITEM_SHOP			= 0;
	final int MENUITEM_INSTRUCTIONS	= 1;
	final int MENUITEM_TOPSCORE		= 2;
	final int MENUITEM_ABOUT		= 3;
	
	/**
	 * Number of selectable items, used to wrap the selection at both ends.
	 */
	private int iMenuItems 			= 4;

	private int iSelectedMenuItem = 0;
	private int iBottomMenuX = 0;
	private int iBottomMenuY = 0;
	private int iBottomMenuSpace = 0;
	private int iSelectorPosX = 0;
	private int iSelectorPosY = 0;
	private int iGapY = 5;
	
	private int iMaxWindowHeight = 0;
	
	/**
	 * Current bob of the hand, which update moves by iHandInc each tick.
	 */
	private int iHandOffsetY = 0;
	private int iHandInc = 1;
	

	
	StringBuffer sb = null;
		
	private String[]					strPercent= new String [3];
	
	Canvas canvas;
	
	/**
	 * Start mode requested by the creator: 0 opens the menu, 2 the top score and 3 the daily
	 * bonus.
	 */
	private int iModeAfterLoading;
	
	int mode;
    


	/**
	 * Only loads state here. Layout waits until the first update in MODE_LOADING_RES, which calls
	 * generateMenu once the images in Resources are in use.
	 */
	ScreenMenu(Canvas canvas, int iMode)   {

		
		this.canvas = canvas;
		
		iModeAfterLoading = iMode;
		
		state.loadGlobals();
		
		strPercent[0] = null;
		strPercent[1] = null;
		strPercent[2] = null;
		iSelectorYDiff = 50;
		
		initScore();
		
		
		mode = MODE_LOADING_RES;

		
	}
	
	
	
	public int getActualMode(){
		return mode;
	}
	public String getActualModeName(){
		return "Screen menu";
		
	}
	
	/**
	 * Computes the menu layout from image and screen sizes. iBottomMenuY centres a block of 30 +
	 * 10 + 3 icon heights + imgIcon3 and imgIcon5 heights, then moves below the top part. The
	 * bottom row leaves half an icon on each side: with WIDTH 240 and 50-pixel icons,
	 * iBottomMenuSpace = (240 - 200) / 2 = 20 and iBottomMenuX = 25, so the icons sit at 25, 95
	 * and 165 and end at 215, 25 from the right edge.
	 */
	public void generateMenu(){	
		
		int iconX = (Defines.WIDTH - Resources.imgIcon1.getWidth() )>>1;
		int iconY = Resources.imgIcon1.getHeight();

		iBottomMenuX =	Resources.imgIcon5.getWidth()>>1;
		
		iBottomMenuY = (Defines.HEIGHT - 30 - 10 - (iconY*3)
				- Resources.imgIcon3.getHeight() - Resources.imgIcon5.getHeight()
				)>>1;
		
		iBottomMenuY += 10 + (iconY*3);
		
		iBottomMenuSpace = (Defines.WIDTH - (Resources.imgIcon5.getWidth()<<2)) >>1; 
		
		iSelectorPosX = iconX + Resources.imgIcon1.getWidth() - 30;
		// Same values that setPointer gives MENUITEM_SHOP, so the hand starts on the shop item.
		iSelectorPosY = iconY + 10 + (Resources.imgIcon1.getHeight() * 2) - iSelectorYDiff + Resources.MENU_START;
		
		// Window height for text views, keeping 15 pixels plus the soft-key icon height free at
		// the bottom.
		iMaxWindowHeight = Defines.HEIGHT - 15 - Resources.imgIcon8.getHeight();
		
	}
	
	/**
	 * Called every tick. It advances the current view and then repaints synchronously;
	 * serviceRepaints blocks until paint has run.
	 */
	public void update(long tick)	{
		
		switch(mode){
		
		// With any other iModeAfterLoading, mode stays MODE_LOADING_RES and this branch runs again
		// on the next tick.
		case MODE_LOADING_RES:
			if (Settings.bMusic){
				XX.soundManager.SetSoundOn(true);
				XX.soundManager.Stop();
				XX.soundManager.Play(XX.MUSIC_MENU_ID, -1);
			}
			
			generateMenu();
			
				if (iModeAfterLoading == 0){
					mode = MODE_MENU;
				}
				if (iModeAfterLoading == 2){					
					mode = MODE_TOP_SCORE;
				}
				
				
				if (iModeAfterLoading == 3){
					String strHeader = XX.texts.getHashedString("DAILY_BONUS");
					// Splits the bonus header into lines that fit the window width, and
					// paintPlayerGetCoins draws them. It must be set before mode becomes
					// MODE_COINS.
					vecText = Fonts.separateText( strHeader.toCharArray(), Fonts.font ,Resources.iMaxWindowWidth);
					mode = MODE_COINS;
				}

			break;

			
		case MODE_MENU:
			// iHandOffsetY swings between -6 and 6. paintMenu halves it, so the hand bobs by up to 3
			// pixels.
			if (Math.abs( iHandOffsetY += iHandInc ) >= 6 ){
				iHandInc *= -1;
			}
			
			break;
		}
		

		canvas.repaint();
        canvas.serviceRepaints();


		
	}
	
	/**
	 * Places the hand 20 pixels left of the right edge and 20 pixels above the bottom of the
	 * selected bottom icon. With the layout traced in generateMenu, the top score icon spans 95 to
	 * 145, so x = 25 + 100 + 20 - 20 = 125.
	 */
	public void setPointer(){
		int iconX = (Defines.WIDTH - Resources.imgIcon1.getWidth())>>1;
		int iconY = Resources.imgIcon1.getHeight();

		if (iSelectedMenuItem == MENUITEM_SHOP){
			iSelectorPosX = iconX + Resources.imgIcon1.getWidth() - 30;
			iSelectorPosY = iconY + 10 + (Resources.imgIcon1.getHeight() * 2) - iSelectorYDiff + Resources.MENU_START;
		}else if (iSelectedMenuItem == MENUITEM_INSTRUCTIONS){
			iSelectorPosX = iBottomMenuX + Resources.imgIcon5.getWidth() - 20;			
			iSelectorPosY = iBottomMenuY + (Resources.imgIcon5.getHeight() ) - 20;
		}else if (iSelectedMenuItem == MENUITEM_TOPSCORE){
			iSelectorPosX = iBottomMenuX + (Resources.imgIcon5.getWidth() *2) + iBottomMenuSpace - 20;			
			iSelectorPosY = iBottomMenuY + (Resources.imgIcon5.getHeight() ) - 20;
		}else if (iSelectedMenuItem == MENUITEM_ABOUT){
			iSelectorPosX = iBottomMenuX + (Resources.imgIcon5.getWidth() * 3) + (iBottomMenuSpace * 2) - 20;
			iSelectorPosY = iBottomMenuY + (Resources.imgIcon5.getHeight() ) - 20;
		}
		
	}
	
	public void keyReleased(int keyCode) {
		switch(mode)	{
			default:
				return;
		}
	}
	
	
	/**
	 * keyCode is not read. Each branch tests the Keys flags, so callers must set a flag before
	 * calling, as pointerPressed does.
	 */
	public void keyPressed(int keyCode)	{
		
		switch(mode)	{
			case MODE_MENU:
				
				if ( Keys.key_fn1 ) {
					
					// Toggles music and saves it at once; the menu music restarts looping when
					// turned on and stops when turned off.
					Settings.bMusic = !Settings.bMusic;
					Settings.saveSettings();
					if (Settings.bMusic){
						XX.soundManager.SetSoundOn(true);
						XX.soundManager.Stop();
						XX.soundManager.Play(XX.MUSIC_MENU_ID, -1);
					}
					if (!Settings.bMusic){
						XX.soundManager.SetSoundOn(false);
						XX.soundManager.Stop();
					}
					
				}
				
				if ( Keys.key_fn2 ) {
					
					// Picks the next day's bonus, capped at index 3: iDayCounter 1 gives index 2,
					// and iDayCounter 3 or more gives 3.
					int i = (MainCanvas.iDayCounter + 1) > 3 ? 3 : MainCanvas.iDayCounter + 1;
					int iNextBonus = Globals.iMoneyBonus[ i ];
					
					sb = new StringBuffer();
					sb.append(XX.texts.getHashedString("QUIT_CONF"));
					sb.append("\n \n");
					String strBonus = XX.texts.getHashedString("INFORMATION");
					// "[X]" is replaced by the next day's bonus
					int idx = strBonus.indexOf("[X]");
					// The INFORMATION text must contain "[X]". The part before it, the bonus and
					// the part after its three characters are joined in order.
					sb.append( strBonus.substring(0, idx) )
						.append(  iNextBonus )
						.append( strBonus.substring(idx+3, strBonus.length()) )
						;
					
					Resources.prepareText(sb.toString(), Resources.iMaxWindowWidth, iMaxWindowHeight);
					sb = null;

					// The text has already been laid out by prepareText, so only the buffer is
					// dropped here before collection is requested.
					System.gc();
					
					mode = MODE_OVER;
					
				}
				
				if (Keys.key_up || Keys.key_left){
					// Up or left from item 0 wraps to item 3. Down or right from item 3 wraps to
					// item 0.
					iSelectedMenuItem = --iSelectedMenuItem < 0 ? (iMenuItems - 1) : iSelectedMenuItem;
				}
				
				if (Keys.key_down || Keys.key_right){
					iSelectedMenuItem = ++iSelectedMenuItem > (iMenuItems - 1) ? 0 : iSelectedMenuItem;
				}
				
				// Called after every key so the hand follows the selection before paint.
				setPointer();
				
				if (  Keys.key_fire ) {
					switch(iSelectedMenuItem)	{
						case MENUITEM_ABOUT:	
							
							Resources.prepareText("Soccer Run \n Examplesoft \n v 1.0.0 " , Resources.iMaxWindowWidth, iMaxWindowHeight);
							
							mode = MODE_ABOUT;
							
							break;
						case MENUITEM_TOPSCORE:	
							
							mode = MODE_TOP_SCORE;
							break;
						case MENUITEM_INSTRUCTIONS:	
							
							// Height is cut by two arrow heights to leave room for the scroll
							// arrows drawn by paintInstruction.
							Resources.prepareText(XX.texts.getHashedString("INSTRUCTION_TEXT"), 
									Resources.iMaxWindowWidth, iMaxWindowHeight - (Resources.imgDn.getHeight() << 1));
							
							mode = MODE_INSTRUCTIONS;
							break;
							
							
						case MENUITEM_SHOP:	
							
							// Hands control to a new shop screen and clears the canvas reference
							// to this menu.
							MainCanvas.scrShop = new ScreenShop(canvas, 0);
							MainCanvas.activeScreen = MainCanvas.scrShop;
							
							MainCanvas.scrMenu = null;
							
							break;
							
						}
				}
  			break;
  			
		case MODE_INSTRUCTIONS:
			if (Keys.key_fn1 || Keys.key_fn2) {
				mode = MODE_MENU;
			}
			
			if (Keys.key_up){
				Resources.scrollTextUp();
			}
			
			if (Keys.key_down){
				Resources.scrollTextDown();
			}
			
			break;
			
		case MODE_TOP_SCORE:
			if (Keys.key_fn1 || Keys.key_fn2) {
				mode = MODE_MENU;
			}
			
			// Scrolling keeps iTopScoreOffset between 0 and MainCanvas.iMaxTopScoreOffset.
			if (Keys.key_up && ( MainCanvas.iTopScoreOffset > 0 ) ) {
				
				MainCanvas.iTopScoreOffset --;				
			}
			
			
			if (Keys.key_down && ( MainCanvas.iTopScoreOffset < MainCanvas.iMaxTopScoreOffset )    ) {
				
				MainCanvas.iTopScoreOffset ++;
				
			}			
			
			break;
			
		case MODE_ABOUT:
			if (Keys.key_fn1 || Keys.key_fn2) {
				mode = MODE_MENU;
			}
			
			break;	
							
			
		case MODE_COINS:
			
			if (Keys.key_fn2 || Keys.key_fn1 || Keys.key_fire  ) {
				// Adds the bonus for the current day and saves it; leaving MODE_COINS right away
				// means it is added once per visit.
				Globals.iMoney += Globals.iMoneyBonus[MainCanvas.iDayCounter];
				state.saveGlobals();
				
				mode = MODE_MENU;
			}
			
			break;		
			
			
		case MODE_OVER:
			
			if (Keys.key_fn1) {
				mode = MODE_MENU;
			}

			
			// Repaints before quitting so the last frame is shown, then flags the canvas to stop.
			if (Keys.key_fn2) {
				canvas.repaint();
				canvas.serviceRepaints();
				XX.quitApp();		
				MainCanvas.singleton.bQuitApp = true;
			}
			
			break;							
				
		default:
			break;
		}
		
		canvas.repaint();
        canvas.serviceRepaints();
	}
	
	private String getMenuItemString(int idx){
		return "okeu";
	}
	
	/**
	 * Draws the view for the current mode. The default placed before the last two cases does not
	 * change which case runs.
	 */
	public void paint(Graphics g) {

		switch(mode)	{
		
			case MODE_LOADING_RES:
				Resources.paintBackground(g);
		    		
				break;
			case MODE_MENU:
				
				paintMenu(g);
				
			break;
				
			case MODE_INSTRUCTIONS:
				
				paintInstruction(g);
			
				break;
				
			case MODE_TOP_SCORE:

				paintModeHighScore(g);
			
			break;
			
			case MODE_ABOUT:

				paintModeAbout(g);
			
			break;			
			
			default: 
				break;
				
			case MODE_COINS:
				paintPlayerGetCoins(g);

				break;
			case MODE_OVER:
				paintGameOver(g);

				break;

		}
	}
	
	public void paintGameOver(Graphics g){

		Resources.paintBackground(g);
		Resources.paintGameLogo(g);

		Resources.paintSmallWindow(g);
		
		g.drawImage(Resources.imgIcon11,
				Defines.WIDTH - 5 - Resources.imgIcon11.getWidth(), 
				Defines.HEIGHT - 5 - Resources.imgIcon11.getHeight(), 
				0);
		
		g.drawImage(Resources.imgIcon12,
				5, 
				Defines.HEIGHT - 5 - Resources.imgIcon12.getHeight(), 
				0);
	
		// Window starts at y 5 and uses the text laid out by prepareText in keyPressed.
		Resources.paintWindow(5, Resources.iMaxWindowWidth, iMaxWindowHeight, g);

		Resources.paintCenteredText(0, 5, g);
		
	}
	
	public void paintPlayerGetCoins(Graphics g){
		
		Resources.paintBackground(g);
		Resources.paintGameLogo(g);
		
		g.drawImage(Resources.imgIcon11,
				Defines.WIDTH - 5 - Resources.imgIcon11.getWidth(), 
				Defines.HEIGHT - 5 - Resources.imgIcon11.getHeight(), 
				0);
			
		// Vertical placement of the bonus text. With HEIGHT 320, iWinH = 155 and iWindowY = 82, so
		// lines start at y 87, one font height apart.
		int iWinH = (Defines.HEIGHT - 10) >> 1;
		int iWindowY = (Defines.HEIGHT - iWinH)>>1;
		
		Resources.paintSmallWindow(g);
		
		g.setFont(Fonts.font);
		g.setColor(0xffff00);
		int iSize = vecText.size();
		
		for (int i = 0; i < iSize; i++){
			String str = vecText.elementAt(i).toString();
			int iPosX = (Defines.WIDTH - Fonts.font.stringWidth(str))>>1;
			
			g.drawString(str, iPosX, iWindowY + 5 + ( Fonts.font.getHeight()  * i  ), 0);
			
		}
		
		Resources.paintMoneyText(g);
		
	}
	
	
	
	/**
	 * Rounds iMaxValue / iValue up: with 10 and 3, 10 / 3 = 3, and since 3 * 3 < 10 the result is
	 * 4. A zero iValue divides by 1 instead.
	 */
	static final int returnShare(int iMaxValue, int iValue){
		
		int iShare = iMaxValue / ( (iValue != 0) ? iValue : 1);
		
		if ( (iShare * iValue) <  iMaxValue){
			iShare++;
		}
		
		return iShare;		
	}
	
	/**
	 * Parses a number with at most its first dot removed: "1.50" becomes "150" and returns 150.
	 * Null returns 0.
	 */
	static final int returnInt(String str){
		int i = 0;
		
		if (str != null){
			int idx = str.indexOf(".");
			
			if (idx == -1){
				i = Integer.parseInt(str);
			}else{
				i = Integer.parseInt( str.substring(0, idx) + str.substring(idx+1, str.length()));
			}
		}
		
		return i;
	}
	
	public void paintMoney(Graphics g){

		Resources.setBitmapFont(0);
		String money = "" + Globals.iMoney;
		// Centres the money icon and the amount as one block. With WIDTH 240, "1500", iStepX 10
		// and iMoneyW 20, iPosX = (240 - 40 + 20) / 2 = 110, the icon is drawn at 90 and the text
		// ends at 150, centred on 120.
		int iPosX = ((Defines.WIDTH - (money.length() * (Resources.iStepX)) + (Resources.iMoneyW) ))>>1;
		
		g.drawImage(Resources.imgMoney, iPosX - (Resources.iMoneyW), 0, 0);
		Resources.drawFont(money, iPosX, 10, 0, g);
		
		g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
		
		
	}
	
	/**
	 * Draws one price row of height h. The price is right-aligned near the top, an optional
	 * percentage is right-aligned near the bottom, and the money icon and coin count are centred
	 * vertically, for example (40 - 20) / 2 = 10 for h 40 and an icon height of 20.
	 */
	public static void paintPrice(String strGameCoins,String strSmsPrice,String strPerc, int x , int y, int h, Graphics g){
		
		g.setColor(0xffffff);
		g.drawString(strSmsPrice, Resources.iMaxWindowWidth - g.getFont().stringWidth(strSmsPrice) - 5, y + 2, 0);
		
		if (strPerc != null){
			g.setColor(0xb789ce);
			
			g.drawString(strPerc, Resources.iMaxWindowWidth - g.getFont().stringWidth(strPerc) - 5, y + h - 2 - g.getFont().getHeight(), 0);
		}
		
		int iMoneyDiffY = (h - Resources.iMoneyH)>>1;
		
		// draw icons
		g.drawImage(Resources.imgMoney, x + 10, y + iMoneyDiffY, 0);
		
		Resources.setBitmapFont(0);
		int iDiffY = (h - Resources.iCharHeight)>>1;
		
		Resources.drawFont(strGameCoins, Resources.iMoneyW + x, y + iDiffY, 0, g);
		
		
	}
		
	public void paintModeAbout(Graphics g){
		
		Resources.paintBackground(g);
		
		g.drawImage(Resources.imgIcon16, 5,
				Defines.HEIGHT - 5 - (Resources.imgIcon8.getHeight()),
				0);
		Resources.paintWindow(5, Resources.iMaxWindowWidth, iMaxWindowHeight , g);
		
		Resources.paintCenteredText(0, 5, g);
		
	}
	
	
	/**
	 * Loads the saved table if there is one; otherwise fills the default names with scores 100,
	 * 90, down to 10.
	 */
	public static void initScore(){
		
		if (state.canLoadTable()){
			state.loadScoreTable();
		}else{			
	        for(int i = 0; i < 10; i++)  {
	        	
				strNames[i] = "EXAMPLESOFT";
				iScore[i] = 100 - (i * 10);
			}
			
		}
		
		
	}
	
	/**
	 * True if at least one row scores no more than iSc, so a tie with the lowest row still
	 * qualifies.
	 */
	public static boolean isScoreForTable(int iSc){
		boolean b = false;
		for (int i  = 0; i < 10; i++){
			if (iScore[i] <= iSc){
				b = true;
				break;
			}
		}
		
		return b;
	}
	
	/**
	 * Inserts above the first row whose score is no higher, shifts the rows below it down one, and
	 * drops the old row 9. With defaults 100 to 10, a score of 75 lands at index 3, and rows 3 to
	 * 8 move to 4 to 9. If no row qualifies, row 9 is overwritten.
	 */
	public static void putIntoTable(int score, String name){


		int iPos = 9;
		
		for (int i  = 0; i < 10; i++){
			if (iScore[i] <= score){
				iPos = i;
				break;
			}
		}

		for (int i = 9; i > 0 ; i--){
			if ( iPos == i ){
				break;
			}
			
			iScore[i] = iScore[i - 1];
			strNames[i] = strNames[i - 1];
		}
		
		iScore[iPos] = score;
		strNames[iPos] = name;
		
	}
	
	
	public void paintModeHighScore(Graphics g){
		
		Resources.paintBackground(g);
		
		g.drawImage(Resources.imgIcon16, 5,
				Defines.HEIGHT - 5 - (Resources.imgIcon16.getHeight()),
				0);
		
		Resources.paintWindow(5, Resources.iMaxWindowWidth, iMaxWindowHeight , g);
		
		
		Font fnt = Fonts.fontMedium;
		
		// Header band starts at x 8 and spans the window width less 6; the title is centred inside
		// it.
		int iW = Resources.iMaxWindowWidth - 6;
		int iY = 11;
		
		g.setColor(0xff4400);
		g.fillRect(8, iY, iW, fnt.getHeight());
		
		g.setColor(0xffffff);

		String strTopScore = XX.texts.getHashedString("TOP_SCORE");
		int titleW = fnt.stringWidth(strTopScore);
		g.drawString(strTopScore, 8 + ( (iW - titleW) >> 1 ) , iY, 0);
		
		for (int i = 0; i < 10; i ++){
			// Row i is drawn one font height below the previous one, with names left-aligned and
			// scores right-aligned at iDiffX from the edges.
			g.drawString(strNames [ i ], iDiffX ,  (i+1) * fnt.getHeight() + iY, 0);
			
			String val = Integer.toString(iScore[i]);
			
			g.drawString(val, Defines.WIDTH - fnt.stringWidth(val) - iDiffX , (i+1) * fnt.getHeight() + iY , 0);
		}
		
	}
	
	
	
	
	public void paintInstruction(Graphics g){
		
		Resources.paintBackground(g);
		
		g.drawImage(Resources.imgIcon16, 5,
				Defines.HEIGHT - 5 - (Resources.imgIcon8.getHeight()),
				0);
		
		Resources.paintWindow(5, Resources.iMaxWindowWidth, iMaxWindowHeight , g);
		Resources.paintText(0, 5 + Resources.imgUp.getHeight(), g);
		
		// The up arrow shows once the text has scrolled. The down arrow shows until iTextStartLine
		// reaches textVec.size() - iLineOnScreen - 2.
		if (Resources.iTextStartLine != 0){
			g.drawImage(Resources.imgUp, (Defines.WIDTH - Resources.imgUp.getWidth())>>1,
					8, 0);
		}

		if (Resources.iTextStartLine != ( Resources.textVec.size() - Resources.iLineOnScreen - 2)){
			g.drawImage(Resources.imgDn, 
					(Defines.WIDTH - Resources.imgUp.getWidth())>>1,
					5 + iMaxWindowHeight - Resources.imgUp.getHeight() - 3
					, 0);
		}
		
	}
	
	
	public void paintHighScore(Graphics g){
		
		
		Resources.paintBackground(g);
		Resources.paintTable(g);
		
		Resources.paintLeftButton(7, g);
		Resources.paintRightButton(10, g);
	}
	
	public void paintMenu(Graphics g){	
		
		Resources.paintBackground(g);
		
		Resources.paintGameLogo(g);

		int iconX = (Defines.WIDTH - Resources.imgIcon1.getWidth() )>>1;
		
		g.drawImage(Resources.imgIcon1, iconX, iBottomMenuY - ( Resources.imgIcon1.getHeight() ) - 10, 0);
		
		// Frame 0 of the sound sprite means music on and frame 1 means off.
		if (Settings.bMusic){			
			Resources.sprIcon4.setFrame(0);
		}else{
			Resources.sprIcon4.setFrame(1);
		}
		
		Resources.sprIcon4.setPosition(5, Defines.HEIGHT - Resources.sprIcon4.getHeight() - 5);
		Resources.sprIcon4.paint(g);
						
		g.drawImage(Resources.imgIcon3, 
				Defines.WIDTH - Resources.imgIcon3.getWidth()  - 5, 
				Defines.HEIGHT - Resources.imgIcon3.getHeight() - 5 ,
				0);
		
		g.drawImage(Resources.imgIcon7, iBottomMenuX, iBottomMenuY  , 0);		// bottom menu - instructions
		g.drawImage(Resources.imgIcon6, iBottomMenuX + iBottomMenuSpace + (Resources.imgIcon5.getWidth()) , iBottomMenuY , 0);		// bottom menu - score
		g.drawImage(Resources.imgIcon5, iBottomMenuX + (iBottomMenuSpace<<1) + (Resources.imgIcon6.getWidth()<<1), iBottomMenuY, 0); 	// bottom menu - about
		
		// Halving the bob limits the hand's motion to 3 pixels each way.
		g.drawImage(Resources.imgHand, iSelectorPosX, iSelectorPosY + (iHandOffsetY>>1), 0);
		
	}
	
	
	

	public void pointerReleased(int x, int y) {
	}


	/**
	 * Only the instructions text can be dragged, and it repaints only when dragText reports a
	 * change.
	 */
	public void pointerDragged(int x, int y) {

		switch(mode)	{
			case MODE_INSTRUCTIONS:
				
				if (Resources.dragText(y)){
					canvas.repaint();
				}
				
			break;
			}		
		
		
	}

	/**
	 * Clears the key flags first so that earlier key presses are not seen by the keyPressed calls
	 * below. Each soft-key tap sets its flag, calls keyPressed and clears the flag again.
	 */
	public void pointerPressed(int x, int y) {

		
		Keys.key_fire = false;
		Keys.key_left = false;
		Keys.key_right = false;
		
		Keys.key_fn2 = false;
		Keys.key_fn1 = false;
		
		switch(mode)	{
		case MODE_MENU:	
			
			if (Resources.isLeftButton(x, y)){
				Keys.key_fn1 = true;
				keyPressed(Keys.iLeftKey);				
				Keys.key_fn1 = false;
			
			}else if (Resources.isRightButton(x, y)){
				Keys.key_fn2 = true;
				keyPressed(Keys.iRightKey);				
				Keys.key_fn2 = false;
				
			}else{
				
				int iCY = Resources.imgIcon1.getHeight();
				
				// Band of the top icon row as drawn by paintMenu, at iBottomMenuY - icon height -
				// 10.
				if (y > iBottomMenuY - (  Resources.imgIcon1.getHeight()  ) - 10 && 
				    y < iBottomMenuY - (  Resources.imgIcon1.getHeight()  ) - 10  + iCY){
					iSelectedMenuItem = MENUITEM_SHOP;
				}				
				if ( 
					y > iBottomMenuY && y < (iBottomMenuY + Resources.imgIcon6.getHeight())
					){
				
					// The bottom row is split into thirds: x / (WIDTH/3), at most 2 where WIDTH is
					// not a multiple of 3, and +1 maps that to instructions, top score and about.
					int buttonW = Defines.WIDTH / 3;
					
					// With WIDTH 240, buttonW is 80, so x 170 gives 2, which becomes
					// MENUITEM_ABOUT.
					int iSelected = Math.min(x / buttonW, 2);
					iSelectedMenuItem = iSelected + 1;					
					
					System.out.println("selected: "+iSelectedMenuItem);
			
				}
				
				setPointer();

				// Fires with the current selection, so a tap outside both bands opens the last
				// selected item.
				Keys.key_fire = true;
				keyPressed(12);				

			}
		
			break;
			
		case MODE_INSTRUCTIONS:
			
			if (Resources.isLeftButton(x, y)){
				Keys.key_fn1 = true;
				keyPressed(Keys.iLeftKey);				
				Keys.key_fn1 = false;
				
			}else{
				
				// Any tap outside the left button goes to the text view with its y position.
				Resources.pickText(y);
			}
			
			break;
			
		case MODE_TOP_SCORE:
			
			if (Resources.isLeftButton(x, y)){
				Keys.key_fn1 = true;
				keyPressed(Keys.iLeftKey);				
				Keys.key_fn1 = false;
			}
			
			break;
			
		case MODE_ABOUT:
			
			if (Resources.isLeftButton(x, y)){
				Keys.key_fn1 = true;
				keyPressed(Keys.iLeftKey);				
				Keys.key_fn1 = false;
			}
			
			break;			

			
		case MODE_COINS:
			
			// In the bonus view, a tap anywhere claims the bonus, as the keys do in keyPressed.
			Globals.iMoney += Globals.iMoneyBonus[MainCanvas.iDayCounter];
			state.saveGlobals();
				
			mode = MODE_MENU;
			
			break;		
			
		case MODE_OVER:
			
			if (Resources.isLeftButton(x, y)){
				Keys.key_fn1 = true;
				keyPressed(Keys.iLeftKey);				
				Keys.key_fn1 = false;
				
			}else if (Resources.isRightButton(x, y)){
				Keys.key_fn2 = true;
				keyPressed(Keys.iRightKey);				
				Keys.key_fn2 = false;
				
			}
			

			break;		
		
		}
		
		
	}
	
	public void invokeGameMenu(){
	}		


}

/*
 * Runs the shop screen as a small state machine: the first update loads shop resources and lays
 * out the screen, then the player browses four profiles (three characters and one scenery set),
 * scrolls each profile's item list and confirms purchases on a separate confirmation view. The
 * profile table is static: initProfiles builds it from Globals ownership and prices and then
 * overlays stored purchase counts, and each purchase or exit writes it back through saveProfiles
 * and state.saveGlobals. update advances the animation and forces a synchronous repaint, and paint
 * draws whatever mode is current. Pointer taps are turned into the same Keys flags that keyPressed
 * reads. Starting a game first runs checkAndSetBoughtItems, which turns purchases into Globals
 * gameplay settings.
 */
package sk.minotra.soccerrun;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ScreenShop implements IScreen
{
	/**
	 * Indexes 0 to 2 are characters and 3 is scenery. This also sets the row count of iBackUpArr,
	 * whose six columns match the largest profile, an unowned character with its own slot in
	 * front.
	 */
	static final int MAX_PROFILES = 4;
	/**
	 * Values of mode; MODE_TEST below is painted as a plain yellow fill.
	 */
	final int MODE_LOADING_RES = 0;
	final int MODE_SHOP = 1;
	final int MODE_CONFIRMATION = 2;

	/**
	 * Values passed to callConfirmationScreen and read back from iConfirmationType when fn2
	 * confirms in keyPressed.
	 */
	final int CONFIRMATION_CHAR = 0;
	final int CONFIRMATION_ITEM = 1;
	final int CONFIRMATION_MONEY = 2;
	final int CONFIRMATION_BUY_CHAR = 3;
	final int CONFIRMATION_PLAY_BUY = 4;

	final int MODE_TEST = 3;

	/**
	 * Index into profiles, kept in 0..3 by wrap-around in keyPressed and pointerPressed.
	 */
	int iActiveCharacter = 0;
	/**
	 * Cached getMaxItems of the active profile; it must be re-read after any switch of character
	 * or rebuild of profiles, because clamping and scrolling depend on it.
	 */
	int iItemCount = 0;
	/**
	 * Absolute index into the active profile's items, clamped to 0..iItemCount-1, not a row within
	 * the viewport.
	 */
	int iActiveItem = 0;

	int modeState;
	int modeTransition;

	int iPixSizeW = 20;

	/**
	 * Arrow, list and clip geometry, all filled in by prepareShop once resources are loaded.
	 */
	int iArrowsY = 0;
	int iArrowsXL = 0;
	int iArrowsXR = 0;
	/**
	 * Step and current value of the bobbing animation that update drives and paint shifts arrows
	 * and hand by.
	 */
	int iArrInc = 1;
	int iArrOffset = 0;
	int iGapH = 3;
	int iItemStartY = 0;

	int iArrowUDX = 0;
	int iArrowYU = 0;
	int iArrowYD = 0;
	/**
	 * Height of the item viewport, rounded down by prepareShop to a whole number of rows.
	 */
	int iClipH = 0;
	/**
	 * Scroll offset added to each row's y; it is 0 or minus a whole number of row pitches, i.e.
	 * -iVisibleItems * (iItemH + iGapH).
	 */
	int iRelativePosY = 0;
	int iMaxVisible = 0;
	/**
	 * Y of the selector hand; it follows iActiveItem only while that item lies within the first
	 * iMaxVisible rows.
	 */
	int iSelectorY = 0;
	/**
	 * Index of the item shown in the top row of the viewport.
	 */
	int iVisibleItems = 0;
	/**
	 * Width between the portrait and the right arrow, used to centre the name, lock and check
	 * images.
	 */
	int iMiddlePartW = 0;
	int iCharacterWinH = 0;
	/**
	 * Height of the confirmation window, also the wrap height handed to Resources.prepareText.
	 */
	int iMaxWindowHeight = 0;

	/**
	 * Stays -1 until the first callConfirmationScreen.
	 */
	int iConfirmationType = -1;
	int mode;
	int nextMode;
	
	/**
	 * Reused by paintMoney each frame; it is emptied with setLength(0) before each use.
	 */
	StringBuffer sb = new StringBuffer();

	/**
	 * Set per row in paint and read by paintItemCosts; true only for row 0 of an unowned
	 * character, which is the character itself and shows its price.
	 */
	boolean bPlayerCost = true;
	/**
	 * When false, the confirmation view shows just the imgIcon16 icon instead of the back and
	 * confirm icons.
	 */
	boolean bPaintIcon = true;
	String strCount = "";

	/**
	 * Prompt lines shown under an item's description, already split to the window width by
	 * Fonts.separateText.
	 */
	Vector vecTexts;
	Canvas canvas;
	long modeDelay;

	/**
	 * Static so the table is shared by every ScreenShop and by the static saveProfiles;
	 * initProfiles refills it with fresh Profile objects.
	 */
	static Profile[] profiles = null;

	/**
	 * Stored form of every slot: 0 means not bought, otherwise the value is the bought flag times
	 * the remaining count.
	 */
	static int iBackUpArr[][] = new int[MAX_PROFILES][6];
	/**
	 * Extra row height chosen by setRes; it stays 0 for unlisted screen sizes.
	 */
	static int iItemDiff = 0;
	static int iItemH = 0;
	/**
	 * Usage label for the item on the confirmation view: "n" draws the infinity image, any other
	 * value such as "5x" is drawn as text.
	 */
	public static String strCounter = "n";
	
	/**
	 * Starts in MODE_LOADING_RES so that the first update loads resources. initProfiles runs while
	 * iActiveCharacter is still 0, so the item count is read again once iActive is stored; iActive
	 * must be 0..3.
	 */
	ScreenShop(Canvas canvas, int iActive)
	{
		this.canvas = canvas;
		mode = MODE_LOADING_RES;
		nextMode = mode;
		initProfiles();
		iActiveCharacter = iActive;
		iItemCount = profiles[iActiveCharacter].getMaxItems();
	}

	/**
	 * Rebuilds all four profiles with fixed item lists and prices, then loadProfiles lays the
	 * stored bought flags and counts over them. Characters 1 and 2 carry a leading slot for
	 * themselves, priced from Globals.iPlayersPrices, while Globals.iOwned for them is 0, so once
	 * bought their items move down one slot.
	 */
	public void initProfiles()
	{
		// The array is made once; later calls reuse it but replace each element, so any in-memory
		// count is lost unless it was saved before.
		if (profiles == null)
			profiles = new Profile[MAX_PROFILES];

		for (int i = 0; i < MAX_PROFILES; i++)
		{
			Profile profile = new Profile();

			if(i == 0) 
			{
				profile.setMaxItems(5);
				profile.setItem(0, Resources.HELMET_1, 0, 150);
				profile.setItem(1, Resources.DEATH_1, 0, 300);
				profile.setItem(2, Resources.SPEED_1, 0, 400);
				profile.setItem(3, Resources.BALLOON_1, 0, 500);
				profile.setItem(4, Resources.ROGALO_1, 0, 600);
			}
			if(i == 1)
			{
				// Unowned: six slots with the character at slot 0 and items at 1..5. Owned: the
				// same five items at slots 0..4.
				if (Globals.iOwned[1] == 0)
				{
					profile.setMaxItems(6);
					profile.setItem(0, Resources.P_2, 0, Globals.iPlayersPrices[1]);
					profile.setItem(1, Resources.HELMET_2, 0, 200);
					profile.setItem(2, Resources.DEATH_2, 0, 400);
					profile.setItem(3, Resources.SPEED_2, 0, 500);
					profile.setItem(4, Resources.BALLOON_2, 0, 600);
					profile.setItem(5, Resources.ROGALO_2, 0, 800);					
				}
				if (Globals.iOwned[1] == 1)
				{
					profile.setMaxItems(5);
					profile.setItem(0, Resources.HELMET_2, 0, 200);
					profile.setItem(1, Resources.DEATH_2, 0, 400);
					profile.setItem(2, Resources.SPEED_2, 0, 500);
					profile.setItem(3, Resources.BALLOON_2, 0, 600);
					profile.setItem(4, Resources.ROGALO_2, 0, 800);					
				}
			}
			if (i == 2)
			{
				if (Globals.iOwned[2] == 0)
				{
					profile.setMaxItems(6);
					profile.setItem(0, Resources.P_3, 0, Globals.iPlayersPrices[2]);
					profile.setItem(1, Resources.HELMET_3, 0, 250);
					profile.setItem(2, Resources.DEATH_3, 0, 500);
					profile.setItem(3, Resources.SPEED_3, 0, 600);
					profile.setItem(4, Resources.BALLOON_3, 0, 700);
					profile.setItem(5, Resources.ROGALO_3, 0, 1000);
				}
				if (Globals.iOwned[2] == 1)
				{
					profile.setMaxItems(5);
					profile.setItem(0, Resources.HELMET_3, 0, 250);
					profile.setItem(1, Resources.DEATH_3, 0, 500);
					profile.setItem(2, Resources.SPEED_3, 0, 600);
					profile.setItem(3, Resources.BALLOON_3, 0, 700);
					profile.setItem(4, Resources.ROGALO_3, 0, 1000);
				}
			}
			// Profile 3 holds scenery rather than a character. paintCharacter draws imgEnv for it,
			// and checkAndSetBoughtItems turns its slots into world flags.
			if (i == 3)
			{
				profile.setMaxItems(5);
				profile.setItem(0, Resources.ENV_BR, 0, 200);
				profile.setItem(1, Resources.ENV_SN, 0, 300);
				profile.setItem(2, Resources.ENV_GR, 0, 150);
				profile.setItem(3, Resources.ENV_AN, 0, 150);
				profile.setItem(4, Resources.ENV_CT, 0, 200);
			}

			profiles[i] = profile;
		}
		// loadProfiles reads getMaxItemsCnt of each profile, so every profile must exist before
		// this call.
		loadProfiles();
		iItemCount = profiles[iActiveCharacter].getMaxItems();
	}
	/**
	 * Converts purchases into Globals settings before a game. The scenery flags from profile 3 are
	 * only switched on here, never off. Every character setting is first reset to its default,
	 * then raised by the active character's bought slots in the owned layout: 0 helmet, 1
	 * recovery, 2 speed, 3 balloon, 4 glider. keyPressed calls it only for an owned character
	 * 0..2.
	 */
	public void checkAndSetBoughtItems()
	{
		if (profiles[3].isBought(0))
			Globals.bFlyBird = true;
		if (profiles[3].isBought(1))
			Globals.bSnowing = true;
		if (profiles[3].isBought(2))
			Globals.bGrafit = true;
		if (profiles[3].isBought(3))
			Globals.bAntenna = true;
		if (profiles[3].isBought(4))
			Globals.bCat = true;
	
		// One life by default; a bought slot 0 gives 2, 3 or 4 lives for characters 0, 1 and 2, so
		// character 1 with its helmet starts with 3.
		Globals.iNumbersOfLife = 1;
		if ((iActiveCharacter == 0) && (profiles[iActiveCharacter].isBought(0)))
			Globals.iNumbersOfLife = 2;
		if ((iActiveCharacter == 1) && (profiles[iActiveCharacter].isBought(0)))
			Globals.iNumbersOfLife = 3;
		if ((iActiveCharacter == 2) && (profiles[iActiveCharacter].isBought(0)))
			Globals.iNumbersOfLife = 4;

		// Characters 0 and 1 get death recovery with MAX_FLY of 100 or 200; character 2 gets
		// continuous recovery instead and MAX_FLY keeps its previous value.
		Globals.bDeathRecover = false;
		Globals.bContRecover = false;
		Globals.bRecovery = false;
		if ((iActiveCharacter == 0) && (profiles[iActiveCharacter].isBought(1)))
		{
			Globals.bRecovery = true;
			Globals.bDeathRecover = true;
			Globals.MAX_FLY = 100;
		}
		if ((iActiveCharacter == 1) && (profiles[iActiveCharacter].isBought(1)))
		{
			Globals.bRecovery = true;
			Globals.bDeathRecover = true;
			Globals.MAX_FLY = 200;
		}
		if ((iActiveCharacter == 2) && (profiles[iActiveCharacter].isBought(1)))
		{
			Globals.bRecovery = true;
			Globals.bContRecover = true;
		}

		// Slot 2 gives character 2 a double jump, while characters 0 and 1 get the punch with
		// MAX_PUNCH of 150 or 300; MAX_PUNCH is not reset when the slot is not bought.
		Globals.bPunch = false;
		Globals.iMaxNbOfJumps = 1;
		if ((iActiveCharacter == 2) && (profiles[iActiveCharacter].isBought(2)))
			Globals.iMaxNbOfJumps = 2;
		if ((iActiveCharacter == 0) && (profiles[iActiveCharacter].isBought(2)))
		{
			Globals.bPunch = true;
			Globals.MAX_PUNCH = 150;
		}
		if ((iActiveCharacter == 1) && (profiles[iActiveCharacter].isBought(2)))
		{
			Globals.bPunch = true;
			Globals.MAX_PUNCH = 300;
		}

		// Balloon flight is 50 for character 0 and 200 for characters 1 and 2.
		Globals.bBalloon = false;
		if ((iActiveCharacter == 0) && (profiles[iActiveCharacter].isBought(3)))
		{
			Globals.bBalloon = true;
			Globals.iBalloonFlight = 50;
		}
		if ((iActiveCharacter == 1) && (profiles[iActiveCharacter].isBought(3)))
		{
			Globals.bBalloon = true;
			Globals.iBalloonFlight = 200;
		}
		if ((iActiveCharacter == 2) && (profiles[iActiveCharacter].isBought(3)))
		{
			Globals.bBalloon = true;
			Globals.iBalloonFlight = 200;
		}

		// Glider flight grows with the character: 100, 200 or 300.
		Globals.bEnableRogalo = false;
		if ((iActiveCharacter == 0) && (profiles[iActiveCharacter].isBought(4)))
		{
			Globals.bEnableRogalo = true;
			Globals.iRogaloFlight = 100;
		}
		if ((iActiveCharacter == 1) && (profiles[iActiveCharacter].isBought(4)))
		{
			Globals.bEnableRogalo = true;
			Globals.iRogaloFlight = 200;
		}
		if ((iActiveCharacter == 2) && (profiles[iActiveCharacter].isBought(4)))
		{
			Globals.bEnableRogalo = true;
			Globals.iRogaloFlight = 300;
		}

	}

	public int getActualMode()
	{
		return mode;
	}

	public String getActualModeName()
	{
		return "Screen menu";
	}

	/**
	 * Prepares everything the confirmation view paints, then switches to it. Resources.prepareText
	 * receives the description (item text for CONFIRMATION_ITEM, a message otherwise), vecTexts
	 * receives the item prompt, and strCounter and bPaintIcon receive the badge and icon choice.
	 */
	public void callConfirmationScreen(int type)
	{
		iConfirmationType = type;

		bPaintIcon = true;
		// Used only by the CONFIRMATION_CHAR and CONFIRMATION_PLAY_BUY cases.
		String strMessage = " ";

		switch (iConfirmationType)
		{
		case CONFIRMATION_ITEM:
			int iItem = profiles[iActiveCharacter].getItemType(iActiveItem);
			// Infinity by default; only the helmets, DEATH_3, SPEED_1 and SPEED_2 switch it to
			// "5x".
			strCounter = "n";
			if (iItem == Resources.HELMET_1)
			{
				strCounter = "5x";
				Resources.prepareText(XX.texts.getHashedString("ITM_HELMET") + " 1 " + XX.texts.getHashedString("ITM_OBS"), Resources.iMaxWindowWidth, iMaxWindowHeight);
			}
			if (iItem == Resources.HELMET_2)
			{
				strCounter = "5x";
				Resources.prepareText(XX.texts.getHashedString("ITM_HELMET") +  " 2 " + XX.texts.getHashedString("ITM_OBS"), Resources.iMaxWindowWidth, iMaxWindowHeight);
			}
			if (iItem == Resources.HELMET_3)
			{
				strCounter = "5x";
				Resources.prepareText(XX.texts.getHashedString("ITM_HELMET") + " 3 " + XX.texts.getHashedString("ITM_OBS"), Resources.iMaxWindowWidth, iMaxWindowHeight);
			}
			if (iItem == Resources.ROGALO_1)
			{
				Resources.prepareText(XX.texts.getHashedString("ITM_ROGALO") + " 100m ", Resources.iMaxWindowWidth, iMaxWindowHeight);
			}
			if (iItem == Resources.ROGALO_2)
			{
				Resources.prepareText(XX.texts.getHashedString("ITM_ROGALO") + " 250m ", Resources.iMaxWindowWidth, iMaxWindowHeight);
			}
			if (iItem == Resources.ROGALO_3)
			{
				Resources.prepareText(XX.texts.getHashedString("ITM_ROGALO") + " 450m ", Resources.iMaxWindowWidth, iMaxWindowHeight);
			}
			if (iItem == Resources.BALLOON_1)
			{
				Resources.prepareText(XX.texts.getHashedString("ITM_BALOON") + " 50m ", Resources.iMaxWindowWidth, iMaxWindowHeight);
			}
			if (iItem == Resources.BALLOON_2)
			{
				Resources.prepareText(XX.texts.getHashedString("ITM_BALOON") + " 100m ", Resources.iMaxWindowWidth, iMaxWindowHeight);
			}
			if (iItem == Resources.BALLOON_3)
			{
				Resources.prepareText(XX.texts.getHashedString("ITM_BALOON") + " 200m ",  Resources.iMaxWindowWidth, iMaxWindowHeight);
			}
			if (iItem == Resources.DEATH_1)
			{
				Resources.prepareText(XX.texts.getHashedString("ITM_RECOVERY") + " 100 m", Resources.iMaxWindowWidth, iMaxWindowHeight);
			}
			if (iItem == Resources.DEATH_2)
			{
				Resources.prepareText(XX.texts.getHashedString("ITM_RECOVERY") + " 200 m", Resources.iMaxWindowWidth, iMaxWindowHeight);
			}
			if (iItem == Resources.DEATH_3)
			{
				strCounter = "5x";
				Resources.prepareText((XX.texts.getHashedString("ITM_HOOK")), Resources.iMaxWindowWidth, iMaxWindowHeight);
			}
			if (iItem == Resources.SPEED_1)
			{
				strCounter = "5x";
				Resources.prepareText(XX.texts.getHashedString("ITM_SPEED") + " 150 m", Resources.iMaxWindowWidth, iMaxWindowHeight);
			}
			if (iItem == Resources.SPEED_2)
			{
				strCounter = "5x";
				Resources.prepareText(XX.texts.getHashedString("ITM_SPEED") + " 200 m", Resources.iMaxWindowWidth, iMaxWindowHeight);
			}
			if (iItem == Resources.SPEED_3)
			{
				strCounter = "n";
				Resources.prepareText(XX.texts.getHashedString("ITM_JUMP"), Resources.iMaxWindowWidth, iMaxWindowHeight);
			}
			if (iItem == Resources.ENV_SN)
			{
				Resources.prepareText(XX.texts.getHashedString("ITEM_SNOW"), Resources.iMaxWindowWidth, iMaxWindowHeight);
			}
			if (iItem == Resources.ENV_GR)
			{
				Resources.prepareText(XX.texts.getHashedString("ITEM_TAG"), Resources.iMaxWindowWidth, iMaxWindowHeight);
			}
			if (iItem == Resources.ENV_BR)
			{
				Resources.prepareText(XX.texts.getHashedString("ITEM_BIRD"), Resources.iMaxWindowWidth, iMaxWindowHeight);
			}
			if (iItem == Resources.ENV_AN)
			{
				Resources.prepareText(XX.texts.getHashedString("ITEM_ANTENNA"), Resources.iMaxWindowWidth, iMaxWindowHeight);
			}
			if (iItem == Resources.ENV_CT)
			{
				Resources.prepareText(XX.texts.getHashedString("ITEM_CAT"), Resources.iMaxWindowWidth, iMaxWindowHeight);
			}

			if (iItem == Resources.P_1)
			{
				Resources.prepareText(XX.texts.getHashedString("ITM_HELMET") + " 1 " + XX.texts.getHashedString("ITM_OBS"), Resources.iMaxWindowWidth, iMaxWindowHeight);
			}
			if (iItem == Resources.P_2)
			{
				Resources.prepareText(XX.texts.getHashedString("ITM_HELMET") + " 1 " + XX.texts.getHashedString("ITM_OBS"), Resources.iMaxWindowWidth, iMaxWindowHeight);
			}

			// An unowned character gets the buy-player prompt whatever the item; an owned one gets
			// CONF_ITEM or CONF_MONEY depending on whether bCanBeBought allows Globals.iMoney to
			// cover the item.
			if (Globals.iOwned[iActiveCharacter] != 1)
			{
				if (XX.texts.getHashedString("CONF_BUY_PLAYER") == null)
					System.out.println("mercedes");
				vecTexts = Fonts.separateText((XX.texts.getHashedString("CONF_BUY_PLAYER")).toCharArray(), Fonts.font, Resources.iMaxWindowWidth);
			}
			if (Globals.iOwned[iActiveCharacter] == 1)
			{
				if (profiles[iActiveCharacter].bCanBeBought(Globals.iMoney, iActiveItem))
					vecTexts = Fonts.separateText((XX.texts.getHashedString("CONF_ITEM")).toCharArray(), Fonts.font, Resources.iMaxWindowWidth);
				else
					vecTexts = Fonts.separateText((XX.texts.getHashedString("CONF_MONEY")).toCharArray(), Fonts.font, Resources.iMaxWindowWidth);
			}
			// Items of an unowned character cannot be bought: fn2 in keyPressed does nothing for
			// them, so only the imgIcon16 icon is drawn.
			if ((Globals.iOwned[iActiveCharacter] != 1) && (iActiveItem != 0))
				bPaintIcon = false;
			break;
		case CONFIRMATION_CHAR:

			strMessage = XX.texts.getHashedString("CONF_PLAYER");
			// CONF_PLAYER if the price fits the money, otherwise CONF_MONEY; the actual check is
			// repeated when fn2 confirms.
			if (Globals.iPlayersPrices[iActiveCharacter] > Globals.iMoney)
				strMessage = XX.texts.getHashedString("CONF_MONEY");
			Resources.prepareText(strMessage, Resources.iMaxWindowWidth, iMaxWindowHeight);
			break;
		case CONFIRMATION_MONEY:
			Resources.prepareText(XX.texts.getHashedString("CONF_MONEY"), Resources.iMaxWindowWidth, iMaxWindowHeight);
			break;
		case CONFIRMATION_BUY_CHAR:
			Resources.prepareText(XX.texts.getHashedString("CONF_BUY_PLAYER"), Resources.iMaxWindowWidth, iMaxWindowHeight);
			break;
		case CONFIRMATION_PLAY_BUY:
			// Exactly one of the two tests holds, so strMessage is always replaced.
			if (Globals.iPlayersPrices[iActiveCharacter] <= Globals.iMoney)
				strMessage = XX.texts.getHashedString("BUY_CHARACTER") + " " + XX.texts.getHashedString("CONF_ITEM");
			if (Globals.iPlayersPrices[iActiveCharacter] > Globals.iMoney)
				strMessage = XX.texts.getHashedString("BUY_CHARACTER") + " " + XX.texts.getHashedString("CONF_MONEY");
			Resources.prepareText(strMessage, Resources.iMaxWindowWidth, iMaxWindowHeight);
			break;
		}

		// paint in MODE_CONFIRMATION reads the texts and flags set above.
		mode = MODE_CONFIRMATION;
	}

	// extra item height for the supported screen resolutions
	public static void setRes(int width, int height)
	{
		// Unlisted sizes keep the previous iItemDiff, 0 if never set. For 360x640 rows grow by 30
		// pixels, giving iItemH = iWindowH + 30 in prepareShop, so this must run before that.
		if (width == 128 && height == 160)
			iItemDiff = 15;
		else
			if (width == 128 && height == 160)
				iItemDiff = 15;
			else
				if (width == 176 && height == 208)
					iItemDiff = 14;
				else
					if (width == 176 && height == 220)
						iItemDiff = 14;
					else
						if (width == 320 && height == 240)
							iItemDiff = 20;
						else
							if (width == 240 && height == 300)
								iItemDiff = 14;
							else
								if (width == 240 && height == 320)
									iItemDiff = 14;
								else
									if (width == 240 && height == 432)
										iItemDiff = 14;
									else
										if (width == 360 && height == 640)
											iItemDiff = 30;
										else 
											if (width == 480 && height == 800)
												iItemDiff = 50;
	}

	/**
	 * Computes all screen geometry from Defines and Resources sizes; it reads imgIcon8 and imgPl1,
	 * so it needs the shop resources, which update loads first.
	 */
	public void prepareShop()
	{
		int iButtonW = Resources.iMaxWindowWidth;
		// Shift binds looser than minus, so this is (WIDTH - iButtonW) / 2: WIDTH 240 and button
		// 220 give x = 10.
		int iButtonPosX = Defines.WIDTH - iButtonW >> 1;

		// Vertically centres the side arrows in the character window below the upper bar.
		iArrowsY = Resources.iUpWindowH + iGapH + (Resources.iPlH - Resources.iArrowsH >> 1);
		iArrowsXL = iButtonPosX + 6;
		iArrowsXR = iButtonPosX + iButtonW - 6 - Resources.iArrowsW;

		// The list starts below the upper bar, the character window (iPlH + 4), the up arrow and
		// three gaps.
		iItemStartY = Resources.iUpWindowH + Resources.iPlH + 4 + Resources.iArrowsUDH + (iGapH * 3); 
		// Leaves room at the bottom for the softkey icons plus a 5-pixel margin and one gap.
		iClipH = Defines.HEIGHT - iItemStartY - 5 - Resources.imgIcon8.getHeight() - iGapH; 
		iItemH = Resources.iWindowH + iItemDiff;

		// Whole rows only: a clip of 200 with rows of 40 and gap 3 gives 200 / 43 = 4 rows and a
		// clip of 172.
		iMaxVisible = iClipH / (iItemH + iGapH);
		iClipH = iMaxVisible * (iItemH + iGapH);

		iArrowUDX = Defines.WIDTH - Resources.iArrowsUDW >> 1;
		iArrowYU = Resources.iUpWindowH + iGapH + Resources.iPlH + 4 + iGapH;
		// Down arrow sits just below the viewport; paint may pull it up for short lists.
		iArrowYD = iClipH + iItemStartY;
		// Assumes no scroll, which holds right after loading since iRelativePosY starts at 0.
		iSelectorY = iItemStartY + iActiveItem * (iItemH + iGapH);

		// Space from the left arrow plus 4 pixels to the right arrow, minus another 4 and the
		// portrait width.
		iMiddlePartW = iArrowsXR - (iArrowsXL + Resources.iArrowsW + 4) - 4 - Resources.imgPl1.getWidth();

		iCharacterWinH = Resources.iPlH + 4;
		// Confirmation window runs from y = 5 to 10 pixels above the bottom icons.
		iMaxWindowHeight = Defines.HEIGHT - 15 - Resources.imgIcon8.getHeight();
	}

	public void update(long tick)
	{
		switch (mode)
		{
		case MODE_LOADING_RES:
			Resources.loadShopResources();
			prepareShop();

			// Restarts the menu music looped (-1) only when music is enabled in Settings.
			if(Settings.bMusic)
			{
				XX.soundManager.SetSoundOn(true);
				XX.soundManager.Stop();
				XX.soundManager.Play(XX.MUSIC_MENU_ID, -1);
			}

			mode = MODE_SHOP;
			break;
		case MODE_SHOP:
			// iArrOffset bounces between -3 and 3, one step per tick. Painted as iArrOffset >> 1, it
			// gives offsets -2..1 for the arrows and the hand.
			if (Math.abs(iArrOffset += iArrInc) >= 3)
				iArrInc *= -1;
			break;
		case MODE_CONFIRMATION:
			break;
		case MODE_TEST:
			break;
		}

		// serviceRepaints blocks until the pending paint finishes, so every tick is drawn before
		// update returns.
		canvas.repaint();
		canvas.serviceRepaints();
	}

	public void paint(Graphics g)
	{
		switch (mode)
		{
		case MODE_LOADING_RES:
			Resources.paintLoadingScreen(g);
			break;
		case MODE_SHOP:
			// Draw order matters: background and bars first, then arrows, clipped item rows, cost
			// overlays, the hand and the money on top.
			Resources.paintBackground(g);
			Resources.paintUpperBar(Resources.iMaxWindowWidth, g);

			Resources.paintWindow(Resources.iUpWindowH + iGapH, Resources.iMaxWindowWidth, iCharacterWinH, g);
			paintCharacter(iActiveCharacter, Resources.iUpWindowH + iGapH + 2, g);
			g.drawImage(Resources.imgIcon16, 5, Defines.HEIGHT - 5 - Resources.imgIcon16.getHeight(), 0);

			// The play icon appears only for characters; fn2 does nothing on the scenery profile.
			if(iActiveCharacter <3 )
			g.drawImage(Resources.imgIcon9, Defines.WIDTH - 5 - Resources.imgIcon8.getWidth(), Defines.HEIGHT - 5 - Resources.imgIcon8.getHeight(), 0);

			Resources.sprArrows.setFrame(0);
			// The left arrow moves left while the right one moves right, so the pair pulses
			// outward and back with iArrOffset.
			Resources.sprArrows.setPosition(iArrowsXL - (iArrOffset >> 1), iArrowsY);
			Resources.sprArrows.paint(g);

			Resources.sprArrows.setFrame(1);
			Resources.sprArrows.setPosition(iArrowsXR + (iArrOffset >> 1), iArrowsY);
			Resources.sprArrows.paint(g);

			Resources.sprArrowsUD.setFrame(0);
			Resources.sprArrowsUD.setPosition(iArrowUDX, iArrowYU + (iArrOffset >> 1));
			Resources.sprArrowsUD.paint(g);

			// When the list is shorter than the clip, the down arrow is pulled up to just below
			// the last item; else it stays below the clip, as prepareShop puts it.
			int iListEndY = iItemStartY + (iItemCount * (iItemH + iGapH));
			iArrowYD = Math.min(iClipH + iItemStartY, iListEndY);

			Resources.sprArrowsUD.setFrame(1);
			Resources.sprArrowsUD.setPosition(iArrowUDX, iArrowYD - (iArrOffset >> 1));
			Resources.sprArrowsUD.paint(g);

			// Every row is drawn below, and this clip hides the rows scrolled out of the viewport.
			g.setClip(0, iItemStartY, Defines.WIDTH, iClipH);

			// Row i sits at start + i * pitch + iRelativePosY, so after two scroll steps item 2 is
			// drawn at the top of the viewport.
			for (int i = 0; i < iItemCount; i++)
				paintShopItm(iItemStartY + (iItemH + iGapH) * i + iRelativePosY, profiles[iActiveCharacter].getItemType(i), g);

			int iCount;

			// iClipH holds whole rows, so this is prepareShop's count, capped by this list's length.
			iMaxVisible = Math.min(iClipH / (iItemH + iGapH), iItemCount);

			// Overlays are drawn per viewport row i for item iVisibleItems + i, at unscrolled row
			// positions, with the clip opened to the full screen again.
			for (int i = 0; i < iMaxVisible; i++)
			{
				g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);

				if ((iVisibleItems + i == 0) && (Globals.iOwned[iActiveCharacter] == 0))
					bPlayerCost = true;
				else
					bPlayerCost = false;

				iCount = profiles[iActiveCharacter].getCurrentCnt(iVisibleItems + i);
				// Counts above 6 are shown as infinity, so a count of 10 shows "n" and a count of
				// 5 shows "5x".
				strCount = (iCount > 6)? "n" : (iCount + "x");

				paintItemCosts(iItemStartY + (iItemH + iGapH) * i,
						profiles[iActiveCharacter].getCost(iVisibleItems + i), strCount, 
						profiles[iActiveCharacter].isBought(iVisibleItems + i), g);
			}

			paintSelector(iSelectorY, g);

			paintMoney(g);
			paintCharacterPrice(Globals.iPlayersPrices[iActiveCharacter], Resources.iUpWindowH + iGapH, g);
			break;
		case MODE_CONFIRMATION:
			// Bought state of the active item decides the confirm icon and whether the prompt is
			// drawn.
			boolean bBought = profiles[iActiveCharacter].isBought(iActiveItem);
			Resources.paintBackground(g);
			Resources.paintWindow(5, Resources.iMaxWindowWidth, iMaxWindowHeight, g);

			// With bPaintIcon the back icon (imgIcon12) is always on the left and the confirm icon
			// (imgIcon11) on the right only for an unbought item.
			if(bPaintIcon)
			{
				if(!bBought)
					g.drawImage(Resources.imgIcon11, Defines.WIDTH - 5 - Resources.imgIcon12.getWidth(), Defines.HEIGHT - 5 - Resources.imgIcon12.getHeight(), 0);
				g.drawImage(Resources.imgIcon12, 5, Defines.HEIGHT - 5 - Resources.imgIcon11.getHeight(), 0);			
			}
			else
				g.drawImage(Resources.imgIcon16, 5, Defines.HEIGHT - 5 - Resources.imgIcon16.getHeight(), 0);
			

			// Non-item confirmations are text only, centred by Resources.
			if (iConfirmationType != CONFIRMATION_ITEM)
				Resources.paintCenteredText(0, 0, g);
			else
			{
				// The item picture comes from imgBonuses indexed by item type; the description
				// starts 20 pixels below its height.
				Resources.imgPic = Resources.imgBonuses[profiles[iActiveCharacter].getItemType(iActiveItem)];

				if (iConfirmationType == CONFIRMATION_ITEM)
				{
					int iTextPosY = Resources.imgPic.getHeight() + 20;

					g.drawImage(Resources.imgPic, (Defines.WIDTH - Resources.imgPic.getWidth()) >> 1, 15, 0);
					
					// Characters get a usage badge at the picture's lower right, either the
					// infinity image or strCounter as text; scenery gets none.
					if(iActiveCharacter != 3)
					{
						if(strCounter == "n") 
						{
							Resources.setBitmapFont(1);
							g.drawImage(Resources.imgInfinity, ((Defines.WIDTH - Resources.imgPic.getWidth()) >> 1) + Resources.imgPic.getWidth(), Resources.imgPic.getHeight() + 15 - Resources.imgInfinity.getHeight() , 0);
						}
						else
						{
							Resources.setBitmapFont(1);
							Resources.drawFont(strCounter, ((Defines.WIDTH - Resources.imgPic.getWidth()) >> 1) + Resources.imgPic.getWidth(), Resources.imgPic.getHeight() + 15 - Resources.iCharHeight, 0, g);	
						}
						g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
					}
					
					Resources.paintText(0, iTextPosY, g); 

					
					// The purchase prompt is drawn only for unbought items, in yellow.
					if(!bBought)
					{
						g.setColor(0xffff00);
						int vecSize = vecTexts.size();

						// Free height under the description is centred for the prompt: window 280,
						// picture 60, 5 text lines and font 14 give 280-15-60-42 = 163, so 2
						// prompt lines get offset (163-28) >> 1 = 67.
						int iTextSpace = iMaxWindowHeight - 15 - Resources.imgPic.getHeight() - ((Resources.textVec.size() - 2)* Fonts.font.getHeight());
						int iPromptOffsetY = (iTextSpace - (vecTexts.size() * Fonts.font.getHeight())) >> 1;
						int iPromptPosY = iTextPosY + ((Resources.textVec.size() - 2) * Fonts.font.getHeight()) + iPromptOffsetY;

						for(int i = 0; i < vecSize; i++)
						{
							String line = vecTexts.elementAt(i).toString();
							// Each prompt line is centred horizontally using the current Graphics
							// font.
							int iPosX = (Defines.WIDTH - g.getFont().stringWidth(line)) >>1;
							g.drawString(line, iPosX, g.getFont().getHeight() * i + iPromptPosY, 0);			
						}
					}

				}
			}
			break;
		case MODE_TEST:
			g.setColor(0xffff00);
			g.fillRect(0, 0, Defines.WIDTH, Defines.HEIGHT);
			break;
		}
	}

	/**
	 * Draws the character's name centred in the middle part and below it a lock (unowned) or a
	 * check (owned character). For the scenery profile no name is drawn, so iPosY and nameY stay 0
	 * and the lock sits at the top.
	 */
	public void paintCharacterPrice(int iPrice, int y, Graphics g)
	{
		int nameX, nameY = 0;
		int x = iArrowsXL + Resources.iArrowsW + 4 + Resources.imgPl1.getWidth();
		int iPosY = 0;

		if (iActiveCharacter <= 2)
		{
			// Centres the name and the check mark together inside the character window.
			iPosY = (iCharacterWinH - Resources.imgNames[iActiveCharacter].getHeight() - Resources.iCheckH) >> 1;
			nameX = (iMiddlePartW - Resources.imgNames[iActiveCharacter].getWidth()) >> 1;
			nameY = Resources.imgNames[iActiveCharacter].getHeight();
			g.drawImage(Resources.imgNames[iActiveCharacter], x + nameX, y + iPosY, 0);
		}

		if (Globals.iOwned[iActiveCharacter] != 1)
		{
			g.drawImage(Resources.imgLock, ((iMiddlePartW - Resources.iLockW) >> 1) + x, y + iPosY + nameY + 2, 0);
		}
		else
		{
			// Owned scenery shows no check mark.
			if (iActiveCharacter != 3)
			g.drawImage(Resources.imgCheck, ((iMiddlePartW - Resources.iCheckW) >> 1) + x, y + iPosY + nameY + 2, 0);
		}
	}

	/**
	 * Characters are drawn right of the left arrow; the scenery image is centred on the screen
	 * using iEnvW.
	 */
	public void paintCharacter(int iCharacter, int y, Graphics g)
	{
		int x = iArrowsXL + Resources.iArrowsW + 4;

		if (iCharacter == 0)
			g.drawImage(Resources.imgPl1, x, y, 0);

		if (iCharacter == 1)
			g.drawImage(Resources.imgPl2, x, y, 0);

		if (iCharacter == 2)
			g.drawImage(Resources.imgPl3, x, y, 0);	
		
		if (iCharacter == 3)
			g.drawImage(Resources.imgEnv, (Defines.WIDTH - Resources.iEnvW) >> 1, y, 0);	
	}

	public void paintShopItm(int y, int itm, Graphics g)
	{
		Resources.paintWindow(y, Resources.iMaxWindowWidth, iItemH, g);
		// Parsed as ((iItemH - height) >> 1) + y, which centres the icon vertically inside the
		// row.
		g.drawImage(Resources.imgBonuses[itm], Resources.SHOP_ITEM_DIFF_X, (iItemH - Resources.imgBonuses[itm].getHeight() >> 1) + y, 0);
	}
	/**
	 * Three cases: a character price row (bPlayerCost), an owned character's item (cost and coin
	 * if unbought, check and count badge if bought) and an unowned character's item (lock).
	 */
	public void paintItemCosts(int y, int iCost, String strCnt, boolean bOwned, Graphics g)
	{
		int iCheckY, iTextDiffY, iCoinDiffY, iLockDiffY;
		String strCost; 
		int iStrWidth; 

		if (bPlayerCost)
		{
			Resources.setBitmapFont(2);
			strCost = "" + iCost;
			// The bitmap font advances a fixed iStepX per character: cost 300 with a step of 8 is
			// 24 pixels wide, right-aligned 15 pixels from the edge, with the coin just left of
			// it.
			iStrWidth = strCost.length() * Resources.iStepX; 
			iTextDiffY = (iItemH - Resources.iCharHeight) >>1;
			iCoinDiffY = (iItemH - Resources.iMoneySmW) >>1;

			Resources.drawFont(strCost, Defines.WIDTH - 15 - iStrWidth, y + iTextDiffY, 0, g);
			g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
			g.drawImage(Resources.imgMoneySm, Defines.WIDTH - 15 - iStrWidth - Resources.iMoneySmW, y + iCoinDiffY, 0);
			g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
		}
		else
			if (Globals.iOwned[iActiveCharacter] == 1)
			{
				if (!bOwned)
				{ 
					Resources.setBitmapFont(2);
					strCost = "" + iCost;
					iStrWidth = strCost.length() * Resources.iStepX; 
					iTextDiffY = (iItemH - Resources.iCharHeight) >>1;
					iCoinDiffY = (iItemH - Resources.iMoneySmW) >>1;

					Resources.drawFont(strCost, Defines.WIDTH - 15 - iStrWidth, y + iTextDiffY, 0, g);

					g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
					g.drawImage(Resources.imgMoneySm, Defines.WIDTH - 15 - iStrWidth - Resources.iMoneySmW, y + iCoinDiffY, 0);
				}
				else
					if (bOwned)
					{
						iCheckY = (iItemH - Resources.iCheckH) >>1;
						g.drawImage(Resources.imgCheck, Defines.WIDTH - 15 - Resources.iCheckW, y + iCheckY, 0);
						if(iActiveCharacter != 3)
						{
							// The count badge sits right of the item icon at the bottom of the
							// row, placed using imgBonuses[1]'s width for every row.
							if(strCnt != "n") 
							{
								Resources.setBitmapFont(4);
								Resources.drawFont(strCnt, Resources.imgBonuses[1].getWidth() + Resources.SHOP_ITEM_DIFF_X, iItemH  + y - Resources.iCharHeight - 2, 0, g);	
							}
							else
							{
								Resources.setBitmapFont(4);
								g.drawImage(Resources.imgInfinity, Resources.imgBonuses[1].getWidth() + Resources.SHOP_ITEM_DIFF_X, iItemH  + y - Resources.iCharHeight - 2 , 0);
							}						
						}
						g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
					}
			}
			else
			{
				// Lock is vertically centred and right-aligned 15 pixels from the edge.
				iLockDiffY = (iItemH - Resources.iLockH) >>1;
				g.drawImage(Resources.imgLock, Defines.WIDTH - Resources.iLockW - 15, y + iLockDiffY, 0);
				g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
			}
	}

	public void paintSelector(int y, Graphics g)
	{
		// The hand is centred horizontally at mid-row and bobs with the same offset as the arrows.
		g.drawImage(Resources.imgHand, (Defines.WIDTH  - Resources.iHandW) >> 1, (iItemH >>1) + y + (iArrOffset >> 1), 0);
	}

	public void paintMoney(Graphics g)
	{
		int	iPosX;

		Resources.setBitmapFont(3);
		sb.setLength(0);
		sb.append(Globals.iMoney);
		// Centres coin and digits as one group: width 240, 4 digits at step 8 and a coin 20 wide
		// give x = 114, with the coin at 94 and the group 52 wide.
		iPosX = ((Defines.WIDTH - sb.toString().length() * Resources.iStepX) + Resources.iMoneyW) >> 1;

		g.drawImage(Resources.imgMoney, iPosX - Resources.iMoneyW, 0, 0);
		Resources.drawFont(sb.toString(), iPosX, 10, 0, g);
		g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
	}

	public void paintPicture(int x, int y, Graphics g)
	{
		// Fills a black square iPixSizeW pixels wide at (x, y).
		g.setColor(0x000000);
		g.fillRect(x, y, iPixSizeW, iPixSizeW);
	}

	public void keyReleased(int keyCode)
	{
	}

	/**
	 * Acts on the static Keys flags, not on keyCode, so one call can handle several flags in turn:
	 * right, left, up, down, fire, fn1, fn2.
	 */
	public void keyPressed(int keyCode)
	{
		switch (mode)
		{
		case MODE_SHOP:
			if (Keys.key_right)
			{
				// Changing profile resets selection and scroll, since the new list may be shorter.
				iActiveItem = 0;
				iRelativePosY = 0;
				iVisibleItems = 0;
				iActiveCharacter = ++iActiveCharacter > 3 ? 0 : iActiveCharacter;
			}

			if (Keys.key_left)
			{
				iActiveItem = 0;
				iRelativePosY = 0;
				iVisibleItems = 0;
				iActiveCharacter = --iActiveCharacter < 0 ? 3 : iActiveCharacter;
			}

			// Re-read after a possible profile change so the up and down clamps use the new list
			// length.
			iItemCount = profiles[iActiveCharacter].getMaxItems();
			if (Keys.key_up)
			{
				// While the list is scrolled, each up press also scrolls back one row, whether or
				// not the selection has left the top row.
				iActiveItem = --iActiveItem < 0 ? 0 : iActiveItem;
				if (iRelativePosY != 0)
				{
					iVisibleItems --;
					iRelativePosY += iItemH + iGapH; 
				}
			}
			if (Keys.key_down)
			{
				iActiveItem = ++iActiveItem > iItemCount - 1 ? iItemCount - 1 : iActiveItem;

				int iMaxItemsH = iItemCount * (iItemH + iGapH); 

				// Scrolls only while rows remain below the viewport and the selection is past the
				// last viewport row. With 6 items, 4 visible rows and a pitch of 43, item 4
				// scrolls to -43, item 5 to -86, and then 172 + 86 is no longer below 258.
				if ((iClipH + Math.abs(iRelativePosY)) < (iMaxItemsH)) 
				{
					if(iActiveItem >= iMaxVisible)
					{
						iVisibleItems ++;
						iRelativePosY -= iItemH + iGapH; 
					}
				}
			}

			// Beyond the first iMaxVisible items the hand stays on the last row. From item 5
			// scrolled twice, up goes to item 4 with one row scrolled, still on row 3; another up
			// reaches item 3 with no scroll, also on row 3.
			if (iActiveItem <= iMaxVisible - 1)
				iSelectorY = iItemStartY + (iActiveItem * (iItemH + iGapH));

			// Row 0 of an unowned character is the character itself, so it opens the character
			// purchase instead.
			if (Keys.key_fire)
			{
				if((Globals.iOwned[iActiveCharacter] == 0)&&(iActiveItem == 0))
					callConfirmationScreen(CONFIRMATION_CHAR);
				else
					callConfirmationScreen(CONFIRMATION_ITEM);
			}

			// Saves everything and frees shop resources before handing control to a new menu
			// screen.
			if (Keys.key_fn1)
			{
				saveProfiles();
				state.saveGlobals();
				Resources.releaseShopResources();
				MainCanvas.scrMenu = new ScreenMenu(canvas, 0);
				MainCanvas.activeScreen = MainCanvas.scrMenu;
				MainCanvas.scrSplash = null;
			}

			// An owned character starts the game after its purchases are applied; an unowned one
			// gets the buy prompt; scenery ignores fn2.
			if (Keys.key_fn2)
			{
				if ((Globals.iOwned[iActiveCharacter] == 1)&&(iActiveCharacter < 3))
				{
					checkAndSetBoughtItems();
					state.saveGlobals();
					Resources.releaseShopResources();
					MainCanvas.scrGame = new ScreenGame(canvas, iActiveCharacter);
					MainCanvas.activeScreen = MainCanvas.scrGame;
					MainCanvas.scrMenu = null;
				}else
				{
					if (iActiveCharacter < 3)
						callConfirmationScreen(CONFIRMATION_PLAY_BUY);
				}
			}
			break;
		case MODE_CONFIRMATION:
			// fn1 returns to the shop without any purchase.
			if (Keys.key_fn1)
			{
				mode = MODE_SHOP;
			}
			if (Keys.key_fn2)
			{
				switch (iConfirmationType)
				{
				case CONFIRMATION_CHAR:
					// Deducts the price, marks the character owned and rebuilds profiles so its
					// own slot disappears and its items move to slots 0..4.
					if (Globals.iMoney >= Globals.iPlayersPrices[iActiveCharacter])
					{
						Globals.iMoney -= Globals.iPlayersPrices[iActiveCharacter];
						Globals.iOwned[iActiveCharacter] = 1;
						initProfiles();
						mode = MODE_SHOP;
					}
					else
					{
						mode = MODE_SHOP;
					}

					break;
				case CONFIRMATION_ITEM:
					// Already bought: returns with nothing changed and the confirmation stays
					// open.
					if (profiles[iActiveCharacter].isBought(iActiveItem))
						return;

					if(Globals.iOwned[iActiveCharacter] == 1)
					{
						if (profiles[iActiveCharacter].bCanBeBought(Globals.iMoney, iActiveItem))
						{
							Globals.iMoney -= profiles[iActiveCharacter].getCost(iActiveItem); 
							profiles[iActiveCharacter].buyItem(iActiveItem);

							// Starting counts: slots 0 and 2 get 5 and the rest get 10. Character
							// 2 then swaps slots 1 and 2, so its slot 1 ends with 5 and its slot 2
							// with 10.
							if (iActiveItem == 2) 
								profiles[iActiveCharacter].setCurrentCnt(iActiveItem, 5);
							else 
								if(iActiveItem == 0)
									profiles[iActiveCharacter].setCurrentCnt(iActiveItem, 5);
								else
									profiles[iActiveCharacter].setCurrentCnt(iActiveItem, 10);

							if((iActiveCharacter == 2)&&(iActiveItem == 1))
								profiles[iActiveCharacter].setCurrentCnt(iActiveItem, 5);

							if((iActiveCharacter == 2)&&(iActiveItem == 2))
								profiles[iActiveCharacter].setCurrentCnt(iActiveItem, 10);

							mode = MODE_SHOP;
							saveProfiles();
							state.saveGlobals();
							// Returns here, so the shared save after the switch is skipped for
							// these branches.
							return;
						}
						else
						{
							if (!profiles[iActiveCharacter].bCanBeBought(Globals.iMoney, iActiveItem))
							{
								mode = MODE_SHOP;
								saveProfiles();
								state.saveGlobals();
								return;
							}
						}
					}

					// For an unowned character's item nothing happens and the mode stays on the
					// confirmation.
					break;
				case CONFIRMATION_MONEY:
					mode = MODE_SHOP;
					break;
				case CONFIRMATION_BUY_CHAR:
					mode = MODE_SHOP;
					break;
				case CONFIRMATION_PLAY_BUY:
					// Buys the character but stays in the shop instead of starting the game.
					if (Globals.iPlayersPrices[iActiveCharacter] <= Globals.iMoney)
					{
						Globals.iMoney -= Globals.iPlayersPrices[iActiveCharacter];
						Globals.iOwned[iActiveCharacter] = 1;
						initProfiles();	
						mode = MODE_SHOP;
					}
					else
					{
						mode = MODE_SHOP;
					}
					break;
				}
				// Reached by every type except the item branches that return early.
				saveProfiles();
				state.saveGlobals();
			}			
			break;
		case MODE_TEST:
			break;
		}
	}

	public void pointerDragged(int x, int y)
	{
	}

	/**
	 * Maps taps to key actions: above the up arrow, the screen half switches character; the arrow
	 * bands move the selection; taps between the arrows act as fire on the current iActiveItem,
	 * not on the tapped row. Softkey hits are then checked in every mode.
	 */
	public void pointerPressed(int x, int y)
	{
		switch (mode)
		{
		case MODE_SHOP:
			// A tap exactly at the horizontal centre switches nothing.
			if((y > 0) && (y < iArrowYU + (iArrOffset >>1)))
			{
				if(x < Defines.WIDTH >> 1 )
				{
					iActiveItem = 0;
					iRelativePosY = 0;
					iVisibleItems = 0;
					iActiveCharacter = --iActiveCharacter < 0 ? 3 : iActiveCharacter;
				}
				if(x > Defines.WIDTH >> 1 )
				{
					iActiveItem = 0;
					iRelativePosY = 0;
					iVisibleItems = 0;
					iActiveCharacter = ++iActiveCharacter > 3 ? 0 : iActiveCharacter;
				}
			}
			// Re-read after a possible switch so the clamps below use the new list length.
			iItemCount = profiles[iActiveCharacter].getMaxItems();

			if((y > iArrowYU) && y < iArrowYU + Resources.iArrowsUDH )
			{
				iActiveItem = --iActiveItem < 0 ? 0 : iActiveItem;
				if (iRelativePosY != 0)
				{
					iVisibleItems --;
					iRelativePosY += iItemH + iGapH; 
				}
			}

			if((y > iArrowYD) && y < iArrowYD + Resources.iArrowsUDH)
			{
				iActiveItem = ++iActiveItem > iItemCount - 1 ? iItemCount - 1 : iActiveItem;

				int iMaxItemsH = iItemCount * (iItemH + iGapH); 

				if ((iClipH + Math.abs(iRelativePosY)) < (iMaxItemsH)) 
				{
					if(iActiveItem >= iMaxVisible)
					{
						iVisibleItems ++;
						iRelativePosY -= iItemH + iGapH; 
					}
				}
			}

			if (iActiveItem <= iMaxVisible - 1)
				iSelectorY = iItemStartY + (iActiveItem * (iItemH + iGapH));

			if((y > iArrowYU + Resources.iArrowsUDH) && (y < iArrowYD))
			{
				Keys.key_fire = true;
				// keyPressed runs its fire path with these flags, opening the confirmation for the
				// current selection.
				keyPressed(23);
			}
			break;
		case MODE_CONFIRMATION:

			break;
		case MODE_TEST:
			break;
		}

		// fn flags are cleared before the hit test so keyPressed sees only this tap's softkey; the
		// left button is tested first and each flag is cleared again after its call.
		Keys.key_fn1 = false;
		Keys.key_fn2 = false;

		if (Resources.isLeftButton(x, y))
		{
			Keys.key_fn1 = true;
			keyPressed(Keys.iLeftKey);
			Keys.key_fn1 = false;
		}
		else
		{
			if (Resources.isRightButton(x, y))
			{
				Keys.key_fn2 = true;
				keyPressed(Keys.iRightKey);
				Keys.key_fn2 = false;
			}
		}
	}

	public void pointerReleased(int x, int y)
	{
	}

	public void invokeGameMenu()
	{
	}

	/**
	 * Packs each slot as bought flag times count, so the product is 0 whenever either factor is 0.
	 * A bought item whose count has reached 0 is therefore stored as 0 and reloads as not bought.
	 */
	public static void saveProfiles()
	{
		for (int i = 0; i < MAX_PROFILES; i++)
		{
			// Columns per profile follow that profile's getMaxItemsCnt and must stay within the
			// six columns of iBackUpArr.
			for (int j = 0; j < profiles[i].getMaxItemsCnt(); j++)
				iBackUpArr[i][j] = profiles[i].getItemOneByOne(j) * profiles[i].getCurrentCnt(j);
		}

		// Profile 0's item count is passed as the column count to state.saveProfile.
		state.saveProfile(iBackUpArr, MAX_PROFILES, profiles[0].getMaxItemsCnt());
	}

	/**
	 * Replaces iBackUpArr with the stored table, and any nonzero cell marks the slot bought with
	 * that value as its count: 5 becomes bought with 5 uses, 0 becomes not bought with 0.
	 */
	public void loadProfiles()
	{
		iBackUpArr = state.loadProfiles(MAX_PROFILES, profiles[0].getMaxItemsCnt());

		for (int i = 0; i < MAX_PROFILES; i++)
		{
			for (int j = 0; j < profiles[i].getMaxItemsCnt(); j++)
			{
				profiles[i].setItemOneByOne(j, iBackUpArr[i][j] == 0? 0 : 1);
				profiles[i].setCurrentCnt(j, iBackUpArr[i][j]);
			}
		}
	}	
}

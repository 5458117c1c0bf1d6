/*
 * Drives the shop screen through keys and taps and checks its state, its drawn prices and marks,
 * and what is saved. PRICES mirrors the price lists row by row, so a test can ask whether a row
 * draws its expected price or a lock or check mark through showsDrawing. Buying goes through the
 * confirm dialog (mode 2), back in the list mode 1. Several tests then clear Globals or the
 * profiles and reload from storage to show that a purchase was written.
 */
package sk.minotra.soccerrun;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** The shop (ScreenShop): browsing, buying runners and items, back to the menu and play. */
public class ShopTest extends GameTestBase {
	/** The prices of ScreenShop.initProfiles, profile by profile; a locked runner is its own first row. */
	static final int[][] PRICES = {{150, 300, 400, 500, 600}, {2000, 200, 400, 500, 600, 800},
			{3000, 250, 500, 600, 700, 1000}, {200, 300, 150, 150, 200}};

	@Before
	public void freshGlobals() {
		// Only runners 0 and 3 are owned, and there is no money, at the start of each test.
		Globals.iOwned = new int[] {1, 0, 0, 1};
		Globals.iMoney = 0;
	}

	static int rowY(ScreenShop s, int row) {
		// Rows are spaced by the item height plus the gap; for example, with start 60, height 30
		// and gap 4, row 2 is at 128.
		return s.iItemStartY + (ScreenShop.iItemH + s.iGapH) * row;
	}

	/** Row row of the list shows price at its right (ScreenShop.paintItemCosts). */
	static boolean showsPrice(ScreenShop s, int row, int price) {
		return showsDrawing(g -> {
			Resources.setBitmapFont(2);
			String t = "" + price;
			// The price is right-aligned 15 px from the edge and centred vertically in its row.
			Resources.drawFont(t, Defines.WIDTH - 15 - t.length() * Resources.iStepX,
					rowY(s, row) + ((ScreenShop.iItemH - Resources.iCharHeight) >> 1), 0, g);
		});
	}

	static boolean showsMark(ScreenShop s, int row, javax.microedition.lcdui.Image img) {
		return showsDrawing(g -> g.drawImage(img, Defines.WIDTH - 15 - img.getWidth(),
				rowY(s, row) + ((ScreenShop.iItemH - img.getHeight()) >> 1), 0));
	}

	@Test
	public void browsesTheProfilesAndTheirItemsByKeysAndTapsShowingScreenShopsPrices() {
		start();
		ScreenShop s = openShop();
		for (int c = 0; c < 4; c++) {
			assertEquals(c, s.iActiveCharacter);
			int n = PRICES[c].length;
			boolean owned = Globals.iOwned[c] == 1;
			// An owned runner shows a price on every row; a locked one shows only its own price,
			// on row 0, and locks below it.
			for (int row = 0; row < s.iMaxVisible; row++)
				assertTrue(c + "/" + row, owned || row == 0 ? showsPrice(s, row, PRICES[c][row])
						: showsMark(s, row, Resources.imgLock));
			// DOWN is pressed one time more than there are rows, and the selection stays on the
			// last row.
			for (int i = 0; i <= n; i++) {
				assertEquals(Math.min(i, n - 1), s.iActiveItem);
				key(DOWN);
			}
			// the list has scrolled to its last rows; a locked runner's items show a lock
			assertEquals(n - s.iMaxVisible, s.iVisibleItems);
			for (int row = 0; row < s.iMaxVisible; row++)
				assertTrue(c + "/" + row, owned ? showsPrice(s, row, PRICES[c][n - s.iMaxVisible + row])
						: showsMark(s, row, Resources.imgLock));
			// RIGHT goes to the next runner with its first row selected, and after the fourth
			// runner back to the first.
			key(RIGHT);
			assertEquals(0, s.iActiveItem);
		}
		assertEquals(0, s.iActiveCharacter);
		// Back at runner 0 the list is at its top again, so row 0 does not show the second price.
		assertFalse(showsPrice(s, 0, PRICES[0][1]));
		key(LEFT);
		assertEquals(3, s.iActiveCharacter);

		// Half the up arrow's y lies in the runner strip, where a right tap goes to the next
		// runner and a left tap to the one before.
		int top = s.iArrowYU / 2, up = s.iArrowYU + Resources.iArrowsUDH / 2,
				down = s.iArrowYD + Resources.iArrowsUDH / 2;
		tap(Defines.WIDTH - 20, top);
		assertEquals(0, s.iActiveCharacter);
		tap(Defines.WIDTH - 20, top);
		tap(20, top);
		tap(20, top);
		assertEquals(3, s.iActiveCharacter);
		// The arrows move the selection one row each way, and the screen stays in list mode.
		tap(Defines.WIDTH / 2, down);
		tap(Defines.WIDTH / 2, down);
		assertEquals(2, s.iActiveItem);
		tap(Defines.WIDTH / 2, up);
		assertEquals(1, s.iActiveItem);
		assertEquals(1, s.mode);
	}

	/** Taps on the down arrow past the end: the selection stops on the runner's last row, which has a price. */
	void tapDownToTheLastRow(ScreenShop s, int rows) {
		// The taps number one more than the rows, and the selection stops on the last row.
		for (int i = 0; i <= rows; i++)
			tap(Defines.WIDTH / 2, s.iArrowYD + Resources.iArrowsUDH / 2);
		assertEquals(rows - 1, s.iActiveItem);
		assertTrue(ScreenShop.profiles[s.iActiveCharacter].getCost(rows - 1) > 0);
	}

	@Test
	public void changingOrBuyingARunnerByTapsLeavesExactlyThatRunnersRows() {
		Globals.iMoney = 2000;
		start();
		ScreenShop s = openShop();
		int top = s.iArrowYU / 2;
		tap(Defines.WIDTH - 20, top); // the second runner, locked: itself and five items
		tapDownToTheLastRow(s, 6);
		tap(20, top);
		tapDownToTheLastRow(s, 5);
		tap(Defines.WIDTH - 20, top);
		// A tap on the first row of a locked runner offers to buy it, and the false soft key
		// confirms it for 2000, all the money there is.
		tap(Defines.WIDTH / 2, s.iItemStartY + 5); // its first row: buy it
		tapSoft(false);
		assertEquals(1, Globals.iOwned[1]);
		assertEquals(5, s.iItemCount); // its items moved up
		tapDownToTheLastRow(s, 5);
	}

	@Test
	public void anItemBoughtCostsItsPriceIsMarkedAndCountedAndStaysBoughtAfterARestart() throws Exception {
		Globals.iMoney = 1000;
		start();
		ScreenShop s = openShop();
		buy(1); // the recovery bird, by keys
		assertEquals(1, s.mode);
		// The bird costs 300.
		assertEquals(700, Globals.iMoney);
		// the helmet by taps: up arrow, fire between the arrows, yes
		tap(Defines.WIDTH / 2, s.iArrowYU + Resources.iArrowsUDH / 2);
		assertEquals(0, s.iActiveItem);
		tap(Defines.WIDTH / 2, s.iItemStartY + 5);
		assertEquals(2, s.mode);
		tapSoft(false);
		// The helmet costs 150.
		assertEquals(550, Globals.iMoney);
		Profile p = ScreenShop.profiles[0];
		assertTrue(p.isBought(0) && p.isBought(1) && !p.isBought(2));
		assertEquals(5, p.getCurrentCnt(0)); // five uses
		assertEquals(10, p.getCurrentCnt(1)); // no limit
		pause(60);
		assertTrue(showsMark(s, 0, Resources.imgCheck) && showsMark(s, 1, Resources.imgCheck));
		assertTrue(showsPrice(s, 2, 400));
		// The counts are drawn 15 px right of the bonus icon, at the bottom of their rows.
		int x = Resources.imgBonuses[1].getWidth() + 15;
		assertTrue(showsDrawing(g -> {
			Resources.setBitmapFont(4);
			Resources.drawFont("5x", x, rowY(s, 0) + ScreenShop.iItemH - Resources.iCharHeight - 2, 0, g);
		}));
		assertTrue(showsDrawing(g -> {
			Resources.setBitmapFont(4);
			g.drawImage(Resources.imgInfinity, x, rowY(s, 1) + ScreenShop.iItemH - Resources.iCharHeight - 2, 0);
		}));
		screenshot("soccerrun-shop-bought");
		key(FIRE); // bought already: yes does nothing
		key(SOFT_RIGHT);
		assertEquals(550, Globals.iMoney);

		Globals.iMoney = 0;
		// With the profiles dropped, the restart must rebuild them from storage.
		ScreenShop.profiles = null;
		restart();
		openShop();
		assertEquals(550, Globals.iMoney);
		p = ScreenShop.profiles[0];
		assertTrue(p.isBought(0) && p.isBought(1) && !p.isBought(2));
		assertEquals(5, p.getCurrentCnt(0));
		assertEquals(10, p.getCurrentCnt(1));
	}

	@Test
	public void withTooFewCoinsNothingIsBoughtAndALockedRunnerCannotPlay() {
		Globals.iMoney = 100;
		start();
		ScreenShop s = openShop();
		buy(0); // the helmet costs 150
		assertEquals(1, s.mode);
		assertEquals(100, Globals.iMoney);
		assertFalse(ScreenShop.profiles[0].isBought(0));
		key(RIGHT);
		key(SOFT_RIGHT); // play a locked runner: it asks to buy it first
		assertEquals(2, s.mode);
		assertEquals(XX.texts.getHashedString("BUY_CHARACTER") + " " + XX.texts.getHashedString("CONF_MONEY"),
				String.join(" ", Resources.textVec.subList(0, Resources.textVec.size() - 2)));
		key(SOFT_RIGHT);
		buy(0); // the runner itself, 2000
		assertEquals(XX.texts.getHashedString("CONF_MONEY"), Resources.textVec.elementAt(0));
		assertEquals(1, s.mode);
		assertEquals(0, Globals.iOwned[1]);
		assertEquals(100, Globals.iMoney);
		assertSame(s, MainCanvas.activeScreen);
	}

	@Test
	public void buyingALockedRunnerUnlocksItAndItsItems() {
		Globals.iMoney = 5500;
		start();
		ScreenShop s = openShop();
		key(RIGHT);
		buy(1); // an item of the locked runner: nothing is bought, the dialog stays
		assertEquals(2, s.mode);
		assertEquals(5500, Globals.iMoney);
		assertFalse(ScreenShop.profiles[1].isBought(1));
		key(SOFT_LEFT);
		buy(0); // the runner, by fire on its row
		assertEquals(1, Globals.iOwned[1]);
		// The second runner costs 2000.
		assertEquals(3500, Globals.iMoney);
		assertEquals(5, ScreenShop.profiles[1].getMaxItems()); // its items moved up
		assertEquals(200, ScreenShop.profiles[1].getCost(0));
		Globals.iOwned[1] = 0;
		state.loadGlobals();
		assertEquals(1, Globals.iOwned[1]);
		key(RIGHT);
		// The third runner costs 3000, which leaves 500 once the second soft key confirms it.
		key(SOFT_RIGHT); // play the third runner: buy it first
		key(SOFT_RIGHT);
		assertEquals(1, Globals.iOwned[2]);
		assertEquals(500, Globals.iMoney);
		ScreenGame g = play();
		assertEquals(2, field(g, "iPlayer"));
	}

	@Test
	public void backSavesAndReturnsToTheMenuAndPlayStartsTheChosenRunnerWithItsItems() throws Exception {
		Globals.iOwned[2] = 1;
		start();
		// The money is set after start, so only the shop's back can have stored it.
		Globals.iMoney = 1000; // not saved yet
		openShop();
		tapSoft(true);
		waitUntil("the menu", () -> MainCanvas.activeScreen == MainCanvas.scrMenu && MainCanvas.scrMenu.mode == 1);
		Globals.iMoney = 0;
		Globals.iOwned[2] = 0;
		state.loadGlobals();
		assertEquals(1000, Globals.iMoney);
		assertEquals(1, Globals.iOwned[2]);

		ScreenShop s = openShop();
		key(LEFT);
		key(LEFT);
		assertEquals(2, s.iActiveCharacter);
		buy(0); // helmet
		buy(2); // double jump
		// For the owned third runner, the helmet (250) and double jump (600) take 850 of 1000.
		assertEquals(150, Globals.iMoney);
		ScreenGame g = play();
		assertEquals(2, field(g, "iPlayer"));
		assertEquals(4, Globals.iNumbersOfLife);
		assertEquals(2, Globals.iMaxNbOfJumps);
		assertFalse(Globals.bPunch || Globals.bRecovery || Globals.bBalloon || Globals.bEnableRogalo);
		// the runner wears the helmet
		javax.microedition.lcdui.Image h = Resources.imgHelmet;
		// The helmet is centred over the runner and raised a quarter of its height above the
		// runner's top, in screen coordinates with the quake offset; the wait is there because the
		// runner moves.
		waitUntil("the helmet", () -> showsDrawing(gr -> gr.drawImage(h, Resources.TILE_SIZE_W + ((Resources.iPlayerW - h.getWidth()) >> 1),
				GamePlayer.getRealPosY() + Resources.SCROLL_Y + ScreenGame.iEarthQuakeY - (h.getHeight() >> 2), 0)));
		screenshot("soccerrun-run-helmet");
	}

	@Test
	public void theInstructionsWrapWithinTheWindowKeepingTheirLineBreaks() {
		start();
		key(RIGHT);
		key(FIRE);
		// Menu mode 2 is the instructions.
		waitUntil("the instructions", () -> MainCanvas.scrMenu.mode == 2);
		Vector<?> v = Resources.textVec;
		String text = XX.texts.getHashedString("INSTRUCTION_TEXT");
		String[] paragraphs = text.split("\n");
		int k = 0;
		for (String par : paragraphs) {
			// The lines of each paragraph, joined with single spaces, must give the paragraph back
			// with its spaces collapsed, and each must fit within the window less 10 px.
			String words = par.trim().replaceAll(" +", " ");
			StringBuilder joined = new StringBuilder();
			while (joined.length() < words.length()) {
				String line = (String) v.elementAt(k++);
				assertTrue(line, Fonts.font.stringWidth(line) < Resources.iMaxWindowWidth - 10);
				joined.append(joined.length() > 0 ? " " : "").append(line);
			}
			assertEquals(words, joined.toString());
		}
		// All entries but the last two of textVec are text lines.
		assertEquals(v.size() - 2, k);
		// There must be more than five lines beyond one per paragraph, so the text has been
		// wrapped.
		assertTrue(k > paragraphs.length + 5);
	}
}

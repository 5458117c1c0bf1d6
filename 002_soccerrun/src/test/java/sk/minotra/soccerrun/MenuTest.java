/*
 * End-to-end tests of the menu through GameTestBase: they launch the game, send keys and taps, and
 * check the menu's public and private fields, the state of the music player, the saved stores
 * after a restart, and pixels of the last painted frame. A restart keeps the stores, so settings,
 * scores, coins and the daily start time written in one run are read by the next. Menu modes are
 * compared as numbers: 1 is the main menu, 2 to 4 the item windows, 5 the daily bonus and 6 the
 * quit question.
 */
package sk.minotra.soccerrun;

import static org.junit.Assert.*;

import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Locale;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

/** The menu's jobs: selection, music, instructions, top score, about, daily bonus, exit, language. */
public class MenuTest extends GameTestBase {
	/** The text the screen shows (Resources.textVec without its two trailing entries), on one line. */
	static String shownText() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < Resources.textVec.size() - 2; i++)
			sb.append(Resources.textVec.elementAt(i)).append(' ');
		return sb.toString().replaceAll("\\s+", " ").trim();
	}

	static boolean musicPlaying() throws Exception {
		java.lang.reflect.Field f = SoundManager.class.getDeclaredField("iPlayerList");
		f.setAccessible(true);
		// Reads the private player list by reflection; the menu music is the player at
		// XX.MUSIC_MENU_ID.
		return ((Player[]) f.get(XX.soundManager))[XX.MUSIC_MENU_ID].getState() == Player.STARTED;
	}

	/** Whether the music icon (bottom left) shows frame 0 (on) or 1 (off). */
	static boolean showsMusicIcon(int frame) {
		Sprite s = Common.createSprite("/i4.png", 2, 1);
		s.setFrame(frame);
		// 5 px from the left and bottom edges, where the menu draws the icon.
		s.setPosition(5, Defines.HEIGHT - s.getHeight() - 5);
		return showsDrawing(s::paint);
	}

	/** Whether line i of the prepared text is drawn in row r (0: the top) of the instructions window. */
	static boolean showsLine(int i, int r) {
		String s = (String) Resources.textVec.elementAt(i);
		return showsDrawing(g -> {
			g.setColor(0xFFFF00);
			g.setFont(Fonts.font);
			// Matches the instructions layout: yellow, centred with a 2 px shift, rows starting 7
			// px below imgUp.
			g.drawString(s, 2 + ((Defines.WIDTH - Fonts.font.stringWidth(s)) >> 1), 7 + Resources.imgUp.getHeight() + r * Fonts.iFontHeight, 0);
		});
	}

	/** Writes the "time" store as the game does at a start daysAgo days ago with that streak. */
	static void lastStart(int daysAgo, int streak) {
		// The trailing 1000L makes the last multiplication long, so the milliseconds cannot
		// overflow int.
		long t = System.currentTimeMillis() - daysAgo * 24 * 3600 * 1000L;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t);
		// The day is packed as YEAR*10000 + MONTH*100 + DAY, with 1 added to the month because
		// Calendar counts months from 0.
		state.saveTime(t, c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH), streak);
	}

	void drag(int x, int y0, int y1) {
		View v = view();
		float sx = (float) v.getWidth() / Defines.WIDTH, sy = (float) v.getHeight() / Defines.HEIGHT;
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 3; i++) {
			// Down at y0, then a single move and the up at y1, so the game sees one drag of y1 -
			// y0.
			MotionEvent e = MotionEvent.obtain(0, 0, actions[i], (x + 0.5f) * sx, ((i == 0 ? y0 : y1) + 0.5f) * sy, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
		pause(60);
	}

	@Test
	public void menuMovesTheHandOverFourItemsByKeysAndTaps() {
		start();
		ScreenMenu m = MainCanvas.scrMenu;
		// Each bottom icon is 48 px wide with iBottomMenuSpace between icons, so gap is the step
		// from one left edge to the next.
		int y = field(m, "iBottomMenuY"), x = field(m, "iBottomMenuX"), gap = field(m, "iBottomMenuSpace") + 48;
		// The icons' rectangles (x, y, w, h): play, instructions, top score, about.
		int[][] icon = {{60, y - 70, 120, 60}, {x, y, 48, 48}, {x + gap, y, 48, 48}, {x + 2 * gap, y, 48, 48}};
		// DOWN steps forward and wraps from 3 to 0, UP steps back, and LEFT and RIGHT move along
		// the bottom row.
		int[] keys = {DOWN, DOWN, DOWN, DOWN, UP, LEFT, RIGHT, RIGHT}, items = {1, 2, 3, 0, 3, 2, 3, 0};
		for (int i = 0; i < keys.length; i++) {
			key(keys[i]);
			int[] r = icon[items[i]];
			int hx = field(m, "iSelectorPosX"), hy = field(m, "iSelectorPosY");
			assertEquals(items[i], field(m, "iSelectedMenuItem"));
			// The hand is a 24 by 24 box and must overlap the item's rectangle.
			assertTrue("the hand on item " + items[i], hx < r[0] + r[2] && hx + 24 > r[0] && hy < r[1] + r[3] && hy + 24 > r[1]);
		}
		// A tap on an icon selects its item and opens it.
		for (int item = 3; item >= 0; item--) {
			tap(icon[item][0] + icon[item][2] / 2, icon[item][1] + icon[item][3] / 2);
			assertEquals(item, field(m, "iSelectedMenuItem"));
			if (item > 0) {
				assertEquals(item + 1, m.mode);
				key(SOFT_LEFT);
				assertEquals(1, m.mode);
			}
		}
		assertSame(MainCanvas.scrShop, MainCanvas.activeScreen);
	}

	@Test
	public void musicTogglesByTheLeftSoftKeyIsSavedAndHoldsAfterARestart() throws Exception {
		start();
		// Music is on at the first start.
		assertTrue(Settings.bMusic && musicPlaying());
		key(SOFT_LEFT);
		assertFalse(Settings.bMusic || musicPlaying());
		assertTrue(showsMusicIcon(1));
		restart();
		// The off setting survives the restart, and the music stays silent.
		assertFalse(Settings.bMusic || musicPlaying());
		tapSoft(true);
		// A tap on the music corner toggles the music without leaving the main menu.
		assertEquals(1, MainCanvas.scrMenu.mode);
		assertTrue(Settings.bMusic && musicPlaying());
		assertTrue(showsMusicIcon(0));
		restart();
		assertTrue(Settings.bMusic && musicPlaying());
	}

	@Test
	public void instructionsScrollTopScoreAndAboutShowAndReturnToTheMenu() throws Exception {
		start();
		ScreenMenu m = MainCanvas.scrMenu;
		key(DOWN);
		key(FIRE);
		assertEquals(2, m.mode);
		assertTrue(shownText().startsWith("Run across the rooftops of the city"));
		assertTrue(showsLine(0, 0));
		key(DOWN);
		assertTrue(Resources.iTextStartLine == 1 && showsLine(1, 0));
		key(UP);
		assertTrue(Resources.iTextStartLine == 0 && showsLine(0, 0));
		drag(120, 200, 200 - 2 * Fonts.iFontHeight); // upwards: the text moves up a line
		assertTrue(Resources.iTextStartLine == 1 && showsLine(1, 0));
		// Index of the last text line: the size, less the two trailing entries, less one.
		int last = Resources.textVec.size() - 3;
		for (int i = 0; i < last; i++)
			key(DOWN);
		// Scrolling stops once the last line reaches the bottom row, so the start line is the line
		// count minus iLineOnScreen.
		assertEquals(last + 1 - Resources.iLineOnScreen, Resources.iTextStartLine);
		assertTrue(showsLine(last, Resources.iLineOnScreen - 1)); // the end of the text, at the bottom
		key(SOFT_LEFT);
		assertEquals(1, m.mode);

		key(RIGHT);
		key(FIRE);
		assertEquals(3, m.mode);
		for (int i = 0; i < 10; i++)
			assertTrue(ScreenMenu.strNames[i].equals("EXAMPLESOFT") && ScreenMenu.iScore[i] == 100 - 10 * i);
		key(SOFT_RIGHT);
		assertEquals(1, m.mode);

		key(RIGHT);
		key(FIRE);
		assertEquals(4, m.mode);
		assertEquals("Soccer Run Examplesoft v 1.0.0", shownText());
		tapSoft(true);
		assertEquals(1, m.mode);

		// A game adds a score (as its name entry does); the next start shows it.
		ScreenMenu.putIntoTable(75, "ANNA");
		state.saveScoreTable();
		// Zeroing the scores in memory shows that the restart reads them back from the store.
		java.util.Arrays.fill(ScreenMenu.iScore, 0);
		restart();
		// 75 ranks fourth, behind 100, 90 and 80, and pushes the old tenth score of 10 out,
		// leaving 20 last.
		assertTrue(ScreenMenu.strNames[3].equals("ANNA") && ScreenMenu.iScore[3] == 75 && ScreenMenu.iScore[9] == 20);
	}

	@Test
	public void dailyBonusOnTheNextDayPaysByStreakAndNoneOnTheSameDay() throws Exception {
		start();
		// Coins paid when the previous streak is 0, 1 or 2 days.
		int[] pay = {50, 75, 100};
		for (int streak = 0; streak < 3; streak++) {
			// A start one day back with the given streak makes the next launch a consecutive day.
			lastStart(1, streak);
			restart();
			ScreenMenu m = MainCanvas.scrMenu;
			assertEquals(5, m.mode);
			// The day counter is the previous streak plus today.
			assertEquals(streak + 1, MainCanvas.iDayCounter);
			assertTrue(m.vecText.firstElement().toString().startsWith("Daily bonus!"));
			int before = Globals.iMoney;
			// Fire, the left soft key and a tap in the middle of the screen each accept the bonus.
			if (streak == 0)
				key(FIRE);
			else if (streak == 1)
				key(SOFT_LEFT);
			else
				tap(120, 160);
			assertEquals(1, m.mode);
			assertEquals(before + pay[streak], Globals.iMoney);
		}
		int money = Globals.iMoney;
		// A second start on the same day opens the menu directly and pays nothing, so the counter
		// stays at 3.
		restart();
		assertEquals(1, MainCanvas.scrMenu.mode);
		assertEquals(3, MainCanvas.iDayCounter);
		assertEquals(money, Globals.iMoney);
	}

	@Test
	public void exitAsksWithTomorrowsBonusBackReturnsAndQuitEndsTheActivity() throws Exception {
		MainCanvas.iDayCounter = 0; // the first start saves it
		start();
		ScreenMenu m = MainCanvas.scrMenu;
		key(SOFT_RIGHT);
		assertEquals(6, m.mode);
		// A counter of 0 promises the lowest bonus, 50 coins.
		assertEquals("Do you really want to quit? Come back tomorrow for 50 coins!", shownText());
		key(SOFT_LEFT);
		assertEquals(1, m.mode);
		MainCanvas.iDayCounter = 3; // three days or more in a row
		tapSoft(false);
		assertEquals(6, m.mode);
		// A counter of 3 promises the top bonus, 100 coins.
		assertTrue(shownText().endsWith("Come back tomorrow for 100 coins!"));
		key(KeyEvent.KEYCODE_BACK); // the right soft key
		// Quitting finishes the activity, sets bQuitApp and stops the music.
		assertTrue(controller.get().isFinishing());
		assertTrue(MainCanvas.singleton.bQuitApp);
		assertFalse(musicPlaying());
		controller.pause().stop().destroy();
		assertTrue(ShadowProcess.wasKilled(Process.myPid())); // the host ends the MIDlet's process
	}

	@Test
	public void aGermanDeviceShowsGermanTextsAJapaneseOneEnglish() {
		Locale device = Locale.getDefault();
		try {
			MainCanvas.iDayCounter = 0;
			// The locale is set before start, so the texts load in German.
			Locale.setDefault(Locale.GERMAN);
			start();
			key(SOFT_RIGHT);
			assertEquals("Willst du das Spiel wirklich beenden? Komm morgen wieder und hol dir 50 M\u00fcnzen!", shownText());
			// A language without its own texts falls back to English after the restart.
			Locale.setDefault(Locale.JAPANESE);
			restart();
			key(SOFT_RIGHT);
			assertEquals("Do you really want to quit? Come back tomorrow for 50 coins!", shownText());
			assertNull(XX.texts.getHashedString("NO_SUCH_TEXT")); // not in the file: none, also when asked again
			assertNull(XX.texts.getHashedString("NO_SUCH_TEXT"));
		} finally {
			Locale.setDefault(device);
		}
	}

	// Faults in the rules these jobs rest on.

	@Test
	public void aCollectedBonusIsKeptStaysAtHundredAndAGapEndsTheStreak() {
		start();
		Globals.iMoney = 0; // as in a new process, until the menu loads the saved coins
		// A streak of 3 ending the previous day keeps the counter at 3 and pays 100.
		lastStart(1, 3);
		restart();
		assertEquals(5, MainCanvas.scrMenu.mode);
		assertEquals(3, MainCanvas.iDayCounter);
		// The right soft key also takes the bonus, and the coins are saved.
		key(SOFT_RIGHT);
		assertEquals(100, Globals.iMoney);
		Globals.iMoney = 0;
		// Two days back breaks the streak: no bonus, the counter drops to 0, and the coins saved
		// earlier are loaded.
		lastStart(2, 3);
		restart();
		assertEquals(1, MainCanvas.scrMenu.mode);
		assertEquals(0, MainCanvas.iDayCounter);
		assertEquals(100, Globals.iMoney);
	}

	@Test
	public void aSoftKeyIsHeldOnlyUntilReleasedAndADevicesOwnSoftKeysAreKept() {
		start();
		press(SOFT_LEFT);
		// Only the left soft key's bit, 0x200, within the mask 0x600 is set while the key is held.
		assertEquals(0x200, Keys.keyStates & 0x600);
		release(SOFT_LEFT);
		assertEquals(0, Keys.keyStates & 0x600);
		// a device whose soft keys are -21 and -22
		new Keys(new javax.microedition.lcdui.Canvas() {
			protected void paint(javax.microedition.lcdui.Graphics g) {
			}

			public String getKeyName(int code) {
				return code == -21 ? "Soft1" : code == -22 ? "Soft2" : "" + code;
			}
		});
		assertEquals(-21, Keys.iLeftKey);
		assertEquals(-22, Keys.iRightKey);
	}

	@Test
	public void musicStopsWhileTheActivityIsPausedAndResumesOnlyIfOn() throws Exception {
		start();
		// Pausing stops the music, and resuming starts it again while the setting is on.
		controller.pause();
		assertFalse(musicPlaying());
		controller.resume();
		assertTrue(musicPlaying());
		key(SOFT_LEFT);
		// With the music turned off, a pause and resume leaves it silent, and the menu stays in
		// mode 1.
		controller.pause().resume();
		assertFalse(musicPlaying());
		assertEquals(1, MainCanvas.scrMenu.mode);
	}
}

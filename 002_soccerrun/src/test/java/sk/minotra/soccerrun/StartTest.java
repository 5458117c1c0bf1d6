/*
 * Starts the game after clearing XX.singleton, then checks four things: that a MIDlet was made,
 * that the menu is in mode 1 on a 240-wide canvas, and that its bottom icons and hand are drawn
 * where the menu's own fields place them. It then restarts the process three times and each time
 * first sees a single-colour splash. The menu must then follow once the splash delay runs out,
 * after fire, or after a tap in the middle of the screen.
 */
package sk.minotra.soccerrun;

import static org.junit.Assert.*;

import inlogic.android.app.InlogicMidletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends GameTestBase {
	@Test
	public void startShowsTheSplashThenTheMenu() throws Exception {
		// Cleared first, so the assertNotNull below passes only if this start set it again.
		XX.singleton = null;
		start();
		assertNotNull(XX.singleton); // the activity created the MIDlet its manifest names
		assertEquals(1, MainCanvas.scrMenu.mode);
		assertEquals(240, Defines.WIDTH);
		screenshot("soccerrun-start");
		ScreenMenu m = MainCanvas.scrMenu;
		int y = field(m, "iBottomMenuY"), x = field(m, "iBottomMenuX"), gap = field(m, "iBottomMenuSpace") + 48;
		assertTrue(showsDrawing(g -> {
			g.setClip(60, 0, 80, 320); // the hand bobs over the right of the play icon
			g.drawImage(Resources.imgIcon1, 60, y - 70, 0);
			g.setClip(0, 0, 240, 320);
			g.drawImage(Resources.imgIcon7, x, y, 0);
			g.drawImage(Resources.imgIcon6, x + gap, y, 0);
			g.drawImage(Resources.imgIcon5, x + 2 * gap, y, 0);
			g.drawImage(Resources.imgIcon3, 187, 267, 0);
		}));

		// Again, warm: the splash lasts about two seconds, or until fire or a tap.
		for (int skip = 0; skip < 3; skip++) {
			endProcess();
			freshProcess();
			// t0 is read before the activity is built, so for the first pass the 2000 ms bound
			// covers the startup as well as the splash.
			long t0 = System.currentTimeMillis();
			controller = Robolectric.buildActivity(InlogicMidletActivity.class).setup();
			ScreenSplash splash = MainCanvas.scrSplash;
			assertSame(splash, MainCanvas.activeScreen);
			int[] shown = frame();
			assertTrue(java.util.Arrays.stream(shown).allMatch(c -> c == shown[0])); // a plain screen
			if (skip == 1)
				key(FIRE);
			else if (skip == 2)
				tap(120, 160);
			waitUntil("the menu", () -> MainCanvas.activeScreen == MainCanvas.scrMenu && MainCanvas.scrMenu.mode == 1);
			long t2 = System.currentTimeMillis();
			// without a skip its delay ran out; a skip ended it while the delay still ran
			assertTrue(t2 - t0 + " ms", skip == 0 ? t2 - t0 >= 2000 && splash.modeDelay <= 0 : splash.modeDelay > 0);
		}
	}
}

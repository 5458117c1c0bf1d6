/*
 * Plays whole runs of the game under the MIDP runner through the inherited GameTestBase helpers
 * (start, openShop, buy, play, key, tap, waitUntil, showsDrawing), with the game running while the
 * tests poll it. The statics of ScreenGame, Globals and GamePlayer are shared with the running
 * game: tests read them to check distance, mode and player state, and write them to stage
 * situations, such as a frozen world, a parked water tower, a dropping icicle or a chimney flag.
 * Each test resets the owned runners and flags first, and restores BALLOON_Y afterwards, because
 * these statics would otherwise carry into the next test.
 */
package sk.minotra.soccerrun;

import static org.junit.Assert.*;
import static sk.minotra.soccerrun.ScreenGame.*;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The run (ScreenGame with GamePlayer, Block, Particles): jumps, items, pause, game over, names. */
public class RunTest extends GameTestBase {
	/**
	 * BALLOON_Y is static and hangUnderABalloon changes it, so the value is kept here for
	 * restoreBalloonHeight to put back.
	 */
	private final int balloonY = ScreenGame.BALLOON_Y;

	@Before
	public void freshGlobals() {
		// Runners 0 and 3 are owned and 1 and 2 are locked; tests that play runner 2 set its entry
		// to 1 themselves.
		Globals.iOwned = new int[] {1, 0, 0, 1};
		Globals.iActualGame = 0;
		Globals.bSnowing = false;
		Globals.iRogaloFlight = 0; // as in a new process: no glider bought yet
	}

	@After
	public void restoreBalloonHeight() {
		ScreenGame.BALLOON_Y = balloonY;
	}

	/** Starts the app with money, buys items for runner in the shop and plays. */
	ScreenGame startRun(int runner, int money, int... items) {
		Globals.iMoney = money;
		start();
		ScreenShop s = openShop();
		// RIGHT wraps around the four runners, so this ends only for a runner from 0 to 3.
		while (s.iActiveCharacter != runner)
			key(RIGHT);
		// Each item is a row index in the chosen runner's list, bought in the given order.
		for (int i : items)
			buy(i);
		return play();
	}

	static Block block(int i) {
		// vecMap holds the world's Blocks one per tile column, scrolled left as the run goes on;
		// getType 0 is a gap.
		return (Block) vecMap.elementAt(i);
	}

	static void waitForMode(ScreenGame g, int mode) {
		waitUntil("mode " + mode, () -> g.getActualMode() == mode);
	}

	static void waitForLanding() {
		// Player state 1 is taken here as the runner being on a roof again.
		waitUntil("the landing", () -> GamePlayer.getPlayerState() == 1);
	}

	/** A drop onto a water tower ends the run: one parked far ahead keeps new ones out. */
	static void noWaterTower() {
		bWaterTowerExist = true;
		iWaterTowerPosX = Integer.MAX_VALUE / 2;
	}

	/** Busy-waits (a frame is about 20 ms) until done. */
	static void spinUntil(String what, BooleanSupplier done) {
		// The check does not sleep, so a state that lasts only a frame or so, like a gap at block
		// 3, is not missed; after 15 s the assertion fails with the awaited thing's name.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean())
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
	}

	/** The world stops scrolling: speed 0 (set twice, as the game raises it as it scrolls). */
	static void freeze() {
		iSpeed = 0;
		pause(100);
		iSpeed = 0;
	}

	/** How high the runner's top rises in a jump that jump starts, until it runs again. */
	static int apex(Runnable jump) throws InterruptedException {
		// Screen y grows downward, so the highest point is the smallest y seen; for example, a
		// start at 200 and a top at 120 gives 80.
		int y0 = GamePlayer.getRealPosY();
		AtomicInteger top = new AtomicInteger(y0);
		AtomicBoolean on = new AtomicBoolean(true);
		// The sampler runs on its own thread because the jump action can block, as a held FIRE
		// pauses for 400 ms.
		Thread t = new Thread(() -> {
			while (on.get())
				top.accumulateAndGet(GamePlayer.getRealPosY(), Math::min);
		});
		t.start();
		jump.run();
		waitForLanding();
		on.set(false);
		// The join comes before top is read, so the sampler's last value is included.
		t.join();
		return y0 - top.get();
	}

	@Test
	public void theWorldScrollsCountingMetresAndCollectedCoins() throws Exception {
		ScreenGame g = startRun(0, 10);
		Object first = vecMap.elementAt(0);
		// a coin at the runner's height two tiles ahead of it
		createBonus(5 * Resources.TILE_SIZE_W, block(1).getRealHeight() - Resources.iGiftH - 8, 0);
		waitUntil("the coin", () -> Globals.iMoney > 10);
		assertTrue(Globals.iMoney <= 12);
		// The first block has scrolled out of the map, so the world has moved on.
		assertNotSame(first, vecMap.elementAt(0));
		screenshot("soccerrun-run");
		key(SOFT_RIGHT); // pause, to read the counters (a chimney hit costs coins)
		waitForMode(g, MODE_PAUSE);
		pause(60);
		// The counters are read only once paused, so they match what the frame shows.
		int run = iTotalRun, money = Globals.iMoney;
		assertTrue(run > 2);
		assertTrue(showsDrawing(gr -> {
			Resources.setBitmapFont(0);
			String m = run + "m";
			// The distance is right-aligned 10 px from the edge; for example, "25m" with a 6 px
			// step starts at WIDTH - 28.
			Resources.drawFont(m, Defines.WIDTH - 10 - m.length() * Resources.iStepX, 10, 0, gr);
			Resources.drawFont("" + money, Resources.iMoneyW + 10, 10, 0, gr);
		}));
		key(SOFT_RIGHT);
		waitForMode(g, MODE_GAME_OVER); // the first gap; the coins are saved
		int saved = Globals.iMoney;
		// Money is zeroed before the reload, so only the stored value can bring it back.
		Globals.iMoney = 0;
		state.loadGlobals();
		assertEquals(saved, Globals.iMoney);
	}

	@Test
	public void fireOrATapJumpsHoldingJumpsHigherAndTheDoubleJumpOnceMoreInTheAir() throws Exception {
		Globals.iOwned[2] = 1;
		// 600 is exactly the price of row 2 of the owned third runner (250, 500, 600 in
		// ShopTest.PRICES).
		startRun(2, 600, 2);
		// With the world frozen, all three jumps start from the same roof and no gap comes, so
		// their heights compare.
		freeze();
		int y0 = GamePlayer.getRealPosY();
		int tapped = apex(() -> key(FIRE));
		int touched = apex(() -> tap(Defines.WIDTH / 2, Defines.HEIGHT / 3));
		int held = apex(() -> {
			press(FIRE);
			pause(400);
			release(FIRE);
		});
		assertTrue(tapped > 10 && touched > 10);
		assertTrue(tapped + " " + held, held > tapped + 2 * Resources.TILE_SIZE_H);
		// the top of a held jump reaches a balloon floating at BALLOON_Y (ScreenGame.pickBalloon)
		assertTrue("" + held, y0 - held + Resources.SCROLL_Y < BALLOON_Y + Resources.iBalloonH + 10);
		key(FIRE);
		// A FIRE while falling starts a second jump; a third one changes nothing, so the runner is
		// still falling after it.
		waitUntil("the fall", GamePlayer::playerIsJumping);
		key(FIRE); // the second jump in the air
		assertTrue(GamePlayer.playerIsJumpingUp());
		waitUntil("the fall", GamePlayer::playerIsJumping);
		key(FIRE); // no third
		assertTrue(GamePlayer.playerIsJumping());
		waitForLanding();
	}

	@Test
	public void theRunnerLandsOnTheRoofBeyondAGapAndFallsIntoTheNextGapIfItDoesNotJump() {
		ScreenGame g = startRun(0, 0);
		noWaterTower();
		// The spin starts the held jump as soon as block 3 is a gap.
		spinUntil("the first gap's edge", () -> block(3).getType() == 0);
		press(FIRE);
		pause(300);
		release(FIRE);
		waitForLanding();
		assertEquals(1, block(2).getType());
		// After landing, the runner's y equals the roof height of block 2.
		assertEquals(block(2).getRealHeight(), GamePlayer.getPlayerYCoor());
		int landed = iTotalRun;
		waitForMode(g, MODE_GAME_OVER);
		assertEquals(0, block(2).getType());
		// Without a second jump, the runner ends below the screen's bottom edge.
		assertTrue(GamePlayer.getPlayerYCoor() > Defines.HEIGHT);
		assertTrue(iTotalRun > landed + 5);
	}

	@Test
	public void aRunnerWhoDoesNotJumpAShortGapRunsIntoTheNextBuildingsWallAndTheRunEnds() {
		ScreenGame g = startRun(0, 0);
		// over a gap of six tiles or more the runner is down before the next building comes
		for (int gap = 9; gap > 5;) {
			if (gap < 9)
				tap(Defines.WIDTH / 2, Defines.HEIGHT - 5); // retry
			spinUntil("the first gap", () -> block(3).getType() == 0);
			gap = (int) java.util.Arrays.stream(vecMap.toArray()).filter(b -> ((Block) b).getType() == 0).count();
			waitForMode(g, MODE_GAME_OVER);
		}
		assertEquals(GamePlayer.STATE_FREE_FALL, GamePlayer.getPlayerState());
		assertEquals(0, block(2).getType()); // stopped in the gap, before the wall
		assertNotEquals(0, block(3).getType());
	}

	/** The game drops an icicle onto the roof six tiles ahead, as generateIcicle starts one. */
	static void icicleDropsAhead() {
		// The icicle is placed above the roof of block 6, with the hit flag cleared so the next
		// wait sees a new hit.
		iIcicleGroundPosY = block(6).getRealHeight();
		iIciclePosX = 6 * Resources.TILE_SIZE_W;
		iIciclePosY = -20;
		iIcicleFrame = 0;
		bSafeIsHit = false;
		bIcicle = false;
	}

	@Test
	public void helmetLivesTakeALandedIcicleHitAndTheLastLifeEndsTheRun() {
		// Row 0 is the helmet at 150, and it brings the lives to 2.
		ScreenGame g = startRun(0, 150, 0);
		assertEquals(2, Globals.iNumbersOfLife);
		icicleDropsAhead();
		waitUntil("the hit", () -> bSafeIsHit);
		assertEquals(2, iIcicleFrame); // landed
		// A landed icicle rests 3 px into the roof: its ground y, less its height, plus 3.
		assertEquals(iIcicleGroundPosY - Resources.iIcicleH + 3, iIciclePosY);
		assertEquals(MODE_PLAYING, g.getActualMode());
		assertFalse(GamePlayer.canBeDead());
		icicleDropsAhead();
		waitForMode(g, MODE_GAME_OVER);
		assertTrue(GamePlayer.canBeDead());
		assertEquals(4, ScreenShop.profiles[0].getCurrentCnt(0)); // one of five helmets used
	}

	@Test
	public void theRecoveryBirdOrTheHookSavesOneFall() {
		Globals.iOwned[2] = 1;
		ScreenGame g = startRun(0, 1000, 1); // the bird, 300; 500 for the hook even after chimneys
		waitForMode(g, MODE_RECOVERY);
		int fell = iTotalRun;
		waitForMode(g, MODE_GAME_OVER); // carried, then dropped at a water tower
		// The bird carries the runner at least MAX_FLY metres past the fall.
		assertTrue(iTotalRun >= fell + Globals.MAX_FLY);

		tap(Defines.WIDTH - 10, Defines.HEIGHT - 5); // to the shop
		waitUntil("the shop", () -> MainCanvas.activeScreen instanceof ScreenShop
				&& ((ScreenShop) MainCanvas.activeScreen).mode == 1);
		// From runner 0, two RIGHTs reach runner 2, unlocked above; its row 1 is the hook at 500.
		key(RIGHT);
		key(RIGHT);
		buy(1); // the hook
		g = play();
		noWaterTower();
		waitForMode(g, MODE_RECOVERY);
		waitForMode(g, MODE_PLAYING); // pulled up, dropped on a roof
		waitForLanding();
		// One of the hook's five uses is spent.
		assertEquals(4, ScreenShop.profiles[2].getCurrentCnt(1));
		waitForMode(g, MODE_GAME_OVER); // the next fall is not saved
	}

	/** With the world frozen at 0 m, where balloons come, the runner takes one and hangs under it. */
	void hangUnderABalloon(ScreenGame g) {
		freeze();
		noWaterTower();
		assertEquals(0, iTotalRun);
		// Any balloon already on its way is first let go off the left edge.
		waitUntil("no balloon", () -> field(g, "iBalloonX") < -49);
		waitUntil("a balloon", () -> {
			// One call need not place a balloon, so the call is repeated until one appears at a
			// positive x.
			g.generateBalloon();
			return field(g, "iBalloonX") > 0;
		});
		iFramePos = 0; // the runner's front at the next tile: hanging low, it does not meet a wall
		BALLOON_Y = block(2).getRealHeight(); // low enough for the runner to take it running
		waitUntil("the balloon", () -> GamePlayer.getPlayerState() == GamePlayer.STATE_FLY);
		BALLOON_Y = balloonY; // it rises to its height
	}

	@Test
	public void theBalloonAndTheHangGliderCarryTheRunner() throws Exception {
		ScreenGame g = startRun(0, 1200, 3); // the balloon, with no glider's distance
		hangUnderABalloon(g);
		// Scrolling is restarted so that the flight counts metres.
		iSpeed = DEFAULT_SPEED;
		int from = iTotalRun;
		pause(300);
		screenshot("soccerrun-balloon");
		waitUntil("the balloon letting go", () -> GamePlayer.getPlayerState() != GamePlayer.STATE_FLY);
		// The balloon drops the runner after more than iBalloonFlight metres and fewer than
		// iBalloonFlight + 30.
		assertTrue(from + " " + iTotalRun, iTotalRun > from + Globals.iBalloonFlight); // then over a roof
		assertTrue(from + " " + iTotalRun, iTotalRun < from + Globals.iBalloonFlight + 30);
		waitForLanding();

		quitFromThePause(g);
		openShop();
		// Row 4 of runner 0 is the hang glider.
		buy(4); // the hang glider
		g = play();
		noWaterTower();
		// a hang glider left on the roof ahead
		leftRogalo(4 * Resources.TILE_SIZE_W, block(3).getRealHeight() - Resources.imgRogalo.getHeight() - 4);
		Globals.bLeftRogalo = false;
		waitUntil("the glide", () -> GamePlayer.playerIsFlying() && Globals.bRogalo);
		from = iTotalRun;
		pause(300);
		screenshot("soccerrun-glider");
		waitForLanding();
		assertTrue(iTotalRun > from + Globals.iRogaloFlight);
		assertFalse(Globals.bPickRogalo || Globals.bRogalo);
		assertEquals(MODE_PLAYING, g.getActualMode());
	}

	@Test
	public void theSpeedStartCarriesTheRunnerOverTheFirst150Metres() {
		// Row 2 of runner 0 is the speed start, at 400.
		ScreenGame g = startRun(0, 400, 2);
		assertTrue(bStartPunch);
		assertEquals(150, Globals.MAX_PUNCH);
		waitUntil("the end of the speed start", () -> !bStartPunch);
		assertTrue(iTotalRun > Globals.MAX_PUNCH);
		assertEquals(MODE_PLAYING, g.getActualMode());
		// Once the speed start ends, the scroll ratio is back at its default.
		assertEquals(DEFAULT_RATIO, bufferRatio);
		waitForMode(g, MODE_GAME_OVER);
		assertEquals(4, ScreenShop.profiles[0].getCurrentCnt(2));
	}

	@Test
	public void boughtSceneryShows() throws Exception {
		Globals.iMoney = 300;
		start();
		openShop();
		// LEFT goes to profile 3, the scenery, whose row 1 is snow at 300, all the money there is;
		// RIGHT comes back to runner 0.
		key(LEFT);
		buy(1); // snow
		key(RIGHT);
		ScreenGame g = play();
		assertTrue(Globals.bSnowing);
		pause(300);
		key(SOFT_RIGHT);
		waitForMode(g, MODE_PAUSE);
		pause(60);
		int[] f = frame();
		int inside = 0, shown = 0;
		// Each flake is an [x, y] pair; for the flakes on screen, the frame pixel at y * WIDTH + x
		// is checked for the snow's colour, and at least half must show it.
		for (int[] flake : iSnow)
			if (flake[0] >= 0 && flake[0] < Defines.WIDTH && flake[1] >= 0 && flake[1] < Defines.HEIGHT) {
				inside++;
				if (f[flake[1] * Defines.WIDTH + flake[0]] == 0xFF0000FF)
					shown++;
			}
		assertTrue(shown + "/" + inside, shown > 0 && shown * 2 >= inside);
		screenshot("soccerrun-snow");
	}

	void assertPaused(ScreenGame g) {
		assertEquals(MODE_PAUSE, g.getActualMode());
		// While paused, neither the distance nor the frame position moves in 150 ms.
		int run = iTotalRun, pos = iFramePos;
		pause(150);
		assertEquals(run, iTotalRun);
		assertEquals(pos, iFramePos);
	}

	void assertRunning(ScreenGame g) {
		assertEquals(MODE_PLAYING, g.getActualMode());
		int run = iTotalRun, pos = iFramePos;
		waitUntil("the world to scroll", () -> iTotalRun != run || iFramePos != pos);
	}

	@Test
	public void pausesByKeyTapOrLostFocusThenResumesOrQuitsToTheMenu() {
		ScreenGame g = startRun(0, 0);
		key(SOFT_RIGHT);
		assertPaused(g);
		key(SOFT_RIGHT);
		assertRunning(g);
		tap(Defines.WIDTH - Resources.iPauseW / 2, Defines.HEIGHT - Resources.iPauseH / 2);
		assertPaused(g);
		key(FIRE);
		assertRunning(g);
		// The controller's pause stands for the app losing focus.
		controller.pause();
		assertPaused(g);
		controller.resume();
		assertPaused(g); // back in the app, the game waits
		// The soft key tapped with false resumes the game; with true, further down, it quits to
		// the menu.
		tapSoft(false);
		assertRunning(g);
		key(SOFT_RIGHT);
		tapSoft(true);
		waitUntil("the menu", () -> MainCanvas.activeScreen == MainCanvas.scrMenu && MainCanvas.scrMenu.mode == 1);
		// Quitting drops the game screen.
		assertNull(MainCanvas.scrGame);
	}

	void quitFromThePause(ScreenGame g) {
		key(SOFT_RIGHT);
		waitForMode(g, MODE_PAUSE);
		key(SOFT_LEFT);
		waitUntil("the menu", () -> MainCanvas.activeScreen == MainCanvas.scrMenu && MainCanvas.scrMenu.mode == 1);
	}

	@Test
	public void aRunQuitUnderABalloonOrInASpeedStartLeavesNeitherToTheNextRun() {
		Globals.iOwned[2] = 1;
		// 900 is the balloon (500) plus, later, the speed start (400).
		ScreenGame g = startRun(0, 900, 3);
		hangUnderABalloon(g);
		quitFromThePause(g);
		openShop();
		buy(2); // the speed start; the balloon stays bought
		g = play();
		assertTrue(bStartPunch);
		pause(100);
		// The new run does not keep the balloon: the runner is not flying and is below where a
		// balloon hangs.
		assertNotEquals(GamePlayer.STATE_FLY, GamePlayer.getPlayerState());
		assertTrue("" + GamePlayer.getRealPosY(), GamePlayer.getRealPosY() > BALLOON_Y + Resources.iBalloonH + 10);
		quitFromThePause(g);
		openShop();
		// From runner 0, two LEFTs go through runner 3 to runner 2.
		key(LEFT);
		key(LEFT); // the third runner, with nothing bought
		g = play();
		// Nothing bought means no speed start, and a single jump does not clear the first gap.
		assertEquals(DEFAULT_RATIO, bufferRatio);
		key(FIRE);
		assertTrue(GamePlayer.playerIsJumpingUp());
		waitForMode(g, MODE_GAME_OVER); // in the first gap
	}

	@Test
	public void gameOverShowsTheDistanceSavesTheBestAndOffersRetryAndTheShop() throws Exception {
		ScreenGame g = startRun(0, 0);
		waitForMode(g, MODE_GAME_OVER);
		int run = iTotalRun;
		pause(60);
		assertTrue(showsDrawing(gr -> {
			String t = run + "m";
			Resources.setBitmapFont(1); // paintGameOver centres by the step of the font drawn before
			// The text is centred by the width of font 1's step, then drawn in font 2.
			int x = (Defines.WIDTH - t.length() * Resources.iStepX) >> 1;
			Resources.setBitmapFont(2);
			Resources.drawFont(t, x, (Defines.HEIGHT - Resources.iCharHeight) >> 1, 0, gr);
		}));
		assertEquals(run, state.loadScore());
		screenshot("soccerrun-game-over");
		// The bottom middle of the game-over screen retries, so the new run starts counting from
		// the beginning.
		tap(Defines.WIDTH / 2, Defines.HEIGHT - 5); // retry
		assertEquals(MODE_PLAYING, g.getActualMode());
		assertTrue(iTotalRun < run);
		Globals.iActualGame = 0; // not a fifth game: the choice starts on retry
		waitForMode(g, MODE_GAME_OVER);
		// The stored best is the larger of the two runs.
		assertEquals(Math.max(run, iTotalRun), state.loadScore());
		// RIGHT then FIRE on game over goes to the shop and drops the game screen.
		key(RIGHT);
		key(FIRE);
		assertTrue(MainCanvas.activeScreen instanceof ScreenShop);
		assertNull(MainCanvas.scrGame);
	}

	/** Adds the letter under the frame to name, as the game does: at most 8, the 9th replaces the 8th. */
	static void typed(StringBuilder name) {
		if (name.length() == 8)
			name.setLength(7);
		name.append(VKey.getChar());
	}

	@Test
	public void aScoreForTheTableAsksForANameOfAtMostEightLettersShownInTheTableAlsoAfterARestart() throws Exception {
		ScreenGame g = startRun(0, 0);
		waitForMode(g, MODE_GAME_OVER);
		int run = iTotalRun;
		assertTrue(ScreenMenu.isScoreForTable(run));
		// The bottom left of game over leads to the table, after the name entry.
		tap(5, Defines.HEIGHT - 5); // the table: first the name
		assertEquals(MODE_GET_NAME, g.getActualMode());
		StringBuilder name = new StringBuilder();
		key(FIRE);
		typed(name);
		char first = name.charAt(0);
		press(RIGHT); // held, the letters scroll on
		// Letters wrap over 26, so the distance forward from the first letter is (c - first + 26)
		// % 26.
		waitUntil("two letters on", () -> (VKey.getChar() - first + 26) % 26 >= 2);
		release(RIGHT); // released, they stop at the next letter
		pause(200);
		char stopped = VKey.getChar();
		pause(300);
		assertEquals(stopped, VKey.getChar());
		key(FIRE);
		typed(name);
		assertNotEquals(name.charAt(0), name.charAt(1));
		pause(60);
		int y = VKey.getPosKeyboard() - 10;
		char c = VKey.getChar();
		tap(Defines.WIDTH - 30, y); // the on-screen right arrow: one letter on
		pause(300);
		// A tap on the right arrow moves one letter on, wrapping Z to A.
		assertEquals((char) ('A' + (c - 'A' + 1) % 26), VKey.getChar());
		tap(Defines.WIDTH / 2, y); // the on-screen middle takes it
		typed(name);
		// Step 5 is a LEFT and types nothing, so this adds six letters to the three already typed;
		// the ninth replaces the eighth, leaving 8.
		for (int i = 0; i < 7; i++) {
			key(i == 5 ? LEFT : FIRE);
			if (i != 5)
				typed(name);
		}
		assertEquals(8, name.length());
		key(SOFT_RIGHT);
		waitUntil("the table", () -> MainCanvas.activeScreen == MainCanvas.scrMenu && MainCanvas.scrMenu.mode == 3);
		// The typed name is looked up in the table, and its row r is drawn at y (r + 1) * font
		// height + 11.
		int r = java.util.Arrays.asList(ScreenMenu.strNames).indexOf(name.toString());
		assertTrue(name + " in the table", r >= 0);
		assertEquals(run, ScreenMenu.iScore[r]);
		pause(60);
		assertTrue(showsDrawing(gr -> {
			gr.setFont(Fonts.fontMedium);
			gr.setColor(0xFFFFFF);
			gr.drawString(name.toString(), ScreenMenu.iDiffX, (r + 1) * Fonts.fontMedium.getHeight() + 11, 0);
		}));
		screenshot("soccerrun-table");
		// The name is blanked only in memory, so after the restart it can come back only from
		// storage.
		ScreenMenu.strNames[r] = "";
		restart();
		assertEquals(name.toString(), ScreenMenu.strNames[r]);
	}

	@Test
	public void aChimneyHitSpillsCoinsIntoParticleSlotsThatAreFreedAndReused() {
		startRun(0, 50);
		flagAhead();
		// A hit at 50 coins leaves 47, with each lost coin in one particle.
		waitUntil("the hit", () -> Globals.iMoney == 47);
		assertEquals(3, Particles.activeParticles());
		flagAhead();
		// The second hit again shows just three particles, because the first three slots were
		// freed and reused.
		waitUntil("the second hit", () -> Globals.iMoney == 44);
		assertEquals(3, Particles.activeParticles());
	}

	/** A chimney flag on the roof a tile ahead of the runner. */
	static void flagAhead() {
		// A slot whose first entry is -9999 is free.
		for (int[] c : iChimney)
			if (c[0] == -9999) {
				c[1] = 4 * Resources.TILE_SIZE_W;
				c[2] = block(4).getRealHeight() - Resources.iFlagH;
				// The first entry is written last, so the slot turns active only once its position
				// is set.
				c[0] = 0;
				return;
			}
		fail("no free chimney slot");
	}
}

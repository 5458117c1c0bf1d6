/*
 * Base for game tests run under MidpRunner. Before each test the static game state is cleared;
 * start launches the launcher activity and waits for the menu, and after the test the main thread
 * reference is dropped and the activity closed. Keys reach the content view as KeyEvents, and taps
 * as MotionEvents scaled from canvas to view pixels. The game does not react within the test's
 * calls, so every input is followed by idling the main looper and a short sleep, and waitUntil
 * polls conditions for up to 40 s. frame and showsDrawing read the canvas's back buffer by
 * reflection to check what was painted.
 */
package sk.minotra.soccerrun;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import inlogic.android.app.InlogicMidletActivity;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Starts the game as its launcher activity does, and drives it by keys and taps on its view. */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {
	/**
	 * Android key codes sent to the view for the fire, direction and soft keys.
	 */
	static final int FIRE = KeyEvent.KEYCODE_DPAD_CENTER, UP = KeyEvent.KEYCODE_DPAD_UP,
			DOWN = KeyEvent.KEYCODE_DPAD_DOWN, LEFT = KeyEvent.KEYCODE_DPAD_LEFT,
			RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT, SOFT_LEFT = KeyEvent.KEYCODE_SOFT_LEFT,
			SOFT_RIGHT = KeyEvent.KEYCODE_SOFT_RIGHT;

	ActivityController<InlogicMidletActivity> controller;

	@Before
	public void freshProcess() {
		// XX.game is static and outlives a test in the same JVM; clearing it makes the next launch
		// begin as a new process would.
		XX.game = null;
	}

	@After
	public void endProcess() {
		// Static like XX.game, so it is cleared before the next launch.
		MainCanvas.mainThread = null;
		// A test may already have destroyed the activity, as the quit test does, so only a live
		// one is paused, stopped and destroyed.
		if (controller != null && !controller.get().isDestroyed())
			controller.pause().stop().destroy();
	}

	/** Launches the activity and waits for the splash to give way to the menu. */
	void start() {
		controller = Robolectric.buildActivity(InlogicMidletActivity.class).setup();
		// The menu counts as shown once it is the active screen and its mode has left 0.
		waitUntil("the menu", () -> MainCanvas.activeScreen == MainCanvas.scrMenu
				&& MainCanvas.scrMenu != null && MainCanvas.scrMenu.mode != 0);
	}

	/** Ends the process (its stores stay) and starts it again. */
	void restart() {
		endProcess();
		freshProcess();
		start();
	}

	View view() {
		// The game's canvas view is the first child of the content frame.
		return ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	void press(int code) {
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	void release(int code) {
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	void key(int code) {
		press(code);
		release(code);
		// The pause gives the game time to take the key before the next one arrives.
		pause(60);
	}

	private void touch(int action, int x, int y) {
		View v = view();
		long t = SystemClock.uptimeMillis();
		// The centre of canvas pixel (x, y) scaled to view pixels: with a 480-wide view and WIDTH
		// 240, x = 10 becomes 21.
		MotionEvent e = MotionEvent.obtain(t, t, action, (x + 0.5f) * v.getWidth() / Defines.WIDTH,
				(y + 0.5f) * v.getHeight() / Defines.HEIGHT, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A tap at (x, y) in canvas coordinates. */
	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		pause(60);
	}

	/** A tap on the left or right soft-button area (the height of i18.png, Resources.isLeftButton). */
	void tapSoft(boolean left) {
		// The soft area is an h by h square in each bottom corner, and the tap lands in its
		// centre.
		int h = Resources.imgIcon18.getHeight();
		tap(left ? h / 2 : Defines.WIDTH - h / 2, Defines.HEIGHT - h / 2);
	}

	static void pause(long ms) {
		ShadowLooper.idleMainLooper();
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static void waitUntil(String what, BooleanSupplier done) {
		// A 40-second limit; when it passes, the assertion fails with the name of the condition.
		long end = System.currentTimeMillis() + 40000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			pause(20);
		}
	}

	/** Saves what the view shows as target/NAME.png and returns it. */
	Bitmap screenshot(String name) throws Exception {
		// Lets the game paint after the last input before the view is copied.
		pause(100);
		View v = view();
		Bitmap shot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new android.graphics.Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return shot;
	}

	/** A private int field of the game's object o (such as ScreenMenu.iSelectedMenuItem). */
	static int field(Object o, String name) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.getInt(o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Fire on the menu's first item: the shop, once it has loaded. */
	ScreenShop openShop() {
		key(FIRE);
		waitUntil("the shop", () -> MainCanvas.activeScreen instanceof ScreenShop
				&& ((ScreenShop) MainCanvas.activeScreen).mode == 1);
		return (ScreenShop) MainCanvas.activeScreen;
	}

	/** In the shop: selects item i by up/down, fire, then yes (right soft key). */
	void buy(int i) {
		ScreenShop s = (ScreenShop) MainCanvas.activeScreen;
		while (s.iActiveItem != i)
			key(s.iActiveItem < i ? DOWN : UP);
		key(FIRE);
		assertTrue("the buy dialog", s.mode == 2);
		key(SOFT_RIGHT);
	}

	/** Play (right soft key) in the shop; waits until the run has begun. */
	ScreenGame play() {
		key(SOFT_RIGHT);
		waitUntil("the run", () -> MainCanvas.activeScreen instanceof ScreenGame
				&& ((ScreenGame) MainCanvas.activeScreen).getActualMode() == ScreenGame.MODE_PLAYING);
		return (ScreenGame) MainCanvas.activeScreen;
	}

	/** The canvas as last painted (its back buffer), ARGB, Defines.WIDTH pixels a row. */
	static int[] frame() {
		return drawnOnFrame(null)[0];
	}

	/**
	 * Whether the canvas as last painted shows what draw paints: every pixel that draw paints
	 * opaquely (alike on black and on white) has that colour in the frame, and there is one.
	 */
	static boolean showsDrawing(java.util.function.Consumer<javax.microedition.lcdui.Graphics> draw) {
		int[][] p = drawnOnFrame(draw);
		int n = 0;
		for (int i = 0; i < p[0].length; i++) {
			// Pixels that differ between the black and white backgrounds were not painted opaquely
			// by draw and are skipped.
			if (p[1][i] != p[2][i])
				continue;
			n++;
			if (p[0][i] != p[1][i])
				return false;
		}
		// Requiring n > 0 stops a draw that paints nothing from passing.
		return n > 0;
	}

	/** The frame, and draw painted on black and on white, while the game can't paint. */
	private static int[][] drawnOnFrame(java.util.function.Consumer<javax.microedition.lcdui.Graphics> draw) {
		int w = Defines.WIDTH, h = Defines.HEIGHT;
		int[][] p = new int[3][w * h];
		try {
			java.lang.reflect.Field f = javax.microedition.lcdui.Canvas.class.getDeclaredField("buffer");
			f.setAccessible(true);
			Bitmap buffer = (Bitmap) f.get(MainCanvas.canvas);
			// The lock is held through both comparison drawings too, so the frame read and the
			// drawings come from one moment.
			synchronized (buffer) {
				buffer.getPixels(p[0], 0, w, 0, 0, w, h);
				for (int k = 1; draw != null && k < 3; k++) {
					javax.microedition.lcdui.Image img = javax.microedition.lcdui.Image.createImage(w, h);
					javax.microedition.lcdui.Graphics g = img.getGraphics();
					// Pass 1 fills the image with black, pass 2 with white, and then the same draw
					// runs.
					g.setColor(k == 1 ? 0 : 0xFFFFFF);
					g.fillRect(0, 0, w, h);
					draw.accept(g);
					img.getRGB(p[k], 0, w, 0, 0, w, h);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		return p;
	}
}

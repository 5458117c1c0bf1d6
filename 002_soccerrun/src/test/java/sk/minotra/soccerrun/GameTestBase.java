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
	static final int FIRE = KeyEvent.KEYCODE_DPAD_CENTER, UP = KeyEvent.KEYCODE_DPAD_UP,
			DOWN = KeyEvent.KEYCODE_DPAD_DOWN, LEFT = KeyEvent.KEYCODE_DPAD_LEFT,
			RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT, SOFT_LEFT = KeyEvent.KEYCODE_SOFT_LEFT,
			SOFT_RIGHT = KeyEvent.KEYCODE_SOFT_RIGHT;

	ActivityController<InlogicMidletActivity> controller;

	@Before
	public void freshProcess() {
		XX.game = null;
	}

	@After
	public void endProcess() {
		MainCanvas.mainThread = null;
		if (controller != null && !controller.get().isDestroyed())
			controller.pause().stop().destroy();
	}

	/** Launches the activity and waits for the splash to give way to the menu. */
	void start() {
		controller = Robolectric.buildActivity(InlogicMidletActivity.class).setup();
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
		pause(60);
	}

	private void touch(int action, int x, int y) {
		View v = view();
		long t = SystemClock.uptimeMillis();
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
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			pause(20);
		}
	}

	/** Saves what the view shows as target/NAME.png and returns it. */
	Bitmap screenshot(String name) throws Exception {
		pause(100);
		View v = view();
		Bitmap shot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new android.graphics.Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return shot;
	}
}

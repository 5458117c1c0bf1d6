// Stand-in for the MIDP layer on Android: the View that shows a Canvas and forwards input to it.
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the canvas's back buffer stretched over the whole view. Touches are scaled to canvas
 * coordinates. Keys go to the canvas as Android key codes, except: KEYCODE_SOFT_LEFT and
 * KEYCODE_MENU → -6 (left soft key), KEYCODE_SOFT_RIGHT and KEYCODE_BACK → -7 (right soft key).
 * Volume keys are left to the system; auto-repeats are dropped.
 */
class CanvasView extends View
{
	private final Canvas canvas;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect dst = new Rect();

	CanvasView(Context context, Canvas canvas)
	{
		super(context);
		this.canvas = canvas;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	protected void onDraw(android.graphics.Canvas c)
	{
		dst.set(0, 0, getWidth(), getHeight());
		synchronized (canvas.buffer)
		{
			c.drawBitmap(canvas.buffer, null, dst, paint);
		}
	}

	static int midpKeyCode(int keyCode)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_SOFT_LEFT:
			case KeyEvent.KEYCODE_MENU:
				return -6;
			case KeyEvent.KEYCODE_SOFT_RIGHT:
			case KeyEvent.KEYCODE_BACK:
				return -7;
			default:
				return keyCode;
		}
	}

	private static boolean isSystemKey(int keyCode)
	{
		return keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_MUTE;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (isSystemKey(keyCode))
			return super.onKeyDown(keyCode, event);
		if (event.getRepeatCount() == 0)
			canvas.keyPressed(midpKeyCode(keyCode));
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (isSystemKey(keyCode))
			return super.onKeyUp(keyCode, event);
		canvas.keyReleased(midpKeyCode(keyCode));
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int x = scale(event.getX(), getWidth(), canvas.getWidth());
		int y = scale(event.getY(), getHeight(), canvas.getHeight());
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				canvas.pointerPressed(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				canvas.pointerDragged(x, y);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				canvas.pointerReleased(x, y);
				break;
			default:
				break;
		}
		return true;
	}

	/** View coordinate → canvas coordinate, clamped to 0..logical-1. */
	private static int scale(float v, int viewSize, int logicalSize)
	{
		int r = viewSize > 0 ? (int) (v * logicalSize / viewSize) : (int) v;
		return Math.max(0, Math.min(logicalSize - 1, r));
	}
}

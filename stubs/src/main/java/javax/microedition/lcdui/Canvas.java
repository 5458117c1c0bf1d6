// Stand-in for the MIDP layer on Android: a Canvas painting into an off-screen Bitmap.
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.util.Log;

import inlogic.android.app.InlogicMidletActivity;

/**
 * The canvas has a fixed logical size (InlogicMidletActivity.getResolution) and a back buffer of
 * that size. repaint() paints at once, on the calling thread, through paint(Graphics) into the
 * back buffer, and then asks the view (CanvasView) to redraw; the view only copies the back
 * buffer, scaled. So repaint and serviceRepaints never wait for the UI thread.
 * Key codes are Android KeyEvent codes, except the soft keys -6 and -7 (see CanvasView).
 */
public abstract class Canvas extends Displayable
{
	private final int width;
	private final int height;
	final Bitmap buffer;
	private final Graphics graphics;
	private boolean repaintPending;
	private boolean painting;
	boolean sized;
	volatile CanvasView view;

	protected Canvas()
	{
		int[] size = InlogicMidletActivity.getResolution();
		width = size[0];
		height = size[1];
		buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		buffer.eraseColor(0xFFFFFFFF);
		graphics = new Graphics(new android.graphics.Canvas(buffer), width, height);
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	/** The canvas always fills the activity; nothing to do. */
	public void setFullScreenMode(boolean mode)
	{
	}

	/** Paints now (see serviceRepaints). A repaint asked for from inside paint waits for the next one. */
	public final void repaint()
	{
		synchronized (buffer)
		{
			repaintPending = true;
			if (painting)
				return;
		}
		serviceRepaints();
	}

	/** Serves a pending repaint on the calling thread, into the back buffer, then invalidates the view. */
	public final void serviceRepaints()
	{
		synchronized (buffer)
		{
			if (!repaintPending || painting)
				return;
			repaintPending = false;
			painting = true;
			try
			{
				graphics.reset();
				paint(graphics);
			}
			catch (RuntimeException e)
			{
				Log.e("Canvas", "paint failed", e);
			}
			finally
			{
				painting = false;
			}
		}
		CanvasView v = view;
		if (v != null)
			v.postInvalidate();
	}

	protected abstract void paint(Graphics g);

	/** The game action of an Android key code: the DPAD keys 19..23 answer their own code, others 0. */
	public int getGameAction(int keyCode)
	{
		// MIDP returns the Canvas game-action constants here, such as UP or FIRE, and throws
		// IllegalArgumentException for a code that is no valid key. This stub returns the Android
		// DPAD code itself, and 0 for any other code.
		return keyCode >= 19 && keyCode <= 23 ? keyCode : 0;
	}

	/** "SOFT1"/"SOFT2" for -6/-7, the digit for KEYCODE_0..9, else the code as text. */
	public String getKeyName(int keyCode)
	{
		if (keyCode == -6)
			return "SOFT1";
		if (keyCode == -7)
			return "SOFT2";
		if (keyCode >= 7 && keyCode <= 16)
			return String.valueOf(keyCode - 7);
		// MIDP throws IllegalArgumentException for an invalid key code; here every code gets a
		// name.
		return String.valueOf(keyCode);
	}

	protected void keyPressed(int keyCode)
	{
	}

	protected void keyReleased(int keyCode)
	{
	}

	protected void pointerPressed(int x, int y)
	{
	}

	protected void pointerReleased(int x, int y)
	{
	}

	protected void pointerDragged(int x, int y)
	{
	}

	protected void showNotify()
	{
	}

	protected void hideNotify()
	{
	}

	protected void sizeChanged(int w, int h)
	{
	}
}

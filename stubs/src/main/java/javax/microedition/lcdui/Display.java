// Stand-in for the MIDP layer on Android: shows a Canvas in the running InlogicMidletActivity.
package javax.microedition.lcdui;

import android.content.Context;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;

import javax.microedition.midlet.MIDlet;

import inlogic.android.app.InlogicMidletActivity;

public class Display
{
	private static Display display;

	private final MIDlet midlet;
	private volatile Displayable current;
	private volatile boolean shown;

	private Display(MIDlet midlet)
	{
		this.midlet = midlet;
	}

	/** One Display per MIDlet. */
	public static synchronized Display getDisplay(MIDlet m)
	{
		if (m == null)
			throw new NullPointerException();
		// MIDP keeps one Display for each MIDlet for its whole life. This stub holds only the last
		// one asked for, so switching between two MIDlets makes a new Display each time, and the
		// current Displayable of the earlier one is lost.
		if (display == null || display.midlet != m)
			display = new Display(m);
		return display;
	}

	/**
	 * Makes d the activity's content (on the UI thread: at once when called there, else posted).
	 * A Canvas gets sizeChanged the first time it is shown, then showNotify and a repaint; the
	 * Canvas shown before gets hideNotify. Showing the Displayable already shown changes nothing.
	 */
	public void setCurrent(final Displayable d)
	{
		if (d == null)
			return;
		InlogicMidletActivity activity = InlogicMidletActivity.getInstance();
		if (activity == null || Looper.myLooper() == Looper.getMainLooper())
			show(d, activity);
		else
			activity.runOnUiThread(() -> show(d, activity));
	}

	private synchronized void show(Displayable d, InlogicMidletActivity activity)
	{
		if (d == current && shown)
			return;
		if (current instanceof Canvas && shown)
			((Canvas) current).hideNotify();
		current = d;
		shown = false;
		if (!(d instanceof Canvas))
			return;
		Canvas c = (Canvas) d;
		if (activity != null)
		{
			if (c.view == null || c.view.getContext() != activity)
				c.view = new CanvasView(activity, c);
			activity.setContentView(c.view);
			c.view.requestFocus();
		}
		shown = true;
		if (!c.sized)
		{
			c.sized = true;
			c.sizeChanged(c.getWidth(), c.getHeight());
		}
		c.showNotify();
		c.repaint();
	}

	/** Not MIDP: InlogicMidletActivity calls this in onPause; the current Canvas gets hideNotify. */
	public synchronized void activityPaused()
	{
		if (current instanceof Canvas && shown)
		{
			shown = false;
			((Canvas) current).hideNotify();
		}
	}

	/** Vibrates through Android's Vibrator service for ms milliseconds (0 stops it). */
	public boolean vibrate(int ms)
	{
		if (ms < 0)
			throw new IllegalArgumentException();
		InlogicMidletActivity activity = InlogicMidletActivity.getInstance();
		if (activity == null)
			return false;
		Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		if (v == null || !v.hasVibrator())
			return false;
		if (ms == 0)
			v.cancel();
		else
			v.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
		return true;
	}
}

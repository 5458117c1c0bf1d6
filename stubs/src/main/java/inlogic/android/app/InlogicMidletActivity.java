// Stand-in for the MIDP layer on Android: the activity that hosts the MIDlet named in the manifest.
package inlogic.android.app;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.util.ArrayList;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Reads the MIDlet class name from the activity's meta-data "midlet", creates the MIDlet and runs
 * its life cycle: onCreate → startApp, onPause → hideNotify of the current Canvas and pauseApp,
 * onResume after a pause → startApp, onDestroy → destroyApp(true) (unless the MIDlet has called
 * notifyDestroyed, which finishes the activity: then, as in MIDP, destroyApp is not called again,
 * and the process ends).
 * The current Displayable (a Canvas) is shown as the content view; see Display.setCurrent.
 */
public class InlogicMidletActivity extends Activity
{
	private static final ArrayList<int[]> resolutions = new ArrayList<int[]>();

	private static volatile InlogicMidletActivity instance;

	private MIDlet midlet;
	private boolean paused;
	private volatile boolean midletDestroyed;

	/** Records a logical canvas size the MIDlet supports. */
	public static synchronized void addSupportedResolution(int w, int h)
	{
		for (int[] r : resolutions)
			if (r[0] == w && r[1] == h)
				return;
		resolutions.add(new int[] {w, h});
	}

	/**
	 * The logical canvas size: the largest supported size (by area) that fits within the
	 * display's pixel size, else the smallest supported size, else the display size itself.
	 */
	public static synchronized int[] getResolution()
	{
		Resources res = instance != null ? instance.getResources() : Resources.getSystem();
		DisplayMetrics dm = res.getDisplayMetrics();
		int[] best = null;
		int[] smallest = null;
		for (int[] r : resolutions)
		{
			if (smallest == null || r[0] * r[1] < smallest[0] * smallest[1])
				smallest = r;
			if (r[0] <= dm.widthPixels && r[1] <= dm.heightPixels
					&& (best == null || r[0] * r[1] > best[0] * best[1]))
				best = r;
		}
		if (best == null)
			best = smallest;
		if (best == null)
			best = new int[] {dm.widthPixels, dm.heightPixels};
		return best.clone();
	}

	/** The running activity (null before onCreate and after onDestroy). */
	public static InlogicMidletActivity getInstance()
	{
		return instance;
	}

	/** Called by MIDlet.notifyDestroyed: the MIDlet has cleaned up; the activity finishes. */
	public void midletDestroyed()
	{
		midletDestroyed = true;
		runOnUiThread(this::finish);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		try
		{
			ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(),
					PackageManager.GET_META_DATA);
			String name = info.metaData.getString("midlet");
			midlet = (MIDlet) Class.forName(name, true, getClassLoader())
					.getDeclaredConstructor().newInstance();
		}
		catch (Exception e)
		{
			throw new RuntimeException("cannot create the MIDlet named in the manifest", e);
		}
		midlet.startApp();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		paused = true;
		Display.getDisplay(midlet).activityPaused();
		midlet.pauseApp();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (paused)
		{
			paused = false;
			midlet.startApp();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (!midletDestroyed)
			midlet.destroyApp(true);
		if (instance == this)
			instance = null;
		if (midletDestroyed) // as on a MIDP platform, a destroyed MIDlet's process ends
			android.os.Process.killProcess(android.os.Process.myPid());
	}
}

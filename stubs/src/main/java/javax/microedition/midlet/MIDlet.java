// Stand-in for the MIDP layer on Android: the MIDlet, hosted by InlogicMidletActivity.
package javax.microedition.midlet;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

import inlogic.android.app.InlogicMidletActivity;

/**
 * getAppProperty reads no application descriptor or manifest attributes, unlike MIDP, where any
 * attribute defined there is returned.
 */
public abstract class MIDlet
{
	/** The running MIDlet, set by the constructor. */
	public static MIDlet DEFAULT_MIDLET;

	protected MIDlet()
	{
		DEFAULT_MIDLET = this;
	}

	// Public rather than MIDP's protected, so that the activity (another package) can call them.
	public abstract void startApp();

	public abstract void pauseApp();

	public abstract void destroyApp(boolean unconditional);

	/** Only "locale" is known: the device's language code, e.g. "en" or "de". Else null. */
	public final String getAppProperty(String key)
	{
		if ("locale".equals(key))
			return Locale.getDefault().getLanguage();
		return null;
	}

	/** Finishes the hosting activity (which then does not call destroyApp). */
	public final void notifyDestroyed()
	{
		InlogicMidletActivity activity = InlogicMidletActivity.getInstance();
		if (activity != null)
			activity.midletDestroyed();
	}

	/** Opens the URL in another app (ACTION_VIEW). Returns false: the MIDlet need not exit first. */
	public final boolean platformRequest(String url)
	{
		InlogicMidletActivity activity = InlogicMidletActivity.getInstance();
		if (activity != null && url != null && url.length() > 0)
		{
			try
			{
				// A URL that no app can open is silently ignored here, while MIDP throws
				// ConnectionNotFoundException.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			catch (ActivityNotFoundException e)
			{
			}
		}
		return false;
	}
}

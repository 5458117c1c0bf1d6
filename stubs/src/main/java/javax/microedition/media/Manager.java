// Stand-in for the MIDP layer on Android: creates Players for sound files in the app's assets.
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.control.VolumeControl;

import inlogic.android.app.InlogicMidletActivity;

public final class Manager
{
	private Manager()
	{
	}

	/** A Player for an asset ("menu.mid"; a leading '/' is dropped). MediaException if missing. */
	public static Player createPlayer(String locator) throws IOException, MediaException
	{
		if (locator == null)
			throw new IllegalArgumentException();
		InlogicMidletActivity activity = InlogicMidletActivity.getInstance();
		if (activity == null)
			throw new MediaException("no running activity");
		String path = locator.startsWith("/") ? locator.substring(1) : locator;
		try (InputStream in = activity.getAssets().open(path))
		{
		}
		catch (IOException e)
		{
			throw new MediaException("no sound file " + locator);
		}
		return new AssetPlayer();
	}

	/**
	 * Plays nothing: sound output is a device, not here. It keeps the MIDP states. Once started it
	 * stays STARTED until stop or close (no end of media).
	 */
	public static final class AssetPlayer implements Player, VolumeControl
	{
		private int state = UNREALIZED;

		private void checkNotClosed()
		{
			if (state == CLOSED)
				throw new IllegalStateException("closed");
		}

		public synchronized void realize()
		{
			checkNotClosed();
			if (state == UNREALIZED)
				state = REALIZED;
		}

		public synchronized void prefetch()
		{
			realize();
			if (state == REALIZED)
				state = PREFETCHED;
		}

		public synchronized void start()
		{
			prefetch();
			state = STARTED;
		}

		public synchronized void stop()
		{
			checkNotClosed();
			if (state == STARTED)
				state = PREFETCHED;
		}

		public synchronized void close()
		{
			state = CLOSED;
		}

		public synchronized int getState()
		{
			return state;
		}

		public synchronized void setLoopCount(int count)
		{
			checkNotClosed();
			if (state == STARTED)
				throw new IllegalStateException("started");
			// The count is checked and then dropped, whereas MIDP would play the media that many
			// times.
			if (count == 0)
				throw new IllegalArgumentException("loop count 0");
		}

		public synchronized long setMediaTime(long now)
		{
			checkNotClosed();
			if (state == UNREALIZED)
				throw new IllegalStateException("unrealized");
			return now < 0 ? 0 : now;
		}

		public synchronized Control getControl(String controlType)
		{
			checkNotClosed();
			if (state == UNREALIZED)
				throw new IllegalStateException("unrealized");
			// MIDP throws IllegalArgumentException for a null type; here null just gives null.
			if ("VolumeControl".equals(controlType)
					|| "javax.microedition.media.control.VolumeControl".equals(controlType))
				return this;
			return null;
		}

		public int setLevel(int level)
		{
			// Clamped as in MIDP, but the level is not stored anywhere.
			return Math.max(0, Math.min(100, level));
		}
	}
}

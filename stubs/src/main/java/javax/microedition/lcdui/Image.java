// Stand-in for the MIDP layer on Android: an image held in an android Bitmap.
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import inlogic.android.app.InlogicMidletActivity;

public class Image
{
	final Bitmap bitmap;
	private final boolean mutable;

	private Image(Bitmap bitmap, boolean mutable)
	{
		this.bitmap = bitmap;
		this.mutable = mutable;
	}

	/** Loads an image from the app's assets; a leading '/' is dropped ("/240x320/s.png"). */
	public static Image createImage(String name) throws IOException
	{
		if (name == null)
			throw new NullPointerException();
		InlogicMidletActivity activity = InlogicMidletActivity.getInstance();
		if (activity == null)
			throw new IOException("no running activity to load " + name + " from");
		String path = name.startsWith("/") ? name.substring(1) : name;
		Bitmap b;
		try (InputStream in = activity.getAssets().open(path))
		{
			b = BitmapFactory.decodeStream(in);
		}
		if (b == null)
			throw new IOException("cannot decode " + name);
		return new Image(b, false);
	}

	/** A mutable image, white. */
	public static Image createImage(int width, int height)
	{
		if (width <= 0 || height <= 0)
			throw new IllegalArgumentException();
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFFFFFFFF);
		return new Image(b, true);
	}

	/** A new Graphics drawing into this image; only for mutable images. */
	public Graphics getGraphics()
	{
		if (!mutable)
			throw new IllegalStateException("immutable image");
		return new Graphics(new android.graphics.Canvas(bitmap), bitmap.getWidth(), bitmap.getHeight());
	}

	public int getWidth()
	{
		return bitmap.getWidth();
	}

	public int getHeight()
	{
		return bitmap.getHeight();
	}

	/** ARGB pixels of the region (x, y, width, height), row by row, scanlength apart. */
	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height)
	{
		bitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}
}

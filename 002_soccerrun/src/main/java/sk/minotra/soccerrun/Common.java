/*
 * Static helpers for the game: images load relative to MainCanvas.strPrefix, with a failure logged
 * and returned as null; sprites cut a loaded image into equal frames; one shared Random serves
 * both random ranges; and SIN gives fixed-point sines.
 */
package sk.minotra.soccerrun;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Image and sprite loading under MainCanvas.strPrefix, random numbers and a fixed-point sine.
 */
class Common
{
	private static Random rnd = new Random();

	/**
	 * Loads MainCanvas.strPrefix + strName, e.g. "/240x320/s.png"; null when it cannot be read.
	 */
	static Image createImage(String strName)
	{
		String strPath = MainCanvas.strPrefix + strName;
		try
		{
			return Image.createImage(strPath);
		}
		catch (IOException e)
		{
			System.out.println("Common.createImage: cannot load " + strPath);
		}
		return null;
	}

	/**
	 * A sheet of cols x rows equal frames, numbered row by row; null when the image is missing.
	 */
	static Sprite createSprite(String strName, int cols, int rows)
	{
		Image img = createImage(strName);
		if (img == null)
		{
			return null;
		}
		// Integer division: when a sheet's size is not a multiple of cols or rows, the leftover
		// pixels are dropped.
		return new Sprite(img, img.getWidth() / cols, img.getHeight() / rows);
	}

	/**
	 * Random value in [0, n); 0 when n is not positive.
	 */
	static int getRandomUInt(int n)
	{
		if (n <= 0)
		{
			return 0;
		}
		return rnd.nextInt(n);
	}

	/**
	 * Random value in (-n, n), either sign; 0 when n is not positive.
	 */
	static int getRandomInt(int n)
	{
		if (n <= 0)
		{
			return 0;
		}
		// The remainder keeps the sign of nextInt(), which is why results fall on both sides of 0.
		return rnd.nextInt() % n;
	}

	/**
	 * Sine of an angle in degrees (any value, taken mod 360) in fixed point, 1.0 = 256.
	 */
	static int SIN(int angle)
	{
		angle %= 360;
		if (angle < 0)
		{
			angle += 360;
		}
		double d = Math.sin(Math.toRadians(angle)) * 256.0;
		// Rounds half away from zero: angle 30 gives 128, 45 gives 181.02 and so 181, and 210
		// gives -128.
		return (int) (d < 0 ? d - 0.5 : d + 0.5);
	}
}

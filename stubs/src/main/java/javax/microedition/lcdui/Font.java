// Stand-in for the MIDP layer on Android: a font, backed by an android Paint text size.
package javax.microedition.lcdui;

import android.graphics.Paint;

import inlogic.android.app.InlogicMidletActivity;

/**
 * Sizes 8 (small), 0 and 12 (medium; 12 is not MIDP but the game asks for it) and 16 (large) give
 * text sizes of 12, 14 and 16 logical pixels on a 240-wide canvas, scaled with the canvas width
 * (so twice that on 480x800). Face and style are accepted and ignored: the game only asks for 0, 0.
 */
public final class Font
{
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int height;

	private Font(float textSize)
	{
		paint.setTextSize(textSize);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		int h = fm.descent - fm.ascent;
		height = h > 0 ? h : Math.round(textSize);
	}

	public static Font getFont(int face, int style, int size)
	{
		float px;
		switch (size)
		{
			case 8:
				px = 12;
				break;
			case 0:
			case 12:
				px = 14;
				break;
			case 16:
				px = 16;
				break;
			default:
				throw new IllegalArgumentException("font size " + size);
		}
		return new Font(px * InlogicMidletActivity.getResolution()[0] / 240f);
	}

	void applyTo(Paint p)
	{
		p.setTextSize(paint.getTextSize());
	}

	public int getHeight()
	{
		return height;
	}

	public synchronized int stringWidth(String str)
	{
		return Math.round(paint.measureText(str));
	}

	public synchronized int charsWidth(char[] ch, int offset, int length)
	{
		return Math.round(paint.measureText(ch, offset, length));
	}
}

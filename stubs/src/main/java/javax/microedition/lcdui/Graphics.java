// Stand-in for the MIDP layer on Android: MIDP drawing on an android.graphics.Canvas.
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * Colours are opaque (the top byte of setColor is ignored). Anchor 0 means TOP|LEFT.
 * drawImage also takes two anchors that MIDP rejects, as the game's callers place them:
 * 80 (BASELINE|TOP) = HCENTER|TOP and 96 (BASELINE|BOTTOM) = HCENTER|VCENTER.
 */
public class Graphics
{
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	private final android.graphics.Canvas canvas;
	private final int width;
	private final int height;
	private final Paint paint = new Paint();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint imagePaint = new Paint();
	private final Rect src = new Rect();
	private final Rect dst = new Rect();
	private int saveCount;
	private int clipX, clipY, clipW, clipH;
	private Font font;
	private final Font defaultFont = Font.getFont(0, 0, 0);

	Graphics(android.graphics.Canvas canvas, int width, int height)
	{
		this.canvas = canvas;
		this.width = width;
		this.height = height;
		saveCount = canvas.save();
		reset();
	}

	/** Back to the state a new Graphics has: whole-surface clip, black, default font. */
	void reset()
	{
		setClip(0, 0, width, height);
		setColor(0);
		setFont(defaultFont);
	}

	public void setColor(int rgb)
	{
		paint.setColor(0xFF000000 | rgb);
		textPaint.setColor(0xFF000000 | rgb);
	}

	public void setColor(int r, int g, int b)
	{
		if ((r | g | b) < 0 || r > 255 || g > 255 || b > 255)
			throw new IllegalArgumentException();
		setColor((r << 16) | (g << 8) | b);
	}

	public void setFont(Font f)
	{
		font = f != null ? f : defaultFont;
		font.applyTo(textPaint);
	}

	public Font getFont()
	{
		return font;
	}

	/** Replaces the clip (it may extend beyond the surface). */
	public void setClip(int x, int y, int w, int h)
	{
		canvas.restoreToCount(saveCount);
		saveCount = canvas.save();
		clipX = x;
		clipY = y;
		clipW = Math.max(0, w);
		clipH = Math.max(0, h);
		canvas.clipRect(x, y, x + clipW, y + clipH);
	}

	public int getClipX()
	{
		return clipX;
	}

	public int getClipWidth()
	{
		return clipW;
	}

	public void fillRect(int x, int y, int w, int h)
	{
		if (w > 0 && h > 0)
			canvas.drawRect(x, y, x + w, y + h, paint);
	}

	/** The outline covers w+1 by h+1 pixels, as in MIDP. */
	public void drawRect(int x, int y, int w, int h)
	{
		if (w < 0 || h < 0)
			return;
		fillRect(x, y, w + 1, 1);
		fillRect(x, y + h, w + 1, 1);
		fillRect(x, y, 1, h + 1);
		fillRect(x + w, y, 1, h + 1);
	}

	/** Both end points included. */
	public void drawLine(int x1, int y1, int x2, int y2)
	{
		canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
		canvas.drawRect(x2, y2, x2 + 1, y2 + 1, paint);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3)
	{
		Path p = new Path();
		p.moveTo(x1, y1);
		p.lineTo(x2, y2);
		p.lineTo(x3, y3);
		p.close();
		canvas.drawPath(p, paint);
	}

	public void drawString(String str, int x, int y, int anchor)
	{
		if (str == null)
			throw new NullPointerException();
		if (anchor == 0)
			anchor = TOP | LEFT;
		Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
		if ((anchor & HCENTER) != 0)
			x -= font.stringWidth(str) / 2;
		else if ((anchor & RIGHT) != 0)
			x -= font.stringWidth(str);
		// MIDP throws IllegalArgumentException for an anchor that is not legal for text, such as
		// one with VCENTER. Here any value is taken, and one with neither TOP nor BOTTOM draws at
		// the baseline.
		if ((anchor & TOP) != 0)
			y -= fm.ascent;
		else if ((anchor & BOTTOM) != 0)
			y -= fm.descent;
		canvas.drawText(str, x, y, textPaint);
	}

	public void drawImage(Image img, int x, int y, int anchor)
	{
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
	}

	/** Only transform 0 (Sprite.TRANS_NONE), which Sprite uses. */
	public void drawRegion(Image img, int xSrc, int ySrc, int w, int h, int transform,
			int xDest, int yDest, int anchor)
	{
		if (transform != 0)
			throw new IllegalArgumentException("only TRANS_NONE");
		if (anchor == 80)
			anchor = HCENTER | TOP;
		else if (anchor == 96)
			anchor = HCENTER | VCENTER;
		// Other anchors that MIDP rejects raise nothing here: HCENTER wins over RIGHT and VCENTER
		// over BOTTOM, and no horizontal flag counts as LEFT.
		if ((anchor & HCENTER) != 0)
			xDest -= w / 2;
		else if ((anchor & RIGHT) != 0)
			xDest -= w;
		if ((anchor & VCENTER) != 0)
			yDest -= h / 2;
		else if ((anchor & BOTTOM) != 0)
			yDest -= h;
		// MIDP throws IllegalArgumentException when the source region goes past the image's
		// bounds; this stub does not check and hands the rectangle straight to drawBitmap.
		src.set(xSrc, ySrc, xSrc + w, ySrc + h);
		dst.set(xDest, yDest, xDest + w, yDest + h);
		canvas.drawBitmap(img.bitmap, src, dst, imagePaint);
	}
}

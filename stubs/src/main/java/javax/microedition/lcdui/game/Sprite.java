// Stand-in for the MIDP layer on Android: a Sprite of equal frames, without transforms.
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Frames are numbered row by row over the image; the position is the frame's top-left corner. */
public class Sprite
{
	public static final int TRANS_NONE = 0;

	private final Image image;
	private final int frameWidth;
	private final int frameHeight;
	private final int columns;
	private final int frameCount;
	private int frame;
	private int x;
	private int y;

	public Sprite(Image image, int frameWidth, int frameHeight)
	{
		if (frameWidth < 1 || frameHeight < 1 || image.getWidth() % frameWidth != 0
				|| image.getHeight() % frameHeight != 0)
			throw new IllegalArgumentException("frame size");
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		columns = image.getWidth() / frameWidth;
		frameCount = columns * (image.getHeight() / frameHeight);
	}

	public void setFrame(int index)
	{
		if (index < 0 || index >= frameCount)
			throw new IndexOutOfBoundsException("frame " + index + " of " + frameCount);
		frame = index;
	}

	public void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public int getWidth()
	{
		return frameWidth;
	}

	public int getHeight()
	{
		return frameHeight;
	}

	/** Draws the current frame within the Graphics' clip. */
	public void paint(Graphics g)
	{
		g.drawRegion(image, (frame % columns) * frameWidth, (frame / columns) * frameHeight,
				frameWidth, frameHeight, TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
	}
}

// Stand-in for the MIDP layer on Android: GameCanvas, used only as a Canvas (paint-driven).
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Canvas;

public abstract class GameCanvas extends Canvas
{
	/** Key events always reach keyPressed/keyReleased here; the flag is ignored. */
	protected GameCanvas(boolean suppressKeyEvents)
	{
	}
}

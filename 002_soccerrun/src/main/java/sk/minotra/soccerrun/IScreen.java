/*
 * Contract for one game screen: it paints itself, advances on update with a tick, takes pointer
 * and key events, and reports its current mode.
 */
package sk.minotra.soccerrun;

import javax.microedition.lcdui.Graphics;

public interface IScreen 
{
	public void paint(Graphics g);
	public void update(long tick);
	
	public void pointerPressed( int x, int y );
	public void pointerReleased( int x, int y );
	public void pointerDragged( int x, int y );
	public void keyPressed(int keyCode);
	public void keyReleased(int keyCode);
	
	public void invokeGameMenu();

	public int getActualMode();
	public String getActualModeName();
}

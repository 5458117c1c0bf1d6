/*
 * Shows a black screen with the background image for about two seconds, then loads the menu assets
 * and hands control to a new menu screen. The timer runs down in update by the elapsed time passed
 * in. When it runs out, or on a fire press (a pointer release counts as one), nextMode swaps
 * MainCanvas's active screen to the menu and drops the splash reference.
 */
package sk.minotra.soccerrun;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ScreenSplash implements IScreen
{
	static final int MODE_COMPANY_LOGO = 0;

	int mode;
	/**
	 * Remaining splash time in milliseconds; update subtracts each frame's elapsed time until it
	 * reaches zero or below.
	 */
	long modeDelay = 2 * 1000;
	Canvas canvas;
	
	ScreenSplash(Canvas cnv)
	{
		canvas = cnv;
		mode = MODE_COMPANY_LOGO;
	}
	
	public int getActualMode()
	{
		return mode;
	}
	
	public String getActualModeName()
	{
		return "Screen splash";
	}
	
	public void invokeGameMenu() {}

	public void update(long aTime)
	{
		switch(mode)
		{
		case MODE_COMPANY_LOGO:
			if (modeDelay > 0)
			{
				modeDelay -= aTime;
				break;
			}
			nextMode();
			// falls through to repaint once the splash is done
		default:
			canvas.repaint();
			canvas.serviceRepaints();
			break;
		}
	}

	public void paint(Graphics g) 
	{
		switch(mode)
		{
		case MODE_COMPANY_LOGO:
			g.setColor(0);
			g.fillRect(0, 0, Defines.WIDTH, Defines.HEIGHT);
			Resources.paintBackground(g);
			break;
		}
	}

	private void nextMode()
	{
		switch(mode)
		{
		case MODE_COMPANY_LOGO:
			Resources.loadMenuResources();
			Resources.imgBackground = Common.createImage("/s.png");
			MainCanvas.scrMenu = new ScreenMenu(canvas, (MainCanvas.bAddMoney)?3:0);
			MainCanvas.activeScreen = MainCanvas.scrMenu;
			MainCanvas.scrSplash = null;
			
			canvas.repaint();
			canvas.serviceRepaints();
			break;
		}
	}

	public void keyReleased(int keyCode) {
		canvas.repaint();
		canvas.serviceRepaints();
	}

	public void keyPressed(int keyCode) 
	{
		canvas.repaint();
		canvas.serviceRepaints();
		
		switch(mode)
		{
		case MODE_COMPANY_LOGO:
			if (Keys.key_fire)
				nextMode();
			break;
		}
	}

	public void pointerDragged(int x,int y)
	{
	}

	public void pointerPressed(int x,int y)
	{
	}
	
	public void pointerReleased(int x,int y)
	{
		switch(mode)
		{
		case MODE_COMPANY_LOGO:
			// Raises the fire flag only for the duration of the call, so keyPressed treats a tap
			// as a fire press, and then clears it so it does not stay set.
			Keys.key_fire = true;
			keyPressed(23);
			Keys.key_fire = false;
			break;
		}
	}

}

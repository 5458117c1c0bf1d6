/*
 * Draws and drives a one-row letter picker that scrolls the alphabet sideways under a fixed centre
 * frame. initVkey must run first: it sizes the cells from the font height, fills chAlphabet with
 * letter indexes (0 = 'A') and works out where the row starts. updateKeyboard slides the row by
 * pixels and, after a full cell, rotates every slot's letter by one with wrap-around. paint draws
 * the row at that offset, and getChar or getString read the chosen letter.
 */
package sk.minotra.soccerrun;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class VKey
{
	static final int COLOR_SELECTOR		= 0xff0000;
	static final int COLOR_BACK			= 0x999999;
	static final int COLOR_FONT			= 0xffffff;
 

	static int FRAME_POS_Y = 0;

	static char[] chars = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K',
		'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

	private static int iPosY = 0;
	private static int iPosX = 0;
	private static int iKeyboardX = 0;
	private static int iKeyboardY = 0;
	private static int SqrPosY; // position in the square for character
	private static int SqrW = 30;
	private static int SqrH = 30;

	private static int iWidth;
	
	static int[] chAlphabet;
	static int iNbOfChars;
	
	private static int iPosXOffset = 0;
	
	static boolean keyReleased = false;
	static boolean allKeysReleased = false;

	public static StringBuffer sb = new StringBuffer();      
	
	private static int iMiddleY = 0;
	
	
	public static void initVkey(int w,Font fnt)
	{
		SqrW = Fonts.iFontHeight * 2;
		SqrH = Fonts.iFontHeight * 2;
		
		iWidth = w;

		// Four more slots than fit in the width, so letters entering from either side are ready;
		// e.g. w = 240 with a 15-pixel font gives 30-pixel cells and 12 slots.
		iNbOfChars = (w / SqrW) + 4;

		chAlphabet = new int[iNbOfChars];
		
		int iSquaresInHalfW = (w >> 1) / SqrW;
		
		// Centres whole cells around the screen middle; with a 240-wide screen and w = 240, 4
		// cells fit in each half and the offset is 120 - 120 = 0.
		iPosXOffset = (Defines.WIDTH >> 1) - SqrW * iSquaresInHalfW ;
		
		SqrPosY =  (SqrH - Fonts.iFontHeight) >> 1;
		iMiddleY = Fonts.iFontHeight >> 1;

		for(int j = 0; j < iNbOfChars; j++)
		{
			chAlphabet[j] = j;
		}
		
		iKeyboardX = ((Defines.WIDTH - iWidth) >> 1);
		iKeyboardY = 0;
	}

	public static void setPosition(int y)
	{
		iPosY = y;
	} 
	
	public static void returnLeftClip(Graphics g)
	{
		g.setClip(0, iPosY - SqrPosY, iKeyboardX + 26, 40);
	}
	
	public static void returnRightClip(Graphics g)
	{
		g.setClip(iWidth - 52, iPosY - SqrPosY, 52, 40);
	}

	public static char getChar()
	{
		// Reads the middle slot and steps back one letter, wrapping 'A' to 'Z'; with 12 slots,
		// slot 6 initially holds 6, giving chars[5] = 'F'.
		int i = chAlphabet[iNbOfChars >> 1] - 1 < 0 ? 25 : chAlphabet[iNbOfChars >> 1] - 1;
		return chars[i];
	}
	
	public static String getString()
	{
		sb.setLength(0);
		int i = chAlphabet[iNbOfChars >> 1] - 1 < 0 ? 25 : chAlphabet[iNbOfChars >> 1] - 1;
		return sb.append(chars[i]).toString();
	}

	public static void updateKeyboard(boolean bLeft, boolean bRight)
	{
		if (!allKeysReleased)
		{
			if (bLeft)
				iPosX += 5;
			
			if (bRight)
				iPosX -=5;
				
			// With 30-pixel cells, six calls of 5 pixels reach 30 >= 29 and rotate the letters;
			// pressing both directions at once cancels out.
			if (Math.abs(iPosX) >= SqrW - 1)
			{
				if (iPosX < 0)
				{
					for (int i = 0; i < iNbOfChars; i++)
						chAlphabet[i] = chAlphabet[i] + 1 > 25 ? 0 : chAlphabet[i] + 1;
				}
		
				if (iPosX > 0)
				{
					for (int i = 0; i < iNbOfChars; i++) 
						chAlphabet[i] = chAlphabet[i] - 1 < 0 ? 25 : chAlphabet[i] - 1;
				}
				
				iPosX = 0;
				
				// After a release the scroll finishes the current cell and then freezes until
				// keyPressed clears the flag.
				if (keyReleased)
					allKeysReleased = true;
			}
		}
	}
	
	public static void paint(Graphics g)
	{
		if (iPosX > 0)
		{
			for (int i = 1; i < iNbOfChars - 4 ; i++)
		    	Fonts.drawStr(chars[chAlphabet[i]] + "", (i - 1) * SqrW + iPosX + iPosXOffset, iPosY, g);
		}

		if (iPosX < 0)
		{
			for (int i = 2; i < iNbOfChars - 3; i++)
		    	Fonts.drawStr(chars[chAlphabet[i]] + "", (i - 1) * SqrW + iPosX + iPosXOffset, iPosY, g);
		}
		
		if (iPosX == 0)
		{
			for (int i = 1; i < iNbOfChars - 3; i++)
		    	Fonts.drawStr(chars[chAlphabet[i]] + "", (i - 1) * SqrW + iPosX + iPosXOffset, iPosY, g);
		}

		// Resets the clip to the full screen, so the end boxes, arrows and centre frame ignore any
		// clip the caller set for the letters.
		g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
		g.setColor(COLOR_BACK);
		g.fillRect(iKeyboardX, iPosY + FRAME_POS_Y,Resources.iIconsW, Resources.iIconsH);
		g.setColor(0x00ff00);
		g.fillTriangle(iKeyboardX, iPosY + SqrPosY, iKeyboardX + SqrW, iPosY + SqrPosY + (SqrH / 2), iKeyboardX + SqrW, iPosY + SqrPosY - (SqrH / 2));
		g.fillTriangle(iKeyboardX + iWidth, iPosY + SqrPosY, iKeyboardX + iWidth - SqrW, iPosY + SqrPosY + (SqrH / 2), 
											iKeyboardX + iWidth - SqrW, iPosY + SqrPosY - (SqrH / 2));
		g.fillRect(iKeyboardX + iWidth -Resources.iIconsW, iPosY + FRAME_POS_Y,Resources.iIconsW,Resources.iIconsH);
		g.setColor(0);
		g.drawRect(iKeyboardX + (iWidth >> 1) - ((SqrW-1) >> 1), iPosY - SqrPosY, SqrW, SqrH);
	}
	
	public static void keyReleased()
	{
		keyReleased = true;
	}
	
	public static void keyPressed()
	{
		keyReleased = false;
		allKeysReleased = false;
	}
	
	public static int getPosKeyboard()
	{
		return iPosY;
	}
	
	/**
	 * The three touch zones share one vertical band; left and right are 50 pixels wide at each
	 * end, and bounds are exclusive, so x exactly at the zone edges hits none.
	 */
	public static boolean isVKeyLeft(int x, int y)
	{
		return y > iPosY - 50 && y <iPosY + (iMiddleY << 1) && x > iKeyboardX && x < iKeyboardX + 50;
	}

	public static boolean isVKeyRight(int x, int y)
	{
		return y > iPosY - 50 && y < iPosY + (iMiddleY << 1) && x > iKeyboardX + iWidth - 50 && x < iKeyboardX + iWidth; 
	}

	public static boolean isVKeySelect(int x, int y)
	{
		return y > iPosY - 50 && y < iPosY + (iMiddleY << 1) && x < iKeyboardX + iWidth - 50 && x > iKeyboardX +50;
	}
}

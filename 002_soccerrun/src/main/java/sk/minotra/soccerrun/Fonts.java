/*
 * Keeps one current font in static fields and draws strings with it: left-aligned, right-aligned
 * or centred against the graphics clip, or near the bottom edge. It also wraps text to fit a pixel
 * width. initFont must run first, because it builds the cached fonts and sets font and
 * iFontHeight, which every measuring and drawing method reads.
 */
package sk.minotra.soccerrun;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class Fonts
{
	static Font font          = null;
	static Font fontLarge 	  = null;
	static Font fontMedium    = null;
	static Font fontSmall     = null;

	
	static int  iFontHeight;
	static boolean bUseGraphicFont;

	
	static final void initFont()
	{
		fontLarge  = Font.getFont(0, 0, 16);
		fontMedium = Font.getFont(0, 0, 12);
		fontSmall  = Font.getFont(0, 0, 8);

		font = Font.getFont(0, 0, 16);

		setFontSize(16);
	}
	
    static final void useSystemFont()
    {
        bUseGraphicFont = false;
        
        iFontHeight = font.getHeight();
    }	

	/**
	 * Sizes other than 8, 12 and 16 keep the current font, but iFontHeight is still refreshed from
	 * it.
	 */
	static final void setFontSize(int iSize)
	{
		bUseGraphicFont = false;
		
		switch(iSize)
		{
			case 8:
				font = fontSmall;
				break;

			case 12:
				font = fontMedium;
				break;

			case 16:
				font = fontLarge;
				break;				
		}
		
		iFontHeight = font.getHeight();
	}
	
	static final int strWidth(String str) 
	{
        return font.stringWidth(str);
    }
	
	static final void drawStr(String str,int posx, int posy, Graphics g)
	{
		g.setFont(font);
		g.drawString(str, posx, posy, 0);	
	}
	static final void drawStr(Graphics g, int posx, int posy, String str)
	{
		drawStr(str, posx, posy, g);
	}	
	
	static final void drawCenterString(String str, int y, Graphics g, Canvas cur) 
	{
		// With clip x 10, clip width 100 and a 40-pixel string, x = 10 + (100 - 40) / 2 = 40.
		final int centerX = g.getClipX() + ((g.getClipWidth() - strWidth(str))/2);
		
		drawStr(str, centerX, y, g);
	}
    
	static final void drawCenterString2(String str, int y, Graphics g, Canvas cur) 
	{
		// The clip x and the canvas width are added before halving, so with clip x 0, a 176-wide
		// canvas and a 40-pixel string this gives 68.
		final int centerX = (g.getClipX() + cur.getWidth() - strWidth(str))/2;
		
		drawStr(str, centerX, y, g);
	}
	
	static final void drawLeftString(String str, int y, Graphics g, Canvas cur) 
	{
		drawStr(str, g.getClipX()+3, y, g);
	}
	
	static final void drawLeftButton(String str, Graphics g, Canvas cur) 
	{
		
		// drawStr uses anchor 0, which draws from the top-left, so the text's bottom ends one
		// pixel above Defines.HEIGHT.
		drawLeftString(str, Defines.HEIGHT-iFontHeight-1, g, cur);
	}
	
	static final void drawRightString(String str, int y, Graphics g, Canvas cur) 
	{
		final int rightX = g.getClipX() + g.getClipWidth() - strWidth(str) - 3;
		
		drawStr(str, rightX, y, g);
	}
    
	static final void drawRightButton(String str, Graphics g, Canvas cur) 
	{
		drawRightString(str, Defines.HEIGHT-iFontHeight-1, g, cur);
	}

	/**
	 * At each space or newline, it measures from index up to that break. Once that width is not
	 * narrower than textWidth, the text up to the previous space becomes a line. With 6-pixel
	 * characters, width 30 and "ab cd ef", "ab" is emitted at the second space, and then the
	 * 30-pixel tail is split into "cd" and "ef".
	 */
	public static final Vector separateText(char[] text, Font fnt, int textWidth)
	{
		System.out.println("priprava textu 1");
		Vector v = new Vector();
		
		System.out.println("priprava textu 2");
		
		int len = text.length;
		int index = 0;
		int lastSpaceIndex = 0;
		
		System.out.println("dlzka textu: " + len);
		
		System.out.println("priprava textu 3");
		for (int i=0; i<len; i++)
		{
			System.out.println("i : " + i);
			if(i==46){
			System.out.println(1);}
			if (text[i] == ' ' || text[i] == '\n')
			{
				if (fnt.charsWidth(text, index, i - index) < textWidth)
				{
					if (text[i] == '\n')					
					{
						v.addElement(new String (text, index, i - index));
						index = i + 1;
						lastSpaceIndex = index;
					}
					else
					{
						lastSpaceIndex = i;
					}
				}			
				else
				{
					v.addElement(new String(text, index, lastSpaceIndex - index));
					index = lastSpaceIndex + 1;
					lastSpaceIndex = i;
					// Stepping back makes the loop revisit the newline, now measured from the new
					// index.
					if (text[i] == '\n')
						i--;
				}
			} 
		}
		System.out.println("priprava textu 4");
		
		if (index < len)
		{
			if (fnt.charsWidth(text, index, text.length - index) < textWidth)
				v.addElement(new String(text, index, len - index));
			else
			{
				v.addElement(new String(text, index, lastSpaceIndex - index));
				v.addElement(new String(text, lastSpaceIndex + 1, text.length - lastSpaceIndex - 1));
			}
		}
		return v;
	}	
}

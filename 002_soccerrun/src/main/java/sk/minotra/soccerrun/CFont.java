/*
 * Turns text into display lines and draws them. preprocessText splits the text at newlines,
 * wrapParagraph packs words greedily into lines narrower than the limit, and drawLineSeparatedText
 * paints a scrolled window of the result. The Vector that comes back ends in two Integers, so
 * callers index lines below size() - 2. bCentering is the only state, and reset clears it.
 */
package sk.minotra.soccerrun;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Word-wrapped text in Fonts.font: preprocessText splits, drawLineSeparatedText draws a window of it.
 */
class CFont
{
	/** Centre each line in the width passed to drawLineSeparatedText. */
	boolean bCentering = false;

	CFont()
	{
	}

	void reset()
	{
		bCentering = false;
	}

	/**
	 * Wraps text at spaces into lines narrower than maxWidth, keeping '\n' breaks (an empty
	 * paragraph gives an empty line). Two entries follow the lines, the line count and maxWidth
	 * as Integers, so size() - 2 is the number of lines. Fonts.font is read here, not in the
	 * constructor, because the first CFont exists before Fonts.initFont.
	 */
	Vector preprocessText(String text, int maxWidth)
	{
		Vector vec = new Vector();
		Font fnt = Fonts.font;
		if (text == null)
		{
			text = "";
		}
		int iStart = 0;
		// Using <= lets a trailing newline produce a final empty paragraph, and makes empty text
		// yield one empty line: "a\n" gives the lines "a" and "".
		while (iStart <= text.length())
		{
			int iEnd = text.indexOf('\n', iStart);
			if (iEnd < 0)
			{
				iEnd = text.length();
			}
			wrapParagraph(text.substring(iStart, iEnd), fnt, maxWidth, vec);
			iStart = iEnd + 1;
		}
		vec.addElement(new Integer(vec.size()));
		vec.addElement(new Integer(maxWidth));
		return vec;
	}

	/**
	 * Adds the lines of one paragraph; a word wider than maxWidth alone is split between
	 * characters.
	 */
	private static void wrapParagraph(String strPar, Font fnt, int maxWidth, Vector vec)
	{
		StringBuffer sbLine = new StringBuffer();
		int i = 0;
		int len = strPar.length();
		while (i < len)
		{
			// Runs of spaces are skipped, so no line starts with a space and several spaces
			// between words become one.
			if (strPar.charAt(i) == ' ')
			{
				i++;
				continue;
			}
			int iWordEnd = strPar.indexOf(' ', i);
			if (iWordEnd < 0)
			{
				iWordEnd = len;
			}
			String strWord = strPar.substring(i, iWordEnd);
			i = iWordEnd;
			String strTry = (sbLine.length() == 0) ? strWord : sbLine.toString() + " " + strWord;
			// The test is strict, so a line exactly maxWidth wide moves to the next line.
			if (fnt.stringWidth(strTry) < maxWidth)
			{
				sbLine.setLength(0);
				sbLine.append(strTry);
				continue;
			}
			if (sbLine.length() > 0)
			{
				vec.addElement(sbLine.toString());
				sbLine.setLength(0);
			}
			// The word alone is too wide: emit the longest fitting pieces (at least one char each).
			while (fnt.stringWidth(strWord) >= maxWidth && strWord.length() > 1)
			{
				int n = 1;
				// n grows while the next prefix still fits, so each piece is the longest prefix
				// that fits; because n starts at 1, a single character wider than maxWidth is
				// still emitted alone and the loop always advances.
				while (n < strWord.length() && fnt.stringWidth(strWord.substring(0, n + 1)) < maxWidth)
				{
					n++;
				}
				vec.addElement(strWord.substring(0, n));
				strWord = strWord.substring(n);
			}
			// The remainder, which fits or is one character, starts the next line.
			sbLine.append(strWord);
		}
		// The last line is always added, even when it is empty.
		vec.addElement(sbLine.toString());
	}

	/**
	 * Draws lines from startLine down from y, as many as fit in height, skipping the two trailing
	 * entries of preprocessText. With bCentering each line is centred in x..x+width, otherwise x
	 * is its left edge. The font is set to Fonts.font and the clip to the whole screen.
	 */
	void drawLineSeparatedText(Vector v, int startLine, int x, int y, int width, int height, Graphics g)
	{
		if (v == null)
		{
			return;
		}
		Font fnt = Fonts.font;
		g.setFont(fnt);
		g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
		int iLineH = fnt.getHeight();
		int iLines = v.size() - 2;
		// The window size is counted in whole lines; a font of zero height falls back to showing
		// every line.
		int iMax = (iLineH > 0) ? height / iLineH : iLines;
		if (startLine < 0)
		{
			startLine = 0;
		}
		for (int i = 0; i < iMax && startLine + i < iLines; i++)
		{
			String strLine = (String) v.elementAt(startLine + i);
			int iX = x;
			if (bCentering)
			{
				// Half the spare width goes on the left; a line wider than width gets a negative
				// offset and starts left of x.
				iX = x + ((width - fnt.stringWidth(strLine)) >> 1);
			}
			g.drawString(strLine, iX, y + i * iLineH, Graphics.TOP | Graphics.LEFT);
		}
	}
}

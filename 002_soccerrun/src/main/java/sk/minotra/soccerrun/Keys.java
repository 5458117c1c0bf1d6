/*
 * Turns raw key codes into shared static state: the keyStates bit mask plus one boolean per digit,
 * direction, fire and soft key. The constructor resets that state and finds the device's soft-key
 * codes. keyPressed and keyReleased then update keyStates and call updateKeys to refresh the
 * booleans. Because all of this state is static, building a new Keys resets it for every reader.
 */
package sk.minotra.soccerrun;

import javax.microedition.lcdui.Canvas;

public class Keys 
{
	static int iEnterKey;
	static int iLeftKey;
	static int iRightKey;
	
	static boolean key_num0 = false;
	static boolean key_num1 = false;
	static boolean key_num2 = false;
	static boolean key_num3 = false;
	static boolean key_num4 = false;
	static boolean key_num5 = false;
	static boolean key_num6 = false;
	static boolean key_num7 = false;
	static boolean key_num8 = false;
	static boolean key_num9 = false;
	
	static boolean key_fn1  = false;
	static boolean key_fn2  = false;
	
	static boolean key_up    = false;
	static boolean key_down  = false;	
	static boolean key_left  = false;
	static boolean key_right = false;
	static boolean key_fire  = false;
	
	/**
	 * The value 9999 means no game action, and soft keys keep it, so they can never match a
	 * direction through gameKey.
	 */
	static int gameKey = 9999;
	static int keyStates = 0;
    static int lastKeyStates = 0;
    static boolean keyDown = false;
    static int actualKeyCode = 0;
    static int iKlavesnicka = 0;

    private Canvas canvas = null;

    Keys(Canvas canvasIn)
	{
		canvas = canvasIn;
		
		gameKey = 9999;
		keyStates = 0;
		lastKeyStates = 0;
		keyDown = false;
		actualKeyCode = 0;
		
		retrieveSoftKeys();
	}

	/**
	 * Starts from -6 and -7, then probes for vendor-specific classes, and the branch whose class
	 * is found sets the codes. When neither class exists, it checks the names of codes 21 and -6.
	 * It then scans codes -127 to 126 for names containing SOFT, taking a name with 1 as left and
	 * a name with 2 as right, with later matches winning.
	 */
	private final void retrieveSoftKeys()
	{		
		iLeftKey = -6;
		iRightKey = -7;

		
		try
		{
			Class.forName("com.siemens.mp.lcdui.Image");	
			
			iLeftKey = -1;
			iRightKey = -4;
		}
		catch (ClassNotFoundException e)
		{
			try
			{
				Class.forName("com.motorola.phonebook.PhoneBookRecord");

				
				if (canvas.getKeyName(-21).toUpperCase().indexOf("SOFT") >= 0)
				{
					iLeftKey = -21;
					iRightKey = -22;
				}
				else
				{
					iLeftKey = 21;
					iRightKey = 22;
				}
			}
			catch (ClassNotFoundException c)
			{
				try
				{
					if (canvas.getKeyName(21).toUpperCase().indexOf("SOFT") >= 0) 
					{
						iLeftKey = 21;
						iRightKey = 22;
					}
			
					if (canvas.getKeyName(-6).toUpperCase().indexOf("SOFT") >= 0) 
					{
						iLeftKey = -6;
						iRightKey = -7;
					}
				}
				catch (Exception cc)
				{
				
				}
			
				for (int i = -127; i < 127; i++)
				{
					try {
						if (canvas.getKeyName(i).toUpperCase().indexOf("SOFT") >= 0)
						{
							if (canvas.getKeyName(i).indexOf("1") >= 0) iLeftKey = i;
							if (canvas.getKeyName(i).indexOf("2") >= 0) iRightKey = i;
						}
					}
					catch (Exception e2)
					{
						// getKeyName throws for codes the device lacks; those are skipped, and keys
						// found so far, or the -6 and -7 set above, stay.
					}
				}
			}
		}
	}

	/**
	 * Every flag requires keyDown, so once keyReleased clears keyDown, all flags here turn false
	 * whatever key was released. Codes 7 to 16 are digits 0 to 9, and codes 9, 11, 12, 13 and 15
	 * also count as up, left, fire, right and down.
	 */
	private void updateKeys(int key)
	{
		iKlavesnicka = key;
		
		key_fn1 = (keyDown && (iLeftKey == key));
		key_fn2 = (keyDown && (iRightKey == key));
		
		key_fire  = (keyDown && ((key == 12) || (gameKey == 23)));
		key_left  = (keyDown && ((key == 11) || (gameKey == 21)));
		key_right = (keyDown && ((key == 13) || (gameKey == 22)));
		key_up    = (keyDown && ((key == 9 ) || (gameKey == 19)));
		key_down  = (keyDown && ((key == 15) || (gameKey == 20)));
		
		key_num0 = (keyDown && (key == 7));
		key_num1 = (keyDown && (key == 8));
		key_num2 = (keyDown && (key == 9));
		key_num3 = (keyDown && (key == 10));
		key_num4 = (keyDown && (key == 11));
		key_num5 = (keyDown && (key == 12));
		key_num6 = (keyDown && (key == 13));
		key_num7 = (keyDown && (key == 14));
		key_num8 = (keyDown && (key == 15));
		key_num9 = (keyDown && (key == 16));
	}	
		
	// keyStates bits: 0x02 up, 0x04 left, 0x20 right, 0x40 down,
	// 0x100 fire, 0x200 left soft key, 0x400 right soft key
	public void keyPressed(int keyCode) 
	{ 
		
		keyDown = true;
		actualKeyCode = keyCode;
		gameKey = 9999;
		
		
		// Soft keys leave gameKey at 9999, so only their exact code can match them in the tests
		// below.
		if ((actualKeyCode != iLeftKey) && (actualKeyCode != iRightKey)) 
		{
			gameKey = canvas.getGameAction(keyCode);
		}

		updateKeys(keyCode);

		// Codes 16, 10, 14 and 8 (digits 9, 3, 7 and 1) are diagonals; for example, 16 sets down
		// and right and clears up and left. Only the first matching branch runs, so these tests
		// must stay ahead of the single-direction ones.
		if (keyCode == 16)
		{
			keyStates |= 0x40 | 0x20;
			keyStates &= ~(0x02 | 0x04);
		}
		else
		if (keyCode == 10)
		{
			keyStates |= 0x02 | 0x20;
			keyStates &= ~(0x40 | 0x04);
		}
		else
		if (keyCode == 14)
		{
			keyStates |= 0x40 | 0x04;
			keyStates &= ~(0x02 | 0x20);
		}
		else
		if (keyCode == 8)
		{
			keyStates |= 0x02 | 0x04;
			keyStates &= ~(0x40 | 0x20);
		}
		else
		if ((keyCode == 15) || (gameKey == 20))
			keyStates |= 0x40;
		else
		if ((keyCode == 9) || (gameKey == 19)) 
		{
			keyStates |= 0x02;
		}
		
		else
		if ((keyCode == 11) || (gameKey == 21))
		{
			keyStates |= 0x04;
			keyStates &= ~0x20;
		}
		else
		if ((keyCode == 13) || (gameKey == 22))
		{
			keyStates |= 0x20;
			keyStates &= ~0x04;
		}
		else 
		if ((keyCode == 12) || (gameKey == 23))
		{
			keyStates |= 0x100;
		}
		else
		if (keyCode == Keys.iLeftKey)
		{
			keyStates |= 0x200;
		}
		else
		if (keyCode == Keys.iRightKey)
		{
			keyStates |= 0x400;
		}

	}
	
	public void keyReleased(int keyCode) 
	{

		gameKey = 9999;
		
		// lastKeyStates keeps the mask as it was before this release.
		lastKeyStates = keyStates;
		
		if ((iLeftKey != keyCode) && (iRightKey != keyCode))
		{
			gameKey = canvas.getGameAction(keyCode);
		}
		
		// Each branch clears the bits that the matching press set, so releasing a diagonal clears
		// both of its bits.
		if (keyCode == 16)
		{
			keyStates &= ~(0x40 | 0x20);
			keyDown = false;
		}
		else
		if (keyCode == 10)
		{
			keyStates &= ~(0x02 | 0x20);
			keyDown = false;
		}
		else
		if (keyCode == 14)
		{
			keyStates &= ~(0x40 | 0x04);
			keyDown = false;
		}
		else
		if (keyCode == 8)
		{
			keyStates &= ~(0x02 | 0x04);
			keyDown = false;
		}
		else
		if ((keyCode == 15) || (gameKey == 20))
		{
			keyStates &= ~0x40;
			keyDown = false;
		}
		else
		if ((keyCode == 9) || (gameKey == 19))
		{
			keyStates &= ~0x02;
			keyDown = false;
		}
		else
		if ((keyCode == 11) || (gameKey == 21))
		{
			keyStates &= ~0x04;
			keyDown = false;
		}
		else
		if ((keyCode == 13) || (gameKey == 22))
		{
			keyStates &= ~0x20;
			keyDown = false;
		}
		else 
		if ((keyCode == 12) || (gameKey == 23))
		{
			keyStates &= ~0x100;
			keyDown = false;
		}
		else
		{
			// Any other code, such as a soft key, still clears keyDown even if its press set no
			// bit.
			if (keyCode == Keys.iLeftKey) keyStates &= ~0x200;
			if (keyCode == Keys.iRightKey) keyStates &= ~0x400;
			keyDown = false;
		}

		updateKeys(keyCode);
	}
}

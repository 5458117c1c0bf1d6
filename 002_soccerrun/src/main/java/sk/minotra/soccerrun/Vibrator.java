/*
 * Vibrates for the given time only while the vibration setting is on, ignoring any failure.
 */
package sk.minotra.soccerrun;

import javax.microedition.lcdui.Display;

public class Vibrator
{	
	public static void vibrate(int iDuration)
	{
		if (Settings.bVibration)
		{			
			try
			{
				Display.getDisplay(XX.singleton).vibrate(iDuration);
			}
			catch(Throwable t) {}
		}
	}
}

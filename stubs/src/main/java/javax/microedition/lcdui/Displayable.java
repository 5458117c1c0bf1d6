// Stand-in for the MIDP layer on Android: something Display can show (here only Canvas).
package javax.microedition.lcdui;

public abstract class Displayable
{
	Displayable()
	{
	}
}

// Stand-in for the MIDP layer on Android: the volume of a Player, 0..100.
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface VolumeControl extends Control
{
	/** Sets the level (clamped to 0..100) and returns the level set. */
	int setLevel(int level);
}

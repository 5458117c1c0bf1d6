// Stand-in for the MIDP layer on Android: a control of a Player.
package javax.microedition.media;

public interface Control
{
}

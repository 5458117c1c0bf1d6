// Stand-in for the MIDP layer on Android: a media operation failed (e.g. no such sound file).
package javax.microedition.media;

public class MediaException extends Exception
{
	public MediaException(String message)
	{
		super(message);
	}
}

// Stand-in for the MIDP layer on Android: a record store operation failed.
package javax.microedition.rms;

/**
 * Only the message constructor exists; MIDP also has a no-argument one.
 */
public class RecordStoreException extends Exception
{
	public RecordStoreException(String message)
	{
		super(message);
	}
}

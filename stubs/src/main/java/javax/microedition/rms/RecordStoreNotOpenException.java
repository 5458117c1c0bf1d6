// Stand-in for the MIDP layer on Android: the record store is closed.
package javax.microedition.rms;

/**
 * Only the message constructor exists; MIDP also has a no-argument one.
 */
public class RecordStoreNotOpenException extends RecordStoreException
{
	public RecordStoreNotOpenException(String message)
	{
		super(message);
	}
}

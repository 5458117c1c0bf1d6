// Stand-in for the MIDP layer on Android: no record has this id.
package javax.microedition.rms;

/**
 * Only the message constructor exists; MIDP also has a no-argument one.
 */
public class InvalidRecordIDException extends RecordStoreException
{
	public InvalidRecordIDException(String message)
	{
		super(message);
	}
}

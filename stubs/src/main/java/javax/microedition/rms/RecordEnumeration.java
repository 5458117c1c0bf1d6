// Stand-in for the MIDP layer on Android: the ids of a record store's records (a snapshot).
package javax.microedition.rms;

/**
 * Only two methods; MIDP's nextRecord, hasNextElement, reset, destroy and the rest are absent.
 */
public interface RecordEnumeration
{
	int numRecords();

	/** The next id; InvalidRecordIDException when there is none left. */
	int nextRecordId() throws InvalidRecordIDException;
}

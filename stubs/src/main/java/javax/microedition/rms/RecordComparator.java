// Stand-in for the MIDP layer on Android: orders records in an enumeration.
package javax.microedition.rms;

public interface RecordComparator
{
	/** Negative, 0 or positive, like java.util.Comparator. */
	int compare(byte[] rec1, byte[] rec2);
}

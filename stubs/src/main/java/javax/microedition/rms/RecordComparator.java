// Stand-in for the MIDP layer on Android: orders records in an enumeration.
package javax.microedition.rms;

/**
 * Empty here, unlike MIDP, which declares compare(byte[], byte[]) and PRECEDES, FOLLOWS and
 * EQUIVALENT.
 */
public interface RecordComparator
{
}

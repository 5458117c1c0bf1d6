// Stand-in for the MIDP layer on Android: selects records in an enumeration.
package javax.microedition.rms;

/**
 * Empty here, unlike MIDP, which declares matches(byte[]).
 */
public interface RecordFilter
{
}

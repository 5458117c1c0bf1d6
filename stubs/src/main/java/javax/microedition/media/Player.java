// Stand-in for the MIDP layer on Android: a media player with the MIDP states.
package javax.microedition.media;

public interface Player
{
	int UNREALIZED = 100;
	int REALIZED = 200;
	int PREFETCHED = 300;
	int STARTED = 400;
	int CLOSED = 0;

	void realize() throws MediaException;

	void prefetch() throws MediaException;

	void start() throws MediaException;

	void stop() throws MediaException;

	void close();

	int getState();

	/** -1 loops for ever; 0 is illegal; not while started. */
	void setLoopCount(int count);

	/** A negative time means 0. Returns the time set. */
	long setMediaTime(long now) throws MediaException;

	/** "VolumeControl" (or its full class name) gives the VolumeControl, anything else null. */
	Control getControl(String controlType);
}

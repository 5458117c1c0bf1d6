/*
 * Both methods just print their label to standard output, and nothing tracks nesting.
 */
package sk.minotra.soccerrun;

/**
 * Trace logging of entered and left methods; unbalanced calls are harmless.
 */
class Debug
{
	static void traceIn(String strLabel)
	{
		System.out.println(strLabel);
	}

	static void traceOut(String strLabel)
	{
		System.out.println(strLabel);
	}
}

/*
 * Int slots are freed by writing EMPTY and counted by skipping it, so EMPTY can never be stored as
 * real data; object slots are freed with null.
 */
package sk.minotra.soccerrun;

/**
 * Array helpers for Particles; EMPTY (-1979) marks a free int slot.
 */
class Arrays
{
	static final int EMPTY = -1979;

	static void resetIntsArray(int[] arr)
	{
		for (int i = 0; i < arr.length; i++)
		{
			arr[i] = EMPTY;
		}
	}

	static void resetObjectsArray(Object[] arr)
	{
		for (int i = 0; i < arr.length; i++)
		{
			arr[i] = null;
		}
	}

	/**
	 * Number of used slots, i.e. entries other than EMPTY.
	 */
	static int intsInArray(int[] arr)
	{
		int iCount = 0;
		for (int i = 0; i < arr.length; i++)
		{
			if (arr[i] != EMPTY)
			{
				iCount++;
			}
		}
		return iCount;
	}
}

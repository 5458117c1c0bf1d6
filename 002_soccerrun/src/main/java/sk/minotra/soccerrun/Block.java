/*
 * Holds one map column, set in a single createBlock call and read back through getters; until
 * createBlock runs, a new Block reads as a gap of height 0 with its roof at 0.
 */
package sk.minotra.soccerrun;

/**
 * One map column: type 0 gap or 1 building, height in tiles, roof-top y and wall pattern.
 */
class Block
{
	private int iH = 0;
	private int iType = 0;
	private int iRealHeight = 0;
	private int iPattern = 0;

	/**
	 * hTiles is the building height in tiles, roofY the roof top in world pixels (HEIGHT for a
	 * gap, lifted by a box), pattern an index into Resources.imgPatterns. The last call wins.
	 */
	void createBlock(int hTiles, int type, int roofY, int pattern)
	{
		iH = hTiles;
		iType = type;
		iRealHeight = roofY;
		iPattern = pattern;
	}

	int getType()
	{
		return iType;
	}

	int getRealHeight()
	{
		return iRealHeight;
	}

	int getPattern()
	{
		return iPattern;
	}

	int getH()
	{
		return iH;
	}
}

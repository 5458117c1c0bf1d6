package sk.minotra.soccerrun;

/**
 * One map column: type 0 gap or 1 building, height in tiles, roof-top y and wall pattern.
 */
class Block
{
	private int iH = 0;
	private int iType = 0;
	private int iRealHeight = 0;
	private int iPatern = 0;

	/**
	 * hTiles is the building height in tiles, roofY the roof top in world pixels (HEIGHT for a
	 * gap, lifted by a box), patern an index into Resources.imgPaterns. The last call wins.
	 */
	void createBlock(int hTiles, int type, int roofY, int patern)
	{
		iH = hTiles;
		iType = type;
		iRealHeight = roofY;
		iPatern = patern;
	}

	int getType()
	{
		return iType;
	}

	int getRealHeight()
	{
		return iRealHeight;
	}

	int getPatern()
	{
		return iPatern;
	}

	int getH()
	{
		return iH;
	}
}

/*
 * Keeps a fixed pool of four particles in parallel static arrays; a slot is free when its partX
 * equals Arrays.EMPTY. createParticle fills the highest-numbered free slot and returns its index,
 * or -1 when every slot is in use. paintParticles both moves and draws each live particle, so
 * motion runs at the paint rate: the position steps by a tenth of the velocity, then acceleration
 * is added to the velocity. partCol picks the picture: 0 and 1 are the two coin images, and 2 and
 * 3 are frames 0 and 1 of sprLoot.
 */
package sk.minotra.soccerrun;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

//
// Enchanced initials particles class
//
class Particles 
{
	// Maximum particles
	static final int MAX_PARTICLES = 4;
	//
	// Vlastnosti
	private static int partX[] = new int[MAX_PARTICLES];
	private static int partY[] = new int[MAX_PARTICLES];
	private static int partVelX[] = new int[MAX_PARTICLES];
	private static int partVelY[] = new int[MAX_PARTICLES];
	private static int partAccX[] = new int[MAX_PARTICLES];
	private static int partAccY[] = new int[MAX_PARTICLES];
	private static int partCol[] = new int[MAX_PARTICLES];
	private static int partSize[] = new int[MAX_PARTICLES];
	private static int partLife[] = new int[MAX_PARTICLES];
	private static Sprite partSprite[] = new Sprite[MAX_PARTICLES];
	private static int partFrame[] = new int[MAX_PARTICLES];
	
	//
	// Reset particles
	public static void resetParticles() 
	{
		Arrays.resetIntsArray( partX );
		Arrays.resetObjectsArray( partSprite );
		
		System.gc();
	}
	
	//
	// Create particle, pass properities, get the ID
	public static int createParticle(int X, int Y, int VelX, int VelY, int AccX, int AccY, int Size, int Col, int Life) 
	{
		int i;
			  			
		// Scans from the last slot down, so with every slot free the first particle gets index 3.
		for (i = partX.length - 1; i >= 0; i--)
		{
			if (partX[i] == Arrays.EMPTY) 
			{
				//
				// Releases the space if reset 
				//				
				partSprite[ i ] = null;
				partFrame[i] = 0;
							
				//
				// Find a spot in our arrays that are free
				//
				partX[i] = X; // The partX is set to Arrays.EMPTY when the object is dead or not alive
				partY[i] = Y;
				partVelX[i] = VelX;
				partVelY[i] = VelY;
				partAccX[i] = AccX;
				partAccY[i] = AccY;
				partSize[i] = Size;
				partCol[i] = Col;
				partLife[i] = Life;
				
				return i;
			}
		}
		return -1;
	}
	//
	// Paint and process the particles
	public static void paintParticles(Graphics g, boolean onlyAbs) 
	{
		for (int i = partX.length - 1; i >= 0; i--)
		{
			if (partX[i] != Arrays.EMPTY)
			{
				// Life counts paints. A particle made with life 3 is drawn three times and its
				// slot is freed on the fourth call; life 0 or less frees the slot without drawing.
				if (partLife[i] <= 0) 
				{
					partX[i] = Arrays.EMPTY;
				}
				else 
				{
					partLife[i]--;

					// Integer division truncates toward zero: a velocity of 15 moves 1 pixel, and
					// -9 moves none. The move uses the velocity from before this step's
					// acceleration.
					partX[i] += (partVelX[i]/10);
					partY[i] += (partVelY[i]/10);
					partVelX[i] += partAccX[i];
					partVelY[i] += partAccY[i];

					// Size only centres the picture on the position; it does not scale it.
					int halfSize = partSize[i]/2;
					int px = partX[i];
					int py = partY[i];
					
					if ((partCol[i] == 0) && ( Resources.imgCoin != null) )
					{						
						g.drawImage( Resources.imgCoin, px - halfSize, py - halfSize, 0 );						
					}
					
					if ((partCol[i] == 1) && ( Resources.imgCoin != null) )
					{						
						g.drawImage( Resources.imgCoin2, px - halfSize, py - halfSize, 0 );						
					}					
					
					if ((partCol[i] == 2) && ( Resources.sprLoot != null) )
					{
						Resources.sprLoot.setFrame(0);
						Resources.sprLoot.setPosition( px - halfSize, py - halfSize);
						
						Resources.sprLoot.paint( g );
					}

					if ((partCol[i] == 3) && ( Resources.sprLoot != null) )
					{
						Resources.sprLoot.setFrame(1);
						Resources.sprLoot.setPosition( px - halfSize, py - halfSize);
						
						Resources.sprLoot.paint( g );
					}					
				}				
			}
		}				
	}
	//
	// One simpler version
	public static void paintParticles(Graphics g) 
	{
		paintParticles(g, false);
	}
	//
	// Count active particles
	public static int activeParticles() 
	{
		return Arrays.intsInArray( partX );
	}
}

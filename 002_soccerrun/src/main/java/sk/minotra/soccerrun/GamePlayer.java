/*
 * Keeps the single runner as static state: update advances one frame, input calls jump,
 * setJumpProperties, fall or fly, and paint draws the result. Vertical position and speed are
 * fixed point in 1/256 px while posX is plain pixels, and the getters shift back to pixels. The
 * state decides both the physics in update and which actions are accepted. The glider flags in
 * Globals are set and cleared here in step with the state. setRes must run before play so that
 * jump speed and gravity match the tile size.
 */
package sk.minotra.soccerrun;

import javax.microedition.lcdui.Graphics;

/**
 * The runner: jump, fall, flight and punch states, lives, and painting with shadow, helmet and glider.
 * posX is the left edge on screen; posY the top in world y (paint adds the scroll).
 */
class GamePlayer
{
	/** States. */
	static final int STATE_JUMP = 0;
	static final int STATE_RUN = 1;
	static final int STATE_FLY = 2;
	static final int STATE_FREE_FALL = 3;
	/**
	 * STATE_DEAD is entered only through setDead; update does nothing in it, and setAlive,
	 * setState or initPlayer leave it.
	 */
	static final int STATE_DEAD = 4;

	/** Positions and speeds below are fixed point, 1 px = 256. */
	static final int FP = 8;

	/**
	 * Launch speed at 90 degrees and gravity per frame, set by setRes. A jump starts at
	 * JUMP_SPEED * sin(20) and each held frame adds the difference up to sin(DEFAULT_ANGLE).
	 * A tap lifts the runner about two tiles (the most the next roof can be higher), a full hold
	 * about 7.5 tiles, up to the balloon floating at ScreenGame.BALLOON_Y.
	 */
	static int JUMP_SPEED = 5376;
	static int GRAVITY = 150;
	/** Glider climb in px per frame, set by setRes. */
	static int FLY_STEP = 4;
	/** The glider cruises with the feet this many tiles above the bottom: 8 tiles + box 3 + 1. */
	static final int FLY_TILES = 12;

	/**
	 * All fields are static, so the runner's values carry over between games until initPlayer and
	 * setLife reset them.
	 */
	private static int iState = STATE_RUN;
	private static int iPosX = 0;
	private static int iPosY = 0;
	private static int iVelY = 0;
	/**
	 * The angle that jump launches at, grown by setJumpProperties while the jump is held.
	 */
	private static int iAngle = 20;
	/**
	 * Jumps used since the last landing, compared with Globals.iMaxNbOfJumps.
	 */
	private static int iJumps = 0;
	private static int iLife = 1;
	/**
	 * Run-cycle counter; it advances only in the run state.
	 */
	private static int iAnim = 0;
	/**
	 * While set, jump and fall are ignored and the runner does not count as running.
	 */
	private static boolean bPunch = false;
	private static boolean bShadow = true;

	/**
	 * Tuning per resolution, from w and h only (it runs before resources load). 240 wide has 20 px
	 * tiles at about 4.4 px per frame, 480 wide 40 px tiles at 8 px per frame; narrower screens
	 * scale the 240 values.
	 */
	static void setRes(int w, int h)
	{
		if (w >= 480)
		{
			JUMP_SPEED = 9472;
			GRAVITY = 240;
		}
		else if (w >= 240)
		{
			JUMP_SPEED = 5376;
			GRAVITY = 150;
		}
		else
		{
			// Multiplying before dividing keeps precision: at w 176, 5376*176/240 = 3942 and
			// 150*176/240 = 110.
			JUMP_SPEED = 5376 * w / 240;
			GRAVITY = 150 * w / 240;
		}
		// One px per 60 of width, at least 1: a width of 240 gives 4, 480 gives 8 and 50 gives 1.
		FLY_STEP = (w / 60 > 0) ? w / 60 : 1;
	}

	/**
	 * Places the runner on a roof (also the landing call); keeps lives and the punch flag. A
	 * glide left over from a game that ended mid-flight is dropped.
	 */
	static void initPlayer(int x, int yTop)
	{
		iPosX = x;
		// continueRun also zeroes the speed and the jump count, so a landing always restores every
		// jump.
		continueRun(yTop);
		bShadow = true;
		Globals.bRogalo = false;
		Globals.bFlyRogalo = false;
	}

	static void continueRun(int yTop)
	{
		setPosY(yTop);
		iState = STATE_RUN;
		iJumps = 0;
	}

	static void setPosY(int yTop)
	{
		// Stored shifted by FP: a roof at 200 px becomes 51200.
		iPosY = yTop << FP;
		iVelY = 0;
	}

	static void setPlayerPos(int xLeft)
	{
		iPosX = xLeft;
	}

	/** Right edge of the runner. */
	static int getPlayerXCoor()
	{
		return iPosX + Resources.iPlayerW;
	}

	/** Feet, in world y. */
	static int getPlayerYCoor()
	{
		return (iPosY >> FP) + Resources.iPlayerH;
	}

	/** Top, in world y. */
	static int getRealPosY()
	{
		return iPosY >> FP;
	}

	static int getPlayerState()
	{
		return iState;
	}

	/**
	 * Leaving a glide (ScreenGame sets 1 and then calls fall) drops the glider where it was drawn.
	 * A balloon flight ends only after the balloon's distance (updateRogalo asks sooner).
	 */
	static void setState(int state)
	{
		// A balloon flight, meaning flying without the glider, ignores every change until
		// iFlyCounter passes Globals.iBalloonFlight.
		if (iState == STATE_FLY && !Globals.bRogalo && ScreenGame.iFlyCounter <= Globals.iBalloonFlight)
		{
			return;
		}
		// Any non-flying state first drops an active glider, so the flags and the dropped glider
		// stay in step.
		if (Globals.bRogalo && state != STATE_FLY)
		{
			leaveRogalo();
		}
		iState = state;
	}

	private static void leaveRogalo()
	{
		Globals.bPickRogalo = false;
		Globals.bFlyRogalo = false;
		Globals.bRogalo = false;
		// Adding ScreenGame.iFramePos turns the glider's screen x into a world x before it is
		// handed over.
		ScreenGame.leftRogalo(getRogaloX() + ScreenGame.iFramePos, getRogaloY());
	}

	private static int getJumpSpeed(int angle)
	{
		// Scales the 90-degree speed by the fixed-point sine: at 20 degrees the sine is 88, so
		// 5376*88 >> 8 = 1848, about 7.2 px per frame.
		return (JUMP_SPEED * Common.SIN(angle)) >> FP;
	}

	/**
	 * From a roof, or in the air while Globals.iMaxNbOfJumps allows another; ignored otherwise.
	 */
	static void jump()
	{
		if (bPunch)
		{
			return;
		}
		// An air jump replaces the current speed instead of adding to it, and launches at the
		// current iAngle.
		if (iState == STATE_RUN || (iState == STATE_JUMP && iJumps < Globals.iMaxNbOfJumps))
		{
			iState = STATE_JUMP;
			iVelY = -getJumpSpeed(iAngle);
			iJumps++;
		}
	}

	static boolean canJumpAgain()
	{
		return (iState == STATE_RUN && !bPunch) || (iState == STATE_JUMP && iJumps < Globals.iMaxNbOfJumps);
	}

	/**
	 * Called with 20 at the press and then every held frame with a growing angle; while still
	 * rising, each increase adds its extra launch speed, so a held jump goes higher than a tap.
	 */
	static void setJumpProperties(int angle)
	{
		// This acts only while rising; adding the difference gives the speed a jump launched at
		// the new angle would have after the same gravity, e.g. going from 20 to 30 degrees at
		// width 240 adds 2688 - 1848 = 840.
		if (iState == STATE_JUMP && iVelY < 0 && angle > iAngle)
		{
			iVelY -= getJumpSpeed(angle) - getJumpSpeed(iAngle);
		}
		// The angle is stored even when not jumping, so the next jump launches at it.
		iAngle = angle;
	}

	/**
	 * Starts a descent from a run (called every frame near edges, so it does nothing otherwise).
	 * Walking off counts as the first jump.
	 */
	static void fall()
	{
		if (iState == STATE_RUN && !bPunch)
		{
			iState = STATE_JUMP;
			// The descent starts from zero speed rather than with a launch.
			iVelY = 0;
			iJumps = 1;
		}
	}

	/** Falls without landing after a run into a wall; repeated calls keep the speed. */
	static void freeFall()
	{
		if (iState != STATE_FREE_FALL)
		{
			if (iState == STATE_FLY && Globals.bRogalo)
			{
				leaveRogalo();
			}
			iState = STATE_FREE_FALL;
			// An upward speed is cut to 0 so the fall begins at once; a downward speed is kept.
			if (iVelY < 0)
			{
				iVelY = 0;
			}
		}
	}

	/** Flight under the balloon, or gliding when the hang glider was picked up. */
	static void fly()
	{
		// The speed is cleared: under the balloon update leaves the position as it is, and under
		// the glider it moves only by FLY_STEP.
		iState = STATE_FLY;
		iVelY = 0;
		// Picking the glider up only sets bPickRogalo; the glider becomes active here, at
		// take-off.
		if (Globals.bPickRogalo)
		{
			Globals.bRogalo = true;
		}
	}

	static void punch(boolean b)
	{
		bPunch = b;
		if (b)
		{
			// Setting the flag puts the runner in the run state from any state.
			iState = STATE_RUN;
		}
	}

	static void update()
	{
		switch (iState)
		{
			case STATE_RUN:
				iAnim++;
				break;
			case STATE_JUMP:
			case STATE_FREE_FALL:
				// Gravity is added before the move: a jump at -1848 with gravity 150 climbs 1698
				// in its first frame.
				iVelY += GRAVITY;
				iPosY += iVelY;
				break;
			case STATE_FLY:
				if (Globals.bRogalo)
				{
					// The scroll is frozen in flight: climb to the cruise height and hold it.
					int iTarget = Defines.HEIGHT - FLY_TILES * Resources.TILE_SIZE_H - Resources.iPlayerH;
					int y = iPosY >> FP;
					if (y > iTarget)
					{
						y = Math.max(iTarget, y - FLY_STEP);
					}
					// Writing back whole pixels drops any fraction below 1 px.
					iPosY = y << FP;
				}
				break;
		}
	}

	static boolean playerIsRunning()
	{
		return iState == STATE_RUN && !bPunch;
	}

	/** Airborne and descending, the only state in which ScreenGame lands the runner. */
	static boolean playerIsJumping()
	{
		// A speed of exactly 0, at the top of the arc, already counts as descending.
		return iState == STATE_JUMP && iVelY >= 0;
	}

	static boolean playerIsJumpingUp()
	{
		return iState == STATE_JUMP && iVelY < 0;
	}

	static boolean playerIsFlying()
	{
		return iState == STATE_FLY;
	}

	static boolean bCanUseRogalo()
	{
		return iState == STATE_RUN || iState == STATE_JUMP;
	}

	static void setShadowVisibility(boolean b)
	{
		bShadow = b;
	}

	static void setLife(int n)
	{
		iLife = n;
	}

	static void decreaseLife()
	{
		// The count never goes below 0, so canBeDead stays true after further hits.
		if (iLife > 0)
		{
			iLife--;
		}
	}

	static boolean canBeDead()
	{
		return iLife <= 0;
	}

	/** Marks the runner dead for a recovery; setState or initPlayer brings it back. */
	static void setDead()
	{
		iState = STATE_DEAD;
		iVelY = 0;
	}

	/** Called after initPlayer at a restart: the runner is running again. */
	static void setAlive()
	{
		// Only a dead runner changes; any other state is kept.
		if (iState == STATE_DEAD)
		{
			iState = STATE_RUN;
		}
	}

	private static int getRogaloX()
	{
		// Centres the glider horizontally over the runner.
		return iPosX + ((Resources.iPlayerW - Resources.iRogaloW) >> 1);
	}

	private static int getRogaloY()
	{
		int iH = (Resources.imgRogalo != null) ? Resources.imgRogalo.getHeight() : 0;
		// The glider's bottom sits a quarter of the runner's height below the runner's top, so the
		// runner hangs beneath it.
		return (iPosY >> FP) - iH + (Resources.iPlayerH >> 2);
	}

	/**
	 * Draws the shadow on the roof below (smaller the higher the runner is), the runner (run
	 * cycle over the 4 frames, held still off the roof), the helmet while more than one life
	 * is left, and the glider while gliding.
	 */
	static void paint(int scrollY, Graphics g)
	{
		g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
		int y = (iPosY >> FP) + scrollY;
		// The shadow is cast on the third map column, element 2, and only onto a building, while
		// the feet are at or above its roof.
		if (bShadow && Resources.sprShadow != null && ScreenGame.vecMap.size() > 2)
		{
			Block block = (Block) ScreenGame.vecMap.elementAt(2);
			int iAbove = block.getRealHeight() - getPlayerYCoor();
			if (block.getType() != 0 && iAbove >= 0)
			{
				// One frame step for each two tiles of height, capped at frame 2: with 20 px
				// tiles, 30 px gives frame 0, 50 gives 1 and 100 gives 2.
				Resources.sprShadow.setFrame(Math.min(2, iAbove / (Resources.TILE_SIZE_H << 1)));
				Resources.sprShadow.setPosition(iPosX + ((Resources.iPlayerW - Resources.iShadowW) >> 1),
						block.getRealHeight() + scrollY - (Resources.iShadowH >> 1));
				Resources.sprShadow.paint(g);
			}
		}
		if (Resources.sprPlayer != null)
		{
			// iAnim >> 2 moves on a frame every 4 counts, and & 3 wraps the cycle over 4 frames.
			Resources.sprPlayer.setFrame((iAnim >> 2) & 3);
			Resources.sprPlayer.setPosition(iPosX, y);
			Resources.sprPlayer.paint(g);
		}
		if (iLife > 1 && Resources.imgHelmet != null)
		{
			g.drawImage(Resources.imgHelmet, iPosX + ((Resources.iPlayerW - Resources.imgHelmet.getWidth()) >> 1),
					y - (Resources.imgHelmet.getHeight() >> 2), Graphics.TOP | Graphics.LEFT);
		}
		if (Globals.bRogalo && iState == STATE_FLY && Resources.imgRogalo != null)
		{
			g.drawImage(Resources.imgRogalo, getRogaloX(), getRogaloY() + scrollY, Graphics.TOP | Graphics.LEFT);
		}
	}
}

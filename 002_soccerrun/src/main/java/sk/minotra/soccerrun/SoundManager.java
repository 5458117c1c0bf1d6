package sk.minotra.soccerrun;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundManager
{ 
	/**
	 * Indexed by the KSTMIDI / KSTWAV type constants.
	 */
	private static final String KMIMETypes[] =
	{
		"audio/midi",	// KSTMIDI
		"audio/x-wav",  // KSTWAV
	};

	/**
	 * Bit flags that are combined per sound. The shown code consults only KSfxFlgPlayIn2ndChannel.
	 */
	public static final byte KSfxFlgPlayIn2ndChannel = 1;
	public static final byte KSfxFlgPlayIn3rdChannel = 2;
	public static final byte KSfxFlgResumeAfterInterrupt = 4;
	
	public static final byte KSTMIDI = 0;
	public static final byte KSTWAV = 1;

	public static final int KDefVolume = 100;

	// -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- --
	// Sound engine data
	// -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- --

	private boolean iIsSoundOn = true;
	
	private int iChannelCnt;
	private int iVolume[];

	private Player iPlayer[];
	private int iLastPlayed[];
	
	private Player iPlayerList[]; 
	private byte iSfxFlagList[];  // flags for sound effects (e.g. 2nd channel)

	private boolean iIsInitialized;

	// -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- --

	// create sound subsystem with the 'aChannelCnt' number of channels
	public SoundManager(int aChannelCnt)
	{
		iChannelCnt = aChannelCnt;
		iVolume = new int[aChannelCnt];
		iPlayer = new Player[aChannelCnt];
		iLastPlayed = new int[aChannelCnt];
		
		// Counts down from aChannelCnt - 1 to 0.
		for (int i = aChannelCnt; i-- > 0;)
		{
			iVolume[i] = KDefVolume;
			iLastPlayed[i] = -1; // none of the sounds was played on this 
			// channel
		}
		
	} 

	/**
	 * Returns null when the player cannot be created or realized. aType is not used.
	 */
	private Player InitializePlayer(Player aPlayer, String aFileName, int aType)
	{
		try
		{
			aPlayer = Manager.createPlayer(aFileName);
			aPlayer.realize();
		}
		catch (Throwable t)
		{ 
			if (aPlayer != null)
			{
				aPlayer.close();
			}
			aPlayer = null;
		}
		
		return aPlayer;
	}

	private boolean InitializeSfx(int aSfxId, String aFileName, int aType)
	{
		iPlayerList[aSfxId] = InitializePlayer(iPlayerList[aSfxId], aFileName, aType);
		return (iPlayerList[aSfxId] != null );
	}

	private void ReleaseSfx(int aSfxId)
	{
		int channel;

		// Sounds flagged for the 2nd channel use index 1, so they need a manager built with at
		// least two channels.
		if ((iSfxFlagList[aSfxId] & KSfxFlgPlayIn2ndChannel)== 0)
		{
			channel = 0;
		}
		else
		{
			channel = 1;
		}
		if (iLastPlayed[channel] == aSfxId)
		{
			iLastPlayed[channel] = -1;
			// The sound currently on the channel is stopped through Stop, which also clears the
			// channel slot; it is closed below like the others.
			Stop(channel);
		}
		// A sound that failed to load has no player.
		if (iPlayerList[aSfxId] != null)
		{
			iPlayerList[aSfxId].close(); 

		}
		iPlayerList[aSfxId] = null;
	}

	public void Release()
	{
		if (iIsInitialized)
		{
			for(int i = 0; i < iSfxFlagList.length; i++)
			{
				ReleaseSfx(i);
			}
			iSfxFlagList = null;
			iIsInitialized = false;
		}
	}
	
	public boolean LoadPlayList(
			String aFileNames[], byte aTypes[], byte aFlags[])
	{
		int indexS;
		// The previous list is released before the new one replaces it.
		Release();
		// The flags array is kept as given, not copied. aTypes and aFlags need at least as many
		// entries as aFileNames.
		iSfxFlagList = aFlags;
		iPlayerList = new Player[aFileNames.length];
		for (indexS = 0; indexS < aFileNames.length; indexS++)
		{
			InitializeSfx(indexS, aFileNames[indexS], aTypes[indexS]);
		}
		
		// Returns true even when some sounds failed to load. Those entries stay null, and Play
		// returns false for them.
		iIsInitialized = true;
		return true;
	} // LoadPlayList

	public boolean ChangeSfxInPlayList(int aSfxId, String aFileName,
			byte aType, byte aFlags)
	{
		boolean res;
		if (!iIsInitialized)
		{
			res = false;
		}
		else
		{
			ReleaseSfx(aSfxId);
				iSfxFlagList[aSfxId] = aFlags;
			res = InitializeSfx(aSfxId, aFileName, aType);
		}
		
		return res;
	} // ChangeSfxInPlayList

	
	public boolean Play(int aSfxId, int aRepeat)
	{ 
		boolean resultOK = true;

		if (iIsSoundOn && iIsInitialized )
		{
			// the channel is chosen by the sound's flags
			int channel;
			if ((iSfxFlagList[aSfxId] & KSfxFlgPlayIn2ndChannel)== 0)
			{
				channel = 0;
			}
			else
			{
				channel = 1;
			}
			// stop the sound that is playing and play the new one
			if (iVolume[channel] != 0)
			{
				if (iLastPlayed[channel] != aSfxId)
				{
					Stop(channel);
					iPlayer[channel] = iPlayerList[aSfxId];
				}
				else
				{
					// same sound again: stop it and rewind before restarting
					try
					{
						iPlayer[channel].stop();
						// A negative media time is treated as 0 by the player, so playback
						// restarts from the beginning.
						iPlayer[channel].setMediaTime(-1);
					}
					catch (Throwable t)
					{
					}
				}
			
				if (iPlayer[channel] == null)
				{
					resultOK = false;
				}
				else
				{
					// aRepeat is a loop count: -1 loops endlessly. The player rejects 0, and this
					// call is not inside the try.
					iPlayer[channel].setLoopCount(aRepeat);

					try
					{
						iPlayer[channel].prefetch();
						VolumeControl volCtrl =
							(VolumeControl)iPlayer[channel].getControl(
									"VolumeControl");
						if (volCtrl != null)
						{
							// The channel volume is applied before start, so playback begins at
							// the stored level.
							volCtrl.setLevel(iVolume[channel]);
						}
						
						iPlayer[channel].start();
					}
					catch (Throwable t)
					{
						// Clearing the last-played id makes the next Play of this id go through
						// Stop and reassign the player.
						iLastPlayed[channel] = -1;
						resultOK = false;
					}

					if (resultOK)
					{
						iLastPlayed[channel] = aSfxId;
					}
				}
			} // if (iVolume[channel]
		} // if (iIsSoundOn && iIsInitialized )
		
		return resultOK;
	} // Play

	public void Stop()
	{
		// stop all sounds
		for (int i = 0; i < iChannelCnt; i++)
		{
			Stop(i);
		}
	} // Stop
	
	/**
	 * This only stops the player and frees the channel. The player stays in iPlayerList for reuse.
	 */
	public void Stop(int aChannelId)
	{
		if (iPlayer[aChannelId] != null)
		{
			try
			{
				int playerState = iPlayer[aChannelId].getState(); 
				if (playerState == Player.STARTED || 
						playerState == Player.PREFETCHED)
				{
					iPlayer[aChannelId].stop();
				}
			}
			catch (Throwable t)
			{
			}
			
			iPlayer[aChannelId] = null;
			iLastPlayed[aChannelId] = -1;
		}
	} // Stop

	public void SetSoundOn(boolean aOn)
	{
		iIsSoundOn = aOn;
		// Turning sound back on does not resume what was stopped.
		if (!aOn) 
		{
			Stop();
		}
	} // SetSoundOn
	
	public boolean IsSoundOn()
	{
		return iIsSoundOn;
	} // IsSoundOn

	// Sets the audio volume for the device ( 0 - mute; 100 - max volume )
	public void SetVolume(int aChannelId, int aLevel)
	{
		// Clamps to 0..100; for example, 150 becomes 100 and -5 becomes 0.
		if (aLevel < 0)
		{
			aLevel = 0;
		}
		else if (aLevel > 100)
		{
			aLevel = 100;
		}
		
		iVolume[aChannelId] = aLevel;
		Player p = iPlayer[aChannelId];
		if (p != null)
		{
			// Only a started player is changed now. Otherwise the stored level takes effect at the
			// next Play.
			if (p.getState() == Player.STARTED)
			{
				if (aLevel != 0)
				{
					VolumeControl volCtrl =
						(VolumeControl)p.getControl("VolumeControl");
					if (volCtrl != null)
					{
						volCtrl.setLevel(iVolume[aChannelId]);
					}
				}
				else
				{
					// Level 0 stops the channel instead of playing silently.
					Stop(aChannelId);
				}
			}
		}
	}

	public int GetVolume(int aChannel)
	{
		return iVolume[aChannel];
	}
	
} // SoundManager

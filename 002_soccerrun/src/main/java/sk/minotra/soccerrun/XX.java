/*
 * Serves as the MIDlet entry point and holds shared services in static fields. The constructor
 * publishes the instance, loads texts and saved settings, and builds a one-channel sound manager
 * with two MIDI tracks. startApp creates the game canvas only once, then shows it and starts its
 * thread on every start or resume. Pausing asks the active screen to open its game menu, and
 * quitApp runs destroyApp before notifying the platform.
 */
package sk.minotra.soccerrun;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet class encapsulates all the most important game services by managing access to them.
 */
public class XX extends MIDlet
{ 
	public static final String POW_GAME_NAME = "SoccerRun";
	
	public static XX singleton;
	public static Thread mainThread;
	
	public static MainCanvas game = null;
		
	public static ResTexts texts = null;	
	public static CFont cFont = null;
	
	private static final String GAME_SOUND_FILES[] =
	{
		"menu.mid",
		"game.mid"
	};
	
	private static final byte GAME_SOUND_TYPES[] =
	{
		SoundManager.KSTMIDI,
		SoundManager.KSTMIDI
	};

	private static final byte GAME_SOUND_FLAGS[] =
	{
		SoundManager.KSfxFlgResumeAfterInterrupt,
		0,
		0,
		0,
		0,
		0
	};
	
	/**
	 * Index into GAME_SOUND_FILES, passed to the sound manager as the sound id.
	 */
	public static int MUSIC_MENU_ID = 0;
	public static int MUSIC_GAME_ID = 1;
		
	public static SoundManager soundManager = null;

	/**
	 * This empty public constructor is mandatory for all MIDlets.
	 */
	public XX()
	{
		super();
		
		//Important: add core supported resolutions!
		InlogicMidletActivity.addSupportedResolution(240, 320);
		InlogicMidletActivity.addSupportedResolution(480, 800);
		
		singleton = this;
		
		// instantiate resources objects ...

		texts = new ResTexts();
		
		// load saved settings
		Settings.loadSettings();
		
		//sound support ...
		soundManager = new SoundManager(1);
		soundManager.LoadPlayList(GAME_SOUND_FILES, GAME_SOUND_TYPES, GAME_SOUND_FLAGS);
	}
		
	public void startApp()
	{
		if (game == null) 
			game = new MainCanvas();			
		
		Display.getDisplay(getInstance()).setCurrent(game);
		game.startMainThread();
	}
	
	public static XX getInstance() {
		return singleton;
	}
	
	@Override
	public void pauseApp()
	{
		try
		{
			// Any exception, for example when no screen is active yet, is swallowed so it does not
			// propagate out of pauseApp.
			MainCanvas.activeScreen.invokeGameMenu();
		}
		catch(Exception e) {}
	}

	@Override
	public void destroyApp(boolean unconditional) 
	{
		soundManager.SetSoundOn(false);
		
		try
		{
			if (MainCanvas.bRedirecting)
				platformRequest(MainCanvas.HTTP_LINK);
		}
		catch(Exception e) {}
	}
	
	static void quitApp()
	{
		singleton.destroyApp(true);
		singleton.notifyDestroyed();
	}
}

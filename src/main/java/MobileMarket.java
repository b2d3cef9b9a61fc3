/*
 * Acts as the MIDlet entry point that shows an ad screen at launch and at exit, and hands control
 * to the market screen in between. While VservManager.startMainApp is false, startApp builds a
 * settings table and asks VservManager for the start ad. Once the flag is set, startApp and
 * pauseApp drive the main screen through DisplayInfo.screen. The static running flags limit each
 * ad request to one per process, and exit and destroyApp share one flag, so only the first of them
 * shows the end ad.
 */
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MobileMarket extends MIDlet {

	Display display;
	private String[] contentTypes;
	
	/**
	 * Shared ad settings, replaced with a fresh table on every ad request; every value is stored
	 * as a String, including booleans and numbers.
	 */
	static Hashtable configHashTable;						
	static MIDlet vservMidlet;								
	/**
	 * Set on the first ad-phase startApp, so a later startApp before the main app starts returns
	 * without requesting another start ad.
	 */
	static boolean isStartInstanceRunning=false;				
	/**
	 * Shared by exit and destroyApp, so whichever runs first requests the end ad and the other
	 * returns at once.
	 */
	static boolean isEndInstanceRunning=false;				
	
	protected void startApp() throws MIDletStateChangeException {
		// True means the ad phase is over, so the main screen is resumed or created instead of
		// showing an ad.
		if (VservManager.startMainApp) {
			startMainApp();
		} else {
			if (isStartInstanceRunning) {
				return;
			} else {
				isStartInstanceRunning = true;
			}
			// ad configuration for the start screen
			configHashTable = new Hashtable();
			configHashTable.put("staticAdOnlyOnFailure", "false");
			configHashTable.put("staticAdTemplate", "staticAd_start.txt");
			configHashTable.put("zoneId", "YOUR_ZONE_ID");
			configHashTable.put("viewMandatory", "true");
			configHashTable.put("staticAdPosition", "0");
			configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
			configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");//use | sign for multiple screen
			configHashTable.put("showAds", "true");
			new VservManager(this, configHashTable).showAtStart();
		}
	}

	protected final void exit() {
		vservMidlet = this;
		if (isEndInstanceRunning) {
			return;
		} else {
			isEndInstanceRunning = true;
		}
		// ad configuration for the end screen
		configHashTable = new Hashtable();
		configHashTable.put("staticAdOnlyOnFailure", "false");
		configHashTable.put("staticAdTemplate", "staticAd_end.txt");
		configHashTable.put("zoneId", "YOUR_ZONE_ID");
		configHashTable.put("viewMandatory", "true");
		configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
		configHashTable.put("staticAdPosition", "0");
		configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");//use | sign for multiple screen
		configHashTable.put("showAds", "true");
		new VservManager(vservMidlet, configHashTable).showAtEnd();
	}

	public final void openUrl(String url) {
		try {
			// The MIDlet is paused and marked paused before the URL goes to the platform, and exit
			// then requests the end ad; if the platform cannot handle the URL, the trace is
			// printed and the method returns without undoing the pause.
			pauseApp();
			notifyPaused();
			platformRequest(url);
			exit();
			return;
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}

	protected void pauseApp() {

		// Pause is forwarded only after the ad phase has handed over to the main app.
		if (!VservManager.startMainApp) {
			return;
		}
		pauseMainApp();
	}

	protected void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {
		vservMidlet = this;
		if (isEndInstanceRunning) {
			return;
		} else {
			isEndInstanceRunning = true;
		}
		// ad configuration for the end screen
		configHashTable = new Hashtable();
		configHashTable.put("staticAdOnlyOnFailure", "false");
		configHashTable.put("staticAdTemplate", "staticAd_end.txt");
		configHashTable.put("zoneId", "YOUR_ZONE_ID");
		configHashTable.put("viewMandatory", "true");
		configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
		configHashTable.put("staticAdPosition", "0");
		configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");//use | sign for multiple screen
		configHashTable.put("showAds", "true");
		new VservManager(vservMidlet, configHashTable).showAtEnd();
	}

	protected void startMainApp() throws MIDletStateChangeException {

		// A screen left from an earlier start is resumed rather than rebuilt.
		if (DisplayInfo.screen != null) {
			DisplayInfo.screen.resume();
		} else {
			Display.getDisplay(this).setCurrent(new MarketScreen());
			// DisplayInfo.screen is read right after MarketScreen is made current, so this step
			// relies on that screen having registered itself in DisplayInfo by then.
			DisplayInfo.screen.setFullScreenMode(true);

		}

	}

	protected void pauseMainApp() {
		// Dereferences DisplayInfo.screen without a null check, so it must only run after
		// startMainApp has created the screen; pauseApp ensures this by checking
		// VservManager.startMainApp.
		DisplayInfo.screen.pause();
	}

	
	public void constructorMainApp()
	{
		display = Display.getDisplay(this);
		DisplayInfo.midlet = this;
		
		// The scan stops at the first exact "audio/mpeg" entry, and the flag is only ever set to
		// true here.
		contentTypes = Manager.getSupportedContentTypes("http");
		for (int i = 0; i < contentTypes.length; i++) {
			if (contentTypes[i].equals("audio/mpeg")) {
				DisplayInfo.mpegAudioSupported = true;
				break;
			}
		}
	}


}

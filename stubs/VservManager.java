// Stand-in for the ad SDK's VservManager: shows no ad, starts and ends the MIDlet straight away.
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class VservManager {

	public static boolean startMainApp;

	private final MobileMarket midlet;

	public VservManager(MIDlet midlet, Hashtable config) {
		this.midlet = (MobileMarket) midlet;
	}

	public void showAtStart() {
		midlet.constructorMainApp();
		startMainApp = true;
		try {
			midlet.startMainApp();
		} catch (MIDletStateChangeException e) {
			throw new RuntimeException(e.toString());
		}
	}

	public void showAtEnd() {
		midlet.notifyDestroyed();
	}
}

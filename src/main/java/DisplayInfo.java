/**
 * Values shared by the MIDlet and its screens: the canvas size (set by MarketScreen.sizeChanged),
 * the screen and the MIDlet themselves, and the installed build number that the update check
 * compares with.
 */
public final class DisplayInfo {
	public static int width;
	public static int height;
	public static MarketScreen screen;
	public static MobileMarket midlet;
	public static int version = 1;
	public static boolean smallScreen;
	public static boolean mpegAudioSupported;
}

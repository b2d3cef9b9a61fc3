/*
 * Checks how MobileMarket behaves when feeds fail, by driving it in the emulator against a local
 * feed server. The tests share one MIDlet start and run in name order, so each one begins by going
 * Home. The denial test runs last because its name sorts after the j26 ones, and it waits for the
 * MIDlet to end. Only indexnews_ad.csv is served at first, so the first Index load fails until
 * index.csv is copied in.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** J26: a failed feed and Refresh, the load timeout, the short messages, network access denied. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ErrorsTest {
	@BeforeClass
	public static void start() throws Exception {
		Emulator.serveFeeds();
		Emulator.feedFrom("indexnews_ad.csv");
		Emulator.startApp("memory");
	}

	@Test
	public void j26aFailedFeedAsksToTryAgainAndRefreshLoadsIt() throws Exception {
		Emulator.home();
		Emulator.option("Index");
		Emulator.key(Emulator.UP);
		// A failed load sets dataRequested2[1] while dataLoaded[1] stays false, and the message
		// box colour shows between rows 35 and 200.
		Emulator.waitFor("the failed load", () -> Emulator.flag("dataRequested2", 1));
		assertFalse(Emulator.flag("dataLoaded", 1));
		assertTrue(Emulator.pixels(Emulator.MESSAGE_BOX, 35, 200) > 0);
		Emulator.feedFrom("index.csv");
		Emulator.option("Refresh");
		Emulator.waitFor("the indices", () -> Emulator.flag("dataLoaded", 1));
		assertEquals(0, Emulator.pixels(Emulator.MESSAGE_BOX, 35, 200));
	}

	@Test
	public void j26bLoadGivesUpAfterTwentyFiveSeconds() throws Exception {
		ServerSocket silent = new ServerSocket(0);
		Vector held = new Vector();
		// Accepted sockets are kept open in held, so each request hangs instead of failing at
		// once.
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					held.addElement(silent.accept());
				}
			} catch (Exception closed) {
			}
		});
		accept.start();
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
		try {
			Emulator.home();
			Emulator.option("News");
			Emulator.key(Emulator.FIRE);
			long asked = System.currentTimeMillis();
			// At 20 s the request must still be pending, and the wait must then end no sooner than
			// 25 s after the key press.
			Emulator.sleep(20000);
			assertFalse(Emulator.flag("dataRequested2", 0));
			Emulator.waitFor("the time-out", () -> Emulator.flag("dataRequested2", 0));
			assertTrue(System.currentTimeMillis() - asked >= 25000);
			assertFalse(Emulator.flag("dataLoaded", 0));
		} finally {
			System.setProperty("http.proxyPort", port);
			silent.close();
			for (int i = 0; i < held.size(); i++) {
				((Socket) held.elementAt(i)).close();
			}
		}
		// With the proxy port restored and news.csv served, the left soft key must then load the
		// news.
		Emulator.feedFrom("news.csv");
		Emulator.key(Emulator.LSK);
		Emulator.waitFor("the news", () -> Emulator.flag("dataLoaded", 0));
	}

	@Test
	public void j26cShortMessageHoldsTheKeysWhileShown() {
		Emulator.home();
		Emulator.option("Ticker");
		Emulator.keys(Emulator.DOWN, 2);
		Emulator.key(Emulator.FIRE);
		assertEquals("Refreshing Ticker", Emulator.message());
		// While "Refreshing Ticker" shows, DOWN leaves cursorIndex at 2. Once the message has
		// gone, the same key moves it to 3.
		Emulator.key(Emulator.DOWN);
		assertEquals(2, Emulator.getInt("cursorIndex"));
		assertTrue(Emulator.pixels(Emulator.MESSAGE_BOX, 35, 200) > 0);
		Emulator.messageGone();
		assertEquals(0, Emulator.pixels(Emulator.MESSAGE_BOX, 35, 200));
		Emulator.key(Emulator.DOWN);
		assertEquals(3, Emulator.getInt("cursorIndex"));
	}

	@Test
	public void zDeniedNetworkSaysSoAndEnds() {
		Emulator.home();
		// the handset refuses the connection
		ResponseCache.setDefault(new ResponseCache() {
			public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
				throw new SecurityException("network access denied");
			}

			public CacheRequest put(URI uri, URLConnection connection) {
				return null;
			}
		});
		Emulator.option("Refresh");
		// The colour checked below, 0x596b87, is RGB 89,107,135, the focus and title colour in
		// TextRenderer.
		Emulator.waitFor("the denial", () -> MarketScreen.mode2 == 5);
		// "GPRS Denied!" and "Exiting Application" in the middle of the screen
		assertTrue(Emulator.pixels(0x596b87, 100, 135) > 0);
		Emulator.waitFor("the MIDlet to end", () -> MIDletBridge.getMIDletContext(DisplayInfo.midlet) == null);
		assertTrue(MobileMarket.isEndInstanceRunning);
	}
}

/*
 * Starts the MIDlet on an in-memory record store with a Home feed of two indices, two headlines
 * and a sponsor logo URL, and checks start, pause, the Home view, the logo cycle, section moves,
 * the Options menu and exit through key presses. It also checks key mapping, the ticker scroller
 * and the HTTP fetch class apart from the screen. Tests run in name order on the one app, so zExit
 * runs last and ends it; the class start waits for the Home feed so every test begins with data.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** J1-J7: start, pause, Home, sponsor logo, sections, Options, exit; and the key, scroller and fetch rules. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
	static final String SPONSOR = "http://feeds.example/app/sponsor.png";

	@BeforeClass
	public static void start() throws Exception {
		Emulator.serveFeeds();
		Emulator.feed("indexnews_ad.csv", "Sensex|17250.30|17100.10|150.20|0.88\nNifty|5150.10|5190.20|-40.10|-0.77\n~LI\n"
				+ "Index gains 150 pts|The index closed 150 points higher.\nCurrency firms up|The currency rose.\n~MN\n"
				+ SPONSOR + "\n~AD");
		// The logo is served as sponsor.png, the file the feed's URL names.
		Files.copy(new File("src/main/resources/logo.png").toPath(), new File(Emulator.feeds, "sponsor.png").toPath());
		Emulator.startApp("memory");
		Emulator.waitFor("the Home feed", () -> Emulator.flag("dataLoaded", 7));
	}

	@Test
	public void j1StartReachesHomeWithImagesAndHelp() {
		assertTrue(VservManager.startMainApp);
		assertSame(Emulator.screen(), Emulator.current());
		assertTrue(((javax.microedition.lcdui.Image[]) Emulator.get("bigIcons"))[9] != null);
		assertTrue(Emulator.get("downArrow") != null);
		assertEquals("About Us", ((ItemList[]) Emulator.get("faqCache"))[1].items[0]);
	}

	@Test
	public void j2PauseResumeAndSizeChange() {
		MIDletAccess access = MIDletBridge.getMIDletAccess(DisplayInfo.midlet);
		// Another screen is made current before the pause, and the market screen is put back
		// before the wait for the resume.
		DisplayInfo.midlet.display.setCurrent(new Form("Incoming call"));
		access.pauseApp();
		Emulator.waitFor("the pause", () -> Emulator.screen().busy);
		try {
			access.startApp();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		DisplayInfo.midlet.display.setCurrent(Emulator.screen());
		Emulator.waitFor("the resume", () -> !Emulator.screen().busy);

		// A 400 by 300 change leaves width 352 and height 300; the column width is a fifth of the
		// width, 352 / 5 = 70, and 176 / 5 = 35 after the second change.
		Emulator.screen().sizeChanged(400, 300);
		assertEquals(352, DisplayInfo.width);
		assertEquals(300, DisplayInfo.height);
		assertEquals(352 / 5, Emulator.getInt("columnWidth"));
		Emulator.screen().sizeChanged(176, 220);
		assertEquals(176 / 5, Emulator.getInt("columnWidth"));
	}

	@Test
	public void j3HomeShowsIndicesHeadlinesStoryAndMore() {
		Emulator.home();
		// Each index gives its cells 1, 3 and 4: for Sensex 17250.30, 150.20 and 0.88, while
		// 17100.10 is not kept.
		assertArrayEquals(new String[] {"17250.30", "150.20", "0.88", "5150.10", "-40.10", "-0.77"},
				(String[]) Emulator.get("indexQuotes"));
		assertArrayEquals(new String[] {"Index gains 150 pts", "Currency firms up"}, ((ItemList) Emulator.get("currentView")).items);
		// a falling index is drawn red, a rising one is not
		assertEquals(0, Emulator.pixels(0xff0000, 40, 52));
		assertTrue(Emulator.pixels(0xff0000, 55, 67) > 0);

		// DOWN and FIRE open the second headline's story, and RSK returns Home.
		Emulator.key(Emulator.DOWN);
		Emulator.key(Emulator.FIRE);
		assertEquals(65, MarketScreen.mode2);
		assertEquals(1, Emulator.getInt("cursorIndex"));
		Emulator.key(Emulator.RSK);
		assertEquals(10, MarketScreen.mode2);

		Emulator.key(Emulator.DOWN);
		Emulator.key(Emulator.FIRE);
		assertEquals(11, MarketScreen.mode2);
		assertEquals(6, Emulator.getInt("activeIndex"));
	}

	@Test
	public void j4SponsorLogoIsFetchedStoredAndShown() {
		Emulator.waitFor("the sponsor logo", () -> Emulator.get("logoAltImage") != null);
		assertEquals(SPONSOR, ChartData.imageUrl);
		ChartData stored = new ChartData();
		stored.loadImage();
		// The stored copy has exactly the bytes of the served file.
		assertEquals(new File(Emulator.feeds, "sponsor.png").length(), stored.imageData.length);
		// the white placeholder logo stands in the header while it is the logo's turn
		Emulator.waitFor("the sponsor's turn", () -> ((Boolean) Emulator.get("isSyncing")).booleanValue());
		assertEquals(0xffffff, Emulator.frame().getRGB(88, 5) & 0xffffff);
		// The next switch of the logo is due between 20 and 25 seconds from now.
		long next = ((Long) Emulator.get("logoToggleTime")).longValue() - System.currentTimeMillis();
		assertTrue(next > 20000 && next <= 25000);
	}

	@Test
	public void j5LeftAndRightMoveAroundTheSections() {
		Emulator.home();
		// RIGHT from Home reaches Watchlist (index 5), and LEFT from Home reaches Help (index 3).
		Emulator.key(Emulator.RIGHT);
		Emulator.waitFor("Watchlist", () -> MarketScreen.mode2 == 66);
		assertEquals(5, Emulator.getInt("activeIndex"));
		Emulator.key(Emulator.LEFT);
		Emulator.waitFor("Home", () -> MarketScreen.mode2 == 10);
		Emulator.key(Emulator.LEFT);
		Emulator.waitFor("Help", () -> MarketScreen.mode2 == 17);
		assertEquals(3, Emulator.getInt("activeIndex"));
	}

	@Test
	public void j6OptionsMenuJumpsRefreshesAndExits() throws Exception {
		Emulator.home();
		Emulator.key(Emulator.LSK);
		// Options opens with its cursor on Refresh; two DOWNs bring it to 0, so the cursor wraps
		// at the end of the list.
		assertEquals(6, MarketScreen.mode2);
		assertEquals("Refresh", ((String[]) Emulator.get("columnCache"))[Emulator.getInt("menuCursor")]);
		Emulator.keys(Emulator.DOWN, 2);
		assertEquals(0, Emulator.getInt("menuCursor"));
		Emulator.key(Emulator.RSK);
		assertEquals(10, MarketScreen.mode2);

		// A new reply whose logo line is null; the refresh counts as done only once its new
		// headline is shown.
		Emulator.feed("indexnews_ad.csv", "Sensex|1|1|1|1\nNifty|2|2|2|2\n~LI\nFresh headline|Story.\n~MN\nnull\n~AD");
		Emulator.option("Refresh");
		Emulator.waitFor("the refreshed Home", () -> Emulator.flag("dataLoaded", 7)
				&& "Fresh headline".equals(((ItemList) Emulator.get("currentView")).items[0]));

		Emulator.option("Watchlist");
		assertEquals(66, MarketScreen.mode2);
		Emulator.option("Exit");
		// Exit from Options asks first; RSK cancels back to Watchlist, where the menu was opened.
		assertEquals(63, MarketScreen.mode2);
		Emulator.key(Emulator.RSK);
		assertEquals(66, MarketScreen.mode2);
	}

	@Test
	public void keyMappingFollowsTheHandsetsSoftKeys() {
		PlatformDetector keys = Emulator.screen().keyMapper;
		// By default -6 and -7 map to -201 and -202, -1 to -5 map to 221 to 225, and other codes
		// pass through, as 35 does.
		assertEquals(-201, keys.mapKeyCode(-6));
		assertEquals(-202, keys.mapKeyCode(-7));
		assertEquals(221, keys.mapKeyCode(-1));
		assertEquals(222, keys.mapKeyCode(-2));
		assertEquals(223, keys.mapKeyCode(-3));
		assertEquals(224, keys.mapKeyCode(-4));
		assertEquals(225, keys.mapKeyCode(-5));
		assertEquals(35, keys.mapKeyCode(35));

		// The platform property decides the soft-key order: on SonyEricssonP900 -7 maps to -201,
		// swapped, and on Nokia6600 it stays -202; the old value is put back in finally.
		String platform = System.getProperty("microedition.platform");
		try {
			System.setProperty("microedition.platform", "SonyEricssonP900");
			assertEquals(-201, new PlatformDetector().mapKeyCode(-7));
			System.setProperty("microedition.platform", "Nokia6600");
			assertEquals(-202, new PlatformDetector().mapKeyCode(-7));
		} finally {
			System.setProperty("microedition.platform", platform);
		}
	}

	@Test
	public void textScrollerMovesTwoPixelsPerStepAndWraps() {
		TextRenderer.setStyle(TextRenderer.plainStyle);
		int width = TextRenderer.getWidth("Ticker");
		// wrapPosition is the text width plus 10; the first advance leaves position at 10, each
		// later one takes 2 px off, and it later wraps back to 10.
		TextScroller scroller = new TextScroller("Ticker", 1, 10, false, 0);
		assertEquals(width + 10, scroller.wrapPosition);
		scroller.advance();
		assertEquals(10, scroller.position);
		scroller.advance();
		assertEquals(8, scroller.position);
		while (scroller.position != 10) {
			scroller.advance();
		}
		assertEquals(width + 10, scroller.wrapPosition);

		// A looping scroller starts at 5 and wraps at the text width alone.
		TextScroller looping = new TextScroller("Ticker", 0, 10, true, 5);
		assertEquals(5, looping.position);
		assertEquals(width, looping.wrapPosition);
	}

	@Test
	public void fetchFailsOnErrorsAndReadsBodiesWithoutLength() throws Exception {
		// Under /raw/, a path ending in .png gets the logo bytes and other paths get text with
		// \r\n; a length of 0 makes the JDK server send the body chunked, so only paths ending in
		// sized carry a Content-Length.
		Emulator.server.createContext("/raw/", exchange -> {
			byte[] body = exchange.getRequestURI().getPath().endsWith(".png")
					? Files.readAllBytes(new File(Emulator.feeds, "sponsor.png").toPath()) : "a\r\nb\r\n".getBytes("US-ASCII");
			exchange.sendResponseHeaders(200, exchange.getRequestURI().getPath().endsWith("sized") ? body.length : 0);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		Dialog missing = fetched(new Dialog("http://feeds.example/app/missing.csv", false));
		assertTrue(missing.failed);
		assertEquals("", missing.text);
		// Without a length, \r is dropped from text; with one, the body is kept whole.
		assertEquals("a\nb\n", fetched(new Dialog("http://feeds.example/raw/chunked", false)).text);
		assertEquals("a\r\nb\r\n", fetched(new Dialog("http://feeds.example/raw/sized", false)).text);

		Dialog image = fetched(new Dialog(SPONSOR, true));
		assertFalse(image.failed);
		assertEquals(40, image.image.getWidth());
		// an image without a length keeps its '\r' bytes
		assertEquals(40, fetched(new Dialog("http://feeds.example/raw/chunked.png", true)).image.getWidth());
		// A text body read as an image fails and leaves image null.
		Dialog notAnImage = fetched(new Dialog("http://feeds.example/raw/sized", true));
		assertTrue(notAnImage.failed);
		assertNull(notAnImage.image);
	}

	/**
	 * Waits for the fetch to finish, then returns the same Dialog so its fields can be read.
	 */
	static Dialog fetched(Dialog dialog) {
		Emulator.waitFor("the fetch", () -> dialog.done);
		return dialog;
	}

	@Test
	public void zExitAsksFirstThenEndsThroughTheEndAd() {
		Emulator.home();
		// RSK on Home asks before exiting; a second RSK cancels back to Home, and RSK then LSK
		// confirm, which starts the end instance.
		Emulator.key(Emulator.RSK);
		assertEquals(63, MarketScreen.mode2);
		Emulator.key(Emulator.RSK);
		assertEquals(10, MarketScreen.mode2);
		assertFalse(MobileMarket.isEndInstanceRunning);
		Emulator.key(Emulator.RSK);
		Emulator.key(Emulator.LSK);
		assertTrue(MobileMarket.isEndInstanceRunning);
		Emulator.waitFor("the MIDlet to end", () -> MIDletBridge.getMIDletContext(DisplayInfo.midlet) == null);
	}
}

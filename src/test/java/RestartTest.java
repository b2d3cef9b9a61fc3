/*
 * Runs the app once on a file record store, stores a login, ticker and watchlist entries, a
 * refresh choice and the sponsor logo, ends it through the exit ad, then starts the MIDlet again
 * with MicroEmulator's headless launcher. Because the second run has its own copies of the
 * classes, every check after it reads static fields by reflection through the new MIDlet's class
 * loader, since the test's own references still point at the first run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * J27: what ChartData keeps is there after the MIDlet starts again on the same record store. The second start
 * loads the MIDlet's classes afresh (MicroEmulator's own class loader), as a new launch of the phone's VM does.
 */
public class RestartTest {
	static final String SPONSOR = "http://feeds.example/app/sponsor.png";

	@Test
	public void storedTickerWatchlistFrequencyLoginAndLogoComeBack() throws Exception {
		// A new, empty home directory keeps files from earlier runs out of this one.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		Emulator.serveFeeds();
		// The line after ~MN names the sponsor logo, served from the file copied below.
		Emulator.feed("indexnews_ad.csv", "Sensex|1|1|1|1\nNifty|2|2|2|2\n~LI\nHeadline|Story.\n~MN\n" + SPONSOR + "\n~AD");
		Files.copy(new File("src/main/resources/logo.png").toPath(), new File(Emulator.feeds, "sponsor.png").toPath());
		Emulator.feed("mobile_portfolio_cons.php?userid=user&password=pass&type=1", "Total|1|2|3|4\nStocks|1|2|3|4\n");
		Emulator.feed("livewire_companylist.php?keyword=Company A", "List\nCompany A\n");
		Emulator.feed("companylist.php?keyword=Company A", "Quote\nCompany A|10|1|100\nCompany A|11|1|100\n");
		Emulator.startApp("file");
		Emulator.waitFor("the sponsor logo", () -> Emulator.get("logoAltImage") != null);

		Emulator.option("Portfolio");
		Emulator.key(Emulator.UP);
		Emulator.type("user", "pass");
		Emulator.button("SOFT2");
		Emulator.waitFor("the summary", () -> MarketScreen.mode2 == 44 && Emulator.flag("dataReady", 0));

		Emulator.home();
		Emulator.option("Ticker");
		Emulator.key(Emulator.FIRE);
		searchAndAdd();
		Emulator.home();
		Emulator.option("Ticker");
		Emulator.keys(Emulator.DOWN, 3);
		Emulator.key(Emulator.FIRE);
		Emulator.key(Emulator.FIRE);
		Emulator.messageGone();
		Emulator.key(Emulator.RSK);

		Emulator.home();
		Emulator.option("Watchlist");
		Emulator.key(Emulator.DOWN);
		Emulator.key(Emulator.FIRE);
		searchAndAdd();
		Emulator.home();
		// RSK then LSK from Home asks to exit and confirms, which ends the first run.
		Emulator.key(Emulator.RSK);
		Emulator.key(Emulator.LSK);
		Emulator.waitFor("the first run to end", () -> MIDletBridge.getMIDletContext(DisplayInfo.midlet) == null);

		org.microemu.app.Headless.main(new String[] {"--logCallLocation", "false", "--rms", "file", "MobileMarket"});
		// A MobileMarket class other than the test's own shows that the MIDlet came from a new
		// loader.
		Emulator.waitFor("the second run", () -> MIDletBridge.getCurrentMIDlet() != null
				&& MIDletBridge.getCurrentMIDlet().getClass() != MobileMarket.class);
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		ClassLoader classes = midlet.getClass().getClassLoader();
		Emulator.waitFor("the new Home", () -> mode2(classes) == 10);
		Object screen = classes.loadClass("DisplayInfo").getField("screen").get(null);
		Emulator.waitFor("the stored logo", () -> Emulator.field(screen, "logoAltImage") != null);

		assertEquals(2, ((Vector) Emulator.field(screen, "quoteList")).size());
		assertEquals(2, ((Vector) Emulator.field(screen, "watchList")).size());
		assertEquals(60000L, ((Long) Emulator.field(screen, "refreshDelay")).longValue());
		assertEquals("user", Emulator.field(screen, "userName"));
		assertEquals(SPONSOR, classes.loadClass("ChartData").getField("imageUrl").get(null));

		// Portfolio opens without the login form
		DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		// Each wait asks for a mode that differs from the start and is not 7, so each press counts
		// only once it settles on a section; four LEFTs from Home reach 13.
		for (int i = 0; i < 4; i++) {
			int before = mode2(classes);
			press(display, Emulator.LEFT);
			Emulator.waitFor("the next section", () -> mode2(classes) != before && mode2(classes) != 7);
		}
		assertEquals(13, mode2(classes));
		// With the stored login, UP opens the summary at once and the market screen stays current,
		// with no Settings form.
		press(display, Emulator.UP);
		Emulator.waitFor("the summary", () -> mode2(classes) == 44);
		assertSame(screen, display.getCurrent());
	}

	/**
	 * Types the name, waits for the matching list, opens the first name's quote and adds it with
	 * LSK.
	 */
	static void searchAndAdd() {
		Emulator.type("Company A");
		Emulator.button("SOFT2");
		Emulator.waitFor("the names", () -> Emulator.flag("dataLoaded", 4));
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor("the quote", () -> Emulator.flag("dataLoaded", 4));
		Emulator.key(Emulator.LSK);
		assertEquals("Stock Added", Emulator.message());
	}

	/**
	 * Reads mode2 of the second run's MarketScreen; any reflection failure fails the test.
	 */
	static int mode2(ClassLoader classes) {
		try {
			return classes.loadClass("MarketScreen").getField("mode2").getInt(null);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Sends a press and release straight to the second run's display, then waits 300 ms for it to
	 * act.
	 */
	static void press(DisplayAccess display, int key) {
		display.keyPressed(key);
		display.keyReleased(key);
		Emulator.sleep(300);
	}
}

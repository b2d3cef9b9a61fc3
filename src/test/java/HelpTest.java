/*
 * Drives the running MIDlet through its Help section and its update check with key presses, then
 * calls the help parser and the version-reply splitter directly. The class start serves the ad
 * feed and a version reply of 1 before the app starts, so the first check finds nothing newer.
 * Tests run in name order and share one running app: each begins on the screen the last one left,
 * and z runs last because it ends the MIDlet.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** J24-J25: help from the jar and the update check; and the help parser and the version reply split. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HelpTest {
	@BeforeClass
	public static void start() throws Exception {
		Emulator.serveFeeds();
		Emulator.feedFrom("indexnews_ad.csv");
		Emulator.feed("momver.txt", "1|Version 1|Nothing new.");
		Emulator.startApp("memory");
	}

	/**
	 * Reads one parsed help section: 0 holds the questions and 1 holds About Us, as the tests
	 * below use them.
	 */
	static ItemList faq(int index) {
		return ((ItemList[]) Emulator.get("faqCache"))[index];
	}

	@Test
	public void j24HelpShowsTheFaqAnAnswerAndAboutUs() {
		Emulator.home();
		Emulator.option("Help");
		Emulator.key(Emulator.FIRE);
		assertEquals(55, MarketScreen.mode2);
		assertTrue(((Boolean) Emulator.get("faqMode")).booleanValue());
		assertEquals(3, faq(0).items.length);
		Emulator.key(Emulator.DOWN);
		Emulator.key(Emulator.FIRE);
		assertEquals(59, MarketScreen.mode2);
		// The text shown is the one at the cursor, which after one DOWN is the second question's
		// answer.
		assertEquals(faq(0).texts[1], faq(0).texts[Emulator.getInt("cursorIndex")]);
		Emulator.keys(Emulator.RSK, 2);
		assertEquals(17, MarketScreen.mode2);
		Emulator.key(Emulator.DOWN);
		Emulator.key(Emulator.FIRE);
		assertEquals(55, MarketScreen.mode2);
		assertFalse(((Boolean) Emulator.get("faqMode")).booleanValue());
		assertEquals("About Us", faq(1).items[0]);
		Emulator.key(Emulator.RSK);
		assertEquals(17, MarketScreen.mode2);
	}

	@Test
	public void j25aNoUpdateWhenTheVersionIsNotNewer() {
		// Starts on mode 17, where j24 left the Help menu; the entry one row down runs the update
		// check.
		Emulator.key(Emulator.DOWN);
		Emulator.key(Emulator.FIRE);
		assertEquals(1, MarketScreen.mode2);
		Emulator.waitFor("the version", () -> Emulator.flag("dataLoaded", 8));
		assertEquals(1, Emulator.getInt("latestVersion"));
		assertTrue(Emulator.pixels(Emulator.MESSAGE_BOX, 35, 200) > 0);
		Emulator.key(Emulator.LSK);
		assertEquals(1, MarketScreen.mode2);
		Emulator.key(Emulator.RSK);
		assertEquals(17, MarketScreen.mode2);
	}

	@Test
	public void zNewerVersionOffersTheDownload() throws Exception {
		// The reply is replaced before the check runs again, so the same step now reads version 5,
		// newer than the 1 read before.
		Emulator.feed("momver.txt", "5|Version 5 is available|Faster ticker and fixes. Download now?");
		// The cursor still rests on the update entry from j25a, so one FIRE repeats the check.
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor("the version", () -> Emulator.flag("dataLoaded", 8));
		assertEquals(5, Emulator.getInt("latestVersion"));
		assertEquals("Version 5 is available", ((Vector) Emulator.field(Emulator.get("activeScreen"), "lines")).elementAt(0));
		Emulator.key(Emulator.LSK);
		assertTrue(MobileMarket.isEndInstanceRunning);
		Emulator.waitFor("the MIDlet to end", () -> MIDletBridge.getMIDletContext(DisplayInfo.midlet) == null);
	}

	@Test
	public void k1HelpFileSplitsIntoQuestionsAboutUsAndCredits() {
		// Table 9 carries the help file: FAQ closes the question pairs, ABT closes About Us, and
		// the Team line before END lands in neither list checked here.
		Emulator.call("handleResponse", new Class[] {String.class, int.class},
				"Q1|A1\nQ2|A2\nFAQ\nAbout Us|Text\nABT\nTeam|People|2007\nEND", Integer.valueOf(9));
		assertArrayEquals(new String[] {"Q1", "Q2"}, faq(0).items);
		assertArrayEquals(new String[] {"A1", "A2"}, faq(0).texts);
		assertArrayEquals(new String[] {"About Us"}, faq(1).items);
		assertArrayEquals(new String[] {"Text"}, faq(1).texts);
	}

	@Test
	public void k2VersionReplySplitsIntoThreeFields() {
		// A three-cell reply fills all three fields; a one-cell reply replaces only the first and
		// leaves Title and Notes from the earlier call.
		Emulator.call("splitFields", new Class[] {String.class}, "7|Title|Notes");
		assertArrayEquals(new String[] {"7", "Title", "Notes"}, (String[]) Emulator.get("fields"));
		Emulator.call("splitFields", new Class[] {String.class}, "8");
		assertArrayEquals(new String[] {"8", "Title", "Notes"}, (String[]) Emulator.get("fields"));
	}
}

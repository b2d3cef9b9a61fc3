/*
 * Walks News, Market Stats, Index and Outlook with keys on one running MIDlet fed from CSV files
 * served at the class start, then calls the feed parsers, ItemList and TextPager directly.
 * news.csv is held back at first so that j08 sees a failed load and a retry. Tests run in name
 * order, so the key tests run before the parser tests, which overwrite the same lists the screens
 * use.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J8-J11: News, Market Stats, Index, Outlook; and the feed parsers, ItemList and TextPager rules. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SectionsTest {
	@BeforeClass
	public static void start() throws Exception {
		Emulator.serveFeeds();
		Emulator.feedFrom("indexnews_ad.csv");
		Emulator.feedFrom("market.csv");
		Emulator.feedFrom("index.csv");
		Emulator.feedFrom("outlook.csv");
		Emulator.startApp("memory");
	}

	/**
	 * Reads one parsed section out of the named ItemList array the screen holds.
	 */
	static ItemList section(String name, int index) {
		return ((ItemList[]) Emulator.get(name))[index];
	}

	@Test
	public void j08NewsCategoriesHeadlinesStoryAndRefresh() throws Exception {
		Emulator.home();
		Emulator.option("News");
		Emulator.key(Emulator.FIRE);
		assertEquals(25, MarketScreen.mode2);
		// news.csv is not served yet: the page asks to try again
		Emulator.waitFor("the failed load", () -> Emulator.flag("dataRequested2", 0));
		assertFalse(Emulator.flag("dataLoaded", 0));
		assertTrue(Emulator.pixels(Emulator.MESSAGE_BOX, 35, 200) > 0);

		Emulator.feedFrom("news.csv");
		// Once news.csv is served, LSK asks again, and the message box is gone when the list
		// arrives.
		Emulator.key(Emulator.LSK);
		Emulator.waitFor("the news", () -> Emulator.flag("dataLoaded", 0));
		assertArrayEquals(new String[] {"Index gains 150 pts", "Banks lead the rally"}, section("marketSections", 0).items);
		assertEquals(0, Emulator.pixels(Emulator.MESSAGE_BOX, 35, 200));
		// DOWN and FIRE open the second headline's story.
		Emulator.key(Emulator.DOWN);
		Emulator.key(Emulator.FIRE);
		assertEquals(30, MarketScreen.mode2);
		assertEquals(1, Emulator.getInt("cursorIndex"));
		// Two RSKs return to the category list; four DOWNs reach the fifth category, whose list is
		// marketSections[4].
		Emulator.keys(Emulator.RSK, 2);
		assertEquals(11, MarketScreen.mode2);
		Emulator.keys(Emulator.DOWN, 4);
		Emulator.key(Emulator.FIRE);
		assertEquals(29, MarketScreen.mode2);
		assertEquals("Company C in demand", section("marketSections", 4).items[1]);
	}

	@Test
	public void j09MarketStatsListsForBothExchangesWithPaging() {
		Emulator.home();
		Emulator.option("Market Stats");
		Emulator.key(Emulator.DOWN);
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor("the Top Gainers list", () -> MarketScreen.mode2 == 18 && ((Boolean) Emulator.get("detailOpen")).booleanValue());
		Vector[][] sets = (Vector[][]) Emulator.get("dataSets");
		// The table shown is the same Vector parsed for the first exchange's first tab, not a
		// copy.
		assertSame(sets[0][0], Emulator.get("tabRows"));
		assertEquals("Company A", ((String[]) sets[0][0].elementAt(0))[0]);
		Emulator.key(Emulator.DOWN);
		Emulator.key(Emulator.DOWN);
		assertEquals(1, Emulator.getInt("cachedCount"));
		Emulator.key(Emulator.RSK);
		assertFalse(((Boolean) Emulator.get("detailOpen")).booleanValue());

		// RIGHT switches to the second exchange; its fifth tab holds values already shortened with
		// Crs.
		Emulator.key(Emulator.RIGHT);
		assertEquals(1, Emulator.getInt("detailIndex"));
		Emulator.keys(Emulator.DOWN, 4);
		Emulator.key(Emulator.FIRE);
		assertSame(sets[1][4], Emulator.get("tabRows"));
		assertEquals("98.76 Crs", ((String[]) sets[1][4].elementAt(0))[3]);
	}

	@Test
	public void j10IndexListsAfterUpAndOneIndexDetail() {
		Emulator.home();
		Emulator.option("Index");
		// Index lists load only on UP, so before it the first list is still null.
		assertNull(((Vector[]) Emulator.get("detailLists"))[0]);
		Emulator.key(Emulator.UP);
		Emulator.waitFor("the indices", () -> Emulator.flag("dataLoaded", 1));
		Vector[] lists = (Vector[]) Emulator.get("detailLists");
		assertEquals("Nifty", ((String[]) lists[0].elementAt(1))[0]);
		Emulator.keys(Emulator.DOWN, 2);
		Emulator.key(Emulator.FIRE);
		assertTrue(((Boolean) Emulator.get("detailOpen")).booleanValue());
		assertEquals(1, Emulator.getInt("cursorIndex"));
		Emulator.key(Emulator.RSK);
		// RIGHT switches to the second list, and the row opened is taken from it at the same
		// cursor.
		Emulator.key(Emulator.RIGHT);
		Emulator.key(Emulator.FIRE);
		assertEquals(1, Emulator.getInt("detailIndex"));
		assertEquals("Global One", ((String[]) lists[1].elementAt(Emulator.getInt("cursorIndex")))[0]);
	}

	@Test
	public void j11OutlookQuoteStockViewsAndMarketViews() {
		Emulator.home();
		Emulator.option("Outlook");
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor("the expert quote", () -> MarketScreen.mode2 == 35);
		// The Outlook quote keeps its date as the key and its text as the item.
		assertEquals("12 Mar 2008", section("accountSections", 0).keys[0]);
		assertEquals("Stay with quality", section("accountSections", 0).items[0]);
		Emulator.key(Emulator.RSK);
		Emulator.key(Emulator.DOWN);
		Emulator.key(Emulator.FIRE);
		assertEquals(36, MarketScreen.mode2);
		Emulator.key(Emulator.DOWN);
		Emulator.key(Emulator.FIRE);
		assertEquals(39, MarketScreen.mode2);
		assertEquals("Fair value near 1650.", section("accountSections", 1).texts[Emulator.getInt("cursorIndex")]);
		Emulator.keys(Emulator.RSK, 2);
		Emulator.key(Emulator.DOWN);
		Emulator.key(Emulator.FIRE);
		Emulator.key(Emulator.FIRE);
		assertEquals(40, MarketScreen.mode2);
		assertEquals("Range-bound week", section("accountSections", 2).items[0]);
	}

	static void parse(String data, int table) {
		Emulator.call("handleResponse", new Class[] {String.class, int.class}, data, Integer.valueOf(table));
	}

	@Test
	public void parsersCloseSectionsAtMarkersAndDropRowsOfTheWrongWidth() {
		// Table 1: the two five-cell rows fill the first list, while the four-cell row gives the
		// second list nothing, leaving it null.
		parse("~LI\nA|1|2|3|4\nB|1|2|3|4\n~SI\nC|1|2|3\n~GI", 1);
		Vector[] lists = (Vector[]) Emulator.get("detailLists");
		assertEquals(2, lists[0].size());
		assertNull(lists[1]);

		// a missing marker hides every later one: the Stock News section keeps its earlier list
		ItemList stockNews = section("marketSections", 1);
		parse("One|Story one.\n~MN\nTwo|Story two.\n~BN\nThree|Story three.\n~ON\n", 0);
		assertEquals("One", section("marketSections", 0).items[0]);
		assertSame(stockNews, section("marketSections", 1));

		// only the last cell of a line is trimmed, and an empty one is dropped
		parse("Company A|1|2|3 \n", 5);
		assertEquals("3", ((String[]) ((Vector) Emulator.get("tickerFetchRows")).elementAt(0))[3]);
		parse("Company A | 1|2|3|\n", 5);
		assertEquals(" 1", ((String[]) ((Vector) Emulator.get("tickerFetchRows")).elementAt(0))[1]);

		// 123456789.00 / 10,000,000 = 12.3456789, cut to 12.34 with Crs rather than rounded to
		// 12.35; the seven-digit value comes back unchanged.
		assertEquals("12.34 Crs", Emulator.call("formatCode", new Class[] {String.class}, "123456789.00"));
		assertEquals("1234567.00", Emulator.call("formatCode", new Class[] {String.class}, "1234567.00"));
	}

	@Test
	public void itemListsTakePairsOrTriplesAndCutLongTitles() {
		Vector cells = new Vector();
		String[] data = {"a", "Short title", "body", "b", "A title much longer than twenty-two", "body two"};
		for (int i = 0; i < data.length; i++) {
			cells.addElement(data[i]);
		}
		// As triples from cell 0, six cells give two (key, item, text) groups with titles kept
		// whole.
		ItemList triples = new ItemList(cells, 6, 0, true);
		assertArrayEquals(new String[] {"a", "b"}, triples.keys);
		assertEquals("A title much longer than twenty-two", triples.items[1]);
		// As pairs from cell 2, four cells give (body, b) and (long title, body two), and a pair
		// title is cut to its first 14 characters.
		ItemList pairs = new ItemList(cells, 4, 2, false);
		assertArrayEquals(new String[] {"body", "A title much l"}, pairs.items);
		assertArrayEquals(new String[] {"b", "body two"}, pairs.texts);
		// Three cells cannot form pairs, so the list is not ready and has no items; four cells
		// likewise give no triple keys.
		ItemList odd = new ItemList(cells, 3, 0, false);
		assertFalse(odd.ready);
		assertNull(odd.items);
		assertNull(new ItemList(cells, 4, 0, true).keys);
	}

	@Test
	public void textPagerWrapsAtSpacesAndScrollsToTheLastLine() {
		TextRenderer.setStyle(TextRenderer.plainStyle);
		// An 80-pixel-wide pager drawing into an off-screen image; each wrapped line must stay
		// under 80 - 15 = 65 px.
		TextPager pager = new TextPager(80, 100, 5, 0, 20, Image.createImage(80, 20).getGraphics(), 10);
		pager.setText("one two three four five six seven eight");
		Vector lines = (Vector) Emulator.field(pager, "lines");
		assertTrue(lines.size() > 2);
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			assertTrue(line, TextRenderer.getWidth(line.trim()) < 80 - 15);
			assertFalse(line, i > 0 && line.startsWith(" "));
		}
		// Ten steps down stop at lines.size() - 2 however many are pressed, and ten steps up stop
		// at 0.
		for (int i = 0; i < 10; i++) {
			pager.scrollDown();
		}
		assertEquals(lines.size() - 2, ((Integer) Emulator.field(pager, "pageIndex")).intValue());
		for (int i = 0; i < 10; i++) {
			pager.scrollUp();
		}
		assertEquals(0, ((Integer) Emulator.field(pager, "pageIndex")).intValue());
		// setText replaces the earlier lines rather than adding to them.
		pager.setText("one");
		assertEquals(1, pager.getLineCount());
	}
}

/*
 * Drives the app in an emulator against canned feed files and walks one ordered session: quote
 * search, then adding, refreshing, timing and deleting ticker stocks, then adding, viewing and
 * deleting watchlist stocks. NAME_ASCENDING order matters because each test starts on the screen,
 * the stored lists and the feed prices that the previous test left. start() registers the replies
 * and launches the app once. prices() rewrites the exchange price feeds so later tests can see new
 * values. The u-tests call the reply parser, encodeSpaces and ChartData storage directly.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.TimerTask;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J12-J20: quote search, ticker, watchlist, one flow in order; and the search parser, encodeSpaces, ChartData. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TickerWatchlistTest {
	/**
	 * Both names match the keyword "Company A", so one search lists the pair in this order.
	 */
	static final String INDUSTRIES = "Company A Industries", CAPITAL = "Company A Capital";

	@BeforeClass
	public static void start() throws Exception {
		Emulator.serveFeeds();
		Emulator.feedFrom("indexnews_ad.csv");
		// A name-list reply is a "List" header line followed by one company name per line.
		Emulator.feed("livewire_companylist.php?keyword=Company A", "List\n" + INDUSTRIES + "\n" + CAPITAL + "\n");
		// A list with only its header yields zero names, which t01 checks.
		Emulator.feed("livewire_companylist.php?keyword=Nothing", "List\n");
		// A quote reply is a "Quote" header, two price rows name|price|change|volume, then news
		// lines date|headline|text.
		Emulator.feed("companylist.php?keyword=" + INDUSTRIES, "Quote\n" + INDUSTRIES + "|2450.50|12.30|123456789\n"
				+ INDUSTRIES + "|2451.00|-1.20|23456789\n12-Mar-08|Company A to raise funds|A bond issue.\n"
				+ "13-Mar-08|Company A wins order|A large order.\n");
		Emulator.feed("companylist.php?keyword=" + CAPITAL, "Quote\n" + CAPITAL + "|0|0|0\n" + CAPITAL + "|300.00|2.00|1000\n");
		// The '&' in this keyword is served through the handler below, not by plain file lookup.
		Emulator.feed("livewire_companylist.php?keyword=Larsen & Toubro", "List\nLarsen & Toubro Ltd\n");
		// the search server reads the keyword up to the next '&', as a web server splits a query
		Emulator.server.createContext("/mom/livewire_companylist.php", exchange -> {
			// The raw query is split before decoding, so a keyword keeps its '&' only when the app
			// sends it as %26: "keyword=Larsen%20%26%20Toubro" decodes to "keyword=Larsen &
			// Toubro" and matches the feed above, while a bare '&' would cut it to "keyword=Larsen
			// ".
			String keyword = URLDecoder.decode(exchange.getRequestURI().getRawQuery().split("&")[0], "UTF-8");
			// lookUp keeps only the last path segment, so the "/mom" prefix drops out and the file
			// name becomes "livewire_companylist.php?" plus the decoded query.
			File file = FeedServer.lookUp(Emulator.feeds.getCanonicalFile(), "/livewire_companylist.php", keyword);
			byte[] body = file == null ? new byte[0] : Files.readAllBytes(file.toPath());
			exchange.sendResponseHeaders(file == null ? 404 : 200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		// Seeds prices that match the quote rows before the app first fetches them.
		prices("2450.50", "2451.00");
		Emulator.startApp("memory");
	}

	/**
	 * Writes three feeds: BSE for INDUSTRIES alone, and NSE for both names or INDUSTRIES alone,
	 * since the app's request names whichever stocks are on each exchange list. Each row is
	 * name|price|change|count.
	 */
	static void prices(String bse, String nse) throws Exception {
		Emulator.feed("livewire_listof_comp.php?scex=B&comp=" + INDUSTRIES, INDUSTRIES + "|" + bse + "|12.30|1\n");
		Emulator.feed("livewire_listof_comp.php?scex=N&comp=" + INDUSTRIES + "," + CAPITAL,
				INDUSTRIES + "|" + nse + "|-1.20|1\n" + CAPITAL + "|300.00|2.00|1\n");
		Emulator.feed("livewire_listof_comp.php?scex=N&comp=" + INDUSTRIES, INDUSTRIES + "|" + nse + "|-1.20|1\n");
	}

	/** Types a keyword into the search form, searches and waits for the reply. */
	static void searchNames(String keyword) {
		// The caller must already have opened the search form.
		assertTrue(Emulator.current() instanceof SearchForm);
		Emulator.type(keyword);
		Emulator.button("SOFT2");
		Emulator.waitFor("the names", () -> Emulator.flag("dataLoaded", 4));
	}

	/** Searches a keyword; then picks the n-th name of the result list. */
	static void search(String keyword, int pick) {
		searchNames(keyword);
		// DOWN is pressed pick times, so pick 0 takes the first name.
		Emulator.keys(Emulator.DOWN, pick);
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor("the quote", () -> Emulator.flag("dataLoaded", 4));
	}

	static Vector quotes() {
		return (Vector) Emulator.get("quoteList");
	}

	static String ticker() {
		return (String) Emulator.get("tickerText");
	}

	@Test
	public void t01_j12SearchShowsNamesThenTheQuoteAndItsNews() {
		Emulator.home();
		Emulator.option("StockQuotes");
		// UP then SOFT2 with nothing typed must leave the search form open.
		Emulator.key(Emulator.UP);
		Emulator.button("SOFT2");
		assertTrue("an empty keyword keeps the form", Emulator.current() instanceof SearchForm);
		searchNames("Nothing");
		assertEquals(0, ((String[]) Emulator.get("companyNames")).length);
		// FIRE on an empty list does nothing visible; Back returns to mode 15.
		Emulator.key(Emulator.FIRE);
		Emulator.key(Emulator.RSK);
		assertEquals(15, MarketScreen.mode2);

		Emulator.key(Emulator.FIRE);
		searchNames("Larsen & Toubro");
		assertArrayEquals(new String[] {"Larsen & Toubro Ltd"}, (String[]) Emulator.get("companyNames"));
		Emulator.key(Emulator.RSK);
		assertEquals(15, MarketScreen.mode2);

		Emulator.key(Emulator.FIRE);
		searchNames("Company A");
		// A non-empty name list moves the screen to mode 22.
		assertEquals(22, MarketScreen.mode2);
		assertArrayEquals(new String[] {INDUSTRIES, CAPITAL}, (String[]) Emulator.get("companyNames"));
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor("the quote", () -> Emulator.flag("dataLoaded", 4));
		assertEquals(INDUSTRIES, Emulator.screen().companyName);
		// Volume 123456789 shows as "12.34 Crs": 123456789 / 10,000,000 = 12.3456789, cut to two
		// decimals rather than rounded to 12.35.
		assertEquals("12.34 Crs", ((String[]) ((Vector) Emulator.get("quoteRows")).elementAt(0))[3]);
		assertEquals("-1.20", ((String[]) ((Vector) Emulator.get("quoteRows")).elementAt(1))[2]);
		// DOWN then FIRE opens the second news item, whose body text sits at the cursor slot.
		Emulator.key(Emulator.DOWN);
		Emulator.key(Emulator.FIRE);
		assertEquals(43, MarketScreen.mode2);
		assertEquals("A large order.", ((ItemList) Emulator.get("activeView")).texts[Emulator.getInt("cursorSlot")]);
		Emulator.key(Emulator.RSK);
		assertEquals(22, MarketScreen.mode2);
	}

	@Test
	public void t02_j14AddToTickerFromTheQuoteAndFromTheTickerMenu() {
		// After the first add from the quote screen, the ticker list holds 2 entries and the
		// ticker line shows the BSE row.
		Emulator.key(Emulator.LSK);
		assertEquals("Stock Added", Emulator.message());
		assertEquals(2, quotes().size());
		assertTrue(ticker(), ticker().indexOf(INDUSTRIES + " ( 'BSE' , 2450.50 , 12.30 )") >= 0);
		Emulator.messageGone();
		Emulator.key(Emulator.LSK);
		// A repeated add is refused and the size stays 2.
		assertEquals("Stock Already Added", Emulator.message());
		assertEquals(2, quotes().size());
		// A fresh ChartData reads the same 2 entries back from storage, so the add was persisted.
		assertEquals(2, new ChartData().getQuotes().size());

		Emulator.home();
		Emulator.option("Ticker");
		Emulator.key(Emulator.FIRE);
		// Pick 1 selects the second name, CAPITAL.
		search("Company A", 1);
		Emulator.key(Emulator.LSK);
		assertEquals("Stock Added", Emulator.message());
		// The third entry is the pair name and "NSE".
		assertArrayEquals(new String[] {CAPITAL, "NSE"}, (String[]) quotes().elementAt(2));
		Emulator.messageGone();
		Emulator.keys(Emulator.RSK, 2);
		assertEquals(16, MarketScreen.mode2);
	}

	@Test
	public void t03_j16RefreshTickerData() throws Exception {
		// New prices; the wait below is needed because the refresh runs in the background.
		prices("2500.00", "2501.00");
		Emulator.keys(Emulator.DOWN, 2);
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor("the new prices", () -> ticker().indexOf("2501.00") >= 0);
		assertTrue(ticker(), ticker().indexOf(INDUSTRIES + " ( 'BSE' , 2500.00 , 12.30 )") >= 0);
		assertTrue(ticker(), ticker().indexOf(CAPITAL + " ( 'NSE' , 300.00 , 2.00 )") >= 0);
	}

	@Test
	public void t04_j17TickerFrequencyIsSetAndKept() {
		// Waits until the previous test's fetch has ended before sending keys.
		Emulator.waitFor("the refresh to end", () -> !((Boolean) Emulator.get("fetchRunning")).booleanValue());
		Emulator.messageGone();
		Emulator.key(Emulator.DOWN);
		Emulator.key(Emulator.FIRE);
		assertEquals(23, MarketScreen.mode2);
		Emulator.key(Emulator.DOWN);
		Emulator.key(Emulator.FIRE);
		assertEquals("Frequency Set", Emulator.message());
		// The second frequency option stores 300000 ms, five minutes.
		assertEquals(300000L, ((Long) Emulator.get("refreshDelay")).longValue());
		Emulator.messageGone();
		Emulator.key(Emulator.RSK);
		assertEquals(16, MarketScreen.mode2);
		// A fresh ChartData proves that both the three ticker entries and the delay were stored.
		ChartData stored = new ChartData();
		assertEquals(3, stored.getQuotes().size());
		assertEquals(300000L, stored.delay);
		assertTrue(Emulator.get("fetchTask") != null);
	}

	@Test
	public void t05_j13TheTimersRunRefreshesTheTickerLine() throws Exception {
		prices("2600.00", "2601.00");
		// what the timer runs after the chosen period
		((TimerTask) Emulator.get("fetchTask")).run();
		assertTrue(ticker(), ticker().indexOf(INDUSTRIES + " ( 'BSE' , 2600.00 , 12.30 )") >= 0);
		assertTrue(ticker(), ticker().indexOf(INDUSTRIES + " ( 'NSE' , 2601.00 , -1.20 )") >= 0);
		// the ticker band shows green rising and red falling items
		assertTrue(Emulator.pixels(0x00ff00, 20, 34) > 0);

		// a BSE reply without whole rows leaves the NSE pass its own fetch
		prices("2700.00", "2701.00");
		// A BSE row with only name and price, no change or count.
		Emulator.feed("livewire_listof_comp.php?scex=B&comp=" + INDUSTRIES, INDUSTRIES + "|2700.00\n");
		((TimerTask) Emulator.get("fetchTask")).run();
		assertTrue(ticker(), ticker().indexOf(INDUSTRIES + " ( 'NSE' , 2701.00 , -1.20 )") >= 0);
		// Restores 2600/2601, which t08 expects in the watchlist rows.
		prices("2600.00", "2601.00");
	}

	@Test
	public void t06_j15DeleteTickerStocksAfterConfirming() {
		Emulator.home();
		Emulator.option("Ticker");
		Emulator.key(Emulator.DOWN);
		Emulator.key(Emulator.FIRE);
		assertEquals(41, MarketScreen.mode2);
		Emulator.key(Emulator.LSK);
		// LSK asks for confirmation (mode 60); RSK cancels back to 41 and keeps all 3 entries.
		assertEquals(60, MarketScreen.mode2);
		Emulator.key(Emulator.RSK);
		assertEquals(41, MarketScreen.mode2);
		assertEquals(3, quotes().size());
		// The second LSK confirms; the first entry goes and an NSE entry moves to the front, which
		// is then persisted.
		Emulator.key(Emulator.LSK);
		Emulator.key(Emulator.LSK);
		assertEquals("Stock Deleted", Emulator.message());
		assertEquals(2, quotes().size());
		assertEquals("NSE", ((String[]) quotes().elementAt(0))[1]);
		Emulator.messageGone();
		Emulator.key(Emulator.RSK);
		assertEquals(2, new ChartData().getQuotes().size());
	}

	@Test
	public void t07_j19AddToWatchlist() {
		Emulator.home();
		Emulator.option("Watchlist");
		Emulator.key(Emulator.DOWN);
		Emulator.key(Emulator.FIRE);
		// Pick 0 takes INDUSTRIES.
		search("Company A", 0);
		assertEquals(58, MarketScreen.mode2);
		Emulator.key(Emulator.LSK);
		assertEquals("Stock Added", Emulator.message());
		// Adding one stock puts its name on both the static BSE and NSE comma lists.
		assertEquals(INDUSTRIES, ChartData.bseList);
		assertEquals(INDUSTRIES, ChartData.nseList);
		Emulator.messageGone();
		Emulator.key(Emulator.LSK);
		assertEquals("Stock Already Added", Emulator.message());
		// The duplicate add is refused, so storage still holds 2 entries.
		assertEquals(2, new ChartData().getWatchList().size());
		Emulator.messageGone();
		Emulator.keys(Emulator.RSK, 2);
		assertEquals(66, MarketScreen.mode2);
	}

	@Test
	public void t08_j18ViewWatchlistPricesAndAWatchedStock() {
		Emulator.key(Emulator.UP);
		Emulator.key(Emulator.FIRE);
		assertEquals(56, MarketScreen.mode2);
		Emulator.waitFor("the prices", () -> ((Boolean) Emulator.get("watchlistLoaded")).booleanValue());
		Vector rows = (Vector) Emulator.get("companyList");
		// Rows are tagged <B> and <N> and carry the prices from the last prices() call.
		assertArrayEquals(new String[] {INDUSTRIES + "<B>", "2600.00", "12.30", "1"}, (String[]) rows.elementAt(0));
		assertArrayEquals(new String[] {INDUSTRIES + "<N>", "2601.00", "-1.20", "1"}, (String[]) rows.elementAt(1));
		Emulator.key(Emulator.DOWN);
		Emulator.key(Emulator.FIRE);
		assertEquals(57, MarketScreen.mode2);
		Emulator.waitFor("the quote", () -> Emulator.flag("dataLoaded", 4));
		assertEquals(INDUSTRIES, Emulator.screen().companyName);
		Emulator.key(Emulator.FIRE);
		assertEquals(43, MarketScreen.mode2);
		// Three Backs climb from the news item to the watchlist menu.
		Emulator.keys(Emulator.RSK, 3);
		assertEquals(66, MarketScreen.mode2);

		// a name list after a quote is read as a list: one Back leaves it
		Emulator.key(Emulator.DOWN);
		Emulator.key(Emulator.FIRE);
		searchNames("Company A");
		Emulator.key(Emulator.RSK);
		assertEquals(66, MarketScreen.mode2);
		// UP resets the cursor so t09's two DOWNs land on the delete item.
		Emulator.key(Emulator.UP);
	}

	@Test
	public void t09_j20DeleteWatchlistStocksAfterConfirming() {
		// Deletes the first watchlist entry, the BSE one, after confirming.
		Emulator.keys(Emulator.DOWN, 2);
		Emulator.key(Emulator.FIRE);
		assertEquals(67, MarketScreen.mode2);
		Emulator.key(Emulator.LSK);
		Emulator.key(Emulator.LSK);
		assertEquals("Stock Deleted", Emulator.message());
		Vector stored = new ChartData().getWatchList();
		assertEquals(1, stored.size());
		assertArrayEquals(new String[] {INDUSTRIES, "<N>"}, (String[]) stored.elementAt(0));
		// With no <B> entry left, the BSE list becomes empty.
		assertEquals("", ChartData.bseList);
	}

	@Test
	public void u1_searchRepliesAreNameListsOrQuotes() {
		// Calls the reply parser directly with the same code, 4, that the flag waits above use.
		Emulator.call("handleResponse", new Class[] {String.class, int.class}, "List\nOne\nTwo\n", Integer.valueOf(4));
		assertArrayEquals(new String[] {"One", "Two"}, (String[]) Emulator.get("companyNames"));
		Emulator.screen().showingNames = false;
		// Row 1, field 1 is "4"; the triple d|h|s gives one list item, the headline "h".
		Emulator.call("handleResponse", new Class[] {String.class, int.class}, "Quote\nX|1|2|3\nX|4|5|6\nd|h|s\n", Integer.valueOf(4));
		assertEquals("X", Emulator.screen().companyName);
		assertEquals("4", ((String[]) ((Vector) Emulator.get("quoteRows")).elementAt(1))[1]);
		assertArrayEquals(new String[] {"h"}, ((ItemList) Emulator.get("activeView")).items);
		// A news line with only two fields leaves the item list null.
		Emulator.call("handleResponse", new Class[] {String.class, int.class}, "Quote\nX|1|2|3\nX|4|5|6\nd|h\n", Integer.valueOf(4));
		assertNull("news that are no triples", ((ItemList) Emulator.get("activeView")).items);

		// Each space becomes %20 and nothing else in the URL changes.
		assertEquals("http://x/a.php?keyword=Company%20A%20Ltd",
				Emulator.call("encodeSpaces", new Class[] {String.class}, "http://x/a.php?keyword=Company A Ltd"));
	}

	@Test
	public void u2_chartDataReadsBackWhatItStores() throws Exception {
		ChartData data = new ChartData();
		Vector watch = new Vector();
		watch.addElement(new String[] {"Alpha", "<B>"});
		watch.addElement(new String[] {"Beta", "<N>"});
		watch.addElement(new String[] {"Gamma", "<B>"});
		// storeWatchList splits names by tag into comma-joined lists in order: "Alpha,Gamma" for
		// <B>, "Beta" for <N>.
		data.storeWatchList(watch);
		assertEquals("Alpha,Gamma", ChartData.bseList);
		assertEquals("Beta", ChartData.nseList);
		// The delay is set before storeQuotes and read back later, so it is saved along with the
		// quotes.
		data.delay = 60000L;
		data.storeQuotes(new Vector());
		data.saveLogin("user", "secret");
		// Length 3 with four bytes: the read-back below is {1,2,3}, so only the first 3 bytes are
		// kept.
		data.saveImage("http://x/logo.png", 3, new byte[] {1, 2, 3, 4});

		ChartData again = new ChartData();
		assertEquals(3, again.getWatchList().size());
		assertEquals(0, again.getQuotes().size());
		assertEquals(60000L, again.delay);
		again.loadCredentials();
		assertEquals("secret", again.password);
		again.loadImage();
		assertArrayEquals(new byte[] {1, 2, 3}, again.imageData);
		// A null URL and empty login clear the stored values to an empty URL, empty image data and
		// an empty user id.
		again.saveImage(null, 0, null);
		again.saveLogin("", "");
		ChartData cleared = new ChartData();
		cleared.loadImage();
		cleared.loadCredentials();
		assertEquals("", ChartData.imageUrl);
		assertEquals(0, cleared.imageData.length);
		assertEquals("", cleared.userId);
		// Both instances share one store object, and clearing leaves its records in place.
		assertSame(again.store, cleared.store);
		assertFalse(again.store.getNumRecords() == 0);
	}
}

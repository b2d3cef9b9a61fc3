/*
 * Tests the portfolio login, the summary and section tables and the holding detail by pressing
 * keys on the running MIDlet against replies served per query string, then feeds the section
 * parser directly. The class start registers replies for request types 1, 2, 5, 6, 7 and 8 under
 * one set of credentials, an empty reply for a wrong password and a quote list for one company.
 * Tests run in name order on one app: j21 ends logged out, so j22 logs in again, and j23 starts on
 * the table j22 left.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J21-J23: login, summary and section tables, holding details; and the section parser and column pages. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PortfolioTest {
	// the '#' must reach the server inside the password, not end the URL
	static final String TYPE = "mobile_portfolio_cons.php?userid=user&password=pa#ss&type=";
	/**
	 * The cells after a holding's name and code; the two Company B Tech lots replace its quantity
	 * 100 with 10 and 20 so that the lots can be told apart.
	 */
	static final String DETAIL = "|100|2300.00|230000.00|01-Jan-08|2450.50|5040000|2438.20|2460.00|2420.00|3200.00|1800.00"
			+ "|1230.00|0.50|15050.00|6.54|245050.00|x\n";

	@BeforeClass
	public static void start() throws Exception {
		Emulator.serveFeeds();
		Emulator.feedFrom("indexnews_ad.csv");
		Emulator.feed("mobile_portfolio_cons.php?userid=user&password=wrong&type=1", "");
		Emulator.feed(TYPE + "1", "Total|140000.00|1250.50|149500.00|150000.00\nStocks|95000.00|1000.00|99500.00|100000.00\n"
				+ "Mutual Funds|38000.00|200.50|39500.00|40000.00\nULIP|7500.00|50.00|7900.00|8000.00\n"
				+ "Bullion|1400.00|0.00|1480.00|1500.00\nOther Assets|500.00|0.00|500.00|500.00\nBorrowings|0.00|0.00|0.00|0.00\n");
		Emulator.feed(TYPE + "2", "Company A Industries|CAI|N|2.10|2450.50|246.00\nCompany B Tech|CBT|Y|-1.25|1600.00|-52.00\n"
				+ "MAHINDRA MOTOR|MM|N|1.00|500.00|10.00\n");
		Emulator.feed(TYPE + "5", "Gold|10|1000.00|10000.00|01-Jan-08|1100.00|1090.00|0.92|1000.00|11000.00\n"
				+ "Silver|5|200.00|1000.00|01-Feb-08|210.00|205.00|2.44|50.00|1050.00\n");
		Emulator.feed(TYPE + "6", "Flat|1|2500000.00|3000000.00\nWAREHOUSE UNIT|1|500000.00|700000.00\n");
		Emulator.feed(TYPE + "7", "Home Loan|1|1500000.00\nCar Loan|1|300000.00\n");
		Emulator.feed(TYPE + "8&sc_id=CAI", "Company A Industries|CAI" + DETAIL);
		Emulator.feed(TYPE + "8&sc_id=CBT", "Company B Tech|CBT" + DETAIL.replace("|100|", "|10|") + "Company B Tech|CBT"
				+ DETAIL.replace("|100|", "|20|"));
		Emulator.feed("companylist.php?keyword=Company B Tech", "Quote\nCompany B Tech|1600.00|-5.20|345678\n"
				+ "Company B Tech|1601.00|-5.00|245678\n");
		Emulator.startApp("memory");
	}

	/**
	 * Opens the login form with UP from the Portfolio entry, types both fields and submits with
	 * the second soft key.
	 */
	static void login(String user, String password) {
		Emulator.key(Emulator.UP);
		assertTrue(Emulator.current() instanceof Settings);
		Emulator.type(user, password);
		Emulator.button("SOFT2");
	}

	/**
	 * Reads a row Vector the screen holds; each row is a String array of cells.
	 */
	static Vector rows(String name) {
		return (Vector) Emulator.get(name);
	}

	@Test
	public void j21LoginWarnsRejectsRemembersAndLogsOut() {
		Emulator.home();
		Emulator.option("Portfolio");
		// An empty password is caught before any request and shown as an Alert.
		login("user", "");
		assertTrue(Emulator.current() instanceof Alert);
		Emulator.button("SOFT2");
		assertTrue(Emulator.current() instanceof Settings);
		Emulator.type("user", "wrong");
		Emulator.button("SOFT2");
		// The empty reply for the wrong password gives the refusal message and leaves mode2 at 13,
		// where UP opens the login again.
		Emulator.waitFor("the refusal", () -> "Invalid UserName/Password".equals(Emulator.message()));
		assertEquals(13, MarketScreen.mode2);
		assertFalse(Settings.loggedIn);

		Emulator.messageGone();
		login("user", "pa#ss");
		Emulator.waitFor("the summary", () -> MarketScreen.mode2 == 44 && Emulator.flag("dataReady", 0));
		assertEquals("xxxxx", Emulator.screen().currentSymbol);
		ChartData stored = new ChartData();
		// A new ChartData reads what was stored, showing the credentials were written with the '#'
		// intact.
		stored.loadCredentials();
		assertEquals("user", stored.userId);
		assertEquals("pa#ss", stored.password);

		Emulator.key(Emulator.RSK);
		assertEquals(13, MarketScreen.mode2);
		Emulator.option("Exit");
		assertEquals(63, MarketScreen.mode2);
		Emulator.key(Emulator.RSK);
		Emulator.option("Logout");
		// Logout clears the name on screen and in the store, and the Options list built afterwards
		// has no Logout entry.
		assertEquals("", Emulator.screen().userName);
		stored.loadCredentials();
		assertEquals("", stored.userId);
		Emulator.key(Emulator.LSK);
		assertFalse(Arrays.asList((String[]) Emulator.get("columnCache")).contains("Logout"));
		Emulator.key(Emulator.RSK);
	}

	@Test
	public void j22SummaryAndTheSixSectionTables() {
		login("user", "pa#ss");
		Emulator.waitFor("the summary", () -> MarketScreen.mode2 == 44 && Emulator.flag("dataReady", 0));
		// One row per line of the type 1 reply, Total included: 7.
		assertEquals(7, rows("portfolioRows").size());
		Emulator.key(Emulator.FIRE);
		assertEquals(45, MarketScreen.mode2);
		Emulator.waitFor("the stocks", () -> Emulator.flag("dataReady", 1));
		// Row 1 is the second line of the type 2 reply.
		assertEquals("Company B Tech", ((String[]) rows("stockRows").elementAt(1))[0]);
		// a name wider than half the screen but under 15 characters is cut, and the rows below are drawn
		assertTrue(Emulator.pixels(0xffffff, 207, 220) > 0);
		// RIGHT and LEFT move between the column pages of the stocks table.
		Emulator.key(Emulator.RIGHT);
		assertEquals(1, Emulator.getInt("columnPage"));
		Emulator.key(Emulator.LEFT);
		assertEquals(0, Emulator.getInt("columnPage"));
		Emulator.key(Emulator.RSK);
		assertEquals(44, MarketScreen.mode2);

		// From Stocks, three rows down is Bullion, the type 5 reply.
		Emulator.keys(Emulator.DOWN, 3);
		Emulator.key(Emulator.FIRE);
		assertEquals(48, MarketScreen.mode2);
		Emulator.waitFor("the bullion", () -> Emulator.flag("dataReady", 4));
		assertEquals("Silver", ((String[]) rows("bullionList").elementAt(1))[0]);
		Emulator.key(Emulator.RSK);
		Emulator.key(Emulator.DOWN);
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor("the other assets", () -> Emulator.flag("dataReady", 5));
		assertEquals(49, MarketScreen.mode2);
		assertEquals("WAREHOUSE UNIT", ((String[]) rows("assetList").elementAt(1))[0]);
		assertTrue(Emulator.pixels(0xffffff, 207, 220) > 0);
		Emulator.key(Emulator.RSK);
		Emulator.key(Emulator.DOWN);
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor("the borrowings", () -> Emulator.flag("dataReady", 6));
		// Column 2 of the second borrowing is its amount, from the Car Loan line.
		assertEquals("300000.00", ((String[]) rows("borrowingList").elementAt(1))[2]);
		Emulator.key(Emulator.RSK);
	}

	@Test
	public void j23HoldingDetailLotsAndTheCompanysQuote() {
		// Five rows up from Borrowings returns to Stocks.
		Emulator.keys(Emulator.UP, 5);
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor("the stocks", () -> MarketScreen.mode2 == 45 && Emulator.flag("dataReady", 1));
		// Company A Industries has one lot, so FIRE opens its detail (mode 51) at once.
		Emulator.key(Emulator.FIRE);
		assertEquals(51, MarketScreen.mode2);
		Emulator.waitFor("the detail", () -> Emulator.flag("dataReady", 7));
		assertEquals("Company A Industries", Emulator.screen().companyName);
		Emulator.key(Emulator.RSK);
		assertEquals(45, MarketScreen.mode2);

		Emulator.key(Emulator.DOWN);
		// The Company B Tech reply holds two lots, so FIRE first lists them (mode 68); picking the
		// second shows quantity 20.
		Emulator.key(Emulator.FIRE);
		assertEquals(68, MarketScreen.mode2);
		Emulator.waitFor("the lots", () -> Emulator.flag("dataReady", 7));
		assertEquals(2, rows("stockDetailRows").size());
		Emulator.key(Emulator.DOWN);
		Emulator.key(Emulator.FIRE);
		assertEquals(51, MarketScreen.mode2);
		Emulator.settle();
		assertEquals("the second lot", "20", ((String[]) Emulator.get("currentRow"))[2]);

		// LSK on the detail fetches the company's quote list by name; the -5.00 is the change in
		// its second line.
		Emulator.key(Emulator.LSK);
		assertEquals(61, MarketScreen.mode2);
		Emulator.waitFor("the quote", () -> Emulator.flag("dataLoaded", 4));
		assertEquals("-5.00", ((String[]) rows("quoteRows").elementAt(1))[2]);
		// A second LSK adds the company to quoteList, where it is stored with NSE.
		Emulator.key(Emulator.LSK);
		assertEquals("Stock Added", Emulator.message());
		assertArrayEquals(new String[] {"Company B Tech", "NSE"}, (String[]) rows("quoteList").elementAt(1));
		Emulator.messageGone();
		// Two RSKs step back through the detail to the lots list.
		Emulator.key(Emulator.RSK);
		assertEquals(51, MarketScreen.mode2);
		Emulator.key(Emulator.RSK);
		assertEquals(68, MarketScreen.mode2);
	}

	@Test
	public void zSectionRowsHaveFixedWidthsAndColumnPagesAreTwo() {
		// Table 6, the borrowings, takes rows of three cells, so both lines are kept.
		Emulator.call("parseSection", new Class[] {String.class, int.class}, "A|1|2\nB|3|4\n", Integer.valueOf(6));
		assertEquals(2, rows("borrowingList").size());
		// a stocks reply of the wrong width counts as a failed load
		Emulator.call("parseSection", new Class[] {String.class, int.class}, "A|1|2|3|4|5\nB|1|2|3|4\n", Integer.valueOf(1));
		assertNull(rows("stockRows"));
		// One short row is enough to reject the whole reply, the six-cell row included.
		assertTrue(((Dialog) Emulator.get("portfolioRequest")).failed);

		Emulator.home();
		Emulator.option("Portfolio");
		login("user", "pa#ss");
		Emulator.waitFor("the summary", () -> MarketScreen.mode2 == 44 && Emulator.flag("dataReady", 0));
		Emulator.key(Emulator.FIRE);
		// Three RIGHTs stop at page 1 and three LEFTs at page 0, so paging is clamped, not
		// wrapped.
		Emulator.keys(Emulator.RIGHT, 3);
		assertEquals(1, Emulator.getInt("columnPage"));
		Emulator.keys(Emulator.LEFT, 3);
		assertEquals(0, Emulator.getInt("columnPage"));
		Emulator.key(Emulator.RSK);
		Emulator.keys(Emulator.DOWN, 2);
		Emulator.key(Emulator.FIRE);
		// The section two rows below Stocks (mode 47) has one page: RIGHT keeps page 0.
		assertEquals(47, MarketScreen.mode2);
		Emulator.key(Emulator.RIGHT);
		assertEquals(0, Emulator.getInt("columnPage"));
	}
}

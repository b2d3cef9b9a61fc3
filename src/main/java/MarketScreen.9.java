import com.hellomoto.fullscreen.FullCn;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MarketScreen extends FullCn implements Runnable {
	boolean initialized = false;
	int state = 0;
	public Image upArrow;
	public Image downArrow;
	int scrollOffset = 0;
	int cursorY = 75;
	public static int mode2 = -1;
	boolean helpLoaded = false;
	String helpFilePath = "/text/help.txt";
	Dialog homeData = null;
	Dialog sectionData = null;
	Dialog dialog = null;
	Dialog extraData = null;
	String versionUrl = "http://stocks.example/mom/momver.txt";
	String[] options = new String[3];
	String[] indexNames = { "Local Index", "Global Index" };
	String[] exchangeNames = { "BSE", "NSE" };
	private boolean hasNoItems = false;
	private int selectedIndex = 0;
	private int headerY;
	private String[] companyNames = null;
	public static int screenMode = 8;
	long fetchStartTime = 0;
	private boolean awaitingStart = true;
	private boolean needsParse = true;
	String line = "";
	String[] headlineItems = null;
	int pipeIndex;
	int contentStartY;
	String messageText = "";
	int contentStartX = 0;
	int messageIndex = 0;
	private Vector cachedNews;
	Vector indexRows;
	Vector companyList;
	Vector watchList;
	Vector fetchedRows;
	private boolean fetchPending = false;
	private boolean paused = false;
	boolean expanded = false;
	boolean isQuote = false;
	private boolean dataPending = false;
	private String accountLabel = null;
	private String[] csvRow = null;
	private Vector csvLines;
	ItemList[] marketSections = new ItemList[5];
	ItemList currentView;
	ItemList[] faqCache = new ItemList[2];
	Vector[][] dataSets = new Vector[2][6];
	Vector[] detailLists = new Vector[2];
	ItemList[] accountSections = new ItemList[3];
	String userName = "";
	String password = "";
	Vector portfolioRows;
	Vector bseItems;
	Vector bseRows;
	Vector bseIndexItems;
	Vector bullionList;
	Vector assetList;
	Vector borrowingList;
	Vector bseOutlook;
	Vector bottomRows;
	Vector headlineRows;
	ItemList activeView = null;
	Vector indexRows2;
	String searchQuery = "";
	long refreshDelay = 0;
	Vector quoteList;
	ChartData chartData = null;
	int quoteIndex = 0;
	boolean hasCredentials = false;
	private TextScroller newsScroller;
	private String tickerText = "";
	private String[] indexQuotes;
	private int cursorSlot = 0;
	String currentSymbol = "";
	private boolean headlineScrolling = false;
	private int companyIndex = 0;
	private int newsIndex = -1;
	private boolean companyFound = false;
	public String companyName = "Company Name";
	private int savedIndex = 0;
	private int defaultCol = 0;
	boolean fromTicker;
	Image logoAltImage;
	boolean hasLogo;
	String logoUrl;
	boolean isMuted;
	public int exitCountdown;
	String greeting;
	TextScroller currentItemRef;
	boolean isFocused;
	public boolean isPublic;
	public boolean feedLoaded;

	private long resetTime;
	long startMillis;
	long elapsedMillis;
	private Dialog fallbackFeed;

	// Writes the quote and watch lists to the store and reads them back.
	private void saveStore() {
		this.chartData = null;
		this.chartData = new ChartData();
		this.chartData.delay = this.refreshDelay;
		this.chartData.storeQuotes(this.quoteList);
		this.chartData.storeWatchList(this.watchList);
		this.quoteList = this.chartData.getQuotes();
		this.watchList = this.chartData.getWatchList();
		this.refreshDelay = this.chartData.delay;
	}

	private void pollFetch(String url, int type) {
		if (this.fetchPending) {
			return;
		}
		if (this.awaitingStart) {
			this.awaitingStart = false;
			this.dataPending = false;
			try {
				this.dialog = new Dialog(url, false);
				this.fetchStartTime = System.currentTimeMillis();
			} catch (Exception ex) {
				this.awaitingStart = true;
				this.needsParse = true;
				this.dialog.response = "";
				System.gc();
				this.fetchStartTime = 0L;
			}
			return;
		}
		if (this.dialog.done) {
			if (this.dialog.failed) {
				this.awaitingStart = true;
				this.needsParse = true;
				this.dialog.response = "";
				System.gc();
				this.fetchStartTime = 0L;
				return;
			}
			if (this.needsParse) {
				if (this.dialog.response.length() > 0) {
					handleResponse(this.dialog.response, type);
				} else {
					this.dialog.failed = true;
					this.dialog.done = true;
				}
				this.needsParse = false;
			} else if (this.dataPending) {
				this.awaitingStart = true;
				this.needsParse = true;
				this.fetchPending = true;
				System.gc();
			}
			this.fetchStartTime = 0L;
			return;
		}
		// Gives up on a request after 25 seconds.
		if (this.fetchStartTime + 25000 < System.currentTimeMillis()) {
			this.dialog.done = true;
			this.dialog.failed = true;
			this.dialog.close();
			this.fetchStartTime = 0L;
		}
	}

	private String buildPortfolioUrl(String userId, String pass, int type) {
		Object dummy = null;
		this.password = pass;
		this.userName = userId;
		return "http://stocks.example/mom/mobile_portfolio_cons.php?userid="
				+ userId + "&password=" + pass + "&type=" + type;
	}

	private String buildCompanyUrl(char exchange, String company) {
		return encodeSpaces("http://stocks.example/mom/livewire_listof_comp.php?scex="
				+ exchange + "&comp=" + company);
	}

	private static String encodeSpaces(String text) {
		StringBuffer buffer = new StringBuffer(text);
		int spaceIndex = 0;
		while ((spaceIndex = buffer.toString().indexOf(" ")) > 0) {
			buffer.deleteCharAt(spaceIndex).insert(spaceIndex, "%20");
		}
		return buffer.toString().trim();
	}

	private void handleResponse(String data, int type) {
		this.csvLines = new Vector();
		switch (type) {
		case 4:
			parseQuoteData(data);
			break;
		default:
			parseTable(data, type);
			break;
		}
		this.dataPending = true;
		this.csvLines = null;
	}

	// Splits the text into lines and the lines into '|'-separated cells.
	private void parseCsv(String csv) {
		this.messageText = csv;
		this.line = "";
		this.contentStartY = 0;
		this.pipeIndex = 0;
		while (this.contentStartY != -1) {
			this.contentStartY = this.messageText.indexOf('\n');
			if (this.contentStartY != -1) {
				this.line = this.messageText.substring(0, this.contentStartY);
				this.messageText = this.messageText.substring(this.contentStartY + 1);
			} else if (this.messageText.length() > 0) {
				this.line = this.messageText;
			} else {
				return;
			}

			while ((this.pipeIndex = this.line.indexOf('|')) != -1) {
				this.csvLines.addElement(this.line.substring(0, this.pipeIndex));
				this.line = this.line.substring(this.pipeIndex + 1);
			}

			this.line = this.line.trim();
			if (this.pipeIndex == -1 && this.line.length() > 0) {
				this.csvLines.addElement(this.line);
			}

			if (this.line.equals("List"))
				this.expanded = true;
			else if (this.line.equals("Quote")) {
				this.isQuote = true;
			}
		}
	}

	private void parseQuoteData(String data) {
		try {
			parseCsv(data);

			this.csvLines.removeElementAt(0);
			if (this.expanded) {
				this.companyNames = new String[this.csvLines.size()];
				int size = this.companyNames.length;
				for (int i = 0; i < size; i++) {
					this.companyNames[i] = this.csvLines.elementAt(i).toString();
				}
			} else if (this.isQuote) {
				this.companyName = this.csvLines.elementAt(0).toString();
				System.out.println("qScrips " + this.companyName);
				this.indexRows2 = null;
				this.indexRows2 = buildRows(0, 8, 4, 8);
				for (int i = 0; i < 8; i++) {
					this.csvLines.removeElementAt(0);
				}
				this.activeView = new ItemList(this.csvLines, this.csvLines.size(), 0, true);
			}
			resetLayout();
		} catch (OutOfMemoryError ex) {
			screenMode = 8;
			mode2 = 64;
			this.exitCountdown = 30;
		} catch (Exception ex) {
			this.homeData.failed = true;
			this.homeData.done = true;
		}
	}

	private void parseSection(String data, int section) {
		try {
			this.csvLines = new Vector();
			parseCsv(data);
			logCsv();

			switch (section) {
			case 0:
				this.portfolioRows = null;
				this.portfolioRows = buildRows(0, this.csvLines.size(), 5, this.csvLines.size());
				break;
			case 1:
				this.bseItems = null;
				this.bseItems = buildRows(0, this.csvLines.size(), 6, this.csvLines.size());
				logVector(this.bseItems);
				break;
			case 2:
				this.bseRows = null;
				this.bseRows = buildRows(0, this.csvLines.size(), 6, this.csvLines.size());
				break;
			case 3:
				this.bseIndexItems = null;
				this.bseIndexItems = buildRows(0, this.csvLines.size(), 6, this.csvLines.size());
				break;
			case 4:
				this.bullionList = null;
				this.bullionList = buildRows(0, this.csvLines.size(), 10, this.csvLines.size());
				break;
			case 5:
				this.assetList = null;
				this.assetList = buildRows(0, this.csvLines.size(), 4, this.csvLines.size());
				break;
			case 6:
				this.borrowingList = null;
				this.borrowingList = buildRows(0, this.csvLines.size(), 3, this.csvLines.size());
				break;
			case 7:
				this.bseOutlook = null;
				this.bseOutlook = buildRows(0, this.csvLines.size(), 19, this.csvLines.size());
				break;
			case 8:
				this.bottomRows = null;
				this.bottomRows = buildRows(0, this.csvLines.size(), 19, this.csvLines.size());
				break;
			case 9:
				this.headlineRows = null;
				this.headlineRows = buildRows(0, this.csvLines.size(), 16, this.csvLines.size());
				logVector(this.headlineRows);
				break;
			}

			this.csvLines = null;
		} catch (OutOfMemoryError ex) {
			screenMode = 8;
			mode2 = 64;
			this.exitCountdown = 30;
		} catch (Exception ex) {
			this.sectionData.failed = true;
			this.sectionData.done = true;
		}
	}

	// Each marker cell closes the section made of the cells before it.
	private void parseTable(String data, int table) {
		this.line = "";
		int oddIndex = 0;
		int evenIndex = 0;
		int extra1 = 0;
		int extra2 = 0;
		Object placeholder = null;

		parseCsv(data);
		this.contentStartX = 0;
		this.messageIndex = 0;
		int itemIndex = 0;
		if (table == 1) {
			this.csvLines.removeElementAt(this.csvLines.indexOf("~LI"));
		}
		int size = this.csvLines.size();
		for (int row = 0; row < size; row++) {
			String cell = (String) this.csvLines.elementAt(row);
			switch (table) {
			case 0:
				if (itemIndex == 0) {
					this.headlineItems = new String[] { "~MN", "~SN", "~BN", "~ON", "~BS" };
				}
				if (itemIndex < 5 && cell.equals(this.headlineItems[itemIndex])) {
					this.messageIndex = row - this.contentStartX;
					if (!(itemIndex == 0)) {
						this.messageIndex = this.messageIndex - 1;
						this.contentStartX = this.contentStartX + 1;
					}
					this.marketSections[itemIndex] = new ItemList(this.csvLines, this.messageIndex, this.contentStartX,
							false);
					itemIndex++;
					this.contentStartX = row;
				}
				break;
			case 1:
				if (itemIndex == 0) {
					this.headlineItems = new String[] { "~SI", "~GI" };
				}
				if (itemIndex < 2 && cell.equals(this.headlineItems[itemIndex])) {
					this.messageIndex = row - this.contentStartX;
					if (!(itemIndex == 0)) {
						this.messageIndex = this.messageIndex - 1;
						this.contentStartX = this.contentStartX + 1;
					}
					this.detailLists[itemIndex] = buildRows(this.contentStartX, this.messageIndex, 5,
							(this.messageIndex + this.contentStartX) - 1);
					this.contentStartX = row;
					itemIndex++;
				}
				break;
			case 2:
				if (itemIndex == 0) {
					this.headlineItems = new String[] { "~GB", "~GN", "~LB", "~LN", "~WHB", "~WHN", "~WLB", "~WLN",
							"~VAB", "~VAN", "~VOB", "~VON" };
				}

				if (itemIndex < 12 && cell.equals(this.headlineItems[itemIndex])) {
					this.messageIndex = row - this.contentStartX;
					if (!(itemIndex == 0)) {
						this.messageIndex = this.messageIndex - 1;
						this.contentStartX = this.contentStartX + 1;
					}
					int columns;
					if (itemIndex > 3 && itemIndex < 8) {
						columns = 3;
					} else if (itemIndex > 7) {
						columns = 5;
					} else {
						columns = 4;
					}

					if (itemIndex % 2 == 0) {
						this.dataSets[0][evenIndex] = buildRows(this.contentStartX, this.messageIndex, columns,
								(this.messageIndex + this.contentStartX) - 1);
						evenIndex++;
					} else {
						this.dataSets[1][oddIndex] = buildRows(this.contentStartX, this.messageIndex, columns,
								(this.messageIndex + this.contentStartX) - 1);
						oddIndex++;
					}
					this.contentStartX = row;
					itemIndex++;
				}
				break;
			case 3:
				if (itemIndex == 0) {
					this.headlineItems = new String[] { "~UO", "~SV", "~MV" };
				}
				if (itemIndex < 3 && cell.equals(this.headlineItems[itemIndex])) {
					this.messageIndex = row - this.contentStartX;
					this.messageIndex = this.messageIndex - 1;
					this.contentStartX = this.contentStartX + 1;

					if (itemIndex == 0) {
						this.accountLabel = (String) this.csvLines.elementAt(0);
						if (this.accountLabel.trim().equals("null")) {
							this.accountLabel = null;
						}
						this.accountSections[itemIndex] = new ItemList(this.csvLines, this.messageIndex,
								this.contentStartX, true);
					} else {
						this.accountSections[itemIndex] = new ItemList(this.csvLines, this.messageIndex,
								this.contentStartX, false);
					}

					this.contentStartX = row;
					itemIndex++;
				}
				break;
			case 7:
				if (itemIndex == 0) {
					this.headlineItems = new String[] { "~LI", "~MN", "~AD" };
				}
				if (cell.equals(this.headlineItems[itemIndex])) {
					this.messageIndex = row - this.contentStartX;
					if (!(itemIndex == 0)) {
						this.messageIndex = this.messageIndex - 1;
						this.contentStartX = this.contentStartX + 1;
					}

					if (itemIndex == 0) {
						this.indexQuotes = new String[6];
						this.indexQuotes[0] = (String) this.csvLines.elementAt(1);
						this.indexQuotes[1] = (String) this.csvLines.elementAt(3);
						this.indexQuotes[2] = (String) this.csvLines.elementAt(4);
						this.indexQuotes[3] = (String) this.csvLines.elementAt(6);
						this.indexQuotes[4] = (String) this.csvLines.elementAt(8);
						this.indexQuotes[5] = (String) this.csvLines.elementAt(9);
					} else if (itemIndex == 1) {
						this.currentView = new ItemList(this.csvLines, this.messageIndex, this.contentStartX, false);
					} else {
						this.logoUrl = (String) this.csvLines.elementAt(this.contentStartX);
						if (this.logoUrl.equals("null")) {
							this.logoUrl = null;

							this.hasLogo = true;
							this.chartData = null;
							this.chartData = new ChartData();
							this.chartData.saveImage(null, 0, null);
							this.logoAltImage = null;
						} else if (ChartData.imageUrl.equals(this.logoUrl)) {

							System.out.println("url  " + ChartData.imageUrl);
							this.hasLogo = true;
							this.chartData = null;
							this.chartData = new ChartData();

							this.chartData.loadImage();
							this.logoAltImage = Image.createImage(this.chartData.imageData, 0,
									this.chartData.imageData.length);

						} else {
							this.hasLogo = false;
						}

						System.out.println("Image url " + this.logoUrl);
					}
					itemIndex++;
					this.contentStartX = row;
				}
				break;
			case 9:
				if (itemIndex == 0) {
					this.headlineItems = new String[] { "FAQ", "ABT", "END" };
				}
				if (itemIndex < 3 && cell.equals(this.headlineItems[itemIndex])) {
					this.messageIndex = row - this.contentStartX;
					if (!(itemIndex == 0)) {
						this.messageIndex = this.messageIndex - 1;
						this.contentStartX = this.contentStartX + 1;
					}

					if (itemIndex == 2) {
						buildRows(this.contentStartX, this.messageIndex, 3, (this.messageIndex + this.contentStartX) - 1);
					} else {
						this.faqCache[itemIndex] = new ItemList(this.csvLines, this.messageIndex, this.contentStartX,
								false);
					}

					this.contentStartX = row;
					itemIndex++;
				}
				break;
			}
		}

		switch (table) {
		case 5:
			try {
				this.indexRows = null;
				this.indexRows = buildRows(0, this.csvLines.size(), 4, this.csvLines.size());
			} catch (Exception ex) {
				this.dialog.failed = true;
				this.dialog.done = true;
			}
			break;
		case 6:
			this.fetchedRows = null;
			this.fetchedRows = buildRows(0, this.csvLines.size(), 4, this.csvLines.size());
			logVector(this.fetchedRows);
			break;
		}

		this.dataPending = true;
		this.headlineItems = null;
	}

	private void loadHelp() {
		InputStream stream = getClass().getResourceAsStream(this.helpFilePath);
		String text = "";
		int c = 0;
		try {
			while ((c = stream.read()) != -1) {
				text = text + (char) c;
			}
			this.csvLines = new Vector();
			parseTable(text, 9);
		} catch (Exception ignored) {
		} finally {
			try {
				stream.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			this.csvLines = null;
		}
	}

	// Groups the cells from start to end into rows of step cells each.
	private Vector buildRows(int start, int count, int step, int end) {
		System.out.println("start " + start + " vector " + (count % step) + " : " + step + " size " + end);
		if (count % step != 0 || count <= 0) {
			return null;
		}

		Vector rows = new Vector();

		for (int i = start; i < end; i += step) {
			csvRow = new String[step];

			for (int column = 0; column < step; column++) {
				csvRow[column] = this.csvLines.elementAt(i + column).toString();
				if (column == 3) {
					csvRow[column] = formatCode(csvRow[column]);
				}
			}

			rows.addElement(csvRow);
			csvRow = null;
		}

		return rows;
	}

	// Shows an amount in crores with two decimals.
	private static String formatCode(String code) {
		Object dummy = null;
		int dotIndex = code.indexOf(".");
		if (dotIndex <= 0) {
			dotIndex = code.length();
		}

		int endIndex = dotIndex - 6;
		int startIndex = endIndex - 1;

		if (startIndex >= 1) {
			String formatted = code.substring(0, startIndex) + "." + code.substring(startIndex, endIndex + 1) + " "
					+ "Crs";
			return formatted;
		}
		String copy = code;
		return copy;
	}

	private void loadStore() {
		this.quoteList = new Vector();
		this.watchList = new Vector();
		this.companyList = new Vector();
		this.chartData = new ChartData();
		this.chartData.openStore();

		try {
			this.quoteIndex = this.chartData.store.getNumRecords();
			System.out.println(" " + this.quoteIndex);
			if (this.quoteIndex <= 0) {
				this.chartData.createDefaults();
				this.quoteIndex = this.chartData.store.getNumRecords();
			}

			this.quoteList = this.chartData.getQuotes();
			this.watchList = this.chartData.getWatchList();
			this.refreshDelay = this.chartData.delay;

			System.out.println("delay " + this.refreshDelay);
			this.chartData.loadCredentials();

			if ((this.chartData.userId.length() > 0) & (this.chartData.password.length() > 0)) {
				this.userName = this.chartData.userId;
				this.password = this.chartData.password;
				this.hasCredentials = true;
				Settings.loggedIn = true;

				this.currentSymbol = "";
				for (int i = 0; i < this.password.length(); i++) {
					this.currentSymbol += "x";
				}
			}

			this.chartData.loadImage();

			System.out.println("rms image " + ChartData.imageUrl + " : " + this.chartData.imageData.length);
			System.out.println(" initial loadingB " + ChartData.initialLoadingB);
			System.out.println(" initial loadingN " + ChartData.initialLoadingN);
		} catch (Exception ignored) {
		}
		this.cachedNews = new Vector();
	}

	private void showMessage(String text) {
		this.greeting = text;
		this.exitCountdown = 30;
	}

	private void drawMessage(Graphics graphics) {
		if (!(this.exitCountdown == 0)) {
			this.exitCountdown = this.exitCountdown - 1;
			graphics.setColor(182, 244, 170);
			graphics.fillRect((DisplayInfo.width / 2 - TextRenderer.stringWidth(this.greeting) / 2) - 7,
					(DisplayInfo.height / 2) - 5, TextRenderer.stringWidth(this.greeting) + 15, 27);

			graphics.setColor(255, 0, 0);
			TextRenderer.setFont(TextRenderer.redFont);
			TextRenderer.drawAligned(this.greeting, graphics, DisplayInfo.width, (DisplayInfo.height / 2) + 5, 1);
		}
		if (this.exitCountdown <= 0) {
			this.hasNoItems = false;
		}
	}

	private static void logVector(Vector vector) {
		for (int i = 0; i < vector.size(); i++) {
			String[] row = (String[]) vector.elementAt(i);
			for (int j = 0; j < row.length; j++) {
				System.out.println("content is this "
						+ ((String[]) vector.elementAt(i))[j]);
			}
		}
	}

	private void logCsv() {
		if (this.csvLines.size() > 0) {
			for (int i = 0; i < this.csvLines.size(); i++) {
				System.out.println(i + "CSV OUTPUT : " + i + " : "
						+ this.csvLines.elementAt(i));
			}
		}
	}

	private void drawMenu(String title, String[] items, Graphics graphics) {
		int unusedOffset = 0;
		TextRenderer.setFont(TextRenderer.titleFont);
		TextRenderer.drawAligned(title, graphics, 0, 40,
				DisplayInfo.width);
		int y = 55;
		for (int index = this.companyIndex; index < items.length; index++) {
			if (!this.companyFound) {
				this.newsIndex++;
			}

			if (this.selectedIndex < items.length - 1) {
				graphics.drawImage(this.downArrow,
						(DisplayInfo.width / 2) + 5,
						DisplayInfo.height - 7,
						24);
			}
			if (this.selectedIndex > 0) {
				graphics.drawImage(this.upArrow,
						(DisplayInfo.width / 2) + 5,
						DisplayInfo.height - 13,
						24);
			}

			if (y >= DisplayInfo.height - 25) {
				this.companyFound = true;
				return;
			}

			if (index == this.cursorSlot) {
				TextRenderer.setFont(TextRenderer.highlightFont);
				// Long selected entries scroll sideways.
				if (TextRenderer.stringWidth(items[index]) > DisplayInfo.width - 15) {
					if (!this.headlineScrolling) {
						this.newsScroller = new TextScroller(items[index], 2,
								DisplayInfo.width - 10, true, 5);
						this.headlineScrolling = true;
						graphics.setColor(89, 107, 135);
						graphics.fillRect(0, this.headerY,
								DisplayInfo.width,
								13);
						TextRenderer.drawString(items[index], graphics,
								this.newsScroller.position, y);
					} else {
						graphics.setColor(89, 107, 135);
						graphics.fillRect(0, this.headerY,
								DisplayInfo.width,
								13);
						TextRenderer.drawString(items[index], graphics,
								this.newsScroller.position, y);
						this.newsScroller.advance();
					}
				} else {
					graphics.setColor(89, 107, 135);
					graphics.fillRect(0, this.headerY,
							DisplayInfo.width,
							13);
					TextRenderer.drawString(items[index], graphics, 12, y);
				}
			} else {
				TextRenderer.setFont(TextRenderer.plainFont);
				TextRenderer.drawString(items[index], graphics, 12, y);
			}

			y += 15;
		}
	}

	public final void setSearch(String keyword, boolean search) {
		if (search) {
			this.searchQuery = "http://stocks.example/mom/livewire_companylist.php?keyword="
					+ keyword;
			screenMode = 9;
			this.newsIndex = 0;
			if (!this.helpLoaded) {
				mode2 = 22;
			} else {
				mode2 = 58;
			}

			this.companyFound = false;
			this.companyName = keyword;
			System.out.println("set url param qScrips " + this.companyName);
			this.headlineScrolling = false;
		} else {
			screenMode = 8;
			if (this.fromTicker) {
				if (!this.helpLoaded) {
					mode2 = 16;
				} else {
					mode2 = 66;
				}

				this.helpLoaded = false;
				this.selectedIndex = this.savedIndex;
				this.cursorSlot = this.savedIndex;
				this.headerY = this.defaultCol;
			} else {
				mode2 = 15;
			}
		}

		setFullScreenMode(true);
	}

	private void drawTicker(Graphics graphics) {
		if (this.isFocused) {
			this.tickerText = "Nothing Added till now";
			this.currentItemRef = new TextScroller(this.tickerText, 0,
					DisplayInfo.width, false,
					DisplayInfo.width);
			this.isFocused = false;
		}

		if (this.tickerText.length() > 1) {
			drawTickerText(this.tickerText, graphics);
			this.currentItemRef.advance();
		} else if (this.isMuted && this.quoteIndex > 0) {
			TextRenderer.setFont(TextRenderer.greenFont);
			TextRenderer.drawString("Loading Ticker..", graphics, this.currentItemRef.position, 23);
			this.currentItemRef.advance();
		}
	}

	// Draws the '|'-separated items; items holding a '-' use the other font.
	private void drawTickerText(String text, Graphics graphics) {
		int offset = 0;
		int sep;
		String rest = text;
		while ((sep = rest.indexOf('|')) != -1) {
			String item = rest.substring(0, sep);
			int dash;
			if ((dash = item.indexOf('-')) == -1) {
				TextRenderer.setFont(TextRenderer.greenFont);
			} else {
				TextRenderer.setFont(TextRenderer.redFont);
			}
			TextRenderer.drawString(item, graphics,
					this.currentItemRef.position + offset, 23);
			int next = offset + TextRenderer.stringWidth(item);
			TextRenderer.setFont(TextRenderer.highlightFont);
			TextRenderer.drawString("  |  ", graphics,
					this.currentItemRef.position + next, 23);
			offset = next + TextRenderer.stringWidth("  |  ");
			rest = rest.substring(sep + 1);
		}
	}

	private void updateTimer() {
		if (this.feedLoaded) {
			this.elapsedMillis = 0L;
			this.startMillis = System.currentTimeMillis();
			this.feedLoaded = false;
		}

		if (this.elapsedMillis <= this.resetTime) {
			this.elapsedMillis = System.currentTimeMillis() - this.startMillis;
			return;
		}
		this.isPublic = false;
		this.feedLoaded = false;

		try {
			this.fallbackFeed.done = true;
			this.fallbackFeed.failed = true;
			this.fallbackFeed.close();
		} catch (Exception ignored) {
		} finally {
			this.fallbackFeed.close();
		}
	}

	private void resetTimer() {
		this.isPublic = false;
		this.feedLoaded = false;
	}

	private void setTimeout(Dialog feed, int time) {
		this.resetTime = time;
		this.fallbackFeed = feed;
	}
}

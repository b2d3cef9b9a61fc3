import com.hellomoto.fullscreen.FullCn;
import java.util.Timer;
import java.util.TimerTask;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Full-screen canvas of the market application: loads its images, lays out the icon bar
// and draws the market home screen with index values and the latest news.
public final class MarketScreen extends FullCn implements Runnable {

   // Fonts for the body text and for titles; lineGap puts ScrollList's rows below their bar.
   public static final Font bodyFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   public static final Font headerFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
   public static final int lineGap = 2;

   boolean busy = false;
   boolean detailMode = false;
   boolean busy2 = false;

   Thread refreshThread;

   int headerTiles = 0;

   private Image headerBarImage;
   private Image poweredImage;

   private Image barImage;
   private Image buttonLeftImage;
   private Image buttonsStripImage;
   private Image buttonRightImage;

   private Image udayanImage;

   private Image iconStripImage;
   private Image bseIcon;
   private Image nseIcon;

   private Image checkboxOffImage;
   private Image checkboxOnImage;
   public Image upArrow;

   public Image downArrow;

   private Image leftArrow;
   private Image rightArrow;
   private Image cornerLogo;

   private Image logoImage;

   private Image[] indicatorImages;


   private final String[] smallIconPaths = {
      "/icons/smallIcons/portfolioSmall.png",
      "/icons/smallIcons/stockQuotesSmall.png",
      "/icons/smallIcons/customizeSmall.png",
      "/icons/smallIcons/helpSmall.png",
      "/icons/smallIcons/homeSmall.png",
      "/icons/smallIcons/watchlistSmall.png",
      "/icons/smallIcons/newsSmall.png",
      "/icons/smallIcons/marketStatsSmall.png",
      "/icons/smallIcons/indexSmall.png",
      "/icons/smallIcons/outlookSmall.png"
   };

   /**
    * slideIconBar indexes this array with values from 0 to 9 (columnIndexes, prevIcon, nextIcon),
    * so smallIconPaths must have at least ten entries.
    */
   private  Image[] smallIcons;
   private final String[] bigIconPaths = {
      "/icons/bigIcons/portfolioBig.png",
      "/icons/bigIcons/stockQuotesBig.png",
      "/icons/bigIcons/customizeBig.png",
      "/icons/bigIcons/helpBig.png",
      "/icons/bigIcons/homeBig.png",
      "/icons/bigIcons/watchlistBig.png",
      "/icons/bigIcons/newsBig.png",
      "/icons/bigIcons/marketStatsBig.png",
      "/icons/bigIcons/indexBig.png",
      "/icons/bigIcons/outlookBig.png"

   };
   private Image[] bigIcons;
   private int errorCount;
   private int watchlistPass = 0;

   int scrollOffset = 0;

   int cursorY = 75;
   /**
    * Current screen state. It is static so requestExit() can set it. advanceState() moves -1 to 0
    * and 0 to 3, and state 2 ends the app.
    * Static, so the current mode is shared by every instance. 6 is the main menu and 63 the exit
    * confirmation.
    */
   public static int mode2 = -1;
   /**
    * Static list state for the Index and Market Stats screens. 0 means no list is entered, 1 the
    * first exchange list and 2 the second; it moves in step with detailIndex (0 or 1).
    */
   private static int enteredList = 0;
   boolean forWatchlist;
   boolean inWatchlist;
   String helpFilePath = "/text/help.txt";
   Dialog homeData = null;
   Dialog portfolioRequest = null;
   Dialog dialog = null;
   Dialog imageLoader;
   String versionUrl;
   private boolean autoUpdate;

   /**
    * Holds at most three '|'-separated parts. splitFields() writes into it, and a fourth part
    * would overflow it.
    */
   String[] fields = new String[3];
   String[] indexTabLabels;
   String[] exchangeLabels;
   public TextPager activeScreen;
   public TextPager bodyPager;

   private boolean hasNoItems = false;

  private int iconWidth;
  private int cursorIndex;
  private int headerY;
  private int barHeight;
  private int rightEdgeX;
  private int leftX;
  private int headerWidth;
  private int columnWidth;
  private int labelWidth;
  private int scrollIndex;
  private int frameIndex;
  /**
   * Position on the section strip. Each section mode has a fixed value: 10→4, 66→5, 11→6, 18→7,
   * 12→8, 14→9, 13→0, 15→1, 16→2, 17→3. The main menu rotates the strip by the difference between
   * old and new values, so the same pairs must be used wherever a section is entered or restored.
   */
  private int activeIndex = 4;
  /**
   * nextIcon and prevIcon are the icon numbers just after and just before the five in columnIndexes.
   * With {2,3,4,5,6} that gives prevIcon 1 and nextIcon 7, and rotateIconBar keeps that
   * relationship.
   */
  private int nextIcon;
  private int prevIcon;
  private int prevIconX;
  private int nextIconX;
   private int[] columnIndexes = {
       2,
      3,
      4,
      5,
      6
   };

  private int[] columnX;
   private String[] companyNames = null;
   private static final String[] newsCategories = {
      "Market News",
      "Stock News",
      "Business News",
      "Other News",
      "Buzzing Stock"
   };

   private static final String[] gainerCategories = {
      " Top Gainers ",
      " Top Losers ",
      " 52 Week High ",
      " 52 Week Low ",
      " Most Active By Value ",
      " Most Active By Volume "
   };

   private static final String[] outlookTabs = {
      " Udayan's Quote ",
      " Stock Views ",
      " Market Views "
   };

   private static String[] tickerMenuItems = {
      "Add stock to Ticker",
      "Delete Ticker stocks",
      "Refresh Ticker Data",
      "Set Ticker update frequency"
   };

   private static String[] watchlistMenuItems = {
      "View Watchlist",
      "Add stock to Watchlist",
      "Delete Watchlist stocks"
   };

   private static String[] frequencyMenu = {
      "1 Minute",
      "5 Minutes",
      "30 Minutes",
      "Auto Refresh Off"
   };

   /**
    * 8 selects the section menus and 9 their sub-screens.
    */
   public static int screenMode = 8;
   private static final String[] stockColumnHeaders = {
      "Stock",
      "SN",
      "Quantity",
      "Avg. Price",
      "Inv. Amount",
      "Date",
      "Latest price",
      "Volume",
      "Previous Close",
      "High Intraday",
      "Low Intraday",
      "52 Week High",
      "52 Week Low",
      "Today's Gain",
      "Today's Gain %",
      "Overall Gain",
      "Overall Gain %",
      "Latest Value",
      "last"
   };

   private static final String[] fundColumnHeaders = {
      "Fund",
      "SN",
      "Quantity",
      "Avg. Price",
      "Inv Amount",
      "Inv Amount Date",
      "Latest NAV",
      "Previous NAV",
      "Latest NAV %",
      "52 Week High",
      "52 Week Low",
      "MoneyControl Rating",
      "Last Div.",
      "Date",
      "Today's Gain",
      "Today's Gain %",
      "Overall Gain",
      "Overall Gain %",
      "Latest Value"
   };

   private static final String[] ulipColumnHeaders = {
      "Fund",
      "SN",
      "Quantity",
      "Average Pur",
      "Inv. Amount",
      "Inv. Amount Date",
      "Latest NAV",
      "Previous NAV",
      "Latest NAV %",
      "52 Week High",
      "52 Week Low",
      "Today's Gain",
      "Today's Gain %",
      "Overall Gain",
      "Overall Gain %",
      "Latest Value"
   };

   private static final String[] metalColumnHeaders = {
      "Metal",
      "Quantity",
      "Avg. Price",
      "Inv. Amount",
      "Inv. Amount Date",
      "Latest Price",
      "Previous Price",
      "Latest Price %",
      "Overall Gain",
      "Latest Value"
   };

   private static String[] columnCache;
   private int itemCount = 0;

  private int previousMode;
  private int direction = 0;
   private int returnMode;
   long fetchStartTime;
   /**
    * Both arrays hold 9 slots, so feed indices used with them must stay in 0..8.
    * Indexed by content slot as used in keyReleased: 1 Index, 2 Market Stats, 3 Outlook, 8 update
    * check.
    */
   private boolean[] dataLoaded = new boolean[9];
   private boolean[] dataRequested2 = new boolean[9];

   /**
    * Slot 0 is the portfolio section list, 1 to 6 the six sections in the order of mode 44, and 7
    * to 9 the detail lists of the first three sections. Both flags of a slot are cleared together
    * before it is opened.
    * Indexed by the idx passed to loadSecondary; 7, 8 and 9 belong to modes 45, 46 and 47.
    */
   public boolean[] dataReady;

   public boolean[] dataRequested;

   private boolean canStartFetch;

   private boolean canParseData;

   private boolean canFetchSecond;

   private boolean canParseSecond;

   private boolean awaitingStart;

   private boolean needsParse;

   private boolean needsFeedLoad;

   private boolean feedRetryPending;
   int latestVersion;
   String line;

   String[] sectionMarkers;
   int contentStartX;
   int newlineIndex;

   String csvRest;

   int messageTimer;
   int messageIndex;

   String shortName;
   String detailFlag;
   int exchangeIndex = 0;

   /**
    * Parallel to quoteList: deleting a ticker stock removes the same index from both.
    */
   private Vector tickerRows;
   Vector tickerFetchRows;
   /**
    * Each element is a String[] whose first field has the form "name<exchange>". Opening and
    * deleting entries both split on the angle brackets.
    */
   Vector companyList;
   Vector watchList;
   Vector fetchedRows;
   private boolean fetchPending = false;

   private boolean codesBuilt;

   private boolean introShown = false;
   boolean showingNames = false;

   boolean showingResults;
   boolean timerStarted;
   boolean fetchRunning = false;

   TimerTask fetchTask;
   Timer fetchTimer;
   /**
    * The position in this array matches the slot number: feedUrls[0] loads slot 0, [1] slot 1 and
    * [3] slot 3.
    */
   private String[] feedUrls;

   private String adUrl;
   private boolean dataPending = false;
   // the logo fetch runs on the screen thread beside the feed loads, so it keeps its own flag
   private boolean logoPending;
   private String accountLabel = null;
   private String[] errorLines;

   String bseCodes;

   String nseCodes;
   private Vector csvLines;

   ItemList[] marketSections = new ItemList[5];
   ItemList currentView;
  ItemList[] faqCache = new ItemList[2];

   String[] menuLabels;
   /**
    * Indexed [flow][type]: flow is 0 or 1, type 0 to 5, matching the switch in drawStockList.
    */
   Vector[][] dataSets;
   Vector[] detailLists = new Vector[2];

   ItemList[] accountSections = new ItemList[3];
   String userName = "";
   String password = "";

   Vector portfolioRows;
   Vector stockRows;
   Vector fundRows;
   Vector ulipRows;
   Vector bullionList;
   Vector assetList;

   Vector borrowingList;
   Vector stockDetailRows;
   Vector fundDetailRows;
   Vector ulipDetailRows;

   ItemList activeView = null;
   Vector quoteRows;

   String searchQuery = "";

   int digitCount = 0;
   String[] sourceRow;

   String[] newRow;
   /**
    * Milliseconds between ticker refreshes; 0 turns automatic refresh off.
    */
   long refreshDelay = 0L;

   boolean autoRefreshOn = false;

   Vector quoteList;

   ChartData chartData = null;

   int quoteIndex = 0;
   boolean hasCredentials = false;
   private TextScroller newsScroller;
   private String tickerText = "";

   private String[] indexQuotes;
   private int cursorSlot = 0;

   private boolean faqMode;

   String currentSymbol = "";
   int bottomY;

   int groupCount;
   Vector tabRows;

   int cachedCount = 0;
   String[][] exchangeTabNames;
   int drawY;
   String[] currentRow;

   private boolean headlineScrolling = false;
   private int companyIndex = 0;
   private int newsIndex = -1;

   private boolean companyFound = false;

   boolean bseMissing = false;

   boolean nseMissing;
   String[] indexColumns;
   public String companyName = "Company Name";
   private int savedIndex = 0;
   private int defaultCol = 0;
   private int searchCursor;
   private int searchHeaderY;
   private int searchCompanyIndex;
   private int detailIndex;
   private int returnSelected;

  private int returnHeaderY;
   private int returnCursor;
   private boolean detailOpen = false;
   public PlatformDetector keyMapper;
   private boolean keyDown;
   boolean indexRequested = false;
   /**
    * Holds the main menu cursor, an index into columnCache.
    */
   int menuCursor = 0;
   int columnPage;
   String[] columnTitles;
   boolean fromTicker;
  /**
   * Set once a screen has built its TextPager(s), so later paints reuse them. drawDetailTable
   * and drawOutlook share it, so it must be cleared between those screens or the other screen's
   * pager is painted.
   */
  private boolean needsRedraw;
   long logoToggleTime;
   boolean isSyncing;
   Image logoAltImage;
   boolean hasLogo;
   String logoUrl;
   boolean isMuted;
   boolean isHidden;
   int detailReturnMode;
   boolean isVisible;
   boolean watchPassFetched;
   boolean watchlistLoaded;
   public int exitCountdown;
   String greeting;
   TextScroller tickerScroller;
   boolean isFocused;
   public boolean isPublic;
   public boolean feedLoaded;

  private long resetTime;


   long startMillis;
   long elapsedMillis;
  private Dialog fallbackFeed;

  int maxIdx;
  String[] strArray;
  private int transitionProgress = 0;
  int listBottom = 0;
  int listSize = 0;
  int tickerOffset = 0;
	int pipeIndex;
	private String[] csvRow = null;

   public MarketScreen() {
      this.indicatorImages = new Image[3];
      this.smallIcons = new Image[this.smallIconPaths.length];
      this.bigIcons = new Image[this.bigIconPaths.length];
      this.errorCount = 0;
      this.watchlistPass = 0;
      this.scrollOffset = 0;
      this.cursorY = 75;
      this.forWatchlist = false;
      this.inWatchlist = false;
      this.helpFilePath = "/text/help.txt";
      this.homeData = null;
      this.portfolioRequest = null;
      this.dialog = null;
      this.imageLoader = null;
      this.versionUrl = "http://feeds.example/app/momver.txt";
      this.autoUpdate = true;
      this.fields = new String[3];
      this.indexTabLabels = new String[] {"Local Index", "Global Index"};
      this.exchangeLabels = new String[] {"BSE", "NSE"};
      this.hasNoItems = false;
     this.cursorIndex = 0;
     this.scrollIndex = 0;
     this.frameIndex = 0;
     this.activeIndex = 4;
     this.nextIcon = 7;
     this.prevIcon = 1;
     this.columnX = new int[this.columnIndexes.length];
      this.companyNames = null;
      this.itemCount = 0;
      this.direction = 0;
      this.fetchStartTime = 0L;
      this.dataLoaded = new boolean[9];
      this.dataRequested2 = new boolean[9];
      this.dataReady = new boolean[10];
      this.dataRequested = new boolean[10];
      this.canStartFetch = true;
      this.canParseData = true;
      this.canFetchSecond = true;
      this.canParseSecond = true;
      this.awaitingStart = true;
      this.needsParse = true;
      this.needsFeedLoad = true;
      this.feedRetryPending = true;
      this.line = "";
      this.sectionMarkers = null;
      this.csvRest = "";
      this.messageTimer = 0;
      this.messageIndex = 0;
      this.shortName = "";
      this.detailFlag = "";
      this.exchangeIndex = 0;
      this.fetchPending = false;
      this.codesBuilt = false;
      this.introShown = false;
      this.showingNames = false;
      this.showingResults = false;
      this.timerStarted = false;
      this.fetchRunning = false;
      this.fetchTimer = new Timer();
      this.feedUrls = new String[] {"http://feeds.example/app/news.csv", "http://feeds.example/app/index.csv", "http://feeds.example/app/market.csv", "http://feeds.example/app/outlook.csv"};
      this.adUrl = "http://feeds.example/app/indexnews_ad.csv";
      this.dataPending = false;
      this.accountLabel = null;
      this.errorLines = null;
      this.bseCodes = "";
      this.nseCodes = "";
      this.marketSections = new ItemList[5];
      this.faqCache = new ItemList[2];
      this.menuLabels = new String[] {"FAQ", "About Us", "Check for Updates"};
      this.dataSets = new Vector[2][6];
      this.detailLists = new Vector[2];
      this.accountSections = new ItemList[3];
      this.userName = "";
      this.password = "";
      this.activeView = null;
      this.searchQuery = "";
      this.digitCount = 0;
      this.refreshDelay = 0L;
      this.autoRefreshOn = false;
      this.chartData = null;
      this.quoteIndex = 0;
      this.hasCredentials = false;
      this.tickerText = "";
      this.cursorSlot = 0;
      this.faqMode = false;
      this.currentSymbol = "";
      this.bottomY = 0;
      this.cachedCount = 0;
      this.exchangeTabNames = new String[][] {{ "Top Gainers BSE", "Top Losers BSE", "52 Week High BSE", "52 Week Low BSE", "Most Active By Value BSE", "Most Active By Volume BSE"}, { "Top Gainers NSE", "Top Losers NSE", "52 Week High NSE", "52 Week Low NSE", "Most Active By Value NSE", "Most Active By Volume NSE"}};
      this.drawY = 0;
      this.headlineScrolling = false;
      this.companyIndex = 0;
      this.newsIndex = -1;
      this.companyFound = false;
      this.bseMissing = false;
      this.nseMissing = false;
      this.indexColumns = new String[] {"Price", "Change", "Volume"};
      this.companyName = "Company Name";
      this.savedIndex = 0;
      this.defaultCol = 0;
      this.searchCursor = 0;
      this.searchHeaderY = 0;
      this.searchCompanyIndex = 0;
      this.detailIndex = 0;
      this.returnSelected = 0;
      this.returnHeaderY = 0;
      this.returnCursor = 0;
      this.detailOpen = false;
      this.indexRequested = false;
      this.menuCursor = 0;
      this.columnPage = 0;
      this.columnTitles = new String[] {"CMP", "Today's Gain"};
      this.fromTicker = false;
      this.needsRedraw = false;
      this.logoToggleTime = 0L;
      this.isSyncing = false;
      this.logoAltImage = null;
      this.hasLogo = true;
      this.logoUrl = "null";
      this.isMuted = false;
      this.isHidden = false;
      this.detailReturnMode = 0;
      this.isVisible = true;
      this.watchPassFetched = false;
      this.watchlistLoaded = false;
      this.exitCountdown = 0;
      this.greeting = "Hello";
      this.isFocused = false;
      this.isPublic = false;
      this.feedLoaded = false;
      this.resetTime = 0L;
	  // The instance is published before any image is loaded, so code reaching it through
	  // DisplayInfo during construction sees fields still being set.
	  DisplayInfo.screen=this;
      this.loadStartImages();

      loadStore();
	  this.keyMapper=new PlatformDetector();

      setFullScreenMode(true);
      // The refresh thread starts only after every field, the stored data and the key mapper are
      // set, so run() never sees a partly built screen.
      this.refreshThread = new Thread(this);
      this.refreshThread.start();
   }

	protected final void sizeChanged(int width, int height) {
		DisplayInfo.width = width;
		DisplayInfo.height = height;

		// the layout is never stretched wider than 352 pixels
		if (DisplayInfo.width>352){ DisplayInfo.width=352; }
		System.out.println("width "+width+" height: "+height);
		// DisplayInfo always takes the new size; the layout is only recomputed once mode2 is above
		// 3, and mode2 starts at -1.
		if (mode2 > 3) {
			this.updateLayoutSizes();
		}
	}


   private void loadStartImages() {
      try {
         this.iconStripImage = Image.createImage("/iconStrip.png");
         // Three 7x7 indicator sprites sit 8 pixels apart on the strip. A failed load leaves the
         // remaining images null, since the exception is swallowed.
         this.indicatorImages[0] = Image.createImage(this.iconStripImage, 50, 2, 7, 7, 0);
         this.indicatorImages[1] = Image.createImage(this.iconStripImage, 58, 2, 7, 7, 0);
         this.indicatorImages[2] = Image.createImage(this.iconStripImage, 66, 2, 7, 7, 0);
         this.cornerLogo = Image.createImage("/logo.png");
         this.logoImage = Image.createImage("/LogoSm.png");
      } catch (Exception ignored) {
      }

   }

   private void loadImages() {
      this.barHeight = 15;

      try {


         // The start-up logo and indicator sprites are released here, so after this call
         // indicatorImages is null and must not be drawn.
         this.logoImage = null;
         this.indicatorImages = null;
         // One index walks both icon lists, so smallIconPaths and bigIconPaths must keep the same
         // length and order; smallIcons and bigIcons are sized from them in the constructor.
         for(int index = 0; index < this.smallIconPaths.length; ++index) {
            this.smallIcons[index] = Image.createImage(this.smallIconPaths[index]);
            this.bigIcons[index] = Image.createImage(bigIconPaths[index]);
         }

         this.udayanImage = Image.createImage("/udayan.png");
         this.headerBarImage = Image.createImage("/headerBar.png");
         this.barImage = Image.createImage("/highlight_new.png");
         this.buttonsStripImage = Image.createImage("/buttons.png");
         // The two soft-key buttons are 38 and 39 pixels wide and sit side by side on one
         // 15-pixel-high strip; the strip itself is not kept.
         this.buttonLeftImage = Image.createImage(this.buttonsStripImage, 0, 0, 38, 15, 0);
         this.buttonRightImage = Image.createImage(this.buttonsStripImage, 38, 0, 39, 15, 0);
         this.buttonsStripImage = null;
         this.poweredImage = Image.createImage("/powered.png");
         this.bseIcon = Image.createImage("/tabs/tab_1.png");
         this.nseIcon = Image.createImage("/tabs/tab_2.png");
         if (this.iconStripImage == null) {
            this.iconStripImage = Image.createImage("/iconStrip.png");
         }

         this.checkboxOffImage = Image.createImage(this.iconStripImage, 0, 0, 10, 10, 0);
         this.checkboxOnImage = Image.createImage(this.iconStripImage, 10, 0, 11, 10, 0);
         this.upArrow = Image.createImage(this.iconStripImage, 22, 2, 8, 4, 0);
         this.downArrow = Image.createImage(this.iconStripImage, 31, 2, 8, 5, 0);
         this.leftArrow = Image.createImage(this.iconStripImage, 39, 0, 5, 8, 0);
         this.rightArrow = Image.createImage(this.iconStripImage, 44, 0, 5, 8, 0);
         this.iconStripImage = null;
      } catch (Exception ignored) {
      }

      // Any image that failed above stays null, yet updateLayoutSizes reads smallIcons[0] and
      // headerBarImage, so both must load for the layout to be computed.
      this.updateLayoutSizes();
   }

   private void updateLayoutSizes() {
      // iconWidth must be set before updateColumnBounds, which centres icons with it.
      this.iconWidth = this.smallIcons[0].getWidth();
      this.updateColumnBounds();
      this.headerWidth = this.headerBarImage.getWidth();
      // number of header tiles needed to cover the screen width
      this.headerTiles = DisplayInfo.width / this.headerWidth;

      if (DisplayInfo.width % this.headerWidth != 0) {
         ++this.headerTiles;
      }

   }

   private void updateColumnBounds() {
      // The bar is split into five equal columns. For width 240 and a 24-pixel icon: columnWidth
      // 48, leftX (48 - 24) / 2 = 12, rightEdgeX 240 - 48 + 12 = 204.
      this.columnWidth = DisplayInfo.width / 5;
      this.leftX = (this.columnWidth - this.iconWidth) / 2;
      this.rightEdgeX = DisplayInfo.width - this.columnWidth + this.leftX;
      // Recomputing the layout always resets the selection and scroll position through
      // resetLayout.
      this.resetLayout();
   }

   /**
    * headerY is the top of the highlight band drawn behind the selected row. Screen modes other
    * than 8 and 9, the default branch of mode 9, and mode 55 with the FAQ closed leave the
    * previous headerY in place.
    */
   private void resetLayout() {
      this.cursorSlot = 0;
      this.companyIndex = 0;
      this.cursorIndex = 0;
      switch(screenMode) {
      case 8:
         switch(mode2) {
         case 10:
            this.headerY = 83;
            break;
         case 12:
            this.headerY = 69;
            break;
         case 18:
            this.headerY = 57;
            break;
         default:
            this.headerY = 43;
         }
         break;
      case 9:
         switch(mode2) {
         case 22:
         case 57:
         case 58:
         case 61:
            if (showingNames) {
               this.headerY = 52;
            } else {
               this.headerY = 120;
            }
            break;
         case 23:
            this.headerY = 43;
            break;
         case 25:
         case 26:
         case 27:
         case 28:
         case 29:
         case 35:
         case 36:
         case 37:
         case 41:
            this.headerY = 52;
            break;
         case 44:
         case 45:
         case 46:
         case 47:
         case 48:
         case 49:
         case 50:
         case 68:
         case 69:
         case 70:
            this.headerY = 68;
            break;
         default:
            break;
         case 55:
            if (faqMode) {
               this.headerY = 52;
            }
            break;
         case 56:
            this.headerY = 65;
            break;
         case 67:
            this.headerY = 55;
         }
      }

      this.barHeight = 15;
      // enteredList is static, so this leaves an entered list for every instance.
      enteredList = 0;
      System.out.println("Reset complete");
   }

   private void createPanels(Graphics graphics) {

		 this.activeScreen = new TextPager(DisplayInfo.width - 10, DisplayInfo.height, 5, 45, DisplayInfo.height - 20, graphics, 10);
		 this.activeScreen.setTextX(10);
		 // The second panel starts below the text of the first at 12 pixels per line: three lines
		 // place it at 85 + 36 = 121.
		 this.cursorY = 85 + this.activeScreen.getLineCount() * 12;
		 this.bodyPager = new TextPager(DisplayInfo.width, DisplayInfo.height, 5, this.cursorY, DisplayInfo.height - 20, graphics, 10);
		 this.bodyPager.setTextX(10);
   }

   private void drawIconBar(Graphics graphics) {
      int count = this.columnIndexes.length;
      int x = this.rightEdgeX;

      int index;
      // Columns are placed right to left from rightEdgeX, one columnWidth apart: for width 240
      // this gives 12, 60, 108, 156, 204.
      for(index = count - 1; index >= 0; --index) {
         this.columnX[index] = x;
         x -= this.columnWidth;
      }

      // columnX[4] is hard-coded, so columnIndexes must keep exactly five entries.
      this.nextIconX = this.columnX[4] + this.columnWidth;
      this.prevIconX = this.columnX[0] - this.columnWidth;

      // the middle slot shows the big icon, the others the small ones
      for(index = 0; index < count; ++index) {
         // Slot 2 is the centre column; anchor 3 centres the big icon on the screen, and anchor 20
         // places each small icon by its top-left corner.
         if (index == 2) {
            // Each columnIndexes value indexes both icon arrays, so it must stay in 0..9; the
            // starting values 2..6 put icon 4, the home icon, in the centre.
            graphics.drawImage(this.bigIcons[this.columnIndexes[index]], DisplayInfo.width / 2, DisplayInfo.height - 24, 3);
         } else {
            graphics.drawImage(this.smallIcons[this.columnIndexes[index]], this.columnX[index], DisplayInfo.height - 36, 20);
         }
      }

   }

   private static void drawCenteredMessage(Graphics graphics, String message) {
      graphics.setColor(182, 244, 170);
      // The box is the trimmed text width plus 15, starting 7 pixels left of the centred text and
      // 5 pixels above mid-screen, so it leaves padding on both sides.
      graphics.fillRect(DisplayInfo.width / 2 - TextRenderer.stringWidth(message.trim()) / 2 - 7, DisplayInfo.height / 2 - 5, TextRenderer.stringWidth(message.trim()) + 15, 27);
      TextRenderer.setStyle(TextRenderer.alertStyle);
      TextRenderer.drawCentered(message.trim(), graphics, DisplayInfo.width, DisplayInfo.height / 2 + 3, 1);
   }

   private void drawMarketScreen(Graphics graphics) {
      TextRenderer.setStyle(TextRenderer.headingStyle);
      TextRenderer.drawString("Sensex: ", graphics, 5, 40);
      TextRenderer.drawString("Nifty: ", graphics, 5, 55);
      graphics.setColor(255, 200, 240);
      graphics.drawLine(3, 65,DisplayInfo.width - 5, 65);
      // This branch is reached on every repaint while slot 7 is not marked as requested, and busy2
      // stays true until a later repaint takes the else branch.
      if (!this.dataRequested2[7]) {
         this.loadPrimary(this.adUrl, 7);
         TextRenderer.setStyle(TextRenderer.headingStyle);
         TextRenderer.drawString("Loading Index Data..", graphics, 5 + TextRenderer.stringWidth("Sensex: "), 40);
         drawCenteredMessage(graphics, "LOADING NEWS..");
         busy2 = true;
      } else {
         if (this.dataLoaded[7]) {
            // indexQuotes must hold at least six entries: value, change and percent for Sensex at
            // 0..2, then the same for Nifty at 3..5.
            if (this.indexQuotes != null) {
               // a negative change ('-') is drawn in the alert style
               TextRenderer.setStyle(TextRenderer.headingStyle);
               if (this.indexQuotes[1].lastIndexOf('-') != -1) {
                  TextRenderer.setStyle(TextRenderer.alertStyle);
               }

               TextRenderer.drawString(this.indexQuotes[0], graphics, 5 + TextRenderer.stringWidth("Sensex: "), 40);
               TextRenderer.drawAligned(this.indexQuotes[1] + " (" + this.indexQuotes[2] + ")", graphics, 0, 40,DisplayInfo.width - 10, 2);
               TextRenderer.setStyle(TextRenderer.headingStyle);
               if (this.indexQuotes[4].lastIndexOf('-') != -1) {
                  TextRenderer.setStyle(TextRenderer.alertStyle);
               }

               TextRenderer.drawString(this.indexQuotes[3], graphics, 5 + TextRenderer.stringWidth("Nifty: "), 55);
               TextRenderer.drawAligned(this.indexQuotes[4] + " (" + this.indexQuotes[5] + ")", graphics, 0, 55,DisplayInfo.width - 10, 2);
            }

            TextRenderer.setStyle(TextRenderer.headingStyle);
            TextRenderer.drawCentered("Latest News", graphics, 0, 70,DisplayInfo.width);
            TextRenderer.setStyle(TextRenderer.plainStyle);
            this.cursorY = 85;
            // currentView must be set once slot 7 is loaded; only its items may be null.
            if (this.currentView.items != null) {
               String[] headlines = this.currentView.items;

               // one row per headline plus a trailing "More" row
               for(int row = this.companyIndex; row < headlines.length + 1; ++row) {
                  // newsIndex counts rows only until the first time the list overflows the screen;
                  // after that companyFound stays set.
                  if (!this.companyFound) {
                     ++this.newsIndex;
                  }

                  // The arrows are redrawn on every row; they depend only on cursorIndex, so the
                  // repeats change nothing.
                  if (this.cursorIndex < headlines.length) {
                     graphics.drawImage(this.downArrow,DisplayInfo.width - 5,DisplayInfo.height - (this.barImage.getHeight() + 10 - 3), 24);
                  }

                  if (this.cursorIndex > 0) {
                     graphics.drawImage(this.upArrow, 5,DisplayInfo.height - (this.barImage.getHeight() + 10 - 3), 20);
                  }

                  // Rows stop 25 pixels above the highlight image height from the bottom so they
                  // clear the soft-key bar; the overflow sets cursorY to 0 before leaving the
                  // loop.
                  if (this.cursorY >=DisplayInfo.height - (this.barImage.getHeight() + 10 + 15)) {
                     this.companyFound = true;
                     this.cursorY = 0;
                     break;
                  }

                  if (row < headlines.length) {
                     if (row == this.cursorSlot) {
                        TextRenderer.setStyle(TextRenderer.selectedStyle);
                        // A headline wider than the screen less 15 pixels scrolls. The scroller is
                        // built on the first frame the row is selected and advances once per
                        // repaint after that, so headlineScrolling has to be cleared before a
                        // different headline can get its own scroller.
                        if (TextRenderer.stringWidth(headlines[row]) >DisplayInfo.width - 15) {
                           if (!this.headlineScrolling) {
                              this.newsScroller = new TextScroller(headlines[row], 2,DisplayInfo.width - 10, true, 5);
                              this.headlineScrolling = true;
                              graphics.setColor(89, 107, 135);
                              // The band is filled at headerY, not cursorY, so resetLayout and the
                              // key handling must keep headerY on the selected row for the
                              // highlight to line up.
                              graphics.fillRect(0, this.headerY,DisplayInfo.width, 13);
                              TextRenderer.drawString(headlines[row], graphics, this.newsScroller.position, this.cursorY);
                           } else {
                              graphics.setColor(89, 107, 135);
                              graphics.fillRect(0, this.headerY,DisplayInfo.width, 13);
                              TextRenderer.drawString(headlines[row], graphics, this.newsScroller.position, this.cursorY);
                              this.newsScroller.advance();
                           }
                        } else {
                           graphics.setColor(89, 107, 135);
                           graphics.fillRect(0, this.headerY,DisplayInfo.width, 13);
                           TextRenderer.drawString(headlines[row], graphics, 12, this.cursorY);
                        }
                     } else {
                        TextRenderer.setStyle(TextRenderer.plainStyle);
                        TextRenderer.drawString(headlines[row], graphics, 12, this.cursorY);
                     }
                  } else if (row == this.cursorSlot) {
                     graphics.setColor(89, 107, 135);
                     graphics.fillRect(0, this.headerY,DisplayInfo.width, 13);
                     TextRenderer.setStyle(TextRenderer.highlightStyle);
                     TextRenderer.drawCentered("More", graphics,DisplayInfo.width, this.cursorY, 1);
                  } else {
                     TextRenderer.setStyle(TextRenderer.headingStyle);
                     TextRenderer.drawCentered("More", graphics,DisplayInfo.width, this.cursorY, 1);
                  }

                  this.cursorY += 15;
               }
            }
         } else {
            drawCenteredMessage(graphics, "PLEASE TRY AGAIN");
         }

         drawLeftSoftKey(graphics, "Options");
         busy2 = false;
      }

   }

   /**
    * Clearing the cache also closes the detail view, so the two never get out of step.
    */
   private void closeDetail() {
      this.tabRows = null;
      this.cachedCount = 0;
      this.detailOpen = false;
   }

  /**
   * Draws one page of rows starting at cachedCount, 15 px apart from y=80, stopping once a row
   * would start below bottomY.
   */
  private void drawStockList(Graphics g, int exchange, int type, String name) {
    // The first paint before a request starts the market feed load and shows a loading message.
    // Refresh is offered only after a request.
    if (dataRequested2[2] == true) {
      if (dataLoaded[2] == true) {
        if (dataSets[exchange][type] != null) {
          tabRows = dataSets[exchange][type];
          cursorY = 80;
          TextRenderer.selectFont(TextRenderer.headerFont);
          TextRenderer.drawCentered(name, g, 0, 40, DisplayInfo.width);
          TextRenderer.drawCentered(exchangeTabNames[exchange][type], g, 0, 55,
              DisplayInfo.width);
          // Example: screenHeight 208 gives bottomY 183, so rows sit at 80, 95 … 170, which is
          // seven rows.
          bottomY = DisplayInfo.height - 10 - 15;
          drawY = cursorY;
          itemCount = tabRows.size();

          // The down arrow stays while at least two rows remain from the offset. With 10 rows it
          // shows up to cachedCount 8.
          if (this.cachedCount <= (itemCount - 2)) {
            g.drawImage(downArrow, DisplayInfo.width / 2 + 5, DisplayInfo.height - 7,
                Graphics.RIGHT | Graphics.TOP);
          }
          if (this.cachedCount > 0) {
            g.drawImage(upArrow, DisplayInfo.width / 2 + 5,
                DisplayInfo.height - 7 - 5, Graphics.RIGHT | Graphics.TOP);
          }

          switch (type) {

          case 0:
          case 1:
            TextRenderer.selectFont(TextRenderer.headerFont);
            TextRenderer.drawText("Company", g, 5, 65);
            TextRenderer.drawText("Price", g, DisplayInfo.width / 2, 65);
            TextRenderer.drawAligned("%Chg", g, 0, 65, DisplayInfo.width - 5,
                2);

            for (int i = this.cachedCount; i < itemCount; i++) {
              strArray = (String[]) tabRows.elementAt(i);
              maxIdx = strArray.length / 4;

              // The break leaves only this inner loop; later rows in the outer loop break at once
              // because drawY no longer changes.
              for (int i2 = 0; i2 < maxIdx; i2++) {
                if (drawY > bottomY) {
                  break;
                }
                TextRenderer.selectFont(TextRenderer.bodyFont);
                // Each four-field group shows fields 0, 1 and 3; field 2 is not drawn.
                TextRenderer.drawText(strArray[i2 * 4], g, 5,
                    drawY);
                TextRenderer.drawText(strArray[i2 * 4 + 1], g,
                    DisplayInfo.width / 2, drawY);
                TextRenderer.drawAligned(strArray[i2 * 4 + 3], g, 0,
                    drawY, DisplayInfo.width - 5, 2);
                drawY = drawY + 15;
              }
            }
            break;

          case 2:
          case 3:
            TextRenderer.selectFont(TextRenderer.headerFont);
            TextRenderer.drawText("Company", g, 5, 65);
            switch (type) {
            case 2:
              TextRenderer.drawText("Day's High", g, DisplayInfo.width / 2 - 5,
                  65);
              TextRenderer.drawAligned("Close", g, 0, 65, DisplayInfo.width - 5,
                  2);
              break;
            case 3:
              TextRenderer.drawText("Day's Low", g, DisplayInfo.width / 2 - 5, 65);
              TextRenderer.drawAligned("Close", g, 0, 65, DisplayInfo.width - 5,
                  2);
              break;
            }

            for (int i = this.cachedCount; i < itemCount; i++) {
              strArray = (String[]) tabRows.elementAt(i);
              maxIdx = strArray.length / 3;

              for (int i2 = 0; i2 < maxIdx; i2++) {
                if (drawY > bottomY) {
                  break;
                }
                TextRenderer.selectFont(TextRenderer.bodyFont);
                TextRenderer.drawText(strArray[i2 * 3], g, 5, drawY);
                TextRenderer
                    .drawText(strArray[i2 * 3 + 1], g, DisplayInfo.width / 2 - 5,
                        drawY);
                TextRenderer.drawAligned(strArray[i2 * 3 + 2], g, 0, drawY,
                    DisplayInfo.width - 5, 2);
                drawY = drawY + 15;
              }
            }
            break;

          case 4:
            TextRenderer.selectFont(TextRenderer.headerFont);
            TextRenderer.drawText("Company", g, 5, 65);
            TextRenderer.drawText("CMP", g, DisplayInfo.width / 2 - 5, 65);
            TextRenderer.drawAligned("Value", g, 0, 65, DisplayInfo.width - 5,
                2);
            // For this view, fields 0, 1 and 3 of the group are drawn.
            for (int i = this.cachedCount; i < itemCount; i++) {
              strArray = (String[]) tabRows.elementAt(i);
              maxIdx = strArray.length / 5;

              for (int i2 = 0; i2 < maxIdx; i2++) {
                if (drawY > bottomY) {
                  break;
                }
                TextRenderer.selectFont(TextRenderer.bodyFont);
                TextRenderer.drawText(strArray[i2 * 5], g, 5, drawY);
                TextRenderer
                    .drawText(strArray[i2 * 5 + 1], g, DisplayInfo.width / 2 - 5,
                        drawY);
                TextRenderer.drawAligned(strArray[i2 * 5 + 3], g, 0, drawY,
                    DisplayInfo.width - 5, 2);
                drawY = drawY + 15;
              }
            }
            break;

          case 5:
            TextRenderer.selectFont(TextRenderer.headerFont);
            TextRenderer.drawText("Company", g, 5, 65);
            TextRenderer.drawText("CMP", g, DisplayInfo.width / 2 - 5, 65);
            TextRenderer.drawAligned("Volume", g, 0, 65, DisplayInfo.width - 5,
                2);
            // Fields 0, 1 and 4 are drawn here, so the volume column is the fifth field.
            for (int i = this.cachedCount; i < tabRows.size(); i++) {
              strArray = (String[]) tabRows.elementAt(i);
              maxIdx = strArray.length / 5;

              for (int i2 = 0; i2 < maxIdx; i2++) {
                if (drawY > bottomY) {
                  break;
                }
                TextRenderer.selectFont(TextRenderer.bodyFont);
                TextRenderer.drawText(strArray[i2 * 5], g, 5, drawY);
                TextRenderer
                    .drawText(strArray[i2 * 5 + 1], g, DisplayInfo.width / 2 - 5,
                        drawY);
                TextRenderer.drawAligned(strArray[i2 * 5 + 4], g, 0, drawY,
                    DisplayInfo.width - 5, 2);
                drawY = drawY + 15;
              }
            }
            break;
          }
        } else {
          drawCenteredMessage(g, "NO STOCKS AVAILABLE");
        }
      }
      drawLeftSoftKey(g, "Refresh");
    } else {
      loadPrimary(feedUrls[2], 2);
      drawCenteredMessage(g, "LOADING MARKET STATS..");
    }
    drawRightSoftKey(g, "Back");
  }

  private void drawLabelWithArrows(String label, Graphics g) {
    TextRenderer.selectFont(TextRenderer.headerFont);
    // The label sits 7 px above the top of the bar image's height from the bottom. The arrows go
    // 10 px left and 3 px right of its edges.
    TextRenderer.drawCentered(label, g, 0, DisplayInfo.height
        - (barImage.getHeight() + 10 - 3), DisplayInfo.width);
    g.drawImage(leftArrow, DisplayInfo.width / 2 - TextRenderer.textWidth(label)
        / 2 - 10, DisplayInfo.height - (barImage.getHeight() + 10 - 3),
        Graphics.TOP | Graphics.LEFT);
    g.drawImage(rightArrow, DisplayInfo.width / 2
        + TextRenderer.textWidth(label) / 2 + 3, DisplayInfo.height
        - (barImage.getHeight() + 10 - 3), Graphics.TOP
        | Graphics.LEFT);
  }

  private void drawSplash(Graphics g) {
    g.setColor(0x25, 0x5e, 0x82);
    g.fillRect(0, 0, DisplayInfo.width, DisplayInfo.height);
    g.setColor(0x8f, 0xcb, 0x24);
    g.fillRect(0, 0, DisplayInfo.width, DisplayInfo.height / 2 + 15);
    g.drawImage(logoImage, DisplayInfo.width / 2, DisplayInfo.height / 2,
        Graphics.VCENTER | Graphics.HCENTER);
    g.drawImage(cornerLogo, DisplayInfo.width - 10, 6, Graphics.RIGHT
        | Graphics.TOP);
    // At most one indicator image is drawn per paint, chosen by frameIndex.
    for (int index = 0; index < indicatorImages.length; index++) {
      if (frameIndex == index) {
        g.drawImage(indicatorImages[index], DisplayInfo.width / 2 - 54,
            DisplayInfo.height / 2 - 29, Graphics.TOP | Graphics.LEFT);
        break;
      }
    }

    // frame 3 draws no indicator image before the cycle restarts
    if (frameIndex < (indicatorImages.length)) {
      // frameIndex advances on every paint, so the animation speed follows the repaint rate. It
      // runs 0,1,2,3 and then returns to 0.
      frameIndex++;
    } else {
      frameIndex = 0;
    }
  }

  private void drawMenu(Graphics g) {
    // The menu grows up from the bottom, with 10 px per entry plus one. Example: 4 entries on a
    // 208 px screen start at y=143. columnCache must be set before this runs.
    cursorY = DisplayInfo.height - 10 * (columnCache.length + 1) - 10 - 5;
    g.setColor(0x85, 0xf0, 0x31);
    g.fillRect(0, cursorY, 73, DisplayInfo.width);
    cursorY = cursorY + 3;
    for (int i = 0; i < columnCache.length; i++) {
      // menuCursor holds the index of the highlighted entry here.
      if (menuCursor == i) {
        g.setColor(89, 107, 135);
        g.fillRect(0, cursorY - 1, 73, 10);
        TextRenderer.selectFont(TextRenderer.highlightFont);
      } else {
        TextRenderer.selectFont(TextRenderer.headerFont);
      }
      TextRenderer.drawText(columnCache[i], g, 5, cursorY);
      // Entries step 12 px while the highlight bar is 10 px tall, leaving a 2 px gap.
      cursorY = cursorY + 12;
    }

    // cursorY is reused as the border's height, and it stays 140 after the menu is drawn.
    cursorY = 140;

    g.setColor(0x000000);
    g.drawRect(0, DisplayInfo.height - 10 * (columnCache.length + 1) - 10 - 5, 72,
        cursorY + 4);

  }

////////////////////////////////////////////////////////////////////////////////////////////////////////// UI drawing code

    /**
     * Renders the current visible UI state based on mode2.
     * Uses large switch blocks for different UI modes (list, detail, login, background).
     */
    
    protected final void paint(Graphics graphics) {
        if (mode2 != 63 && mode2 != 60 && mode2 != 6) {
            graphics.setClip(0, 0, DisplayInfo.width, DisplayInfo.height);
            graphics.setColor(248, 248, 248);
            graphics.fillRect(0, 0, DisplayInfo.width, DisplayInfo.height); 
        }
        switch (screenMode) {
            case 8:
                switch (mode2) {
                    case 3:
                        drawSplash(graphics);
                        // Reset error handling
                        errorCount = 0; watchlistPass = 0;
                        introShown = false;
                          
                        try {
                            loadImages();
                            loadHelp();
                        } catch (java.lang.OutOfMemoryError memError) {
                            screenMode = 8;
                            mode2 = 64;
                            exitCountdown = 30;
                            break;
                        } 
                        
                        System.gc();
                        mode2 = 10;
                        resetLayout();
                        break;
                    case -1:
                        drawSplash(graphics); 
                        break;
                    case 0:
                        drawSplash(graphics);
                        break;
                    case 5:
                        // GPRS denied -  Give exit message
                        if (exitCountdown != 0) {
                            TextRenderer.setFont(TextRenderer.plainFont);
                            TextRenderer.drawText("GPRS Denied!", graphics, DisplayInfo.width, DisplayInfo.height/2, 1);
                            TextRenderer.drawText("Exiting Application", graphics, DisplayInfo.width, 10+DisplayInfo.height/2, 1);
                            exitCountdown--;
                        }
                        if (exitCountdown<=0){
                            System.gc();
                            DisplayInfo.midlet.exit();
                        }  
                        break; 
                    case 6:
                        drawListBackground(graphics);
                        drawIconBar(graphics);
                        drawTicker(graphics);
                        switch (activeIndex) {
                            case 9:
                                graphics.setColor(89,107,135);
                                graphics.fillRect(0, headerY, DisplayInfo.width, 14);
                                drawMenu(graphics,outlookTabs,14);
                                drawLabelWithArrows("Outlook", graphics);
                                break;
                            case 8:
                                drawIndices(graphics);
                                drawLabelWithArrows("Index", graphics);
                                break;
                            case 7:
                                if (enteredList!=0){
                                    graphics.setColor(89,107,135);
                                    graphics.fillRect(0, headerY, DisplayInfo.width, 13);
                                    
                                } else {
                                 cursorIndex = -1;
                                drawLabelWithArrows("Market Stats", graphics);}
                                drawMenu(graphics, gainerCategories,18);
                                
                                break;
                            case 6:
                                graphics.setColor(89,107,135);
                                graphics.fillRect(0, headerY, DisplayInfo.width, 14);
                                drawMenu(graphics,newsCategories,11);
                                drawLabelWithArrows("News",graphics);
                                break;
                            case 5:
                                graphics.setColor(89,107,135);
                                graphics.fillRect(0, headerY, DisplayInfo.width, 13);
                                drawMenu(graphics,watchlistMenuItems,66);
                                drawLabelWithArrows("Watchlist",graphics);
                                break;
                            case 4:
                                drawMarketScreen(graphics);
                                drawLabelWithArrows("Home",graphics);
                                break;
                            case 3:
                                graphics.setColor(89,107,135);
                                graphics.fillRect(0, headerY, DisplayInfo.width, 13);
                                drawMenu(graphics,menuLabels,17);
                                drawLabelWithArrows("Help",graphics);
                                break;
                            case 2:
                                graphics.setColor(89,107,135);
                                graphics.fillRect(0, headerY, DisplayInfo.width, 14);
                                drawMenu(graphics, tickerMenuItems,16);
                                drawLabelWithArrows("Ticker", graphics);
                                break;
                            case 1:
                                drawQuoteSearchScreen(graphics);
                                drawLabelWithArrows("Stock Quotes", graphics);
                                break;
                            case 0:
                                drawLoginScreen(graphics);
                                drawLabelWithArrows("Portfolio", graphics);
                                break;
                        }
                        drawMenu(graphics);
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 7:
                        savedIndex = 0;
                        drawListBackground(graphics);
                        drawTicker(graphics);
                        switch (previousMode) {
                            case 18:
                                drawMenu(graphics, gainerCategories,18);
                                drawLabelWithArrows("Market Stats", graphics);
                                break;
                            case 17:
                                drawMenu(graphics,menuLabels,17);
                                drawLabelWithArrows("Help",graphics);
                                break;
                            case 16:
                                drawLabelWithArrows("Ticker", graphics);
                                drawMenu(graphics, tickerMenuItems,16);
                                break;
                            case 15:
                                drawQuoteSearchScreen(graphics);
                                drawLabelWithArrows("Stock Quotes", graphics);
                                break;
                            case 14:
                                graphics.setColor(89,107,135);
                                drawMenu(graphics, outlookTabs,14);
                                drawLabelWithArrows("Outlook", graphics);
                                break;
                            case 13:
                                drawLoginScreen(graphics);
                                drawLabelWithArrows("Portfolio", graphics);
                                break;
                            case 12:
                                drawIndices(graphics);
                                drawLabelWithArrows("Index", graphics);
                                break;
                            case 11:
                                drawMenu(graphics, newsCategories,11);
                                drawLabelWithArrows("News",graphics);
                                break;
                            case 10:
                                drawMarketScreen(graphics);
                                drawLabelWithArrows("Home",graphics);
                                break;
                            case 66:
                                drawLabelWithArrows("Watchlist",graphics);
                                drawMenu(graphics, watchlistMenuItems,66);
                                break;
                        }
                        
                        drawLeftSoftKey(graphics, "Options");
                        if (transitionProgress < columnWidth) {
                            slideIconBar(graphics);
                            transitionProgress += 12;
                        } else {
                            transitionProgress = 0;
                            if (direction == 0){
                                    rotateIconBar(0);
                                    switchScreen(0);
                                } else {
                                rotateIconBar(1);
                                switchScreen(1);
                                }
                            resetLayout();
                            drawIconBar(graphics);
                            }
                        drawRightSoftKey(graphics, "Exit");
                        break;
                        
                    case 10:
                        drawListBackground(graphics);
                        drawIconBar(graphics);
                        drawMarketScreen(graphics);
                        drawTicker(graphics);
                        drawLabelWithArrows("Home",graphics);
                        drawRightSoftKey(graphics, "Exit");
                        break;
                    case 11:
                        drawListBackground(graphics);
                        drawIconBar(graphics);
                        drawTicker(graphics);
                        graphics.setColor(89,107,135);
                        graphics.fillRect(0, headerY, DisplayInfo.width, 14);
                        drawMenu(graphics, newsCategories,11);
                        drawLabelWithArrows("News",graphics);
                        drawLeftSoftKey(graphics, "Options");
                        drawRightSoftKey(graphics, "Exit");
                        break;
                    case 12:
                        if (detailOpen == true){
                            drawBackground2(graphics);
                            drawIndexDetail(graphics, detailIndex, cursorIndex,indexTabLabels[detailIndex]);
                            drawRightSoftKey(graphics, "Back");
                        } else {
                        drawListBackground(graphics);
                        drawIconBar(graphics);
                        drawTicker(graphics);
                        drawIndices(graphics);

                        if (enteredList==0){
                            drawLabelWithArrows("Index", graphics);
                            drawRightSoftKey(graphics, "Exit");
                        } else {
                            if (detailIndex == 0){
                            TextRenderer.setFont(TextRenderer.boldFont);
                            TextRenderer.drawText("Global Indices", graphics,0,DisplayInfo.height-(barImage.getHeight()+7),DisplayInfo.width);
                            graphics.drawImage(rightArrow,DisplayInfo.width/2+TextRenderer.stringWidth("Global Indices")/2+3,DisplayInfo.height-(barImage.getHeight()+7),20);
                            } else {
                            TextRenderer.setFont(TextRenderer.boldFont);
                            TextRenderer.drawText("Local Indices", graphics,0,DisplayInfo.height-(barImage.getHeight()+7),DisplayInfo.width);
                            graphics.drawImage(leftArrow,DisplayInfo.width/2-TextRenderer.stringWidth("Local Indices")/2-10,DisplayInfo.height-(barImage.getHeight()+7),20);
                            }
                            drawRightSoftKey(graphics, "Back");
                        }
                        drawLeftSoftKey(graphics, "Options");
                    }
                    break;
                    case 13:
                        drawListBackground(graphics);
                        drawIconBar(graphics);
                        drawTicker(graphics);
                        drawLoginScreen(graphics);
                        
                        // Transition to portfolio content
                        if (Settings.loginPending == true) {
                            
                            TextRenderer.setFont(TextRenderer.plainFont);
                            if (dataRequested[0] == true){
                                if (dataReady[0] == true) {
                                    Settings.loginPending = false;
                                    screenMode = 9;
                                    setFullScreenMode(true);
                                    mode2 = 44;
                                    resetLayout();
                                } else {
                                    TextRenderer.setFont(TextRenderer.plainFont);
                                    if (portfolioRows == null){
                                        mode2 = 13;
                                        screenMode = 8;
                                        userName = "";
                                        password = "";
                                        currentSymbol="";
                                        Settings.loggedIn = false;
                                    }
                                }
                            } else {
                                    loadSecondary(buildPortfolioUrl(userName, password, 1), 0);
                                    drawCenteredMessage(graphics,"LOADING PORTFOLIO..");
                                }
                            
                            
                        }
                        drawLabelWithArrows("Portfolio", graphics);
                        drawLeftSoftKey(graphics, "Options");
                        drawRightSoftKey(graphics, "Exit");
                        break;
                    case 14:
                        drawListBackground(graphics);
                        drawIconBar(graphics);
                        drawTicker(graphics);
                        graphics.setColor(89,107,135);
                        graphics.fillRect(0, headerY, DisplayInfo.width, 13);
                        drawMenu(graphics, outlookTabs,14);
                        drawLabelWithArrows("Outlook", graphics);
                        drawLeftSoftKey(graphics, "Options");
                        drawRightSoftKey(graphics, "Exit");
                        break;
                    case 15:
                        drawListBackground(graphics);
                        drawIconBar(graphics);
                        drawTicker(graphics);
                        drawQuoteSearchScreen(graphics);
                        drawLabelWithArrows("Stock Quotes", graphics);
                        drawRightSoftKey(graphics, "Exit");
                        drawLeftSoftKey(graphics, "Options");
                        break;
                    case 16:
                        drawListBackground(graphics);
                        drawIconBar(graphics);
                        drawTicker(graphics);
                        drawLabelWithArrows("Ticker", graphics);
                        graphics.setColor(89,107,135);
                        graphics.fillRect(0, headerY, DisplayInfo.width, 13);
                        drawMenu(graphics, tickerMenuItems,16);
                        drawRightSoftKey(graphics, "Exit");
                        drawLeftSoftKey(graphics, "Options");
                        break;
                    case 17:
                        drawListBackground(graphics);
                        drawIconBar(graphics);
                        drawTicker(graphics);
                        graphics.setColor(89,107,135);
                        graphics.fillRect(0, headerY, DisplayInfo.width, 13);
                        drawMenu(graphics, menuLabels,17);
                        drawLabelWithArrows("Help",graphics);
                        drawRightSoftKey(graphics, "Exit");
                        drawLeftSoftKey(graphics, "Options");
                        break;
                    case 18: 
                        if (detailOpen == true){
                            drawBackground2(graphics);
                            drawStockList(graphics, detailIndex, cursorIndex,exchangeLabels[detailIndex]);
                        } else {
                        drawListBackground(graphics);
                        drawIconBar(graphics);
                        drawMenu(graphics, gainerCategories,18);
                        drawTicker(graphics);
                        
                        if (enteredList==0){
                            drawLabelWithArrows("Market Stats", graphics);
                            drawRightSoftKey(graphics, "Exit");
                        } else {
                            if (detailIndex == 0){
                            TextRenderer.setFont(TextRenderer.boldFont);
                            TextRenderer.drawText("NSE Stats", graphics,0,DisplayInfo.height-(barImage.getHeight()+7),DisplayInfo.width);
                            graphics.drawImage(rightArrow,DisplayInfo.width/2+TextRenderer.stringWidth("NSE Stats")/2+3,DisplayInfo.height-(barImage.getHeight()+7),20);
                            } else {
                            TextRenderer.setFont(TextRenderer.boldFont);
                            TextRenderer.drawText("BSE Stats", graphics,0,DisplayInfo.height-(barImage.getHeight()+7),DisplayInfo.width);
                            graphics.drawImage(leftArrow,DisplayInfo.width/2-TextRenderer.stringWidth("BSE Stats")/2-10,DisplayInfo.height-(barImage.getHeight()+7),20);
                            }
                            drawRightSoftKey(graphics, "Back");
                        }
                        drawLeftSoftKey(graphics, "Options");
                    }
                    break;
                        
                    case 20:
                        
                        drawListBackground(graphics);
                        drawIconBar(graphics);
                        drawTicker(graphics);
                        drawMenu(graphics, gainerCategories,18);
                        if (dataRequested2[2] == true){
                            if (dataLoaded[2] == true){
                            mode2 = 18;
                            detailOpen = true;
                          
                        } else {
                            drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                            drawLeftSoftKey(graphics, "Refresh");
                        }
                    } else {
                            loadPrimary(feedUrls[2], 2);
                            drawCenteredMessage(graphics,"LOADING MARKET STATS..");
                        }
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 21:
                        drawListBackground(graphics);
                        drawIconBar(graphics);
                        drawTicker(graphics);
                        graphics.setColor(89,107,135);
                        graphics.fillRect(0, headerY, DisplayInfo.width, 13);
                        drawMenu(graphics, outlookTabs,14);
                        if (dataRequested2[3] == true){
                            if (dataLoaded[3] == true){
                                screenMode = 9;
                                switch (cursorIndex) {
                                    case 0:
                                        mode2 = 35;
                                        break;
                                    case 1:
                                        mode2 = 36;
                                        break;
                                    case 2:
                                        mode2 = 37;
                                        break;
                                }
                            drawCenteredMessage(graphics,"LOADING OUTLOOK..");
                            resetLayout();
                            drawRightSoftKey(graphics, "Exit");
                        } else {
                            drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                            drawLeftSoftKey(graphics, "Refresh");
                            drawRightSoftKey(graphics, "Back");
                        }
                    } else {
                            loadPrimary(feedUrls[3], 3);
                            drawCenteredMessage(graphics,"LOADING OUTLOOK..");
                            drawRightSoftKey(graphics, "Back");
                        }

                        break;
                    
                    case 63:
                        
                        drawListBackground(graphics);
                        drawIconBar(graphics);
                        drawTicker(graphics);
                        switch (activeIndex) {
                            case 9:
                                graphics.setColor(89,107,135);
                                graphics.fillRect(0, headerY, DisplayInfo.width, 13);
                                drawMenu(graphics, outlookTabs,14);
                                drawLabelWithArrows("Outlook", graphics);
                                
                                break;
                            case 8:
                                drawIndices(graphics);
                                drawLabelWithArrows("Index", graphics);
                                break;
                            case 7:
                                drawMenu(graphics,gainerCategories,18);
                                drawLabelWithArrows("Market Stats", graphics);
                                break;
                            case 6:
                                graphics.setColor(89,107,135);
                                graphics.fillRect(0, headerY, DisplayInfo.width, 13);
                                drawMenu(graphics,newsCategories,11);
                                drawLabelWithArrows("News",graphics);
                                
                                break;
                            case 5:
                                graphics.setColor(89,107,135);
                                graphics.fillRect(0, headerY, DisplayInfo.width, 13);
                                drawMenu(graphics,watchlistMenuItems,66);
                                drawLabelWithArrows("Watchlist",graphics);
                                break;
                            case 4:
                                drawMarketScreen(graphics);
                                drawLabelWithArrows("Home",graphics);
                                break;
                            case 3:
                                graphics.setColor(89,107,135);
                                graphics.fillRect(0, headerY, DisplayInfo.width, 13);
                                drawMenu(graphics,menuLabels,17);
                                drawLabelWithArrows("Help",graphics);
                                break;
                            case 2:
                                graphics.setColor(89,107,135);
                                graphics.fillRect(0, headerY, DisplayInfo.width, 13);
                                drawMenu(graphics, tickerMenuItems,16);
                                drawLabelWithArrows("Ticker", graphics);
                                break;
                            case 1:
                                drawQuoteSearchScreen(graphics);
                                drawLabelWithArrows("Stock Quotes", graphics);
                                break;
                            case 0:
                                drawLoginScreen(graphics);
                                drawLabelWithArrows("Portfolio", graphics);
                                break;
                        }
                        graphics.setColor(182,244,170);//b6f4aa
                        graphics.fillRect(DisplayInfo.width/2-70, DisplayInfo.height/2-5, TextRenderer.stringWidth("Do you really want to quit?")+5, 27);
                        TextRenderer.setFont(TextRenderer.plainFont);
                        TextRenderer.drawText("Do you really want to quit?", graphics, DisplayInfo.width, DisplayInfo.height/2+5, 1);
                        graphics.setColor(89,107,135);
                        graphics.fillRect(0, DisplayInfo.height-10-2, TextRenderer.stringWidth("REFRESH")+5, 15);
                        graphics.fillRect(DisplayInfo.width-TextRenderer.stringWidth("EXIT")-5, DisplayInfo.height-10-2, TextRenderer.stringWidth("EXIT")+5, 15);
                        drawLeftSoftKey(graphics, "Yes");
                        drawRightSoftKey(graphics, "No");
                        break;
                    case 64:
                        // Give exit message
                        if (exitCountdown != 0) {
                            TextRenderer.setFont(TextRenderer.plainFont);
                            TextRenderer.drawText("Low Memory!", graphics, DisplayInfo.width, DisplayInfo.height/2, 1);
                            TextRenderer.drawText("Exiting Application", graphics, DisplayInfo.width, 10+DisplayInfo.height/2, 1);
                            exitCountdown--;
                        }
                        if (exitCountdown<=0){
                            System.gc();
                            DisplayInfo.midlet.exit();
                        }  
                        break;
                    case 66:
                        drawListBackground(graphics);
                        drawIconBar(graphics);
                        drawLabelWithArrows("Watchlist",graphics);
                        
                        drawTicker(graphics);
                        graphics.setColor(89,107,135);
                        graphics.fillRect(0, headerY, DisplayInfo.width, 13);
                        drawMenu(graphics,watchlistMenuItems,66);
                        drawLeftSoftKey(graphics, "Options");
                        drawRightSoftKey(graphics, "Exit");
                        break;
                    default:
                        System.gc();
                        DisplayInfo.midlet.exit();
                }
                break;
            case 9:
                switch (mode2) {
                    case 22:
                    case 58:
                        drawBackground2(graphics);
                        if (dataRequested2[4] == true){
                            if (dataLoaded[4] == true){
                                if (showingNames == true){
                                    if (companyNames.length > 0){
                                        drawMenu("Stock Search Results",companyNames,graphics);
                                    } else {
                                        TextRenderer.setFont(TextRenderer.plainFont);
                                        TextRenderer.drawText("No Data Available", graphics, DisplayInfo.width, DisplayInfo.height/2, 1);
                                    }
                                } else {
                                    drawCompanyInfo(graphics);
                                    if (mode2 == 22){
                                        drawLeftSoftKey(graphics, "Add to Ticker");
                                    } else {
                                        drawLeftSoftKey(graphics, "Add to Watchlist");
                                    }

                                    if (activeView.items != null){
                                        drawNewsList(graphics, activeView.items);
                                    } else {
                                        TextRenderer.setFont(TextRenderer.boldFont);
                                        TextRenderer.drawText("Stock News", graphics, DisplayInfo.width, 109, 1);
                                        TextRenderer.setFont(TextRenderer.plainFont);
                                        TextRenderer.drawText("No News Available", graphics, DisplayInfo.width, 124, 1);
                                    }
                                }
                            } else {
                                drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                            }
                        } else {
                            loadPrimary(encodeSpaces(searchQuery), 4);
                            if (mode2 != 58){
                                drawQuoteSearchScreen(graphics);
                            }
                            drawCenteredMessage(graphics,"LOADING STOCK DATA..");
                        }
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 23:
                    case 41:
                    case 42:
                    case 56:
                        drawTickerScreen(graphics);
                        break;
                    case 25:
                        drawNews(graphics, 0, "Market News");
                        break;
                    case 26:
                        drawNews(graphics, 1, "Stock News");
                        break;
                    case 27:
                        drawNews(graphics, 2, "Business News");
                        break;
                    case 28:
                        drawNews(graphics, 3, "Other News");
                        break;
                    case 29:
                        drawNews(graphics, 4, "Buzzing Stock");
                        break;
                    case 30:
                        // Draw detail from previous list
                        drawBackground2(graphics);
                        drawArticle(marketSections[0].items[cursorIndex],marketSections[0].texts[cursorIndex],graphics);
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 31:
                        // Draw detail from previous list
                        drawBackground2(graphics);
                        drawArticle(marketSections[1].items[cursorIndex],marketSections[1].texts[cursorIndex],graphics);
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 32:
                        // Draw detail from previous list
                        drawBackground2(graphics);
                        drawArticle(marketSections[2].items[cursorIndex],marketSections[2].texts[cursorIndex],graphics);
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 33:
                        // Draw detail from previous list
                        drawBackground2(graphics);
                        drawArticle(marketSections[3].items[cursorIndex],marketSections[3].texts[cursorIndex],graphics);
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 34:
                        // Draw detail from previous list
                        drawBackground2(graphics);
                        drawArticle(marketSections[4].items[cursorIndex],marketSections[4].texts[cursorIndex],graphics);
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 35:
                        drawOutlook(graphics, "Ravi's Quotes");
                        break;
                    case 36:
                        drawOutlookList(graphics, 1, "Stock Views");
                        break;
                    case 37:
                        drawOutlookList(graphics, 2, "Market Views");
                        break;
                    case 38:
                        // Draw detail from previous list
                        drawBackground2(graphics);
                        drawArticle(accountSections[0].items[cursorIndex],accountSections[0].texts[cursorIndex] ,graphics);
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 39:
                        // Draw detail from previous list
                        drawBackground2(graphics);
                        drawArticle(accountSections[1].items[cursorIndex],accountSections[1].texts[cursorIndex] ,graphics);
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 40:
                        // Draw detail from previous list
                        drawBackground2(graphics);

                        drawArticle(accountSections[2].items[cursorIndex],accountSections[2].texts[cursorIndex] ,graphics);
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 43:
                    case 62:
                        drawBackground2(graphics);
                        drawArticle(activeView.items[cursorSlot], activeView.texts[cursorSlot],graphics);
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 44:
                        drawBackground2(graphics);
                        if (dataRequested[0] == true){
                            if (dataReady[0] == true){
                                if (portfolioRows != null) {
                                    drawPortfolio(graphics);
                                }
                            } else {
                                drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                            }
                            drawLeftSoftKey(graphics, "Refresh");
                        } else {
                            loadSecondary(buildPortfolioUrl(userName, password, 1), 0);
                            drawCenteredMessage(graphics,"LOADING PORTFOLIO..");
                        }

                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 45:
                        drawBackground2(graphics);
                        if (dataRequested[1] == true){
                            if (dataReady[1] == true){
                                if (stockRows != null) {
                                    drawSortedTable(graphics, stockRows,"Stocks","Stock Name",45);
                                }
                            } else {
                                drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                                stockRows = null;
                            }
                            
                            drawLeftSoftKey(graphics, "Refresh");
                        } else {
                            loadSecondary(buildPortfolioUrl(userName, password, 2), 1);
                            drawCenteredMessage(graphics,"LOADING STOCK DATA..");
                        }

                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 46:
                        drawBackground2(graphics);
                        if (dataRequested[2] == true){
                            if (dataReady[2] == true){
                                if (fundRows != null) {
                                    drawSortedTable(graphics, fundRows,"Mutual Funds","Fund Name",46);
                                }
                            } else {
                                drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                                fundRows = null;
                            }
                            drawLeftSoftKey(graphics, "Refresh");
                        } else {
                            loadSecondary(buildPortfolioUrl(userName, password, 3), 2);
                            drawCenteredMessage(graphics,"LOADING M.FUNDS DATA..");
                        }

                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 47:
                        drawBackground2(graphics);
                        if (dataRequested[3] == true){
                            if (dataReady[3] == true){
                                if (ulipRows != null) {
                                    drawSortedTable(graphics, ulipRows,"ULIP","Ulip Name",47);
                                }
                            } else {
                                drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                                ulipRows = null;
                            }
                            drawLeftSoftKey(graphics,"Refresh");
                        } else {
                            loadSecondary(buildPortfolioUrl(userName, password, 4), 3);
                            drawCenteredMessage(graphics,"LOADING ULIP DATA..");
                        }

                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 48:
                        drawBackground2(graphics);
                        if (dataRequested[4] == true){
                            if (dataReady[4] == true){
                                if (bullionList != null) {
                                    drawSortedTable(graphics, bullionList,"Bullion","Stock Name",48);
                                }
                            } else {
                                drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                            }
                            drawLeftSoftKey(graphics, "Refresh");
                        } else {
                            loadSecondary(buildPortfolioUrl(userName, password, 5), 4);
                            drawCenteredMessage(graphics,"LOADING BULLION DATA..");
                        }

                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 49:
                        drawBackground2(graphics);
                        if (dataRequested[5] == true){
                            if (dataReady[5] == true){
                                if (assetList  != null) {
                                    drawTable(graphics, assetList,"Other Assets",49);
                                }
                            } else {
                                drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                            }
                            drawLeftSoftKey(graphics, "Refresh");
                        } else {
                            loadSecondary(buildPortfolioUrl(userName, password, 6), 5);
                            drawCenteredMessage(graphics,"LOADING ASSETS DATA..");
                        }

                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 50:
                        drawBackground2(graphics);
                        if (dataRequested[6] == true){
                            if (dataReady[6] == true){
                                if (borrowingList != null) {
                                    drawTable(graphics, borrowingList,"Borrowings",50);
                                }
                            } else {
                                drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                            }
                            drawLeftSoftKey(graphics, "Refresh");
                        } else {
                            loadSecondary(buildPortfolioUrl(userName, password, 7), 6);
                            drawCenteredMessage(graphics,"LOADING BORROWINGS DATA..");
                        }

                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 51:
                        drawBackground2(graphics);
                        if (dataRequested[7] == true){
                            if (dataReady[7] == true){
                                drawDetailTable(graphics, stockDetailRows, cursorIndex,stockColumnHeaders);
                                drawLeftSoftKey(graphics, "More");
                            } else {
                                drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                            }
                        } else {
                            loadSecondary(encodeSpaces("http://quotes.example/mom/mobile_portfolio_cons.php?userid="+encodeQuery(userName)+"&password="+encodeQuery(password)+"&type=8&sc_id="+encodeQuery(shortName)), 7);
                            drawCenteredMessage(graphics,"LOADING STOCK DATA..");
                        }
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 52:
                        drawBackground2(graphics);
                        if (dataRequested[8] == true){
                            if (dataReady[8] == true){
                                drawDetailTable(graphics, fundDetailRows, cursorIndex, fundColumnHeaders);
                            } else {
                                drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                            }
                        } else {
                            loadSecondary(encodeSpaces("http://quotes.example/mom/mobile_portfolio_cons.php?userid="+encodeQuery(userName)+"&password="+encodeQuery(password)+"&type=9&im_id="+encodeQuery(shortName)), 8);
                            drawCenteredMessage(graphics,"LOADING M. FUNDS DATA..");
                        }
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 53:
                        drawBackground2(graphics);
                        if (dataRequested[9] == true){
                            if (dataReady[9]== true){
                                drawDetailTable(graphics, ulipDetailRows, cursorIndex,ulipColumnHeaders);
                            } else {
                                drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                            }
                        } else {
                            loadSecondary(encodeSpaces("http://quotes.example/mom/mobile_portfolio_cons.php?userid="+encodeQuery(userName)+"&password="+encodeQuery(password)+"&type=10&scheme_id="+encodeQuery(shortName)), 9);
                            drawCenteredMessage(graphics,"LOADING ULIP DATA..");
                        }
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 54:
                        drawBackground2(graphics);
                        drawDetailTable(graphics, bullionList, cursorIndex,metalColumnHeaders);
                        break;
                    case 55:
                        drawBackground2(graphics);
                        drawFaq(graphics);
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 57:
                        drawBackground2(graphics);
                        if (dataRequested2[4] == true){
                            if (dataLoaded[4] == true){
                                drawCompanyInfo(graphics);
                                if (activeView.items != null){
                                    drawNewsList(graphics, activeView.items);
                                } else {
                                    TextRenderer.setFont(TextRenderer.boldFont);
                                    TextRenderer.drawText("Stock News", graphics, DisplayInfo.width, 109, 1);
                                    TextRenderer.setFont(TextRenderer.plainFont);
                                    TextRenderer.drawText("No News Available", graphics, DisplayInfo.width, 124, 1);
                                }
                            } else {
                                drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                            }
                        } else {
                            loadPrimary(encodeSpaces(searchQuery), 4);
                            drawCenteredMessage(graphics,"LOADING STOCK DATA..");
                        }

                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 59:

                        drawBackground2(graphics);
                        drawArticle(faqCache[0].items[cursorIndex], faqCache[0].texts[cursorIndex],graphics);
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 60:
                        graphics.setColor(182,244,170);//b6f4aa
                        graphics.fillRect(DisplayInfo.width/2-70, DisplayInfo.height/2-5, TextRenderer.stringWidth("Do you really want to quit?")+5, 27);
                        TextRenderer.setFont(TextRenderer.plainFont);
                        TextRenderer.drawText("Are you sure", graphics, DisplayInfo.width, DisplayInfo.height/2, 1);
                        TextRenderer.drawText("you want to delete?", graphics, DisplayInfo.width, DisplayInfo.height/2+10, 1);
                        graphics.setColor(95,100,125);
                        graphics.fillRect(0, DisplayInfo.height-10-2, TextRenderer.stringWidth("REFRESH")+5, 15);
                        graphics.fillRect(DisplayInfo.width-TextRenderer.stringWidth("EXIT")-5, DisplayInfo.height-10-2, TextRenderer.stringWidth("EXIT")+5, 15);
                        drawLeftSoftKey(graphics, "Yes");
                        drawRightSoftKey(graphics, "No");
                        break;
                    case 61:
                        
                        drawBackground2(graphics);
                        drawCompanyInfo(graphics);
                        drawLeftSoftKey(graphics, "Add to Ticker");
                        if (dataRequested2[4] == true){
                            if (dataLoaded[4] == true){
                                if (activeView.items != null){
                                    drawNewsList(graphics, activeView.items);
                                } else {
                                    TextRenderer.setFont(TextRenderer.boldFont);
                                    TextRenderer.drawText("Stock News", graphics, DisplayInfo.width, 109, 1);
                                    TextRenderer.setFont(TextRenderer.plainFont);
                                    TextRenderer.drawText("No News Available", graphics, DisplayInfo.width, 124, 1);
                                }
                            } else {
                                drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                            }
                        } else {
                            loadPrimary(encodeSpaces(searchQuery), 4);
                            drawCenteredMessage(graphics,"LOADING STOCK DATA..");
                        }
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 65:
                        // Draw detail from previous list
                        drawBackground2(graphics);
                        drawArticle(currentView.items[cursorIndex], currentView.texts[cursorIndex],graphics);
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 67: 
                        drawBackground2(graphics);
                        drawDeleteWatchlistScreen(graphics);
                        break;
                    case 68:
                        drawBackground2(graphics);
                        if (dataRequested[7] == true){
                            if (dataReady[7] == true){
                                if (stockDetailRows != null) {
                                    drawSortedTable(graphics, stockDetailRows,"Stocks","Stock Name",68);
                                }
                            } else {
                                drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                                stockDetailRows = null;
                            }
                            drawLeftSoftKey(graphics, "Refresh");
                        } else {
                            loadSecondary(encodeSpaces("http://quotes.example/mom/mobile_portfolio_cons.php?userid="+encodeQuery(userName)+"&password="+encodeQuery(password)+"&type=8&sc_id="+encodeQuery(shortName)), 7);
                            drawCenteredMessage(graphics,"LOADING STOCK DATA..");
                        }

                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 69:
                        drawBackground2(graphics);
                        if (dataRequested[8] == true){
                            if (dataReady[8] == true){
                                if (fundDetailRows != null) {
                                    drawSortedTable(graphics, fundDetailRows,"Mutual Funds","Fund Name",69);
                                }
                            } else {
                                drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                                fundDetailRows = null;
                            }
                            drawLeftSoftKey(graphics, "Refresh");
                        } else {
                            loadSecondary(encodeSpaces("http://quotes.example/mom/mobile_portfolio_cons.php?userid="+encodeQuery(userName)+"&password="+encodeQuery(password)+"&type=9&im_id="+encodeQuery(shortName)), 8);
                            drawCenteredMessage(graphics,"LOADING M.FUNDS DATA..");
                        }

                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 70:
                        drawBackground2(graphics);
                        if (dataRequested[9] == true){
                            if (dataReady[9] == true){
                                if (ulipDetailRows != null) {
                                    drawSortedTable(graphics, ulipDetailRows,"ULIP","Ulip Name",70);
                                }
                            } else {
                                drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                                ulipDetailRows = null;
                            }
                            drawLeftSoftKey(graphics, "Refresh");
                        } else {
                            loadSecondary(encodeSpaces("http://quotes.example/mom/mobile_portfolio_cons.php?userid="+encodeQuery(userName)+"&password="+encodeQuery(password)+"&type=10&scheme_id="+encodeQuery(shortName)), 9);
                            drawCenteredMessage(graphics,"LOADING ULIP DATA..");
                        }
                        
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 1:
                        if (needsRedraw == true) {
                            createPanels(graphics);
                            needsRedraw = false;
                        }

                        drawBackground2(graphics);
                        if (dataRequested2[8] == true){
                            if (dataLoaded[8] == true){
                                if (latestVersion > DisplayInfo.version){
                                    TextRenderer.setFont(TextRenderer.boldFont);
                                    activeScreen.draw();
                                    TextRenderer.setFont(TextRenderer.smallFont);
                                    bodyPager.draw();
                                    drawLeftSoftKey(graphics, "Yes");
                                    drawRightSoftKey(graphics, "No");
                                } else {
                                    drawCenteredMessage(graphics,"NO UPDATES AVAILABLE");
                                    drawRightSoftKey(graphics, "Back");
                                }
                            } else {

                                drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                                drawLeftSoftKey(graphics, "Refresh");
                                drawRightSoftKey(graphics, "Back");
                            }
                        } else {
                            loadPrimary(versionUrl, 8);
                            drawCenteredMessage(graphics,"CHECKING UPDATES..");
                            drawRightSoftKey(graphics, "Back");
                        }
                        break;
                }
                break;
            default:
                break;
        }
        if (hasNoItems == true){
                 drawMessage(graphics);
                }
    }

    /**
     * Draws the local/global index list. enteredList 0 draws only the header, with no selection and
     * no arrows. Ticks 1 and 2 add the selection bar and scroll arrows.
     */
    private void drawIndices(Graphics graphics) {
        this.cursorY = 71;
        switch (enteredList) {
            case 0:
                if (this.detailIndex == 0) {
                    drawStatsHeader("Local Indices", "Global Indices", graphics);
                    break;
                } else if (this.detailIndex == 1) {
                    drawStatsHeaderAlt("Local Indices", "Global Indices", graphics);
                    break;
                }
                break;
            case 1:
                drawStatsHeader("Local Indices", "Global Indices", graphics);
                graphics.setColor(89, 107, 135);
                graphics.fillRect(0, this.headerY, DisplayInfo.width, 13);
                break;
            case 2:
                drawStatsHeaderAlt("Local Indices", "Global Indices", graphics);
                graphics.setColor(89, 107, 135);
                graphics.fillRect(0, this.headerY, DisplayInfo.width, 13);
                break;
        }
        // Three states: a request is recorded (show data or an error), indexRequested is set (start
        // the index load), or neither (ask the user to press up).
        if (this.dataRequested2[1]) {
            if (this.dataLoaded[1]) {
                // A missing list counts as empty, so the row loop below draws nothing.
                if (this.detailLists[this.detailIndex] != null) {
                    this.itemCount = this.detailLists[this.detailIndex].size();

                } else {
                    this.itemCount = 0;
                }
                if (enteredList != 0) {
                    if (this.cursorIndex < this.itemCount - 1) {
                        // Anchor 24 is TOP|RIGHT and 20 is TOP|LEFT in MIDP Graphics.
                        graphics.drawImage(this.downArrow, DisplayInfo.width - 5, (DisplayInfo.height - 10) - 45, 24);
                    }
                    if (this.cursorIndex > 0) {
                        graphics.drawImage(this.upArrow, 5, (DisplayInfo.height - 10) - 45, 20);
                    }
                }

                TextRenderer.setStyle(TextRenderer.boldStyle);
                TextRenderer.drawTextAligned("%Chg", graphics, 0, 58, DisplayInfo.width - 5, 2);

                // Rows start at cursorSlot and stop above height-65. For example, on a 320-pixel
                // screen rows sit at 71, 86 … 251, which is 13 rows.
                for (int i = this.cursorSlot; i < this.itemCount && this.cursorY < DisplayInfo.height - 65; i++) {
                    if (enteredList != 0 && this.cursorIndex == i) {
                        TextRenderer.setStyle(TextRenderer.highlightStyle);
                    } else {
                        TextRenderer.setStyle(TextRenderer.plainStyle);
                    }

                    // Each row needs at least five fields: [0] is the name and [4] is the change.
                    TextRenderer.drawText(((String[]) this.detailLists[this.detailIndex].elementAt(i))[0], graphics, 10, this.cursorY);

                    // a '-' in the change column marks a loss
                    if (((String[]) this.detailLists[this.detailIndex].elementAt(i))[4].indexOf('-') != -1) {
                        TextRenderer.setStyle(TextRenderer.negativeStyle);
                    }
                    TextRenderer.drawTextAligned(
                            ((String[]) this.detailLists[this.detailIndex].elementAt(i))[4],
                            graphics, 0, this.cursorY + 1,
                            DisplayInfo.width - 5, 2
                    );

                    this.cursorY += 15;
                }
            } else {
                drawCenteredMessage(graphics, "PLEASE TRY AGAIN");
            }
            // busy2 is true only on the paint that issues the index load.
            this.busy2 = false;
        } else if (this.indexRequested) {
            loadPrimary(this.feedUrls[1], 1);
            drawCenteredMessage(graphics, "LOADING INDEX DATA..");
            this.busy2 = true;
        } else {
            graphics.setColor(89, 107, 135);
            // The box is padded 7 pixels left and top, and 15 pixels wider than the text. For
            // example, with 150-pixel text on a 240-pixel screen it spans x 38 to 203.
            graphics.fillRect((DisplayInfo.width / 2) - (TextRenderer.textWidth("Press up key to load indices") / 2) - 7, (DisplayInfo.height / 2) - 7, TextRenderer.textWidth("Press up key to load indices") + 15, 25);
            TextRenderer.setStyle(TextRenderer.selectedStyle);
            TextRenderer.drawTextCentered("Press up key to load indices", graphics, DisplayInfo.width, DisplayInfo.height / 2, 1);
            this.busy2 = false;
        }
    }

    /**
     * FAQ open and not in detail mode shows the title menu. Neither flag set shows the first entry
     * of faqCache[1]. Detail mode draws nothing. Each path needs its faqCache entry to be
     * non-null.
     */
    private void drawFaq(Graphics graphics) {
        if (!this.faqMode || this.detailMode) {
            if (!this.detailMode) {
                drawArticle(this.faqCache[1].items[0], this.faqCache[1].texts[0], graphics);
                return;
            }
            return;
        }
        drawMenu("FAQ", this.faqCache[0].items, graphics);
    }

    /**
     * Shows one row of vector as label/value pairs. strArr holds the labels, and the row must have
     * at least as many fields as strArr.
     */
    private void drawDetailTable(Graphics graphics, Vector vector, int i, String[] strArr) {
        this.cursorY = 40;
        this.itemCount = strArr.length;
        this.currentRow = null;
        this.currentRow = (String[]) vector.elementAt(i);
        // The pager and companyName are taken from the first row shown and keep that name until
        // needsRedraw is cleared.
        if (!this.needsRedraw) {
            this.activeScreen = new TextPager(DisplayInfo.width, DisplayInfo.height, 5, this.cursorY, DisplayInfo.height - 20, graphics, 10);
            this.activeScreen.setTextX(10);
            this.companyName = this.currentRow[0];
            this.activeScreen.setText(this.currentRow[0]);
            this.needsRedraw = true;
        }
        this.cursorY += 15;
        TextRenderer.setStyle(TextRenderer.boldStyle);
        this.activeScreen.draw();
        // A title wider than the screen takes a second line, so the fields start 17 pixels lower.
        if (TextRenderer.textWidth(this.currentRow[0]) > DisplayInfo.width - 10) {
            this.cursorY += 17;
        }
        // Fields start at cachedCount. The down arrow shows while cachedCount+1 < itemCount-2.
        int i2 = this.cachedCount;
        while (i2 < this.itemCount) {
            if (this.cachedCount + 1 < this.itemCount - 2) {
                graphics.drawImage(this.downArrow, (DisplayInfo.width / 2) + 5, DisplayInfo.height - 7, 24);
            }
            if (this.cachedCount > 0) {
                graphics.drawImage(this.upArrow, (DisplayInfo.width / 2) + 5, (DisplayInfo.height - 7) - 5, 24);
            }
            // which columns are shown depends on the current screen
            if (this.cursorY < DisplayInfo.height - 25 && ((i2 > 1 && ((mode2 == 51 && i2 != 4 && i2 != 5 && i2 != 18) || ((mode2 == 52 && i2 != 4 && i2 != 5) || (mode2 == 53 && i2 != 4 && i2 != 5)))) || (i2 > 0 && mode2 == 54 && i2 != 3 && i2 != 4))) {
                TextRenderer.setStyle(TextRenderer.boldStyle);
                TextRenderer.drawText(new StringBuffer().append(strArr[i2]).append(":").toString(), graphics, 5, this.cursorY);
                // The value starts after the label plus ": " and one more pixel.
                this.labelWidth = TextRenderer.textWidth(new StringBuffer().append(strArr[i2]).append(": ").toString()) + 1;
                TextRenderer.setStyle(TextRenderer.plainStyle);
                TextRenderer.drawText(this.currentRow[i2], graphics, this.labelWidth + 5, this.cursorY);
                this.cursorY += 15;
            }
            i2++;
        }
        drawRightSoftKey(graphics, "Back");
    }

    private void drawTable(Graphics graphics, Vector vector, String str, int i) {
        // These hold the name column and value column. Case 49 uses columns 0/3 and case 50 uses
        // 0/2. Any other case leaves both at 0, so only the name is drawn.
        int[] iArr = new int[2];
        switch (i) {
            case 49:
                iArr[0] = 0;
                iArr[1] = 3;
                break;
            case 50:
                iArr[0] = 0;
                iArr[1] = 2;
                break;
        }
        drawBackground2(graphics);
        this.currentRow = null;
        this.cursorY = 40;
        TextRenderer.setStyle(TextRenderer.boldStyle);
        TextRenderer.drawTextCentered(str, graphics, 0, this.cursorY, DisplayInfo.width);
        this.cursorY += 15;
        TextRenderer.setStyle(TextRenderer.plainStyle);
        TextRenderer.drawText("Name", graphics, 5, this.cursorY);
        TextRenderer.drawTextAligned("Latest Value", graphics, 0, this.cursorY, DisplayInfo.width - 10, 2);
        graphics.setColor(89, 107, 135);
        graphics.fillRect(0, this.headerY, DisplayInfo.width, 13);
        this.cursorY += 15;
        TextRenderer.setStyle(TextRenderer.boldStyle);
        for (int i2 = this.cursorSlot; i2 < vector.size(); i2++) {
            drawScrollArrows(graphics, this.cursorSlot, vector.size(), (DisplayInfo.width / 2) + 5, DisplayInfo.height - 7);
            // The arrows are drawn before this check, so they still appear on the pass that stops
            // at the bottom.
            if (this.cursorY >= DisplayInfo.height - 25) {
                break;
            }
            this.currentRow = (String[]) vector.elementAt(i2);
            for (int i3 = 0; i3 < this.currentRow.length; i3++) {
                if (this.cursorIndex == i2) {
                    TextRenderer.setStyle(TextRenderer.selectedStyle);
                } else {
                    TextRenderer.setStyle(TextRenderer.boldStyle);
                }
                if (i3 == iArr[0]) {
                    if (TextRenderer.textWidth(this.currentRow[i3]) > DisplayInfo.width / 2) {
                        // Truncation keeps at most the first 15 characters and adds "..".
                        TextRenderer.drawText(new StringBuffer().append(this.currentRow[i3].substring(0, Math.min(15, this.currentRow[i3].length()))).append("..").toString(), graphics, 5, this.cursorY);
                    } else {
                        TextRenderer.drawText(this.currentRow[i3], graphics, 5, this.cursorY);
                    }
                } else if (i3 == iArr[1]) {
                    TextRenderer.drawTextAligned(this.currentRow[i3], graphics, 0, this.cursorY, DisplayInfo.width - 5, 2);
                }
            }
            this.cursorY += 15;
        }
        drawRightSoftKey(graphics, "Back");
    }

    private void drawSortedTable(Graphics graphics, Vector vector, String str, String str2, int i) {
        drawBackground2(graphics);
        // These hold the name, value and change columns. For 45/46 the value column depends on
        // columnPage (4 when it is 0, otherwise 5). For 68–70 the change column is never read.
        int[] iArr = new int[3];
        switch (i) {
            case 45:
            case 46:
                iArr[0] = 0;
                if (this.columnPage == 0) {
                    iArr[1] = 4;
                } else {
                    iArr[1] = 5;
                }
                iArr[2] = 3;
                break;
            case 47:
                iArr[0] = 0;
                iArr[1] = 4;
                iArr[2] = 3;
                break;
            case 48:
                iArr[0] = 0;
                iArr[1] = 5;
                iArr[2] = 7;
                break;
            case 68:
                iArr[0] = 0;
                iArr[1] = 3;
                iArr[2] = 0;
                break;
            case 69:
                iArr[0] = 0;
                iArr[1] = 3;
                iArr[2] = 0;
                break;
            case 70:
                iArr[0] = 0;
                iArr[1] = 3;
                iArr[2] = 0;
                break;
        }
        this.currentRow = null;
        this.cursorY = 40;
        TextRenderer.setStyle(TextRenderer.boldStyle);
        TextRenderer.drawTextCentered(str, graphics, 0, this.cursorY, DisplayInfo.width);
        this.cursorY += 15;
        TextRenderer.setStyle(TextRenderer.plainStyle);
        TextRenderer.drawText(str2, graphics, 5, this.cursorY);
        // For 45/46 the header shows columnTitles[columnPage] with an image 17 pixels above it, so
        // columnTitles must be set for those cases.
        if (i == 45 || i == 46) {
            TextRenderer.drawTextAligned(this.columnTitles[this.columnPage], graphics, 0, this.cursorY, DisplayInfo.width - 5, 2);
            if (this.columnPage == 0) {
                graphics.drawImage(this.rightArrow, (DisplayInfo.width - this.rightArrow.getWidth()) - 3, this.cursorY - 17, 24);
            } else {
                graphics.drawImage(this.leftArrow, (DisplayInfo.width - this.leftArrow.getWidth()) - 3, this.cursorY - 17, 24);
            }
        } else if (i == 68 || i == 69 || i == 70) {
            TextRenderer.drawTextAligned("Avg. Price", graphics, 0, this.cursorY, DisplayInfo.width - 5, 2);
        } else {
            TextRenderer.drawTextAligned("CMP", graphics, 0, this.cursorY, DisplayInfo.width - 5, 2);
        }
        graphics.setColor(89, 107, 135);
        graphics.fillRect(0, this.headerY, DisplayInfo.width, 13);
        this.cursorY += 15;
        for (int i2 = this.cursorSlot; i2 < vector.size(); i2++) {
            drawScrollArrows(graphics, this.cursorSlot, vector.size(), (DisplayInfo.width / 2) + 5, DisplayInfo.height - 7);
            // This table stops 20 pixels from the bottom, not 25 like drawTable, and returns
            // without drawing a soft key.
            if (this.cursorY >= DisplayInfo.height - 20) {
                return;
            }
            this.currentRow = (String[]) vector.elementAt(i2);
            for (int i3 = 0; i3 < this.currentRow.length; i3++) {
                // The first column of the first row is always drawn as a name, whatever iArr
                // selects.
                if (i2 == 0 && i3 == 0) {
                    if (this.cursorIndex == i2) {
                        TextRenderer.setStyle(TextRenderer.selectedStyle);
                    } else {
                        TextRenderer.setStyle(TextRenderer.boldStyle);
                    }
                    if (TextRenderer.textWidth(this.currentRow[i3]) > DisplayInfo.width / 2) {
                        TextRenderer.drawText(new StringBuffer().append(this.currentRow[i3].substring(0, Math.min(15, this.currentRow[i3].length()))).append("..").toString(), graphics, 5, this.cursorY);
                    } else {
                        TextRenderer.drawText(this.currentRow[i3], graphics, 5, this.cursorY);
                    }
                } else {
                    if (this.cursorIndex == i2) {
                        TextRenderer.setStyle(TextRenderer.selectedStyle);
                    } else {
                        TextRenderer.setStyle(TextRenderer.boldStyle);
                    }
                    if (i3 == iArr[0]) {
                        if (TextRenderer.textWidth(this.currentRow[i3]) > DisplayInfo.width / 2) {
                            TextRenderer.drawText(new StringBuffer().append(this.currentRow[i3].substring(0, Math.min(15, this.currentRow[i3].length()))).append("..").toString(), graphics, 5, this.cursorY);
                        } else {
                            TextRenderer.drawText(this.currentRow[i3], graphics, 5, this.cursorY);
                        }
                    } else if (i3 == iArr[1]) {
                        if (i == 68 || i == 69 || i == 70) {
                            TextRenderer.drawTextAligned(this.currentRow[iArr[1]], graphics, 0, this.cursorY, DisplayInfo.width - 5, 2);
                        } else {
                            // A negative change turns the value red before it is drawn.
                            if (this.currentRow[iArr[2]].indexOf('-') != -1) {
                                TextRenderer.setStyle(TextRenderer.negativeStyle);
                            }
                            // With columnPage 0 the change is appended in brackets. For example,
                            // case 47 with row[4]="450.5" and row[3]="-1.2" shows "450.5(-1.2)" in
                            // the negative style.
                            if (this.columnPage == 0) {
                                TextRenderer.drawTextAligned(new StringBuffer().append(this.currentRow[i3]).append("(").append(this.currentRow[iArr[2]]).append(")").toString(), graphics, 0, this.cursorY, DisplayInfo.width - 5, 2);
                            } else {
                                TextRenderer.drawTextAligned(this.currentRow[i3], graphics, 0, this.cursorY, DisplayInfo.width - 5, 2);
                            }
                        }
                    }
                }
            }
            this.cursorY += 15;
        }
    }

    /**
     * Row 0 of portfolioRows is the total and is drawn last under a rule. Rows 1 onward are
     * holdings. The Vector must not be empty.
     */
    private void drawPortfolio(Graphics graphics) {
        drawBackground2(graphics);
        this.cursorY = 40;
        this.currentRow = (String[]) this.portfolioRows.elementAt(0);
        TextRenderer.setStyle(TextRenderer.boldStyle);
        TextRenderer.drawTextCentered("Portfolio", graphics, 0, this.cursorY, DisplayInfo.width);
        this.cursorY += 15;
        TextRenderer.setStyle(TextRenderer.plainStyle);



        TextRenderer.drawText("Summary", graphics, 5, this.cursorY);
        TextRenderer.drawTextCentered("Today's Gain", graphics, 0, this.cursorY, DisplayInfo.width - 15);
        TextRenderer.drawTextAligned("Latest Value", graphics, 0, this.cursorY, DisplayInfo.width - 5, 2);
        graphics.setColor(89, 107, 135);
        graphics.fillRect(0, this.headerY, DisplayInfo.width, 13);
        this.cursorY += 15;
        for (int i = 1; i < this.portfolioRows.size(); i++) {
            this.currentRow = (String[]) this.portfolioRows.elementAt(i);
            for (int i2 = 0; i2 < this.currentRow.length; i2++) {
                if (i == 0 && i2 == 0) {
                    // cursorIndex counts from the first holding, so cursorIndex 0 highlights
                    // row 1.
                    if (this.cursorIndex + 1 == i) {
                        TextRenderer.setStyle(TextRenderer.selectedStyle);
                    } else {
                        TextRenderer.setStyle(TextRenderer.boldStyle);
                    }
                    TextRenderer.drawText("Portfolio", graphics, 5, this.cursorY);
                } else {
                    if (this.cursorIndex + 1 == i) {
                        TextRenderer.setStyle(TextRenderer.selectedStyle);
                    } else {
                        TextRenderer.setStyle(TextRenderer.boldStyle);
                    }

                    // Only columns 0 (name), 2 (today's gain) and 4 (latest value) are drawn.
                    if (i2 == 0) {
                        if (this.currentRow[i2].equals("Mutual Funds")) {
                            // The short name is written back into the row, so it stays shortened
                            // in portfolioRows after the first paint.
                            this.currentRow[i2] = "M. Funds";
                        }
                        TextRenderer.drawText(this.currentRow[i2], graphics, 5, this.cursorY);
                    } else if (i2 == 2) {
                        if (this.currentRow[i2].indexOf('-') != -1) {
                            TextRenderer.setStyle(TextRenderer.negativeStyle);
                        }
                        TextRenderer.drawTextCentered(this.currentRow[i2], graphics, 0, this.cursorY, DisplayInfo.width - 5);
                    } else if (i2 == 4) {
                        TextRenderer.drawTextAligned(this.currentRow[i2], graphics, 0, this.cursorY, DisplayInfo.width - 5, 2);
                    }
                }
            }
            this.cursorY += 15;
        }
        graphics.setColor(0);
        graphics.fillRect(5, this.cursorY, DisplayInfo.width - 10, 1);
        this.cursorY += 10;
        this.currentRow = (String[]) this.portfolioRows.elementAt(0);
        TextRenderer.setStyle(TextRenderer.boldStyle);
        TextRenderer.drawText("Total", graphics, 5, this.cursorY);
        if (this.currentRow[2].indexOf('-') != -1) {
            TextRenderer.setStyle(TextRenderer.negativeStyle);
        }
        TextRenderer.drawTextCentered(this.currentRow[2], graphics, 0, this.cursorY, DisplayInfo.width - 5);
        TextRenderer.drawTextAligned(this.currentRow[4], graphics, 0, this.cursorY, DisplayInfo.width - 5, 2);
        this.currentRow = null;
    }

    /**
     * The left column holds the indexColumns labels. quoteRows row 0 is drawn under "BSE:" and
     * row 1 under "NSE:". Fields 1 onward of each row fill the lines beside the labels.
     */
    private void drawCompanyInfo(Graphics graphics) {
        TextRenderer.setStyle(TextRenderer.boldStyle);
        TextRenderer.drawTextCentered(this.companyName, graphics, DisplayInfo.width, 40, 1);
        TextRenderer.setStyle(TextRenderer.boldStyle);
        this.cursorY = 65;
        for (int i = 0; i < this.indexColumns.length; i++) {
            TextRenderer.drawText(this.indexColumns[i], graphics, 5, this.cursorY);
            this.cursorY += 15;
        }
        TextRenderer.drawText("NSE: ", graphics, DisplayInfo.width - 55, 52);
        TextRenderer.drawText("BSE: ", graphics, (DisplayInfo.width / 2) - 20, 52);
        if (this.quoteRows != null && this.quoteRows.size() > 0) {
            TextRenderer.setStyle(TextRenderer.plainStyle);
            this.cursorY = 65;
            int i2 = 0;
            while (i2 < quoteRows.size()) {
                String[] strArr = (String[]) quoteRows.elementAt(i2);

                // A "0" in field 1 sets bseMissing for row 0 and nseMissing for later rows. This
                // method sets them but never clears them.
                if (strArr[1].equals("0")) {
                    if (i2 == 0) {
                        this.bseMissing = true;
                    } else {
                        this.nseMissing = true;
                    }
                }
                for (int i3 = 1; i3 < strArr.length; i3++) {
                    if (i2 == 0) {
                        TextRenderer.drawText(strArr[i3], graphics, (DisplayInfo.width / 2) - 22, this.cursorY);
                    } else {
                        TextRenderer.drawText(strArr[i3], graphics, DisplayInfo.width - 55, this.cursorY);
                    }
                    this.cursorY += 15;
                }
                // Reset so the next row's column starts level with the labels.
                this.cursorY = 65;
                i2++;
            }
        }
    }

    /**
     * Lists headlines from companyIndex. cursorSlot is an absolute index into headlines, not a screen
     * position.
     */
    private void drawNewsList(Graphics graphics, String[] headlines) {
        TextRenderer.setStyle(TextRenderer.boldStyle);
        TextRenderer.drawTextCentered("Stock News", graphics, DisplayInfo.width, 107, 1);
        TextRenderer.setStyle(TextRenderer.plainStyle);
        this.cursorY = 120;
        for (int i = this.companyIndex; i < headlines.length; i++) {
            // newsIndex counts the rows visited, including the one that overflows, until the first
            // overflow sets companyFound. After that it no longer changes.
            if (!this.companyFound) {
                this.newsIndex++;
            }
            drawScrollArrows(graphics, this.companyIndex, headlines.length, (DisplayInfo.width / 2) + 5, DisplayInfo.height - 7);
            if (this.cursorY >= DisplayInfo.height - 25) {
                this.companyFound = true;
                this.cursorY = 0;
                return;
            }
            if (i == this.cursorSlot) {
                TextRenderer.setStyle(TextRenderer.highlightStyle);
                // headlines wider than the screen scroll sideways
                if (TextRenderer.textWidth(headlines[i]) > DisplayInfo.width - 15) {
                    // The scroller is built once and drawn at its start position. Later paints
                    // advance it. Moving to another long headline keeps the old scroll position
                    // until headlineScrolling is cleared.
                    if (!this.headlineScrolling) {
                        this.newsScroller = new TextScroller(headlines[i], 2, DisplayInfo.width, true, 5);
                        this.headlineScrolling = true;
                        graphics.setColor(89, 107, 135);
                        graphics.fillRect(0, this.headerY - 2, DisplayInfo.width, 13);
                        TextRenderer.drawText(headlines[i], graphics, this.newsScroller.position, this.cursorY);
                    } else {
                        graphics.setColor(89, 107, 135);
                        graphics.fillRect(0, this.headerY - 2, DisplayInfo.width, 13);
                        TextRenderer.drawText(headlines[i], graphics, this.newsScroller.position, this.cursorY);
                        this.newsScroller.advance();
                    }
                } else {
                    graphics.setColor(89, 107, 135);
                    graphics.fillRect(0, this.headerY - 2, DisplayInfo.width, 13);
                    TextRenderer.drawText(headlines[i], graphics, 11, this.cursorY);
                }
            } else {
                TextRenderer.setStyle(TextRenderer.plainStyle);
                TextRenderer.drawText(headlines[i], graphics, 11, this.cursorY);
            }
            this.cursorY += 15;
        }
    }

    /**
     * Reads feed slot 3, the same one drawOutlook uses. A null accountSections[i] leaves the body
     * blank, with only the soft keys drawn.
     */
    private void drawOutlookList(Graphics graphics, int i, String str) {
        drawBackground2(graphics);
        if (this.dataRequested2[3]) {
            if (this.dataLoaded[3]) {
                if (this.accountSections[i] != null) {
                    if (this.accountSections[i].items != null) {
                        drawMenu(str, this.accountSections[i].items, graphics);
                    } else {
                        drawCenteredMessage(graphics, "NO NEWS AVAILABLE");
                    }
                }
            } else {
                drawCenteredMessage(graphics, "PLEASE TRY AGAIN");
            }
            drawLeftSoftKey(graphics, "Refresh");
        } else {
            loadPrimary(this.feedUrls[3], 3);
            drawCenteredMessage(graphics, "LOADING OUTLOOK..");
        }
        drawRightSoftKey(graphics, "Back");
    }

    private void drawOutlook(Graphics graphics, String str) {
        drawBackground2(graphics);
        if (this.dataRequested2[3]) {
            if (this.dataLoaded[3]) {
                if (this.accountSections[0] != null) {
                    if (this.accountSections[0].items != null) {
                        graphics.drawImage(this.udayanImage, 10, 45, 20);
                        if (!this.needsRedraw) {
                            // The text starts 40 pixels below the logo's bottom edge plus 10. For
                            // example, a 30-pixel logo gives y 80, and three title lines put the
                            // second panel at 80+45 = 125.
                            this.activeScreen = new TextPager(DisplayInfo.width - 10, DisplayInfo.height, 5, 10 + udayanImage.getHeight() + 40, DisplayInfo.height - 20, graphics, 10);
                            this.activeScreen.setTextX(10);
                            this.activeScreen.setText(this.accountSections[0].items[0]);
                            this.cursorY = 10 + udayanImage.getHeight() + 40 + (this.activeScreen.getLineCount() * 15);
                            // On a small screen with accountLabel set, the second panel is not
                            // rebuilt, and the one from an earlier layout is painted.
                            if (!DisplayInfo.smallScreen || this.accountLabel == null) {
                                this.bodyPager = new TextPager(DisplayInfo.width - 5, DisplayInfo.height, 5, this.cursorY, DisplayInfo.height - 45, graphics, 10);
                                this.bodyPager.setText(this.accountSections[0].texts[0]);
                                this.bodyPager.setTextX(10);
                            }
                            this.needsRedraw = true;
                        }
                        TextRenderer.setStyle(TextRenderer.boldStyle);
                        TextRenderer.drawText(str, graphics, udayanImage.getWidth() + 30, 55);
                        TextRenderer.drawText(new StringBuffer().append("(").append(this.accountSections[0].keys[0]).append(")").toString(), graphics, udayanImage.getWidth() + 15, 65);
                        this.activeScreen.draw();
                        TextRenderer.setStyle(TextRenderer.plainStyle);
                        this.bodyPager.draw();
                    } else {
                        drawCenteredMessage(graphics, "NO OUTLOOK AVAILABLE");
                    }
                }
            } else {
                drawCenteredMessage(graphics, "PLEASE TRY AGAIN");
            }
            drawLeftSoftKey(graphics, "Refresh");
        } else {
            loadPrimary(this.feedUrls[3], 3);
            drawCenteredMessage(graphics, "LOADING OUTLOOK..");
        }
        drawRightSoftKey(graphics, "Back");
    }

    private void drawNews(Graphics graphics, int i, String str) {
        drawBackground2(graphics);
        if (this.dataRequested2[0]) {
            if (this.dataLoaded[0]) {
                if (this.marketSections[i] != null) {
                    if (this.marketSections[i].items != null) {
                        drawMenu(str, this.marketSections[i].items, graphics);
                    } else {
                        drawCenteredMessage(graphics, "NO NEWS AVAILABLE");
                    }
                }
            } else {
                // Unlike the outlook screens, a failed news load also resets the layout.
                drawCenteredMessage(graphics, "PLEASE TRY AGAIN");
                resetLayout();
            }
            drawLeftSoftKey(graphics, "Refresh");
        } else {
            loadPrimary(this.feedUrls[0], 0);
            drawCenteredMessage(graphics, "LOADING NEWS..");
        }
        drawRightSoftKey(graphics, "Back");
    }

    /**
     * Argument 0 steps forward and any other value steps back, wrapping between 9 and 0. Some
     * targets also reset state: 1 clears fromTicker, 2 and 5 set it, 3 closes the FAQ and relays
     * out, and 4 resets watchlistPass and introShown.
     */
    private void switchScreen(int direction) {
        if (direction == 0) {
            this.activeIndex++;
            if (this.activeIndex == 10) {
                this.activeIndex = 0;
            }
        } else {
            this.activeIndex--;
            if (this.activeIndex == -1) {
                this.activeIndex = 9;
            }
        }
        System.out.println(new StringBuffer().append("active index yaar : ").append(this.activeIndex).toString());
        switch (this.activeIndex) {
            default:
                return;
            case 0:
                mode2 = 13;
                return;
            case 1:
                this.fromTicker = false;
                mode2 = 15;
                return;
            case 2:
                this.fromTicker = true;
                mode2 = 16;
                return;
            case 3:
                mode2 = 17;
                this.faqMode = false;
                this.detailMode = false;
                resetLayout();
                return;
            case 4:
                this.watchlistPass = 0;
                this.introShown = false;
                mode2 = 10;
                return;
            case 5:
                this.fromTicker = true;
                mode2 = 66;
                return;
            case 6:
                mode2 = 11;
                return;
            case 7:
                mode2 = 18;
                return;
            case 8:
                mode2 = 12;
                return;
            case 9:
                mode2 = 14;
                return;
        }
    }

    /**
     * Slides a five-icon window around the ring 0–9 by one step. Forward from prevIcon 1,
     * {2..6}, nextIcon 7 gives 2, {3..7}, 8. Forward from prevIcon 4 gives {6,7,8,9,0} and
     * nextIcon 1.
     */
    private void rotateIconBar(int direction) {
        this.digitCount = this.columnIndexes.length;
        if (direction == 0) {
            this.prevIcon++;
            if (this.prevIcon == 10) {
                this.prevIcon = 0;
            }
            int i2 = this.prevIcon;
            for (int i3 = 0; i3 < this.digitCount; i3++) {
                i2++;
                if (i2 == 10) {
                    i2 = 0;
                }
                this.columnIndexes[i3] = i2;
            }
            int i4 = i2 + 1;
            if (i4 == 10) {
                this.nextIcon = 0;
                return;
            } else {
                this.nextIcon = i4;
                return;
            }
        }
        // Going backward starts from nextIcon and fills the slots right to left. From nextIcon 7
        // this gives nextIcon 6, {1..5} and prevIcon 0.
        this.nextIcon--;
        if (this.nextIcon == -1) {
            this.nextIcon = 9;
        }
        int i5 = this.nextIcon;
        for (int i6 = this.digitCount - 1; i6 >= 0; i6--) {
            i5--;
            if (i5 == -1) {
                i5 = 9;
            }
            this.columnIndexes[i6] = i5;
        }
        int i7 = i5 - 1;
        if (i7 == -1) {
            this.prevIcon = 9;
        } else {
            this.prevIcon = i7;
        }
    }

    /**
     * Each call moves every slot 12 pixels. Direction 1 moves right and brings in prevIcon at
     * prevIconX. Any other direction moves left and brings in nextIcon at nextIconX.
     */
    private void slideIconBar(Graphics graphics) {
        this.digitCount = this.columnIndexes.length;
        if (this.direction == 1) {
            for (int i = 0; i < this.digitCount; i++) {
                this.columnX[i] = this.columnX[i] + 12;
                graphics.drawImage(this.smallIcons[this.columnIndexes[i]], this.columnX[i], DisplayInfo.height - 36, 20);
            }
            this.prevIconX += 12;
            graphics.drawImage(this.smallIcons[this.prevIcon], this.prevIconX, DisplayInfo.height - 36, 20);
            return;
        }
        for (int i2 = 0; i2 < this.digitCount; i2++) {
            this.columnX[i2] = this.columnX[i2] - 12;
            graphics.drawImage(this.smallIcons[this.columnIndexes[i2]], this.columnX[i2], DisplayInfo.height - 36, 20);
        }
        this.nextIconX -= 12;
        graphics.drawImage(this.smallIcons[this.nextIcon], this.nextIconX, DisplayInfo.height - 36, 20);
    }

    /**
     * cursorY is shared by every draw method, so each screen resets it before laying out rows.
     */
    private void drawTickerScreen(Graphics graphics)
    {
        drawBackground2(graphics);
        switch(mode2)
        {
        case 23:
            graphics.setColor(89, 107, 135);
            graphics.fillRect(0, headerY, DisplayInfo.width, 13);
            drawMenu(graphics, frequencyMenu, 16);
            break;

        case 41:
            TextRenderer.setStyle(TextRenderer.titleStyle);
            TextRenderer.drawTextCentered("Delete Ticker", graphics, 0, 40, DisplayInfo.width);
            // The delete list is drawn from companyIndex down until the row reaches screenHeight -
            // 25. Rows are spaced 15 px apart.
            currentRow = null;
            cursorY = 55;
            itemCount = quoteList.size();
            if(itemCount > 0)
            {
                for(int i = companyIndex; i < itemCount; i++)
                {
                    currentRow = (String[])quoteList.elementAt(i);
                    if(cursorIndex < itemCount - 1)
                    {
                        graphics.drawImage(downArrow, DisplayInfo.width / 2 + 5, DisplayInfo.height - 7, 24);
                    }
                    if(cursorIndex > 0)
                    {
                        graphics.drawImage(upArrow, DisplayInfo.width / 2 + 5, (DisplayInfo.height - 7) - 5, 24);
                    }
                    // newsIndex counts rows drawn until the screen first fills. After that,
                    // companyFound stops the count.
                    if(!companyFound)
                    {
                        newsIndex++;
                    }
                    if(cursorY >= DisplayInfo.height - 25)
                    {
                        // Once the list reaches the bottom, further rows are skipped. cursorY is
                        // zeroed here, but the next frame sets it back to 55.
                        companyFound = true;
                        cursorY = 0;
                        break;
                    }
                    if(i == cursorSlot)
                    {
                        TextRenderer.setStyle(TextRenderer.selectedStyle);
                        // A selected row too wide for the screen scrolls sideways. Shorter rows
                        // are drawn fixed at x = 5.
                        if(TextRenderer.textWidth(currentRow[0]) + TextRenderer.textWidth(currentRow[1]) + 3 > DisplayInfo.width - 7)
                        {
                            // The scroller is built only on the first frame. Later frames reuse it
                            // and advance it by one step, so the text moves one step per repaint.
                            if(!headlineScrolling)
                            {
                                newsScroller = new TextScroller((new StringBuffer()).append(currentRow[0]).append(" -- ").append(currentRow[1]).toString(), 2, DisplayInfo.width, true, 5);
                                headlineScrolling = true;
                                graphics.setColor(89, 107, 135);
                                graphics.fillRect(0, headerY, DisplayInfo.width, 13);
                                TextRenderer.drawText((new StringBuffer()).append(currentRow[0]).append(" -- ").append(currentRow[1]).toString(), graphics, newsScroller.position, cursorY);
                            } else
                            {
                                graphics.setColor(89, 107, 135);
                                graphics.fillRect(0, headerY, DisplayInfo.width, 13);
                                TextRenderer.drawText((new StringBuffer()).append(currentRow[0]).append(" -- ").append(currentRow[1]).toString(), graphics, newsScroller.position, cursorY);
                                newsScroller.advance();
                            }
                        } else
                        {
                            graphics.setColor(89, 107, 135);
                            graphics.fillRect(0, headerY, DisplayInfo.width, 13);
                            TextRenderer.drawText((new StringBuffer()).append(currentRow[0]).append(" -- ").append(currentRow[1]).toString(), graphics, 5, cursorY);
                        }
                    } else
                    {
                        TextRenderer.setStyle(TextRenderer.normalStyle);
                        TextRenderer.drawText((new StringBuffer()).append(currentRow[0]).append(" -- ").append(currentRow[1]).toString(), graphics, 5, cursorY);
                    }
                    cursorY += 15;
                }

            } else
            if(!hasNoItems)
            {
                drawCenteredMessage(graphics, "NO STOCKS ADDED TO TICKER");
            }
            drawLeftSoftKey(graphics, "Delete");
            break;

        case 56:
            TextRenderer.setStyle(TextRenderer.titleStyle);
            TextRenderer.drawTextCentered("View Watchlist", graphics, 0, 40, DisplayInfo.width);
            TextRenderer.setStyle(TextRenderer.normalStyle);
            TextRenderer.drawText("Stock Name", graphics, 5, 55);
            TextRenderer.drawText("Price", graphics, DisplayInfo.width / 2 + 7, 55);
            TextRenderer.drawTextAligned("Change", graphics, 0, 55, DisplayInfo.width - 5, 2);
            // Until watchlistLoaded is set, each frame may start a watchlist load and show only the
            // loading text. The break still falls through to the Back key.
            if(!watchlistLoaded)
            {
                // After both passes, no more loads are started and the screen moves on to the
                // result states below.
                if(watchlistPass < 2)
                {
                    System.out.println((new StringBuffer()).append("connect here ").append(watchlistPass).toString());
                    loadWatchTable();
                } else
                {
                    watchlistLoaded = true;
                }
                drawCenteredMessage(graphics, "LOADING WATCHLIST..");
                break;
            }
            // "Refresh" is offered only after a request was made. The list is shown only if it
            // also loaded.
            if(dataRequested2[6])
            {
                if(dataLoaded[6])
                {
                    if(companyList != null)
                    {
                        cursorY = 65;
                        listBottom = DisplayInfo.height - 25;
                        itemCount = companyList.size();
                        for(int k = companyIndex; k < itemCount; k++)
                        {
                            currentRow = (String[])companyList.elementAt(k);
                            drawScrollArrows(graphics, companyIndex, itemCount, DisplayInfo.width / 2 + 5, DisplayInfo.height - 7);
                            // Each group of four entries gives one pass that uses its entries 0, 1
                            // and 2 as name, price and change. Rows are cut off once cursorY passes
                            // listBottom.
                            groupCount = currentRow.length / 4;
                            for(int i1 = 0; i1 < groupCount && cursorY <= listBottom; i1++)
                            {
                                if(k == cursorIndex)
                                {
                                    graphics.setColor(89, 107, 135);
                                    graphics.fillRect(0, cursorY - 2, DisplayInfo.width, 13);
                                    TextRenderer.setStyle(TextRenderer.highlightStyle);
                                    TextRenderer.drawText(currentRow[i1 * 4], graphics, 5, cursorY);
                                    // The negative style is set before the price is drawn, so both
                                    // price and change appear in it when the change holds a '-'.
                                    if(currentRow[i1 * 4 + 2].indexOf('-') > -1)
                                    {
                                        TextRenderer.setStyle(TextRenderer.negativeStyle);
                                    }
                                    TextRenderer.drawText(currentRow[i1 * 4 + 1], graphics, DisplayInfo.width / 2 + 7, cursorY);
                                    TextRenderer.drawTextAligned(currentRow[i1 * 4 + 2], graphics, 0, cursorY, DisplayInfo.width - 5, 2);
                                } else
                                {
                                    TextRenderer.setStyle(TextRenderer.titleStyle);
                                    TextRenderer.drawText(currentRow[i1 * 4], graphics, 5, cursorY);
                                    if(currentRow[i1 * 4 + 2].indexOf('-') > -1)
                                    {
                                        TextRenderer.setStyle(TextRenderer.negativeStyle);
                                    }
                                    TextRenderer.drawText(currentRow[i1 * 4 + 1], graphics, DisplayInfo.width / 2 + 7, cursorY);
                                    TextRenderer.drawTextAligned(currentRow[i1 * 4 + 2], graphics, 0, cursorY, DisplayInfo.width - 5, 2);
                                }
                                cursorY += 15;
                            }

                        }

                    }
                } else
                {
                    drawCenteredMessage(graphics, "PLEASE TRY AGAIN");
                }
                drawLeftSoftKey(graphics, "Refresh");
            }
            break;
        }
        drawRightSoftKey(graphics, "Back");
    }

    private void drawDeleteWatchlistScreen(Graphics graphics)
    {
        TextRenderer.setStyle(TextRenderer.titleStyle);
        TextRenderer.drawTextCentered("Delete Watchlist Stocks", graphics, 0, 40, DisplayInfo.width);
        if(watchList != null)
        {
            cursorY = 55;
            listBottom = DisplayInfo.height - 25;
            itemCount = watchList.size();
            // Rows are drawn from companyIndex and stop once cursorY passes screenHeight - 25.
            for(int j = companyIndex; j < itemCount; j++)
            {
                currentRow = (String[])watchList.elementAt(j);
                drawScrollArrows(graphics, companyIndex, itemCount, DisplayInfo.width / 2 + 5, DisplayInfo.height - 7);
                if(cursorY > listBottom)
                {
                    break;
                }
                if(j == cursorIndex)
                {
                    graphics.setColor(89, 107, 135);
                    graphics.fillRect(0, cursorY - 2, DisplayInfo.width, 13);
                    TextRenderer.setStyle(TextRenderer.selectedStyle);
                    TextRenderer.drawText((new StringBuffer()).append(currentRow[0]).append(" ").append(currentRow[1]).toString(), graphics, 5, cursorY);
                } else
                {
                    TextRenderer.setStyle(TextRenderer.normalStyle);
                    TextRenderer.drawText((new StringBuffer()).append(currentRow[0]).append(" ").append(currentRow[1]).toString(), graphics, 5, cursorY);
                }
                cursorY += 15;
            }

            // The empty-list text shows only when hasNoItems is false. If watchList is null,
            // nothing but Back is drawn.
            if(itemCount > 0)
            {
                drawLeftSoftKey(graphics, "Delete");
            } else
            if(!hasNoItems)
            {
                drawCenteredMessage(graphics, "No Watchlist Stocks Added");
            }
        }
        drawRightSoftKey(graphics, "Back");
    }

    private void drawQuoteSearchScreen(Graphics graphics)
    {
        graphics.setColor(0);
        cursorY = 40;
        // Starts the 152 px field about centred. For a 176 px screen, i = 11 and the box spans 11
        // to 163.
        int i = DisplayInfo.width / 2 - 77;
        TextRenderer.setStyle(TextRenderer.titleStyle);
        TextRenderer.drawTextCentered("Stock Quotes", graphics, DisplayInfo.width, cursorY, 1);
        cursorY += 25;
        // The box top is at y = 65, and the company name is drawn 4 px lower inside it.
        graphics.drawRect(i, cursorY, 152, 14);
        cursorY += 4;
        TextRenderer.drawText(companyName, graphics, i + 3, cursorY);
        cursorY += 20;
        graphics.drawImage(buttonLeftImage, (DisplayInfo.width / 2 - buttonLeftImage.getWidth() / 2), cursorY, 20);
        cursorY += 10 + buttonLeftImage.getHeight();
        TextRenderer.drawTextCentered("Press up key to search", graphics, DisplayInfo.width, cursorY, 1);
    }

    private void drawLoginScreen(Graphics graphics)
    {
        graphics.setColor(0);
        cursorY = 40;
        // Uses the same 152 px field position as the quote screen.
        int i = DisplayInfo.width / 2 - 77;
        TextRenderer.setStyle(TextRenderer.titleStyle);
        TextRenderer.drawText("User Name", graphics, i, cursorY);
        cursorY += 10;
        graphics.drawRect(i, cursorY, 152, 13);
        TextRenderer.drawText(userName, graphics, i + 3, cursorY + 3);
        cursorY += 22;
        TextRenderer.drawText("Password", graphics, i, cursorY);
        cursorY += 10;
        graphics.drawRect(i, cursorY, 152, 13);
        TextRenderer.drawText(currentSymbol, graphics, i + 3, cursorY + 2);
        cursorY += 18;
        TextRenderer.setStyle(TextRenderer.normalStyle);
        i = DisplayInfo.width / 2 - 25;
        TextRenderer.drawText("Remember my password", graphics, i - 25, cursorY + 1);
        // The checkbox image follows Settings.remember on every repaint.
        if(!Settings.remember)
        {
            graphics.drawImage(checkboxOffImage, i - 40, cursorY, 20);
        } else
        {
            graphics.drawImage(checkboxOnImage, i - 40, cursorY, 20);
        }
        cursorY += 17;
        graphics.drawImage(buttonRightImage, i, cursorY + 1, 20);
        cursorY += 10 + buttonRightImage.getHeight();
        TextRenderer.setStyle(TextRenderer.titleStyle);
        TextRenderer.drawTextCentered("Press up key to login", graphics, DisplayInfo.width, cursorY, 1);
    }

    /**
     * list selects the list in detailLists and rowIndex the row within it. Row entries are 0 name,
     * 1 current, 2 previous close, 3 change in points and 4 change in percent.
     */
    private void drawIndexDetail(Graphics graphics, int list, int rowIndex, String title)
    {
        // If no request was made yet, a load of feedUrls[1] into slot 1 is started. A request that
        // has not loaded shows the retry text.
        if(dataRequested2[1])
        {
            if(!dataLoaded[1])
            {
                drawCenteredMessage(graphics, "PLEASE TRY AGAIN");
                return;
            }
            // If the chosen list is null, nothing is drawn and no soft key is shown.
            if(detailLists[list] != null)
            {
                cursorY = 60;
                TextRenderer.setStyle(TextRenderer.titleStyle);
                TextRenderer.drawTextCentered(title, graphics, 0, 40, DisplayInfo.width);
                String row[] = (String[])detailLists[list].elementAt(rowIndex);
                TextRenderer.drawTextCentered(row[0], graphics, 0, cursorY, DisplayInfo.width);
                cursorY += 20;
                TextRenderer.drawText((new StringBuffer()).append("Current: ").append(row[1]).toString(), graphics, 5, cursorY);
                cursorY += 15;
                TextRenderer.drawText((new StringBuffer()).append("Previous Close: ").append(row[2]).toString(), graphics, 5, cursorY);
                cursorY += 15;
                TextRenderer.drawText("Change(Pts/%): ", graphics, 5, cursorY);
                // The value stays on the label's line; the label width, padded with spaces, sets
                // its x.
                // A '-' in the points change switches the value line to the negative style.
                if(row[3].indexOf('-') != -1)
                {
                    TextRenderer.setStyle(TextRenderer.negativeStyle);
                }
                TextRenderer.drawText((new StringBuffer()).append(row[3]).append("(").append(row[4]).append(")").toString(), graphics, TextRenderer.textWidth("Change(Pts/%):   "), cursorY);
                drawLeftSoftKey(graphics, "Refresh");
                return;
            }
        } else
        {
            loadPrimary(feedUrls[1], 1);
            drawCenteredMessage(graphics, "LOADING INDEX DATA..");
        }
    }

    /**
     * BSE icon variant, with the second label in the highlight style.
     */
    private void drawStatsHeader(String s, String s1, Graphics graphics)
    {
        graphics.drawImage(bseIcon, 3, 35, 20);
        TextRenderer.setStyle(TextRenderer.titleStyle);
        TextRenderer.drawText(s, graphics, 9, 40);
        TextRenderer.setStyle(TextRenderer.highlightStyle);
        TextRenderer.drawText(s1, graphics, 90, 40);
    }

    /**
     * NSE icon variant. The highlight moves to the first label, so the two headers show which side
     * is active.
     */
    private void drawStatsHeaderAlt(String s, String s1, Graphics graphics)
    {
        graphics.drawImage(nseIcon, 3, 35, 20);
        TextRenderer.setStyle(TextRenderer.highlightStyle);
        TextRenderer.drawText(s, graphics, 9, 40);
        TextRenderer.setStyle(TextRenderer.titleStyle);
        TextRenderer.drawText(s1, graphics, 90, 40);
    }

    /**
     * menuType 18 adds the stats header chosen by enteredList and starts rows at y = 60. All other
     * types start at 45.
     */
    private void drawMenu(Graphics graphics, String menuItems[], int menuType)
    {
        cursorY = 45;
        switch(menuType)
        {
        case 18:
            cursorY = 60;
            switch(enteredList)
            {
            case 0:
                drawStatsHeader("BSE Stats", "NSE Stats", graphics);
                break;

            case 1:
                drawStatsHeader("BSE Stats", "NSE Stats", graphics);
                graphics.setColor(89, 107, 135);
                graphics.fillRect(0, headerY, DisplayInfo.width, 13);
                break;

            case 2:
                drawStatsHeaderAlt("BSE Stats", "NSE Stats", graphics);
                graphics.setColor(89, 107, 135);
                graphics.fillRect(0, headerY, DisplayInfo.width, 13);
                break;
            }
            break;

        default:
            cursorY = 45;
            break;
        }
        if(menuItems != null)
        {
            int j = menuItems.length;
            for(int index = 0; index < j; index++)
            {
                switch(mode2)
                {
                // In state 7, rows are never highlighted.
                case 7:
                    TextRenderer.setStyle(TextRenderer.normalStyle);
                    break;

                case 18:
                case 20:
                    // In states 18 and 20, the selection is shown only once enteredList is non-zero.
                    if(enteredList == 0)
                    {
                        TextRenderer.setStyle(TextRenderer.normalStyle);
                        break;
                    }
                    if(cursorIndex == index)
                    {
                        TextRenderer.setStyle(TextRenderer.selectedStyle);
                    } else
                    {
                        TextRenderer.setStyle(TextRenderer.normalStyle);
                    }
                    break;

                default:
                    if(cursorIndex == index)
                    {
                        TextRenderer.setStyle(TextRenderer.selectedStyle);
                    } else
                    {
                        TextRenderer.setStyle(TextRenderer.normalStyle);
                    }
                    break;
                }
                // Types 16, 17, 18 and 14 stop drawing at screenHeight - 60. Other types draw
                // every item.
                if(menuType == 16 || menuType == 17)
                {
                    if(cursorY > DisplayInfo.height - 60)
                    {
                        break;
                    }
                    TextRenderer.drawText(menuItems[index], graphics, 12, cursorY);
                } else
                if(menuType == 18 || menuType == 14)
                {
                    if(cursorY > DisplayInfo.height - 60)
                    {
                        break;
                    }
                    TextRenderer.drawText(menuItems[index], graphics, 5, cursorY);
                } else
                {
                    TextRenderer.drawText(menuItems[index], graphics, 10, cursorY);
                }
                cursorY += 15;
            }

        }
    }

    private void drawScrollArrows(Graphics graphics, int i, int j, int k, int l1)
    {
        // The down arrow shows while more rows remain than roughly fit on screen. For a 200 px
        // screen, 8 fit, so with 20 items it shows for i from 0 to 10.
        if(i > -1 && i < (j - 1) - DisplayInfo.height / 25)
        {
            graphics.drawImage(downArrow, k, l1, 24);
        }
        if(i > 0)
        {
            // The up arrow sits 5 px above the down arrow. Anchor 24 is TOP|RIGHT.
            graphics.drawImage(upArrow, k, l1 - 5, 24);
        }
    }

    private void drawArticle(String s, String s1, Graphics graphics)
    {
        // Both panels are built only while needsRedraw is false. showNotify() clears it, so they
        // are rebuilt when the screen is shown again.
        System.gc();
        if(!needsRedraw)
        {
            activeScreen = new TextPager(DisplayInfo.width - 15, DisplayInfo.height, 5, 45, DisplayInfo.height - 20, graphics, 10);
            activeScreen.setText(s);
            activeScreen.setTextX(10);
            // The second panel starts below the first, at 12 px per line. Three lines put it at y
            // = 81.
            cursorY = 45 + activeScreen.getLineCount() * 12;
            bodyPager = new TextPager(DisplayInfo.width, DisplayInfo.height, 5, cursorY, DisplayInfo.height - 20, graphics, 10);
            bodyPager.setTextX(10);
            bodyPager.setText(s1);
            needsRedraw = true;
        }
        TextRenderer.setStyle(TextRenderer.titleStyle);
        activeScreen.draw();
        TextRenderer.setStyle(TextRenderer.normalStyle);
        bodyPager.draw();
    }

    private void drawBackground2(Graphics graphics)
    {
        graphics.setColor(95, 100, 125);
        graphics.fillRect(0, 0, DisplayInfo.width, DisplayInfo.height);
        // The header image is tiled across the top headerTiles times, each headerWidth apart.
        for(int i = 0; i < headerTiles; i++)
        {
            graphics.drawImage(headerBarImage, i * headerWidth, 0, 20);
        }

        drawLogo(graphics);
        graphics.setColor(41, 54, 68);
        graphics.fillRect(0, headerBarImage.getHeight() + 1, DisplayInfo.width, 16);
        graphics.setColor(0xffffff);
        graphics.fillRect(3, 35, DisplayInfo.width - 6, DisplayInfo.height - 49);
        // The dark band is painted again after the white panel so the band stays on top where the
        // two overlap.
        graphics.setColor(41, 54, 68);
        graphics.fillRect(0, headerBarImage.getHeight() + 1, DisplayInfo.width, 16);
        drawTicker(graphics);
    }

    private void drawListBackground(Graphics graphics)
    {
        graphics.setColor(95, 100, 125);
        graphics.fillRect(0, 0, DisplayInfo.width, DisplayInfo.height);
        for(int i = 0; i < headerTiles; i++)
        {
            graphics.drawImage(headerBarImage, i * headerWidth, 0, 20);
        }

        drawLogo(graphics);
        // Screens with a tab row start the white area at y = 51. All others start it at y = 35.
        switch(mode2)
        {
        case 7:
            switch(previousMode)
            {
            case 12:
            case 18:
                graphics.setColor(0xffffff);
                graphics.fillRect(3, 51, DisplayInfo.width - 6, DisplayInfo.height - 65);
                break;

            default:
                graphics.setColor(0xffffff);
                graphics.fillRect(3, 35, DisplayInfo.width - 6, DisplayInfo.height - 49);
                break;
            }
            break;

        case 6:
        case 63:
            if(activeIndex == 7 || activeIndex == 8)
            {
                graphics.setColor(0xffffff);
                graphics.fillRect(3, 51, DisplayInfo.width - 6, DisplayInfo.height - 65);
            } else
            {
                graphics.setColor(0xffffff);
                graphics.fillRect(3, 35, DisplayInfo.width - 6, DisplayInfo.height - 49);
            }
            break;

        case 12:
        case 18:
        case 20:
            graphics.setColor(0xffffff);
            graphics.fillRect(3, 51, DisplayInfo.width - 6, DisplayInfo.height - 65);
            break;

        default:
            graphics.setColor(0xffffff);
            graphics.fillRect(3, 35, DisplayInfo.width - 6, DisplayInfo.height - 49);
            break;
        }
        // The bottom bar is left off while a detail view is open. Anchor 33 is HCENTER|BOTTOM.
        if(!detailOpen)
        {
            graphics.drawImage(barImage, DisplayInfo.width / 2, DisplayInfo.height, 33);
        }
        graphics.setColor(41, 54, 68);
        graphics.fillRect(0, headerBarImage.getHeight(), DisplayInfo.width, 16);
    }

    private static void drawLeftSoftKey(Graphics graphics, String s)
    {
        TextRenderer.setStyle(TextRenderer.highlightStyle);
        TextRenderer.drawText(s, graphics, 3, DisplayInfo.height - 10);
    }

    private static void drawRightSoftKey(Graphics graphics, String s)
    {
        TextRenderer.setStyle(TextRenderer.highlightStyle);
        TextRenderer.drawTextAligned(s, graphics, 0, DisplayInfo.height - 10, DisplayInfo.width - 2, 2);
    }

    private void drawLogo(Graphics graphics)
    {
        int i = DisplayInfo.width / 2;
        // Without an alternate logo, the default is always drawn. Anchor 17 is HCENTER|TOP.
        if(logoAltImage == null)
        {
            graphics.drawImage(poweredImage, i + 7, 1, 17);
        } else
        {
            if(isSyncing)
            {
                graphics.drawImage(logoAltImage, i, 1, 17);
            } else
            {
                graphics.drawImage(poweredImage, i + 7, 1, 17);
            }
            // logoToggleTime starts at 0, so the first frame with an alternate logo toggles at
            // once. After that, the two logos swap every 25 s.
            if(System.currentTimeMillis() > logoToggleTime)
            {
                isSyncing = !isSyncing;
                logoToggleTime = System.currentTimeMillis() + 25000L;
                System.out.println((new StringBuffer()).append("diff: ").append(logoToggleTime).append(" show: ").append(isSyncing).toString());
            }
        }
    }

    private boolean advanceState()
    {
        // The return value drives run(). false exits the app, and true keeps looping.
        switch(mode2)
        {
        default:
            break;

        case 0:
            // Entering state 3 resets the watchlist pass.
            mode2 = 3;
            watchlistPass = 0;
            break;

        case -1: 
            mode2 = 0;
            break;

        case 2:
            return false;
        }
        return true;
    }

    // Splits a '|'-separated line into the fields array.
    private void splitFields(String s)
    {
        // "A|B|C" gives {"A","B","C"}, and a string with no '|' goes whole into fields[0]. Slots
        // not written keep their earlier values. More than two '|' overflow the three-slot array.
        int start = 0;
        int count = 0;
        int indexOf;
        for(; (indexOf = s.indexOf("|", start)) != -1; start = indexOf + 1)
        {
            fields[count] = s.substring(start, indexOf);
            count++;
        }

        fields[count] = s.substring(start, s.length());
    }

    public final void run()
    {
        try
        {
            do
            {
                // Visibility is polled on every pass, so busy follows isShown() even without hide
                // and show callbacks.
                if(isShown())
                {
                    resume();
                } else
                {
                    pause();
                }
                if(!busy)
                {
                    // Only state 2 returns false here, and that leads to the app exit below.
                    if(advanceState())
                    {
                        repaint();
                        try
                        {
                            Thread.sleep(50L);
                            if(isPublic)
                            {
                                checkTimeout();
                            }
                            // While muted with quotes present, the list or ticker is refreshed on
                            // every tick. exchangeIndex below 2 selects the stock list.
                            if(isMuted && quoteIndex > 0)
                            {
                                if(exchangeIndex < 2)
                                {
                                    buildStockList();
                                } else
                                {
                                    refreshTicker();
                                }
                            }
                            if(fetchTimer == null && mode2 == 16 && cursorIndex == 2)
                            {
                                if(exchangeIndex < 2)
                                {
                                    buildStockList();
                                    System.out.println((new StringBuffer()).append("Called Update ").append(exchangeIndex).toString());
                                } else
                                {
                                    refreshTicker();
                                    isMuted = false;
                                    fetchRunning = false;
                                    autoRefreshOn = false;
                                    startTimer();
                                }
                            }
                            // The logo fetch is stepped once per tick until hasLogo is set.
                            if(logoUrl != null && !hasLogo)
                            {
                                loadLogo(logoUrl);
                                System.out.println("Connected got image");
                            }
                        }
                        catch(InterruptedException interruptedexception) { interruptedexception.printStackTrace(); }
                        continue;
                    }
                    DisplayInfo.midlet.exit();
                    return;
                }
                try
                {
                    Thread.sleep(500L);
                }
                catch(InterruptedException interruptedexception1) { interruptedexception1.printStackTrace(); }
            } while(true);
        }
        catch(Exception exception)
        {
            return;
        }
    }

    // Fetches the alternate logo image step by step across calls from the run loop.
    private void loadLogo(String s)
    {
        // This is a stepped fetch. The first call opens the request with a 40 s timeout. Later
        // calls do nothing until it is done. The first completed call checks the image, and the
        // next one stores it.
        if(needsFeedLoad)
        {
            needsFeedLoad = false;
            logoPending = false;
            try
            {
                imageLoader = new Dialog(s, true);
                setTimeout(imageLoader, 40000);
                isPublic = true;
                feedLoaded = true;
                return;
            }
            catch(Exception exception)
            {
                needsFeedLoad = true;
                feedRetryPending = true;
                if (imageLoader != null) imageLoader.text = "";
                resetTimer();
            }
        } else
        if(imageLoader.done)
        {
            if(imageLoader.failed)
            {
                needsFeedLoad = true;
                feedRetryPending = true;
                imageLoader.text = "";
                resetTimer();
            } else
            {
                // This runs on the first pass after completion. With an image, logoPending is set
                // for the next call to store it. Without one, the request is marked failed and
                // closed.
                if(feedRetryPending)
                {
                    if(imageLoader.image != null)
                    {
                        logoPending = true;
                        resetTimer();
                    } else
                    {
                        imageLoader.done = true;
                        imageLoader.failed = true;
                        imageLoader.closeStreams();
                    }
                    feedRetryPending = false;
                    return;
                }
                // Storing the data sets hasLogo, which stops run() from calling here again. The
                // flags are reset for any later fetch.
                if(logoPending)
                {
                    hasLogo = true;
                    chartData = null;
                    chartData = new ChartData();
                    chartData.saveImage(logoUrl, imageLoader.data.length, imageLoader.data);
                    logoAltImage = imageLoader.image;
                    resetTimer();
                    needsFeedLoad = true;
                    feedRetryPending = true;
                }
            }
        } else
        {
            // While the request is still running, it returns without collecting garbage.
            return;
        }
        System.gc();
    }

    public final void pause()
    {
        busy = true;
    }

    public final void resume()
    {
        busy = false;
    }

    protected final void hideNotify()
    {
        pause();
    }

    protected final void showNotify()
    {
        resume();
        // This forces drawArticle() to rebuild its panels on the next draw.
        needsRedraw = false;
        try
        {
            // notify() must hold this object's monitor. It wakes one thread waiting on this
            // screen.
            synchronized(this)
            {
                notify();
            }
        }
        catch(Exception exception) { }
        return;
    }

    private static void requestExit()
    {
        // State 2 makes advanceState() return false, so run() then exits the app.
        mode2 = 2;
    }

  // Moves the selection cursor; direction 0 is down, anything else is up.
  private void moveSelection(int direction, int itemCount) {
    // Most modes move headerY one barHeight per press until it reaches a mode-specific top or bottom
    // limit. Past that limit headerY stays put and companyIndex shifts the list instead, so the
    // cursor stays on screen.
    switch (mode2) {
      case 10:
        if (direction == 0) {
          if (cursorIndex < itemCount - 1) {
            // This needs barImage to be loaded before mode 10 takes input; the header height
            // shrinks the usable area.
            if (headerY < DisplayInfo.height - (barImage.getHeight() + 10 + 30)) {
              cursorIndex++;
              headerY += barHeight;
              cursorSlot++;
              return;
            }
            if (cursorIndex < itemCount - 1) {
              cursorIndex++;
              companyIndex++;
              cursorSlot++;
              return;
            }
          }
          return;
        }
        if (cursorIndex > 0) {
          if (headerY > 85) {
            cursorIndex--;
            headerY -= barHeight;
            cursorSlot--;
            return;
          }
          if (cursorIndex > 0) {
            cursorIndex--;
            companyIndex--;
            cursorSlot--;
            return;
          }
        }
        return;
      case 11:
        if (direction == 0) {
          if (cursorIndex < newsCategories.length - 1) {
            cursorIndex++;
            savedIndex = cursorIndex;
            // Category rows are fixed 15 px apart from y = 43, so index 3 gives 43 + 3*15 = 88.
            // The upward path uses barHeight instead, so the two only agree when barHeight is 15.
            switch (cursorIndex) {
              case 0:
                headerY = 43;
                return;
              case 1:
                headerY = 58;
                return;
              case 2:
                headerY = 73;
                return;
              case 3:
                headerY = 88;
                return;
              case 4:
                headerY = 103;
                break;
              default:
                break;
            }
            return;
          }
          // wrap to the first category
          cursorIndex = 0;
          headerY = 43;
          return;
        }
        if (cursorIndex > 0) {
          cursorIndex--;
          break;
        }
        // wrap to the last category
        cursorIndex = newsCategories.length - 1;
        headerY = 103;
        return;
      case 12:
        if (direction == 0) {
          if (cursorIndex < itemCount - 1) {
            // In this mode cursorSlot moves only when the list scrolls, not when the cursor moves
            // inside the view.
            if (headerY < DisplayInfo.height - 85) {
              cursorIndex++;
              headerY += barHeight;
              return;
            }
            if (cursorIndex < itemCount - 1) {
              cursorIndex++;
              companyIndex++;
              cursorSlot++;
              return;
            }
            return;
          }
          // Reaching either end of the list resets enteredList to 0.
          enteredList = 0;
          return;
        }
        if (cursorIndex == 0) {
          enteredList = 0;
        }
        if (cursorIndex > 0) {
          if (headerY > 73) {
            cursorIndex--;
            break;
          }
          if (cursorIndex > 0) {
            cursorIndex--;
            companyIndex--;
            cursorSlot--;
            return;
          }
        }
        return;
      case 14:
        if (direction == 0) {
          if (cursorIndex < outlookTabs.length - 1) {
            cursorIndex++;
            savedIndex = cursorIndex;
            switch (cursorIndex) {
              case 0:
                headerY = 43;
                return;
              case 1:
                headerY = 58;
                return;
              case 2:
                headerY = 73;
                break;
              default:
                break;
            }
            return;
          }
          cursorIndex = 0;
          headerY = 43;
          return;
        }
        if (cursorIndex > 0) {
          cursorIndex--;
          break;
        }
        cursorIndex = outlookTabs.length - 1;
        headerY = 73;
        return;
      case 18:
        if (direction == 0) {
          cursorIndex++;
          // Pressing down on the last row leaves the list and resets the layout, which puts the
          // index back on the first row.
          if (cursorIndex == itemCount) {
            enteredList = 0;
            resetLayout();
          }
          if (cursorIndex > itemCount - 1) {
            cursorIndex--;
            return;
          }
          headerY += barHeight;
          return;
        }
        cursorIndex--;
        // The index is left at -1 and headerY is not changed.
        if (cursorIndex == -1) {
          enteredList = 0;
          return;
        }
        headerY -= barHeight;
        return;
      case 22:
      case 57:
      case 58:
      case 61:
        // While showingNames the top limit is 55 instead of 120, so the cursor climbs further before
        // scrolling; the downward rules are the same either way.
        if (showingNames) {
          if (direction == 0) {
            if (cursorIndex < itemCount - 1) {
              if (headerY < DisplayInfo.height - 40) {
                cursorIndex++;
                headerY += barHeight;
                cursorSlot++;
                return;
              }
              if (cursorIndex < itemCount - 1) {
                cursorIndex++;
                companyIndex++;
                cursorSlot++;
                return;
              }
            }
            return;
          }
          if (cursorIndex > 0) {
            if (headerY > 55) {
              cursorIndex--;
              headerY -= barHeight;
              cursorSlot--;
              return;
            }
            if (cursorIndex > 0) {
              cursorIndex--;
              companyIndex--;
              cursorSlot--;
              return;
            }
          }
          return;
        }
        if (direction == 0) {
          if (cursorIndex < itemCount - 1) {
            if (headerY < DisplayInfo.height - 40) {
              cursorIndex++;
              headerY += barHeight;
              cursorSlot++;
              return;
            }
            if (cursorIndex < itemCount - 1) {
              cursorIndex++;
              companyIndex++;
              cursorSlot++;
              return;
            }
          }
          return;
        }
        if (cursorIndex > 0) {
          if (headerY > 120) {
            cursorIndex--;
            headerY -= barHeight;
            cursorSlot--;
            return;
          }
          if (cursorIndex > 0) {
            cursorIndex--;
            companyIndex--;
            cursorSlot--;
            return;
          }
        }
        return;
      case 25:
      case 26:
      case 27:
      case 28:
      case 29:
      case 35:
      case 36:
      case 37:
      case 41:
      case 55:
        if (direction == 0) {
          if (cursorIndex < itemCount - 1) {
            if (headerY < DisplayInfo.height - 40) {
              cursorIndex++;
              headerY += barHeight;
              cursorSlot++;
              return;
            }
            if (cursorIndex < itemCount - 1) {
              cursorIndex++;
              companyIndex++;
              cursorSlot++;
              return;
            }
          }
          return;
        }
        if (cursorIndex > 0) {
          if (headerY > 52) {
            cursorIndex--;
            headerY -= barHeight;
            cursorSlot--;
            return;
          }
          if (cursorIndex > 0) {
            cursorIndex--;
            companyIndex--;
            cursorSlot--;
            return;
          }
        }
        return;
      case 44:
        if (direction == 0) {
          // This mode stops one row before the end, and every down press both moves headerY and
          // scrolls.
          if (cursorIndex < itemCount - 2 && cursorIndex < itemCount - 2) {
            headerY += barHeight;
            cursorIndex++;
            companyIndex++;
            cursorSlot++;
            return;
          }
          return;
        }
        if (cursorIndex > 0) {
          if (headerY > 68) {
            cursorIndex--;
            break;
          }
          if (cursorIndex > 0) {
            cursorIndex--;
            companyIndex--;
            cursorSlot--;
            return;
          }
        }
        return;
      case 45:
      case 46:
      case 47:
      case 48:
      case 49:
      case 50:
      case 68:
      case 69:
      case 70:
        if (direction == 0) {
          if (cursorIndex < itemCount - 1) {
            if (headerY < DisplayInfo.height - 40) {
              cursorIndex++;
              headerY += barHeight;
              return;
            }
            if (cursorIndex < itemCount - 1) {
              cursorIndex++;
              companyIndex++;
              cursorSlot++;
              return;
            }
          }
          return;
        }
        if (cursorIndex > 0) {
          if (headerY > 68) {
            cursorIndex--;
            break;
          }
          if (cursorIndex > 0) {
            cursorIndex--;
            companyIndex--;
            cursorSlot--;
            return;
          }
        }
        return;
      case 56:
      case 67:
        if (direction == 0) {
          if (cursorIndex < itemCount - 1) {
            if (headerY < DisplayInfo.height - 40) {
              cursorIndex++;
              headerY += barHeight;
              cursorSlot++;
              return;
            }
            if (cursorIndex < itemCount - 1) {
              cursorIndex++;
              companyIndex++;
              cursorSlot++;
              return;
            }
          }
          return;
        }
        if (cursorIndex > 0) {
          // The top limit depends on the mode: 75 for mode 56 and 65 for mode 67.
          if (mode2 == 56 && headerY > 75 || mode2 == 67 && headerY > 65) {
            cursorIndex--;
            headerY -= barHeight;
            cursorSlot--;
            return;
          }
          if (cursorIndex > 0) {
            cursorIndex--;
            companyIndex--;
            cursorSlot--;
            return;
          }
        }
        return;
      default:
        if (direction == 0) {
          cursorIndex++;
          // Going past the last item resets the layout and restarts at index 0. headerY is left
          // as it was.
          if (cursorIndex > itemCount - 1) {
            resetLayout();
            cursorIndex = 0;
          } else {
            headerY += barHeight;
          }
          System.out.println(new StringBuffer().append("Selector y  down").append(headerY).toString());
          return;
        }
        cursorIndex--;
        if (cursorIndex < 0) {
          // wrap to the last item
          cursorIndex = itemCount - 1;
          if (mode2 == 17) {
            headerY = 73;
            return;
          }
          // The cursor is put on the last row using a 10 px gap plus barHeight. With barHeight 15 and
          // 5 items this gives 4*25 = 100, plus 12 for modes 23 and 16, or plus 22 for the others.
          // Mode 17 always uses 73.
          headerY = cursorIndex * (10 + barHeight);
          if (mode2 == 23) {
            headerY += 12;
            return;
          }
          if (mode2 == 16) {
            headerY += 12;
            return;
          }
          headerY += 22;
          return;
        }
        break;
    }
    // Only the upward moves that end in break reach here, in modes 11, 12, 14, 44 and the 45–70
    // group and in default. They lower the index inside the switch and move headerY by one row
    // here.
    headerY -= barHeight;
  }

  /**
   * slot must be between 0 and 8, the length of both flag arrays. Any other value throws
   * ArrayIndexOutOfBoundsException before either flag is cleared.
   */
  private void resetItem(int slot) {
    dataRequested2[slot] = false;
    dataLoaded[slot] = false;
  }

  // mapped keys: -201 left soft key, -202 right soft key (back),
  // 221 up, 222 down, 223 left, 224 right, 225 select
  protected final void keyReleased(int keyCode) {
    // A release whose press went to a form (its command made this screen current again) is no key here.
    if (!keyDown) {
      return;
    }
    keyDown = false;

    int key = keyMapper.mapKeyCode(keyCode);

    // While a message is shown (hasNoItems) or busy2 is set, the whole dispatch is skipped. Only
    // the limited handling at the end of the method then applies.
    if (!hasNoItems && !busy2) {

      switch (screenMode) {
        case 8:
          switch (mode2) {
            // Main menu. Selecting a section sets mode2 and activeIndex, then spins the strip from
            // its previous position. The case numbers of menuCursor must follow the order of
            // columnCache: 0 Home, 1 Watchlist, 2 News, 3 Market Stats, 4 Index, 5 Outlook, 6
            // Portfolio, 7 StockQuotes, 8 Ticker, 9 Help.
            case 6: {
              // main menu
              int afterLogin = 0;
              switch (key) {
                // Back returns to the section the menu was opened from and restores the same
                // activeIndex that section had. No rotation is needed because the strip never
                // moved.
                case -202:
                  switch (previousMode) {
                    case 10:
                      mode2 = 10;
                      activeIndex = 4;
                      return;
                    case 11:
                      fromTicker = true;
                      mode2 = 11;
                      activeIndex = 6;
                      return;
                    case 12:
                      mode2 = 12;
                      activeIndex = 8;
                      return;
                    case 13:
                      mode2 = 13;
                      activeIndex = 0;
                      break;
                    case 14:
                      mode2 = 14;
                      activeIndex = 9;
                      return;
                    case 15:
                      fromTicker = false;
                      mode2 = 15;
                      activeIndex = 1;
                      return;
                    case 16:
                      fromTicker = true;
                      mode2 = 16;
                      activeIndex = 2;
                      resetLayout();
                      return;
                    case 17:
                      mode2 = 17;
                      activeIndex = 3;
                      faqMode = false;
                      detailMode = false;
                      resetLayout();
                      return;
                    case 18:
                      mode2 = 18;
                      activeIndex = 7;
                      return;
                    case 66:
                      fromTicker = true;
                      mode2 = 66;
                      activeIndex = 5;
                      return;
                    default:
                      break;
                  }
                  break;

                // The left soft key and select both pick the highlighted entry.
                case -201:
                case 225: {
                  System.out.println("active indexxxx " + activeIndex + " option: " + menuCursor);
                  // Strip position before the switch; the rotation below moves from here to the
                  // new activeIndex.
                  int prevHigh = activeIndex;

                  switch (menuCursor) {
                    case 0:
                      mode2 = 10;
                      activeIndex = 4;
                      afterLogin = columnCache.length - 2;
                      resetLayout();
                      break;
                    case 1:
                      fromTicker = true;
                      mode2 = 66;
                      activeIndex = 5;
                      afterLogin = columnCache.length - 1;
                      resetLayout();
                      break;
                    case 2:
                      mode2 = 11;
                      activeIndex = 6;
                      afterLogin = columnCache.length - 2;
                      resetLayout();
                      break;
                    case 3:
                      mode2 = 18;
                      activeIndex = 7;
                      afterLogin = columnCache.length - 2;
                      resetLayout();
                      break;
                    case 4:
                      mode2 = 12;
                      activeIndex = 8;
                      afterLogin = columnCache.length - 2;
                      resetLayout();
                      break;
                    case 5:
                      mode2 = 14;
                      activeIndex = 9;
                      afterLogin = columnCache.length - 2;
                      resetLayout();
                      break;
                    case 6:
                      mode2 = 13;
                      activeIndex = 0;
                      if (hasCredentials) {
                        afterLogin = columnCache.length - 2;
                      }
                      else {
                        afterLogin = columnCache.length - 1;
                      }
                      resetLayout();
                      break;
                    case 7:
                      fromTicker = false;
                      mode2 = 15;
                      activeIndex = 1;
                      afterLogin = columnCache.length - 1;
                      resetLayout();
                      break;
                    case 8:
                      fromTicker = true;
                      mode2 = 16;
                      activeIndex = 2;
                      afterLogin = columnCache.length - 1;
                      resetLayout();
                      break;
                    case 9:
                      mode2 = 17;
                      activeIndex = 3;
                      faqMode = false;
                      detailMode = false;
                      afterLogin = columnCache.length - 1;
                      resetLayout();
                      break;
                    case 10:
                      // "Refresh" or "Logout", depending on the menu shown
                      switch (previousMode) {
                        case 10:
                          resetItem(7);
                          mode2 = 10;
                          activeIndex = 4;
                          resetLayout();
                          break;
                        case 11:
                          resetItem(0);
                          activeIndex = 6;
                          screenMode = 9;
                          // Refreshing the news menu reopens the list for the highlighted
                          // category, with rows 0 to 4 mapping to modes 25 to 29 as in mode 11.
                          switch (cursorIndex) {
                            case 0:
                              mode2 = 25;
                              break;
                            case 1:
                              mode2 = 26;
                              break;
                            case 2:
                              mode2 = 27;
                              break;
                            case 3:
                              mode2 = 28;
                              break;
                            case 4:
                              mode2 = 29;
                              break;
                            default:
                              break;
                          }
                          resetLayout();
                          break;
                        case 12:
                          activeIndex = 8;
                          indexRequested = true;
                          resetItem(1);
                          mode2 = 12;
                          break;
                        case 13:
                          mode2 = 13;
                          activeIndex = 0;
                          // With a login, entry 10 is "Logout": credentials are cleared and the
                          // empty pair is written through chartData.saveLogin. If hasCredentials is set
                          // but Settings.loggedIn is not, the menu just stays on Portfolio.
                          // Without a login, entry 10 is "Exit".
                          if (hasCredentials) {
                            if (Settings.loggedIn) {
                              // logging out
                              hasCredentials = false;
                              Settings.loggedIn = false;
                              password = "";
                              userName = "";
                              currentSymbol = "";
                              chartData.saveLogin(userName, password);
                            }
                            break;
                          }
                          previousMode = mode2;
                          mode2 = 63;
                          break;
                        case 14:
                          activeIndex = 9;
                          resetItem(3);
                          mode2 = 21;
                          needsRedraw = false;
                          break;
                        case 15:
                          fromTicker = false;
                          mode2 = 15;
                          activeIndex = 1;
                          previousMode = mode2;
                          mode2 = 63;
                          break;
                        case 16:
                          fromTicker = true;
                          mode2 = 16;
                          activeIndex = 2;
                          resetLayout();
                          previousMode = mode2;
                          mode2 = 63;
                          break;
                        case 17:
                          mode2 = 17;
                          activeIndex = 3;
                          faqMode = false;
                          detailMode = false;
                          resetLayout();
                          previousMode = mode2;
                          mode2 = 63;
                          break;
                        case 66:
                          fromTicker = true;
                          mode2 = 66;
                          activeIndex = 5;
                          previousMode = mode2;
                          mode2 = 63;
                          break;
                        // Refreshing Market Stats requests slot 2 again and shows the waiting mode
                        // 20. The exchange is reset only when no list is entered.
                        case 18:
                          activeIndex = 7;
                          resetItem(2);
                          mode2 = 20;
                          if (enteredList == 0) {
                            detailIndex = 0;
                            resetLayout();
                          }
                          break;
                        default:
                          break;
                      }
                      break;
                    case 11:
                      // "Exit"
                      switch (previousMode) {
                        case 10:
                          mode2 = 10;
                          activeIndex = 4;
                          previousMode = mode2;
                          mode2 = 63;
                          break;
                        case 11:
                          fromTicker = true;
                          mode2 = 11;
                          activeIndex = 6;
                          previousMode = mode2;
                          mode2 = 63;
                          break;
                        case 12:
                          mode2 = 12;
                          activeIndex = 8;
                          previousMode = mode2;
                          mode2 = 63;
                          break;
                        case 13:
                          mode2 = 13;
                          activeIndex = 0;
                          previousMode = mode2;
                          mode2 = 63;
                          break;
                        case 14:
                          mode2 = 14;
                          activeIndex = 9;
                          previousMode = mode2;
                          mode2 = 63;
                          break;
                        case 18:
                          mode2 = 18;
                          activeIndex = 7;
                          previousMode = mode2;
                          mode2 = 63;
                          break;
                        default:
                          break;
                      }
                      break;
                    default:
                      break;
                  }

                  // Rotates by the distance between old and new strip positions. From Index (8) to
                  // Home (4) that is four rotateIconBar(1) calls; from Home (4) to News (6) it is
                  // two rotateIconBar(0) calls.
                  if (menuCursor < afterLogin) {

                    System.out.println("prev AI: " + prevHigh + " AI: " + activeIndex + " diff: " + (prevHigh - activeIndex));

                    if (prevHigh > activeIndex) {
                      for (int a = 0; a < prevHigh - activeIndex; a++) {
                        rotateIconBar(1);
                        System.out.println("after loop activeIndex " + activeIndex);
                      }
                      return;
                    }

                    for (int a = 0; a < activeIndex - prevHigh; a++) {
                      rotateIconBar(0);
                      System.out.println("after else loop activeIndex " + activeIndex);
                    }
                    return;
                  }
                  break;
                }

                // Up wraps from the first entry to the last; down (222) wraps from the last to the
                // first.
                case 221:
                  if (menuCursor > 0) {
                    menuCursor--;
                    return;
                  }
                  menuCursor = columnCache.length - 1;
                  return;

                case 222:
                  if (menuCursor < columnCache.length - 1) {
                    menuCursor++;
                    return;
                  }
                  menuCursor = 0;
                  return;

                default:
                  break;
              }
              break;
            }

            // Home. The list has one row beyond currentView.items, and that last row opens the
            // news menu.
            case 10:
              switch (key) {
                // Back in a section asks to exit (mode 63) rather than going to the main menu.
                // previousMode lets a cancel return here.
                case -202:
                  previousMode = mode2;
                  mode2 = 63;
                  break;

                // The left soft key opens the main menu. Sections with "Refresh" use the 12-entry
                // list with the cursor on it (12 - 2 = 10). Sections without it use the 11-entry
                // list and start the cursor at 0.
                case -201:
                  headlineScrolling = false;
                  previousMode = mode2;
                  columnCache = null;
                  columnCache = new String[] { "Home", "Watchlist", "News", "Market Stats", "Index", "Outlook", "Portfolio", "StockQuotes", "Ticker", "Help", "Refresh", "Exit" };
                  menuCursor = columnCache.length - 2;
                  mode2 = 6;
                  watchlistPass = 0;
                  introShown = false;
                  return;

                case 221:
                  headlineScrolling = false;
                  // itemCount is refreshed only by up and down here. It counts one extra row for
                  // the news link, and is 0 when there are no items.
                  if (currentView.items != null) {
                    itemCount = currentView.items.length + 1;
                  }
                  else {
                    itemCount = 0;
                  }
                  moveSelection(1, itemCount);
                  return;

                case 222:
                  headlineScrolling = false;
                  if (currentView.items != null) {
                    itemCount = currentView.items.length + 1;
                  }
                  else {
                    itemCount = 0;
                  }
                  moveSelection(0, itemCount);
                  return;

                // Left and right both switch to mode 7, with direction 1 for left and 0 for right,
                // and record previousMode for the return.
                case 223:
                  headlineScrolling = false;
                  direction = 1;
                  previousMode = mode2;
                  mode2 = 7;
                  tickerOffset = 0;
                  // isHidden is only ever set here, never cleared in this method. The "Loading
                  // Ticker" scroller and the timer are therefore created only on the first visit.
                  if (!isHidden) {
                    isMuted = true;
                    isHidden = true;
                    tickerText = "";
                    tickerScroller = new TextScroller("Loading Ticker", 0, DisplayInfo.width, false, DisplayInfo.width);
                    startTimer();
                  }
                  indexRequested = false;
                  return;

                case 224:
                  headlineScrolling = false;
                  direction = 0;
                  previousMode = mode2;
                  mode2 = 7;
                  tickerOffset = 0;
                  if (!isHidden) {
                    isMuted = true;
                    isHidden = true;
                    tickerText = "";
                    tickerScroller = new TextScroller("Loading Ticker", 0, DisplayInfo.width, false, DisplayInfo.width);
                    startTimer();
                  }
                  indexRequested = false;
                  return;

                case 225:
                  headlineScrolling = false;
                  if (currentView.items != null) {
                    // Compares against itemCount from the last up or down press. The loop rotates
                    // the strip from Home (4) to News (6): a = 4 and a = 5, giving two calls.
                    if (cursorIndex == itemCount - 1) {
                      // last row leads to the news menu
                      screenMode = 8;
                      mode2 = 11;
                      activeIndex = 6;
                      for (int a = 4; a < activeIndex; a++) {
                        rotateIconBar(0);
                      }
                      indexRequested = false;
                      resetLayout();
                    }
                    else {
                      screenMode = 9;
                      mode2 = 65;
                      needsRedraw = false;
                      indexRequested = true;
                    }

                    // The first select also starts the ticker; on later selects isMuted is cleared
                    // instead.
                    if (!isHidden) {
                      isMuted = true;
                      isHidden = true;
                      tickerText = "";
                      tickerScroller = new TextScroller("Loading Ticker", 0, DisplayInfo.width, false, DisplayInfo.width);
                      startTimer();
                      return;
                    }
                    isMuted = false;
                    return;
                  }
                  break;

                default:
                  break;
              }
              break;

            // News menu. Categories 0 to 4 open modes 25 to 29, and savedIndex keeps the
            // highlighted row.
            case 11:
              switch (key) {
                case -202:
                  previousMode = mode2;
                  mode2 = 63;
                  return;

                case -201:
                  previousMode = mode2;
                  columnCache = null;
                  columnCache = new String[] { "Home", "Watchlist", "News", "Market Stats", "Index", "Outlook", "Portfolio", "StockQuotes", "Ticker", "Help", "Refresh", "Exit" };
                  mode2 = 6;
                  menuCursor = columnCache.length - 2;
                  watchlistPass = 0;
                  introShown = false;
                  break;

                case 221:
                  moveSelection(1, newsCategories.length);
                  return;

                case 222:
                  moveSelection(0, newsCategories.length);
                  return;

                case 223:
                  direction = 1;
                  previousMode = mode2;
                  mode2 = 7;
                  return;

                case 224:
                  direction = 0;
                  previousMode = mode2;
                  mode2 = 7;
                  return;

                case 225:
                  screenMode = 9;
                  switch (cursorIndex) {
                    case 0:
                      mode2 = 25;
                      break;
                    case 1:
                      mode2 = 26;
                      break;
                    case 2:
                      mode2 = 27;
                      break;
                    case 3:
                      mode2 = 28;
                      break;
                    case 4:
                      mode2 = 29;
                      break;
                    default:
                      break;
                  }
                  if (key == 225) {
                    savedIndex = cursorIndex;
                  }
                  resetLayout();
                  return;

                default:
                  break;
              }
              break;

            case 12:
              // While a detail is open, only back, up/down scrolling and the left soft key (which
              // requests slot 1 again) are handled.
              if (detailOpen) {
                switch (key) {
                  case -202:
                    closeDetail();
                    return;
                  case -201:
                    resetItem(1);
                    break;
                  case 221:
                    scrollDetail(1);
                    return;
                  case 222:
                    scrollDetail(0);
                    return;
                  default:
                    break;
                }
                break;
              }

              // Back from an entered list leaves the list (enteredList 0) rather than asking to exit.
              switch (key) {
                case -202:
                  if (enteredList == 0) {
                    previousMode = mode2;
                    mode2 = 63;
                    return;
                  }
                  enteredList = 0;
                  detailIndex = 0;
                  return;

                case -201:
                  previousMode = mode2;
                  columnCache = null;
                  columnCache = new String[] { "Home", "Watchlist", "News", "Market Stats", "Index", "Outlook", "Portfolio", "StockQuotes", "Ticker", "Help", "Refresh", "Exit" };
                  mode2 = 6;
                  menuCursor = columnCache.length - 2;
                  watchlistPass = 0;
                  introShown = false;
                  break;

                // On the outer screen, up and down enter the list of the current exchange, but
                // only when its detail list exists. Inside a list they move the cursor over
                // itemCount rows.
                case 221:
                  if (detailLists[detailIndex] != null) {
                    switch (enteredList) {
                      case 0:
                        resetLayout();
                        if (detailIndex == 0) {
                          enteredList = 1;
                          break;
                        }
                        enteredList = 2;
                        break;
                      case 1:
                        moveSelection(1, itemCount);
                        break;
                      case 2:
                        moveSelection(1, itemCount);
                        break;
                      default:
                        break;
                    }
                  }
                  // If no list could be entered, enteredList is still 0. The exchange is then reset
                  // to the first one and indexRequested is set.
                  if (enteredList == 0) {
                    enteredList = 0;
                    detailIndex = 0;
                    indexRequested = true;
                    return;
                  }
                  break;

                case 222:
                  if (detailLists[detailIndex] != null) {
                    switch (enteredList) {
                      case 0:
                        resetLayout();
                        if (detailIndex == 0) {
                          enteredList = 1;
                          break;
                        }
                        enteredList = 2;
                        break;
                      case 1:
                        moveSelection(0, itemCount);
                        break;
                      case 2:
                        moveSelection(0, itemCount);
                        return;
                      default:
                        return;
                    }
                  }
                  break;

                case 223:
                  switch (enteredList) {
                    case 0:
                      direction = 1;
                      previousMode = mode2;
                      mode2 = 7;
                      indexRequested = false;
                      return;
                    case 2:
                      resetLayout();
                      enteredList = 1;
                      detailIndex = 0;
                      return;
                    default:
                      return;
                  }

                // Inside the lists, right moves from the first exchange list to the second and
                // left does the reverse. On the outer screen both switch to mode 7 as in the other
                // sections.
                case 224:
                  switch (enteredList) {
                    case 0:
                      direction = 0;
                      previousMode = mode2;
                      mode2 = 7;
                      indexRequested = false;
                      return;
                    case 1:
                      resetLayout();
                      enteredList = 2;
                      detailIndex = 1;
                      return;
                    default:
                      return;
                  }

                // Inside a list, select opens the detail only when that exchange's list exists and
                // slot 1 has loaded.
                case 225:
                  if (enteredList != 0) {
                    if (detailLists[detailIndex] != null && dataLoaded[1]) {
                      detailOpen = true;
                      return;
                    }
                    break;
                  }
                  if (key == -201) {
                    resetItem(1);
                    indexRequested = true;
                    return;
                  }
                  if (key == 225) {
                    enteredList = 0;
                    detailIndex = 0;
                    indexRequested = true;
                    return;
                  }
                  break;

                default:
                  break;
              }
              break;

            case 13:
              switch (key) {
                case -202:
                  previousMode = mode2;
                  mode2 = 63;
                  return;

                case -201:
                  menuCursor = 0;
                  previousMode = mode2;
                  columnCache = null;
                  // With a login, the menu gets "Logout" at index 10 and the cursor starts there.
                  // Otherwise the 11-entry list is used with the cursor on Home.
                  if (hasCredentials) {
                    columnCache = new String[] { "Home", "Watchlist", "News", "Market Stats", "Index", "Outlook", "Portfolio", "StockQuotes", "Ticker", "Help", "Logout", "Exit" };
                    menuCursor = columnCache.length - 2;
                  }
                  else {
                    columnCache = new String[] { "Home", "Watchlist", "News", "Market Stats", "Index", "Outlook", "Portfolio", "StockQuotes", "Ticker", "Help", "Exit" };
                  }
                  mode2 = 6;
                  watchlistPass = 0;
                  introShown = false;
                  break;

                case 221:
                case 225:
                  // Without a login, a Settings form replaces this screen. With one, the portfolio
                  // sections open; slot 0 is cleared only when it is both requested and loaded.
                  if (!hasCredentials) {
                    DisplayInfo.midlet.display.setCurrent(new Settings());
                    return;
                  }
                  screenMode = 9;
                  mode2 = 44;
                  if (dataRequested[0] && dataReady[0]) {
                    dataRequested[0] = false;
                    dataReady[0] = false;
                  }
                  resetLayout();
                  return;

                case 223:
                  direction = 1;
                  previousMode = mode2;
                  mode2 = 7;
                  return;

                case 224:
                  direction = 0;
                  previousMode = mode2;
                  mode2 = 7;
                  return;

                default:
                  break;
              }
              break;

            case 14:
              switch (key) {
                case -202:
                  previousMode = mode2;
                  mode2 = 63;
                  return;

                case -201:
                  previousMode = mode2;
                  columnCache = null;
                  columnCache = new String[] { "Home", "Watchlist", "News", "Market Stats", "Index", "Outlook", "Portfolio", "StockQuotes", "Ticker", "Help", "Refresh", "Exit" };
                  mode2 = 6;
                  menuCursor = columnCache.length - 2;
                  watchlistPass = 0;
                  introShown = false;
                  break;

                case 221:
                  moveSelection(1, outlookTabs.length);
                  return;

                case 222:
                  moveSelection(0, outlookTabs.length);
                  return;

                case 223:
                  direction = 1;
                  previousMode = mode2;
                  mode2 = 7;
                  return;

                case 224:
                  direction = 0;
                  previousMode = mode2;
                  mode2 = 7;
                  return;

                // Outlook opens modes 35 to 37 only once slot 3 has loaded. Otherwise the waiting
                // mode 21 offers a retry on the left soft key.
                case 225:
                  needsRedraw = false;
                  if (dataLoaded[3]) {
                    screenMode = 9;
                    switch (cursorIndex) {
                      case 0:
                        mode2 = 35;
                        break;
                      case 1:
                        mode2 = 36;
                        break;
                      case 2:
                        mode2 = 37;
                        break;
                      default:
                        break;
                    }
                    if (key == 225) {
                      savedIndex = cursorIndex;
                    }
                    resetLayout();
                    return;
                  }
                  mode2 = 21;
                  return;

                default:
                  break;
              }
              break;

            case 15:
              switch (key) {
                case -202:
                  previousMode = mode2;
                  mode2 = 63;
                  return;

                case -201:
                  menuCursor = 0;
                  previousMode = mode2;
                  columnCache = null;
                  columnCache = new String[] { "Home", "Watchlist", "News", "Market Stats", "Index", "Outlook", "Portfolio", "StockQuotes", "Ticker", "Help", "Exit" };
                  mode2 = 6;
                  watchlistPass = 0;
                  introShown = false;
                  break;

                case 221:
                case 225:
                  DisplayInfo.midlet.display.setCurrent(new SearchForm(this));
                  resetItem(4);
                  return;

                case 223:
                  direction = 1;
                  previousMode = mode2;
                  mode2 = 7;
                  return;

                case 224:
                  direction = 0;
                  previousMode = mode2;
                  mode2 = 7;
                  return;

                default:
                  break;
              }
              break;

            case 16:
              // ticker management menu
              switch (key) {
                case -202:
                  previousMode = mode2;
                  mode2 = 63;
                  return;

                case -201:
                  menuCursor = 0;
                  previousMode = mode2;
                  columnCache = null;
                  columnCache = new String[] { "Home", "Watchlist", "News", "Market Stats", "Index", "Outlook", "Portfolio", "StockQuotes", "Ticker", "Help", "Exit" };
                  mode2 = 6;
                  watchlistPass = 0;
                  introShown = false;
                  break;

                case 221:
                  moveSelection(1, tickerMenuItems.length);
                  return;

                case 222:
                  moveSelection(0, tickerMenuItems.length);
                  return;

                case 223:
                  direction = 1;
                  previousMode = mode2;
                  mode2 = 7;
                  tickerOffset = 0;
                  return;

                case 224:
                  direction = 0;
                  previousMode = mode2;
                  mode2 = 7;
                  tickerOffset = 0;
                  return;

                // savedIndex and defaultCol keep the cursor and header so the return from a
                // sub-screen restores them.
                case 225:
                  screenMode = 9;
                  savedIndex = cursorIndex;
                  defaultCol = headerY;
                  switch (cursorIndex) {
                    case 0:
                      forWatchlist = false;
                      inWatchlist = false;
                      DisplayInfo.midlet.display.setCurrent(new SearchForm(this));
                      resetItem(4);
                      resetLayout();
                      break;
                    case 1:
                      headlineScrolling = false;
                      mode2 = 41;
                      resetLayout();
                      break;
                    // Refreshing the ticker stops the timer, shows a message that blocks keys
                    // through hasNoItems, and starts an empty tickerRows. The screen stays on the
                    // ticker menu.
                    case 2:
                      exchangeIndex = 0;
                      stopTimer();
                      showMessage("Refreshing Ticker");
                      hasNoItems = true;
                      fetchRunning = true;
                      codesBuilt = false;
                      exchangeIndex = 0;
                      fetchPending = false;
                      tickerRows = null;
                      tickerRows = new Vector();
                      mode2 = 16;
                      screenMode = 8;
                      break;
                    case 3:
                      mode2 = 23;
                      resetLayout();
                      return;
                    default:
                      return;
                  }
                  break;

                default:
                  break;
              }
              break;

            case 17:
              // help menu
              switch (key) {
                case -202:
                  previousMode = mode2;
                  mode2 = 63;
                  return;

                case -201:
                  menuCursor = 0;
                  previousMode = mode2;
                  columnCache = null;
                  columnCache = new String[] { "Home", "Watchlist", "News", "Market Stats", "Index", "Outlook", "Portfolio", "StockQuotes", "Ticker", "Help", "Exit" };
                  mode2 = 6;
                  watchlistPass = 0;
                  introShown = false;
                  break;

                case 221:
                  moveSelection(1, menuLabels.length);
                  return;

                case 222:
                  moveSelection(0, menuLabels.length);
                  return;

                case 223:
                  direction = 1;
                  previousMode = mode2;
                  mode2 = 7;
                  return;

                case 224:
                  direction = 0;
                  previousMode = mode2;
                  mode2 = 7;
                  return;

                // FAQ opens mode 55 in list mode (faqMode) from the first entry. About Us opens
                // mode 55 without it. Check for Updates requests slot 8 and opens mode 1.
                case 225:
                  screenMode = 9;
                  switch (cursorIndex) {
                    case 0:
                      mode2 = 55;
                      faqMode = true;
                      detailMode = false;
                      newsIndex = 0;
                      resetLayout();
                      break;
                    case 1:
                      mode2 = 55;
                      needsRedraw = false;
                      faqMode = false;
                      detailMode = false;
                      break;
                    case 2:
                      mode2 = 1;
                      resetItem(8);
                      needsRedraw = true;
                      return;
                    default:
                      return;
                  }
                  break;

                default:
                  break;
              }
              break;

            case 18:
              if (detailOpen) {
                switch (key) {
                  case -202:
                    closeDetail();
                    return;
                  case -201:
                    resetItem(2);
                    break;
                  case 221:
                    scrollDetail(1);
                    return;
                  case 222:
                    scrollDetail(0);
                    return;
                  default:
                    break;
                }
                break;
              }

              switch (key) {
                case -202:
                  if (enteredList == 0) {
                    previousMode = mode2;
                    mode2 = 63;
                    return;
                  }
                  enteredList = 0;
                  detailIndex = 0;
                  return;

                case -201:
                  previousMode = mode2;
                  columnCache = null;
                  columnCache = new String[] { "Home", "Watchlist", "News", "Market Stats", "Index", "Outlook", "Portfolio", "StockQuotes", "Ticker", "Help", "Refresh", "Exit" };
                  mode2 = 6;
                  menuCursor = columnCache.length - 2;
                  watchlistPass = 0;
                  introShown = false;
                  break;

                // Market Stats: up and down first enter the list (enteredList 1) and then move over
                // the six gainer categories.
                case 221:
                  switch (enteredList) {
                    case 0:
                      resetLayout();
                      enteredList = 1;
                      break;
                    case 1:
                      moveSelection(1, gainerCategories.length);
                      break;
                    case 2:
                      moveSelection(1, gainerCategories.length);
                      return;
                    default:
                      return;
                  }
                  break;

                case 222:
                  switch (enteredList) {
                    case 0:
                      resetLayout();
                      enteredList = 1;
                      break;
                    case 1:
                      moveSelection(0, gainerCategories.length);
                      break;
                    case 2:
                      moveSelection(0, gainerCategories.length);
                      return;
                    default:
                      return;
                  }
                  break;

                case 223:
                  switch (enteredList) {
                    case 0:
                      direction = 1;
                      previousMode = mode2;
                      mode2 = 7;
                      detailIndex = 0;
                      return;
                    case 2:
                      resetLayout();
                      enteredList = 1;
                      detailIndex = 0;
                      return;
                    default:
                      return;
                  }

                case 224:
                  switch (enteredList) {
                    case 0:
                      direction = 0;
                      previousMode = mode2;
                      mode2 = 7;
                      detailIndex = 0;
                      return;
                    case 1:
                      resetLayout();
                      enteredList = 2;
                      detailIndex = 1;
                      return;
                    default:
                      return;
                  }

                // Select opens the detail when slot 2 has loaded. Otherwise mode 20 waits,
                // requesting slot 2 again when an earlier request has not yet loaded.
                case 225:
                  if (enteredList != 0) {
                    if (dataLoaded[2]) {
                      detailOpen = true;
                      return;
                    }
                    mode2 = 20;
                    if (dataRequested2[2] && !dataLoaded[2]) {
                      resetItem(2);
                      return;
                    }
                  }
                  break;

                default:
                  break;
              }
              break;

            // Waiting screens (20 and 21): the left soft key requests the slot again, back returns
            // to the section, and other keys are ignored.
            case 20:
              if (key == -201) {
                resetItem(2);
                break;
              }
              if (key == -202) {
                mode2 = 18;
                break;
              }
              return;

            case 21:
              if (key == -201) {
                resetItem(3);
                break;
              }
              if (key == -202) {
                mode2 = 14;
                break;
              }
              return;

            case 63:
              // exit confirmation
              switch (key) {
                // Back restores previousMode, which every path into mode 63 sets first. The left
                // soft key ends the MIDlet.
                case -202:
                  mode2 = previousMode;
                  return;
                case -201:
                  System.gc();
                  DisplayInfo.midlet.exit();
                  return;
                default:
                  return;
              }

            case 66:
              // watchlist menu
              switch (key) {
                case -202:
                  previousMode = mode2;
                  mode2 = 63;
                  return;

                case -201:
                  menuCursor = 0;
                  previousMode = mode2;
                  columnCache = null;
                  columnCache = new String[] { "Home", "Watchlist", "News", "Market Stats", "Index", "Outlook", "Portfolio", "StockQuotes", "Ticker", "Help", "Exit" };
                  mode2 = 6;
                  watchlistPass = 0;
                  introShown = false;
                  break;

                case 221:
                  moveSelection(1, watchlistMenuItems.length);
                  return;

                case 222:
                  moveSelection(0, watchlistMenuItems.length);
                  return;

                case 223:
                  direction = 1;
                  previousMode = mode2;
                  mode2 = 7;
                  return;

                case 224:
                  direction = 0;
                  previousMode = mode2;
                  mode2 = 7;
                  return;

                // Watchlist menu: 0 views the list (mode 56), 1 adds through the search form with
                // forWatchlist set, and 2 deletes (mode 67).
                case 225:
                  screenMode = 9;
                  savedIndex = cursorIndex;
                  defaultCol = headerY;
                  switch (cursorIndex) {
                    case 0:
                      headlineScrolling = false;
                      watchlistPass = 0;
                      introShown = false;
                      mode2 = 56;
                      inWatchlist = true;
                      forWatchlist = true;
                      resetLayout();
                      break;
                    case 1:
                      forWatchlist = true;
                      inWatchlist = false;
                      DisplayInfo.midlet.display.setCurrent(new SearchForm(this));
                      resetItem(4);
                      resetLayout();
                      break;
                    case 2:
                      headlineScrolling = false;
                      watchlistPass = 0;
                      introShown = false;
                      mode2 = 67;
                      inWatchlist = true;
                      forWatchlist = true;
                      resetLayout();
                      return;
                    default:
                      return;
                  }
                  break;

                default:
                  break;
              }
              break;

            default:
              return;
          }
          break;

        case 9:
          switch (mode2) {
            case 1:
              // check for updates
              if (key == -202) {
                watchlistPass = 0;
                screenMode = 8;
                mode2 = 17;
              }
              // Opens the download address only when latestVersion exceeds DisplayInfo.version.
              // Otherwise it asks again if slot 8 has not loaded.
              if (key == -201) {
                if (latestVersion > DisplayInfo.version) {
                  DisplayInfo.midlet.openUrl("http://mobile.example");
                  return;
                }
                if (!dataLoaded[8]) {
                  resetItem(8);
                }
              }
              break;

            // Stock search in two stages: showingNames lists matching company names, and
            // showingResults lists the quotes for the chosen one. Back from the quotes returns to
            // the names and restores the cursor saved at selection. Back from the names leaves to
            // the ticker menu (fromTicker) or to StockQuotes.
            case 22:
              switch (key) {
                case -202:
                  if (companyNames != null && showingResults) {
                    cursorIndex = searchCursor;
                    headerY = searchHeaderY;
                    cursorSlot = searchCursor;
                    companyIndex = searchCompanyIndex;
                    showingNames = true;
                    mode2 = 22;
                    screenMode = 9;
                    showingResults = false;
                  }
                  else {
                    screenMode = 8;
                    if (fromTicker) {
                      mode2 = 16;
                      cursorIndex = savedIndex;
                      cursorSlot = savedIndex;
                      headerY = defaultCol;
                    }
                    else {
                      mode2 = 15;
                      companyNames = null;
                      resetLayout();
                    }
                    companyName = "Company Name";
                    showingNames = false;
                    showingResults = false;
                    companyNames = null;
                  }
                  // Leaving a search that was opened from the ticker resumes automatic refresh
                  // through syncStore, but not while a fetch is running.
                  if (fromTicker && autoUpdate && autoRefreshOn && !fetchRunning) {
                    syncStore();
                    fetchPending = false;
                  }
                  bseMissing = false;
                  nseMissing = false;
                  break;

                // Adds the stock when at least one exchange has it. When both missing flags are
                // set, only the message is shown.
                case -201:
                  if (!showingNames && showingResults) {
                    if (bseMissing && !nseMissing) {
                      showMessage("No Stock in BSE");
                      hasNoItems = true;
                    }
                    else if (nseMissing && !bseMissing) {
                      showMessage("No Stock in NSE");
                      hasNoItems = true;
                    }
                    else if (bseMissing && nseMissing) {
                      showMessage("No Stocks in BSE & NSE");
                      hasNoItems = true;
                      break;
                    }
                    addStock(companyName);
                  }
                  return;

                case 221:
                  headlineScrolling = false;
                  if (showingNames) {
                    moveSelection(1, companyNames.length);
                    break;
                  }
                  if (activeView != null && activeView.items != null) {
                    moveSelection(1, activeView.items.length);
                    break;
                  }
                  return;

                case 222:
                  headlineScrolling = false;
                  if (showingNames) {
                    moveSelection(0, companyNames.length);
                    break;
                  }
                  if (activeView != null && activeView.items != null) {
                    moveSelection(0, activeView.items.length);
                    break;
                  }
                  return;

                // Saves the cursor state so back can restore the names list, and builds the
                // keyword query for the chosen name through encodeSpaces.
                case 225:
                  if (showingNames) {
                    if (companyNames != null && companyNames.length > 0) {
                      resetItem(4);
                      companyFound = false;
                      searchCursor = cursorSlot;
                      searchHeaderY = headerY;
                      searchCompanyIndex = companyIndex;
                      companyName = companyNames[cursorSlot];
                      searchQuery = encodeSpaces("http://quotes.example/companylist.php?keyword=" + encodeQuery(companyNames[cursorSlot]));
                      showingNames = false;
                      showingResults = true;
                      break;
                    }
                    return;
                  }
                  if (activeView != null && activeView.items != null) {
                    screenMode = 9;
                    mode2 = 43;
                    break;
                  }
                  return;

                default:
                  return;
              }
              break;

            case 23:
              // ticker update frequency
              switch (key) {
                // Returns to the ticker menu, restarting the timer when auto refresh is on, and
                // restores the cursor saved in savedIndex and defaultCol.
                case -202:
                  screenMode = 8;
                  mode2 = 16;
                  if (autoUpdate && autoRefreshOn && !fetchRunning) {
                    syncStore();
                    fetchPending = false;
                    stopTimer();
                    startTimer();
                  }
                  cursorIndex = savedIndex;
                  cursorSlot = savedIndex;
                  headerY = defaultCol;
                  return;

                case 221:
                  headlineScrolling = false;
                  moveSelection(1, frequencyMenu.length);
                  break;

                case 222:
                  headlineScrolling = false;
                  moveSelection(0, frequencyMenu.length);
                  break;

                // Delays are in milliseconds: 60000 is 1 minute, 300000 is 5 × 60 × 1000, and
                // 1800000 is 30 minutes; 0 turns auto refresh off.
                case 225:
                  switch (cursorIndex) {
                    case 0:
                      refreshDelay = 60000L;
                      showMessage("Frequency Set");
                      break;
                    case 1:
                      refreshDelay = 300000L;
                      showMessage("Frequency Set");
                      break;
                    case 2:
                      refreshDelay = 1800000L;
                      showMessage("Frequency Set");
                      break;
                    case 3:
                      refreshDelay = 0L;
                      showMessage("Auto Refresh Off");
                      break;
                    default:
                      break;
                  }
                  // autoRefreshOn is set only for a non-zero delay, so choosing off leaves it as
                  // it was. The message blocks keys through hasNoItems.
                  chartData.refreshInterval = refreshDelay;
                  if (refreshDelay != 0L) {
                    autoRefreshOn = true;
                  }
                  hasNoItems = true;
                  break;

                default:
                  return;
              }
              break;

            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 36:
            case 37:
              handleListKey(key);
              return;

            // These modes delegate with a paired mode: 30 to 34 with the news lists 25 to 29, 35
            // with Outlook 14, and 38 to 40 with 35 to 37.
            case 30:
              handleKeyEvent(key, 25);
              return;
            case 31:
              handleKeyEvent(key, 26);
              return;
            case 32:
              handleKeyEvent(key, 27);
              return;
            case 33:
              handleKeyEvent(key, 28);
              return;
            case 34:
              handleKeyEvent(key, 29);
              return;
            case 35:
              handleKeyEvent(key, 14);
              resetLayout();
              return;
            case 38:
              handleKeyEvent(key, 35);
              return;
            case 39:
              handleKeyEvent(key, 36);
              return;
            case 40:
              handleKeyEvent(key, 37);
              return;

            case 41:
              // ticker stocks list
              if (quoteList.size() > 0) {
                switch (key) {
                  case -202:
                    if (autoUpdate && autoRefreshOn && !fetchRunning) {
                      syncStore();
                    }
                    fetchPending = false;
                    screenMode = 8;
                    mode2 = 16;
                    cursorIndex = savedIndex;
                    cursorSlot = savedIndex;
                    headerY = defaultCol;
                    break;

                  // Asks to delete the highlighted stock. Mode 60 checks for previousMode 41 to
                  // delete from the ticker lists.
                  case -201:
                    previousMode = mode2;
                    mode2 = 60;
                    return;

                  case 221:
                    headlineScrolling = false;
                    moveSelection(1, quoteList.size());
                    break;

                  case 222:
                    headlineScrolling = false;
                    moveSelection(0, quoteList.size());
                    break;

                  default:
                    return;
                }
                break;
              }
              if (key == -202) {
                screenMode = 8;
                mode2 = 16;
                resetLayout();
                return;
              }
              break;

            case 43:
              handleKeyEvent(key, 22);
              return;

            case 44:
              // portfolio sections
              switch (key) {
                // Returning to the Portfolio section clears the stored user name and password
                // unless a login is held.
                case -202:
                  resetLayout();
                  screenMode = 8;
                  mode2 = 13;
                  if (!hasCredentials && !Settings.loggedIn) {
                    userName = "";
                    password = "";
                    currentSymbol = "";
                  }
                  return;

                case -201:
                  dataRequested[0] = false;
                  dataReady[0] = false;
                  resetLayout();
                  break;

                case 221:
                  moveSelection(1, portfolioRows.size());
                  break;

                case 222:
                  moveSelection(0, portfolioRows.size());
                  break;

                // Sections 0 to 5 open modes 45 to 50. Slot cursorIndex + 1 is cleared, so
                // section 0 uses slot 1 and slot 0 stays with this list. Only the first two
                // sections set column titles.
                case 225:
                  dataRequested[cursorIndex + 1] = false;
                  dataReady[cursorIndex + 1] = false;
                  savedIndex = cursorIndex;
                  defaultCol = headerY;
                  switch (cursorIndex) {
                    case 0:
                      mode2 = 45;
                      columnTitles[0] = "CMP";
                      columnTitles[1] = "Today's Gain";
                      break;
                    case 1:
                      mode2 = 46;
                      columnTitles[0] = "NAV";
                      columnTitles[1] = "Today's Gain";
                      break;
                    case 2:
                      mode2 = 47;
                      break;
                    case 3:
                      mode2 = 48;
                      break;
                    case 4:
                      mode2 = 49;
                      break;
                    case 5:
                      mode2 = 50;
                      break;
                    default:
                      break;
                  }
                  resetLayout();
                  break;

                default:
                  return;
              }
              break;

            // Rows are String[] with [1] the short name and [2] "Y" when the row has a detail
            // list. Whenever the list is non-null, cursorIndex must be a valid row, or elementAt
            // throws. The third argument is the mode for select (68 with a detail, 51 without) and
            // the fourth the portfolio slot, 1 to 3 matching mode 44 and 7 to 9 for the detail
            // lists.
            case 45:
              if (stockRows != null) {
                listSize = stockRows.size();
              }
              else {
                listSize = 0;
              }
              System.out.println("keylength size " + listSize);
              if (stockRows != null) {
                shortName = ((String[]) stockRows.elementAt(cursorIndex))[1];
                System.out.println("shortName: " + shortName);
                detailFlag = ((String[]) stockRows.elementAt(cursorIndex))[2];
                if (detailFlag.equals("Y")) {
                  handlePortfolioKey(key, listSize, 68, 1);
                  return;
                }
                handlePortfolioKey(key, listSize, 51, 1);
                return;
              }
              handlePortfolioKey(key, listSize, 51, 1);
              return;

            case 46:
              if (fundRows != null) {
                listSize = fundRows.size();
              }
              else {
                listSize = 0;
              }
              if (fundRows != null) {
                shortName = ((String[]) fundRows.elementAt(cursorIndex))[1];
                System.out.println("shortName: " + shortName);
                detailFlag = ((String[]) fundRows.elementAt(cursorIndex))[2];
                if (detailFlag.equals("Y")) {
                  handlePortfolioKey(key, listSize, 69, 2);
                  return;
                }
                handlePortfolioKey(key, listSize, 52, 2);
                return;
              }
              handlePortfolioKey(key, listSize, 52, 2);
              return;

            case 47:
              if (ulipRows != null) {
                listSize = ulipRows.size();
              }
              else {
                listSize = 0;
              }
              if (ulipRows != null) {
                shortName = ((String[]) ulipRows.elementAt(cursorIndex))[1];
                System.out.println("shortName: " + shortName);
                detailFlag = ((String[]) ulipRows.elementAt(cursorIndex))[2];
                if (detailFlag.equals("Y")) {
                  handlePortfolioKey(key, listSize, 70, 3);
                  return;
                }
                handlePortfolioKey(key, listSize, 53, 3);
                return;
              }
              handlePortfolioKey(key, listSize, 53, 3);
              return;

            case 48:
              if (bullionList != null) {
                listSize = bullionList.size();
              }
              else {
                listSize = 0;
              }
              handlePortfolioKey(key, listSize, 54, 4);
              return;

            case 49:
              if (assetList != null) {
                listSize = assetList.size();
              }
              else {
                listSize = 0;
              }
              // Assets and borrowings pass -1 in place of a target mode.
              handlePortfolioKey(key, listSize, -1, 5);
              return;

            case 50:
              if (borrowingList != null) {
                listSize = borrowingList.size();
              }
              else {
                listSize = 0;
              }
              handlePortfolioKey(key, listSize, -1, 6);
              return;

            // The row menus pass back their list modes 45 to 48.
            case 51:
              handleMenuKey(key, 45);
              return;
            case 52:
              handleMenuKey(key, 46);
              return;
            case 53:
              handleMenuKey(key, 47);
              return;
            case 54:
              handleMenuKey(key, 48);
              return;

            case 55:
              // FAQ / About Us
              if (faqMode && !detailMode) {
                switch (key) {
                  case -202:
                    faqMode = false;
                    needsRedraw = false;
                    screenMode = 8;
                    mode2 = 17;
                    resetLayout();
                    return;

                  case 221:
                    moveSelection(1, faqCache[0].items.length);
                    headlineScrolling = false;
                    break;

                  case 222:
                    moveSelection(0, faqCache[0].items.length);
                    headlineScrolling = false;
                    break;

                  case 225:
                    screenMode = 9;
                    mode2 = 59;
                    break;

                  default:
                    return;
                }
                break;
              }
              if (!faqMode && !detailMode) {
                handleKeyEvent(key, 17);
                return;
              }
              break;

            case 56:
              // watchlist view
              switch (key) {
                case -202:
                  screenMode = 8;
                  mode2 = 66;
                  inWatchlist = false;
                  companyName = "Company Name";
                  searchQuery = "";
                  forWatchlist = false;
                  cursorIndex = savedIndex;
                  cursorSlot = savedIndex;
                  headerY = defaultCol;
                  break;

                // Requests the watchlist again through slot 6 and clears both load flags, but only
                // when a list exists.
                case -201:
                  if (companyList != null) {
                    headlineScrolling = false;
                    watchlistPass = 0;
                    introShown = false;
                    inWatchlist = true;
                    forWatchlist = true;
                    resetItem(6);
                    watchlistLoaded = false;
                    watchPassFetched = false;
                    resetLayout();
                  }
                  return;

                case 221:
                  headlineScrolling = false;
                  if (companyList != null) {
                    if (companyList.size() > 0) {
                      moveSelection(1, companyList.size());
                      break;
                    }
                    moveSelection(1, 0);
                    break;
                  }
                  return;

                case 222:
                  headlineScrolling = false;
                  if (companyList != null) {
                    if (companyList.size() > 0) {
                      moveSelection(0, companyList.size());
                      break;
                    }
                    moveSelection(0, 0);
                    break;
                  }
                  return;

                // Opens the quotes for the chosen watchlist entry in mode 57, saving the cursor
                // state so back can restore it.
                case 225:
                  if (companyList != null && companyList.size() > 0) {
                    resetItem(4);
                    companyFound = false;
                    searchCursor = cursorIndex;
                    searchHeaderY = headerY;
                    searchCursor = cursorSlot;
                    searchCompanyIndex = companyIndex;
                    companyName = ((String[]) companyList.elementAt(cursorIndex))[0];
                    // entries look like "name<exchange>"
                    companyName = companyName.substring(0, companyName.indexOf('<'));
                    searchQuery = encodeSpaces("http://quotes.example/companylist.php?keyword=" + encodeQuery(companyName));
                    mode2 = 57;
                    break;
                  }
                  return;

                default:
                  return;
              }
              break;

            // Back restores the watchlist cursor saved when the entry was opened, and clears the
            // exchange flags.
            case 57:
              switch (key) {
                case -202:
                  watchlistPass = 0;
                  introShown = false;
                  mode2 = 56;
                  cursorIndex = searchCursor;
                  headerY = searchHeaderY;
                  cursorSlot = searchCursor;
                  companyIndex = searchCompanyIndex;
                  companyName = "Company Name";
                  companyFound = false;
                  bseMissing = false;
                  nseMissing = false;
                  return;

                case 221:
                  headlineScrolling = false;
                  if (activeView != null && activeView.items != null) {
                    moveSelection(1, activeView.items.length);
                    break;
                  }
                  return;

                case 222:
                  headlineScrolling = false;
                  if (activeView != null && activeView.items != null) {
                    moveSelection(0, activeView.items.length);
                    break;
                  }
                  return;

                case 225:
                  if (activeView != null && activeView.items != null) {
                    screenMode = 9;
                    mode2 = 43;
                    break;
                  }
                  return;

                default:
                  return;
              }
              break;

            // Watchlist search with the same two stages as mode 22, except that it adds to the
            // watchlist and leaves to the watchlist menu. forWatchlist is forced on for every key.
            case 58:
              forWatchlist = true;
              switch (key) {
                case -202:
                  if (companyNames != null && showingResults) {
                    showingNames = true;
                    mode2 = 58;
                    screenMode = 9;
                    showingResults = false;
                    cursorIndex = searchCursor;
                    headerY = searchHeaderY;
                    cursorSlot = searchCursor;
                    companyIndex = searchCompanyIndex;
                  }
                  else {
                    screenMode = 8;
                    mode2 = 66;
                    forWatchlist = false;
                    inWatchlist = false;
                    companyName = "Company Name";
                    cursorIndex = savedIndex;
                    headerY = defaultCol;
                    cursorSlot = savedIndex;
                    showingNames = false;
                    showingResults = false;
                    companyNames = null;
                  }
                  if (fromTicker && autoUpdate && autoRefreshOn && !fetchRunning) {
                    syncStore();
                  }
                  bseMissing = false;
                  nseMissing = false;
                  break;

                case -201:
                  if (!showingNames && showingResults) {
                    if (bseMissing && !nseMissing) {
                      showMessage("No Stock in BSE");
                      hasNoItems = true;
                    }
                    else if (nseMissing && !bseMissing) {
                      showMessage("No Stock in NSE");
                      hasNoItems = true;
                    }
                    else if (bseMissing && nseMissing) {
                      showMessage("No Stocks in BSE & NSE");
                      hasNoItems = true;
                      break;
                    }
                    addToWatchlist(companyName);
                  }
                  return;

                case 221:
                  headlineScrolling = false;
                  if (showingNames) {
                    moveSelection(1, companyNames.length);
                    break;
                  }
                  if (activeView != null && activeView.items != null) {
                    moveSelection(1, activeView.items.length);
                    break;
                  }
                  return;

                case 222:
                  headlineScrolling = false;
                  if (showingNames) {
                    moveSelection(0, companyNames.length);
                    break;
                  }
                  if (activeView != null && activeView.items != null) {
                    moveSelection(0, activeView.items.length);
                    break;
                  }
                  return;

                case 225:
                  if (showingNames) {
                    if (companyNames != null && companyNames.length > 0) {
                      resetItem(4);
                      companyFound = false;
                      searchCursor = cursorSlot;
                      searchHeaderY = headerY;
                      searchCompanyIndex = companyIndex;
                      companyName = companyNames[cursorSlot];
                      searchQuery = encodeSpaces("http://quotes.example/companylist.php?keyword=" + encodeQuery(companyNames[cursorSlot]));
                      showingNames = false;
                      showingResults = true;
                      break;
                    }
                    return;
                  }
                  if (activeView != null && activeView.items != null) {
                    screenMode = 9;
                    mode2 = 43;
                    break;
                  }
                  return;

                default:
                  return;
              }
              break;

            case 59:
              handleKeyEvent(key, 55);
              faqMode = true;
              return;

            case 60:
              // delete confirmation for ticker or watchlist stocks
              if (key == -201) {
                // quoteList and tickerRows are removed at the same cursorSlot to keep them
                // aligned. autoRefreshOn is switched on and the ticker text is rebuilt through
                // refreshTicker.
                if (previousMode == 41) {
                  quoteList.removeElementAt(cursorSlot);
                  tickerRows.removeElementAt(cursorSlot);
                  showMessage("Stock Deleted");
                  hasNoItems = true;
                  headlineScrolling = false;
                  autoRefreshOn = true;
                  isMuted = false;
                  refreshTicker();
                  mode2 = 41;
                }
                else {
                  // Removes each companyList entry whose name equals the first field of the selected
                  // item and whose exchange occurs after position 0 of its second field. For
                  // example, "ABC<NSE>" splits into the name "ABC" and the exchange "NSE".
                  for (int i = 0; i < companyList.size(); i++) {
                    String entry = ((String[]) companyList.elementAt(i))[0];
                    String name = entry.substring(0, entry.indexOf('<'));
                    String exchange = entry.substring(entry.indexOf('<') + 1, entry.indexOf('>'));
                    if (((String[]) watchList.elementAt(cursorIndex))[0].equals(name)
                        && ((String[]) watchList.elementAt(cursorIndex))[1].indexOf(exchange) > 0) {
                      companyList.removeElementAt(i);
                      i--;
                      System.out.println("deleted here");
                    }
                  }
                  watchList.removeElementAt(cursorIndex);
                  showMessage("Stock Deleted");
                  hasNoItems = true;
                  // An emptied list is requested again through slot 6. Otherwise the remaining
                  // items are saved and read back through chartData.
                  if (watchList.size() <= 0) {
                    resetItem(6);
                    watchlistPass = 0;
                    introShown = false;
                    watchlistLoaded = false;
                    watchPassFetched = false;
                  }
                  else {
                    chartData.storeWatchList(watchList);
                    watchList = chartData.getWatchList();
                  }
                  watchlistPass = 0;
                  introShown = false;
                  mode2 = 67;
                }
                resetLayout();
                return;
              }
              // Cancelling returns to the list the deletion came from: the ticker stocks (41) or
              // watchlist deletion (67).
              if (key == -202) {
                headlineScrolling = false;
                if (previousMode == 41) {
                  mode2 = 41;
                  return;
                }
                watchlistPass = 0;
                introShown = false;
                mode2 = 67;
                inWatchlist = true;
                forWatchlist = true;
                return;
              }
              break;

            // Back returns to returnMode. The earlier cursor is restored only when detailFlag is
            // "Y"; otherwise the list starts at row 0.
            case 61:
              switch (key) {
                case -202:
                  screenMode = 9;
                  mode2 = returnMode;
                  needsRedraw = false;
                  activeScreen = null;
                  companyNames = null;
                  companyName = "Company Name";
                  showingNames = false;
                  showingResults = false;
                  if (fromTicker && autoUpdate && autoRefreshOn && !fetchRunning) {
                    syncStore();
                    fetchPending = false;
                  }
                  bseMissing = false;
                  nseMissing = false;
                  if (detailFlag.equals("Y")) {
                    cursorIndex = returnSelected;
                    headerY = returnHeaderY;
                    cursorSlot = returnCursor;
                    break;
                  }
                  cursorIndex = 0;
                  break;

                // Unlike modes 22 and 58, the stock is still added after the message when only one
                // exchange lacks it. Nothing is added when both do.
                case -201:
                  if (!showingNames && showingResults) {
                    if (bseMissing && !nseMissing) {
                      showMessage("No Stock in BSE");
                      hasNoItems = true;
                      addStock(companyName);
                    }
                    else if (nseMissing && !bseMissing) {
                      showMessage("No Stock in NSE");
                      hasNoItems = true;
                      addStock(companyName);
                    }
                    else if (bseMissing && nseMissing) {
                      showMessage("No Stocks in BSE & NSE");
                      hasNoItems = true;
                    }
                    else {
                      addStock(companyName);
                    }
                    isMuted = false;
                  }
                  return;

                case 221:
                  headlineScrolling = false;
                  if (showingNames) {
                    moveSelection(1, companyNames.length);
                    break;
                  }
                  if (activeView != null && activeView.items != null) {
                    moveSelection(1, activeView.items.length);
                    break;
                  }
                  return;

                case 222:
                  headlineScrolling = false;
                  if (showingNames) {
                    moveSelection(0, companyNames.length);
                    break;
                  }
                  if (activeView != null && activeView.items != null) {
                    moveSelection(0, activeView.items.length);
                    break;
                  }
                  return;

                case 225:
                  if (activeView != null && activeView.items != null) {
                    needsRedraw = false;
                    screenMode = 9;
                    mode2 = 62;
                    break;
                  }
                  return;

                default:
                  return;
              }
              break;

            case 62:
              handleKeyEvent(key, 61);
              return;

            case 65:
              handleKeyEvent(key, 10);
              return;

            case 67:
              // delete watchlist stocks
              switch (key) {
                case -202:
                  screenMode = 8;
                  mode2 = 66;
                  inWatchlist = false;
                  companyName = "Company Name";
                  searchQuery = "";
                  forWatchlist = false;
                  cursorIndex = savedIndex;
                  cursorSlot = savedIndex;
                  headerY = defaultCol;
                  break;

                // Confirms deletion through mode 60 when items exist. An empty list is requested
                // again through slot 6.
                case -201:
                  if (watchList != null) {
                    if (watchList.size() > 0) {
                      previousMode = mode2;
                      mode2 = 60;
                      break;
                    }
                    resetItem(6);
                  }
                  return;

                case 221:
                  headlineScrolling = false;
                  if (watchList != null && watchList.size() > 0) {
                    moveSelection(1, watchList.size());
                    break;
                  }
                  return;

                case 222:
                  headlineScrolling = false;
                  if (watchList != null && watchList.size() > 0) {
                    moveSelection(0, watchList.size());
                    break;
                  }
                  return;

                default:
                  return;
              }
              break;

            case 68:
              if (stockDetailRows != null) {
                listSize = stockDetailRows.size();
              }
              else {
                listSize = 0;
              }
              handlePortfolioKey(key, listSize, 51, 7);
              return;

            case 69:
              if (fundDetailRows != null) {
                listSize = fundDetailRows.size();
              }
              else {
                listSize = 0;
              }
              handlePortfolioKey(key, listSize, 52, 8);
              return;

            case 70:
              if (ulipDetailRows != null) {
                listSize = ulipDetailRows.size();
              }
              else {
                listSize = 0;
              }
              handlePortfolioKey(key, listSize, 53, 9);
              return;

            default:
              break;
          }
          break;

        default:
          break;
      }
      return;
    }

    // while busy only back and exit are handled
    if (busy2 && screenMode == 8 && mode2 == 10) {
      // Only Home and the exit confirmation react here. When a message is shown (hasNoItems)
      // without busy2, every key is ignored.
      if (key == -202) {
        previousMode = mode2;
        mode2 = 63;
        return;
      }
    }
    else if (busy2 && screenMode == 8 && mode2 == 63) {
      switch (key) {
        case -202:
          mode2 = previousMode;
          return;

        case -201:
          System.gc();
          DisplayInfo.midlet.exit();
          break;

        default:
          break;
      }
    }
  }

    // Periodic refresh of the ticker quotes
    class MyRunClass extends TimerTask {
        /**
         * Runs on the timer thread. It calls buildStockList repeatedly until both exchange passes
         * (0 for BSE, 1 for NSE) have advanced exchangeIndex to 2, and each call either starts,
         * polls or merges one fetch. Clearing codesBuilt makes the first call rebuild the symbol
         * strings from quoteList.
         */
        public final void run() {
            fetchRunning = true;
            fetchPending = false;
            exchangeIndex = 0;
            codesBuilt = false;
            tickerRows = null;
            // A fresh Vector means the ticker shows only this refresh's rows, never rows left from
            // the previous run.
            tickerRows = new Vector();
            while (exchangeIndex < 2)
                buildStockList();
            refreshTicker();
            isMuted = false;
            fetchRunning = false;
            autoRefreshOn = false;
        }
    }

    // ===================================================================
    // Key handlers
    // ===================================================================

    protected final void keyPressed(int keyCode) {
        keyDown = true;
        // In mode 3, only key -201 has an effect.
        if (mode2 == 3 && keyCode == -201) {
            requestExit();
        }
    }

    private void handleMenuKey(int keyCode, int backMode) {
        switch (keyCode) {
            case -202:
                cachedCount = 0;
                columnPage = 0;
                // detailReturnMode holds the mode saved on the last open (key 225 in
                // handlePortfolioKey). Back therefore returns to that mode, overriding backMode.
                switch (detailReturnMode) {
                    case 45: backMode = 45; break;
                    case 46: backMode = 46; break;
                    case 47: backMode = 47; break;
                    case 68: backMode = 68; break;
                    case 69: backMode = 69; break;
                    case 70: backMode = 70; break;
                }
                mode2 = backMode;
                // Modes 45 to 48 restore their position from searchCursor, searchHeaderY and
                // searchCompanyIndex, and all other modes from returnSelected, returnHeaderY and
                // returnCursor. These are the same sets that handlePortfolioKey fills on open.
                if (mode2 != 46 && mode2 != 45 && mode2 != 47 && mode2 != 48) {
                    cursorIndex = returnSelected;
                    headerY = returnHeaderY;
                    cursorSlot = returnCursor;
                    System.out.println("consollllll " + cursorIndex);
                } else {
                    System.out.println("No way u r here");
                    cursorIndex = searchCursor;
                    headerY = searchHeaderY;
                    cursorSlot = searchCompanyIndex;
                }
                activeScreen = null;
                bodyPager = null;
                if (backMode == 45) {
                    columnTitles[0] = "CMP";
                    columnTitles[1] = "Today's Gain";
                } else if (backMode == 46) {
                    columnTitles[0] = "NAV";
                    columnTitles[1] = "Today's Gain";
                }
                break;
            case -201:
                // Search runs only from mode 51 with data 7 ready, a non-empty name and stockDetailRows
                // present. returnMode keeps the mode to return to.
                if (dataReady[7] && mode2 == 51 && companyName.length() > 0 && stockDetailRows != null) {
                    quoteRows = null;
                    searchQuery = "http://feed.example/app/companylist.php?keyword="
                            + encodeQuery(companyName);
                    returnMode = mode2;
                    screenMode = 9;
                    mode2 = 61;
                    resetLayout();
                    resetItem(4);
                }
                break;
            case 221:
                if (cachedCount > 0) cachedCount--;
                break;
            case 222:
                // Moving forward skips 1 and 3, so from 0 the reachable values are 0, 2, 4, 5 and
                // so on. Because the bound is checked before the skip, itemCount 5 lets 2 jump to
                // 4. Moving back steps by one and can land on 3 or 1.
                if (cachedCount < itemCount - 2) {
                    cachedCount++;
                    if (cachedCount == 1 || cachedCount == 3 || cachedCount == 4) cachedCount++;
                }
                break;
        }
    }

    private void handlePortfolioKey(int keyCode, int rowCount, int openMode, int slot) {
        switch (keyCode) {
            case -202:
                // Modes 68, 69 and 70 go back to 45, 46 and 47. Every other mode goes to 44.
                if (mode2 == 68) mode2 = 45;
                else if (mode2 == 69) mode2 = 46;
                else if (mode2 == 70) mode2 = 47;
                else mode2 = 44;
                if (mode2 == 44) {
                    cursorIndex = savedIndex;
                    headerY = defaultCol;
                } else if (mode2 == 45 || mode2 == 46 || mode2 == 47 || mode2 == 48) {
                    cursorIndex = searchCursor;
                    headerY = searchHeaderY;
                    cursorSlot = searchCompanyIndex;
                }
                needsRedraw = false;
                activeScreen = null;
                bodyPager = null;
                companyName = "Company Name";
                break;
            case -201:
                // Clearing both flags makes section slot load again.
                dataRequested[slot] = false;
                dataReady[slot] = false;
                System.out.println("Refreshing ");
                break;
            case 221:
                moveSelection(1, rowCount);
                break;
            case 222:
                moveSelection(0, rowCount);
                break;
            case 223:
                // Column pages are only 0 and 1, and only in modes 45 and 46.
                if ((mode2 == 45 || mode2 == 46) && columnPage > 0)
                    columnPage--;
                break;
            case 224:
                if ((mode2 == 45 || mode2 == 46) && columnPage < 1)
                    columnPage++;
                break;
            case 225:
                // Opening needs rowCount > 0 and an openMode. For 45, 46 and 47, clearing the
                // ready flags of 7, 8 and 9 forces a reload when the mode is shown again.
                if (rowCount > 0 && openMode != -1) {
                    switch (mode2) {
                        case 45: dataRequested[7] = false; dataReady[7] = false; break;
                        case 46: dataRequested[8] = false; dataReady[8] = false; break;
                        case 47: dataRequested[9] = false; dataReady[9] = false; break;
                    }
                    if (mode2 != 45 && mode2 != 46 && mode2 != 47 && mode2 != 48) {
                        returnSelected = cursorIndex;
                        returnHeaderY = headerY;
                        returnCursor = cursorSlot;
                    } else {
                        searchCursor = cursorIndex;
                        searchHeaderY = headerY;
                        searchCompanyIndex = cursorSlot;
                    }
                    // The metal detail and a lot's detail (from 68 to 70) show the row under the cursor.
                    if (mode2 != 48 && mode2 < 68) resetLayout();
                    System.out.println("furlink " + detailFlag);
                    // Remembering the current mode lets Back in handleMenuKey return here.
                    detailReturnMode = mode2;
                    needsRedraw = false;
                    activeScreen = null;
                    mode2 = openMode;
                }
                break;
        }
    }

    // ===================================================================
    // Vector navigation
    // ===================================================================

    private void scrollDetail(int direction) {
        if (tabRows != null) {
            // digitCount is used as the last index. With 3 rows, cachedCount stays within 0 to 2.
            // Direction 0 moves forward and any other value moves back.
            digitCount = tabRows.size() - 1;
            if (direction == 0) {
                if (cachedCount <= digitCount - 1)
                    cachedCount++;
            } else if (cachedCount > 0) {
                cachedCount--;
            }
        }
        System.out.println(cachedCount + " tab: " + digitCount);
    }

    // ===================================================================
    // List navigation — scrolling through active list
    // ===================================================================

    private void handleKeyEvent(int keyCode, int backMode) {
        switch (keyCode) {
            case -202:
                // Leaving mode 35 while section 3 was requested but never loaded resets that
                // request.
                if (mode2 == 35 && dataRequested2[3] && !dataLoaded[3]) {
                    resetItem(3);
                    watchlistLoaded = false;
                }
                // Targets 14, 17 and 10 use screenMode 8, and every other target uses 9.
                if (backMode != 14 && backMode != 17 && backMode != 10)
                    screenMode = 9;
                else
                    screenMode = 8;
                if (mode2 == 43) {
                    // Coming back from mode 43 through search and the ticker goes to 57 or 58
                    // depending on inWatchlist.
                    if (fromTicker && forWatchlist && inWatchlist)
                        backMode = 57;
                    else if (fromTicker && forWatchlist && !inWatchlist)
                        backMode = 58;
                }
                newsIndex = 0;
                needsRedraw = false;
                activeScreen = null;
                bodyPager = null;
                mode2 = backMode;
                break;
            case -201:
                if (mode2 == 35) {
                    resetItem(3);
                    watchlistLoaded = false;
                }
                break;
            case 221:
                // bodyPager must be set in this mode, because scrolling dereferences it.
                bodyPager.scrollUp();
                break;
            case 222:
                bodyPager.scrollDown();
                break;
        }
    }

    private void handleListKey(int keyCode) {
        int nextMode = 0;
        digitCount = 0;
        // Modes 25 to 29 use marketSections 0 to 4 and open detail modes 30 to 34. Modes 36 and 37
        // use accountSections 1 and 2 and open 39 and 40. A missing section counts as zero items.
        switch (mode2) {
            case 25:
                if (marketSections[0] != null && marketSections[0].items != null)
                    digitCount = marketSections[0].items.length;
                nextMode = 30;
                break;
            case 26:
                if (marketSections[1] != null && marketSections[1].items != null)
                    digitCount = marketSections[1].items.length;
                nextMode = 31;
                break;
            case 27:
                if (marketSections[2] != null && marketSections[2].items != null)
                    digitCount = marketSections[2].items.length;
                nextMode = 32;
                break;
            case 28:
                if (marketSections[3] != null && marketSections[3].items != null)
                    digitCount = marketSections[3].items.length;
                nextMode = 33;
                break;
            case 29:
                if (marketSections[4] != null && marketSections[4].items != null)
                    digitCount = marketSections[4].items.length;
                nextMode = 34;
                break;
            case 36:
                if (accountSections[1] != null && accountSections[1].items != null)
                    digitCount = accountSections[1].items.length;
                nextMode = 39;
                break;
            case 37:
                if (accountSections[2] != null && accountSections[2].items != null)
                    digitCount = accountSections[2].items.length;
                nextMode = 40;
                break;
        }
        switch (keyCode) {
            case -202:
                screenMode = 8;
                switch (mode2) {
                    case 25: case 26: case 27: case 28: case 29:
                        mode2 = 11; break;
                    case 36: case 37:
                        mode2 = 14; break;
                }
                cursorIndex = savedIndex;
                cursorSlot = savedIndex;
                // Rows are 15 apart starting at 43, so index 2 gives 73.
                if (mode2 == 11) {
                    switch (cursorIndex) {
                        case 0: headerY = 43; break;
                        case 1: headerY = 58; break;
                        case 2: headerY = 73; break;
                        case 3: headerY = 88; break;
                        case 4: headerY = 103; break;
                    }
                } else if (mode2 == 14) {
                    switch (cursorIndex) {
                        case 0: headerY = 43; break;
                        case 1: headerY = 58; break;
                        case 2: headerY = 73; break;
                    }
                }
                break;

            case -201:
                switch (mode2) {
                    case 25: case 26: case 27: case 28: case 29:
                        resetItem(0); break;
                    case 36: case 37:
                        resetItem(3); break;
                }
                break;

            case 221:
                headlineScrolling = false;
                moveSelection(1, digitCount);
                break;

            case 222:
                headlineScrolling = false;
                moveSelection(0, digitCount);
                break;

            case 225:
                // Open the detail screen for the selected item
                if (digitCount > 0)
                    mode2 = nextMode;
                break;
        }
    }

    // ===================================================================
    // Timer management
    // ===================================================================

    private void startTimer() {
        exchangeIndex = 0;
        // A cancelled java.util.Timer cannot be reused, so each start creates a new one.
        fetchTimer = new Timer();
        fetchTask = new MyRunClass();
        // A positive delay repeats at that period. With zero delay, the first call only sets
        // timerStarted, and later calls schedule a single immediate run.
        if (refreshDelay > 0L) {
            fetchTimer.scheduleAtFixedRate(fetchTask, refreshDelay, refreshDelay);
        } else if (timerStarted) {
            fetchTimer.schedule(fetchTask, refreshDelay);
        } else {
            timerStarted = true;
        }
    }

    private void stopTimer() {
        if (fetchTimer != null) {
            // Cancelling stops future runs, but a run already in progress continues to its end.
            fetchTimer.cancel();
        }
        fetchTimer = null;
        fetchTask = null;
    }

    // ===================================================================
    // Network requests, polled until the request has finished
    // ===================================================================

    private void loadPrimary(String url, int idx) {
        // This is a polled state machine. The first call starts the request. Later calls wait for
        // done, then parse once (canParseData), then on the next call mark idx as loaded and rearm
        // for a new request.
        if (!canStartFetch) {
            if (homeData.done) {

                // Being denied network access stops fetching: mode2 becomes 5 and exitCountdown
                // starts at 30. The failed branch below can still run on the same call.
                if (homeData.securityDenied) {
                    System.out.println("done Denied gprs");
                    autoUpdate = false;
                    exitCountdown = 30;
                    TextRenderer.show("");
                    mode2 = 5;
                }
                if (homeData.failed) {
                    resetTimer();
                    canStartFetch = true;
                    canParseData = true;
                    homeData.text = "";
                    System.gc();
                    dataLoaded[idx] = false;
                    dataRequested2[idx] = true;
                    if (idx == 6) watchlistLoaded = true;
                    errorCount++;
                } else if (canParseData) {
                    resetTimer();
                    // An empty body is turned into a failure, which the next poll handles through
                    // the failed branch.
                    if (homeData.text.length() <= 0) {
                        homeData.failed = true;
                        homeData.done = true;
                    } else if (mode2 != 1) {
                        handleResponse(homeData.text, idx);
                    } else {
                        // In mode 1 the body is split into three fields. fields[0] must be an
                        // integer, because parseInt throws on anything else. The two panels are
                        // updated only when that number exceeds DisplayInfo.version.
                        splitFields(homeData.text);
                        latestVersion = Integer.parseInt(fields[0]);
                        if (latestVersion > DisplayInfo.version) {
                            activeScreen.setText(fields[1]);
                            bodyPager.setText(fields[2]);
                            watchlistPass = 0;
                        }
                        dataPending = true;
                    }
                    canParseData = false;
                } else if (dataPending) {
                    canStartFetch = true;
                    canParseData = true;
                    dataLoaded[idx] = true;
                    dataRequested2[idx] = true;
                    // For idx 6, watchPassFetched tells loadWatchTable that fetchedRows holds a finished
                    // pass.
                    if (idx == 6) watchPassFetched = true;
                    errorCount++;
                    System.gc();
                }
            }
        } else {
            canStartFetch = false;
            // dataPending is shared with loadSecondary, and each of them clears it when it starts
            // its own request.
            dataPending = false;
            try {
                homeData = new Dialog(url, false);
                // The primary request gets 25000 and the secondary gets 40000.
                setTimeout(homeData, 25000);
                isPublic = true;
                feedLoaded = true;
            } catch (Exception ex) {
                resetTimer();
                canStartFetch = true;
                canParseData = true;
                if (homeData != null) homeData.text = "";
                System.gc();
                dataLoaded[idx] = false;
                dataRequested2[idx] = true;
                if (idx == 6) watchlistLoaded = true;
            }
        }
    }

    private void loadSecondary(String url, int idx) {
        if (!canFetchSecond) {
            if (portfolioRequest.done) {
                if (portfolioRequest.failed) {
                    canFetchSecond = true;
                    canParseSecond = true;
                    portfolioRequest.text = "";
                    resetTimer();
                    System.gc();
                    dataReady[idx] = false;
                    dataRequested[idx] = true;
                    errorCount++;
                } else if (canParseSecond) {
                    if (portfolioRequest.text.length() > 0) {
                        parseSection(portfolioRequest.text, idx);
                        dataPending = true;
                        resetTimer();
                    } else {
                        // An empty reply to idx 0 is the login request, so it is reported as a bad
                        // user name or password and the portfolio is dropped. For every idx, an
                        // empty reply clears all account lists.
                        if (idx == 0) {
                            showMessage("Invalid UserName/Password");
                            hasNoItems = true;
                            portfolioRows = null;
                        }
                        portfolioRequest.done = true;
                        portfolioRequest.failed = true;
                        portfolioRequest.closeStreams();
                        portfolioRequest.text = "";
                        stockRows = null;
                        fundRows = null;
                        bullionList = null;
                        assetList = null;
                        borrowingList = null;
                    }
                    canParseSecond = false;
                } else {
                    if (dataPending) {
                        resetTimer();
                        canFetchSecond = true;
                        canParseSecond = true;
                        dataReady[idx] = true;
                        dataRequested[idx] = true;
                        errorCount++;
                        // After a successful login, store the credentials if requested
                        if (idx == 0 && isVisible) {
                            if (Settings.remember) {
                                chartData.saveLogin(userName, password);
                                hasCredentials = true;
                            } else {
                                hasCredentials = false;
                            }
                            isVisible = false;
                        }
                    }
                    System.gc();
                }
            }
        } else {
            canFetchSecond = false;
            dataPending = false;
            try {
                portfolioRequest = new Dialog(url, false);
                setTimeout(portfolioRequest, 40000);
                isPublic = true;
                feedLoaded = true;
            } catch (Exception ex) {
                canFetchSecond = true;
                canParseSecond = true;
                if (portfolioRequest != null) portfolioRequest.text = "";
                resetTimer();
                System.gc();
                dataReady[idx] = false;
                dataRequested[idx] = true;
            }
            System.out.println("Do http 1");
        }
    }

    /**
     * Watch-list table loading: fetches the BSE and then the NSE quotes of
     * the watched stocks and collects the rows into companyList.
     */
    private void loadWatchTable() {
        // The first call creates companyList and loads watchList from storage if it is empty.
        // watchList must not be null here.
        if (!introShown) {
            companyList = null;
            companyList = new Vector();
            introShown = true;
            if (watchList.size() <= 0) {
                chartData = null;
                chartData = new ChartData();
                chartData.openStore();
                watchList = chartData.getWatchList();
            }
        }

        // watchlistPass counts the passes: 0 is BSE, 1 is NSE and 2 means finished. Each finished
        // pass moves the count on.
        if (watchPassFetched) {
            if (fetchedRows != null) {
                itemCount = fetchedRows.size();
                System.out.println("length of table "
                        + fetchedRows.size());
                if (itemCount > 0) {
                    for (int i = 0; i < itemCount; i++) {
                        sourceRow = (String[]) fetchedRows.elementAt(i);
                        // The tag is appended to the fetched row itself, so field 0 is never empty
                        // at the check below.
                        if (watchlistPass == 1) {
                            sourceRow[0] = sourceRow[0] + "<N>";
                        } else {
                            sourceRow[0] = sourceRow[0] + "<B>";
                        }
                        if (sourceRow[0].length() > 0
                                && sourceRow[1].length() > 0
                                && sourceRow[2].length() > 0
                                && sourceRow[3].length() > 0) {
                            companyList.addElement(sourceRow);
                        }
                        sourceRow = null;
                    }
                }
            }
            watchPassFetched = false;
            watchlistPass++;
            System.out.println("watchcount in get " + watchlistPass);
        } else {
            System.out.println("B " + ChartData.bseList.length()
                         + " N: " + ChartData.nseList.length());
            if (watchlistPass < 2) {
                if (watchlistPass == 0) {
                    // An exchange with no watched symbols is skipped without a request.
                    if (ChartData.bseList.length() <= 0) {
                        watchlistPass++;
                    } else {
                        loadPrimary(buildCompanyUrl('B', ChartData.bseList), 6);
                    }
                } else {
                    if (ChartData.nseList.length() <= 0) {
                        watchlistPass++;
                    } else {
                        loadPrimary(buildCompanyUrl('N', ChartData.nseList), 6);
                    }
                }
                watchlistLoaded = false;
            }
            System.out.println("watchcount in get " + watchlistPass);
        }
    }

    /**
     * Fetches the ticker quotes, first for the BSE symbols and then for the
     * NSE symbols of quoteList, and adds the rows to tickerRows.
     * exchangeIndex is 0 for the BSE pass and 1 for the NSE pass.
     */
    private void buildStockList() {
        // The symbol strings are built only once per refresh, because codesBuilt stays true until
        // MyRunClass clears it. Later calls in the same run reuse bseCodes and nseCodes.
        if (!codesBuilt) {
            bseCodes = "";
            nseCodes = "";
            digitCount = 0;
            for (int i = 0; i < quoteList.size(); i++) {
                String[] qt = (String[]) quoteList.elementAt(i);
                if (qt[1].equals("BSE")) {
                    bseCodes += qt[0] + ",";
                } else {
                    nseCodes += qt[0] + ",";
                }
            }
            // This drops the trailing separator, so "A,B," becomes "A,B". A string whose only
            // comma is at position 0 is left as it is.
            if (bseCodes.lastIndexOf(',') > 0)
                bseCodes = bseCodes.substring(0, bseCodes.lastIndexOf(','));
            if (nseCodes.lastIndexOf(',') > 0)
                nseCodes = nseCodes.substring(0, nseCodes.lastIndexOf(','));
            // With no BSE symbols the BSE pass is skipped and the run starts straight at the NSE
            // pass.
            if (bseCodes.length() == 0)
                exchangeIndex++;
            codesBuilt = true;
        }
        if (exchangeIndex == 0) {
            digitCount = bseCodes.length();
        } else {
            digitCount = nseCodes.length();
        }

        // Once fetchPending is set, the rows of the current pass are merged and the pass always
        // advances, even when nothing was merged. fetchPending is then cleared, so the next pass
        // fetches its own rows.
        if (fetchPending) {
            // The current pass has fetched its rows: merge them into tickerRows, then advance.
            if (tickerFetchRows != null) {
                if (tickerFetchRows.size() > 0 && digitCount > 0) {
                    for (int i = 0; i < tickerFetchRows.size(); i++) {
                        newRow = new String[4];
                        sourceRow = (String[]) tickerFetchRows.elementAt(i);
                        newRow[0] = sourceRow[0];
                        // The exchange label comes from the pass number and not from the row, so
                        // the two passes must not be mixed.
                        newRow[1] = exchangeIndex == 1 ? "NSE" : "BSE";
                        newRow[2] = sourceRow[1];
                        newRow[3] = sourceRow[2];
                        // A row is kept only if all four fields are non-empty, so partial quotes
                        // never reach the ticker.
                        if (newRow[0].length() > 0
                                && newRow[1].length() > 0
                                && newRow[2].length() > 0
                                && newRow[3].length() > 0) {
                            tickerRows.addElement(newRow);
                        }
                    }
                    fetchPending = false;
                }
            } else {
                errorCount++;
            }
            fetchPending = false;
            exchangeIndex++;
            return;
        }

        // A pass with no symbols counts as an error and advances without any request.
        if (digitCount > 0 && exchangeIndex < 2) {
            if (exchangeIndex == 0) {
                pollFetch(buildCompanyUrl('B', bseCodes), 5);
                return;
            } else {
                pollFetch(buildCompanyUrl('N', nseCodes), 5);
                return;
            }
        }
        errorCount++;
        exchangeIndex++;
    }

    /**
     * Rebuilds the ticker text from tickerRows and redraws.
     */
    public final void refreshTicker() {
        // Each entry has the form name ( 'BSE' , a , b )  | ; for example "X ( 'NSE' , 10 , 2 )  |
        // ". The scroller is made here if the ticker has not been shown yet.
        String all = "";
        for (int i = 0; i < tickerRows.size(); i++) {
            String[] sn = (String[]) tickerRows.elementAt(i);
            all += sn[0] + " ( '" + sn[1] + "' , " + sn[2] + " , " + sn[3] + " )  | ";
        }
        tickerText = all;
        if (tickerScroller == null)
            tickerScroller = new TextScroller(tickerText, 0, DisplayInfo.width, false, DisplayInfo.width);
        tickerScroller.reset(tickerText, 0, DisplayInfo.width);
        isMuted = false;
    }

    /**
     * Adds the entry at `pos` of quoteRows to the ticker.
     */
    private void addSelectedStock(int pos) {
        // These symbols are appended to whatever bseCodes and nseCodes already hold, and the
        // strings are not cleared first.
        for (int i = 0; i < quoteList.size(); i++) {
            String[] qt = (String[]) quoteList.elementAt(i);
            if (qt[1].equals("BSE")) {
                bseCodes += qt[0] + ",";
            } else {
                nseCodes += qt[0] + ",";
            }
        }
        // Position 0 of quoteRows is taken as the BSE row and position 1 as the NSE row. Only the
        // new row is appended to tickerText, so the ticker is not rebuilt from tickerRows.
        if (quoteRows.size() > 0) {
            String[] picked = (String[]) quoteRows.elementAt(pos);
            String[] row = new String[4];
            row[0] = picked[0];
            row[1] = pos == 0 ? "BSE" : "NSE";
            row[2] = picked[1];
            row[3] = picked[2];
            tickerRows.addElement(row);
            tickerText += row[0] + " ( '" + row[1] + "' , " + row[2] + " , " + row[3] + " )  | ";
        }
        // The scroller is made here too when it is missing.
        if (tickerScroller == null)
            tickerScroller = new TextScroller(tickerText, 0, DisplayInfo.width, false, DisplayInfo.width);
        tickerScroller.reset(tickerText, 0, DisplayInfo.width);
    }

    /**
     * Adds a stock to the watch list (as "<B>" and/or "<N>" entry) and
     * saves the list.
     */
    private void addToWatchlist(String name) {
        String[] bseEntry = new String[2];
        String[] nseEntry = new String[2];
        bseEntry[0] = name.trim();
        bseEntry[1] = "<B>";
        nseEntry[0] = name.trim();
        nseEntry[1] = "<N>";
        boolean nseExists = false;
        boolean bseExists = false;
        // Matching uses the trimmed name together with the exchange tag, so one stock can have
        // both a <B> entry and an <N> entry.
        for (int i = 0; i < watchList.size(); i++) {
            String[] qt = (String[]) watchList.elementAt(i);
            if (qt[0].trim().equals(bseEntry[0]) && qt[1].trim().equals(bseEntry[1])) {
                bseExists = true;
            } else if (qt[0].trim().equals(nseEntry[0]) && qt[1].trim().equals(nseEntry[1])) {
                nseExists = true;
            }
        }
        if (nseExists && bseExists) {
            showMessage("Stock Already Added");
            hasNoItems = true;
            return;
        }
        // The flags choose the exchanges: nseMissing alone adds only BSE, bseMissing alone adds only
        // NSE, and neither adds both. If both are set, nothing is added, but the list is still
        // saved.
        if (!bseExists && !bseMissing && nseMissing) {
            watchList.addElement(bseEntry);
            addEntryToTable(0);
            showMessage("Stock Added");
            hasNoItems = true;
        }
        if (!nseExists && !nseMissing && bseMissing) {
            watchList.addElement(nseEntry);
            addEntryToTable(1);
            showMessage("Stock Added");
            hasNoItems = true;
        }
        if (!bseExists && !bseMissing && !nseMissing) {
            watchList.addElement(bseEntry);
            addEntryToTable(0);
            showMessage("Stock Added");
            hasNoItems = true;
        }
        if (!nseExists && !bseMissing && !nseMissing) {
            watchList.addElement(nseEntry);
            addEntryToTable(1);
            showMessage("Stock Added");
            hasNoItems = true;
        }
        // Passing the list through ChartData saves it, and watchList is then replaced by the
        // stored form.
        chartData = null;
        chartData = new ChartData();
        chartData.storeWatchList(watchList);
        watchList = chartData.getWatchList();
    }

    /**
     * Copies the entry at `pos` of quoteRows into companyList, tagged
     * with <N> or <B>. Used by addToWatchlist.
     */
    private void addEntryToTable(int pos) {
        newRow = null;
        newRow = new String[4];
        // The entry at pos needs at least four fields. Position 1 is tagged <N> and every other
        // position <B>, so the tags match addToWatchlist's use of 0 for BSE and 1 for NSE.
        sourceRow = (String[]) quoteRows.elementAt(pos);
        if (pos == 1) {
            newRow[0] = sourceRow[0] + "<N>";
        } else {
            newRow[0] = sourceRow[0] + "<B>";
        }
        newRow[1] = sourceRow[1];
        newRow[2] = sourceRow[2];
        newRow[3] = sourceRow[3];
        if (newRow[0].length() > 0
                && newRow[1].length() > 0
                && newRow[2].length() > 0
                && newRow[3].length() > 0) {
            companyList.addElement(newRow);
        }
    }

    /**
     * Adds a stock to the ticker quote list (BSE and/or NSE entry) and
     * saves the list.
     */
    private void addStock(String name) {
        String[] bseEntry = new String[2];
        String[] nseEntry = new String[2];
        bseEntry[0] = name.trim();
        bseEntry[1] = "BSE";
        nseEntry[0] = name.trim();
        nseEntry[1] = "NSE";
        boolean bseExists = false;
        boolean nseExists = false;
        for (int i = 0; i < quoteList.size(); i++) {
            String[] qt = (String[]) quoteList.elementAt(i);
            if (qt[0].trim().equals(bseEntry[0]) && qt[1].trim().equals(bseEntry[1])) {
                bseExists = true;
            } else if (qt[0].trim().equals(nseEntry[0]) && qt[1].trim().equals(nseEntry[1])) {
                nseExists = true;
            }
        }
        if (bseExists && nseExists) {
            showMessage("Stock Already Added");
            hasNoItems = true;
            return;
        }
        // The flag rules are the same as in addToWatchlist: nseMissing alone gives BSE only,
        // bseMissing alone gives NSE only, neither gives both, and both give nothing. The ticker
        // text is extended by addSelectedStock.
        if (!bseExists && !bseMissing && nseMissing) {
            System.out.println("1 " + bseEntry);
            quoteList.addElement(bseEntry);
            addSelectedStock(0);
            showMessage("Stock Added");
            hasNoItems = true;
        }
        if (!nseExists && !nseMissing && bseMissing) {
            System.out.println("2 " + nseEntry);
            quoteList.addElement(nseEntry);
            addSelectedStock(1);
            showMessage("Stock Added");
            hasNoItems = true;
        }
        if (!bseExists && !bseMissing && !nseMissing) {
            System.out.println("3 " + bseEntry);
            quoteList.addElement(bseEntry);
            addSelectedStock(0);
            showMessage("Stock Added");
            hasNoItems = true;
        }
        if (!nseExists && !bseMissing && !nseMissing) {
            System.out.println("4 " + nseEntry);
            quoteList.addElement(nseEntry);
            addSelectedStock(1);
            showMessage("Stock Added");
            hasNoItems = true;
        }
        syncStore();
    }

	// Writes the quote and watch lists to the store and reads them back.
	private void syncStore() {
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
			try {
				this.dialog = new Dialog(url, false);
				this.fetchStartTime = System.currentTimeMillis();
			} catch (Exception ex) {
				this.awaitingStart = true;
				this.needsParse = true;
				if (this.dialog != null) this.dialog.text = "";
				System.gc();
				this.fetchStartTime = 0L;
			}
			return;
		}
		if (this.dialog.done) {
			if (this.dialog.failed) {
				this.awaitingStart = true;
				this.needsParse = true;
				this.dialog.text = "";
				System.gc();
				this.fetchStartTime = 0L;
				return;
			}
			if (this.needsParse) {
				if (this.dialog.text.length() > 0) {
					handleResponse(this.dialog.text, type);
				} else {
					this.dialog.failed = true;
					this.dialog.done = true;
				}
				this.needsParse = false;
			} else {
				// parsed on the last call; dataPending is left to the feed loads of the screen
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
			this.dialog.closeStreams();
			this.fetchStartTime = 0L;
		}
	}

	private String buildPortfolioUrl(String userId, String pass, int type) {
		this.password = pass;
		this.userName = userId;
		return "http://stocks.example/mom/mobile_portfolio_cons.php?userid="
				+ encodeQuery(userId) + "&password=" + encodeQuery(pass) + "&type=" + type;
	}

	private String buildCompanyUrl(char exchange, String company) {
		return encodeSpaces("http://stocks.example/mom/livewire_listof_comp.php?scex="
				+ exchange + "&comp=" + encodeQuery(company));
	}

	private static String encodeSpaces(String text) {
		StringBuffer buffer = new StringBuffer(text);
		int spaceIndex = 0;
		while ((spaceIndex = buffer.toString().indexOf(" ")) > 0) {
			buffer.deleteCharAt(spaceIndex).insert(spaceIndex, "%20");
		}
		return buffer.toString().trim();
	}

	// Percent-encodes a query value (all but letters, digits and "-_.~"), so a name or password
	// holding '&', '#', '+' or '%' reaches the server as it was typed.
	private static String encodeQuery(String value) {
		byte[] bytes;
		try {
			bytes = value.getBytes("UTF-8");
		} catch (IOException ex) {
			bytes = value.getBytes();
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xff;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || "-_.~".indexOf(b) >= 0) {
				buffer.append((char) b);
			} else {
				buffer.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
			}
		}
		return buffer.toString();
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
		this.csvRest = csv;
		this.line = "";
		this.newlineIndex = 0;
		this.pipeIndex = 0;
		while (this.newlineIndex != -1) {
			this.newlineIndex = this.csvRest.indexOf('\n');
			if (this.newlineIndex != -1) {
				this.line = this.csvRest.substring(0, this.newlineIndex);
				this.csvRest = this.csvRest.substring(this.newlineIndex + 1);
			} else if (this.csvRest.length() > 0) {
				this.line = this.csvRest;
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

			if (this.line.equals("List")) {
				this.showingNames = true;
				this.showingResults = false;
			} else if (this.line.equals("Quote")) {
				this.showingResults = true;
				this.showingNames = false;
			}
		}
	}

	private void parseQuoteData(String data) {
		try {
			parseCsv(data);

			this.csvLines.removeElementAt(0);
			if (this.showingNames) {
				this.companyNames = new String[this.csvLines.size()];
				int size = this.companyNames.length;
				for (int i = 0; i < size; i++) {
					this.companyNames[i] = this.csvLines.elementAt(i).toString();
				}
			} else if (this.showingResults) {
				this.companyName = this.csvLines.elementAt(0).toString();
				System.out.println("qScrips " + this.companyName);
				this.quoteRows = null;
				this.quoteRows = buildRows(0, 8, 4, 8);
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
				this.stockRows = null;
				this.stockRows = buildRows(0, this.csvLines.size(), 6, this.csvLines.size());
				logVector(this.stockRows);
				break;
			case 2:
				this.fundRows = null;
				this.fundRows = buildRows(0, this.csvLines.size(), 6, this.csvLines.size());
				break;
			case 3:
				this.ulipRows = null;
				this.ulipRows = buildRows(0, this.csvLines.size(), 6, this.csvLines.size());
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
				this.stockDetailRows = null;
				this.stockDetailRows = buildRows(0, this.csvLines.size(), 19, this.csvLines.size());
				break;
			case 8:
				this.fundDetailRows = null;
				this.fundDetailRows = buildRows(0, this.csvLines.size(), 19, this.csvLines.size());
				break;
			case 9:
				this.ulipDetailRows = null;
				this.ulipDetailRows = buildRows(0, this.csvLines.size(), 16, this.csvLines.size());
				logVector(this.ulipDetailRows);
				break;
			}

			this.csvLines = null;
		} catch (OutOfMemoryError ex) {
			screenMode = 8;
			mode2 = 64;
			this.exitCountdown = 30;
		} catch (Exception ex) {
			this.portfolioRequest.failed = true;
			this.portfolioRequest.done = true;
		}
	}

	// Each marker cell closes the section made of the cells before it.
	private void parseTable(String data, int table) {
		this.line = "";
		int oddIndex = 0;
		int evenIndex = 0;

		parseCsv(data);
		this.contentStartX = 0;
		this.messageIndex = 0;
		int markerIndex = 0;
		if (table == 1) {
			this.csvLines.removeElementAt(this.csvLines.indexOf("~LI"));
		}
		int size = this.csvLines.size();
		for (int row = 0; row < size; row++) {
			String cell = (String) this.csvLines.elementAt(row);
			switch (table) {
			case 0:
				if (markerIndex == 0) {
					this.sectionMarkers = new String[] { "~MN", "~SN", "~BN", "~ON", "~BS" };
				}
				if (markerIndex < 5 && cell.equals(this.sectionMarkers[markerIndex])) {
					this.messageIndex = row - this.contentStartX;
					if (!(markerIndex == 0)) {
						this.messageIndex = this.messageIndex - 1;
						this.contentStartX = this.contentStartX + 1;
					}
					this.marketSections[markerIndex] = new ItemList(this.csvLines, this.messageIndex, this.contentStartX,
							false);
					markerIndex++;
					this.contentStartX = row;
				}
				break;
			case 1:
				if (markerIndex == 0) {
					this.sectionMarkers = new String[] { "~SI", "~GI" };
				}
				if (markerIndex < 2 && cell.equals(this.sectionMarkers[markerIndex])) {
					this.messageIndex = row - this.contentStartX;
					if (!(markerIndex == 0)) {
						this.messageIndex = this.messageIndex - 1;
						this.contentStartX = this.contentStartX + 1;
					}
					this.detailLists[markerIndex] = buildRows(this.contentStartX, this.messageIndex, 5,
							(this.messageIndex + this.contentStartX) - 1);
					this.contentStartX = row;
					markerIndex++;
				}
				break;
			case 2:
				if (markerIndex == 0) {
					this.sectionMarkers = new String[] { "~GB", "~GN", "~LB", "~LN", "~WHB", "~WHN", "~WLB", "~WLN",
							"~VAB", "~VAN", "~VOB", "~VON" };
				}

				if (markerIndex < 12 && cell.equals(this.sectionMarkers[markerIndex])) {
					this.messageIndex = row - this.contentStartX;
					if (!(markerIndex == 0)) {
						this.messageIndex = this.messageIndex - 1;
						this.contentStartX = this.contentStartX + 1;
					}
					int columns;
					if (markerIndex > 3 && markerIndex < 8) {
						columns = 3;
					} else if (markerIndex > 7) {
						columns = 5;
					} else {
						columns = 4;
					}

					if (markerIndex % 2 == 0) {
						this.dataSets[0][evenIndex] = buildRows(this.contentStartX, this.messageIndex, columns,
								(this.messageIndex + this.contentStartX) - 1);
						evenIndex++;
					} else {
						this.dataSets[1][oddIndex] = buildRows(this.contentStartX, this.messageIndex, columns,
								(this.messageIndex + this.contentStartX) - 1);
						oddIndex++;
					}
					this.contentStartX = row;
					markerIndex++;
				}
				break;
			case 3:
				if (markerIndex == 0) {
					this.sectionMarkers = new String[] { "~UO", "~SV", "~MV" };
				}
				if (markerIndex < 3 && cell.equals(this.sectionMarkers[markerIndex])) {
					this.messageIndex = row - this.contentStartX;
					this.messageIndex = this.messageIndex - 1;
					this.contentStartX = this.contentStartX + 1;

					if (markerIndex == 0) {
						this.accountLabel = (String) this.csvLines.elementAt(0);
						if (this.accountLabel.trim().equals("null")) {
							this.accountLabel = null;
						}
						this.accountSections[markerIndex] = new ItemList(this.csvLines, this.messageIndex,
								this.contentStartX, true);
					} else {
						this.accountSections[markerIndex] = new ItemList(this.csvLines, this.messageIndex,
								this.contentStartX, false);
					}

					this.contentStartX = row;
					markerIndex++;
				}
				break;
			case 7:
				if (markerIndex == 0) {
					this.sectionMarkers = new String[] { "~LI", "~MN", "~AD" };
				}
				if (cell.equals(this.sectionMarkers[markerIndex])) {
					this.messageIndex = row - this.contentStartX;
					if (!(markerIndex == 0)) {
						this.messageIndex = this.messageIndex - 1;
						this.contentStartX = this.contentStartX + 1;
					}

					if (markerIndex == 0) {
						this.indexQuotes = new String[6];
						this.indexQuotes[0] = (String) this.csvLines.elementAt(1);
						this.indexQuotes[1] = (String) this.csvLines.elementAt(3);
						this.indexQuotes[2] = (String) this.csvLines.elementAt(4);
						this.indexQuotes[3] = (String) this.csvLines.elementAt(6);
						this.indexQuotes[4] = (String) this.csvLines.elementAt(8);
						this.indexQuotes[5] = (String) this.csvLines.elementAt(9);
					} else if (markerIndex == 1) {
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
					markerIndex++;
					this.contentStartX = row;
				}
				break;
			case 9:
				if (markerIndex == 0) {
					this.sectionMarkers = new String[] { "FAQ", "ABT", "END" };
				}
				if (markerIndex < 3 && cell.equals(this.sectionMarkers[markerIndex])) {
					this.messageIndex = row - this.contentStartX;
					if (!(markerIndex == 0)) {
						this.messageIndex = this.messageIndex - 1;
						this.contentStartX = this.contentStartX + 1;
					}

					if (markerIndex == 2) {
						buildRows(this.contentStartX, this.messageIndex, 3, (this.messageIndex + this.contentStartX) - 1);
					} else {
						this.faqCache[markerIndex] = new ItemList(this.csvLines, this.messageIndex, this.contentStartX,
								false);
					}

					this.contentStartX = row;
					markerIndex++;
				}
				break;
			}
		}

		switch (table) {
		case 5:
			try {
				this.tickerFetchRows = null;
				this.tickerFetchRows = buildRows(0, this.csvLines.size(), 4, this.csvLines.size());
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
		this.sectionMarkers = null;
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
		int dotIndex = code.indexOf(".");
		if (dotIndex <= 0) {
			dotIndex = code.length();
		}

		int endIndex = dotIndex - 6;
		int startIndex = endIndex - 1;

		if (startIndex >= 1) {
			return code.substring(0, startIndex) + "." + code.substring(startIndex, endIndex + 1) + " "
					+ "Crs";
		}
		return code;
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
		this.tickerRows = new Vector();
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
						+ row[j]);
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
		TextRenderer.setFont(TextRenderer.titleFont);
		TextRenderer.drawAligned(title, graphics, 0, 40,
				DisplayInfo.width);
		int y = 55;
		for (int index = this.companyIndex; index < items.length; index++) {
			if (!this.companyFound) {
				this.newsIndex++;
			}

			if (this.cursorIndex < items.length - 1) {
				graphics.drawImage(this.downArrow,
						(DisplayInfo.width / 2) + 5,
						DisplayInfo.height - 7,
						24);
			}
			if (this.cursorIndex > 0) {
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
					+ encodeQuery(keyword);
			screenMode = 9;
			this.newsIndex = 0;
			if (!this.forWatchlist) {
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
				if (!this.forWatchlist) {
					mode2 = 16;
				} else {
					mode2 = 66;
				}

				this.forWatchlist = false;
				this.cursorIndex = this.savedIndex;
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
			this.tickerScroller = new TextScroller(this.tickerText, 0,
					DisplayInfo.width, false,
					DisplayInfo.width);
			this.isFocused = false;
		}

		if (this.tickerText.length() > 1) {
			drawTickerText(this.tickerText, graphics);
			this.tickerScroller.advance();
		} else if (this.isMuted && this.quoteIndex > 0) {
			TextRenderer.setFont(TextRenderer.greenFont);
			TextRenderer.drawString("Loading Ticker..", graphics, this.tickerScroller.position, 23);
			this.tickerScroller.advance();
		}
	}

	// Draws the '|'-separated items; items holding a '-' use the other font.
	private void drawTickerText(String text, Graphics graphics) {
		int offset = 0;
		int sep;
		String rest = text;
		while ((sep = rest.indexOf('|')) != -1) {
			String item = rest.substring(0, sep);
			if (item.indexOf('-') == -1) {
				TextRenderer.setFont(TextRenderer.greenFont);
			} else {
				TextRenderer.setFont(TextRenderer.redFont);
			}
			TextRenderer.drawString(item, graphics,
					this.tickerScroller.position + offset, 23);
			int next = offset + TextRenderer.stringWidth(item);
			TextRenderer.setFont(TextRenderer.highlightFont);
			TextRenderer.drawString("  |  ", graphics,
					this.tickerScroller.position + next, 23);
			offset = next + TextRenderer.stringWidth("  |  ");
			rest = rest.substring(sep + 1);
		}
		// text after the last separator, such as a message with none
		TextRenderer.setFont(rest.indexOf('-') == -1 ? TextRenderer.greenFont : TextRenderer.redFont);
		TextRenderer.drawString(rest, graphics, this.tickerScroller.position + offset, 23);
	}

	private void checkTimeout() {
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
			this.fallbackFeed.closeStreams();
		} catch (Exception ignored) {
		} finally {
			this.fallbackFeed.closeStreams();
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

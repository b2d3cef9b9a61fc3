import com.hellomoto.fullscreen.FullCn;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Full-screen canvas of the market application: loads its images, lays out the icon bar
// and draws the market home screen with index values and the latest news.
public final class MarketScreen extends FullCn implements Runnable {

   boolean dataRequested = false;
   boolean detailMode = false;
   boolean busy2 = false;

   Thread refreshThread;

   int mode = 0;

   private Image headerBarImage;
   private Image logoImage2;

   private Image barImage;
   private Image buttonLeftImage;
   private Image buttonsStripImage;
   private Image buttonRightImage;

   private Image logoImage3;

   private Image iconStripImage;
   private Image bseIcon;
   private Image nseIcon;

   private Image checkboxOffImage;
   private Image checkboxOnImage;
   public Image upArrow;

   public Image downArrow;

   private Image leftArrow;
   private Image globalIndexImage;
   private Image helpIcon;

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

   private  Image[] digitImages;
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
   private int loginAttempts;

   int scrollOffset;

   int cursorY;
   public static int mode2 = -1;
   private static int drawTick;
   boolean helpLoaded;
   boolean flagL;
   String helpFilePath;
   Dialog homeData;
   Dialog indexFeed;
   Dialog dialog;
   Dialog imageLoader;
   String versionUrl;
   private boolean autoUpdate;

   String[] fields;
   String[] indexTabLabels;
   String[] exchangeLabels;
   public TextPager activeScreen;
   public TextPager nseStatsPanel;

   private boolean hasNoItems;

  private int iconWidth;
  private int selectedIndex;
  private int headerY;
  private int barHeight;
  private int rightEdgeX;
  private int leftX;
  private int headerWidth;
  private int columnWidth;
  private int labelWidth;
  private int scrollIndex;
  private int frameIndex;
  private int activeIndex;
  private int maxRows;
  private int currentPage;
  private int leftBoundX;
  private int leftOffset;
   private int[] columnIndexes = {
       2,
      3,
      4,
      5,
      6
   };

  private int[] columnX;
   private String[] companyNames;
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

   private static final String[] fundColumns = {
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

   private static final String[] fundColumnHeaders = {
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
   private int itemCount;

  private int previousMode;
  private int direction;
   private int itemCount2;
   long fetchStartTime;
   private boolean[] dataLoaded;
   private boolean[] dataRequested2;

   public boolean[] dataReady;

   public boolean[] selectedFlags;

   private boolean canStartFetch;

   private boolean canParseData;

   private boolean canFetchSecond;

   private boolean canParseSecond;

   private boolean awaitingStart;

   private boolean needsParse;

   private boolean needsFeedLoad;

   private boolean feedRetryPending;
   int startIndex;
   String line;

   String[] headlineItems;
   int contentStartX;
   int contentStartY;

   String messageText;

   int messageTimer;
   int messageIndex;

   String lastMessage;
   String lastText;
   int exchangeIndex;

   private Vector cachedNews;
   Vector indexRows;
   Vector companyList;
   Vector watchList;
   Vector fetchedRows;
   private boolean fetchPending;

   private boolean aborted;

   private boolean introShown;
   boolean expanded;

   boolean isSearching;
   boolean isSortedDesc;
   boolean fetchRunning;

   TimerTask fetchTask;
   Timer fetchTimer;
   private String[] feedUrls;

   private String adUrl;
   private boolean dataPending;
   private String accountLabel;
   private String[] errorLines;

   String bseCodes;

   String indexTitle;
   private Vector csvLines;

   ItemList[] marketSections;
   ItemList currentView;
  ItemList[] faqCache;

   String[] menuLabels;
   Vector[][] dataSets;
   Vector[] detailLists;

   ItemList[] accountSections;
   String userName;
   String password;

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

   ItemList activeView;
   Vector indexRows2;

   String searchQuery;

   int digitCount;
   String[] currentRow2;

   String[] newRow;
   long refreshDelay;

   boolean autoRefreshOn;

   Vector quoteList;

   ChartData chartData;

   int quoteIndex;
   boolean hasCredentials;
   private TextScroller newsScroller;
   private String tickerText;

   private String[] indexQuotes;
   private int cursorSlot;

   private boolean faqOpen;

   String currentSymbol;
   int bottomY;

   int errorPosition;
   Vector cachedItems;

   int cachedCount;
   String[][] exchangeTabNames;
   int drawY;
   String[] currentRow;

   private boolean headlineScrolling;
   private int companyIndex;
   private int newsIndex;

   private boolean companyFound;

   boolean bseMissing;

   boolean bseEmpty;
   String[] indexColumns;
   public String companyName;
   private int savedIndex;
   private int defaultCol;
   private int dataIndex;
   private int dataCount;
   private int minY;
   private int detailIndex;
   private int pressedKey;

  private int pressedCount;
   private int releasedKey;
   private boolean detailOpen;
   public PlatformDetector keyMapper;
   boolean hasLogin;
   int loginTries;
   int itemIndex;
   String[] accountLabels;
   boolean fromTicker;
  private boolean needsRedraw;
   long logoToggleTime;
   boolean isSyncing;
   Image logoAltImage;
   boolean hasLogo;
   String logoUrl;
   boolean isMuted;
   boolean isHidden;
   int fontSize;
   boolean isVisible;
   boolean isCompact;
   boolean errorPending;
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


   public MarketScreen() {
      String[] credits = {"Design and Concepts", "Technical Leader", "Programmers", "Graphics", "Copyrights<c> 2007"};
      this.indicatorImages = new Image[3];
      this.digitImages = new Image[this.smallIconPaths.length];
      this.bigIcons = new Image[this.bigIconPaths.length];
      this.errorCount = 0;
      this.loginAttempts = 0;
      this.scrollOffset = 0;
      this.cursorY = 75;
      this.helpLoaded = false;
      this.flagL = false;
      this.helpFilePath = "/text/help.txt";
      this.homeData = null;
      this.indexFeed = null;
      this.dialog = null;
      this.imageLoader = null;
      this.versionUrl = "http://feeds.example/app/momver.txt";
      this.autoUpdate = true;
      this.fields = new String[3];
      this.indexTabLabels = new String[] {"Local Index", "Global Index"};
      this.exchangeLabels = new String[] {"BSE", "NSE"};
      this.hasNoItems = false;
     this.selectedIndex = 0;
     this.scrollIndex = 0;
     this.frameIndex = 0;
     this.activeIndex = 4;
     this.maxRows = 7;
     this.currentPage = 1;
     this.columnX = new int[this.columnIndexes.length];
      this.companyNames = null;
      this.itemCount = 0;
      this.direction = 0;
      this.fetchStartTime = 0L;
      this.dataLoaded = new boolean[9];
      this.dataRequested2 = new boolean[9];
      this.dataReady = new boolean[10];
      this.selectedFlags = new boolean[10];
      this.canStartFetch = true;
      this.canParseData = true;
      this.canFetchSecond = true;
      this.canParseSecond = true;
      this.awaitingStart = true;
      this.needsParse = true;
      this.needsFeedLoad = true;
      this.feedRetryPending = true;
      this.line = "";
      this.headlineItems = null;
      this.messageText = "";
      this.messageTimer = 0;
      this.messageIndex = 0;
      this.lastMessage = "";
      this.lastText = "";
      this.exchangeIndex = 0;
      this.fetchPending = false;
      this.aborted = false;
      this.introShown = false;
      this.expanded = false;
      this.isSearching = false;
      this.isSortedDesc = false;
      this.fetchRunning = false;
      this.fetchTimer = new Timer();
      this.feedUrls = new String[] {"http://feeds.example/app/news.csv", "http://feeds.example/app/index.csv", "http://feeds.example/app/market.csv", "http://feeds.example/app/outlook.csv"};
      this.adUrl = "http://feeds.example/app/indexnews_ad.csv";
      this.dataPending = false;
      this.accountLabel = null;
      this.errorLines = null;
      this.bseCodes = "";
      this.indexTitle = "";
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
      this.faqOpen = false;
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
      this.bseEmpty = false;
      this.indexColumns = new String[] {"Price", "Change", "Volume"};
      this.companyName = "Company Name";
      this.savedIndex = 0;
      this.defaultCol = 0;
      this.dataIndex = 0;
      this.dataCount = 0;
      this.minY = 0;
      this.detailIndex = 0;
      this.pressedKey = 0;
      this.pressedCount = 0;
      this.releasedKey = 0;
      this.detailOpen = false;
      this.hasLogin = false;
      this.loginTries = 0;
      this.itemIndex = 0;
      this.accountLabels = new String[] {"CMP", "Today's Gain"};
      this.fromTicker = false;
      this.needsRedraw = false;
      this.logoToggleTime = 0L;
      this.isSyncing = false;
      this.logoAltImage = null;
      this.hasLogo = true;
      this.logoUrl = "null";
      this.isMuted = false;
      this.isHidden = false;
      this.fontSize = 0;
      this.isVisible = true;
      this.isCompact = false;
      this.errorPending = false;
      this.exitCountdown = 0;
      this.greeting = "Hello";
      this.isFocused = false;
      this.isPublic = false;
      this.feedLoaded = false;
      this.resetTime = 0L;
	  // The instance is published before any image is loaded, so code reaching it through
	  // DisplayInfo during construction sees fields still being set.
	  DisplayInfo.instance=this;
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
		if (MarketScreen.this.mode2 > 3) {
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
         this.helpIcon = Image.createImage("/logo.png");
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
         // length and order; digitImages and bigIcons are sized from them in the constructor.
         for(int index = 0; index < this.smallIconPaths.length; ++index) {
            this.digitImages[index] = Image.createImage(this.smallIconPaths[index]);
            this.bigIcons[index] = Image.createImage(bigIconPaths[index]);
         }

         this.logoImage3 = Image.createImage("/udayan.png");
         this.headerBarImage = Image.createImage("/headerBar.png");
         this.barImage = Image.createImage("/highlight_new.png");
         this.buttonsStripImage = Image.createImage("/buttons.png");
         // The two soft-key buttons are 38 and 39 pixels wide and sit side by side on one
         // 15-pixel-high strip; the strip itself is not kept.
         this.buttonLeftImage = Image.createImage(this.buttonsStripImage, 0, 0, 38, 15, 0);
         this.buttonRightImage = Image.createImage(this.buttonsStripImage, 38, 0, 39, 15, 0);
         this.buttonsStripImage = null;
         this.logoImage2 = Image.createImage("/powered.png");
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
         this.globalIndexImage = Image.createImage(this.iconStripImage, 44, 0, 5, 8, 0);
         this.iconStripImage = null;
      } catch (Exception ignored) {
      }

      // Any image that failed above stays null, yet updateLayoutSizes reads digitImages[0] and
      // headerBarImage, so both must load for the layout to be computed.
      this.updateLayoutSizes();
   }

   private void updateLayoutSizes() {
      // iconWidth must be set before updateColumnBounds, which centres icons with it.
      this.iconWidth = this.digitImages[0].getWidth();
      this.updateColumnBounds();
      this.headerWidth = this.headerBarImage.getWidth();
      // number of header tiles needed to cover the screen width
      this.mode = DisplayInfo.width / this.headerWidth;

      if (DisplayInfo.width % this.headerWidth != 0) {
         ++this.mode;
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
      this.selectedIndex = 0;
      switch(MarketScreen.this.screenMode) {
      case 8:
         switch(MarketScreen.this.mode2) {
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
         switch(MarketScreen.this.mode2) {
         case 22:
         case 57:
         case 58:
         case 61:
            if (MarketScreen.this.expanded) {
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
            if (MarketScreen.this.faqOpen) {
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
      // drawTick is static, so this restarts the count shared by every instance.
      MarketScreen.this.drawTick = 0;
      System.out.println("Reset complete");
   }

   private void createPanels(Graphics graphics) {

		 this.activeScreen = new TextPager(DisplayInfo.width - 10, DisplayInfo.height, 5, 45, DisplayInfo.height - 20, graphics, 10);
		 this.activeScreen.setColor(10);
		 // The second panel starts below the text of the first at 12 pixels per line: three lines
		 // place it at 85 + 36 = 121.
		 this.cursorY = 85 + this.activeScreen.getLineCount() * 12;
		 this.nseStatsPanel = new TextPager(DisplayInfo.width, DisplayInfo.height, 5, this.cursorY, DisplayInfo.height - 20, graphics, 10);
		 this.nseStatsPanel.setColor(10);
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
      this.leftOffset = this.columnX[4] + this.columnWidth;
      this.leftBoundX = this.columnX[0] - this.columnWidth;

      // the middle slot shows the big icon, the others the small ones
      for(index = 0; index < count; ++index) {
         // Slot 2 is the centre column; anchor 3 centres the big icon on the screen, and anchor 20
         // places each small icon by its top-left corner.
         if (index == 2) {
            // Each columnIndexes value indexes both icon arrays, so it must stay in 0..9; the
            // starting values 2..6 put icon 4, the home icon, in the centre.
            graphics.drawImage(this.bigIcons[this.columnIndexes[index]], DisplayInfo.width / 2, DisplayInfo.height - 24, 3);
         } else {
            graphics.drawImage(this.digitImages[this.columnIndexes[index]], this.columnX[index], DisplayInfo.height - 36, 20);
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
               if (this.indexQuotes[1].lastIndexOf(45) != -1) {
                  TextRenderer.setStyle(TextRenderer.alertStyle);
               }

               TextRenderer.drawString(this.indexQuotes[0], graphics, 5 + TextRenderer.stringWidth("Sensex: "), 40);
               TextRenderer.drawAligned(this.indexQuotes[1] + " (" + this.indexQuotes[2] + ")", graphics, 0, 40,DisplayInfo.width - 10, 2);
               TextRenderer.setStyle(TextRenderer.headingStyle);
               if (this.indexQuotes[4].lastIndexOf(45) != -1) {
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

                  // The arrows are redrawn on every row; they depend only on selectedIndex, so the
                  // repeats change nothing.
                  if (this.selectedIndex < headlines.length) {
                     graphics.drawImage(this.downArrow,DisplayInfo.width - 5,DisplayInfo.height - (this.barImage.getHeight() + 10 - 3), 24);
                  }

                  if (this.selectedIndex > 0) {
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
   private void clearCachedItems() {
      this.cachedItems = null;
      this.cachedCount = 0;
      this.detailOpen = false;
   }


}

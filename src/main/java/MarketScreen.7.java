import com.hellomoto.fullscreen.FullCn;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas whose keyReleased is a two-level state machine on the static screenMode (8
 * for the section menus, 9 for their sub-screens) and the static mode2. Every transition must
 * leave the pair in a combination that keyReleased has a case for. An unknown mode2 under
 * screenMode 8 swallows the key.
 */
public final class MarketScreen extends FullCn implements Runnable {
  boolean initialized = false;
  boolean detailMode = false;
  boolean busy2 = false;
  int tickCount = 0;
  public Image upArrow;
  private int loginAttempts = 0;
  int listSize = 0;
  int rowHeight = 75;
  /**
   * Static, so the current mode is shared by every instance. 6 is the main menu and 63 the exit
   * confirmation.
   */
  public static int mode2 = -1;
  /**
   * Static list state for the Index and Market Stats screens. 0 means no list is entered, 1 the
   * first exchange list and 2 the second; in Index it moves in step with exchangeIndex (0 or 1).
   */
  private static int drawTick = 0;
  boolean forWatchlist = false;
  boolean inWatchlist = false;
  String helpFilePath = "/text/help.txt";
  Dialog dialog = null;
  private boolean autoUpdate = true;
  String[] textLines = new String[3];
  public DetailView detailView;
  private boolean hasNoItems = false;
  private int selectedIndex = 0;
  private int headerY;
  /**
   * Position on the section strip. Each section mode has a fixed value: 10→4, 66→5, 11→6, 18→7,
   * 12→8, 14→9, 13→0, 15→1, 16→2, 17→3. The main menu rotates the strip by the difference between
   * old and new values, so the same pairs must be used wherever a section is entered or restored.
   */
  private int activeIndex = 4;
  private String[] companyNames = null;

  private static final String[] newsCategories = { "Market News", "Stock News", "Business News", "Other News", "Buzzing Stock" };
  private static final String[] gainerCategories = { " Top Gainers ", " Top Losers ",
                       " 52 Week High ", " 52 Week Low ", " Most Active By Value ", " Most Active By Volume " };
  private static final String[] outlookTabs = { " Alex's Quote ", " Stock Views ", " Market Views " };

  private static String[] tickerMenuItems = { "Add stock to Ticker", "Delete Ticker stocks", "Refresh Ticker Data", "Set Ticker update frequency" };
  private static String[] watchlistMenuItems = { "View Watchlist", "Add stock to Watchlist", "Delete Watchlist stocks" };
  private static String[] frequencyMenu = { "1 Minute", "5 Minutes", "30 Minutes", "Auto Refresh Off" };

  /**
   * 8 selects the section menus and 9 their sub-screens.
   */
  public static int screenMode = 8;
  // items of the main menu
  private static String[] columnCache;
  private int itemCount = 0;
  private int previousMode;   // previous screen mode
  private int direction = 0;
  private int returnMode;
  /**
   * Indexed by content slot as used in keyReleased: 1 Index, 2 Market Stats, 3 Outlook, 8 update
   * check.
   */
  private boolean dataLoaded[] = new boolean[9];
  private boolean dataRequested2[] = new boolean[9];
  /**
   * Slot 0 is the portfolio section list, 1 to 6 the six sections in the order of mode 44, and 7
   * to 9 the detail lists of the first three sections. Both flags of a slot are cleared together
   * before it is opened.
   */
  public boolean[] portfolioLoaded = new boolean[10];
  public boolean[] portfolioRequested = new boolean[10];
  int latestVersion;
  String shortName = "";
  String detailFlag = "";
  int tickerIndex = 0;
  /**
   * Parallel to quoteList: deleting a ticker stock removes the same index from both.
   */
  private Vector tickerCodes;
  /**
   * Each element is a String[] whose first field has the form "name<exchange>". Opening and
   * deleting entries both split on the angle brackets.
   */
  Vector watchList;
  Vector watchListItems;
  private boolean tickerLoaded = false;
  private boolean fetchPending = false;
  private boolean introShown = false;
  boolean showingNames = false;
  boolean showingResults = false;
  boolean fetchRunning = false;
  ItemList currentView;
  ItemList[] faqCache = new ItemList[2];
  String[] menuLabels = { "FAQ", "About Us", "Check for Updates" };
  Vector[] detailLists = new Vector[2];
  String userName = "";
  String password = "";
  Vector portfolioSections;
  Vector stockRows;
  Vector fundRows;
  Vector holdingRows;
  Vector bullionList;
  Vector assetList;
  Vector borrowingList;
  Vector stockDetailRows;
  Vector fundDetailRows;
  Vector holdingDetailRows;
  ItemList activeView = null;
  String searchQuery = "";
  /**
   * Milliseconds between ticker refreshes; 0 turns automatic refresh off.
   */
  long refreshDelay = 0L;
  boolean autoRefreshOn = false;
  Vector quoteList;
  DataStore chartData = null;
  boolean hasLogin = false;
  private String tickerText = "";
  private int cursorSlot = 0;
  private boolean faqMode = false;
  String currentSymbol = "";
  int tickerOffset = 0;
  private boolean headlineScrolling = false;
  private int companyIndex = 0;
  private int newsIndex = -1;
  private boolean companyFound = false;
  boolean bseMissing = false;
  boolean nseMissing = false;
  public String companyName = "Company Name";
  private int savedIndex = 0;
  private int defaultCol = 0;
  private int searchCursor = 0;
  private int searchHeaderY = 0;
  private int searchCompanyIndex = 0;
  private int exchangeIndex = 0;
  private int returnSelected = 0;
  private int returnHeaderY = 0;
  private int returnCursor = 0;
  private boolean detailOpen = false;
  public PlatformDetector keyMapper;
  boolean expanded = false;
  /**
   * Holds the main menu cursor, an index into columnCache.
   */
  int loginTries = 0;
  String[] columnTitles;
  boolean fromTicker;
  private boolean needsDetails;
  boolean isMuted;
  boolean isHidden;
  boolean watchlistRequested;
  boolean watchlistLoaded;
  TextScroller currentItemRef;

  // mapped keys: -201 left soft key, -202 right soft key (back),
  // 221 up, 222 down, 223 left, 224 right, 225 select
  protected final void keyReleased(int keyCode) {

    int key = keyMapper.mapKeyCode(keyCode);

    // While a message is shown (hasNoItems) or busy2 is set, the whole dispatch is skipped. Only
    // the limited handling at the end of the method then applies.
    if (!hasNoItems && !busy2) {

      switch (screenMode) {
        case 8:
          switch (mode2) {
            // Main menu. Selecting a section sets mode2 and activeIndex, then spins the strip from
            // its previous position. The case numbers of loginTries must follow the order of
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
                  System.out.println("active indexxxx " + activeIndex + " option: " + loginTries);
                  // Strip position before the switch; the rotation below moves from here to the
                  // new activeIndex.
                  int prevHigh = activeIndex;

                  switch (loginTries) {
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
                      if (hasLogin) {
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
                          switch (selectedIndex) {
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
                          expanded = true;
                          resetItem(1);
                          mode2 = 12;
                          break;
                        case 13:
                          mode2 = 13;
                          activeIndex = 0;
                          // With a login, entry 10 is "Logout": credentials are cleared and the
                          // empty pair is written through chartData.saveLogin. If hasLogin is set
                          // but Settings.loggedIn is not, the menu just stays on Portfolio.
                          // Without a login, entry 10 is "Exit".
                          if (hasLogin) {
                            if (Settings.loggedIn) {
                              // logging out
                              hasLogin = false;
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
                          mode2 = 21;
                          needsDetails = false;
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
                        // Refreshing Market Stats requests slot 2 again and shows the waiting mode
                        // 20. The exchange is reset only when no list is entered.
                        case 18:
                          activeIndex = 7;
                          resetItem(2);
                          mode2 = 20;
                          if (drawTick == 0) {
                            exchangeIndex = 0;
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
                  // Home (4) that is four rotateDigits(1) calls; from Home (4) to News (6) it is
                  // two rotateDigits(0) calls.
                  if (loginTries < afterLogin) {

                    System.out.println("prev AI: " + prevHigh + " AI: " + activeIndex + " diff: " + (prevHigh - activeIndex));

                    if (prevHigh > activeIndex) {
                      for (int a = 0; a < prevHigh - activeIndex; a++) {
                        rotateDigits(1);
                        System.out.println("after loop activeIndex " + activeIndex);
                      }
                      return;
                    }

                    for (int a = 0; a < activeIndex - prevHigh; a++) {
                      rotateDigits(0);
                      System.out.println("after else loop activeIndex " + activeIndex);
                    }
                    return;
                  }
                  break;
                }

                // Up wraps from the first entry to the last; down (222) wraps from the last to the
                // first.
                case 221:
                  if (loginTries > 0) {
                    loginTries--;
                    return;
                  }
                  loginTries = columnCache.length - 1;
                  return;

                case 222:
                  if (loginTries < columnCache.length - 1) {
                    loginTries++;
                    return;
                  }
                  loginTries = 0;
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
                  loginTries = columnCache.length - 2;
                  mode2 = 6;
                  loginAttempts = 0;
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
                    currentItemRef = new TextScroller("Loading Ticker", 0, DisplayInfo.screenWidth, false, DisplayInfo.screenWidth);
                    startTimer();
                  }
                  expanded = false;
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
                    currentItemRef = new TextScroller("Loading Ticker", 0, DisplayInfo.screenWidth, false, DisplayInfo.screenWidth);
                    startTimer();
                  }
                  expanded = false;
                  return;

                case 225:
                  headlineScrolling = false;
                  if (currentView.items != null) {
                    // Compares against itemCount from the last up or down press. The loop rotates
                    // the strip from Home (4) to News (6): a = 4 and a = 5, giving two calls.
                    if (selectedIndex == itemCount - 1) {
                      // last row leads to the news menu
                      screenMode = 8;
                      mode2 = 11;
                      activeIndex = 6;
                      for (int a = 4; a < activeIndex; a++) {
                        rotateDigits(0);
                      }
                      expanded = false;
                      resetLayout();
                    }
                    else {
                      screenMode = 9;
                      mode2 = 65;
                      needsDetails = false;
                      expanded = true;
                    }

                    // The first select also starts the ticker; on later selects isMuted is cleared
                    // instead.
                    if (!isHidden) {
                      isMuted = true;
                      isHidden = true;
                      tickerText = "";
                      currentItemRef = new TextScroller("Loading Ticker", 0, DisplayInfo.screenWidth, false, DisplayInfo.screenWidth);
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
                  loginTries = columnCache.length - 2;
                  loginAttempts = 0;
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
                  switch (selectedIndex) {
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
                    savedIndex = selectedIndex;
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

              // Back from an entered list leaves the list (drawTick 0) rather than asking to exit.
              switch (key) {
                case -202:
                  if (drawTick == 0) {
                    previousMode = mode2;
                    mode2 = 63;
                    return;
                  }
                  drawTick = 0;
                  exchangeIndex = 0;
                  return;

                case -201:
                  previousMode = mode2;
                  columnCache = null;
                  columnCache = new String[] { "Home", "Watchlist", "News", "Market Stats", "Index", "Outlook", "Portfolio", "StockQuotes", "Ticker", "Help", "Refresh", "Exit" };
                  mode2 = 6;
                  loginTries = columnCache.length - 2;
                  loginAttempts = 0;
                  introShown = false;
                  break;

                // On the outer screen, up and down enter the list of the current exchange, but
                // only when its detail list exists. Inside a list they move the cursor over
                // itemCount rows.
                case 221:
                  if (detailLists[exchangeIndex] != null) {
                    switch (drawTick) {
                      case 0:
                        resetLayout();
                        if (exchangeIndex == 0) {
                          drawTick = 1;
                          break;
                        }
                        drawTick = 2;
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
                  // If no list could be entered, drawTick is still 0. The exchange is then reset
                  // to the first one and expanded is set.
                  if (drawTick == 0) {
                    drawTick = 0;
                    exchangeIndex = 0;
                    expanded = true;
                    return;
                  }
                  break;

                case 222:
                  if (detailLists[exchangeIndex] != null) {
                    switch (drawTick) {
                      case 0:
                        resetLayout();
                        if (exchangeIndex == 0) {
                          drawTick = 1;
                          break;
                        }
                        drawTick = 2;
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
                  switch (drawTick) {
                    case 0:
                      direction = 1;
                      previousMode = mode2;
                      mode2 = 7;
                      expanded = false;
                      return;
                    case 2:
                      resetLayout();
                      drawTick = 1;
                      exchangeIndex = 0;
                      return;
                    default:
                      return;
                  }

                // Inside the lists, right moves from the first exchange list to the second and
                // left does the reverse. On the outer screen both switch to mode 7 as in the other
                // sections.
                case 224:
                  switch (drawTick) {
                    case 0:
                      direction = 0;
                      previousMode = mode2;
                      mode2 = 7;
                      expanded = false;
                      return;
                    case 1:
                      resetLayout();
                      drawTick = 2;
                      exchangeIndex = 1;
                      return;
                    default:
                      return;
                  }

                // Inside a list, select opens the detail only when that exchange's list exists and
                // slot 1 has loaded.
                case 225:
                  if (drawTick != 0) {
                    if (detailLists[exchangeIndex] != null && dataLoaded[1]) {
                      detailOpen = true;
                      return;
                    }
                    break;
                  }
                  if (key == -201) {
                    resetItem(1);
                    expanded = true;
                    return;
                  }
                  if (key == 225) {
                    drawTick = 0;
                    exchangeIndex = 0;
                    expanded = true;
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
                  loginTries = 0;
                  previousMode = mode2;
                  columnCache = null;
                  // With a login, the menu gets "Logout" at index 10 and the cursor starts there.
                  // Otherwise the 11-entry list is used with the cursor on Home.
                  if (hasLogin) {
                    columnCache = new String[] { "Home", "Watchlist", "News", "Market Stats", "Index", "Outlook", "Portfolio", "StockQuotes", "Ticker", "Help", "Logout", "Exit" };
                    loginTries = columnCache.length - 2;
                  }
                  else {
                    columnCache = new String[] { "Home", "Watchlist", "News", "Market Stats", "Index", "Outlook", "Portfolio", "StockQuotes", "Ticker", "Help", "Exit" };
                  }
                  mode2 = 6;
                  loginAttempts = 0;
                  introShown = false;
                  break;

                case 221:
                case 225:
                  // Without a login, a Settings form replaces this screen. With one, the portfolio
                  // sections open; slot 0 is cleared only when it is both requested and loaded.
                  if (!hasLogin) {
                    DisplayInfo.midlet.display.setCurrent(new Settings());
                    return;
                  }
                  screenMode = 9;
                  mode2 = 44;
                  if (portfolioRequested[0] && portfolioLoaded[0]) {
                    portfolioRequested[0] = false;
                    portfolioLoaded[0] = false;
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
                  loginTries = columnCache.length - 2;
                  loginAttempts = 0;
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
                  needsDetails = false;
                  if (dataLoaded[3]) {
                    screenMode = 9;
                    switch (selectedIndex) {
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
                      savedIndex = selectedIndex;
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
                  loginTries = 0;
                  previousMode = mode2;
                  columnCache = null;
                  columnCache = new String[] { "Home", "Watchlist", "News", "Market Stats", "Index", "Outlook", "Portfolio", "StockQuotes", "Ticker", "Help", "Exit" };
                  mode2 = 6;
                  loginAttempts = 0;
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
                  loginTries = 0;
                  previousMode = mode2;
                  columnCache = null;
                  columnCache = new String[] { "Home", "Watchlist", "News", "Market Stats", "Index", "Outlook", "Portfolio", "StockQuotes", "Ticker", "Help", "Exit" };
                  mode2 = 6;
                  loginAttempts = 0;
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
                  savedIndex = selectedIndex;
                  defaultCol = headerY;
                  switch (selectedIndex) {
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
                    // through hasNoItems, and starts an empty tickerCodes. The screen stays on the
                    // ticker menu.
                    case 2:
                      tickerIndex = 0;
                      stopTimer();
                      showMessage("Refreshing Ticker");
                      hasNoItems = true;
                      fetchRunning = true;
                      tickerLoaded = false;
                      tickerIndex = 0;
                      fetchPending = false;
                      tickerCodes = null;
                      tickerCodes = new Vector();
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
                  loginTries = 0;
                  previousMode = mode2;
                  columnCache = null;
                  columnCache = new String[] { "Home", "Watchlist", "News", "Market Stats", "Index", "Outlook", "Portfolio", "StockQuotes", "Ticker", "Help", "Exit" };
                  mode2 = 6;
                  loginAttempts = 0;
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
                  switch (selectedIndex) {
                    case 0:
                      mode2 = 55;
                      faqMode = true;
                      detailMode = false;
                      newsIndex = 0;
                      resetLayout();
                      break;
                    case 1:
                      mode2 = 55;
                      needsDetails = false;
                      faqMode = false;
                      detailMode = false;
                      break;
                    case 2:
                      mode2 = 1;
                      resetItem(8);
                      needsDetails = true;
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
                  if (drawTick == 0) {
                    previousMode = mode2;
                    mode2 = 63;
                    return;
                  }
                  drawTick = 0;
                  return;

                case -201:
                  previousMode = mode2;
                  columnCache = null;
                  columnCache = new String[] { "Home", "Watchlist", "News", "Market Stats", "Index", "Outlook", "Portfolio", "StockQuotes", "Ticker", "Help", "Refresh", "Exit" };
                  mode2 = 6;
                  loginTries = columnCache.length - 2;
                  loginAttempts = 0;
                  introShown = false;
                  break;

                // Market Stats: up and down first enter the list (drawTick 1) and then move over
                // the six gainer categories.
                case 221:
                  switch (drawTick) {
                    case 0:
                      resetLayout();
                      drawTick = 1;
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
                  switch (drawTick) {
                    case 0:
                      resetLayout();
                      drawTick = 1;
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
                  switch (drawTick) {
                    case 0:
                      direction = 1;
                      previousMode = mode2;
                      mode2 = 7;
                      exchangeIndex = 0;
                      return;
                    case 2:
                      resetLayout();
                      drawTick = 1;
                      exchangeIndex = 0;
                      return;
                    default:
                      return;
                  }

                case 224:
                  switch (drawTick) {
                    case 0:
                      direction = 0;
                      previousMode = mode2;
                      mode2 = 7;
                      exchangeIndex = 0;
                      return;
                    case 1:
                      resetLayout();
                      drawTick = 2;
                      exchangeIndex = 1;
                      return;
                    default:
                      return;
                  }

                // Select opens the detail when slot 2 has loaded. Otherwise mode 20 waits,
                // requesting slot 2 again when an earlier request has not yet loaded.
                case 225:
                  if (drawTick != 0) {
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
                  loginTries = 0;
                  previousMode = mode2;
                  columnCache = null;
                  columnCache = new String[] { "Home", "Watchlist", "News", "Market Stats", "Index", "Outlook", "Portfolio", "StockQuotes", "Ticker", "Help", "Exit" };
                  mode2 = 6;
                  loginAttempts = 0;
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
                  savedIndex = selectedIndex;
                  defaultCol = headerY;
                  switch (selectedIndex) {
                    case 0:
                      headlineScrolling = false;
                      loginAttempts = 0;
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
                      loginAttempts = 0;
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
                loginAttempts = 0;
                screenMode = 8;
                mode2 = 17;
              }
              // Opens the download address only when latestVersion exceeds DisplayInfo.appVersion.
              // Otherwise it asks again if slot 8 has not loaded.
              if (key == -201) {
                if (latestVersion > DisplayInfo.appVersion) {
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
                    selectedIndex = searchCursor;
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
                      selectedIndex = savedIndex;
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
                    if (companyNames != null) {
                      resetItem(4);
                      companyFound = false;
                      searchCursor = cursorSlot;
                      searchHeaderY = headerY;
                      searchCompanyIndex = companyIndex;
                      companyName = companyNames[cursorSlot];
                      searchQuery = encodeSpaces("http://quotes.example/companylist.php?keyword=" + companyNames[cursorSlot]);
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
                  selectedIndex = savedIndex;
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
                  switch (selectedIndex) {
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
                    selectedIndex = savedIndex;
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
                  if (!hasLogin && !Settings.loggedIn) {
                    userName = "";
                    password = "";
                    currentSymbol = "";
                  }
                  return;

                case -201:
                  portfolioRequested[0] = false;
                  portfolioLoaded[0] = false;
                  resetLayout();
                  break;

                case 221:
                  moveSelection(1, portfolioSections.size());
                  break;

                case 222:
                  moveSelection(0, portfolioSections.size());
                  break;

                // Sections 0 to 5 open modes 45 to 50. Slot selectedIndex + 1 is cleared, so
                // section 0 uses slot 1 and slot 0 stays with this list. Only the first two
                // sections set column titles.
                case 225:
                  portfolioRequested[selectedIndex + 1] = false;
                  portfolioLoaded[selectedIndex + 1] = false;
                  savedIndex = selectedIndex;
                  defaultCol = headerY;
                  switch (selectedIndex) {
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
            // list. Whenever the list is non-null, selectedIndex must be a valid row, or elementAt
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
                shortName = ((String[]) stockRows.elementAt(selectedIndex))[1];
                System.out.println("shortName: " + shortName);
                detailFlag = ((String[]) stockRows.elementAt(selectedIndex))[2];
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
                shortName = ((String[]) fundRows.elementAt(selectedIndex))[1];
                System.out.println("shortName: " + shortName);
                detailFlag = ((String[]) fundRows.elementAt(selectedIndex))[2];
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
              if (holdingRows != null) {
                listSize = holdingRows.size();
              }
              else {
                listSize = 0;
              }
              if (holdingRows != null) {
                shortName = ((String[]) holdingRows.elementAt(selectedIndex))[1];
                System.out.println("shortName: " + shortName);
                detailFlag = ((String[]) holdingRows.elementAt(selectedIndex))[2];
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
                    needsDetails = false;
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
                  selectedIndex = savedIndex;
                  cursorSlot = savedIndex;
                  headerY = defaultCol;
                  break;

                // Requests the watchlist again through slot 6 and clears both load flags, but only
                // when a list exists.
                case -201:
                  if (watchList != null) {
                    headlineScrolling = false;
                    loginAttempts = 0;
                    introShown = false;
                    inWatchlist = true;
                    forWatchlist = true;
                    resetItem(6);
                    watchlistLoaded = false;
                    watchlistRequested = false;
                    resetLayout();
                  }
                  return;

                case 221:
                  headlineScrolling = false;
                  if (watchList != null) {
                    if (watchList.size() > 0) {
                      moveSelection(1, watchList.size());
                      break;
                    }
                    moveSelection(1, 0);
                    break;
                  }
                  return;

                case 222:
                  headlineScrolling = false;
                  if (watchList != null) {
                    if (watchList.size() > 0) {
                      moveSelection(0, watchList.size());
                      break;
                    }
                    moveSelection(0, 0);
                    break;
                  }
                  return;

                // Opens the quotes for the chosen watchlist entry in mode 57, saving the cursor
                // state so back can restore it.
                case 225:
                  if (watchList != null && watchList.size() > 0) {
                    resetItem(4);
                    companyFound = false;
                    searchCursor = selectedIndex;
                    searchHeaderY = headerY;
                    searchCursor = cursorSlot;
                    searchCompanyIndex = companyIndex;
                    companyName = ((String[]) watchList.elementAt(selectedIndex))[0];
                    // entries look like "name<exchange>"
                    companyName = companyName.substring(0, companyName.indexOf('<'));
                    searchQuery = encodeSpaces("http://quotes.example/companylist.php?keyword=" + companyName);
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
                  loginAttempts = 0;
                  introShown = false;
                  mode2 = 56;
                  selectedIndex = searchCursor;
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
                    selectedIndex = searchCursor;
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
                    selectedIndex = savedIndex;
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
                    if (companyNames != null) {
                      resetItem(4);
                      companyFound = false;
                      searchCursor = cursorSlot;
                      searchHeaderY = headerY;
                      searchCompanyIndex = companyIndex;
                      companyName = companyNames[cursorSlot];
                      searchQuery = encodeSpaces("http://quotes.example/companylist.php?keyword=" + companyNames[cursorSlot]);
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
                // quoteList and tickerCodes are removed at the same cursorSlot to keep them
                // aligned. autoRefreshOn is switched on and the ticker text is rebuilt through
                // updateTicker.
                if (previousMode == 41) {
                  quoteList.removeElementAt(cursorSlot);
                  tickerCodes.removeElementAt(cursorSlot);
                  showMessage("Stock Deleted");
                  hasNoItems = true;
                  headlineScrolling = false;
                  autoRefreshOn = true;
                  isMuted = false;
                  updateTicker();
                  mode2 = 41;
                }
                else {
                  // Removes each watchList entry whose name equals the first field of the selected
                  // item and whose exchange occurs after position 0 of its second field. For
                  // example, "ABC<NSE>" splits into the name "ABC" and the exchange "NSE".
                  for (int i = 0; i < watchList.size(); i++) {
                    String entry = ((String[]) watchList.elementAt(i))[0];
                    String name = entry.substring(0, entry.indexOf('<'));
                    String exchange = entry.substring(entry.indexOf('<') + 1, entry.indexOf('>'));
                    if (((String[]) watchListItems.elementAt(selectedIndex))[0].equals(name)
                        && ((String[]) watchListItems.elementAt(selectedIndex))[1].indexOf(exchange) > 0) {
                      watchList.removeElementAt(i);
                      System.out.println("deleted here");
                    }
                  }
                  watchListItems.removeElementAt(selectedIndex);
                  showMessage("Stock Deleted");
                  hasNoItems = true;
                  // An emptied list is requested again through slot 6. Otherwise the remaining
                  // items are saved and read back through chartData.
                  if (watchListItems.size() <= 0) {
                    resetItem(6);
                    loginAttempts = 0;
                    introShown = false;
                    watchlistLoaded = false;
                    watchlistRequested = false;
                  }
                  else {
                    chartData.saveWatchlist(watchListItems);
                    watchListItems = chartData.loadWatchlist();
                  }
                  loginAttempts = 0;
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
                loginAttempts = 0;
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
                  needsDetails = false;
                  detailView = null;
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
                    selectedIndex = returnSelected;
                    headerY = returnHeaderY;
                    cursorSlot = returnCursor;
                    break;
                  }
                  selectedIndex = 0;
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
                    needsDetails = false;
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
                  selectedIndex = savedIndex;
                  cursorSlot = savedIndex;
                  headerY = defaultCol;
                  break;

                // Confirms deletion through mode 60 when items exist. An empty list is requested
                // again through slot 6.
                case -201:
                  if (watchListItems != null) {
                    if (watchListItems.size() > 0) {
                      previousMode = mode2;
                      mode2 = 60;
                      break;
                    }
                    resetItem(6);
                  }
                  return;

                case 221:
                  headlineScrolling = false;
                  if (watchListItems != null && watchListItems.size() > 0) {
                    moveSelection(1, watchListItems.size());
                    break;
                  }
                  return;

                case 222:
                  headlineScrolling = false;
                  if (watchListItems != null && watchListItems.size() > 0) {
                    moveSelection(0, watchListItems.size());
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
              if (holdingDetailRows != null) {
                listSize = holdingDetailRows.size();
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
}

import com.hellomoto.fullscreen.FullCn;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class MarketScreen extends FullCn implements Runnable {

    boolean busy = false;
    int viewMode = 0;
    public Image upArrow;
    private int errorCount = 0;
    private int loginAttempts = 0;
    int offsetY = 0;
    int topMargin = 75;
    public static int mode2 = -1;
    boolean fromTicker = false;
    boolean altReturn = false;
    String helpFilePath = "/text/help.txt";
    Dialog homeData = null;
    Dialog indexFeed = null;
    Dialog dialog = null;
    private boolean networkAllowed = true;
    /**
     * Holds the three values that splitFields reads from a mode 1 response.
     */
    String[] fields = new String[3];
    String[] exchangeNames = {"BSE", "NSE"};
    public TextPager activeScreen;
    public TextPager nseStatsPanel;
    private boolean hasNoItems = false;
    private int selectedIndex = 0;
    private int headerY;
    public static int screenMode = 8;
    private int itemCount = 0;
    private int mode;
    /**
     * Indexed by the idx passed to loadPrimary.
     */
    private boolean[] dataLoaded = new boolean[9];
    private boolean[] dataRequested2 = new boolean[9];
    /**
     * Indexed by the idx passed to loadSecondary; 7, 8 and 9 belong to modes 45, 46 and 47.
     */
    public boolean[] dataReady = new boolean[10];
    public boolean[] dataRequested = new boolean[10];
    private boolean canStartFetch = true;
    private boolean canParseData = true;
    private boolean canFetchSecond = true;
    private boolean canParseSecond = true;
    int scrollX;
    String lastText = "";
    int exchangeIndex = 0;
    private Vector cachedNews;
    Vector indexRows;
    Vector companyList;
    Vector watchList;
    Vector fetchedRows;
    private boolean fetchPending = false;
    private boolean aborted = false;
    private boolean introShown = false;
    boolean isSortedDesc = false;
    boolean fetchRunning = false;
    TimerTask fetchTask;
    Timer fetchTimer = new Timer();
    private boolean dataPending = false;
    String bseCodes = "";
    String indexTitle = "";
    ItemList[] marketSections = new ItemList[5];
    ItemList[] accountSections = new ItemList[3];
    String userName = "";
    String password = "";
    Vector portfolioRows;
    Vector bseItems;
    Vector bseRows;
    Vector bullionList;
    Vector assetList;
    Vector borrowingList;
    Vector bseOutlook;
    Vector indexRows2;
    String searchQuery = "";
    int digitCount = 0;
    String[] currentRow2;
    String[] newRow;
    long refreshDelay = 0L;
    boolean autoUpdate = false;
    Vector quoteList;
    ChartData chartData = null;
    boolean hasCredentials = false;
    private String tickerText = "";
    private int cursorSlot = 0;
    Vector tabRows;
    int tabIndex = 0;
    private boolean itemSelected = false;
    private int newsIndex = -1;
    boolean bseMissing = false;
    boolean bseEmpty = false;
    public String companyName = "Company Name";
    private int savedIndex = 0;
    private int defaultCol = 0;
    private int dataIndex = 0;
    private int dataCount = 0;
    private int minY = 0;
    private int pressedKey = 0;
    private int pressedCount = 0;
    private int releasedKey = 0;
    int columnPage;
    String[] accountLabels;
    boolean returnToSearch;
    private boolean needsRedraw;
    boolean isMuted;
    int fontSize;
    boolean isVisible;
    boolean isCompact;
    boolean errorPending;
    public int exitCountdown;
    TextScroller tickerScroller;
    public boolean isPublic;
    public boolean feedLoaded;

    // Periodic refresh of the ticker quotes
    class MyRunClass extends TimerTask {
        /**
         * Runs on the timer thread. It calls buildStockList repeatedly until both exchange passes
         * (0 for BSE, 1 for NSE) have advanced exchangeIndex to 2, and each call either starts,
         * polls or merges one fetch. Clearing aborted makes the first call rebuild the symbol
         * strings from quoteList.
         */
        public final void run() {
            fetchRunning = true;
            fetchPending = false;
            exchangeIndex = 0;
            aborted = false;
            cachedNews = null;
            // A fresh Vector means the ticker shows only this refresh's rows, never rows left from
            // the previous run.
            cachedNews = new Vector();
            while (exchangeIndex < 2)
                buildStockList();
            refreshTicker();
            isMuted = false;
            fetchRunning = false;
            autoUpdate = false;
        }
    }

    // ===================================================================
    // Key handlers
    // ===================================================================

    protected final void keyPressed(int keyCode) {
        // In mode 3, only key -201 has an effect.
        if (mode2 == 3 && keyCode == -201) {
            markFailed();
        }
    }

    private void onKeyAction(int keyCode, int gameCode) {
        switch (keyCode) {
            case -202:
                tabIndex = 0;
                columnPage = 0;
                // fontSize holds the mode saved on the last open (key 225 in handleKeyEvent). Back
                // therefore returns to that mode, overriding gameCode.
                switch (fontSize) {
                    case 45: gameCode = 45; break;
                    case 46: gameCode = 46; break;
                    case 47: gameCode = 47; break;
                    case 68: gameCode = 68; break;
                    case 69: gameCode = 69; break;
                    case 70: gameCode = 70; break;
                }
                mode2 = gameCode;
                // Modes 45 to 48 restore their position from dataIndex, dataCount and minY, and
                // all other modes from pressedKey, pressedCount and releasedKey. These are the
                // same sets that handleKeyEvent fills on open.
                if (mode2 != 46 && mode2 != 45 && mode2 != 47 && mode2 != 48) {
                    selectedIndex = pressedKey;
                    headerY = pressedCount;
                    cursorSlot = releasedKey;
                    System.out.println("consollllll " + selectedIndex);
                } else {
                    System.out.println("No way u r here");
                    selectedIndex = dataIndex;
                    headerY = dataCount;
                    cursorSlot = minY;
                }
                activeScreen = null;
                nseStatsPanel = null;
                if (gameCode == 45) {
                    accountLabels[0] = "CMP";
                    accountLabels[1] = "Today's Gain";
                } else if (gameCode == 46) {
                    accountLabels[0] = "NAV";
                    accountLabels[1] = "Today's Gain";
                }
                break;
            case -201:
                // Search runs only from mode 51 with data 7 ready, a non-empty name and bseOutlook
                // present. mode keeps the mode to return to.
                if (dataReady[7] && mode2 == 51 && companyName.length() > 0 && bseOutlook != null) {
                    indexRows2 = null;
                    searchQuery = "http://feed.example/app/companylist.php?keyword="
                            + companyName;
                    mode = mode2;
                    screenMode = 9;
                    mode2 = 61;
                    resetLayout();
                    resetItem(4);
                }
                break;
            case 221:
                if (tabIndex > 0) tabIndex--;
                break;
            case 222:
                // Moving forward skips 1 and 3, so from 0 the reachable values are 0, 2, 4, 5 and
                // so on. Because the bound is checked before the skip, itemCount 5 lets 2 jump to
                // 4. Moving back steps by one and can land on 3 or 1.
                if (tabIndex < itemCount - 2) {
                    tabIndex++;
                    if (tabIndex == 1 || tabIndex == 3 || tabIndex == 4) tabIndex++;
                }
                break;
        }
    }

    private void handleKeyEvent(int keyCode, int gameCode, int prevMode, int index) {
        switch (keyCode) {
            case -202:
                // Modes 68, 69 and 70 go back to 45, 46 and 47. Every other mode goes to 44.
                if (mode2 == 68) mode2 = 45;
                else if (mode2 == 69) mode2 = 46;
                else if (mode2 == 70) mode2 = 47;
                else mode2 = 44;
                if (mode2 == 44) {
                    selectedIndex = savedIndex;
                    headerY = defaultCol;
                } else if (mode2 == 45 || mode2 == 46 || mode2 == 47 || mode2 == 48) {
                    selectedIndex = dataIndex;
                    headerY = dataCount;
                    cursorSlot = minY;
                }
                needsRedraw = false;
                activeScreen = null;
                nseStatsPanel = null;
                companyName = "Company Name";
                break;
            case -201:
                // Clearing both flags makes section index load again.
                dataRequested[index] = false;
                dataReady[index] = false;
                System.out.println("Refreshing ");
                break;
            case 221:
                moveSelection(1, gameCode);
                break;
            case 222:
                moveSelection(0, gameCode);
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
                // Opening needs gameCode > 0 and a previous mode. For 45, 46 and 47, clearing the
                // ready flags of 7, 8 and 9 forces a reload when the mode is shown again.
                if (gameCode > 0 && prevMode != -1) {
                    switch (mode2) {
                        case 45: dataRequested[7] = false; dataReady[7] = false; break;
                        case 46: dataRequested[8] = false; dataReady[8] = false; break;
                        case 47: dataRequested[9] = false; dataReady[9] = false; break;
                    }
                    if (mode2 != 45 && mode2 != 46 && mode2 != 47 && mode2 != 48) {
                        pressedKey = selectedIndex;
                        pressedCount = headerY;
                        releasedKey = cursorSlot;
                    } else {
                        dataIndex = selectedIndex;
                        dataCount = headerY;
                        minY = cursorSlot;
                    }
                    if (mode2 != 48) resetLayout();
                    System.out.println("furlink " + lastText);
                    // Remembering the current mode lets Back in onKeyAction return here.
                    fontSize = mode2;
                    needsRedraw = false;
                    activeScreen = null;
                    mode2 = prevMode;
                }
                break;
        }
    }

    // ===================================================================
    // Vector navigation
    // ===================================================================

    private void scrollTab(int step) {
        if (tabRows != null) {
            // digitCount is used as the last index. With 3 rows, tabIndex stays within 0 to 2.
            // Step 0 moves forward and any other value moves back.
            digitCount = tabRows.size() - 1;
            if (step == 0) {
                if (tabIndex <= digitCount - 1)
                    tabIndex++;
            } else if (tabIndex > 0) {
                tabIndex--;
            }
        }
        System.out.println(tabIndex + " tab: " + digitCount);
    }

    // ===================================================================
    // List navigation — scrolling through active list
    // ===================================================================

    private void handleMenuKey(int keyCode, int gameCode) {
        switch (keyCode) {
            case -202:
                // Leaving mode 35 while section 3 was requested but never loaded resets that
                // request.
                if (mode2 == 35 && dataRequested2[3] && !dataLoaded[3]) {
                    resetItem(3);
                    errorPending = false;
                }
                // Targets 14, 17 and 10 use screenMode 8, and every other target uses 9.
                if (gameCode != 14 && gameCode != 17 && gameCode != 10)
                    screenMode = 9;
                else
                    screenMode = 8;
                if (mode2 == 43) {
                    // Coming back from mode 43 through search and the ticker goes to 57 or 58
                    // depending on altReturn.
                    if (returnToSearch && fromTicker && altReturn)
                        gameCode = 57;
                    else if (returnToSearch && fromTicker && !altReturn)
                        gameCode = 58;
                }
                newsIndex = 0;
                needsRedraw = false;
                activeScreen = null;
                nseStatsPanel = null;
                mode2 = gameCode;
                break;
            case -201:
                if (mode2 == 35) {
                    resetItem(3);
                    errorPending = false;
                }
                break;
            case 221:
                // nseStatsPanel must be set in this mode, because scrolling dereferences it.
                nseStatsPanel.scrollUp();
                break;
            case 222:
                nseStatsPanel.scrollDown();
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
                selectedIndex = savedIndex;
                cursorSlot = savedIndex;
                // Rows are 15 apart starting at 43, so index 2 gives 73.
                if (mode2 == 11) {
                    switch (selectedIndex) {
                        case 0: headerY = 43; break;
                        case 1: headerY = 58; break;
                        case 2: headerY = 73; break;
                        case 3: headerY = 88; break;
                        case 4: headerY = 103; break;
                    }
                } else if (mode2 == 14) {
                    switch (selectedIndex) {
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
                itemSelected = false;
                moveSelection(1, digitCount);
                break;

            case 222:
                itemSelected = false;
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
        // isSortedDesc, and later calls schedule a single immediate run.
        if (refreshDelay > 0L) {
            fetchTimer.scheduleAtFixedRate(fetchTask, refreshDelay, refreshDelay);
        } else if (isSortedDesc) {
            fetchTimer.schedule(fetchTask, refreshDelay);
        } else {
            isSortedDesc = true;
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
                if (homeData.denied) {
                    System.out.println("done Denied gprs");
                    networkAllowed = false;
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
                    if (idx == 6) errorPending = true;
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
                        // updated only when that number exceeds DisplayInfo.limit.
                        splitFields(homeData.text);
                        scrollX = Integer.parseInt(fields[0]);
                        if (scrollX > DisplayInfo.limit) {
                            activeScreen.setText(fields[1]);
                            nseStatsPanel.setText(fields[2]);
                            loginAttempts = 0;
                        }
                        dataPending = true;
                    }
                    canParseData = false;
                } else if (dataPending) {
                    canStartFetch = true;
                    canParseData = true;
                    dataLoaded[idx] = true;
                    dataRequested2[idx] = true;
                    // For idx 6, isCompact tells loadWatchTable that fetchedRows holds a finished
                    // pass.
                    if (idx == 6) isCompact = true;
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
                homeData.text = "";
                System.gc();
                dataLoaded[idx] = false;
                dataRequested2[idx] = true;
                if (idx == 6) errorPending = true;
            }
        }
    }

    private void loadSecondary(String url, int idx) {
        if (!canFetchSecond) {
            if (indexFeed.done) {
                if (indexFeed.failed) {
                    canFetchSecond = true;
                    canParseSecond = true;
                    indexFeed.text = "";
                    resetTimer();
                    System.gc();
                    dataReady[idx] = false;
                    dataRequested[idx] = true;
                    errorCount++;
                } else if (canParseSecond) {
                    if (indexFeed.text.length() > 0) {
                        parseSection(indexFeed.text, idx);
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
                        indexFeed.done = true;
                        indexFeed.failed = true;
                        indexFeed.reset();
                        indexFeed.text = "";
                        bseItems = null;
                        bseRows = null;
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
                            if (Settings.saveCredentials) {
                                chartData.login(userName, password);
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
                indexFeed = new Dialog(url, false);
                setTimeout(indexFeed, 40000);
                isPublic = true;
                feedLoaded = true;
            } catch (Exception ex) {
                canFetchSecond = true;
                canParseSecond = true;
                indexFeed.text = "";
                resetTimer();
                System.gc();
                dataReady[idx] = false;
                dataRequested[idx] = true;
            }
            System.out.println("Do http 1" + url);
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
                chartData.init();
                watchList = chartData.getRows();
            }
        }

        // loginAttempts counts the passes: 0 is BSE, 1 is NSE and 2 means finished. Each finished
        // pass moves the count on.
        if (isCompact) {
            if (fetchedRows != null) {
                itemCount = fetchedRows.size();
                System.out.println("length of table "
                        + fetchedRows.size());
                if (itemCount > 0) {
                    for (int i = 0; i < itemCount; i++) {
                        currentRow2 = (String[]) fetchedRows.elementAt(i);
                        // The tag is appended to the fetched row itself, so field 0 is never empty
                        // at the check below.
                        if (loginAttempts == 1) {
                            currentRow2[0] = currentRow2[0] + "<N>";
                        } else {
                            currentRow2[0] = currentRow2[0] + "<B>";
                        }
                        if (currentRow2[0].length() > 0
                                && currentRow2[1].length() > 0
                                && currentRow2[2].length() > 0
                                && currentRow2[3].length() > 0) {
                            companyList.addElement(currentRow2);
                        }
                        currentRow2 = null;
                    }
                }
            }
            isCompact = false;
            loginAttempts++;
            System.out.println("watchcount in get " + loginAttempts);
        } else {
            System.out.println("B " + ChartData.bseList.length()
                         + " N: " + ChartData.nseList.length());
            if (loginAttempts < 2) {
                if (loginAttempts == 0) {
                    // An exchange with no watched symbols is skipped without a request.
                    if (ChartData.bseList.length() <= 0) {
                        loginAttempts++;
                    } else {
                        loadPrimary(buildCompanyUrl('B', ChartData.bseList), 6);
                    }
                } else {
                    if (ChartData.nseList.length() <= 0) {
                        loginAttempts++;
                    } else {
                        loadPrimary(buildCompanyUrl('N', ChartData.nseList), 6);
                    }
                }
                errorPending = false;
            }
            System.out.println("watchcount in get " + loginAttempts);
        }
    }

    /**
     * Fetches the ticker quotes, first for the BSE symbols and then for the
     * NSE symbols of quoteList, and adds the rows to cachedNews.
     * exchangeIndex is 0 for the BSE pass and 1 for the NSE pass.
     */
    private void buildStockList() {
        // The symbol strings are built only once per refresh, because aborted stays true until
        // MyRunClass clears it. Later calls in the same run reuse bseCodes and indexTitle.
        if (!aborted) {
            bseCodes = "";
            indexTitle = "";
            digitCount = 0;
            for (int i = 0; i < quoteList.size(); i++) {
                String[] qt = (String[]) quoteList.elementAt(i);
                if (qt[1].equals("BSE")) {
                    bseCodes += qt[0] + ",";
                } else {
                    indexTitle += qt[0] + ",";
                }
            }
            // This drops the trailing separator, so "A,B," becomes "A,B". A string whose only
            // comma is at position 0 is left as it is.
            if (bseCodes.lastIndexOf(',') > 0)
                bseCodes = bseCodes.substring(0, bseCodes.lastIndexOf(','));
            if (indexTitle.lastIndexOf(',') > 0)
                indexTitle = indexTitle.substring(0, indexTitle.lastIndexOf(','));
            // With no BSE symbols the BSE pass is skipped and the run starts straight at the NSE
            // pass.
            if (bseCodes.length() == 0)
                exchangeIndex++;
            aborted = true;
        }
        if (exchangeIndex == 0) {
            digitCount = bseCodes.length();
        } else {
            digitCount = indexTitle.length();
        }

        // Once fetchPending is set, the rows of the current pass are merged and the pass always
        // advances, even when nothing was merged. fetchPending is cleared only when rows were
        // merged.
        if (fetchPending) {
            // The current pass has fetched its rows: merge them into cachedNews, then advance.
            if (indexRows != null) {
                if (indexRows.size() > 0 && digitCount > 0) {
                    for (int i = 0; i < indexRows.size(); i++) {
                        newRow = new String[4];
                        currentRow2 = (String[]) indexRows.elementAt(i);
                        newRow[0] = currentRow2[0];
                        // The exchange label comes from the pass number and not from the row, so
                        // the two passes must not be mixed.
                        newRow[1] = exchangeIndex == 1 ? "NSE" : "BSE";
                        newRow[2] = currentRow2[1];
                        newRow[3] = currentRow2[2];
                        // A row is kept only if all four fields are non-empty, so partial quotes
                        // never reach the ticker.
                        if (newRow[0].length() > 0
                                && newRow[1].length() > 0
                                && newRow[2].length() > 0
                                && newRow[3].length() > 0) {
                            cachedNews.addElement(newRow);
                        }
                    }
                    fetchPending = false;
                }
            } else {
                errorCount++;
            }
            exchangeIndex++;
            return;
        }

        // A pass with no symbols counts as an error and advances without any request.
        if (digitCount > 0 && exchangeIndex < 2) {
            if (exchangeIndex == 0) {
                pollFetch(buildCompanyUrl('B', bseCodes), 5);
                return;
            } else {
                pollFetch(buildCompanyUrl('N', indexTitle), 5);
                return;
            }
        }
        errorCount++;
        exchangeIndex++;
    }

    /**
     * Rebuilds the ticker text from cachedNews and redraws.
     */
    public final void refreshTicker() {
        // Each entry has the form name ( 'BSE' , a , b )  | ; for example "X ( 'NSE' , 10 , 2 )  |
        // ". tickerScroller must already exist here.
        String all = "";
        for (int i = 0; i < cachedNews.size(); i++) {
            String[] sn = (String[]) cachedNews.elementAt(i);
            all += sn[0] + " ( '" + sn[1] + "' , " + sn[2] + " , " + sn[3] + " )  | ";
        }
        tickerText = all;
        tickerScroller.reset(tickerText, 0, DisplayInfo.width);
        isMuted = false;
    }

    /**
     * Adds the entry at `pos` of indexRows2 to the ticker.
     */
    private void addSelectedStock(int pos) {
        // These symbols are appended to whatever bseCodes and indexTitle already hold, and the
        // strings are not cleared first.
        for (int i = 0; i < quoteList.size(); i++) {
            String[] qt = (String[]) quoteList.elementAt(i);
            if (qt[1].equals("BSE")) {
                bseCodes += qt[0] + ",";
            } else {
                indexTitle += qt[0] + ",";
            }
        }
        // Position 0 of indexRows2 is taken as the BSE row and position 1 as the NSE row. Only the
        // new row is appended to tickerText, so the ticker is not rebuilt from cachedNews.
        if (indexRows2.size() > 0) {
            String[] picked = (String[]) indexRows2.elementAt(pos);
            String[] row = new String[4];
            row[0] = picked[0];
            row[1] = pos == 0 ? "BSE" : "NSE";
            row[2] = picked[1];
            row[3] = picked[2];
            cachedNews.addElement(row);
            Object cleared = null;
            String all = row[0] + " ( '" + row[1] + "' , " + row[2] + " , " + row[3] + " )  | ";
            tickerText += all;
        }
        // This is the only place here that creates tickerScroller when it is missing.
        if (tickerScroller == null)
            tickerScroller = new TextScroller(tickerText, 0, DisplayInfo.width, false, DisplayInfo.width);
        tickerScroller.reset(tickerText, 0, DisplayInfo.width);
    }

    /**
     * Adds a stock to the watch list (as "<B>" and/or "<N>" entry) and
     * saves the list.
     */
    private void addWatchStock(String name) {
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
        // The flags choose the exchanges: bseEmpty alone adds only BSE, bseMissing alone adds only
        // NSE, and neither adds both. If both are set, nothing is added, but the list is still
        // saved.
        if (!bseExists && !bseMissing && bseEmpty) {
            watchList.addElement(bseEntry);
            addEntryToTable(0);
            showMessage("Stock Added");
            hasNoItems = true;
        }
        if (!nseExists && !bseEmpty && bseMissing) {
            watchList.addElement(nseEntry);
            addEntryToTable(1);
            showMessage("Stock Added");
            hasNoItems = true;
        }
        if (!bseExists && !bseMissing && !bseEmpty) {
            watchList.addElement(bseEntry);
            addEntryToTable(0);
            showMessage("Stock Added");
            hasNoItems = true;
        }
        if (!nseExists && !bseMissing && !bseEmpty) {
            watchList.addElement(nseEntry);
            addEntryToTable(1);
            showMessage("Stock Added");
            hasNoItems = true;
        }
        // Passing the list through ChartData saves it, and watchList is then replaced by the
        // stored form.
        chartData = null;
        chartData = new ChartData();
        chartData.setRows(watchList);
        watchList = chartData.getRows();
    }

    /**
     * Copies the entry at `pos` of indexRows2 into companyList, tagged
     * with <N> or <B>. Used by addWatchStock.
     */
    private void addEntryToTable(int pos) {
        newRow = null;
        newRow = new String[4];
        // The entry at pos needs at least four fields. Position 1 is tagged <N> and every other
        // position <B>, so the tags match addWatchStock's use of 0 for BSE and 1 for NSE.
        currentRow2 = (String[]) indexRows2.elementAt(pos);
        if (pos == 1) {
            newRow[0] = currentRow2[0] + "<N>";
        } else {
            newRow[0] = currentRow2[0] + "<B>";
        }
        newRow[1] = currentRow2[1];
        newRow[2] = currentRow2[2];
        newRow[3] = currentRow2[3];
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
    private void addTrackedStock(String name) {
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
        // The flag rules are the same as in addWatchStock: bseEmpty alone gives BSE only,
        // bseMissing alone gives NSE only, neither gives both, and both give nothing. The ticker
        // text is extended by addSelectedStock.
        if (!bseExists && !bseMissing && bseEmpty) {
            System.out.println("1 " + bseEntry);
            quoteList.addElement(bseEntry);
            addSelectedStock(0);
            showMessage("Stock Added");
            hasNoItems = true;
        }
        if (!nseExists && !bseEmpty && bseMissing) {
            System.out.println("2 " + nseEntry);
            quoteList.addElement(nseEntry);
            addSelectedStock(1);
            showMessage("Stock Added");
            hasNoItems = true;
        }
        if (!bseExists && !bseMissing && !bseEmpty) {
            System.out.println("3 " + bseEntry);
            quoteList.addElement(bseEntry);
            addSelectedStock(0);
            showMessage("Stock Added");
            hasNoItems = true;
        }
        if (!nseExists && !bseMissing && !bseEmpty) {
            System.out.println("4 " + nseEntry);
            quoteList.addElement(nseEntry);
            addSelectedStock(1);
            showMessage("Stock Added");
            hasNoItems = true;
        }
        syncStore();
    }

}

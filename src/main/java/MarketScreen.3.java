import com.hellomoto.fullscreen.FullCn;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MarketScreen extends FullCn implements Runnable {
/////////////////////////////////////////////////////////////////////////////////////////////// variable declaration

    boolean busy = false;
    int mode = 0;

    // Resources
    private Image barImage;
    public Image upArrow;
    private Image leftArrow, globalIndexImage;

    // Errors
    private int errorCount = 0, loginAttempts = 0;

    // State
    int scrollOffset = 0, cursorY = 75;
    public static int mode2 = -1;
    private static int previousScreenMode = 0;
    boolean helpLoaded = false;
    String helpFilePath = "/text/help.txt";
    Dialog homeData = null, indexFeed = null, dialog = null, imageLoader = null;
    String versionUrl = "http://quotes.example/mom/momver.txt";
    String[] fields = new String[3], tabLabels = {"Local Index", "Global Index"}, 
             tabLabels2 = {"BSE", "NSE"};

    // TextPager screens
    public TextPager activeScreen, nseStatsPanel;

    private boolean hasNoItems = false;
    private int selectedIndex = 0, headerY;
    private int columnWidth, transitionProgress = 0, activeIndex = 4;
    private String[] rowId = null;

    // Screen names
    private static final String[] homeMenuLabels = {"Market News", "Stock News", "Business News", "Other News", "Buzzing Stock"};
    private static final String[] newsMenuLabels = {" Top Gainers ", " Top Losers ", " 52 Week High ", " 52 Week Low ", " Most Active By Value ", " Most Active By Volume "};
    
    private static final String[] outlookMenuLabels = {" Ravi's Quote ", " Stock Views ", " Market Views "};
    
    private static String[] tickerMenuItems = {"Add stock to Ticker", "Delete Ticker stocks", "Refresh Ticker Data", "Set Ticker update frequency"},
                           watchlistMenuItems = {"View Watchlist", "Add stock to Watchlist", "Delete Watchlist stocks"};

    // Quotes
    public static int screenMode = 8;
    private static final String[] stockPanelLabels = {"Stock", "SN", "Quantity", "Avg. Price", "Inv. Amount", "Date", "Latest price", 
                                                      "Volume", "Previous Close", "High Intraday", "Low Intraday", "52 Week High", "52 Week Low", 
                                                      "Today's Gain", "Today's Gain %", "Overall Gain", "Overall Gain %", "Latest Value", "last"};
    
    private static final String[] fundPanelLabels = {"Fund", "SN", "Quantity", "Average Pur", "Inv. Amount", "Inv. Amount Date", "Latest NAV",
                                                      "Previous NAV", "Latest NAV %", "52 Week High", "52 Week Low", "Today's Gain", 
                                                      "Today's Gain %", "Overall Gain", "Overall Gain %", "Latest Value"};
    
    private static final String[] metalPanelLabels = {"Metal", "Quantity", "Avg. Price", "Inv. Amount", "Inv. Amount Date", "Latest Price", 
                                                       "Previous Price", "Latest Price %", "Overall Gain", "Latest Value"};

    // Portfolio
    private int previousMode, direction = 0;
    private boolean[] sectionLoaded = new boolean[9], sectionVisible = new boolean[9];
    public boolean[] dataReady = new boolean[10], dataRequested = new boolean[10];

    int latestVersion;
    String musicPathId = "";
    private boolean introShown = false;
    boolean showSearchResults = false;

    private String[] feedUrls = {"http://quotes.example/mom/news.csv","http://quotes.example/mom/index.csv","http://quotes.example/mom/market.csv","http://quotes.example/mom/outlook.csv"};
    ItemList[] marketSections = new ItemList[5];
    ItemList currentSection;
    ItemList[] accountSections = new ItemList[3];
    String postData = "", postData1 = "";
    Vector portfolioRows, stockRows, primaryRows, assetList, bullionList, outlookRows, borrowingList, headlineRows, bottomRows, ulipDetailRows;
    ItemList activeSection = null;
    String charSearchString = "";
    private int cursorSlot = 0;
    String song = "";
    private int savedIndex = 0, activeSectionIndex = 0;
    private boolean expanded = false;
    
    private boolean needsRedraw;
    ItemList[] faqCache = new ItemList[2];
    String[] menuLabels = {"FAQ", "About Us", "Check for Updates"};
    public int exitCountdown;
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
                        drawBackground(graphics);
                        // Reset error handling
                        errorCount = 0; loginAttempts = 0;
                        introShown = false;
                          
                        try {
                            loadImages();
                            loadHelp();
                        } catch (java.lang.OutOfMemoryError memError) {
                            screenMode = 8;
                            mode2 = 64;
                            exitCountdown = 30;
                        } 
                        
                        System.gc();
                        mode2 = 10;
                        resetLayout();
                        break;
                    case -1:
                        drawBackground(graphics); 
                        break;
                    case 0:
                        drawBackground(graphics);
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
                                drawMenu(graphics,outlookMenuLabels,14);
                                drawLabelWithArrows("Outlook", graphics);
                                break;
                            case 8:
                                drawIndices(graphics);
                                drawLabelWithArrows("Index", graphics);
                                break;
                            case 7:
                                if (previousScreenMode!=0){
                                    graphics.setColor(89,107,135);
                                    graphics.fillRect(0, headerY, DisplayInfo.width, 13);
                                    
                                } else {
                                 selectedIndex = -1;
                                drawLabelWithArrows("Market Stats", graphics);}
                                drawMenu(graphics, newsMenuLabels,18);
                                
                                break;
                            case 6:
                                graphics.setColor(89,107,135);
                                graphics.fillRect(0, headerY, DisplayInfo.width, 14);
                                drawMenu(graphics,homeMenuLabels,11);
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
                        drawOptionsMenu(graphics);
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 7:
                        savedIndex = 0;
                        drawListBackground(graphics);
                        drawTicker(graphics);
                        switch (previousMode) {
                            case 18:
                                drawMenu(graphics, newsMenuLabels,18);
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
                                drawMenu(graphics, outlookMenuLabels,14);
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
                                drawMenu(graphics, homeMenuLabels,11);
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
                            drawDigits(graphics);
                            transitionProgress += 12;
                        } else {
                            transitionProgress = 0;
                            if (direction == 0){
                                    rotateDigits(0);
                                    switchScreen(0);
                                } else {
                                rotateDigits(1);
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
                        drawMenu(graphics, homeMenuLabels,11);
                        drawLabelWithArrows("News",graphics);
                        drawLeftSoftKey(graphics, "Options");
                        drawRightSoftKey(graphics, "Exit");
                        break;
                    case 12:
                        if (expanded == true){
                            drawBackground2(graphics);
                            drawIndexDetail(graphics, activeSectionIndex, selectedIndex,tabLabels[activeSectionIndex]);
                            drawRightSoftKey(graphics, "Back");
                        } else {
                        drawListBackground(graphics);
                        drawIconBar(graphics);
                        drawTicker(graphics);
                        drawIndices(graphics);

                        if (previousScreenMode==0){
                            drawLabelWithArrows("Index", graphics);
                            drawRightSoftKey(graphics, "Exit");
                        } else {
                            if (activeSectionIndex == 0){
                            TextRenderer.setFont(TextRenderer.boldFont);
                            TextRenderer.drawText("Global Indices", graphics,0,DisplayInfo.height-(barImage.getHeight()+7),DisplayInfo.width);
                            graphics.drawImage(globalIndexImage,DisplayInfo.width/2+TextRenderer.stringWidth("Global Indices")/2+3,DisplayInfo.height-(barImage.getHeight()+7),20);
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
                                        postData = "";
                                        postData1 = "";
                                        song="";
                                        Settings.loggedIn = false;
                                    }
                                }
                            } else {
                                    loadSecondary(buildPortfolioUrl(postData, postData1, 1), 0);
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
                        drawMenu(graphics, outlookMenuLabels,14);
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
                        if (expanded == true){
                            drawBackground2(graphics);
                            drawStockList(graphics, activeSectionIndex, selectedIndex,tabLabels2[activeSectionIndex]);
                        } else {
                        drawListBackground(graphics);
                        drawIconBar(graphics);
                        drawMenu(graphics, newsMenuLabels,18);
                        drawTicker(graphics);
                        
                        if (previousScreenMode==0){
                            drawLabelWithArrows("Market Stats", graphics);
                            drawRightSoftKey(graphics, "Exit");
                        } else {
                            if (activeSectionIndex == 0){
                            TextRenderer.setFont(TextRenderer.boldFont);
                            TextRenderer.drawText("NSE Stats", graphics,0,DisplayInfo.height-(barImage.getHeight()+7),DisplayInfo.width);
                            graphics.drawImage(globalIndexImage,DisplayInfo.width/2+TextRenderer.stringWidth("NSE Stats")/2+3,DisplayInfo.height-(barImage.getHeight()+7),20);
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
                        drawMenu(graphics, newsMenuLabels,18);
                        if (sectionVisible[2] == true){
                            if (sectionLoaded[2] == true){
                            mode2 = 18;
                            expanded = true;
                          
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
                        drawMenu(graphics, outlookMenuLabels,14);
                        if (sectionVisible[3] == true){
                            if (sectionLoaded[3] == true){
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
                                drawMenu(graphics, outlookMenuLabels,14);
                                drawLabelWithArrows("Outlook", graphics);
                                
                                break;
                            case 8:
                                drawIndices(graphics);
                                drawLabelWithArrows("Index", graphics);
                                break;
                            case 7:
                                drawMenu(graphics,newsMenuLabels,18);
                                drawLabelWithArrows("Market Stats", graphics);
                                break;
                            case 6:
                                graphics.setColor(89,107,135);
                                graphics.fillRect(0, headerY, DisplayInfo.width, 13);
                                drawMenu(graphics,homeMenuLabels,11);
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
                        if (sectionVisible[4] == true){
                            if (sectionLoaded[4] == true){
                                if (showSearchResults == true){
                                    if (rowId.length > 0){
                                        drawSearchResults("Stock Search Results",rowId,graphics);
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

                                    if (activeSection.titles != null){
                                        drawNewsList(graphics, activeSection.titles);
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
                            loadPrimary(encodeSpaces(charSearchString), 4);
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
                        initStatsPanels(marketSections[0].titles[selectedIndex],marketSections[0].texts[selectedIndex],graphics);
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 31:
                        // Draw detail from previous list
                        drawBackground2(graphics);
                        initStatsPanels(marketSections[1].titles[selectedIndex],marketSections[1].texts[selectedIndex],graphics);
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 32:
                        // Draw detail from previous list
                        drawBackground2(graphics);
                        initStatsPanels(marketSections[2].titles[selectedIndex],marketSections[2].texts[selectedIndex],graphics);
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 33:
                        // Draw detail from previous list
                        drawBackground2(graphics);
                        initStatsPanels(marketSections[3].titles[selectedIndex],marketSections[3].texts[selectedIndex],graphics);
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 34:
                        // Draw detail from previous list
                        drawBackground2(graphics);
                        initStatsPanels(marketSections[4].titles[selectedIndex],marketSections[4].texts[selectedIndex],graphics);
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 35:
                        drawOutlook(graphics, "Ravi's Quotes");
                        break;
                    case 36:
                        drawNewsPage(graphics, 1, "Stock Views");
                        break;
                    case 37:
                        drawNewsPage(graphics, 2, "Market Views");
                        break;
                    case 38:
                        // Draw detail from previous list
                        drawBackground2(graphics);
                        initStatsPanels(accountSections[0].titles[selectedIndex],accountSections[0].texts[selectedIndex] ,graphics);
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 39:
                        // Draw detail from previous list
                        drawBackground2(graphics);
                        initStatsPanels(accountSections[1].titles[selectedIndex],accountSections[1].texts[selectedIndex] ,graphics);
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 40:
                        // Draw detail from previous list
                        drawBackground2(graphics);

                        initStatsPanels(accountSections[2].titles[selectedIndex],accountSections[2].texts[selectedIndex] ,graphics);
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 43:
                    case 62:
                        drawBackground2(graphics);
                        initStatsPanels(activeSection.titles[cursorSlot], activeSection.texts[cursorSlot],graphics);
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
                            loadSecondary(buildPortfolioUrl(postData, postData1, 1), 0);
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
                            loadSecondary(buildPortfolioUrl(postData, postData1, 2), 1);
                            drawCenteredMessage(graphics,"LOADING STOCK DATA..");
                        }

                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 46:
                        drawBackground2(graphics);
                        if (dataRequested[2] == true){
                            if (dataReady[2] == true){
                                if (primaryRows != null) {
                                    drawSortedTable(graphics, primaryRows,"Mutual Funds","Fund Name",46);
                                }
                            } else {
                                drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                                primaryRows = null;
                            }
                            drawLeftSoftKey(graphics, "Refresh");
                        } else {
                            loadSecondary(buildPortfolioUrl(postData, postData1, 3), 2);
                            drawCenteredMessage(graphics,"LOADING M.FUNDS DATA..");
                        }

                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 47:
                        drawBackground2(graphics);
                        if (dataRequested[3] == true){
                            if (dataReady[3] == true){
                                if (assetList != null) {
                                    drawSortedTable(graphics, assetList,"ULIP","Ulip Name",47);
                                }
                            } else {
                                drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                                assetList = null;
                            }
                            drawLeftSoftKey(graphics,"Refresh");
                        } else {
                            loadSecondary(buildPortfolioUrl(postData, postData1, 4), 3);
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
                            loadSecondary(buildPortfolioUrl(postData, postData1, 5), 4);
                            drawCenteredMessage(graphics,"LOADING BULLION DATA..");
                        }

                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 49:
                        drawBackground2(graphics);
                        if (dataRequested[5] == true){
                            if (dataReady[5] == true){
                                if (outlookRows  != null) {
                                    drawTable(graphics, outlookRows,"Other Assets",49);
                                }
                            } else {
                                drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                            }
                            drawLeftSoftKey(graphics, "Refresh");
                        } else {
                            loadSecondary(buildPortfolioUrl(postData, postData1, 6), 5);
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
                            loadSecondary(buildPortfolioUrl(postData, postData1, 7), 6);
                            drawCenteredMessage(graphics,"LOADING BORROWINGS DATA..");
                        }

                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 51:
                        drawBackground2(graphics);
                        if (dataRequested[7] == true){
                            if (dataReady[7] == true){
                                drawDetailTable(graphics, headlineRows, selectedIndex,stockPanelLabels);
                                drawLeftSoftKey(graphics, "More");
                            } else {
                                drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                            }
                        } else {
                            loadSecondary(encodeSpaces("http://quotes.example/mom/mobile_portfolio_cons.php?userid="+postData+"&password="+postData1+"&type=8&sc_id="+musicPathId), 7);
                            drawCenteredMessage(graphics,"LOADING STOCK DATA..");
                        }
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 52:
                        drawBackground2(graphics);
                        if (dataRequested[8] == true){
                            if (dataReady[8] == true){
                                drawDetailTable(graphics, bottomRows, selectedIndex, fundDetailLabels);
                            } else {
                                drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                            }
                        } else {
                            loadSecondary(encodeSpaces("http://quotes.example/mom/mobile_portfolio_cons.php?userid="+postData+"&password="+postData1+"&type=9&im_id="+musicPathId), 8);
                            drawCenteredMessage(graphics,"LOADING M. FUNDS DATA..");
                        }
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 53:
                        drawBackground2(graphics);
                        if (dataRequested[9] == true){
                            if (dataReady[9]== true){
                                drawDetailTable(graphics, ulipDetailRows, selectedIndex,fundPanelLabels);
                            } else {
                                drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                            }
                        } else {
                            loadSecondary(encodeSpaces("http://quotes.example/mom/mobile_portfolio_cons.php?userid="+postData+"&password="+postData1+"&type=10&scheme_id="+musicPathId), 9);
                            drawCenteredMessage(graphics,"LOADING ULIP DATA..");
                        }
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 54:
                        drawBackground2(graphics);
                        drawDetailTable(graphics, bullionList, selectedIndex,metalPanelLabels);
                        break;
                    case 55:
                        drawBackground2(graphics);
                        drawFaq(graphics);
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 57:
                        drawBackground2(graphics);
                        if (sectionVisible[4] == true){
                            if (sectionLoaded[4] == true){
                                drawCompanyInfo(graphics);
                                if (activeSection.titles != null){
                                    drawNewsList(graphics, activeSection.titles);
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
                            loadPrimary(encodeSpaces(charSearchString), 4);
                            drawCenteredMessage(graphics,"LOADING STOCK DATA..");
                        }

                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 59:

                        drawBackground2(graphics);
                        initStatsPanels(faqCache[0].titles[selectedIndex], faqCache[0].texts[selectedIndex],graphics);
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
                        if (sectionVisible[4] == true){
                            if (sectionLoaded[4] == true){
                                if (activeSection.titles != null){
                                    drawNewsList(graphics, activeSection.titles);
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
                            loadPrimary(encodeSpaces(charSearchString), 4);
                            drawCenteredMessage(graphics,"LOADING STOCK DATA..");
                        }
                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 65:
                        // Draw detail from previous list
                        drawBackground2(graphics);
                        initStatsPanels(currentSection.titles[selectedIndex], currentSection.texts[selectedIndex],graphics);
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
                                if (headlineRows != null) {
                                    drawSortedTable(graphics, headlineRows,"Stocks","Stock Name",68);
                                }
                            } else {
                                drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                                headlineRows = null;
                            }
                            drawLeftSoftKey(graphics, "Refresh");
                        } else {
                            loadSecondary(encodeSpaces("http://quotes.example/mom/mobile_portfolio_cons.php?userid="+postData+"&password="+postData1+"&type=8&sc_id="+musicPathId), 7);
                            drawCenteredMessage(graphics,"LOADING STOCK DATA..");
                        }

                        drawRightSoftKey(graphics, "Back");
                        break;
                    case 69:
                        drawBackground2(graphics);
                        if (dataRequested[8] == true){
                            if (dataReady[8] == true){
                                if (bottomRows != null) {
                                    drawSortedTable(graphics, bottomRows,"Mutual Funds","Fund Name",69);
                                }
                            } else {
                                drawCenteredMessage(graphics,"PLEASE TRY AGAIN");
                                bottomRows = null;
                            }
                            drawLeftSoftKey(graphics, "Refresh");
                        } else {
                            loadSecondary(encodeSpaces("http://quotes.example/mom/mobile_portfolio_cons.php?userid="+postData+"&password="+postData1+"&type=9&im_id="+musicPathId), 8);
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
                            loadSecondary(encodeSpaces("http://quotes.example/mom/mobile_portfolio_cons.php?userid="+postData+"&password="+postData1+"&type=10&scheme_id="+musicPathId), 9);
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
                        if (sectionVisible[8] == true){
                            if (sectionLoaded[8] == true){
                                if (latestVersion > DisplayInfo.version){
                                    TextRenderer.setFont(TextRenderer.boldFont);
                                    activeScreen.draw();
                                    TextRenderer.setFont(TextRenderer.smallFont);
                                    nseStatsPanel.draw();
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

}

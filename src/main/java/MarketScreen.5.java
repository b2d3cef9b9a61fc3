import com.hellomoto.fullscreen.FullCn;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that draws every market screen and runs its own loop thread. The thread's
 * run() repaints about every 50 ms while shown, and sleeps 500 ms at a time while paused.
 */
public final class MarketScreen extends FullCn
    implements Runnable {

    boolean busy = false;
    int mode = 0;
    private Image headerBarImage;
    private Image logoImage2;
    private Image barImage;
    private Image buttonLeftImage;
    private Image buttonRightImage;
    private Image bseIcon;
    private Image nseIcon;
    private Image checkboxOffImage;
    private Image checkboxOnImage;
    public Image upArrow;
    public Image downArrow;
    private int loginAttempts = 0;
    int counter = 0;
    int cursorY = 75;
    /**
     * Current screen state. It is static so handleError() can set it. advanceState() moves -1 to 0
     * and 0 to 3, and state 2 ends the app.
     */
    public static int mode2 = -1;
    private static int drawTick = 0;
    boolean flag = false;
    String helpPath = "/text/help.txt";
    Dialog homeData = null;
    Dialog indexFeed = null;
    Dialog dialog = null;
    Dialog imageLoader = null;
    /**
     * Holds at most three '|'-separated parts. splitFields() writes into it, and a fourth part
     * would overflow it.
     */
    String[] fields = new String[3];
    String[] indexTypes = {"Local Index", "Global Index"};
    String[] exchanges = {"BSE", "NSE"};
    public TextPager activeScreen;
    public TextPager nseStatsPanel;
    private boolean hasNoItems = false;
    private int selectedIndex = 0;
    private int headerY;
    private int headerWidth;
    private int activeIndex = 4;
    private static String frequencyMenu[] = {
        "1 Minute", "5 Minutes", "30 Minutes", "Auto Refresh Off"
    };
    private int itemCount = 0;
    private int previousMode;
    /**
     * These flag arrays are indexed by feed slot. The code here uses slot 1 for index data and
     * slot 6 for the watchlist.
     */
    private boolean[] dataLoaded = new boolean[9];
    private boolean[] dataRequested2 = new boolean[9];
    private boolean needsFeedLoad = true;
    private boolean feedRetryPending = true;
    int exchangeIndex = 0;
    Vector companyList;
    Vector watchList;
    boolean fetchRunning = false;
    Timer fetchTimer = new Timer();
    private String feedUrls[] = {
        "http://feeds.example/mom/news.csv", "http://feeds.example/mom/index.csv", "http://feeds.example/mom/market.csv", "http://feeds.example/mom/outlook.csv"
    };
    private boolean dataPending = false;
    Vector detailLists[] = new Vector[2];
    String userName = "";
    boolean autoRefreshOn = false;
    Vector quoteList;
    ChartData chartData = null;
    int quoteIndex = 0;
    private TextScroller newsScroller;
    private int cursorSlot = 0;
    String currentSymbol = "";
    int listBottom = 0;
    int errorPosition;
    String[] currentRow;
    private boolean headlineScrolling = false;
    private int companyIndex = 0;
    private int newsIndex = -1;
    private boolean companyFound = false;
    public String companyName = "Company Name";
    private boolean detailOpen = false;
    private boolean needsRedraw;
    long logoToggleTime;
    boolean isSyncing;
    Image logoAltImage;
    boolean hasLogo;
    String logoUrl;
    boolean isMuted;
    boolean errorPending;
    public boolean isPublic;
    public boolean feedLoaded;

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
            graphics.fillRect(0, headerY, AppMain.screenWidth, 13);
            drawMenu(graphics, frequencyMenu, 16);
            break;

        case 41:
            TextRenderer.setStyle(TextRenderer.titleStyle);
            TextRenderer.drawTextCentered("Delete Ticker", graphics, 0, 40, AppMain.screenWidth);
            // The delete list is drawn from companyIndex down until the row reaches screenHeight -
            // 25. Rows are spaced 15 px apart.
            currentRow = null;
            cursorY = 55;
            itemCount = quoteList.size();
            if(itemCount > 0)
            {
                for(int i = companyIndex; i < itemCount; i++)
                {
                    currentRow = (String[])(String[])quoteList.elementAt(i);
                    if(selectedIndex < itemCount - 1)
                    {
                        graphics.drawImage(downArrow, AppMain.screenWidth / 2 + 5, AppMain.screenHeight - 7, 24);
                    }
                    if(selectedIndex > 0)
                    {
                        graphics.drawImage(upArrow, AppMain.screenWidth / 2 + 5, (AppMain.screenHeight - 7) - 5, 24);
                    }
                    // newsIndex counts rows drawn until the screen first fills. After that,
                    // companyFound stops the count.
                    if(!companyFound)
                    {
                        newsIndex++;
                    }
                    if(cursorY >= AppMain.screenHeight - 25)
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
                        if(TextRenderer.textWidth(currentRow[0]) + TextRenderer.textWidth(currentRow[1]) + 3 > AppMain.screenWidth - 7)
                        {
                            // The scroller is built only on the first frame. Later frames reuse it
                            // and advance it by one step, so the text moves one step per repaint.
                            if(!headlineScrolling)
                            {
                                newsScroller = new TextScroller((new StringBuffer()).append(currentRow[0]).append(" -- ").append(currentRow[1]).toString(), 2, AppMain.screenWidth, true, 5);
                                headlineScrolling = true;
                                graphics.setColor(89, 107, 135);
                                graphics.fillRect(0, headerY, AppMain.screenWidth, 13);
                                TextRenderer.drawText((new StringBuffer()).append(currentRow[0]).append(" -- ").append(currentRow[1]).toString(), graphics, newsScroller.position, cursorY);
                            } else
                            {
                                graphics.setColor(89, 107, 135);
                                graphics.fillRect(0, headerY, AppMain.screenWidth, 13);
                                TextRenderer.drawText((new StringBuffer()).append(currentRow[0]).append(" -- ").append(currentRow[1]).toString(), graphics, newsScroller.position, cursorY);
                                newsScroller.advance();
                            }
                        } else
                        {
                            graphics.setColor(89, 107, 135);
                            graphics.fillRect(0, headerY, AppMain.screenWidth, 13);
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
            TextRenderer.drawTextCentered("View Watchlist", graphics, 0, 40, AppMain.screenWidth);
            TextRenderer.setStyle(TextRenderer.normalStyle);
            TextRenderer.drawText("Stock Name", graphics, 5, 55);
            TextRenderer.drawText("Price", graphics, AppMain.screenWidth / 2 + 7, 55);
            TextRenderer.drawTextAligned("Change", graphics, 0, 55, AppMain.screenWidth - 5, 2);
            // Until errorPending is set, each frame may start a watchlist load and show only the
            // loading text. The break still falls through to the Back key.
            if(!errorPending)
            {
                // After two attempts, no more loads are started and the screen moves on to the
                // result states below.
                if(loginAttempts < 2)
                {
                    System.out.println((new StringBuffer()).append("connect here ").append(loginAttempts).toString());
                    loadWatchTable();
                } else
                {
                    errorPending = true;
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
                        listBottom = AppMain.screenHeight - 25;
                        itemCount = companyList.size();
                        for(int k = companyIndex; k < itemCount; k++)
                        {
                            currentRow = (String[])(String[])companyList.elementAt(k);
                            drawScrollArrows(graphics, companyIndex, itemCount, AppMain.screenWidth / 2 + 5, AppMain.screenHeight - 7);
                            // A row of four entries gives one pass that uses entries 0, 1 and 2 as
                            // name, price and change. Rows are cut off once cursorY passes
                            // listBottom.
                            errorPosition = currentRow.length / 4;
                            for(int i1 = 0; i1 < errorPosition && cursorY <= listBottom; i1++)
                            {
                                if(k == selectedIndex)
                                {
                                    graphics.setColor(89, 107, 135);
                                    graphics.fillRect(0, cursorY - 2, AppMain.screenWidth, 13);
                                    TextRenderer.setStyle(TextRenderer.highlightStyle);
                                    TextRenderer.drawText(currentRow[i1], graphics, 5, cursorY);
                                    // The negative style is set before the price is drawn, so both
                                    // price and change appear in it when the change holds a '-'.
                                    if(currentRow[i1 + 2].indexOf('-') > -1)
                                    {
                                        TextRenderer.setStyle(TextRenderer.negativeStyle);
                                    }
                                    TextRenderer.drawText(currentRow[i1 + 1], graphics, AppMain.screenWidth / 2 + 7, cursorY);
                                    TextRenderer.drawTextAligned(currentRow[i1 + 2], graphics, 0, cursorY, AppMain.screenWidth - 5, 2);
                                } else
                                {
                                    TextRenderer.setStyle(TextRenderer.titleStyle);
                                    TextRenderer.drawText(currentRow[i1], graphics, 5, cursorY);
                                    if(currentRow[i1 + 2].indexOf('-') > -1)
                                    {
                                        TextRenderer.setStyle(TextRenderer.negativeStyle);
                                    }
                                    TextRenderer.drawText(currentRow[i1 + 1], graphics, AppMain.screenWidth / 2 + 7, cursorY);
                                    TextRenderer.drawTextAligned(currentRow[i1 + 2], graphics, 0, cursorY, AppMain.screenWidth - 5, 2);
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
        TextRenderer.drawTextCentered("Delete Watchlist Stocks", graphics, 0, 40, AppMain.screenWidth);
        if(watchList != null)
        {
            cursorY = 55;
            listBottom = AppMain.screenHeight - 25;
            itemCount = watchList.size();
            // Rows are drawn from companyIndex and stop once cursorY passes screenHeight - 25.
            for(int j = companyIndex; j < itemCount; j++)
            {
                currentRow = (String[])(String[])watchList.elementAt(j);
                drawScrollArrows(graphics, companyIndex, itemCount, AppMain.screenWidth / 2 + 5, AppMain.screenHeight - 7);
                if(cursorY > listBottom)
                {
                    break;
                }
                if(j == selectedIndex)
                {
                    graphics.setColor(89, 107, 135);
                    graphics.fillRect(0, cursorY - 2, AppMain.screenWidth, 13);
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
        int i = AppMain.screenWidth / 2 - 77;
        TextRenderer.setStyle(TextRenderer.titleStyle);
        TextRenderer.drawTextCentered("Stock Quotes", graphics, AppMain.screenWidth, cursorY, 1);
        cursorY += 25;
        // The box top is at y = 65, and the company name is drawn 4 px lower inside it.
        graphics.drawRect(i, cursorY, 152, 14);
        cursorY += 4;
        TextRenderer.drawText(companyName, graphics, i + 3, cursorY);
        cursorY += 20;
        graphics.drawImage(buttonLeftImage, (AppMain.screenWidth / 2 - buttonLeftImage.getWidth() / 2), cursorY, 20);
        cursorY += 10 + buttonLeftImage.getHeight();
        TextRenderer.drawTextCentered("Press up key to search", graphics, AppMain.screenWidth, cursorY, 1);
    }

    private void drawLoginScreen(Graphics graphics)
    {
        graphics.setColor(0);
        cursorY = 40;
        // Uses the same 152 px field position as the quote screen.
        int i = AppMain.screenWidth / 2 - 77;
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
        i = AppMain.screenWidth / 2 - 25;
        TextRenderer.drawText("Remember my password", graphics, i - 25, cursorY + 1);
        // The checkbox image follows Settings.rememberPassword on every repaint.
        if(!Settings.rememberPassword)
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
        TextRenderer.drawTextCentered("Press up key to login", graphics, AppMain.screenWidth, cursorY, 1);
    }

    /**
     * i selects the list in detailLists and j the row within it. Row entries are 0 name, 1
     * current, 2 previous close, 3 change in points and 4 change in percent.
     */
    private void drawIndexDetail(Graphics graphics, int i, int j, String s)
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
            if(detailLists[i] != null)
            {
                cursorY = 60;
                TextRenderer.setStyle(TextRenderer.titleStyle);
                TextRenderer.drawTextCentered(s, graphics, 0, 40, AppMain.screenWidth);
                String as[] = (String[])(String[])detailLists[i].elementAt(j);
                TextRenderer.drawTextCentered(as[0], graphics, 0, cursorY, AppMain.screenWidth);
                cursorY += 20;
                TextRenderer.drawText((new StringBuffer()).append("Current: ").append(((String[])(String[])detailLists[i].elementAt(j))[1]).toString(), graphics, 5, cursorY);
                cursorY += 15;
                TextRenderer.drawText((new StringBuffer()).append("Previous Close: ").append(((String[])(String[])detailLists[i].elementAt(j))[2]).toString(), graphics, 5, cursorY);
                cursorY += 15;
                TextRenderer.drawText("Change(Pts/%): ", graphics, 5, cursorY);
                // The step down and back up leave the value on the same line as the label. The
                // label width, padded with spaces, sets its x.
                cursorY += 15;
                // A '-' in the points change switches the value line to the negative style.
                if(((String[])(String[])detailLists[i].elementAt(j))[3].indexOf('-') != -1)
                {
                    TextRenderer.setStyle(TextRenderer.negativeStyle);
                }
                cursorY -= 15;
                TextRenderer.drawText((new StringBuffer()).append(((String[])(String[])detailLists[i].elementAt(j))[3]).append("(").append(((String[])(String[])detailLists[i].elementAt(j))[4]).append(")").toString(), graphics, TextRenderer.textWidth("Change(Pts/%):   "), cursorY);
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
     * menuType 18 adds the stats header chosen by drawTick and starts rows at y = 60. All other
     * types start at 45.
     */
    private void drawMenu(Graphics graphics, String menuItems[], int menuType)
    {
        cursorY = 45;
        switch(menuType)
        {
        case 18:
            cursorY = 60;
            switch(drawTick)
            {
            case 0:
                drawStatsHeader("BSE Stats", "NSE Stats", graphics);
                break;

            case 1:
                drawStatsHeader("BSE Stats", "NSE Stats", graphics);
                graphics.setColor(89, 107, 135);
                graphics.fillRect(0, headerY, AppMain.screenWidth, 13);
                break;

            case 2:
                drawStatsHeaderAlt("BSE Stats", "NSE Stats", graphics);
                graphics.setColor(89, 107, 135);
                graphics.fillRect(0, headerY, AppMain.screenWidth, 13);
                break;
            }
            break;

        default:
            cursorY = 45;
            break;
        }
        int i = 0;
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
                    // In states 18 and 20, the selection is shown only once drawTick is non-zero.
                    if(drawTick == 0)
                    {
                        TextRenderer.setStyle(TextRenderer.normalStyle);
                        break;
                    }
                    if(selectedIndex == index)
                    {
                        TextRenderer.setStyle(TextRenderer.selectedStyle);
                    } else
                    {
                        TextRenderer.setStyle(TextRenderer.normalStyle);
                    }
                    break;

                default:
                    if(selectedIndex == index)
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
                    if(cursorY > AppMain.screenHeight - 60)
                    {
                        break;
                    }
                    TextRenderer.drawText(menuItems[index], graphics, 12, cursorY);
                } else
                if(menuType == 18 || menuType == 14)
                {
                    if(cursorY > AppMain.screenHeight - 60)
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
        if(i > -1 && i < (j - 1) - AppMain.screenHeight / 25)
        {
            graphics.drawImage(downArrow, k, l1, 24);
        }
        if(i > 0)
        {
            // The up arrow sits 5 px above the down arrow. Anchor 24 is TOP|RIGHT.
            graphics.drawImage(upArrow, k, l1 - 5, 24);
        }
    }

    private void initStatsPanels(String s, String s1, Graphics graphics)
    {
        // Both panels are built only while needsRedraw is false. showNotify() clears it, so they
        // are rebuilt when the screen is shown again.
        System.gc();
        if(!needsRedraw)
        {
            activeScreen = new TextPager(AppMain.screenWidth - 15, AppMain.screenHeight, 5, 45, AppMain.screenHeight - 20, graphics, 10);
            activeScreen.setText(s);
            activeScreen.setColor(10);
            // The second panel starts below the first, at 12 px per line. Three lines put it at y
            // = 81.
            cursorY = 45 + activeScreen.getLineCount() * 12;
            nseStatsPanel = new TextPager(AppMain.screenWidth, AppMain.screenHeight, 5, cursorY, AppMain.screenHeight - 20, graphics, 10);
            nseStatsPanel.setColor(10);
            nseStatsPanel.setText(s1);
            needsRedraw = true;
        }
        TextRenderer.setStyle(TextRenderer.titleStyle);
        activeScreen.draw();
        TextRenderer.setStyle(TextRenderer.normalStyle);
        nseStatsPanel.draw();
    }

    private void drawBackground2(Graphics graphics)
    {
        graphics.setColor(95, 100, 125);
        graphics.fillRect(0, 0, AppMain.screenWidth, AppMain.screenHeight);
        // The header image is tiled across the top "mode" times, each headerWidth apart.
        for(int i = 0; i < mode; i++)
        {
            graphics.drawImage(headerBarImage, i * headerWidth, 0, 20);
        }

        drawLogo(graphics);
        graphics.setColor(41, 54, 68);
        graphics.fillRect(0, headerBarImage.getHeight() + 1, AppMain.screenWidth, 16);
        graphics.setColor(0xffffff);
        graphics.fillRect(3, 35, AppMain.screenWidth - 6, AppMain.screenHeight - 49);
        // The dark band is painted again after the white panel so the band stays on top where the
        // two overlap.
        graphics.setColor(41, 54, 68);
        graphics.fillRect(0, headerBarImage.getHeight() + 1, AppMain.screenWidth, 16);
        drawTicker(graphics);
    }

    private void drawListBackground(Graphics graphics)
    {
        graphics.setColor(95, 100, 125);
        graphics.fillRect(0, 0, AppMain.screenWidth, AppMain.screenHeight);
        for(int i = 0; i < mode; i++)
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
                graphics.fillRect(3, 51, AppMain.screenWidth - 6, AppMain.screenHeight - 65);
                break;

            default:
                graphics.setColor(0xffffff);
                graphics.fillRect(3, 35, AppMain.screenWidth - 6, AppMain.screenHeight - 49);
                break;
            }
            break;

        case 6:
        case 63:
            if(activeIndex == 7 || activeIndex == 8)
            {
                graphics.setColor(0xffffff);
                graphics.fillRect(3, 51, AppMain.screenWidth - 6, AppMain.screenHeight - 65);
            } else
            {
                graphics.setColor(0xffffff);
                graphics.fillRect(3, 35, AppMain.screenWidth - 6, AppMain.screenHeight - 49);
            }
            break;

        case 12:
        case 18:
        case 20:
            graphics.setColor(0xffffff);
            graphics.fillRect(3, 51, AppMain.screenWidth - 6, AppMain.screenHeight - 65);
            break;

        default:
            graphics.setColor(0xffffff);
            graphics.fillRect(3, 35, AppMain.screenWidth - 6, AppMain.screenHeight - 49);
            break;
        }
        // The bottom bar is left off while a detail view is open. Anchor 33 is HCENTER|BOTTOM.
        if(!detailOpen)
        {
            graphics.drawImage(barImage, AppMain.screenWidth / 2, AppMain.screenHeight, 33);
        }
        graphics.setColor(41, 54, 68);
        graphics.fillRect(0, headerBarImage.getHeight(), AppMain.screenWidth, 16);
    }

    private static void drawLeftSoftKey(Graphics graphics, String s)
    {
        TextRenderer.setStyle(TextRenderer.highlightStyle);
        TextRenderer.drawText(s, graphics, 3, AppMain.screenHeight - 10);
    }

    private static void drawRightSoftKey(Graphics graphics, String s)
    {
        TextRenderer.setStyle(TextRenderer.highlightStyle);
        TextRenderer.drawTextAligned(s, graphics, 0, AppMain.screenHeight - 10, AppMain.screenWidth - 2, 2);
    }

    private void drawLogo(Graphics graphics)
    {
        int i = AppMain.screenWidth / 2;
        // Without an alternate logo, the default is always drawn. Anchor 17 is HCENTER|TOP.
        if(logoAltImage == null)
        {
            graphics.drawImage(logoImage2, i + 7, 1, 17);
        } else
        {
            if(isSyncing)
            {
                graphics.drawImage(logoAltImage, i, 1, 17);
            } else
            {
                graphics.drawImage(logoImage2, i + 7, 1, 17);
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
            // Entering state 3 resets the login attempt count.
            mode2 = 3;
            loginAttempts = 0;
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
                                updateTimer();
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
                            if(fetchTimer == null && mode2 == 16 && selectedIndex == 2)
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
                                loadFeed(logoUrl);
                                System.out.println("Connected got image");
                            }
                        }
                        catch(InterruptedException interruptedexception) { interruptedexception.printStackTrace(); }
                        continue;
                    }
                    AppMain.instance.exit();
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
    private void loadFeed(String s)
    {
        // This is a stepped fetch. The first call opens the request with a 40 s timeout. Later
        // calls do nothing until it is done. The first completed call checks the image, and the
        // next one stores it.
        if(needsFeedLoad)
        {
            needsFeedLoad = false;
            dataPending = false;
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
                imageLoader.result = "";
                resetTimer();
            }
        } else
        if(imageLoader.done)
        {
            if(imageLoader.failed)
            {
                needsFeedLoad = true;
                feedRetryPending = true;
                imageLoader.result = "";
                resetTimer();
            } else
            {
                // This runs on the first pass after completion. With an image, dataPending is set
                // for the next call to store it. Without one, the request is marked failed and
                // closed.
                if(feedRetryPending)
                {
                    if(imageLoader.image != null)
                    {
                        dataPending = true;
                        resetTimer();
                    } else
                    {
                        imageLoader.done = true;
                        imageLoader.failed = true;
                        imageLoader.close();
                    }
                    feedRetryPending = false;
                    return;
                }
                // Storing the data sets hasLogo, which stops run() from calling here again. The
                // flags are reset for any later fetch.
                if(dataPending)
                {
                    hasLogo = true;
                    chartData = null;
                    chartData = new ChartData();
                    chartData.store(logoUrl, imageLoader.data.length, imageLoader.data);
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
        // This forces initStatsPanels() to rebuild its panels on the next draw.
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

    private static void handleError()
    {
        // State 2 makes advanceState() return false, so run() then exits the app.
        mode2 = 2;
    }
}

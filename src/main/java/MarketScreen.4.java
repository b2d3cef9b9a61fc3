import com.hellomoto.fullscreen.FullCn;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that paints the market screens: index lists, news, outlook, detail and sorted
 * tables, the portfolio, company quotes and a strip of scrolling digit images. Every draw method
 * resets cursorY and lays rows out 15 pixels apart.
 */
public final class MarketScreen extends FullCn implements Runnable {
    boolean started = false;
    boolean detailMode = false;
    boolean busy2 = false;
    int mode = 0;
    private Image logoImage3;
    public Image upArrow;
    public Image downArrow;
    private Image leftArrow;
    private Image globalIndexImage;
    /**
     * drawDigits indexes this array with values from 0 to 9 (columnIndexes, currentPage, maxRows),
     * so smallIconPaths must have at least ten entries.
     */
    private Image[] digitImages = new Image[smallIconPaths.length];
    private int loginAttempts = 0;
    int scrollOffset = 0;
    int cursorY = 75;
    /**
     * Static screen selector, set by switchScreen. drawDetailTable reads it to choose which fields
     * to show.
     */
    public static int mode2 = -1;
    private static int drawTick = 0;
    Dialog indexFeed = null;
    public TextPager activeScreen;
    public TextPager nseStatsPanel;
    private int selectedIndex = 0;
    private int headerY;
    private int labelWidth;
    /**
     * switchScreen moves this around a ring of 0 to 9. Starting at 4, the first step lands on 5
     * (forward) or 3 (back).
     */
    private int activeIndex = 4;
    /**
     * maxRows and currentPage are the digits just after and just before the five in columnIndexes.
     * With {2,3,4,5,6} that gives currentPage 1 and maxRows 7, and rotateDigits keeps that
     * relationship.
     */
    private int maxRows = 7;
    private int currentPage = 1;
    private int leftBoundX;
    private int leftOffset;
    private int[] columnIndexes = {2, 3, 4, 5, 6};
    private int[] columnX = new int[columnIndexes.length];
    private int itemCount = 0;
    private int direction = 0;
    /**
     * Both arrays are indexed by the feed slot passed to loadPrimary (0, 1 or 3 here). Until
     * dataRequested2[n] is true, every paint of that screen calls loadPrimary again.
     */
    private boolean[] dataLoaded = new boolean[9];
    private boolean[] dataRequested2 = new boolean[9];
    private boolean introShown = false;
    /**
     * The position in this array matches the slot number: feedUrls[0] loads slot 0, [1] slot 1 and
     * [3] slot 3.
     */
    private String[] feedUrls = {
            "http://feeds.example/quotes/news.csv",
            "http://feeds.example/quotes/index.csv",
            "http://feeds.example/quotes/market.csv",
            "http://feeds.example/quotes/outlook.csv"
    };
    private String accountLabel = null;
    ItemList[] marketSections = new ItemList[5];
    ItemList[] faqCache = new ItemList[2];
    Vector[] detailLists = new Vector[2];
    ItemList[] accountSections = new ItemList[3];
    Vector portfolioRows;
    Vector indexRows2;
    int digitCount = 0;
    private TextScroller newsScroller;
    private int cursorSlot = 0;
    private boolean faqOpen = false;
    int cachedCount = 0;
    String[] currentRow;
    private boolean headlineScrolling = false;
    private int companyIndex = 0;
    private int newsIndex = -1;
    private boolean companyFound = false;
    boolean bseMissing = false;
    boolean bseEmpty = false;
    String[] indexColumns = new String[]{"Price", "Change", "Volume"};
    public String companyName = "Company Name";
    private int detailIndex = 0;
    boolean hasLogin = false;
    int itemIndex;
    String[] accountLabels;
    boolean fromTicker;
    /**
     * Set once a screen has built its TextPager(s), so later paints reuse them. drawDetailTable
     * and drawOutlook share it, so it must be cleared between those screens or the other screen's
     * pager is painted.
     */
    private boolean needsRedraw;

    /**
     * Draws the local/global index list. drawTick 0 draws only the header, with no selection and
     * no arrows. Ticks 1 and 2 add the selection bar and scroll arrows.
     */
    private void drawIndices(Graphics graphics) {
        this.cursorY = 71;
        switch (drawTick) {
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
        // Three states: a request is recorded (show data or an error), a login exists (start the
        // index load), or neither (ask the user to press up).
        if (this.dataRequested2[1]) {
            if (this.dataLoaded[1]) {
                // A missing list counts as empty, so the row loop below draws nothing.
                if (this.detailLists[this.detailIndex] != null) {
                    this.itemCount = this.detailLists[this.detailIndex].size();

                } else {
                    this.itemCount = 0;
                }
                if (drawTick != 0) {
                    if (this.selectedIndex < this.itemCount - 1) {
                        // Anchor 24 is TOP|RIGHT and 20 is TOP|LEFT in MIDP Graphics.
                        graphics.drawImage(this.downArrow, DisplayInfo.width - 5, (DisplayInfo.height - 10) - 45, 24);
                    }
                    if (this.selectedIndex > 0) {
                        graphics.drawImage(this.upArrow, 5, (DisplayInfo.height - 10) - 45, 20);
                    }
                }

                TextRenderer.setStyle(TextRenderer.boldStyle);
                TextRenderer.drawTextAligned("%Chg", graphics, 0, 58, DisplayInfo.width - 5, 2);

                // Rows start at cursorSlot and stop above height-65. For example, on a 320-pixel
                // screen rows sit at 71, 86 … 251, which is 13 rows.
                for (int i = this.cursorSlot; i < this.itemCount && this.cursorY < DisplayInfo.height - 65; i++) {
                    if (drawTick != 0 && this.selectedIndex == i) {
                        TextRenderer.setStyle(TextRenderer.highlightStyle);
                    } else {
                        TextRenderer.setStyle(TextRenderer.plainStyle);
                    }

                    // Each row needs at least five fields: [0] is the name and [4] is the change.
                    TextRenderer.drawText(((String[]) this.detailLists[this.detailIndex].elementAt(i))[0], graphics, 10, this.cursorY);

                    // a '-' in the change column marks a loss
                    if (((String[]) this.detailLists[this.detailIndex].elementAt(i))[4].indexOf(45) != -1) {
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
        } else if (this.hasLogin) {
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
        if (!this.faqOpen || this.detailMode) {
            if (!this.detailMode) {
                initStatsPanels(this.faqCache[1].titles[0], this.faqCache[1].bodies[0], graphics);
                return;
            }
            return;
        }
        drawMenu("FAQ", this.faqCache[0].titles, graphics);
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
            this.activeScreen.setLineSpacing(10);
            this.companyName = this.currentRow[0];
            this.activeScreen.setText(this.currentRow[0]);
            this.needsRedraw = true;
        }
        this.cursorY += 15;
        TextRenderer.setStyle(TextRenderer.boldStyle);
        this.activeScreen.paint();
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
                if (this.selectedIndex == i2) {
                    TextRenderer.setStyle(TextRenderer.selectedStyle);
                } else {
                    TextRenderer.setStyle(TextRenderer.boldStyle);
                }
                if (i3 == iArr[0]) {
                    if (TextRenderer.textWidth(this.currentRow[i3]) > DisplayInfo.width / 2) {
                        // Truncation keeps the first 15 characters and adds "..", so a name wider
                        // than half the screen must be at least 15 characters long.
                        TextRenderer.drawText(new StringBuffer().append(this.currentRow[i3].substring(0, 15)).append("..").toString(), graphics, 5, this.cursorY);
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
        // itemIndex (4 when it is 0, otherwise 5). For 68–70 the change column is never read.
        int[] iArr = new int[3];
        switch (i) {
            case 45:
            case 46:
                iArr[0] = 0;
                if (this.itemIndex == 0) {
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
        // For 45/46 the header shows accountLabels[itemIndex] with an image 17 pixels above it, so
        // accountLabels must be set for those cases.
        if (i == 45 || i == 46) {
            TextRenderer.drawTextAligned(this.accountLabels[this.itemIndex], graphics, 0, this.cursorY, DisplayInfo.width - 5, 2);
            if (this.itemIndex == 0) {
                graphics.drawImage(this.globalIndexImage, (DisplayInfo.width - this.globalIndexImage.getWidth()) - 3, this.cursorY - 17, 24);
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
                    if (this.selectedIndex == i2) {
                        TextRenderer.setStyle(TextRenderer.selectedStyle);
                    } else {
                        TextRenderer.setStyle(TextRenderer.boldStyle);
                    }
                    if (TextRenderer.textWidth(this.currentRow[i3]) > DisplayInfo.width / 2) {
                        TextRenderer.drawText(new StringBuffer().append(this.currentRow[i3].substring(0, 15)).append("..").toString(), graphics, 5, this.cursorY);
                    } else {
                        TextRenderer.drawText(this.currentRow[i3], graphics, 5, this.cursorY);
                    }
                } else {
                    if (this.selectedIndex == i2) {
                        TextRenderer.setStyle(TextRenderer.selectedStyle);
                    } else {
                        TextRenderer.setStyle(TextRenderer.boldStyle);
                    }
                    if (i3 == iArr[0]) {
                        if (TextRenderer.textWidth(this.currentRow[i3]) > DisplayInfo.width / 2) {
                            TextRenderer.drawText(new StringBuffer().append(this.currentRow[i3].substring(0, 15)).append("..").toString(), graphics, 5, this.cursorY);
                        } else {
                            TextRenderer.drawText(this.currentRow[i3], graphics, 5, this.cursorY);
                        }
                    } else if (i3 == iArr[1]) {
                        if (i == 68 || i == 69 || i == 70) {
                            TextRenderer.drawTextAligned(this.currentRow[iArr[1]], graphics, 0, this.cursorY, DisplayInfo.width - 5, 2);
                        } else {
                            // Character 45 is '-'. A negative change turns the value red before it
                            // is drawn.
                            if (this.currentRow[iArr[2]].indexOf(45) != -1) {
                                TextRenderer.setStyle(TextRenderer.negativeStyle);
                            }
                            // With itemIndex 0 the change is appended in brackets. For example,
                            // case 47 with row[4]="450.5" and row[3]="-1.2" shows "450.5(-1.2)" in
                            // the negative style.
                            if (this.itemIndex == 0) {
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
                    // selectedIndex counts from the first holding, so selectedIndex 0 highlights
                    // row 1.
                    if (this.selectedIndex + 1 == i) {
                        TextRenderer.setStyle(TextRenderer.selectedStyle);
                    } else {
                        TextRenderer.setStyle(TextRenderer.boldStyle);
                    }
                    TextRenderer.drawText("Portfolio", graphics, 5, this.cursorY);
                } else {
                    if (this.selectedIndex + 1 == i) {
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
                        if (this.currentRow[i2].indexOf(45) != -1) {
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
        if (this.currentRow[2].indexOf(45) != -1) {
            TextRenderer.setStyle(TextRenderer.negativeStyle);
        }
        TextRenderer.drawTextCentered(this.currentRow[2], graphics, 0, this.cursorY, DisplayInfo.width - 5);
        TextRenderer.drawTextAligned(this.currentRow[4], graphics, 0, this.cursorY, DisplayInfo.width - 5, 2);
        this.currentRow = null;
    }

    /**
     * The left column holds the indexColumns labels. indexRows2 row 0 is drawn under "BSE:" and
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
        if (this.indexRows2 != null && this.indexRows2.size() > 0) {
            TextRenderer.setStyle(TextRenderer.plainStyle);
            this.cursorY = 65;
            int i2 = 0;
            while (i2 < indexRows2.size()) {
                String[] strArr = (String[]) indexRows2.elementAt(i2);

                // A "0" in field 1 sets bseMissing for row 0 and bseEmpty for later rows. This
                // method sets them but never clears them.
                if (strArr[1].equals("0")) {
                    if (i2 == 0) {
                        this.bseMissing = true;
                    } else {
                        this.bseEmpty = true;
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
     * Lists headlines from companyIndex. cursorSlot is an absolute index into strArr, not a screen
     * position.
     */
    private void drawNewsList(Graphics graphics, String[] strArr) {
        TextRenderer.setStyle(TextRenderer.boldStyle);
        TextRenderer.drawTextCentered("Stock News", graphics, DisplayInfo.width, 107, 1);
        TextRenderer.setStyle(TextRenderer.plainStyle);
        this.cursorY = 120;
        for (int i = this.companyIndex; i < strArr.length; i++) {
            // newsIndex counts the rows visited, including the one that overflows, until the first
            // overflow sets companyFound. After that it no longer changes.
            if (!this.companyFound) {
                this.newsIndex++;
            }
            drawScrollArrows(graphics, this.companyIndex, strArr.length, (DisplayInfo.width / 2) + 5, DisplayInfo.height - 7);
            if (this.cursorY >= DisplayInfo.height - 25) {
                this.companyFound = true;
                this.cursorY = 0;
                return;
            }
            if (i == this.cursorSlot) {
                TextRenderer.setStyle(TextRenderer.highlightStyle);
                // headlines wider than the screen scroll sideways
                if (TextRenderer.textWidth(strArr[i]) > DisplayInfo.width - 15) {
                    // The scroller is built once and drawn at its start position. Later paints
                    // advance it. Moving to another long headline keeps the old scroll position
                    // until headlineScrolling is cleared.
                    if (!this.headlineScrolling) {
                        this.newsScroller = new TextScroller(strArr[i], 2, DisplayInfo.width, true, 5);
                        this.headlineScrolling = true;
                        graphics.setColor(89, 107, 135);
                        graphics.fillRect(0, this.headerY - 2, DisplayInfo.width, 13);
                        TextRenderer.drawText(strArr[i], graphics, this.newsScroller.position, this.cursorY);
                    } else {
                        graphics.setColor(89, 107, 135);
                        graphics.fillRect(0, this.headerY - 2, DisplayInfo.width, 13);
                        TextRenderer.drawText(strArr[i], graphics, this.newsScroller.position, this.cursorY);
                        this.newsScroller.advance();
                    }
                } else {
                    graphics.setColor(89, 107, 135);
                    graphics.fillRect(0, this.headerY - 2, DisplayInfo.width, 13);
                    TextRenderer.drawText(strArr[i], graphics, 11, this.cursorY);
                }
            } else {
                TextRenderer.setStyle(TextRenderer.plainStyle);
                TextRenderer.drawText(strArr[i], graphics, 11, this.cursorY);
            }
            this.cursorY += 15;
        }
    }

    /**
     * Reads feed slot 3, the same one drawOutlook uses. A null accountSections[i] leaves the body
     * blank, with only the soft keys drawn.
     */
    private void drawNewsPage(Graphics graphics, int i, String str) {
        drawBackground2(graphics);
        if (this.dataRequested2[3]) {
            if (this.dataLoaded[3]) {
                if (this.accountSections[i] != null) {
                    if (this.accountSections[i].titles != null) {
                        drawMenu(str, this.accountSections[i].titles, graphics);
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
                    if (this.accountSections[0].titles != null) {
                        graphics.drawImage(this.logoImage3, 10, 45, 20);
                        if (!this.needsRedraw) {
                            // The text starts 40 pixels below the logo's bottom edge plus 10. For
                            // example, a 30-pixel logo gives y 80, and three title lines put the
                            // second panel at 80+45 = 125.
                            this.activeScreen = new TextPager(DisplayInfo.width - 10, DisplayInfo.height, 5, 10 + logoImage3.getHeight() + 40, DisplayInfo.height - 20, graphics, 10);
                            this.activeScreen.setLineSpacing(10);
                            this.activeScreen.setText(this.accountSections[0].titles[0]);
                            this.cursorY = 10 + logoImage3.getHeight() + 40 + (this.activeScreen.lineCount() * 15);
                            // On a small screen with accountLabel set, the second panel is not
                            // rebuilt, and the one from an earlier layout is painted.
                            if (!DisplayInfo.smallScreen || this.accountLabel == null) {
                                this.nseStatsPanel = new TextPager(DisplayInfo.width - 5, DisplayInfo.height, 5, this.cursorY, DisplayInfo.height - 45, graphics, 10);
                                this.nseStatsPanel.setText(this.accountSections[0].bodies[0]);
                                this.nseStatsPanel.setLineSpacing(10);
                            }
                            this.needsRedraw = true;
                        }
                        TextRenderer.setStyle(TextRenderer.boldStyle);
                        TextRenderer.drawText(str, graphics, logoImage3.getWidth() + 30, 55);
                        TextRenderer.drawText(new StringBuffer().append("(").append(this.accountSections[0].captions[0]).append(")").toString(), graphics, logoImage3.getWidth() + 15, 65);
                        this.activeScreen.paint();
                        TextRenderer.setStyle(TextRenderer.plainStyle);
                        this.nseStatsPanel.paint();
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
                    if (this.marketSections[i].titles != null) {
                        drawMenu(str, this.marketSections[i].titles, graphics);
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
     * out, and 4 resets the login count and intro flag.
     */
    private void switchScreen(int i) {
        if (i == 0) {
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
                this.faqOpen = false;
                this.detailMode = false;
                resetLayout();
                return;
            case 4:
                this.loginAttempts = 0;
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
     * Slides a five-digit window around the ring 0–9 by one step. Forward from currentPage 1,
     * {2..6}, maxRows 7 gives 2, {3..7}, 8. Forward from currentPage 4 gives {6,7,8,9,0} and
     * maxRows 1.
     */
    private void rotateDigits(int i) {
        this.digitCount = this.columnIndexes.length;
        if (i == 0) {
            this.currentPage++;
            if (this.currentPage == 10) {
                this.currentPage = 0;
            }
            int i2 = this.currentPage;
            for (int i3 = 0; i3 < this.digitCount; i3++) {
                i2++;
                if (i2 == 10) {
                    i2 = 0;
                }
                this.columnIndexes[i3] = i2;
            }
            int i4 = i2 + 1;
            if (i4 == 10) {
                this.maxRows = 0;
                return;
            } else {
                this.maxRows = i4;
                return;
            }
        }
        // Going backward starts from maxRows and fills the slots right to left. From maxRows 7
        // this gives maxRows 6, {1..5} and currentPage 0.
        this.maxRows--;
        if (this.maxRows == -1) {
            this.maxRows = 9;
        }
        int i5 = this.maxRows;
        for (int i6 = this.digitCount - 1; i6 >= 0; i6--) {
            i5--;
            if (i5 == -1) {
                i5 = 9;
            }
            this.columnIndexes[i6] = i5;
        }
        int i7 = i5 - 1;
        if (i7 == -1) {
            this.currentPage = 9;
        } else {
            this.currentPage = i7;
        }
    }

    /**
     * Each call moves every slot 12 pixels. Direction 1 moves right and brings in currentPage at
     * leftBoundX. Any other direction moves left and brings in maxRows at leftOffset.
     */
    private void drawDigits(Graphics graphics) {
        this.digitCount = this.columnIndexes.length;
        if (this.direction == 1) {
            for (int i = 0; i < this.digitCount; i++) {
                this.columnX[i] = this.columnX[i] + 12;
                graphics.drawImage(this.digitImages[this.columnIndexes[i]], this.columnX[i], DisplayInfo.height - 36, 20);
            }
            this.leftBoundX += 12;
            graphics.drawImage(this.digitImages[this.currentPage], this.leftBoundX, DisplayInfo.height - 36, 20);
            return;
        }
        for (int i2 = 0; i2 < this.digitCount; i2++) {
            this.columnX[i2] = this.columnX[i2] - 12;
            graphics.drawImage(this.digitImages[this.columnIndexes[i2]], this.columnX[i2], DisplayInfo.height - 36, 20);
        }
        this.leftOffset -= 12;
        graphics.drawImage(this.digitImages[this.maxRows], this.leftOffset, DisplayInfo.height - 36, 20);
    }
}

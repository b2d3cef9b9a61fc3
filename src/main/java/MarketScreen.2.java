import com.hellomoto.fullscreen.FullCn;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that draws the market screens; the per-feed flags below are indexed by feed
 * slot, and slot 2 is the market-stats feed.
 */
public final class MarketScreen extends FullCn implements
    Runnable {

  boolean isBusy = false;
  int mode = 0;

  int cursorY = 75;

  private int frameIndex = 0;

  private static String columnCache[];

  private int itemCount = 0;
  /**
   * Both arrays hold 9 slots, so feed indices used with them must stay in 0..8.
   */
  private boolean[] dataLoaded = new boolean[9];
  private boolean[] dataRequested2 = new boolean[9];
  private String[] feedUrls = {"http://feeds.example/data/news.csv", "http://feeds.example/data/index.csv",
      "http://feeds.example/data/market.csv", "http://feeds.example/data/outlook.csv"};
  /**
   * Indexed [flow][type]: flow is 0 or 1, type 0 to 5, matching the switch in drawStockList.
   */
  Vector[][] stockBit = new Vector[2][6];
  int bottomY = 0;
  int maxIdx;
  Vector table;
  int cachedCount = 0;
  int drawY = 0;
  String[] strArray;
  int loginTries = 0;

  private Image barImage;
  public Image upArrow;
  public Image downArrow;
  private Image leftArrow;
  private Image globalIndexImage;
  private Image helpIcon;
  private Image logoImage;
  private Image indicatorImages[] = new Image[3];

  /**
   * Draws one page of rows starting at cachedCount, 15 px apart from y=80, stopping once a row
   * would start below bottomY.
   */
  private void drawStockList(Graphics g, int flow, int type, String name) {
    // The first paint before a request starts the market feed load and shows a loading message.
    // Refresh is offered only after a request.
    if (dataRequested2[2] == true) {
      if (dataLoaded[2] == true) {
        if (stockBit[flow][type] != null) {
          table = stockBit[flow][type];
          cursorY = 80;
          TextRenderer.selectFont(TextRenderer.headerFont);
          TextRenderer.drawCentered(name, g, 0, 40, DisplayInfo.screenWidth);
          TextRenderer.drawCentered(exchangeTabNames[flow][type], g, 0, 55,
              DisplayInfo.screenWidth);
          // Example: screenHeight 208 gives bottomY 183, so rows sit at 80, 95 … 170, which is
          // seven rows.
          bottomY = DisplayInfo.screenHeight - 10 - 15;
          drawY = cursorY;
          itemCount = table.size();

          // The down arrow stays while at least two rows remain from the offset. With 10 rows it
          // shows up to cachedCount 8.
          if (this.cachedCount <= (itemCount - 2)) {
            g.drawImage(downArrow, DisplayInfo.screenWidth / 2 + 5, DisplayInfo.screenHeight - 7,
                Graphics.RIGHT | Graphics.TOP);
          }
          if (this.cachedCount > 0) {
            g.drawImage(upArrow, DisplayInfo.screenWidth / 2 + 5,
                DisplayInfo.screenHeight - 7 - 5, Graphics.RIGHT | Graphics.TOP);
          }

          switch (type) {

          case 0:
          case 1:
            TextRenderer.selectFont(TextRenderer.headerFont);
            TextRenderer.drawText("Company", g, 5, 65);
            TextRenderer.drawText("Price", g, DisplayInfo.screenWidth / 2, 65);
            TextRenderer.drawAligned("%Chg", g, 0, 65, DisplayInfo.screenWidth - 5,
                2);

            for (int i = this.cachedCount; i < itemCount; i++) {
              strArray = (String[]) (String[]) table.elementAt(i);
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
                    DisplayInfo.screenWidth / 2, drawY);
                TextRenderer.drawAligned(strArray[i2 * 4 + 3], g, 0,
                    drawY, DisplayInfo.screenWidth - 5, 2);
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
              TextRenderer.drawText("Day's High", g, DisplayInfo.screenWidth / 2 - 5,
                  65);
              TextRenderer.drawAligned("Close", g, 0, 65, DisplayInfo.screenWidth - 5,
                  2);
              break;
            case 3:
              TextRenderer.drawText("Day's Low", g, DisplayInfo.screenWidth / 2 - 5, 65);
              TextRenderer.drawAligned("Close", g, 0, 65, DisplayInfo.screenWidth - 5,
                  2);
              break;
            }

            for (int i = this.cachedCount; i < itemCount; i++) {
              strArray = (String[]) (String[]) table.elementAt(i);
              maxIdx = strArray.length / 3;

              for (int i2 = 0; i2 < maxIdx; i2++) {
                if (drawY > bottomY) {
                  break;
                }
                TextRenderer.selectFont(TextRenderer.bodyFont);
                TextRenderer.drawText(strArray[i2], g, 5, drawY);
                TextRenderer
                    .drawText(strArray[i2 + 1], g, DisplayInfo.screenWidth / 2 - 5,
                        drawY);
                TextRenderer.drawAligned(strArray[i2 + 2], g, 0, drawY,
                    DisplayInfo.screenWidth - 5, 2);
                drawY = drawY + 15;
              }
            }
            break;

          case 4:
            TextRenderer.selectFont(TextRenderer.headerFont);
            TextRenderer.drawText("Company", g, 5, 65);
            TextRenderer.drawText("CMP", g, DisplayInfo.screenWidth / 2 - 5, 65);
            TextRenderer.drawAligned("Value", g, 0, 65, DisplayInfo.screenWidth - 5,
                2);
            // For this view, fields 0, 1 and 3 of the group are drawn.
            for (int i = this.cachedCount; i < itemCount; i++) {
              strArray = (String[]) (String[]) table.elementAt(i);
              maxIdx = strArray.length / 5;

              for (int i2 = 0; i2 < maxIdx; i2++) {
                if (drawY > bottomY) {
                  break;
                }
                TextRenderer.selectFont(TextRenderer.bodyFont);
                TextRenderer.drawText(strArray[i2], g, 5, drawY);
                TextRenderer
                    .drawText(strArray[i2 + 1], g, DisplayInfo.screenWidth / 2 - 5,
                        drawY);
                TextRenderer.drawAligned(strArray[i2 + 3], g, 0, drawY,
                    DisplayInfo.screenWidth - 5, 2);
                drawY = drawY + 15;
              }
            }
            break;

          case 5:
            TextRenderer.selectFont(TextRenderer.headerFont);
            TextRenderer.drawText("Company", g, 5, 65);
            TextRenderer.drawText("CMP", g, DisplayInfo.screenWidth / 2 - 5, 65);
            TextRenderer.drawAligned("Volume", g, 0, 65, DisplayInfo.screenWidth - 5,
                2);
            // Fields 0, 1 and 4 are drawn here, so the volume column is the fifth field.
            for (int i = this.cachedCount; i < table.size(); i++) {
              strArray = (String[]) (String[]) table.elementAt(i);
              maxIdx = strArray.length / 5;

              for (int i2 = 0; i2 < maxIdx; i2++) {
                if (drawY > bottomY) {
                  break;
                }
                TextRenderer.selectFont(TextRenderer.bodyFont);
                TextRenderer.drawText(strArray[i2], g, 5, drawY);
                TextRenderer
                    .drawText(strArray[i2 + 1], g, DisplayInfo.screenWidth / 2 - 5,
                        drawY);
                TextRenderer.drawAligned(strArray[i2 + 4], g, 0, drawY,
                    DisplayInfo.screenWidth - 5, 2);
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
    TextRenderer.drawCentered(label, g, 0, DisplayInfo.screenHeight
        - (barImage.getHeight() + 10 - 3), DisplayInfo.screenWidth);
    g.drawImage(leftArrow, DisplayInfo.screenWidth / 2 - TextRenderer.textWidth(label)
        / 2 - 10, DisplayInfo.screenHeight - (barImage.getHeight() + 10 - 3),
        Graphics.TOP | Graphics.LEFT);
    g.drawImage(globalIndexImage, DisplayInfo.screenWidth / 2
        + TextRenderer.textWidth(label) / 2 + 3, DisplayInfo.screenHeight
        - (barImage.getHeight() + 10 - 3), Graphics.TOP
        | Graphics.LEFT);
  }

  private void drawBackground(Graphics g) {
    g.setColor(0x25, 0x5e, 0x82);
    g.fillRect(0, 0, DisplayInfo.screenWidth, DisplayInfo.screenHeight);
    g.setColor(0x8f, 0xcb, 0x24);
    g.fillRect(0, 0, DisplayInfo.screenWidth, DisplayInfo.screenHeight / 2 + 15);
    g.drawImage(logoImage, DisplayInfo.screenWidth / 2, DisplayInfo.screenHeight / 2,
        Graphics.VCENTER | Graphics.HCENTER);
    g.drawImage(helpIcon, DisplayInfo.screenWidth - 10, 6, Graphics.RIGHT
        | Graphics.TOP);
    // At most one indicator image is drawn per paint, chosen by frameIndex.
    for (int index = 0; index < indicatorImages.length; index++) {
      if (frameIndex == index) {
        g.drawImage(indicatorImages[index], DisplayInfo.screenWidth / 2 - 54,
            DisplayInfo.screenHeight / 2 - 29, Graphics.TOP | Graphics.LEFT);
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
    cursorY = DisplayInfo.screenHeight - 10 * (columnCache.length + 1) - 10 - 5;
    g.setColor(0x85, 0xf0, 0x31);
    g.fillRect(0, cursorY, 73, DisplayInfo.screenWidth);
    cursorY = cursorY + 3;
    for (int i = 0; i < columnCache.length; i++) {
      // loginTries holds the index of the highlighted entry here.
      if (loginTries == i) {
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
    g.drawRect(0, DisplayInfo.screenHeight - 10 * (columnCache.length + 1) - 10 - 5, 72,
        cursorY + 4);

  }

}

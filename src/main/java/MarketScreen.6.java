import com.hellomoto.fullscreen.FullCn;
import javax.microedition.lcdui.Image;

public final class MarketScreen extends FullCn implements Runnable {
  boolean busy = false;
  private Image newsCatHeader;
  int screenState = 0;
  // current screen mode
  public static int mode2 = -1;
  private static int boundaryState = 0;
  // selection
  private int cursorIndex = 0;
  private int cursorY;
  private int rowStep;
  // news categories
  private static final String[] newsCategories = {
      "Market News",
      "Stock News",
      "Business News",
      "Other News",
      "Buzzing Stock"
  };
  // outlook
  private static final String[] outlookTabs = {
      " Meera's Quote ",
      " Stock Views ",
      " Market Views "
  };
  // data flags
  private boolean[] dataLoaded = new boolean[9];
  private boolean[] dataRequested2 = new boolean[9];
  boolean expanded = false;
  // scroll state
  private int itemIndex = 0;
  private int scrollOffset = 0;
  private int selectedTab = 0;

  // Moves the selection cursor; direction 0 is down, anything else is up.
  private void moveCursor(int direction, int itemCount) {
    // Most modes move cursorY one rowStep per press until it reaches a mode-specific top or bottom
    // limit. Past that limit cursorY stays put and scrollOffset shifts the list instead, so the
    // cursor stays on screen.
    switch (mode2) {
      case 10:
        if (direction == 0) {
          if (cursorIndex < itemCount - 1) {
            // This needs newsCatHeader to be loaded before mode 10 takes input; the header height
            // shrinks the usable area.
            if (cursorY < ScreenMetrics.height - (newsCatHeader.getHeight() + 10 + 30)) {
              cursorIndex++;
              cursorY += rowStep;
              itemIndex++;
              return;
            }
            if (cursorIndex < itemCount - 1) {
              cursorIndex++;
              scrollOffset++;
              itemIndex++;
              return;
            }
          }
          return;
        }
        if (cursorIndex > 0) {
          if (cursorY > 85) {
            cursorIndex--;
            cursorY -= rowStep;
            itemIndex--;
            return;
          }
          if (cursorIndex > 0) {
            cursorIndex--;
            scrollOffset--;
            itemIndex--;
            return;
          }
        }
        return;
      case 11:
        if (direction == 0) {
          if (cursorIndex < newsCategories.length - 1) {
            cursorIndex++;
            selectedTab = cursorIndex;
            // Category rows are fixed 15 px apart from y = 43, so index 3 gives 43 + 3*15 = 88.
            // The upward path uses rowStep instead, so the two only agree when rowStep is 15.
            switch (cursorIndex) {
              case 0:
                cursorY = 43;
                return;
              case 1:
                cursorY = 58;
                return;
              case 2:
                cursorY = 73;
                return;
              case 3:
                cursorY = 88;
                return;
              case 4:
                cursorY = 103;
                break;
              default:
                break;
            }
            return;
          }
          // wrap to the first category
          cursorIndex = 0;
          cursorY = 43;
          return;
        }
        if (cursorIndex > 0) {
          cursorIndex--;
          break;
        }
        // wrap to the last category
        cursorIndex = newsCategories.length - 1;
        cursorY = 103;
        return;
      case 12:
        if (direction == 0) {
          if (cursorIndex < itemCount - 1) {
            // In this mode itemIndex moves only when the list scrolls, not when the cursor moves
            // inside the view.
            if (cursorY < ScreenMetrics.height - 85) {
              cursorIndex++;
              cursorY += rowStep;
              return;
            }
            if (cursorIndex < itemCount - 1) {
              cursorIndex++;
              scrollOffset++;
              itemIndex++;
              return;
            }
            return;
          }
          // Reaching either end of the list resets boundaryState to 0.
          boundaryState = 0;
          return;
        }
        if (cursorIndex == 0) {
          boundaryState = 0;
        }
        if (cursorIndex > 0) {
          if (cursorY > 73) {
            cursorIndex--;
            break;
          }
          if (cursorIndex > 0) {
            cursorIndex--;
            scrollOffset--;
            itemIndex--;
            return;
          }
        }
        return;
      case 14:
        if (direction == 0) {
          if (cursorIndex < outlookTabs.length - 1) {
            cursorIndex++;
            selectedTab = cursorIndex;
            switch (cursorIndex) {
              case 0:
                cursorY = 43;
                return;
              case 1:
                cursorY = 58;
                return;
              case 2:
                cursorY = 73;
                break;
              default:
                break;
            }
            return;
          }
          cursorIndex = 0;
          cursorY = 43;
          return;
        }
        if (cursorIndex > 0) {
          cursorIndex--;
          break;
        }
        cursorIndex = outlookTabs.length - 1;
        cursorY = 73;
        return;
      case 18:
        if (direction == 0) {
          cursorIndex++;
          // Pressing down on the last row calls advancePage() and then pulls the index back to
          // itemCount - 1, so cursorY does not move on that press.
          if (cursorIndex == itemCount) {
            boundaryState = 0;
            advancePage();
          }
          if (cursorIndex > itemCount - 1) {
            cursorIndex--;
            return;
          }
          cursorY += rowStep;
          return;
        }
        cursorIndex--;
        // The index is left at -1 and cursorY is not changed.
        if (cursorIndex == -1) {
          boundaryState = 0;
          return;
        }
        cursorY -= rowStep;
        return;
      case 22:
      case 57:
      case 58:
      case 61:
        // When expanded the top limit is 55 instead of 120, so the cursor climbs further before
        // scrolling; the downward rules are the same either way.
        if (expanded) {
          if (direction == 0) {
            if (cursorIndex < itemCount - 1) {
              if (cursorY < ScreenMetrics.height - 40) {
                cursorIndex++;
                cursorY += rowStep;
                itemIndex++;
                return;
              }
              if (cursorIndex < itemCount - 1) {
                cursorIndex++;
                scrollOffset++;
                itemIndex++;
                return;
              }
            }
            return;
          }
          if (cursorIndex > 0) {
            if (cursorY > 55) {
              cursorIndex--;
              cursorY -= rowStep;
              itemIndex--;
              return;
            }
            if (cursorIndex > 0) {
              cursorIndex--;
              scrollOffset--;
              itemIndex--;
              return;
            }
          }
          return;
        }
        if (direction == 0) {
          if (cursorIndex < itemCount - 1) {
            if (cursorY < ScreenMetrics.height - 40) {
              cursorIndex++;
              cursorY += rowStep;
              itemIndex++;
              return;
            }
            if (cursorIndex < itemCount - 1) {
              cursorIndex++;
              scrollOffset++;
              itemIndex++;
              return;
            }
          }
          return;
        }
        if (cursorIndex > 0) {
          if (cursorY > 120) {
            cursorIndex--;
            cursorY -= rowStep;
            itemIndex--;
            return;
          }
          if (cursorIndex > 0) {
            cursorIndex--;
            scrollOffset--;
            itemIndex--;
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
            if (cursorY < ScreenMetrics.height - 40) {
              cursorIndex++;
              cursorY += rowStep;
              itemIndex++;
              return;
            }
            if (cursorIndex < itemCount - 1) {
              cursorIndex++;
              scrollOffset++;
              itemIndex++;
              return;
            }
          }
          return;
        }
        if (cursorIndex > 0) {
          if (cursorY > 52) {
            cursorIndex--;
            cursorY -= rowStep;
            itemIndex--;
            return;
          }
          if (cursorIndex > 0) {
            cursorIndex--;
            scrollOffset--;
            itemIndex--;
            return;
          }
        }
        return;
      case 44:
        if (direction == 0) {
          // This mode stops one row before the end, and every down press both moves cursorY and
          // scrolls.
          if (cursorIndex < itemCount - 2 && cursorIndex < itemCount - 2) {
            cursorY += rowStep;
            cursorIndex++;
            scrollOffset++;
            itemIndex++;
            return;
          }
          return;
        }
        if (cursorIndex > 0) {
          if (cursorY > 68) {
            cursorIndex--;
            break;
          }
          if (cursorIndex > 0) {
            cursorIndex--;
            scrollOffset--;
            itemIndex--;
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
            if (cursorY < ScreenMetrics.height - 40) {
              cursorIndex++;
              cursorY += rowStep;
              return;
            }
            if (cursorIndex < itemCount - 1) {
              cursorIndex++;
              scrollOffset++;
              itemIndex++;
              return;
            }
          }
          return;
        }
        if (cursorIndex > 0) {
          if (cursorY > 68) {
            cursorIndex--;
            break;
          }
          if (cursorIndex > 0) {
            cursorIndex--;
            scrollOffset--;
            itemIndex--;
            return;
          }
        }
        return;
      case 56:
      case 67:
        if (direction == 0) {
          if (cursorIndex < itemCount - 1) {
            if (cursorY < ScreenMetrics.height - 40) {
              cursorIndex++;
              cursorY += rowStep;
              itemIndex++;
              return;
            }
            if (cursorIndex < itemCount - 1) {
              cursorIndex++;
              scrollOffset++;
              itemIndex++;
              return;
            }
          }
          return;
        }
        if (cursorIndex > 0) {
          // The top limit depends on the mode: 75 for mode 56 and 65 for mode 67.
          if (mode2 == 56 && cursorY > 75 || mode2 == 67 && cursorY > 65) {
            cursorIndex--;
            cursorY -= rowStep;
            itemIndex--;
            return;
          }
          if (cursorIndex > 0) {
            cursorIndex--;
            scrollOffset--;
            itemIndex--;
            return;
          }
        }
        return;
      default:
        if (direction == 0) {
          cursorIndex++;
          // Going past the last item calls advancePage() and restarts at index 0. cursorY is left
          // as it was.
          if (cursorIndex > itemCount - 1) {
            advancePage();
            cursorIndex = 0;
          } else {
            cursorY += rowStep;
          }
          System.out.println(new StringBuffer().append("Selector y  down").append(cursorY).toString());
          return;
        }
        cursorIndex--;
        if (cursorIndex < 0) {
          // wrap to the last item
          cursorIndex = itemCount - 1;
          if (mode2 == 17) {
            cursorY = 73;
            return;
          }
          // The cursor is put on the last row using a 10 px gap plus rowStep. With rowStep 15 and
          // 5 items this gives 4*25 = 100, plus 12 for modes 23 and 16, or plus 22 for the others.
          // Mode 17 always uses 73.
          cursorY = cursorIndex * (10 + rowStep);
          if (mode2 == 23) {
            cursorY += 12;
            return;
          }
          if (mode2 == 16) {
            cursorY += 12;
            return;
          }
          cursorY += 22;
          return;
        }
        break;
    }
    // Only the upward moves that end in break reach here, in modes 11, 12, 14, 44 and the 45–70
    // group and in default. They lower the index inside the switch and move cursorY by one row
    // here.
    cursorY -= rowStep;
  }

  /**
   * slot must be between 0 and 8, the length of both flag arrays. Any other value throws
   * ArrayIndexOutOfBoundsException before either flag is cleared.
   */
  private void clearDataFlags(int slot) {
    dataRequested2[slot] = false;
    dataLoaded[slot] = false;
  }
}

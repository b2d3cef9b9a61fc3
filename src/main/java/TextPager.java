/*
 * Breaks a string into lines that fit a pixel width and draws a window of them between two y
 * coordinates, scrolling one line at a time. The constructor fixes the wrap width and counts how
 * many lines fit. setText rewraps the text and, when the lines overflow the window, splits
 * scrollSpan into a per-line step. draw renders from pageIndex and adds arrow images while lines
 * are hidden above or below.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TextPager {
	private int pageIndex;			
	private Graphics graphics;		
	private int currentY;				
	private int endY;					
	private int startY;				
	private int visibleLines;			
	private int lineHeight;			
	private int lineCount;					
	private int width;				
	private int maxWidth;			
	private boolean hasPendingSpace;		
	private Vector lines;					
	private int margin;					
	private int scrollStep;					
	private int scrollSpan;					
	private int textX;					
	private int hiddenLines;							
	/**
	 * Moves by scrollStep per line scrolled; for example, scrollSpan 80 over 4 hidden lines gives
	 * 20 per line and ends at 80, but integer division can fall short, as 50 / 4 gives 12 and ends
	 * at 48.
	 */
	private int scrollOffset;					

	public TextPager(int width, int scrollSpan, int maxWidth, int startY,
			int endY, Graphics graphics, int lineHeight) {

		scrollOffset = 0;						
		lineCount = 0;							
		pageIndex = 0;							
		hasPendingSpace = false;				
		visibleLines = 0;                		
		margin = 15;
		
		this.maxWidth = maxWidth;
		this.startY = startY;
		currentY = startY;
		this.endY = endY;
		this.width = width;
		this.scrollSpan = scrollSpan;
		this.graphics = graphics;
		this.lineHeight = lineHeight;
		lines = new Vector();
		// Replaces the maxWidth argument with width minus the 15-pixel margin, so it must follow
		// the width assignment.
		computeMaxWidth();
		computeVisibleLines();
	}

	private void computeVisibleLines() {
		
		// Counts the rows that fit from startY before endY: startY 20, endY 100 and lineHeight 15
		// give rows at 20, 35, 50, 65, 80 and 95, so 6; currentY is left past endY and is reset
		// later.
		for (; currentY < endY; ) {
			visibleLines++;
			currentY += lineHeight;
		}
	}


	public final void setText(String text) {
		lines.removeAllElements();
		pageIndex = 0;
		wrapLines(text);										
		lineCount = lines.size();
		// The step is only computed on overflow, which also keeps hiddenLines above zero for the
		// division.
		if (lineCount > visibleLines)							
			computeScrollStep();
	}

		private void wrapLines(String text) {
		
		int lineWidth = 0;
		int charIndex = 0;
		
		int lineStart = 0;
		
		// Widths are summed per character; a line ends once its width reaches maxWidth, and the
		// character that overflowed is not consumed.
		while (charIndex != text.length()) {
			
				if (lineWidth < maxWidth) {
					
					lineWidth += TextRenderer.getWidth(String.valueOf(text
							.charAt(charIndex)));
					
					if (text.charAt(charIndex) == ' ') {
						hasPendingSpace = true;
					}
					if (lineWidth < maxWidth) {
						charIndex++;
						continue;
					}
				}
			
			// When the line held a space, the break moves to a word boundary: a space at the break
			// stays at the end of the line, otherwise charIndex backs up to the last space and
			// steps past it, so the cut word starts the next line. Without a space, the word is
			// split at the overflowing character.
			if (hasPendingSpace) {
				if (text.charAt(charIndex) == ' ') {
					charIndex++; 
				} else if (text.charAt(charIndex) == ' ') {
					charIndex++;
				} else {
					
					// back up to the start of the word that overflowed
					while (text.charAt(charIndex) != ' ')
						charIndex--;
					
					charIndex++;
				}
			}
			int tStart = lineStart;
			lineStart = charIndex;
			lines.addElement(text.substring(tStart, lineStart));
			lineWidth = 0;
			hasPendingSpace = false;
		}
		// Adds the remaining text as the last line, so an empty string still yields one empty
		// line.
		lines.addElement(text.substring(lineStart, charIndex));
		currentY = startY;
	}

	
	public final void setTextX(int x) {
		textX = x;
	}
	
	
	public final void draw() {
		currentY = startY;
		// Stops at the last line or at endY, whichever comes first.
		for (int i = pageIndex; i < lineCount && currentY < endY; i++) {
			TextRenderer.drawText((String) lines.elementAt(i), graphics,
					textX, currentY);
			currentY += lineHeight;
		}
		if (lineCount > visibleLines)
			drawArrows(graphics);
	}

	
	public final int getLineCount() {
		return lineCount;
	}


	private void computeMaxWidth() {
		maxWidth = width - margin;
	}

	
	private void computeScrollStep() {
		hiddenLines = lineCount - visibleLines;
		scrollStep = scrollSpan / hiddenLines;
	}

	
	public final void scrollUp() {
		if (visibleLines < lineCount) {
			if (pageIndex != 0) {
				pageIndex--;
				scrollOffset -= scrollStep;
			}
		}
	}

	public final void scrollDown() {
		if (visibleLines < lineCount) {
			if (pageIndex != (lineCount - 1)) {
				
				// Scrolling stops when the last line reaches the bottom of the window: with 10
				// lines and 6 visible, pageIndex goes no further than 4.
				if ((pageIndex + visibleLines) < lineCount) {
					pageIndex++;
					scrollOffset += scrollStep;
				}
			}
		}
	}


	private void drawArrows(Graphics graphics) {
		
		if (visibleLines < lineCount) {
			if (pageIndex != 0)
				graphics.drawImage(DisplayInfo.screen.upArrow, DisplayInfo.width / 2 + 5, DisplayInfo.height - 13, 24);
			if (pageIndex != (lineCount - 1))
				if ((pageIndex + visibleLines) < lineCount)
					graphics.drawImage(DisplayInfo.screen.downArrow, DisplayInfo.width / 2 + 5,
							DisplayInfo.height - 7, 24);

		}
	}
	
}

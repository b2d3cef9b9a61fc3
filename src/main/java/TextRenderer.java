import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRenderer {
	public static int STYLE_PLAIN = 0;
	public static int STYLE_FOCUS = 1;
	public static int STYLE_TITLE = 2;
	public static int STYLE_ERROR = 3;
	public static int STYLE_OK = 4;
	public static int STYLE_LIGHT = 5;
	public static int STYLE_WARN = 6;

	// Style names used by the screens, by the colour each needs on its background.
	public static int plainStyle = STYLE_FOCUS, normalStyle = STYLE_FOCUS, plainFont = STYLE_FOCUS, bodyFont = STYLE_FOCUS, smallFont = STYLE_FOCUS;
	public static int boldStyle = STYLE_TITLE, titleStyle = STYLE_TITLE, headingStyle = STYLE_TITLE, boldFont = STYLE_TITLE, headerFont = STYLE_TITLE, titleFont = STYLE_TITLE;
	public static int selectedStyle = STYLE_PLAIN;
	public static int highlightStyle = STYLE_LIGHT, highlightFont = STYLE_LIGHT;
	public static int negativeStyle = STYLE_ERROR, alertStyle = STYLE_ERROR, redFont = STYLE_ERROR;
	public static int greenFont = STYLE_OK;

	/**
	 * The style last chosen by a setter; every draw call applies it to its own Graphics, so a
	 * selection bar painted between setting and drawing keeps its colour.
	 */
	private static int style = -1;

	/**
	 * This is set by applyStyle and the style setters, and textWidth reads it.
	 */
	public static Font currentFont = null;

	public static void setStyle(int newStyle) {
		style = newStyle;
		currentFont = (newStyle == 0 || newStyle == 1 || newStyle == 6) ? MarketScreen.bodyFont : MarketScreen.headerFont;
	}

	public static void setFont(int newStyle) {
		setStyle(newStyle);
	}

	public static void selectFont(int newStyle) {
		setStyle(newStyle);
	}

	public static void show(String text) {
	}

	public static void drawString(String text, Graphics g, int x, int y) {
		drawText(text, g, x, y);
	}

	public static void drawText(String text, Graphics g, int x, int y, int offset) {
		drawTextAligned(text, g, x, y, offset);
	}

	public static void drawCentered(String text, Graphics g, int x, int y, int offset) {
		drawTextAligned(text, g, x, y, offset);
	}

	public static void drawTextCentered(String text, Graphics g, int x, int y, int offset) {
		drawTextAligned(text, g, x, y, offset);
	}

	public static void drawAligned(String text, Graphics g, int x, int y, int offset) {
		drawTextAligned(text, g, x, y, offset);
	}

	public static void drawTextAligned(String text, Graphics g, int x, int y, int offset, int alignment) {
		drawAligned(text, g, x, y, offset, alignment);
	}

	public static int stringWidth(String s) {
		return textWidth(s);
	}

	public static int getWidth(String s) {
		return textWidth(s);
	}
	
	/**
	 * @param text text string to be drawn  
	 * @param g Graphics object of current context
	 * @param x x coordinate of starting draw position
	 * @param y Y cordinate of starting draw position
	 */
	public static void drawText(String text,Graphics g,int x,int y){
		// default alignment is left
			drawAligned(  text,  g,  x,  y, -1, 0) ;
	}
	/**
	 * @param text  text string to be drawn
	 * @param g graphics object of current context
	 * @param x x coordinate of left boundary of the area
	 * @param y Y cordinate of starting draw position
	 * @param offset x coordinate of right boundary of the area
	 */
	public static void drawTextAligned(String text,Graphics g,int x,int y,int offset){
		// default alignment is center
			drawAligned(  text,  g,  x,  y,offset, 1) ;
	}
	
	/**
	 * @param text  text string to be drawn
	 * @param g graphics object of current context
	 * @param x left position, left boundary when centered, or margin from the right boundary when right aligned
	 * @param y Y cordinate of starting draw position
	 * @param offset x coordinate of right boundary (not used for left alignment)
	 * @param alignment 0 for left, 1 for center, anything else for right
	 */
	public static void drawAligned( String text,Graphics g,int x,int y,int offset, int alignment){
		
		applyStyle(g, style);
		// r is the left edge, because the string is anchored TOP|LEFT.
		int r = 0;
		int  txtWidth  = textWidth(text);
		switch (alignment) {
		case 0: // left
			r = x;
			break;
		case 1: // center
			// Centering uses x and offset as the two bounds. For example, x=0, offset=176 and
			// width 40 give r=68.
			r = (offset+x-txtWidth) / 2;
			break;
		default: // right
			// Right alignment uses x as a margin. For example, offset=176, x=5 and width 40 give
			// r=131.
			r = offset - x -txtWidth;
			break;
		}
		g.drawString(text,r ,y,Graphics.TOP|Graphics.LEFT);
		
	}
	
	/**
	 * This returns 0 until a style has set a font, so drawAligned then treats the text as zero
	 * width.
	 */
	public static int textWidth(String s){
		int n=0;
		if(currentFont!= null){
			n =  currentFont.stringWidth(s);
		}
		return n; 
	}
	/**
	 * @param g Graphics object of current context
	 * @param style style(font,color) required.One of the style constants like STYLE_PLAIN,STYLE_FOCUS,STYLE_TITLE,STYLE_ERROR,STYLE_OK,STYLE_LIGHT or STYLE_WARN
	 */
	public static void applyStyle(Graphics g,int style){
		// The STYLE_* fields are not final and cannot be case labels, so the literals must be kept
		// matching them. An unknown style leaves both g and currentFont unchanged.
		switch(style) {
			case 0: //STYLE_PLAIN
				// The int form is 0xRRGGBB: 16777215 is white, 16711680 is red, and 65280 is
				// green.
				g.setColor(16777215);
				g.setFont(MarketScreen.bodyFont);
				currentFont = MarketScreen.bodyFont;
				break;
			case 1://STYLE_FOCUS
				g.setColor(89,107,135);
				g.setFont(MarketScreen.bodyFont);
				currentFont = MarketScreen.bodyFont;
				break;
			case 2: // STYLE_TITLE
				g.setColor(89,107,135);
				g.setFont(MarketScreen.headerFont);
				currentFont = MarketScreen.headerFont;
				break;
			case 3://STYLE_ERROR:
				g.setColor(16711680);
				g.setFont(MarketScreen.headerFont);
				currentFont = MarketScreen.headerFont;
				break;
			case 4://STYLE_OK:
				g.setColor(65280);
				g.setFont(MarketScreen.headerFont);
				currentFont = MarketScreen.headerFont;
				break;
			case 5://STYLE_LIGHT:
				g.setColor(16777215);
				g.setFont(MarketScreen.headerFont);
				currentFont = MarketScreen.headerFont;
				break;
			case 6://STYLE_WARN
				g.setColor(16711680);
				g.setFont(MarketScreen.bodyFont);
				currentFont = MarketScreen.bodyFont;
		}
	}
}

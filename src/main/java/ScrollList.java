import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollList{
	private String[] items;
	private  Vector itemVector;
	private int drawY;
	private int startY;
	private int bottomLimit;
	private int  lastY;
	private int topIndex = 0; //index of first item to be displayed
	private int mode;
	private int selected = 0; // index of the selected item
	private boolean ready = false;
	private int selectY;
	private Font font;
	private int lineHeight = 0;
	int scrollX = 0;
	int scrollWidth =0;
	private boolean scrollStarted = false;
	public boolean moreBelow =  false;
	public boolean maskInput = false;
	private boolean showUp = false;
	private boolean showDown = false; 
	/**
	 * Each row takes lineHeight+4 px. selectY starts at startY-1, so the lineHeight+1 highlight
	 * box begins one pixel above the text.
	 */
	public ScrollList(String[] items,Font font,int startY,int endY,int mode){
		// choose mode from the following
		// 1.items centered
		// 2.items left aligned, optionally prefixed with "* " when maskInput is set
		ready=true;
		this.font = font;
		this.items =items;
		this.drawY=startY;
		this.startY=startY;
		this.bottomLimit = endY;
		this.mode = mode;
		this.selectY = startY-1;
		this.lineHeight = font.getHeight();
	}
	
	/**
	 * Every element must be a String or the cast throws. Items are copied now, so later changes to
	 * the Vector are not shown.
	 */
	public ScrollList(Vector v,Font font,int startY,int endY,int mode){
		// choose mode from the following
		// 1.items centered
		// 2.items left aligned, optionally prefixed with "* " when maskInput is set
		ready=true;
		this.font = font;
		this.itemVector =v;
		this.items = new String[itemVector.size()];
		for(int i=0; i< itemVector.size(); i++){
			items[i] = (String) itemVector.elementAt(i); 
		}
		ready=true;
		this.drawY=startY;
		this.startY=startY;
		this.bottomLimit = endY;
		this.mode = mode;
		this.selectY = startY-1;
		this.lineHeight = font.getHeight();
		
	}
	
	/**
	 * @param data String to be scrolled
	 * @param yPos Y position
	 */
	private void scrollItem(String data,int yPos,Graphics g){
		// The first call for a selection only measures and draws nothing. Each later call draws,
		// then moves 1 px left. When scrollWidth reaches 0, the text restarts from the right edge
		// and travels text width plus screen width; with width 200 on a 176 px screen, that is 376
		// frames.
		if(!scrollStarted){ //initialize and return
			scrollWidth = font.stringWidth(data);
			scrollStarted = true;
			scrollX = 7;
			return;
		}
			
		if(scrollWidth==0){
			scrollWidth = font.stringWidth(data)+DisplayInfo.width;  
			scrollX =  DisplayInfo.width;
		}
			
		scrollWidth--;
		g.drawString(data, scrollX--, yPos,Graphics.TOP|Graphics.LEFT);
		
	}
	
	/**
	 * @param g context (Graphics object of current context to be used for drawing the List)
	 */
	public final void paintItems(Graphics g){
			drawY = startY;
			// use global font
			g.setFont(MarketScreen.bodyFont);
			if(ready){
				for(int i=topIndex;i<items.length;i++){
					// Rows stop once drawY passes bottomLimit. Nothing in this class resets
					// moreBelow afterwards.
					if(drawY>bottomLimit){
						moreBelow = true;
						showDown = true;
						break; // don't draw outside boundary
					}
					
					if(selected == topIndex){
						showUp = false;
					}else{
						showUp = true;
					}
					
					if(i==selected){  // draw highlighted box
						g.setColor(89,107,135);
						g.fillRect(0,(selectY),DisplayInfo.width, lineHeight+1);
					}
					
					switch(mode){
					case 1:
								if(i==selected){
									g.setColor(16777215);
								}else{
									g.setColor(5592405);
								}	
								
								// draw items	
								if(font.stringWidth(items[i]) > DisplayInfo.width){
									if(selected == i){
										//draw sliding string
										scrollItem(items[i], drawY,g);
									}else{
										
										scrollStarted = false;
										int j=0,x=7;
										
										// charAt stays in range only because the item is wider
										// than the limit tested above.
										while( x<=(DisplayInfo.width-15)){  
											g.drawChar(items[i].charAt(j), x, drawY,Graphics.TOP|Graphics.LEFT);
											x+=font.charWidth(items[i].charAt(j));
											j++;
										}
										g.drawString("..", x, drawY,Graphics.TOP|Graphics.LEFT);
									}
								
								}else{
									g.drawString(items[i],DisplayInfo.width/2, drawY,Graphics.TOP|Graphics.HCENTER);
								}	
						break;
					case 2:
						 // draw mode 2
							if(i==selected){
								g.setColor(16777215);
							}else{
								// use global color
								g.setColor(89,107,135);
							}
							
							if(font.stringWidth(items[i])>DisplayInfo.width-15){
									// draw sliding string if item is selected
									if(i==selected){
										// Mode 2 text sits lineGap below the highlight box.
										scrollItem(items[i], drawY+MarketScreen.lineGap,g);
									}
									else{
										int j=0,x=7;
										if(maskInput){
											g.drawString("* ", 7, drawY+MarketScreen.lineGap,Graphics.TOP|Graphics.LEFT);
											x+=font.stringWidth("* ");
										}
										while( x<=(DisplayInfo.width-15)){  
											g.drawChar(items[i].charAt(j), x, drawY+MarketScreen.lineGap,Graphics.TOP|Graphics.LEFT);
											x+=font.charWidth(items[i].charAt(j));
											j++;
										}
										g.drawString("..", x, drawY+MarketScreen.lineGap,Graphics.TOP|Graphics.LEFT);
									}
							}else{
								// string width is less than max width
								
								
								if((i==selected)||(!maskInput)){
									g.drawString(items[i], 7
											,drawY+MarketScreen.lineGap,Graphics.TOP|Graphics.LEFT);
								}else{
									g.drawString("* "+items[i],7,drawY+MarketScreen.lineGap
											,Graphics.TOP|Graphics.LEFT);
								
								}	
								
							}
						
						break;
					
					}
				
					// This pitch must match the lineHeight+4 step in moveUp and moveDown.
					drawY+=lineHeight + 4;					
					
				}
				
				// lastY is 4 px above the top of the last drawn row. For example, with startY 20,
				// lineHeight 12 and rows at 20, 36 and 52, drawY is 68 and lastY is 48. selectY 35
				// can still step to 51, but at 51 the list scrolls instead.
				lastY =  drawY-(lineHeight + 8);
			}	
			
		if(moreBelow){	
			if(showDown){
				g.drawImage(DisplayInfo.screen.downArrow,DisplayInfo.width/2 , DisplayInfo.height-MarketScreen.lineGap,Graphics.BOTTOM |Graphics.HCENTER);
			}
			
			if(showUp){
				g.drawImage(DisplayInfo.screen.upArrow,DisplayInfo.width/2 , DisplayInfo.height-DisplayInfo.screen.downArrow.getHeight()-2-MarketScreen.lineGap,Graphics.BOTTOM  | Graphics.HCENTER);
			}
		}
	}
	
	/**
	 * The highlight moves until it reaches startY. After that, topIndex shifts so the selection
	 * stays on screen.
	 */
	public final void moveUp(){
		if(ready){	
			if(selected>0){
				scrollStarted = false;
				if(selectY>startY){
					selectY = selectY-(lineHeight+4);
					selected--;
				}else{
					topIndex--;
					selected--;
				}
			}
		}
	}
	
	public final void moveDown(){
		if(ready){
			if( selected<(items.length-1)) {
				scrollStarted =false;
				if(selectY<lastY){
					selectY = selectY+(lineHeight+4);
					selected++;
				}else{
					// change top item index
					topIndex++;
					selected++;
				}
			}else{
			
				
				// Pressing down on the last item hides the down arrow.
				showDown = false;
			}
		
		}		
	}
	
	public final int getSelectedIndex(){
		return selected;
	}
}

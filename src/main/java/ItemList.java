import java.util.Vector;

public final class ItemList{
	public String items[] ; // like: Ambuja Cements
	public String texts[] ;
	public String keys[] ;

	public boolean ready=false; // set to true when data is ready to use
	int count=0;
	int offset=0;
	/**
	 * count is the number of Vector elements to read from offset. News needs a positive multiple
	 * of 2 and scrips a positive multiple of 3; any other count leaves the arrays null and ready
	 * false. For example, scrip count 9 gives 3 entries.
	 */
	public ItemList(Vector data,int count,int offset,boolean scrip){
		// scrip determines weather  array is for scrip or news
		this.offset = offset;
		if(!scrip){	  // news
			if( (count%2!=0) || count<=0){
				 ready=false;
				 this.items=null;this.texts=null;
				return;
			}else{
				 this.items=new String[count/2];
				 this.texts=new String[count/2];
			}
			
		}else{//scrips
			if((count%3!=0)||count<=0){
				this.keys = null;
				this.items=null;this.texts=null;
				ready=false;
				return;
			}else{
				this.keys = new String[count/3];
				this.items=new String[count/3];
				this.texts=new String[count/3];
			}
			
			
		}
		
		ready=true;
		// scrip data comes in triples: key,name,url,key,name,url.....
		// news data in pairs: name,url,name,url.....
		if(ready){
			fill(data,scrip);
		}
	}
     
   private void fill(Vector data,boolean scrip){
	  
	   // From here count means entries, not elements.
	   this.count = items.length;
	   if(!scrip){  // news
		   for(int i=0; i<count; i++){
				items[i] =  data.elementAt(offset).toString();
				
				// The & operator evaluates both sides.
				// A 30-char name is cut by 21 and keeps its first 9.
				if((items[i].length()>22) & MarketScreen.mode2 != 3){
					items[i] = items[i].substring( 0,(items[i].length()-21));
				}
			
				offset++;
				texts[i] = data.elementAt(offset).toString();
				offset++;
			}
	 
	   }else{	// scrips
		   for(int i=0; i<count; i++){
			   	keys[i] =  data.elementAt(offset).toString();
				offset++;
				items[i] =  data.elementAt(offset).toString();
				offset++;
				texts[i] = data.elementAt(offset).toString();
				offset++;
				
	   		}
		}
}
	
}

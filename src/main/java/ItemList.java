import java.util.Vector;

public final class ColumnData{
	public String names[] ; // like: Ambuja Cements
	public String urls[] ;
	public String keys[] ;

	public boolean ready=false; // set to true when data is ready to use
	int count=0;
	int offset=0;
	/**
	 * count is the number of Vector elements to read from offset. News needs a positive multiple
	 * of 2 and scrips a positive multiple of 3; any other count leaves the arrays null and ready
	 * false. For example, scrip count 9 gives 3 entries.
	 */
	public ColumnData(Vector data,int count,int offset,boolean scrip){
		// scrip determines weather  array is for scrip or news
		this.offset = offset;
		if(!scrip){	  // news
			if( (count%2!=0) || count<=0){
				 ready=false;
				 this.names=null;this.urls=null;
				return;
			}else{
				 this.names=new String[count/2];
				 this.urls=new String[count/2];
			}
			
		}else{//scrips
			if((count%3!=0)||count<=0){
				this.keys = null;
				this.names=null;this.urls=null;
				ready=false;
				return;
			}else{
				this.keys = new String[count/3];
				this.names=new String[count/3];
				this.urls=new String[count/3];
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
	   this.count = names.length;
	   if(!scrip){  // news
		   for(int i=0; i<count; i++){
				names[i] =  data.elementAt(offset).toString();
				
				// The & operator evaluates both sides, so AppConfig.canvas must be non-null here.
				// A 30-char name is cut by 21 and keeps its first 9.
				if((names[i].length()>22) & AppConfig.canvas.screenId != 3){
					names[i] = names[i].substring( 0,(names[i].length()-21));
				}
			
				offset++;
				urls[i] = data.elementAt(offset).toString();
				offset++;
			}
	 
	   }else{	// scrips
		   for(int i=0; i<count; i++){
			   	keys[i] =  data.elementAt(offset).toString();
				offset++;
				names[i] =  data.elementAt(offset).toString();
				offset++;
				urls[i] = data.elementAt(offset).toString();
				offset++;
				
	   		}
		}
}
	
}

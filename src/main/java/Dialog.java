/*
 * Fetches a URL over HTTP on a background thread that the constructor starts, returning either
 * text or raw bytes decoded into an Image. Callers poll the public flags. done becomes true once a
 * fetch ends normally or through a caught Exception. failed marks a non-OK response or an error,
 * and securityDenied marks a refused connection. run picks the fetch method from binary. Both
 * fetch methods share the input and connection fields and release them through closeStreams before
 * they finish.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
	* This class fetches the content of the given url on its own thread,
	* either as a single string or as image bytes
	*/

public final class Dialog implements Runnable{
	
	/**
	 * In text mode this holds the response body; the error paths reset it to "".
	 */
	public String text = "";
	private String url;
	public boolean securityDenied = false;
	public boolean failed = false;
	public boolean done =false;
	DataInputStream input = null;
	HttpConnection connection = null;
	private boolean binary= false;
	
	public byte data[] = null;
	public Image image;
	
	
	/**
	 * The thread starts last, so the fields reset above are already set when run reads them on the
	 * new thread.
	 */
	public Dialog(String url,boolean binary){
		this.binary=binary;
		this.url = url;
		this.text = "";
		securityDenied = false;
		failed = false;
		done = false;
		// start a thread to get the data
		Thread getter = new Thread(this);
		getter.start();
	}
	
	/**
	 * Runs on the getter thread, so callers must wait for done before reading text, data or image.
	 */
	public final void run(){
		if(!binary)
			fetchText();
		else	
			fetchBinary();
	}
		
	private void fetchBinary(){
		input = null;
		connection = null;
		try{
			connection =(HttpConnection)Connector.open(url);
			if ( (connection.getResponseCode() == HttpConnection.HTTP_OK) && (connection != null) )
			{
				input = connection.openDataInputStream();
				// getLength is -1 when the length is unknown. Then the stream is read to the end.
				int len = (int) connection.getLength();
				// A length of 0 also goes to the read-to-end loop below.
				if (len > 0){
					data = new byte[len];
					input.readFully(data);
					
				}else{
					 ByteArrayOutputStream bout =new ByteArrayOutputStream();
			         int ch;
			         while ((ch = input.read()) != -1){
			             bout.write(ch);
			         }
			         // get data from bout and store it in data array
			        data= bout.toByteArray();
			        bout.close();
				}
				// test is created image valid
				image = Image.createImage(data, 0, data.length);
				done = true;
				closeStreams();
				return ;
			}
			else{
					failed = true;
					done = true;
					closeStreams();
					return ;
			}
		}
		catch (InterruptedIOException iioe) {
			failed = true;
			done = true;
			closeStreams();
			System.out.println("Interrupted Exception " + iioe.getMessage());
			return ;
	    }
		catch (IOException ioe) {
			// handle exception
			System.out.println("I/O Exception  " + ioe.getMessage());		
			failed = true;
			done = true;
			closeStreams();
		}
		catch (SecurityException se) {
			// This path sets securityDenied but leaves failed false, so callers must check both
			// flags to detect every unsuccessful fetch.
			securityDenied = true;
			closeStreams();
			done =true;
			text ="";
			System.out.println("Security Exception Denied GPRS" + se.getMessage());
		}
		catch (Exception e) {
			System.out.println("Exception in connect to url" + e.getMessage());
			failed = true;
			closeStreams();
			text="";
			done = true;
		}
	}
	
	private void fetchText(){
		input = null;
		connection = null;
		text = "";
		try{
			connection =(HttpConnection)Connector.open(url);
			if ( (connection.getResponseCode() == HttpConnection.HTTP_OK) && (connection != null) )
			{
				input = connection.openDataInputStream();
				int len = (int) connection.getLength();
				// With a known length, the bytes are decoded in one go with the platform default
				// encoding. With an unknown length, each byte is cast to a char and carriage
				// returns are dropped, so multi-byte characters are not combined.
				if (len > 0){
					byte[] ret = new byte[len];
					input.readFully(ret);
					text = new String(ret);
				}else{
					  int ch;
					  while ((ch = input.read()) != -1){
				             if (ch != '\r'){
				            	 text+=(char)ch;
				             }
				      }
				       
				}
				done = true;
				closeStreams();
				return ;
			}
			else{
					failed = true;
					done = true;
					closeStreams();
					return ;
			}
		}
		catch (InterruptedIOException iioe) {
			failed = true;
			done = true;
			closeStreams();
			System.out.println("Interrupted Exception " + iioe.getMessage());
			return ;
	    }
		catch (IOException ioe) {
			// handle exception
			System.out.println("I/O Exception  " + ioe.getMessage());		
			failed = true;
			done = true;
			closeStreams();
		}
		catch (SecurityException se) {
			securityDenied = true;
			closeStreams();
			done =true;
			text ="";
			System.out.println("Security Exception Denied GPRS" + se.getMessage());
		}
		catch (Exception e) {
			System.out.println("Exception in connect to url" + e.getMessage());
			failed = true;
			closeStreams();
			text="";
			done = true;
		}
	}
	/**
	 * Closes input and then connection, in up to three passes. Each close that succeeds nulls its
	 * field, so later passes skip it, and exceptions in the later passes are ignored.
	 */
	public final void closeStreams(){
		
		try{
			
			if (input != null){
				input.close();
				input = null;
			}
			if (connection != null){
				connection.close();
				connection = null;
			}
			
		}catch (Exception e) {
			
			try{
				if (input != null){
					input.close();
					input = null;
				}
				if (connection != null){
					connection.close();
					connection = null;
				}
			}catch (Exception ex) {
			}
			
		}
		finally{
			// close again in case the first attempt left anything open
			
			try{
				if (input != null){
					input.close();
					input = null;
				}
				if (connection != null){
					connection.close();
					connection = null;
				}
			}catch (Exception ex) {
			}
		}
	}
}

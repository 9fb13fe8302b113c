/*
 * Shows the listings of one category. onCreate reads "cid" from the launching intent and starts a
 * background task that fetches an XML document for that id. XML_parse turns it into parallel
 * string arrays through an XMLHandler, and the task then wraps them in a LazyAdapter1.
 * onPostExecute only attaches that ready adapter and hides the progress bar, so the arrays must be
 * filled before the adapter is built. Without extras, cid stays 0 and 0 is sent.
 */
package com.galnero.khmer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

@SuppressLint("SetJavaScriptEnabled")
public class Listing extends Activity {
	/**
	 * Filled by XML_parse; index i in each array describes the same listing.
	 */
	public String[] id_arr,name_arr,address_arr,country_arr,photo_arr;
	public int[] votes_arr;
	public int cid;
	ListView list;
	Bundle extras;
    LazyAdapter1 adapter;
    WebView adsDisplay; 
	ProgressBar progressBar1;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listing);
        list=(ListView)findViewById(R.id.listvid);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        
        if (getIntent().getExtras()!= null) {
			extras = getIntent().getExtras();
			cid = extras.getInt("cid");
			
		}
        
        // A new task is started on every creation of the activity.
        new TestUserTask().execute();
        
    }
	public class TestUserTask extends UserTask<String, Integer, Long> {  
		@Override 
		public Long doInBackground(String... params)   {    	
			          	
			try {
			  	System.out.println("cid="+cid);
				// cid is sent as a query parameter; if the URL cannot be formed, parsing is
				// skipped and the adapter below is built from arrays that are still null on a
				// first run.
				URL url1 = new URL("http://www.listings.example/bslogic_android/listing.php?cid=" + cid);	
				
				XML_parse(url1);					
			}				
			catch (MalformedURLException e) {						
			}
			// The activity must be hosted inside a TabGroupActivity, otherwise this cast throws
			// ClassCastException.
			TabGroupActivity parentActivity = (TabGroupActivity)getParent();
			// The adapter is created in the background step and only handed to the list in
			// onPostExecute.
			adapter=new LazyAdapter1(Listing.this, id_arr, name_arr, address_arr,country_arr, votes_arr, photo_arr, "Listing", parentActivity);								
			return null; 
		}  
		public void onProgressUpdate(Integer progress)   
	  	{    	       
	  	}   
		@Override  
	    public void onPostExecute(Long result)   {    	        
			// Attaches the adapter built in doInBackground, then hides the spinner shown while
			// loading.
			list.setAdapter(adapter);          
			progressBar1.setVisibility(View.GONE);
					}  
		}
	@Override
	public void onStop(){
	    super.onStop();
	    new TestUserTask().cancel(true);
	}
	/**
	 * Parses the document at url with a namespace-aware SAX parser and XMLHandler, then copies the
	 * handler's vectors v1, v2, v3, v4 and v6 into the id, name, address, country and photo
	 * arrays.
	 */
	public void XML_parse(URL url){		
		int i;
		try {  
			  
            /* Get a SAXParser from the SAXParserFactory. */  
            SAXParserFactory spf = SAXParserFactory.newInstance();  
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();  
          
            /* Get the XMLReader of the SAXParser we created. */  
            XMLReader xr = sp.getXMLReader();  
            /* Create a new ContentHandler and apply it to the XML-Reader*/  
            XMLHandler myExampleHandler = new XMLHandler(); 
            // Network and parse errors, including a failure to open the stream, are swallowed
            // here, so the copy steps still run on whatever the handler collected; if the stream
            // broke after three records, each array would hold those three.
            try{
            xr.setContentHandler(myExampleHandler);  
            xr.parse(new InputSource(url.openStream()));  
            }catch(Exception ex){}
            
            // Each array is sized from its own vector, so the arrays differ in length if the
            // handler's vectors do.
            id_arr=new String[myExampleHandler.v1.size()];
            for(i=0;i<myExampleHandler.v1.size();i++){
            	
            	id_arr[i]=myExampleHandler.v1.elementAt(i);
            	
            }
            name_arr=new String[myExampleHandler.v2.size()];
            for(i=0;i<myExampleHandler.v2.size();i++){
            	
            	name_arr[i]=myExampleHandler.v2.elementAt(i);
            	
            }
            address_arr=new String[myExampleHandler.v3.size()];
            for(i=0;i<myExampleHandler.v3.size();i++){
            	
            	address_arr[i]=myExampleHandler.v3.elementAt(i);
            	
            }
            country_arr=new String[myExampleHandler.v4.size()];
            for(i=0;i<myExampleHandler.v4.size();i++){
            	
            	country_arr[i]=myExampleHandler.v4.elementAt(i);
            	
            }
       
            photo_arr=new String[myExampleHandler.v6.size()];
            for(i=0;i<myExampleHandler.v6.size();i++){
            	
            	photo_arr[i]=myExampleHandler.v6.elementAt(i);
            	
            }
                        
        } catch(ParserConfigurationException pce){}catch(SAXException e){   
        }catch (Exception e) {  
            /* Print any error to standard output. */  
        	System.out.println("======Exception======"+e);  
        }	
	}
	
}

/*
 * Shows a list of location categories fetched as text from the server, plus an ad page in a
 * WebView and a home button. onCreate reads the response, splits its last line on "||" into
 * entries of the form id_name, and splits each entry into the catid and pcatarr arrays. Those
 * arrays and the parent TabGroupActivity go to a LocationCatAdapter. If the request throws, a
 * message row replaces the list area and the list is left empty. Both the Back key and the home
 * image start LaunchPage.
 */
package com.galnero.khmer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class LocationCatList extends Activity {
	 public static final String ITEM_TITLE = "title"; 
	    public static final String ITEM_CAPTION = "caption";
	    private static final String[] days=new String[]{"Accommodation","Dining","Travel"};
	    private static final String[] notes = new String[]{"Ate Breakfast","Ran a Marathan ...yah really","Slept all day"};
	    LocationCatAdapter loccatadapter;
	    private SeparatedListAdapter adapter;
	    private ListView addJournalEntryItem,journalListView;
	    TabGroupActivity parentActivity;
	    WebView adsDisplay;
	    /**
	     * Returns a new HashMap with title stored under ITEM_TITLE and caption under ITEM_CAPTION.
	     */
	    public Map<String,?> createItem(String title,String caption) {
	    	Map<String,String> item=new HashMap<String,String>();
	    	item.put(ITEM_TITLE, title);
	    	item.put(ITEM_CAPTION, caption);
			return item;
	    }
	    String[] mainarr,temparr1;
    	String[][] final_arr;
    	String[][] final_arr_id;
    	String[][] final_arr_img;
    	String[] temparr;
    	ListView catlist; 
        String[][] temparr_cat;
        String[] pcatarr;
        int[] catid;
        String[] catarr;
        String[][] catarr2d;
        String[] arr;
	@Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        
        setContentView(R.layout.locationcat);
        
        // Starting values only: once a response is read, catid is reallocated to the entry count
        // and filled from the response.
        catarr=new String[5];
    	catarr[0]="abc";
    	catarr[1]="xyz";
    	catarr[2]="jkl";
    	catarr[3]="abc";
    	catarr[3]="pqr";
    	
    	catid=new int[5];
    	catid[0]=0;
    	catid[1]=1;
    	catid[2]=2;
    	catid[3]=3;
    	catid[3]=4;
    	
          
        WebView adsDisplay = (WebView) findViewById(R.id.adsDisplay);
        // JavaScript is enabled so the ad page loaded into the WebView can run its scripts.
        adsDisplay.getSettings().setJavaScriptEnabled(true);
        adsDisplay.loadUrl("http://listings.example/ads.html"); 
        
        try{
          	String line;	 
          	URL url1 = new URL("http://www.listings.example/bslogic_android/location_cat.php?cid=0");	
          	BufferedReader in = new BufferedReader(new InputStreamReader(url1.openStream()));
          	try {								
          		// Only the last line of the response is kept
          		while((line = in.readLine())!=null){
          				
          			// split takes a regular expression, so each bar is escaped to match the
          			// literal "||"; "3_Hotels||7_Cafes" gives two entries.
          			mainarr = line.split("\\|\\|");
          				
          		}
          			
          		// If the response had no lines, mainarr is still null here, and the
          		// NullPointerException is caught by the outer handler, which shows the no-results
          		// message.
          		temparr1=new String[mainarr.length];
          			
          		pcatarr=new String[mainarr.length];
          		catid=new int[mainarr.length];
          			
          	} catch (IOException e) {
          		// After a read error the arrays below are not allocated, so pcatarr stays null and
          		// the empty-list reset further down applies.
          		System.out.println("error.......");
          	}
          	// Reached only if no exception jumped to the outer catch; otherwise parentActivity
          	// stays null.
          	parentActivity = (TabGroupActivity)getParent();
          }catch(Exception e){
          	System.out.println("Error=========="+e);
          	// Hides the list container and shows the message row in its place.
          	LinearLayout linear_list_id=(LinearLayout)findViewById(R.id.linear_list_id);
			linear_list_id.setVisibility(View.GONE);
			TableRow tableRow20=(TableRow)findViewById(R.id.tableRow20);
        	tableRow20.setVisibility(View.VISIBLE);
        	TextView msg = (TextView)findViewById(R.id.msg);
        	msg.setText("No search results meeting your search criteria found.Please try different search options!");
          	System.out.println("************");
          } 
        
        // mainarr and pcatarr are reset together so the loop below runs zero times and the adapter
        // gets empty data.
        if (pcatarr == null) {
        	// Loading failed: show an empty list instead of crashing
        	mainarr = new String[0];
        	pcatarr = new String[0];
        }
      
        for(int i=0;i<mainarr.length;i++){
        		
        	    // The part before the first "_" is parsed as the id and the next part is the name:
        	    // "7_Cafes" gives 7 and "Cafes", while "7_Bed_Breakfast" keeps only "Bed". A
        	    // missing "_" or a non-numeric id throws here, and onCreate does not catch it.
        	    String str[]=mainarr[i].split("_");
        		catid[i]=Integer.parseInt(str[0]);  
      	    	pcatarr[i]=str[1];
        		}
        
        loccatadapter=new LocationCatAdapter(LocationCatList.this,pcatarr,catid,parentActivity);
        
        journalListView=(ListView)findViewById(R.id.list_journal);
        
        
        journalListView.setAdapter(loccatadapter);
        journalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
                String item = (String) adapter.getItem(position);                
                Toast.makeText(LocationCatList.this.getApplicationContext(), item, Toast.LENGTH_SHORT).show();                
            }  
        });
        ImageView img_home=(ImageView)findViewById(R.id.loc_home);
        img_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
		         // Starts LaunchPage as a new activity instead of finishing this one.
		         Intent switchView=new Intent(getApplicationContext(),LaunchPage.class);     
		         startActivity(switchView);      
			}
		});
        
        }
	@Override 
	  public boolean onKeyDown(int keyCode, KeyEvent event) 
	  { 
	    // Back starts LaunchPage and returns true, which consumes the key so the default back
	    // handling does not run; other keys go to the superclass.
	    boolean flag =true; 

	    if(keyCode == KeyEvent.KEYCODE_BACK) 
	    { 
	      Intent switchView=new Intent(getApplicationContext(),LaunchPage.class);                         
		     startActivity(switchView);     
			    } 
	    else 
	    { 
	      flag = super.onKeyDown(keyCode, event); 
	    } 

	    return flag; 
	  }
}

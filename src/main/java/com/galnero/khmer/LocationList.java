/*
 * Shows a filterable list of listings fetched from a web service, with spinners for category,
 * subcategory, sublocation and sort order. onCreate first fetches the location and category
 * id/name lists synchronously through sortbyloc and sortbycat, builds the spinner adapters from
 * those arrays, then starts TestUserTask to load a first listing in the background. XML_parse
 * turns the XML reply into parallel array fields, which a LocLazyAdapter wraps for the ListView.
 * Every spinner selection goes through clickadapter, which reads the shared id arrays at the
 * chosen positions, re-runs XML_parse inside the callback and replaces the list adapter.
 */
package com.galnero.khmer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

@SuppressLint("SetJavaScriptEnabled")
public class LocationList extends Activity 
{
	View view;
	/**
	 * Filled by XML_parse, one entry per value the handler collected; title_arr, addr_arr,
	 * country_arr, rate_arr, eventid_arr and photo_arr are handed together to LocLazyAdapter.
	 */
	public String[] photo_arr, title_arr, date_arr, desc_arr, addr_arr,
			state_arr,city_arr;
	public String[][] image_arr;
	String[] image, videotitle, videothumb, videodesc,date;
	public String[][] thumb_arr;
	/**
	 * Each id array lines up with its name array (mainsortname, subsortname, locnamearr), and slot
	 * 0 is id 0 for "All"; the {0} start values keep index 0 valid before any fetch.
	 */
	public int[] rate_arr,eventid_arr,mainsortid={0},subsortid={0},locidarr={0};
	ListView listvid;
	LocLazyAdapter adapter;
	Bundle b1;
	String[] arrVal = new String[6];
	String date1,submit="",organiser,city,title;
	String[] country_arr;
	String state;
	String category,keyword;
	TextView msg;
	Button bckbtn;
	ProgressBar progressBar1;
	Spinner catspin,sortspin,subloc_spin,subcatspin;
	WebView adsDisplay;
	/**
	 * sortarr1 and sortarr2 hold the raw split server lines that the name and id arrays are built
	 * from.
	 */
	public String [] mainsortname={"All"},subsortname={"All"},sortarr1,sortarr2,locnamearr={"All"};
	/**
	 * catid comes from the "cid" extra; locid and sublocid hold the ids picked in catspin and
	 * subcatspin, sortorder the sortspin position, and start is reset to 0 on each selection.
	 */
	int catid=0,start=0,locid=0,sublocid=0,sortorder=0;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);
		// Inflated with the parent activity as context; getParent() is later cast to
		// TabGroupActivity, so this screen is expected to be hosted in one.
		view = LayoutInflater.from(getParent()).inflate(R.layout.location_listing, null);
		setContentView(view);
		
		subloc_spin = (Spinner)findViewById(R.id.subloc_spin);
		catspin=(Spinner)findViewById(R.id.cat_spin);
		subcatspin=(Spinner)findViewById(R.id.subcat_spin);
		sortspin=(Spinner)findViewById(R.id.sortspin);
		WebView adsDisplay = (WebView) findViewById(R.id.adsDisplay);
		adsDisplay.getSettings().setJavaScriptEnabled(true);
		adsDisplay.loadUrl("http://listings.example/banner.html"); 
		
	 	if (getIntent().getExtras() != null) 
  		{ 
  		 b1 = getIntent().getExtras();
  		 submit=b1.getString("submit");
  		 catid=b1.getInt("cid");

  		}
	 	
	 	// These must run before the adapters below are built, because each ArrayAdapter wraps
	 	// whatever array the field holds at construction; replacing the array afterwards does not
	 	// change that spinner.
	 	sortbyloc();
	 	sortbycat("cat",0);
	 	ArrayAdapter<CharSequence> arr0 = new ArrayAdapter<CharSequence>(LocationList.this, android.R.layout.simple_spinner_item,new String[] {"Randomize","Alphabet","Date Added"});
		arr0.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// A Spinner reports its first selection once laid out, so each listener here fires at
		// startup and runs a query through clickadapter.
		sortspin.setOnItemSelectedListener(new clickadapter(3));
		sortspin.setAdapter(arr0);
	 	ArrayAdapter<CharSequence> arr1 = new ArrayAdapter<CharSequence>(LocationList.this, android.R.layout.simple_spinner_item,mainsortname);
		arr1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		catspin.setSelection(0);
		catspin.setOnItemSelectedListener(new clickadapter(1));
		catspin.setAdapter(arr1);
		
		
		// Starts with only "All"; clickadapter swaps in a new adapter when a category is chosen.
		ArrayAdapter<CharSequence> arr2 = new ArrayAdapter<CharSequence>(LocationList.this, android.R.layout.simple_spinner_item,new String[] {"All"});
		arr2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		subcatspin.setSelection(0);
		subcatspin.setOnItemSelectedListener(new clickadapter(2));
		subcatspin.setAdapter(arr2);
		
		ArrayAdapter<CharSequence> arr3 = new ArrayAdapter<CharSequence>(LocationList.this, android.R.layout.simple_spinner_item,locnamearr);
		arr3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		subloc_spin.setSelection(0);
		subloc_spin.setOnItemSelectedListener(new clickadapter(4));
		subloc_spin.setAdapter(arr3);
		
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		msg = (TextView) findViewById(R.id.msg);
		listvid = (ListView) findViewById(R.id.listvid);
   
		new TestUserTask().execute();

	}
	 
	 
	 /**
	  * Fetches the "||"-separated list from sortcat.php for cid, then with type "cat" rebuilds the
	  * main lists and resets the sub lists to "All", or with "subcat" fills the sub lists.
	  * Example: a reply "3_Food||7_Hotels" gives mainsortid [0,3,7] and mainsortname
	  * ["All","Food","Hotels"]. Any error after the stream opens, such as an entry without "_" or
	  * a non-numeric id, falls into the empty inner catch, leaving the arrays as far as they got.
	  */
	 public void sortbycat(String type,int cid)
	 {
		 
			URL url;
			String line;
			
			try {
				url = new URL("http://www.listings.example/bslogic_android/sortcat.php?cid="+cid);
				
				BufferedReader reader = new BufferedReader(new InputStreamReader(
				 url.openStream()));

				 try {
				 // Only the last line read is kept; an empty reply leaves sortarr1 as an earlier
				 // call set it, or null on the first call, which sends the length access below
				 // into the inner catch.
				 while ((line = reader.readLine()) != null) {
				  
				 sortarr1 = line.split("\\|\\|");
				 }

				 // Entries arrive as "id_name" separated by "||"; index 0 is reserved for "All"
				if(type.equals("cat"))
				{
					mainsortid=new int[sortarr1.length+1];
					mainsortname=new String[sortarr1.length+1];
					mainsortid[0]=0;
					mainsortname[0]="All";
					
					String []tmparr=new String[sortarr1.length+1];
					// i walks the target from 1 and j the source from 0, so each entry lands one
					// slot after its source position.
					for(int i=1,j=0;i<sortarr1.length+1;i++)
					{
						tmparr= sortarr1[j].split("_");
						mainsortid[i]=Integer.parseInt(tmparr[0]);
						mainsortname[i]=tmparr[1];
						j++;
					}
					
					
					
					// Choosing a new top-level list drops any earlier subcategory choices, leaving
					// only "All".
					subsortid=new int[1];
					subsortname=new String[1];
					subsortid[0]=0;
					subsortname[0]="All";
				}
				
				if(type.equals("subcat"))
				{
					// clickadapter sets locid to the chosen category id before calling this, so
					// picking "All" (id 0) gives a subcategory list of just "All".
					if(locid>0)
					{
						subsortid=new int[sortarr1.length+1];
						subsortname=new String[sortarr1.length+1];
						
						String []tmparr=new String[sortarr1.length+1];
						subsortid[0]=0;
						subsortname[0]="All";
						
						for(int i=1,j=0;i<sortarr1.length+1;i++)
						{
							tmparr= sortarr1[j].split("_");
							subsortid[i]=Integer.parseInt(tmparr[0]);
							subsortname[i]=tmparr[1];
							j++;
						}
					}
					else
					{
						subsortid=new int[1];
						subsortname=new String[1];
						subsortid[0]=0;
						subsortname[0]="All";
					}
					
				}

				} catch (Exception e) {} 
		 
		 
			} catch (MalformedURLException e1) {

				e1.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
		 }
	 }
	 
	 /**
	  * Same reply format as sortbycat, read from location_cat.php for catid, filling locidarr and
	  * locnamearr with "All" at slot 0; only onCreate calls it.
	  */
	 public void sortbyloc()
	 {
		 	URL url;
			String line;

		 try {
				url = new URL("http://www.listings.example/bslogic_android/location_cat.php?cid="+catid);
				
				BufferedReader reader = new BufferedReader(new InputStreamReader(
				 url.openStream()));

				 try {
				 while ((line = reader.readLine()) != null) {
				  
				 sortarr2 = line.split("\\|\\|");
				 }

				String []tmparr=null;
				locidarr=new int[sortarr2.length+1];
				locnamearr=new String[sortarr2.length+1];
				locidarr[0]=0;
				locnamearr[0]="All";
				for(int i=1,j=0;i<sortarr2.length+1;i++)
				{
					tmparr= sortarr2[j].split("_");
					locidarr[i]=Integer.parseInt(tmparr[0]);
					locnamearr[i]=tmparr[1];
					j++;
				}

				} catch (Exception e) {} 
		 
		 
			} catch (MalformedURLException e1) {

				e1.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
		 }
		 
		 
	 }
	
	@Override
	public void onStop() {
		super.onStop();
		new TestUserTask().cancel(true);
	}

	/**
	 * doInBackground fetches the listing and builds the adapter; onPostExecute attaches it to the
	 * list and hides the progress bar.
	 */
	public class TestUserTask extends UserTask<String, Integer, Long> 
	{
		// Do the long-running work in here
		@Override
		public Long doInBackground(String... params) {
					System.out.println("========Catid in else if====="+catid);
					
					
					URL url;
					try {
						// Sends only locid as cid, without the subcategory, location and sort
						// parameters that clickadapter adds.
						url = new URL("http://www.listings.example/bslogic_android/location_listing.php?cid="+locid);
						
						 XML_parse(url);
					} catch (MalformedURLException e) {

					}

			TabGroupActivity parentActivity = (TabGroupActivity)getParent();
			adapter = new LocLazyAdapter(LocationList.this,eventid_arr,title_arr,
					addr_arr,country_arr,"Eventlist",parentActivity,rate_arr,photo_arr);
			
			return null;
		}

		public void onProgressUpdate(Integer progress) {

		}

		// This is called when doInBackground() is finished
		@Override
		public void onPostExecute(Long result) 
		{
				listvid.setAdapter(adapter);
				progressBar1.setVisibility(View.GONE);
		}
	}

	/**
	 * Parses the feed with XMLHandler_new_bck and copies its vectors v1 to v8 into fresh arrays,
	 * so each call replaces the previous results rather than adding to them. Any parse failure is
	 * swallowed, and the arrays then hold whatever the handler had collected before it.
	 */
	public void XML_parse(URL url) {
		try {

		

			/* Get a SAXParser from the SAXPArserFactory. */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);

			SAXParser sp = spf.newSAXParser();

			/* Get the XMLReader of the SAXParser we created. */
			XMLReader xr = sp.getXMLReader();

			/* Keep the parser from loading external entities. */
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
			}

			/* Create a new ContentHandler and apply it to the XML-Reader */
			XMLHandler_new_bck myExampleHandler = new XMLHandler_new_bck();
			try {
				xr.setContentHandler(myExampleHandler);
				/* Parse the xml-data from our URL. */
				xr.parse(new InputSource(url.openStream()));
				/*
				 * Parsing has finished.
				 */
				/* Our Handler now provides the parsed data to us. */

			} catch (Exception e) {

			}

			title_arr = new String[myExampleHandler.v1.size()];
			System.out.println("v1 size="+myExampleHandler.v1.size());
			for (int i1 = 0; i1 < myExampleHandler.v1.size(); i1++) {

				title_arr[i1] = myExampleHandler.v1
						.elementAt(i1);
				System.out.println(title_arr[i1]);
			}
			
			
			date_arr =new String[myExampleHandler.v2.size()];

			for (int i1 = 0; i1 < myExampleHandler.v2.size(); i1++) {

				date_arr[i1] = myExampleHandler.v2
						.elementAt(i1);
			}

			addr_arr =new String[myExampleHandler.v3.size()];

			for (int i1 = 0; i1 < myExampleHandler.v3.size(); i1++) {

				addr_arr[i1] = myExampleHandler.v3
						.elementAt(i1);
			}
			
			country_arr =new String[myExampleHandler.v4.size()];

			for (int i1 = 0; i1 < myExampleHandler.v4.size(); i1++) {

				country_arr[i1] = myExampleHandler.v4
						.elementAt(i1);
			}

			photo_arr =new String[myExampleHandler.v5.size()];

			for (int i1 = 0; i1 < myExampleHandler.v5.size(); i1++) {

				photo_arr[i1] = myExampleHandler.v5
						.elementAt(i1);
			}

			
			// Each v6 entry is split on commas, e.g. "a.jpg,b.jpg" becomes ["a.jpg","b.jpg"].
			image_arr =new String[myExampleHandler.v6.size()][];
  
			for (int i1 = 0; i1 < myExampleHandler.v6.size(); i1++) {

				image_arr[i1] = myExampleHandler.v6
						.elementAt(i1).split(",");

				
			}

			rate_arr =new int[myExampleHandler.v7.size()];

			for (int i1 = 0; i1 < myExampleHandler.v7.size(); i1++) {

				// Elements are unboxed to int; a null element would throw into the outer catch,
				// leaving eventid_arr as the earlier call set it.
				rate_arr[i1] = myExampleHandler.v7
						.elementAt(i1);
			}

			eventid_arr =new int[myExampleHandler.v8.size()];

			for (int i1 = 0; i1 < myExampleHandler.v8.size(); i1++) {

				eventid_arr[i1] = myExampleHandler.v8
						.elementAt(i1);
			}
			
			
		} catch (ParserConfigurationException e) {

		} catch (SAXException e) {

		

		} catch (Exception e) {

			System.out.println("======Exception======" + e);

		}
	
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		listvid.destroyDrawingCache();
	}
	
	
	    /**
	     * One listener class serves all four spinners, told apart by flag: 1 category, 2
	     * subcategory, 3 sort order, 4 sublocation. Each selection updates the filter fields, then
	     * builds one URL from all of them and reloads the list.
	     */
	    public class clickadapter implements AdapterView.OnItemSelectedListener{
	        int cnt = 0;
	        int flag = 0;
	        public clickadapter(int flag) {
	            this.flag = flag;
	            }
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
				long arg3) 
		{
			URL url=null;
			 start=0;
			
			listvid.dispatchWindowFocusChanged(isFinishing());
			 
		 if(flag==1)
		 {
			 try
			 {
				 // locid must be set first, because sortbycat reads it to decide whether to fill
				 // the subcategory list.
				 locid=mainsortid[position];
				 sortbycat("subcat",mainsortid[position]);
				 
				 ArrayAdapter<CharSequence> arr3 = new ArrayAdapter<CharSequence>(LocationList.this, android.R.layout.simple_spinner_item,subsortname);
				 arr3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				 subcatspin.setAdapter(arr3);
				 // Errors from reading an id at the current position land in the catch below and
				 // skip only this line.
				 sublocid=subsortid[subcatspin.getSelectedItemPosition()];
			 }
			 catch(Exception e)
			 {
				 e.printStackTrace();
			 }
			 sortorder=sortspin.getSelectedItemPosition();	
			 
			
		 }
		 if(flag==2)
		 {
			 // Spinner positions index the id arrays directly because each adapter was built from
			 // the name array that lines up with them.
			 locid=mainsortid[catspin.getSelectedItemPosition()];
			 sublocid=subsortid[position];
			 sortorder=sortspin.getSelectedItemPosition();	
		 }
		 if(flag==3)
		 {    
			 locid=mainsortid[catspin.getSelectedItemPosition()]; 
			 sublocid=subsortid[subcatspin.getSelectedItemPosition()];
			 sortorder=position;
			
		 }
		 
		 // The sublocation id needs no field; it is read from subloc_spin when the URL is built.
		 if(flag==4)
		 {
			 sortorder=sortspin.getSelectedItemPosition();
			
		 }
 
		 
		 try
		 {
			 // Example: category id 3, subcategory "All", catid 5, sublocation position 2 with
			 // locidarr[2]=12, sort "Alphabet" gives
			 // "...?cid=3&subcid=0&locid=5&sublocid=12&sortorder=1&start=0".
			 url = new URL("http://www.listings.example/bslogic_android/location_listing.php?cid="+locid+"&subcid="+sublocid+"&locid="+catid+"&sublocid="+locidarr[subloc_spin.getSelectedItemPosition()]+"&sortorder="+sortorder+"&start="+start);
		 
			 XML_parse(url);
			 TabGroupActivity parentActivity = (TabGroupActivity)getParent();
			 adapter = new LocLazyAdapter(LocationList.this,eventid_arr,title_arr,
					addr_arr,country_arr,"Eventlist",parentActivity,rate_arr,photo_arr);
				
		 	// The adapter is rebuilt and set within the selection callback, with no background
		 	// task.
		 	listvid.setAdapter(adapter);
		 }
		 catch (MalformedURLException e) 
		 {
				e.printStackTrace();
		 }
		 catch(Exception e)
		 {
		 }
							
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) 
		{
			
		}
	    }
}

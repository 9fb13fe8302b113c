/*
 * Lists listings near the device's last known position. onCreate reads a cached fix from the best
 * location provider without requesting updates; TestUserTask then sends the coordinates to the web
 * service, where XML_parse fills parallel arrays from the XML reply. A LazyAdapter2 built from
 * those arrays feeds the list, and an error text is shown when no ids come back. The coordinates
 * stay 0,0 when no fix is cached or the lookup throws.
 */
package com.galnero.khmer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

@SuppressLint("SetJavaScriptEnabled")
public class NearMe extends Activity {

	LocationManager locationManager;

	/**
	 * Static, so the most recent lookup is shared by every NearMe instance.
	 */
	static String provider;

	float latitude;

	float longitude;

	ListView listvid;

	TextView txterrmsg;

	LazyAdapter2 adapter;

	ProgressBar progressBar1;

	WebView adsDisplay;

	public String[] photo_arr, title_arr, date_arr, desc_arr, addr_arr,
			state_arr, country_arr, city_arr;

	public String[][] image_arr;

	public String[][] thumb_arr;

	public int[] rate_arr, eventid_arr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearmelisting);
		
		WebView adsDisplay = (WebView) findViewById(R.id.adsDisplay);
		adsDisplay.getSettings().setJavaScriptEnabled(true);
		adsDisplay.loadUrl("http://listings.example/banner.html"); 
		
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		listvid = (ListView) findViewById(R.id.listvid);
		txterrmsg = (TextView) findViewById(R.id.txterrmsg);
		txterrmsg.setVisibility(View.INVISIBLE);
		
		
		try {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			// With enabledOnly false the chosen provider may be disabled, so the last known
			// location can be missing.
			provider = locationManager.getBestProvider(criteria, false);
			Location location = locationManager.getLastKnownLocation(provider);
			// Null when the provider has no cached fix; latitude and longitude then keep their
			// default 0.
			if (location != null) {
				latitude = (float) (location.getLatitude());
				longitude = (float) (location.getLongitude());
			}
		} catch (Exception e) {
		}

		new TestUserTask().execute();
	}



	public class TestUserTask extends UserTask<String, Integer, Long> {
		// Do the long-running work in here
		@Override
		public Long doInBackground(String... params) {
			try {
				
					// Floats print in Java's default form, e.g. 12.5 and 104.25 give
					// "lat=12.5&long=104.25".
					URL url = new URL("http://www.listings.example/bslogic_android/nearmeloc.php?lat="
							+ latitude + "&long=" + longitude);

					XML_parse(url);

			} catch (MalformedURLException e) {

			}

			
			TabGroupActivity parentActivity = (TabGroupActivity) getParent();
			adapter = new LazyAdapter2(NearMe.this, eventid_arr, title_arr,
					addr_arr, country_arr, "Eventlist", parentActivity,
					rate_arr,photo_arr);

			return null;
		}

		public void onProgressUpdate(Integer progress) {

		}

		// This is called when doInBackground() is finished
		@Override
		public void onPostExecute(Long result) {
			// An empty id list means the reply held no listings, so the error text hidden in
			// onCreate is shown; the adapter is still attached.
			if (eventid_arr.length == 0) {
				txterrmsg.setVisibility(View.VISIBLE);
			}

			listvid.setAdapter(adapter);
			progressBar1.setVisibility(View.GONE);

		}
	}

	/**
	 * Parses the feed with XMLHandler_new_bck and copies its vectors v1 to v8 into fresh arrays;
	 * parse failures are swallowed, so the arrays hold whatever was collected before the error.
	 */
	public void XML_parse(URL url) 
	{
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
			// One counter is reused by every copy loop below.
			int i;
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

					for (i = 0; i < myExampleHandler.v1.size(); i++) {

						title_arr[i] = myExampleHandler.v1
								.elementAt(i);

					}

					date_arr = new String[myExampleHandler.v2.size()];

					for (i = 0; i < myExampleHandler.v2.size(); i++) {

						date_arr[i] = myExampleHandler.v2
								.elementAt(i);
					}
					

					addr_arr = new String[myExampleHandler.v3.size()];

					for (i = 0; i < myExampleHandler.v3.size(); i++) {

						addr_arr[i] = myExampleHandler.v3
								.elementAt(i);
					}
					

					country_arr = new String[myExampleHandler.v4.size()];

					for (i = 0; i < myExampleHandler.v4.size(); i++) {

						country_arr[i] = myExampleHandler.v4
								.elementAt(i);
					}

					photo_arr = new String[myExampleHandler.v5.size()];

					for (i = 0; i < myExampleHandler.v5.size(); i++) {

						photo_arr[i] = myExampleHandler.v5
								.elementAt(i);
					}
				

					image_arr = new String[myExampleHandler.v6.size()][];

					for (i = 0; i < myExampleHandler.v6.size(); i++) {

						// Comma-separated image list per entry, e.g. "a.jpg,b.jpg" becomes two
						// elements.
						image_arr[i] = myExampleHandler.v6.elementAt(i).split(",");

					}

					rate_arr = new int[myExampleHandler.v7.size()];

					for (i = 0; i < myExampleHandler.v7.size(); i++) {

						// Unboxing each element; a null would throw into the outer catch, leaving
						// the later arrays unset for this call.
						rate_arr[i] = myExampleHandler.v7.elementAt(i);
					}

					
					eventid_arr = new int[myExampleHandler.v8.size()];

					for (i = 0; i < myExampleHandler.v8.size(); i++) {

						eventid_arr[i] = myExampleHandler.v8.elementAt(i);
					}

		} catch (ParserConfigurationException e) {

		} catch (SAXException e) {

		} catch (Exception e) {

			System.out.println("======Exception======" + e);

		}

	}

}

/*
 * Shows one listing's details. onCreate takes the listing id from the intent extras, downloads and
 * SAX-parses that listing's XML through XML_parse, then fills the title, description, address,
 * phone, photo thumbnails and ratings list from the fields the parse leaves behind. XML_parse is
 * the only place the handler's vectors are copied into these fields, so every display step has to
 * run after it. Buttons send email, open the gallery or map as children of the enclosing
 * TabGroupActivity, or dial the phone. TestUserTask splits the same load into a fetch step and a
 * display step.
 */
package com.galnero.khmer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

@SuppressLint("SetJavaScriptEnabled")
public class CategoryDetails extends Activity {

	ImageView img1, img3;

	Button btnphotos;
	String address, phone, latitude, longitude;
	ListView listview;
	WebView adsDisplay;
	TextView txtTitle, txtAddress, txtPhone, txtdetails, txtheaderphotos;
	/**
	 * Parallel per-rating arrays filled by XML_parse; they stay null when the listing has no
	 * ratings.
	 */
	String[] rated_username;
	int[] rate;
	String[] date;
	String[] comment;
	String[] uphotos;

	String description;
	Button btnmoreinfo;
	/**
	 * Static, so it keeps the last opened listing id across instances; if the extras lack
	 * "listid", getInt stores 0.
	 */
	public static int listid;

	String title, country, mainphoto;
	XMLHandler_new myExampleHandler;
	String[] photos;
	String[] ratephotos;
	TableLayout tableLayout3;
	Button btn_call, btn_map;
	LocationManager locationManager;
	private String provider;
	ScrollView scrollView;

	DetailsListAdapter adapter;
	int votes = 0;
	int votecnt = 0;
	float mylatitude, mylongitude;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categorydetails);

		WebView adsDisplay = (WebView) findViewById(R.id.adsDisplay);
		adsDisplay.getSettings().setJavaScriptEnabled(true);
		adsDisplay
				.loadUrl("http://directory.example/directory.html");
		txtTitle = (TextView) findViewById(R.id.textView1);
		txtAddress = (TextView) findViewById(R.id.textView2);
		txtPhone = (TextView) findViewById(R.id.textphone);
		txtdetails = (TextView) findViewById(R.id.txtdetails);
		txtheaderphotos = (TextView) findViewById(R.id.txtheaderphotos);
		img1 = (ImageView) findViewById(R.id.imageView1);
		img3 = (ImageView) findViewById(R.id.imageView3);
		btnphotos = (Button) findViewById(R.id.btnphotos);
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		listview = (ListView) findViewById(R.id.listView1);
		tableLayout3 = (TableLayout) findViewById(R.id.tableLayout3);
		btnmoreinfo = (Button) findViewById(R.id.btn_moreInfo);
		btnmoreinfo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent iemail = new Intent(Intent.ACTION_SEND);
				iemail.setType("text/plain");
				iemail.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] { "info@directory.example" });
				iemail.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"subject of email");
				iemail.putExtra(android.content.Intent.EXTRA_TEXT,
						"body of email");

				// getParent() must be a TabGroupActivity, or the cast throws ClassCastException,
				// which is not caught here; only ActivityNotFoundException is caught.
				try {
					TabGroupActivity parentActivity = (TabGroupActivity) getParent();
					parentActivity.startChildActivity("Email", Intent
							.createChooser(iemail, "Send mail..."));
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(CategoryDetails.this,
							"There are no email clients installed.",
							Toast.LENGTH_SHORT).show();
				}

			}

		});

		btnphotos.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent in = new Intent(getApplicationContext(), Gallery.class);
				Bundle b1 = new Bundle();
				b1.putInt("listid", listid);
				in.putExtras(b1);
				TabGroupActivity parentActivity = (TabGroupActivity) getParent();
				parentActivity.startChildActivity("gallery", in);
			}

		});

		// Must run before the download below, which puts listid in the query string.
		if (getIntent().getExtras() != null) {

			listid = getIntent().getExtras().getInt("listid");

		}

		btn_call = (Button) findViewById(R.id.btn_call);
		btn_map = (Button) findViewById(R.id.btn_SeeOnMap);

		btn_call.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ACTION_CALL dials at once rather than opening the dialer; the button is hidden
				// when phone is null.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phone));
				startActivity(intent);
			}

		});

		btn_map.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent mapIntent = new Intent(getApplicationContext(),
						GMap.class);

				Bundle bundle = new Bundle();
				// Uses the raw coordinate strings, so latitude "11.5" and longitude "104.9" give
				// "...?q=11.5,104.9"; GMap reads it under the key "url".
				bundle.putString("url", "http://maps.google.com/maps?q="
						+ latitude + "," + longitude);

				mapIntent.putExtras(bundle);

				TabGroupActivity parentActivity = (TabGroupActivity) getParent();
				parentActivity.startChildActivity("GMap", mapIntent);

			}

		});

		// The fetch and parse finish before any view is filled; a malformed URL is only logged and
		// leaves the parsed fields null.
		try {
			URL url = new URL("http://www.directory.example/bslogic_android/list_details.php?listid="
					+ listid);
			XML_parse(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		txtTitle.setText(title);
		txtdetails.setText(description);
		txtAddress.setText(address);

		// A null or empty phone hides the number but keeps its layout space, because INVISIBLE is
		// used rather than GONE.
		if (phone != null && !phone.equals("")) {
			txtPhone.setText(phone);
		} else {
			txtPhone.setVisibility(View.INVISIBLE);
		}

		phone = myExampleHandler.phone;

		// Both coordinates default to 0 when either string is null or not a number; the
		// NullPointerException or NumberFormatException is caught as a RuntimeException.
		float listLatitude = 0, listLongitude = 0;
		try {
			listLatitude = Float.parseFloat(myExampleHandler.elat);
			listLongitude = Float.parseFloat(myExampleHandler.elong);
		} catch (RuntimeException e) {
		}

		// Hidden only when both values are <= 0: 11.5 and 0 keeps the button visible, while the 0
		// and 0 failure default hides it.
		if (listLatitude <= 0 && listLongitude <= 0)
			btn_map.setVisibility(View.INVISIBLE);

		if (phone == null)
			btn_call.setVisibility(View.INVISIBLE);

		try {
			// Empty Criteria with enabledOnly false can choose a disabled provider; any failure,
			// such as a missing location permission, is ignored and leaves the fields at 0.
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// Define the criteria how to select the location provider -> use
			// default
			Criteria criteria = new Criteria();
			provider = locationManager.getBestProvider(criteria, false);
			Location location = locationManager.getLastKnownLocation(provider);
			// Initialize the location fields
			if (location != null)
			{
				mylatitude = (float) (location.getLatitude());
				mylongitude = (float) (location.getLongitude());
			}

		} catch (Exception ex) {
		}

		// photos is allocated only when at least one photo was found, so null means none; entries
		// 0 and 2 fill img1 and img3 at 70x70.
		if (photos != null) {
			if (photos.length > 0) 
			{
				BitmapManager.INSTANCE.loadBitmap(photos[0], img1, 70, 70);
			}
			if (photos.length > 2) 
			{
				BitmapManager.INSTANCE.loadBitmap(photos[2], img3, 70, 70);
			}

		} 
		else 
		{
			txtheaderphotos.setVisibility(View.INVISIBLE);
			tableLayout3.setVisibility(View.INVISIBLE);
			btnphotos.setVisibility(View.INVISIBLE);
		}


		if (rated_username != null)
		{
			adapter = new DetailsListAdapter(this, rated_username, date, rate, comment, uphotos);
			listview.setAdapter(adapter);
			Utility utility = new Utility();
			// The list sits inside a ScrollView, so its height is set to fit every row instead of
			// scrolling on its own.
			utility.setListViewHeightBasedOnChildren(listview);

			// Scrolls the page back to the top after the list grows.
			scrollView.scrollTo(0, 0);
			scrollView.fullScroll(ScrollView.FOCUS_UP);
			scrollView.pageScroll(ScrollView.FOCUS_UP);

		}

	}

	/**
	 * Copies the handler's collected vectors into this activity's fields. Single-value fields fall
	 * back to "" when their vector is empty, and the array fields stay null when nothing was
	 * found. Parse failures are swallowed, so whatever was collected before the failure is still
	 * used.
	 */
	public void XML_parse(URL url) {
		SAXParserFactory spf;
		try {
			spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp;

			sp = spf.newSAXParser();

			XMLReader xr = sp.getXMLReader();
			// Do not resolve external entities from the downloaded document
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
			}
			myExampleHandler = new XMLHandler_new();

			try {
				xr.setContentHandler(myExampleHandler);
				InputSource is = new InputSource(url.openStream());
				// Forces ISO-8859-1 decoding of the byte stream, whatever the document declares.
				is.setEncoding("ISO-8859-1");
				// Network and parse errors, including those from openStream, are swallowed here.
				xr.parse(is);
			} catch (Exception e) {
			}

			title = myExampleHandler.v1.isEmpty() ? "" : myExampleHandler.v1.elementAt(0);
			description = myExampleHandler.v15.isEmpty() ? "" : myExampleHandler.v15.elementAt(0);
			address = myExampleHandler.v3.isEmpty() ? "" : myExampleHandler.v3.elementAt(0);
			phone = myExampleHandler.phone;
			country = myExampleHandler.v4.isEmpty() ? "" : myExampleHandler.v4.elementAt(0);
			mainphoto = myExampleHandler.v6.isEmpty() ? "" : myExampleHandler.v6.elementAt(0);

			if (myExampleHandler.v5.size() > 0) {
				photos = new String[myExampleHandler.v5.size()];

				for (int i = 0; i < photos.length; i++) {
					// Each relative photo path is prefixed with the site root to form an absolute
					// URL.
					photos[i] = "http://www.directory.example/"
							+ myExampleHandler.v5.elementAt(i);
				}
			}

			if (myExampleHandler.v11.size() > 0) {
				rated_username = new String[myExampleHandler.v11.size()];
				for (int j = 0; j < rated_username.length; j++) {
					rated_username[j] = myExampleHandler.v11.elementAt(j);
				}

				date = new String[myExampleHandler.v14.size()];
				for (int k = 0; k < date.length; k++) {
					date[k] = myExampleHandler.v14.elementAt(k);
				}

				comment = new String[myExampleHandler.v13.size()];
				for (int l = 0; l < comment.length; l++) {
					comment[l] = myExampleHandler.v13.elementAt(l);
				}

				uphotos = new String[myExampleHandler.v12.size()];
				for (int m = 0; m < uphotos.length; m++) {
					uphotos[m] = myExampleHandler.v12.elementAt(m);
				}

				rate = new int[myExampleHandler.v17.size()];
				for (int n = 0; n < rate.length; n++) {
					rate[n] = myExampleHandler.v17.elementAt(n);
				}
			}
			// Raw coordinate strings, possibly null, used later in the map query.
			latitude = myExampleHandler.elat;
			longitude = myExampleHandler.elong;
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		} catch (Exception e) {
			System.out.println("======Exception======" + e);

		}
	}

	public class Utility {
		public void setListViewHeightBasedOnChildren(ListView listView) {
			DetailsListAdapter adapter = (DetailsListAdapter) listView
					.getAdapter();
			if (adapter == null) {
				return;
			}

			int totalHeight = 0;
			// Each row is built through getView and measured with unspecified constraints to get
			// its natural height.
			for (int i = 0; i < adapter.getCount(); i++) {
				View listItem = adapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// For example, three 80 px rows with 2 px dividers give 240 + 4 + 30 = 274 px.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (adapter.getCount() - 1))
					+ 30;
			listView.setLayoutParams(params);
		}

	}

	/**
	 * Splits the onCreate load into doInBackground, which fetches, parses and builds the adapter,
	 * and onPostExecute, which fills the views; the result is always null.
	 */
	public class TestUserTask extends UserTask<String, Integer, Long> {
		@Override
		public Long doInBackground(String... params) {

			URL url;
			try {
				url = new URL(
						"http://www.directory.example/bslogic_android/list_details.php?listid="
								+ listid);
				XML_parse(url);

				if (rated_username != null) {

					adapter = new DetailsListAdapter(CategoryDetails.this,
							rated_username, date, rate, comment, uphotos);
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			return null;
		}

		public void onProgressUpdate(Integer progress) {

		}

		@Override
		public void onPostExecute(Long result) {

			txtTitle.setText(title);
			txtdetails.setText(description);
			txtAddress.setText(address);

			phone = myExampleHandler.phone;

			// Unlike onCreate, an empty phone string keeps the number and call button shown; only
			// null hides them.
			if (phone == null)
				btn_call.setVisibility(View.INVISIBLE);

			if (phone != null) {
				txtPhone.setText(phone);
			} else {
				txtPhone.setVisibility(View.INVISIBLE);
			}

			try {
				locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				// Define the criteria how to select the location provider -> use
				// default
				Criteria criteria = new Criteria();
				provider = locationManager
						.getBestProvider(criteria, false);
				Location location = locationManager
						.getLastKnownLocation(provider);

				// Initialize the location fields
				if (location != null) {

					mylatitude = (float) location.getLatitude();
					mylongitude = (float) location.getLongitude();

				}
			} catch (Exception e) {
			}

			if (photos != null) {
				if (photos.length > 0) 
				{
					BitmapManager.INSTANCE.loadBitmap(photos[0], img1, 70, 70);

				}
				if (photos.length > 2) 
				{
					BitmapManager.INSTANCE.loadBitmap(photos[2], img3, 70, 70);
				}
			} 
			
			else 
			{
				txtheaderphotos.setVisibility(View.INVISIBLE);
				tableLayout3.setVisibility(View.INVISIBLE);
				btnphotos.setVisibility(View.INVISIBLE);
			}

			if (rated_username != null) {
				listview.setAdapter(adapter);
				Utility utility = new Utility();
				utility.setListViewHeightBasedOnChildren(listview);
			}

		}
	}

	@Override
	public void onStop() {
		super.onStop();
		new TestUserTask().cancel(true);
	}

}

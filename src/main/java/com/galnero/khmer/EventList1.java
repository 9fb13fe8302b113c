/*
 * Shows a filterable, sortable list of events inside a tab host, and fetches both the filter
 * choices and the listing from a web service. onCreate reads the optional 'submit' and 'cid'
 * extras, loads the categories through sortbycat, binds the three spinners and starts TestUserTask
 * for the first listing. Each spinner selection rebuilds locid, sublocid and sortorder from the
 * spinner positions, reparses with XML_parse and sets a fresh LazyAdapter2. Spinner positions
 * index straight into mainsortid and subsortid, so those arrays must stay in step with the
 * adapters showing the names.
 */
package com.galnero.khmer;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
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

public class EventList1 extends Activity
{
	LazyAdapter2 adapter;
	Spinner catspin,subcatspin,sortspin;
	ProgressBar progressBar1;
	String title,keyword,category,date1,organiser,city,state;
	String[] date,image,videotitle,videothumb,videodesc;
	String[] arrVal=new String[6];
	String[] country_arr;

	View view;
	ListView listvid;
	TextView txtsearch;
	Button btnsearch,bckbtn;
	LinearLayout layout;
	/**
	 * Request parameters for the listing: catid is set only from the launching intent, while
	 * locid, sublocid and sortorder are rewritten on every spinner selection.
	 */
	int catid=0,locid,sublocid,sortorder=0;
	String submit="",search;
	
	ArrayAdapter<CharSequence> arr0,arr1,arr2;
	public String title_arr[],addr_arr[],city_arr[],state_arr[];
	Bundle b1;

	public String date_arr[],photo_arr[],desc_arr[],promoter_arr[];
	public String thumb_arr[][];
	public String image_arr[][];
	public int rate_arr[],eventid_arr[];

	/**
	 * Start as a lone 'All' entry with id 0, so the spinners have something to show before
	 * sortbycat runs; sortbycat keeps 'All' and 0 at index 0 whenever it rebuilds these arrays.
	 */
	public String subsortname[]={"All"};
	public int subsortid[]={0};
	public String mainsortname[]={"All"};
	public int mainsortid[]={0};
	public String sortarr1[];
	TextView msg;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(getParent()).inflate(R.layout.listing, null);
		setContentView(view);
		
		catspin=(Spinner)findViewById(R.id.cat_spin);
		subcatspin=(Spinner)findViewById(R.id.subcat_spin);
		sortspin=(Spinner)findViewById(R.id.sortspin);
		txtsearch=(TextView)findViewById(R.id.txtsearch);
		btnsearch=(Button)findViewById(R.id.btnsearch);
		progressBar1 = (ProgressBar)findViewById(R.id.progressBar1);
		msg=(TextView)findViewById(R.id.msg);
		
		if(getIntent().getExtras()!=null)
		{
			b1 = getIntent().getExtras();
			submit=b1.getString("submit");
			catid=b1.getInt("cid");
		}
		listvid=(ListView)findViewById(R.id.listvid);
		
		// This must run before arr1 is built, because the adapter wraps whatever array
		// mainsortname refers to at that moment, and sortbycat swaps in a new array rather than
		// filling the old one.
		sortbycat("cat",0);
		// The chosen position, 0 to 2, is sent unchanged as sortorder.
		arr0=new ArrayAdapter<CharSequence>(EventList1.this,android.R.layout.simple_spinner_item,new String[] {"Randomize","Alphabet","Date Added"});
		arr0.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sortspin.setOnItemSelectedListener(new clickadapter(3));
		sortspin.setAdapter(arr0);
		arr1=new ArrayAdapter<CharSequence>(EventList1.this,android.R.layout.simple_spinner_item,mainsortname);
		arr1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		catspin.setOnItemSelectedListener(new clickadapter(1));
		catspin.setAdapter(arr1);
		arr2=new ArrayAdapter<CharSequence>(EventList1.this,android.R.layout.simple_spinner_item,new String[] {"All"});
		arr2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		subcatspin.setOnItemSelectedListener(new clickadapter(2));
		subcatspin.setAdapter(arr2);
		
		new TestUserTask().execute();
	}
	
	/**
	 * One listener class serves all three spinners: flag 1 is the category spinner, 2 the
	 * subcategory spinner and 3 the sort spinner. Every case then falls through to the shared
	 * fetch below.
	 */
	public class clickadapter implements AdapterView.OnItemSelectedListener
	{
		int cnt=0,flag=0;
		public clickadapter(int flag1)
		{
			flag=flag1;
		}
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,
				int position, long arg3) 
		{
			
			if(flag==1)
			{
				try
				{
					// Replaces subsortid and subsortname for the new category, so the new adapter
					// has to be set afterwards for subcatspin positions to match them.
					sortbycat("subcat",mainsortid[position]);

					locid=mainsortid[position];
					
					ArrayAdapter<CharSequence> arr3=new ArrayAdapter<CharSequence>(EventList1.this,android.R.layout.simple_spinner_item,subsortname);
					arr3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					subcatspin.setAdapter(arr3);
					// An exception anywhere in this block is only printed, and the fetch below
					// still runs with the locid and sublocid values already stored.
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
				// Example: with mainsortid {0, 5, 9} and the category spinner on position 2, locid
				// becomes 9.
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
			try
			{
				System.out.println("locid====" + locid + ", sublocid====" + sublocid);
				URL url2=new URL("http://www.listings.example/bslogic_android/listing1.php?cid="+ catid +"&locid="+ locid +"&sublocid="+ sublocid +"&sortorder="+ sortorder);

				// XML_parse replaces the shared result arrays, so the adapter must be built after
				// it to show the new rows.
				XML_parse(url2);
				TabGroupActivity parentActivity = (TabGroupActivity) getParent();
				adapter=new LazyAdapter2(EventList1.this, eventid_arr, title_arr, addr_arr,country_arr,"Eventlist", parentActivity, rate_arr,photo_arr);
				listvid.setAdapter(adapter);
			} 
			catch (MalformedURLException e) 
			{
				e.printStackTrace();
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) 
		{			
		}
	}

	/**
	 * Fetches 'id_name' pairs separated by '|' for parent cid, then rebuilds the category arrays
	 * (type 'cat') or the subcategory arrays (type 'subcat'), each led by 'All' with id 0.
	 * Example: '3_Music|7_Sport' gives ids {0, 3, 7} and names {All, Music, Sport}.
	 */
	public void sortbycat(String type,int cid)
	{
		try 
		{
			URL url=new URL("http://www.listings.example/bslogic_android/sortlist.php?cid="+ cid);
			
			BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
			try
			{
				// only the last line of the response is kept
				String str;
				while ((str = br.readLine()) != null)
				{
					sortarr1 = str.split("\\|");
				}
				// If the response has no lines, sortarr1 keeps its old tokens. On the first call
				// it is still null, so the length access throws and the arrays stay as they were.
				if(type.equals("cat"))
				{
					mainsortid=new int[sortarr1.length+1];
					mainsortname=new String[sortarr1.length+1];
					mainsortid[0]=0;
					mainsortname[0]="All";
					
					String tmparr[]=new String[sortarr1.length+1];

					for(int k=1,j=0;k<sortarr1.length+1;k++,j++)
					{
						tmparr=sortarr1[j].split("_");
						// The new arrays are already assigned by this point, so a non-numeric id
						// or an entry without '_' stops the loop and leaves the remaining slots as
						// 0 and null.
						mainsortid[k]=Integer.parseInt(tmparr[0]);
						mainsortname[k]=tmparr[1];
					}
				}
				if(type.equals("subcat"))
				{
					// A cid of 0 or less ignores the fetched tokens and resets the choices to the
					// single 'All' entry.
					if(cid>0)
					{
						subsortid=new int[sortarr1.length+1];
						subsortname=new String[sortarr1.length+1];
						
						String tmparr[]=new String[sortarr1.length+1];
						subsortid[0]=0;
						subsortname[0]="All";
						for(int k=1,j=0;k<sortarr1.length+1;k++,j++)
						{
							tmparr=sortarr1[j].split("_");
							subsortid[k]=Integer.parseInt(tmparr[0]);
							subsortname[k]=tmparr[1];
						}
					}
					else
					{
						subsortid=new int[1];
						subsortname=new String[1];
						subsortname[0]="All";
					}
				}
			}
			catch (Exception e)
			{
				// Errors while reading or splitting the response are only printed here; failures
				// to open the connection reach the outer handlers.
				System.out.println("e====" + e);
			}
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();		
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		new TestUserTask().cancel(true);
	}

	/**
	 * Does the first listing load: doInBackground fetches and parses with the current field values
	 * and builds the adapter, and onPostExecute hides the progress bar.
	 */
	public class TestUserTask extends UserTask<String, Integer, Long>
	{
		@Override
		public Long doInBackground(final String... args)
		{
			try 
			{
				URL url2=new URL("http://www.listings.example/bslogic_android/listing1.php?cid="+ catid +"&locid="+ locid +"&sublocid="+ sublocid +"&sortorder="+ sortorder + "&search="+ search);
				XML_parse(url2);
			}
			catch (MalformedURLException e) 
			{
				System.out.println("error====" + e);
			}
			TabGroupActivity parentActivity = (TabGroupActivity) getParent();
			adapter=new LazyAdapter2(EventList1.this, eventid_arr, title_arr, addr_arr,country_arr,"Eventlist", parentActivity, rate_arr,photo_arr);
			return null;
		}

		public void onProgressUpdate(final Integer progress)
		{

		}

		@Override
		public void onPostExecute(final Long result)
		{
			progressBar1.setVisibility(View.GONE);
		}
	}

	/**
	 * Downloads and parses the listing XML with XMLHandler_new_bck, then copies each of the
	 * handler's eight collections into its own array field, replacing the previous array.
	 */
	public void XML_parse(URL url)
	{
		try
		{
			/* Get a SAXParser from the SAXPArserFactory. */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			
			/* Get the XMLReader of the SAXParser we created. */
			XMLReader xr = sp.getXMLReader();
			/* Create a new ContentHandler and apply it to the XML-Reader*/
			XMLHandler_new_bck myExampleHandler = new XMLHandler_new_bck();
			// A failed download or parse is swallowed here, so the arrays below hold whatever the
			// handler collected before the failure, possibly nothing.
			try
			{
				xr.setContentHandler(myExampleHandler);
				InputSource is=new InputSource(url.openStream());
				is.setEncoding("ISO-8859-1");
				xr.parse(is);
			}
			catch(Exception e){}
			//==============================  Event title ==================================================
			title_arr=new String[myExampleHandler.v1.size()];
			// Example: '10_dollar and up' becomes '10$ & up'.
			for(int i=0;i<myExampleHandler.v1.size();i++)
			{
				// Only the word "and" becomes "&": "Bandstand" stays as it is.
				String s1=myExampleHandler.v1.elementAt(i).replace("_dollar","$");
				title_arr[i]=s1.replaceAll("\\band\\b","&");
			}
			
			//==============================  date ==================================================
			date_arr=new String[myExampleHandler.v2.size()];
			for(int i=0;i<myExampleHandler.v2.size();i++)
			{
				date_arr[i]=myExampleHandler.v2.elementAt(i);
			}

			//==============================  Address  ==================================================
			addr_arr=new String[myExampleHandler.v3.size()];

			for(int i=0;i<myExampleHandler.v3.size();i++)
			{
				addr_arr[i]=myExampleHandler.v3.elementAt(i);
			}

			//==============================  Country  ==================================================
			country_arr=new String[myExampleHandler.v4.size()];

			for(int i=0;i<myExampleHandler.v4.size();i++)
			{
				country_arr[i]=myExampleHandler.v4.elementAt(i);
			}
			//==============================  photo  ==================================================
			photo_arr=new String[myExampleHandler.v5.size()];

			for(int i=0;i<myExampleHandler.v5.size();i++)
			{
				photo_arr[i]=myExampleHandler.v5.elementAt(i);
			}
			//==============================  image  ==================================================
			image_arr=new String[myExampleHandler.v6.size()][];
			for(int i=0;i<myExampleHandler.v6.size();i++)
			{
				// Each entry is a comma-separated list, so 'a.jpg,b.jpg' becomes the row {a.jpg,
				// b.jpg}.
				image_arr[i]=myExampleHandler.v6.elementAt(i).split(",");
			}
			//==============================  rate_arr  ==================================================
			rate_arr=new int[myExampleHandler.v7.size()];

			for(int i=0;i<myExampleHandler.v7.size();i++)
			{
				// Elements are unboxed here, so a null entry throws into the last catch and leaves
				// eventid_arr from the previous parse.
				rate_arr[i]=myExampleHandler.v7.elementAt(i);
			}
			//==============================  eventid  ==================================================
			eventid_arr=new int[myExampleHandler.v8.size()];

			for(int i=0;i<myExampleHandler.v8.size();i++)
			{
				eventid_arr[i]=myExampleHandler.v8.elementAt(i);
			}
		} 
		catch (ParserConfigurationException|SAXException e) 
		{
		} 
		catch (Exception e) 
		{
			System.out.println("======Exception======" + e);
		}
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		listvid.destroyDrawingCache();
	}
}

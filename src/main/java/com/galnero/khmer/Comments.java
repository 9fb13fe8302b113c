/*
 * Shows the comments for one listing. onCreate reads a list id from the launching intent and
 * starts a background TestUserTask. Its doInBackground calls XML_parse, which fetches the comment
 * XML, parses it into five parallel arrays and wraps them in a DetailsListAdapter. onPostExecute
 * then runs on the UI thread and attaches that adapter to the list, so the adapter field is
 * written in the background and read only after parsing has returned.
 */
package com.galnero.khmer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/* This class is used to show all user comments related to a particular list*/

public class Comments extends Activity
{
	ListView listview;
	String[] rated_username,date,comment,uphotos;
	int[] rate;
	DetailsListAdapter adapter;
	int listid;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments);
		
		listview=(ListView)findViewById(R.id.listView1);
		
		if(getIntent().getExtras() != null)
		{
			// Without extras, listid keeps its default of 0, and that value is sent in the query.
			listid=getIntent().getExtras().getInt("listid");
		}
		
		new TestUserTask().execute();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		new TestUserTask().cancel(true);
	}
	
	public class TestUserTask extends UserTask<String, Integer, Long>
	{
		@Override
		public Long doInBackground(String... params) 
		{
			URL url;
			try
			{
				// The list id is the only query parameter of the comments request.
				url= new URL("http://www.directory.example/service_android/list_comments.php"+"?listid="+listid);
				
				XML_parse(url);
				
			} 
			catch (MalformedURLException e) 
			{
				e.printStackTrace();
			}
		
		  return null;
		}	
		
		public void onProgressUpdate(Integer progress) 
		{	
		}
		@Override
		public void onPostExecute(Long result) 
		{
			// If parser setup failed in XML_parse, adapter was never assigned and the list
			// receives null.
			listview.setAdapter(adapter);
		}	
	}
	
	public void XML_parse(URL url)
	{
		try
		{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp;
			
				sp = spf.newSAXParser();
			
			XMLReader xr = sp.getXMLReader();
			/* Create a new ContentHandler and apply it to the XML-Reader */
			XMLHandler_new myExampleHandler = new XMLHandler_new();
			
			try
			{
				xr.setContentHandler( myExampleHandler );
				InputSource is=new InputSource(url.openStream()); // InputStream from Internet
				is.setEncoding("ISO-8859-1");  
				// Errors while opening or parsing are printed and swallowed, so the arrays below
				// hold whatever entries the handler collected before the error, possibly none.
				xr.parse(is);
			} 
			catch( Exception e )
			{
				System.out.println("@@@@@@  === Exception === @@@@@@@" + e);
			} 
			
			// Each handler list is copied into its own array by index, and DetailsListAdapter
			// pairs them by position, so entry i of every array belongs to the same comment.
			rated_username=new String[myExampleHandler.v11.size()];
			
			for(int i=0;i<rated_username.length;i++)/******Authors List**********/
			{
				rated_username[i]=myExampleHandler.v11.elementAt(i);
			}
			
			date=new String[myExampleHandler.v14.size()];
			
			for(int i=0;i<date.length;i++)/******Dates List**********/
			{
				date[i]=myExampleHandler.v14.elementAt(i);
			}
			
			comment=new String[myExampleHandler.v13.size()];
			
			for(int i=0;i<comment.length;i++)/******Comments List**********/
			{
				comment[i]=myExampleHandler.v13.elementAt(i);
			}
			
			uphotos=new String[myExampleHandler.v12.size()];
			
			for(int i=0;i<uphotos.length;i++)/******Photos List**********/
			{
				uphotos[i]=myExampleHandler.v12.elementAt(i);
			}
			
			rate=new int[myExampleHandler.v17.size()];
			
			for(int i=0;i<rate.length;i++)/******Ratings List**********/
			{
				// Each element of v17 is unboxed into an int rating.
				rate[i]=myExampleHandler.v17.elementAt(i);
			}
			adapter=new DetailsListAdapter(this, rated_username, date,rate,comment,uphotos);	
		} 
		catch (ParserConfigurationException e) 
		{
		} 
		catch (SAXException e) 
		{	
		} 
		catch (Exception e) 
		{
			System.out.println("======Exception======"+e);
		}	
	}
}

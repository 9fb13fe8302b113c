/*
 * Shows the photos of one listing in a grid. onCreate reads the 'listid' extra, which stays 0
 * without extras, and then parses the gallery XML for it on the calling thread. XML_parse turns
 * each parsed path into an absolute address under the site root. onCreate then passes the
 * resulting array to a GridAdapter along with the hosting TabGroupActivity.
 */
package com.galnero.khmer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Gallery extends Activity	
{
	GridView gridview;
	int listid;
	String photos[];
	GridAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);
		
		gridview=(GridView)findViewById(R.id.gridview);
		
		if(getIntent().getExtras()!=null)
		{
			listid=getIntent().getExtras().getInt("listid");
		}
		try 
		{
			URL url=new URL("http://www.listings.example/bslogic_android/gallery.php?listid=" + listid);
			XML_parse(url);
		} 
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
		}
		
		// If the download or parse threw, photos was never assigned and reaches the adapter as
		// null.
		TabGroupActivity parentActivity = (TabGroupActivity) getParent();
		adapter=new GridAdapter(getApplicationContext(), photos, parentActivity);
		gridview.setAdapter(adapter);
	}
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
			XMLHandler_new myExampleHandler = new XMLHandler_new();
			try
			{
				xr.setContentHandler(myExampleHandler);
				xr.parse(new InputSource(url.openStream()));
				
				// The array is sized and filled only after parse returns, so a parse failure
				// leaves photos unassigned rather than partly filled.
				photos = new String[myExampleHandler.v5.size()];
				for(int i=0;i<photos.length;i++)
				{
					// Each path from the XML is treated as relative and appended to the site root
					// prefix.
					photos[i]="http://www.listings.example/" + myExampleHandler.v5.elementAt(i);
				}
			}
			catch(Exception e)
			{
				System.out.println("@@@@@@  === Exception === @@@@@@@" + e);
			}
		}
		catch(Exception e){}
	}
}

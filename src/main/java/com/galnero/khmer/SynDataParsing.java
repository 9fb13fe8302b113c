/*
 * Downloads an XML station list from the given URL and rebuilds AllSyndata from it, one SynField
 * per station element. A pull parser walks the events. A station start tag creates the current
 * SynField, and text under a known child tag is copied in through the matching setter. The station
 * end tag hands the object to AllSyndata. Returns false when reading or parsing fails with an
 * XmlPullParserException or IOException, otherwise true.
 */
package com.galnero.khmer;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SynDataParsing {

	public static boolean XMLParse(String URL) 
	{
		boolean status=true;
		try 
		{
			SynField tField = null;
			XmlPullParser xrp;
	
			String startTag = "";
	
			// Turned off at each end tag so whitespace text between elements, such as the newline
			// after a closing name tag, is not written into the last field opened.
			boolean analyseTagOn = true;
	
			XmlPullParserFactory xrpf = XmlPullParserFactory.newInstance();
			xrpf.setNamespaceAware(true);
	
			xrp = xrpf.newPullParser();
			InputStream inputStream = HttpRequest.getInputStreamForGetRequest(URL);
			Reader inputStreamReader = new InputStreamReader(inputStream);
			xrp.setInput(inputStreamReader);
	
			
			// Clearing happens only after the stream is open, so a failure while connecting keeps
			// the previous list. A failure mid-document leaves only the stations read so far.
			AllSyndata.removeAllData();
	
			while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) 
			{
				if (xrp.getEventType() == XmlPullParser.START_TAG) 
				{
					analyseTagOn = true;
					startTag = xrp.getName();
					Log.d("start tag", startTag); 
	
					if (startTag.equals("station")) 
					{
						Log.w("  object added to list ", "Added ");
						Log.w(" ski object ", "created");
						tField = new SynField();
					}
				} 
				else if (xrp.getEventType() == XmlPullParser.END_TAG) 
				{
					String EndTag = xrp.getName();
					Log.d("end tag", EndTag); 
					analyseTagOn = false;
					
					if (EndTag.equals("station")) 
					{
						Log.w("  object added to list ", "Added ");
						AllSyndata.setData(tField);
						tField = null;
					}
				} 
				else if (xrp .getEventType() == XmlPullParser.TEXT && analyseTagOn) 
				{
					String tempVal = xrp.getText();
					Log.d("content", tempVal);            				
					
			
					// tField exists only between a station start tag and its end tag, so these
					// tags are handled only inside a station element; unlisted tags are ignored.
					if (startTag.equals("name")) 
					{
						Log.d("....name.......... ", "imrurl..............." + tempVal);
						tField.setName(tempVal); 
					}
					
					else if (startTag.equals("khname0")) 
					{
						Log.d("....khname0.......... ", "tag..............." + tempVal);
						tField.setKhname0(tempVal);  
					}
					else if (startTag.equals("khname")) 
					{
						Log.d("....name.......... ", "tag..............." + tempVal);
						tField.setKhname(tempVal); 
					}
					else if (startTag.equals("live")) 
					{
						Log.d("....live.......... ", "tag..............." + tempVal);
						tField.setLive(tempVal); 
					}
					else if (startTag.equals("iconurl")) 
					{
						Log.d("....iconurl.......... ", "tag..............." + tempVal);
						tField.setIconurl(tempVal); 
					}
					
					else if (startTag.equals("iconname")) 
					{
						Log.d("....iconurl.......... ", "tag..............." + tempVal);
						tField.setIconname(tempVal);  
					}
					
					else if (startTag.equals("stationid")) 
					{
						Log.d("....stationid.......... ", "tag..............." + tempVal);
						tField.setStationid(tempVal); 
					}
				
					else if (startTag.equals("link")) 
					{
						Log.d("....link.......... ", "tag..............." + tempVal);
						tField.setLink(tempVal); 
					}
					
					
				}
			// Advancing at the end of every pass covers every event type, including the
			// START_DOCUMENT event the parser begins on.
			xrp.next();	
			}
	
		} 
		catch (XmlPullParserException | IOException e) 
		{
			 status=false;
		}
		return status;
	}
}

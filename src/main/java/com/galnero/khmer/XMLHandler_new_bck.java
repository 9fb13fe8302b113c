/*
 * Collects the text of selected XML elements during a SAX parse into public vectors, one per
 * element name, for other code to read once parsing ends. startElement gives a recognised element
 * a fresh buffer and turns its flag on. characters appends each text chunk to every buffer whose
 * flag is on and keeps the last entry of that element's vector equal to the text joined so far.
 * endElement turns all flags off. The votes and eventid values are stored as Integers, and the tot
 * text goes into the single int total. The vectors are never cleared, so parsing a second document
 * with the same instance appends to the first document's results.
 */
package com.galnero.khmer;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandler_new_bck extends DefaultHandler
{
	/**
	 * Each buffer holds the text joined so far for one element; it is replaced at every matching
	 * start tag, so text never carries over between two elements of the same name.
	 */
	StringBuffer buff1, buff2, buff3, buff5, buff6, buff7, buff8, buff9, buff15;
	StringBuffer buff10,buff11,buff12,buff13,buff14;
	StringBuffer buff4=null;
	String str1="";
	String cat1;
	
	int cnt_thumb=0, cnt_large=0;
	public String[] companytitle = {};
	public String largearr, thumbarr = "";
	/**
	 * Holds the number parsed from the text of the last tot element, and stays 0 if no tot element
	 * has text.
	 */
	int total;
	
	/**
	 * An element with non-empty text adds one entry to its vector, so entries line up by index
	 * across vectors only when every record has text for each of these elements.
	 */
	public Vector<String> v1 = new Vector<String>();
	public Vector<String> v2=new Vector<String>();
	public Vector<String> v3=new Vector<String>();
	public Vector<String> v4=new Vector<String>();
	public Vector<String> v5=new Vector<String>();
	public Vector<String> v6=new Vector<String>();
	public Vector<Integer> v7=new Vector<Integer>();
	public Vector<Integer> v8=new Vector<Integer>();
	public Vector<String> v10 = new Vector<String>();
	public Vector<String> v11=new Vector<String>();
	public Vector<String> v12=new Vector<String>();
	public Vector<String> v13=new Vector<String>();
	public Vector<String> v14=new Vector<String>();
	
	/**
	 * Several flags can be on at once, so text inside a recognised element nested in another
	 * recognised element is added to both buffers.
	 */
	boolean buffering1 = false;
	boolean buffering2 = false;
	boolean buffering3 = false;
	boolean buffering4 = false;
	boolean buffering5 = false;
	boolean buffering6 = false;
	boolean buffering7 = false;
	boolean buffering8 = false;
	boolean buffering9 = false;
	boolean buffering10 = false;
	boolean buffering11 = false;
	boolean buffering12 = false;
	boolean buffering13 = false;
	boolean buffering14 = false;
	boolean buffering15 = false;
	
	boolean linkflag = false;

	/**
	 * Counts characters calls made while the country flag is on, including zero-length calls.
	 */
	int cnt=0;
	
	/**
	 * The vectors are not reset here or in endDocument, so results accumulate across documents
	 * parsed with one instance.
	 */
	@Override
	public void startDocument() throws SAXException
	{
	}

	@Override
	public void endDocument() throws SAXException
	{
	}

	/**
	 * A scratch field shared by the branches of characters; most branches reset it to an empty
	 * string after use.
	 */
	String content = "";
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName,Attributes atts) throws SAXException
	{
		
  	  	// SAX passes an empty localName when namespace processing is off, and then none of these
  	  	// names match.
  	  	if (localName.equals("etitle"))
		{
		  	buff1 = new StringBuffer("");
			buffering1 = true;
		}
  	  	
  	  	if (localName.equals("startdate"))
		{
  	  		buff2 = new StringBuffer("");
			buffering2 = true;
		}
		
		if (localName.equals("address"))
		{
		  	buff3 = new StringBuffer("");
			buffering3 = true;
		}
		
		if (localName.equals("country"))
		{
			content = "";			
		  	buff4 = new StringBuffer("");
			buffering4 = true;
		}
		
  	  	if (localName.equals("photo"))
		{
		  	buff5 = new StringBuffer("");
			buffering5 = true;
		}
  	  	
  	  	if (localName.equals("promoter"))
		{
		  	buff12 = new StringBuffer("");
			buffering12 = true;
		}
  	  	
  	  	if (localName.equals("addr"))
		{
		  	buff11 = new StringBuffer("");
			buffering11 = true;
		}
  	  	
  	  	if (localName.equals("eimagelarge"))
		{
		  	buff6 = new StringBuffer("");
			buffering6 = true;
		}
		
		if (localName.equals("votes"))
		{
		  	buff7 = new StringBuffer("");
			buffering7 = true;
		}
  	  	
  	  	if (localName.equals("eventid"))
		{
		  	buff8 = new StringBuffer("");
			buffering8 = true;
		}
  	  	
  	  	// Only the flag is set here; characters has no branch for this flag, so text directly
  	  	// inside events is not collected.
  	  	if (localName.equals("events"))
		{
			buffering9 = true;
		}
  	  	
  	  	if (localName.equals("Ratinglist"))
		{
		  	buff10 = new StringBuffer("");
			buffering10 = true;
		}
  	  	
  	  	// tot gets no vector; its text is parsed into total instead.
  	  	if (localName.equals("tot"))
		{
		  	buff15 = new StringBuffer("");
			buffering15 = true;
		}
  	  	
	}

	/**
	 * Each branch keeps its flag until the closing tag. If the parser splits an element's text into
	 * several chunks, each later chunk replaces the entry with the text joined so far.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
	{
		if (buffering1)
		{
			if(length>0)
			{
				buff1.append(ch, start, length);
				// Example: "Phnom Penh" arriving as "Phnom " then "Penh": after the first chunk
				// the buffer length is 6, not greater than 6, so "Phnom " is simply added; after
				// the second it is 10, greater than 4, so "Phnom " is removed and "Phnom Penh" is
				// added.
				if(buff1.length()>length) v1.remove(v1.size()-1);
				content = buff1.toString();
				v1.add(content);
			}
			else
			{
				// A zero-length call adds a placeholder and turns the flag off, so any later
				// chunks of the same element are dropped.
				v1.add("test");
				buffering1 = false;
			}
			
			content = "";
		}
		
		if (buffering2)
		{
			if(length>0)
			{
				buff2.append(ch, start, length);
				if(buff2.length()>length) v2.remove(v2.size()-1);
				content = buff2.toString();
				v2.add(content);
			}
			else
			{
				v2.add("test");
				buffering2 = false;
			}
			
			content = "";
		}
		
		if (buffering3)
		{
			if(length>0)
			{
				buff3.append(ch, start, length);
				if(buff3.length()>length) v3.remove(v3.size()-1);
				content = buff3.toString();
				v3.add(content);
			}
			else
			{
				v3.add("test");
				buffering3 = false;
			}
			
			content = "";
		}
		
		if (buffering4)
		{
			// The count is raised before the length check, so zero-length calls are counted too.
			cnt=cnt+1;
			if(length>0)
			{
				if(length>0)
				{
					buff4.append(ch, start, length);
				}
				
				if(buff4.length()>length) v4.remove(v4.size()-1);
				content = buff4.toString();
				v4.add(content);
			}
			else
			{
				v4.add("test");
				buffering4 = false;
			}
		}
		
		if (buffering5)
		{
			if(length>0)
			{
				buff5.append(ch, start, length);
				if(buff5.length()>length) v5.remove(v5.size()-1);
				content = buff5.toString();
				v5.add(content);
				content = "test";
			}
			else
			{
				// photo uses an empty string as its placeholder, where the other string fields use
				// "test".
				v5.add("");
				buffering5 = false;
			}
			
			content = "";
		}
		
		if (buffering6)
		{
			if(length>0)
			{
				buff6.append(ch, start, length);
				if(buff6.length()>length) v6.remove(v6.size()-1);
				content = buff6.toString();
				
				v6.add(content);
			}
			else
			{
				v6.add("test");
				buffering6 = false;
			}
			
			content = "";
		}
		
		if (buffering7)
		{
			if(length>0)
			{
				buff7.append(ch, start, length);
				// Example: "12" split into "1" and "2" first adds 1; the second chunk removes it
				// and adds 12.
				if(buff7.length()>length) v7.remove(v7.size()-1);
				content = buff7.toString();
				
				// parseInt throws NumberFormatException on text that is not an integer, spaces
				// around it aside, e.g. "4.5", and that aborts the parse.
				v7.add(Integer.parseInt(content.trim()));
				
			}
			else
			{
				v7.add(Integer.valueOf(0));
				buffering7 = false;
			}
			
			content = "";
		}
		
		if (buffering8)
		{
			if(length>0)
			{
				buff8.append(ch, start, length);
				if(buff8.length()>length) v8.remove(v8.size()-1);
				content = buff8.toString();
				// Text that is only whitespace trims to an empty string, and parseInt then throws.
				v8.add(Integer.parseInt(content.trim()));
			}
			else
			{
				v8.add(Integer.valueOf(0));
				buffering8 = false;
			}
			
			content = "";
		}
		
		if (buffering10)
		{
			if(length>0)
			{
				buff10.append(ch, start, length);
				if(buff10.length()>length) v10.remove(v10.size()-1);
				content = buff10.toString();
				v10.add(content);
			}
			else
			{
				v10.add("test");
				buffering10 = false;
			}
			
			content = "";
		}
		
		if (buffering11)
		{
			if(length>0)
			{
				buff11.append(ch, start, length);
				if(buff11.length()>length) v11.remove(v11.size()-1);
				content = buff11.toString();
				v11.add(content);
			}
			else
			{
				v11.add("test");
				buffering11 = false;
			}
			
			content = "";
		}
		
		if (buffering12)
		{
			if(length>0)
			{
				buff12.append(ch, start, length);
				if(buff12.length()>length) v12.remove(v12.size()-1);
				content = buff12.toString();
				v12.add(content);
			}
			else
			{
				v12.add("test");
				buffering12 = false;
			}
			
			content = "";
		}
		
		if (buffering13)
		{
			if(length>0)
			{
				buff13.append(ch, start, length);
				if(buff13.length()>length) v13.remove(v13.size()-1);
				content = buff13.toString();
				v13.add(content);
			}
			else
			{
				v13.add("test");
				buffering13 = false;
			}
			
			content = "";
		}
		
		if (buffering14)
		{
			if(length>0)
			{
				buff14.append(ch, start, length);
				if(buff14.length()>length) v14.remove(v14.size()-1);
				content = buff14.toString();
				v14.add(content);
				
			}
			else
			{
				v14.add("test");
				buffering14 = false;
			}
			
			content = "";
		}
		
		if (buffering15)
		{
			if(length>0)
			{
				buff15.append(ch, start, length);
				content = buff15.toString();
				// Each chunk re-parses the whole joined text, and each tot element overwrites
				// total, so only the last tot element's value is kept.
				total=Integer.parseInt(content.trim());
			}
			else
			{
				total=0;
				buffering15 = false;
			}
			
			content = "";
		}
		
	}

	/**
	 * Clears any flag still set, so an element with no text adds nothing to its vector.
	 * buffering15, for tot, is cleared here too.
	 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException
	{
		// localName is not checked, so any closing tag, including that of a nested child, turns
		// off every flag, and text of the parent after that child is not collected.
		if (buffering1)
		{
			buffering1 = false;
		}	
		
		if (buffering2)
		{
			buffering2 = false;
		}
		
		if (buffering3)
		{
			buffering3 = false;
		}
		
		if (buffering4)
		{
			buffering4 = false;
		}
		
		if (buffering5)
		{
			buffering5 = false;
		}
		
		if (buffering6)
		{
			buffering6 = false;
		}
		
		if (buffering7)
		{
			buffering7 = false;
		}
		
		if (buffering8)
		{
			buffering8 = false;
		}
		
		if (buffering9)
		{
			buffering9 = false;
		}
		
		if (buffering10)
		{
			buffering10 = false;
		}
		
		if (buffering11)
		{
			buffering11 = false;
		}
		
		if (buffering12)
		{
			buffering12 = false;
		}
		
		if (buffering13)
		{
			buffering13 = false;
		}
		
		if (buffering14)
		{
			buffering14 = false;
		}
		if (buffering15)
		{
			buffering15 = false;
		}
	}

	/**
	 * No text is appended for a skipped entity, so the text chunks around it are joined without
	 * it.
	 */
	@Override
	public void skippedEntity(String name)
	{
		
	}
	
}

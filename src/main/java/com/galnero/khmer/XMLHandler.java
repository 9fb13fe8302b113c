/*
 * Collects the text of eventid, etitle, address, country, votes and photo elements from a SAX
 * parse into the public vectors v1, v2, v3, v4, v5 and v6, in that order, with votes parsed to
 * Integer. startElement gives a matching element a fresh buffer and sets its flag. characters
 * appends each text chunk and keeps one vector entry per element that holds the joined text. Any
 * closing tag clears every flag. Callers read the vectors after the parse, and entries at one
 * index line up only if each record gives text for every one of these elements.
 */
package com.galnero.khmer;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandler extends DefaultHandler{

	/**
	 * Created for each country element in startElement and null until the first one opens; the
	 * other buffers also stay null until their element opens.
	 */
	StringBuffer buff4 = null;
	String str1="";
	int cnt_thumb=0;
	int cnt_large=0;

	String cat1;

	public String[] companytitle = new String[0];
	public String largearr;
	public String thumbarr="";

	public Vector <String> v1 = new Vector<String>();
	public Vector <String> v2 = new Vector<String>();
	public Vector <String> v3 = new Vector<String>();
	public Vector <String> v4 = new Vector<String>();
	public Vector <Integer> v5 = new Vector<Integer>();
	public Vector <String> v6 = new Vector<String>();

	public Vector <Integer> v7 = new Vector<Integer>();
	public Vector <Integer> v8 = new Vector<Integer>();

	public Vector <String> v10 = new Vector<String>();
	public Vector <String> v11 = new Vector<String>();
	public Vector <String> v12 = new Vector<String>();
	public Vector <String> v13 = new Vector<String>();
	public Vector <String> v14 = new Vector<String>();



	StringBuffer buff1,buff2,buff3,buff5,buff6,buff7,buff8,buff9,buff10,buff11,buff12,buff13,buff14;

	/**
	 * One flag per element; while a flag is set, characters appends to the matching buffer. Flags
	 * are set only in startElement and cleared by any closing tag or by a zero-length characters
	 * call.
	 */
	boolean buffering1 = false;boolean buffering2 = false;boolean buffering3 = false;boolean buffering4 = false;
	boolean buffering5 = false;boolean buffering6 = false;boolean buffering7 = false;boolean buffering8 = false;
	boolean buffering9 = false;boolean buffering10 = false;boolean buffering11 = false;boolean buffering12 = false;boolean buffering13 = false;boolean buffering14 = false;
	boolean linkflag = false;
	int cnt=0;

	String content = "";

	@Override
	public void startDocument() throws SAXException {

	}

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException {

		// Matching uses localName, which a SAX parser fills only when namespace processing is on;
		// with an empty localName no branch below matches.
		System.out.println("localName............."+localName);


		if(localName.equals("eventid")){

			System.out.println("id.............");
			buff1 = new StringBuffer("");
			buffering1 = true;

		}
		if(localName.equals("etitle")){

			System.out.println("name.............");
			buff2 = new StringBuffer("");
			buffering2 = true;

		}


		if(localName.equals("address")){

			buff3 = new StringBuffer("");
			buffering3 = true;
			cnt_thumb=0;
		}

		if(localName.equals("country")){


			System.out.println("desc cnt=========="+cnt);
			content = "";
			buff4 = new StringBuffer("");
			buffering4 = true;

		}

		if(localName.equals("votes")){

			buff5 = new StringBuffer("");
			buffering5 = true;
		}

		if(localName.equals("photo")){

			buff6 = new StringBuffer("");
			buffering6 = true;
		}

	}



	//	 Call when we see text associated to a tag

	@Override
	public void characters(char[] ch, int start, int length)
	{


		// Each branch keeps its flag until the closing tag, so if the parser splits a value across
		// several calls, each later piece replaces the entry with the value joined so far.
		if(buffering1){

			if(length>0){

				buff1.append(ch,start,length);
				System.out.println("buff1======"+buff1);
				// The buffer is longer than this chunk only when an earlier chunk of the same
				// element already added an entry, so that entry is dropped before the joined text
				// is added. For example, "Ang" then "kor": 3 == 3 adds "Ang", then 6 > 3 removes
				// it and adds "Angkor".
				if(buff1.length()>length) v1.remove(v1.size()-1);

				content = buff1.toString();
				v1.add(content);

				content = "";
			}
			else{

				// A zero-length call lands here: it adds the placeholder "test" and stops
				// buffering, so later chunks of this element are ignored.
				v1.add("test");
				buffering1 = false;

			}

			content = "";
		}


		if(buffering2){

			if(length>0){

				buff2.append(ch,start,length);
				System.out.println("buff2======"+buff2);
				if(buff2.length()>length) v2.remove(v2.size()-1);

				content = buff2.toString();
				v2.add(content);


				content = "";
			}
			else{

				v2.add("test");
				buffering2 = false;

			}
			content = "";



		}

		if(buffering3){

			if(length>0){

				buff3.append(ch,start,length);
				System.out.println("buff3======"+buff3);
				if(buff3.length()>length) v3.remove(v3.size()-1);


				content = buff3.toString();
				v3.add(content);


				content = "";
			}
			else{

				v3.add("test");
				buffering3 = false;

			}
			content = "";



		}

		if(buffering4){

			System.out.println("length=========="+length);
			if(length>0){
				System.out.println("buff4 >>>>>>>>>>> "+buff4);
				if(length>0){
					buff4.append(ch,start,length);}
				System.out.println("buff4======"+buff4);
				if(buff4.length()>length) v4.remove(v4.size()-1);


				content = buff4.toString();
				System.out.println("desc=============>>>>>>>"+content);
				v4.add(content);


				content = "";
			}
			else{

				v4.add("test");
				buffering4 = false;

			}
			content = "";




		}
		if(buffering5){

			if(length>0){

				buff5.append(ch,start,length);
				// The same replace step works on numbers: chunks "1" and "2" first add 1, then
				// remove it and add 12.
				if(buff5.length()>length) v5.remove(v5.size()-1);


				content = buff5.toString();

				// Integer.parseInt throws NumberFormatException on anything but an integer with or
				// without spaces, for example "4.5". Nothing here catches it, so it ends the
				// parse.
				v5.add(Integer.parseInt(content.trim()));


				content = "";
			}
			else{

				// A zero-length call records 0 votes.
				v5.add(0);
				buffering5 = false;

			}
			content = "";



		}

		if(buffering6){

			if(length>0){

				buff6.append(ch,start,length);
				System.out.println("buff6======"+buff6);
				if(buff6.length()>length) v6.remove(v6.size()-1);


				content = buff6.toString();
				v6.add(content);


				content = "";
			}
			else{

				v6.add("test");
				buffering6 = false;

			}
			content = "";



		}


	}

	//	Call at the closing tag

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {


		// Runs on every closing tag whatever its name, so all set flags are cleared; text after a
		// nested child's closing tag is not collected for its parent.
		if(buffering1){

			buffering1 = false;


		}
		if(buffering2){

			buffering2 = false;


		}
		if(buffering3){

			buffering3 = false;


		}
		if(buffering4){

			buffering4 = false;

		}

		if(buffering5){

			buffering5 = false;
		}

		if(buffering6){

			buffering6 = false;
		}





	}


	@Override
	public void skippedEntity(String name) {

		// Only logs the name; a skipped entity adds nothing to any buffer.
		System.out.println("skippedEntity ############## "+name);
	}




}

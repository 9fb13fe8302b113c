/*
 * Collects event, rating and location data from a SAX parse: sixteen element names feed the public
 * vectors listed in the class comment, and four fill single fields. startElement gives a matching
 * element a fresh buffer and sets its flag. characters appends each chunk and keeps one vector
 * entry per element with the joined text, parsing the integer elements as they arrive. endElement
 * clears every flag on any closing tag. Callers read the fields and vectors after the parse; elat,
 * elong and phone stay null, and total stays 0, if their elements never reach characters.
 */
package com.galnero.khmer;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Same scheme with more fields: etitle goes to v1, startdate to v2, address to v3,
 * country to v4, photo to v5, mainphoto to v6, votes to v7, eventid to v8, Ratinglist to v10,
 * uname to v11, uphoto to v12, udesc to v13, udate to v14, description to v15, votecnt to v16 and
 * rating to v17. elat, elong, phone and tot go to single fields.
 */
public class XMLHandler_new extends DefaultHandler{

	StringBuffer buff4 = null;
	String str1="";
	int cnt_thumb=0;
	int cnt_large=0;
	/**
	 * Joined text of the tot element parsed as an int; a later tot element overwrites it, and a
	 * zero-length call sets it to 0.
	 */
	int total;

	String cat1;

	public String[] companytitle = new String[0];
	public String largearr;
	public String thumbarr="";
	/**
	 * Hold the joined text of the latest elat, elong and phone elements, or "NA" after a
	 * zero-length call.
	 */
	public String elat;
	public String elong;
	public String phone;

	public Vector <String> v1 = new Vector<String>();
	public Vector <String> v2 = new Vector<String>();
	public Vector <String> v3 = new Vector<String>();
	public Vector <String> v4 = new Vector<String>();
	public Vector <String> v5 = new Vector<String>();
	public Vector <String> v6 = new Vector<String>();

	/**
	 * Integer lists: each entry is the element's joined text parsed with Integer.parseInt.
	 */
	public Vector <Integer> v7 = new Vector<Integer>();
	public Vector <Integer> v8 = new Vector<Integer>();

	public Vector <String> v10 = new Vector<String>();
	public Vector <String> v11 = new Vector<String>();
	public Vector <String> v12 = new Vector<String>();
	public Vector <String> v13 = new Vector<String>();
	public Vector <String> v14 = new Vector<String>();

	public Vector <String> v15 = new Vector<String>();

	public Vector <Integer> v16 = new Vector<Integer>();
	public Vector <Integer> v17 = new Vector<Integer>();




	/**
	 * Each buffer is created in startElement when its element opens; events gets only a flag, so
	 * buff9 stays null.
	 */
	StringBuffer buff1,buff2,buff3,buff5,buff6,buff7,buff8,buff9,buff10,buff11,buff12,buff13;
	StringBuffer buff14,buff15,buff16,buff17,buff18,buff19,buff20,buff21;

	/**
	 * Each flag matches the buffer with the same number. A flag is set only in startElement and
	 * cleared by any closing tag or by a zero-length characters call.
	 */
	boolean buffering1 = false;boolean buffering2 = false;boolean buffering3 = false;boolean buffering4 = false;
	boolean buffering5 = false;boolean buffering6 = false;boolean buffering7 = false;boolean buffering8 = false;
	boolean buffering9 = false;boolean buffering10 = false;boolean buffering11 = false;boolean buffering12 = false;boolean buffering13 = false;boolean buffering14 = false;
	boolean buffering15 = false;boolean buffering16 = false;boolean buffering17 = false;boolean buffering18 = false;
	boolean buffering19 = false;boolean buffering20 = false;boolean buffering21 = false;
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

		// Matching uses localName, so the parser must report local names; an empty localName
		// matches no branch.
		if(localName.equals("etitle")){

			buff1 = new StringBuffer("");
			buffering1 = true;

		}
		if(localName.equals("startdate")){

			buff2 = new StringBuffer("");
			buffering2 = true;

		}

		if(localName.equals("address")){

			buff3 = new StringBuffer("");
			buffering3 = true;
		}

		if(localName.equals("country")){


			content = "";
			buff4 = new StringBuffer("");
			buffering4 = true;

		}

		if(localName.equals("photo")){

			buff5 = new StringBuffer("");
			buffering5 = true;
		}
		if(localName.equals("uphoto")){

			buff12 = new StringBuffer("");
			buffering12 = true;
		}
		if(localName.equals("uname")){

			buff11 = new StringBuffer("");
			buffering11 = true;
		}

		if(localName.equals("mainphoto")){

			buff6 = new StringBuffer("");
			buffering6 = true;
		}
		if(localName.equals("votes")){

			buff7 = new StringBuffer("");
			buffering7 = true;
		}
		if(localName.equals("eventid")){

			buff8 = new StringBuffer("");
			buffering8 = true;
		}
		// Only sets a flag, used to log when it is cleared. Every closing tag clears all flags, so
		// the log runs at the first closing tag after events opens, which belongs to its first
		// child if it has one.
		if(localName.equals("events")){

			buffering9 = true;
		}

		// If other elements open inside Ratinglist before it closes, their text also goes to
		// buff10, because characters feeds every set flag; the first closing tag then clears the
		// Ratinglist flag too.
		if(localName.equals("Ratinglist")){

			buff10 = new StringBuffer("");
			buffering10 = true;
		}
		if(localName.equals("udesc")){

			buff13 = new StringBuffer("");
			buffering13 = true;
		}
		if(localName.equals("udate")){

			buff14 = new StringBuffer("");
			buffering14 = true;
		}




		if(localName.equals("elat")){

			buff15 = new StringBuffer("");
			buffering15 = true;
		}

		if(localName.equals("elong")){

			buff16 = new StringBuffer("");
			buffering16 = true;
		}

		if(localName.equals("phone")){

			buff17 = new StringBuffer("");
			buffering17 = true;
		}

		if(localName.equals("description")){

			buff18 = new StringBuffer("");
			buffering18 = true;
		}

		if(localName.equals("votecnt")){

			buff19 = new StringBuffer("");
			buffering19 = true;
		}

		if(localName.equals("rating")){

			buff20 = new StringBuffer("");
			buffering20 = true;
		}

		if(localName.equals("tot")){

			buff21 = new StringBuffer("");
			buffering21 = true;
		}

	}



	//	 Call when we see text associated to a tag

	@Override
	public void characters(char[] ch, int start, int length)
	{


		// As in every branch below, the flag stays set until the closing tag, so a later chunk of
		// the element's text replaces the entry with the text joined so far.
		if(buffering1){

			if(length>0){

				buff1.append(ch,start,length);
				// Drops the entry an earlier chunk of this element added, so one entry holds the
				// joined text. For example, "Wat" then " Phnom": 3 == 3 adds "Wat", then 9 > 6
				// removes it and adds "Wat Phnom".
				if(buff1.length()>length) v1.remove(v1.size()-1);

				content = buff1.toString();
				v1.add(content);

				content = "";
			}
			else{

				// A zero-length call adds the placeholder "test" and stops this element's
				// buffering.
				v1.add("test");
				buffering1 = false;

			}

			content = "";
		}


		if(buffering2){

			if(length>0){

				buff2.append(ch,start,length);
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

			// cnt goes up once for each chunk of text that a country element delivers.
			cnt++;

			if(length>0){
				if(length>0){
					buff4.append(ch,start,length);}
				if(buff4.length()>length) v4.remove(v4.size()-1);


				content = buff4.toString();
				v4.add(content);

			}
			else{

				v4.add("test");
				buffering4 = false;

			}




		}
		if(buffering5){

			if(length>0){

				buff5.append(ch,start,length);
				if(buff5.length()>length) v5.remove(v5.size()-1);


				content = buff5.toString();
				v5.add(content);

				content="test";

			}
			else{

				// Unlike the other text lists, a zero-length photo call adds an empty string.
				v5.add("");
				buffering5 = false;

			}
			content = "";



		}

		if(buffering6){

			if(length>0){

				buff6.append(ch,start,length);
				if(buff6.length()>length) v6.remove(v6.size()-1);


				content = buff6.toString();
				v6.add(content);

			}
			else{

				v6.add("test");
				buffering6 = false;

			}
			content = "";



		}

		if(buffering7){

			if(length>0){

				buff7.append(ch,start,length);
				// The replace step on integers: chunks "1" and "5" add 1, then remove it and add
				// 15.
				if(buff7.length()>length) v7.remove(v7.size()-1);


				content = buff7.toString();

				// Integer.parseInt is also used for eventid, votecnt, rating and tot. Any text
				// that is not an integer with or without spaces, for example "4.5", throws
				// NumberFormatException, which nothing here catches.
				v7.add(Integer.parseInt(content.trim()));

			}
			else{

				// A zero-length call records 0; eventid, votecnt and rating below do the same.
				v7.add(0);
				buffering7 = false;

			}
			content = "";



		}

		if(buffering8){

			if(length>0){

				buff8.append(ch,start,length);
				if(buff8.length()>length) v8.remove(v8.size()-1);


				content = buff8.toString();

				v8.add(Integer.parseInt(content.trim()));

			}
			else{

				v8.add(0);
				buffering8 = false;

			}
			content = "";



		}


		if(buffering10){

			if(length>0){

				buff10.append(ch,start,length);
				if(buff10.length()>length) v10.remove(v10.size()-1);


				content = buff10.toString();
				v10.add(content);

			}
			else{

				v10.add("test");
				buffering10 = false;

			}
			content = "";



		}

		if(buffering11){

			if(length>0){

				buff11.append(ch,start,length);
				if(buff11.length()>length) v11.remove(v11.size()-1);


				content = buff11.toString();
				v11.add(content);

			}
			else{

				v11.add("test");
				buffering11 = false;

			}
			content = "";



		}
		if(buffering12){

			if(length>0){

				buff12.append(ch,start,length);
				if(buff12.length()>length) v12.remove(v12.size()-1);


				content = buff12.toString();
				v12.add(content);

			}
			else{

				v12.add("test");
				buffering12 = false;

			}
			content = "";



		}

		if(buffering13){

			if(length>0){

				buff13.append(ch,start,length);
				if(buff13.length()>length) v13.remove(v13.size()-1);


				content = buff13.toString();
				v13.add(content);

			}
			else{

				v13.add("test");
				buffering13 = false;

			}
			content = "";



		}

		if(buffering14){

			if(length>0){

				buff14.append(ch,start,length);
				if(buff14.length()>length) v14.remove(v14.size()-1);


				content = buff14.toString();
				v14.add(content);

			}
			else{

				v14.add("test");
				buffering14 = false;

			}
			content = "";



		}




		// Single fields need no remove step: each chunk reassigns elat to the joined text so far,
		// kept as text rather than parsed. elong and phone work the same way.
		if(buffering15){

			if(length>0){

				buff15.append(ch,start,length);


				content = buff15.toString();
				elat=content;

			}
			else{

				// "NA" marks a zero-length call and overwrites any text collected so far.
				elat = "NA";
				buffering15 = false;

			}
			content = "";



		}

		if(buffering16){

			if(length>0){

				buff16.append(ch,start,length);


				content = buff16.toString();
				elong=content;

			}
			else{

				elong = "NA";
				buffering16 = false;

			}
			content = "";



		}
		if(buffering17){

			if(length>0){

				buff17.append(ch,start,length);


				content = buff17.toString();
				phone=content;

			}
			else{

				phone = "NA";
				buffering17 = false;

			}
			content = "";



		}

		if(buffering18){

			if(length>0){

				buff18.append(ch,start,length);
				if(buff18.length()>length) v15.remove(v15.size()-1);


				content = buff18.toString();
				v15.add(content);

			}
			else{

				// The description list uses "NA" rather than "test" as its placeholder.
				v15.add("NA");
				buffering18 = false;

			}
			content = "";



		}

		if(buffering19){

			if(length>0){

				buff19.append(ch,start,length);
				if(buff19.length()>length) v16.remove(v16.size()-1);


				content = buff19.toString();
				v16.add(Integer.parseInt(content.trim()));

			}
			else{

				v16.add(0);
				buffering19 = false;

			}
			content = "";



		}

		if(buffering20){

			if(length>0){

				buff20.append(ch,start,length);
				if(buff20.length()>length) v17.remove(v17.size()-1);


				content = buff20.toString();
				v17.add(Integer.parseInt(content.trim()));

			}
			else{

				v17.add(0);
				buffering20 = false;

			}
			content = "";



		}


		if(buffering21){

			if(length>0){

				buff21.append(ch,start,length);


				content = buff21.toString();
				// Each chunk reparses the whole joined text, so the last chunk's result wins; for
				// example, "1" then "20" gives 1, then 120.
				total =Integer.parseInt(content.trim());

			}
			else{

				total=0;
				buffering21 = false;

			}
			content = "";



		}

	}

	//	Call at the closing tag

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {


		// Runs on every closing tag regardless of its name, so all flags go false together; text
		// after a nested child closes is not collected for its parent.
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
		if(buffering7){

			buffering7 = false;
		}
		if(buffering8){

			buffering8 = false;
		}
		if(buffering9){

			buffering9 = false;

			System.out.println("events end");
		}

		if(buffering10){

			buffering10 = false;
		}
		if(buffering11){

			buffering11 = false;
		}
		if(buffering12){

			buffering12 = false;
		}if(buffering13){

			buffering13 = false;
		} if(buffering14){

			buffering14 = false;
		}


		if(buffering15){

			buffering15 = false;
		}
		if(buffering16){

			buffering16 = false;
		}
		if(buffering17){

			buffering17 = false;
		}
		// Clears the last four flags without testing them, which has the same effect as the tests
		// above.
		buffering18 = buffering19 = buffering20 = buffering21 = false;



	}


	@Override
	public void skippedEntity(String name) {

		// Only logs; a skipped entity's text never reaches any buffer.
		System.out.println("skippedEntity ############## "+name);
	}




}

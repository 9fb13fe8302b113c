/*
 * Keeps one process-wide list of SynField records in a static Vector that every caller shares. It
 * also builds picker lists of names from that list, each starting with a "Select" placeholder
 * entry.
 */
package com.galnero.khmer;

import java.util.Vector;

public class AllSyndata {

	private static Vector<SynField> allArchivesdata = new Vector<SynField>();
	
	public static Vector<SynField> getAllData(){
		
		return allArchivesdata;
	}
	
	public static void setAllData(Vector<SynField> newData){
		
		allArchivesdata = newData;
	}
		
	public static SynField getData(int pos){
		
		// Throws ArrayIndexOutOfBoundsException when pos is outside 0 to size-1.
		return allArchivesdata.get(pos);
	}
	
	public static void setData(SynField item)
	{
		allArchivesdata.addElement(item);
	}
	
	public static void removeAllData(){
		
		allArchivesdata.removeAllElements();
	}
	public static Vector<String> getAllDataByDes() {
		
		Vector<String> temp = new Vector<String>();
		
		temp.addElement("Select  ");
		
		for ( SynField st : allArchivesdata ) {
						
		      temp.addElement(st.getName());
		}
		
		
		return temp;
	}
	
	public static Vector<String> getAllDataforArchives() {
		
		Vector<String> temp2 = new Vector<String>();
		
		temp2.addElement("Select  ");
		
		for ( SynField st : allArchivesdata ) 
		{			
			// Only records whose live value equals "0", ignoring case, are listed; getLive() must
			// not return null.
			if(st.getLive().equalsIgnoreCase("0"))
		      {
		    		  temp2.addElement(st.getName());
		      }
		}
		
		
		return temp2;
	}
	
}

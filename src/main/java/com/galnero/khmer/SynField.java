/*
 * Holds the text fields of one station read by SynDataParsing, plus a Bitmap slot for its icon
 * that this class never fills itself. Every string starts as an empty string rather than null, and
 * the bitmap starts null until setBitmap is called.
 */
package com.galnero.khmer;

import android.graphics.Bitmap;

public class SynField 
{
	private String name;
	private String khname0;
	private String khname;
	private String live;
	private String iconurl;
	private String iconname;
	private String stationid;
	private String link;
	private Bitmap bitmap;

	/**
	 * The empty defaults matter because the parser calls a setter only for tags present in the
	 * document, so a station missing a tag still returns a usable string.
	 */
	public SynField()
	{
	 this.name = "";
	 this.khname0 = "";
	 this.khname = "";
	 this.live = ""; 
	 this.iconurl = "";
	 this.iconname = "";
	 this.stationid = "";
     this.link = "";
	 this.bitmap = null;
	}
	
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getKhname0() {
		return khname0;
	}
	public void setKhname0(String khname0) {
		this.khname0 = khname0;
	}
	public String getKhname() {
		return khname;
	}
	public void setKhname(String khname) {
		this.khname = khname;
	}
	public String getLive() {
		return live;
	}
	public void setLive(String live) {
		this.live = live;
	}
	public String getIconurl() {
		return iconurl;
	}
	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}
	public String getIconname() {
		return iconname;
	}
	public void setIconname(String iconname) {
		this.iconname = iconname;
	}
	public String getStationid() {
		return stationid;
	}
	public void setStationid(String stationid) {
		this.stationid = stationid;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Lists every field, bitmap included, under the label ArchiveField, for logging.
	 */
	@Override
	public String toString() {
		return "ArchiveField [bitmap=" + bitmap + ", iconname=" + iconname
				+ ", iconurl=" + iconurl + ", khname=" + khname + ", khname0="
				+ khname0 + ", link=" + link + ", live=" + live + ", name="
				+ name + ", stationid=" + stationid + "]";
	}
	
	
	
}

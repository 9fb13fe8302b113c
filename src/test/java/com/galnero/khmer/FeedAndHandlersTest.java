/*
 * Checks two parsing paths. SynDataParsing fetches a station feed from a local HTTP server and
 * fills AllSyndata, and three SAX handlers collect listing and detail XML, both through a real
 * parser and by calling their callbacks directly. The direct calls show how an empty text chunk is
 * treated: it yields a placeholder value, while a parsed empty element yields no entry, and text
 * split over several chunks is joined.
 */
package com.galnero.khmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/** The station feed, and the SAX handlers that collect the listings' XML. */
@RunWith(RobolectricTestRunner.class)
public class FeedAndHandlersTest
{
	/**
	 * Two events: the second has NA photos and a votes value wrapped in a newline and spaces that
	 * must still read as 0, and the first title's &amp; must come out as a plain ampersand.
	 */
	private static final String LISTINGS = "<events><tot>31</tot>"
			+ "<event><etitle>Khmer Kitchen</etitle><startdate>2026-06-12</startdate><address>31 Street 178</address>"
			+ "<country>Cambodia</country><photo>images/a.png</photo><eimagelarge>images/a.png,images/b.png</eimagelarge>"
			+ "<votes>4</votes><eventid>110</eventid></event>"
			+ "<event><etitle>City Car &amp; Bike Hire</etitle><startdate>2026-02-27</startdate><address>60 Monivong</address>"
			+ "<country>Cambodia</country><photo>NA</photo><eimagelarge>NA</eimagelarge><votes>\n  0\n</votes><eventid>123</eventid></event>"
			+ "</events>";

	private static <T extends DefaultHandler> T parse(T handler, String xml) throws Exception
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness makes the parser pass a local name to startElement as well as the
		// qualified one.
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
		return handler;
	}

	@Test
	public void theStationFeedFillsAllSyndataAndAFailedFetchSaysSo() throws Exception
	{
		// The first station is live and carries every field; the second is not live and has only a
		// name, live flag and id.
		String feed = "<stations>"
				+ "<station><name>Radio Angkor</name><khname0>A</khname0><khname>AK</khname><live>1</live><iconurl>http://x/a.png</iconurl>"
				+ "<iconname>a.png</iconname><stationid>7</stationid><link>http://x/live</link></station>\n"
				+ "<station><name>Mekong Archive</name><live>0</live><stationid>8</stationid></station></stations>";
		// Port 0 lets the system pick a free port, read back for the url.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = feed.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/stations.xml";
		try
		{
			assertTrue(SynDataParsing.XMLParse(url));
			// Parsing twice must still leave three entries, so a second parse replaces the lists
			// instead of adding to them.
			assertTrue(SynDataParsing.XMLParse(url));
		}
		finally
		{
			server.stop(0);
		}
		// Both lists start with the "Select  " entry; only the station whose live flag is 0
		// appears in the archive list.
		assertEquals(Arrays.asList("Select  ", "Radio Angkor", "Mekong Archive"), AllSyndata.getAllDataByDes());
		assertEquals(Arrays.asList("Select  ", "Mekong Archive"), AllSyndata.getAllDataforArchives());
		SynField first = AllSyndata.getData(0);
		assertEquals("AK", first.getKhname());
		assertEquals("A", first.getKhname0());
		assertEquals("http://x/a.png", first.getIconurl());
		assertEquals("a.png", first.getIconname());
		assertEquals("7", first.getStationid());
		assertEquals("http://x/live", first.getLink());

		// The server is stopped by now, so the fetch fails and the parse must report false.
		assertFalse(SynDataParsing.XMLParse(url));
	}

	@Test
	public void theHandlersCollectEachElementsTextIntoItsVector() throws Exception
	{
		XMLHandler_new_bck listing = parse(new XMLHandler_new_bck(), LISTINGS);
		assertEquals(Arrays.asList("Khmer Kitchen", "City Car & Bike Hire"), listing.v1);
		assertEquals(Arrays.asList("2026-06-12", "2026-02-27"), listing.v2);
		assertEquals(Arrays.asList("31 Street 178", "60 Monivong"), listing.v3);
		assertEquals(Arrays.asList("Cambodia", "Cambodia"), listing.v4);
		assertEquals(Arrays.asList("images/a.png", "NA"), listing.v5);
		assertEquals(Arrays.asList("images/a.png,images/b.png", "NA"), listing.v6);
		assertEquals(Arrays.asList(4, 0), listing.v7);
		assertEquals(Arrays.asList(110, 123), listing.v8);
		assertEquals(31, listing.total);

		// The same events through XMLHandler must give the event ids as text, not numbers, while
		// votes stay numbers.
		XMLHandler byId = parse(new XMLHandler(), LISTINGS);
		assertEquals(Arrays.asList("110", "123"), byId.v1);
		assertEquals(Arrays.asList("Khmer Kitchen", "City Car & Bike Hire"), byId.v2);
		assertEquals(Arrays.asList("31 Street 178", "60 Monivong"), byId.v3);
		assertEquals(Arrays.asList("Cambodia", "Cambodia"), byId.v4);
		assertEquals(Arrays.asList(4, 0), byId.v5);
		assertEquals(Arrays.asList("images/a.png", "NA"), byId.v6);

		// Repeated photo elements must all be collected in order, apart from the main photo, and a
		// description with a newline and an entity must stay one value.
		XMLHandler_new details = parse(new XMLHandler_new(), "<listing><etitle>Khmer Kitchen</etitle>"
				+ "<description>Amok &amp; rice,\ncooked to order.</description><address>31 Street 178</address><phone>+855 23</phone>"
				+ "<country>Cambodia</country><mainphoto>images/a.png</mainphoto><photo>images/a.png</photo><photo>images/b.png</photo>"
				+ "<elat>11.5689</elat><elong>104.9277</elong><comment><uname>Dara</uname><uphoto>http://x/u.png</uphoto>"
				+ "<udesc>Best amok.</udesc><udate>2026-07-15</udate><rating>5</rating></comment><tot>1</tot></listing>");
		assertEquals(Arrays.asList("Khmer Kitchen"), details.v1);
		assertEquals(Arrays.asList("Amok & rice,\ncooked to order."), details.v15);
		assertEquals(Arrays.asList("31 Street 178"), details.v3);
		assertEquals(Arrays.asList("Cambodia"), details.v4);
		assertEquals(Arrays.asList("images/a.png"), details.v6);
		assertEquals(Arrays.asList("images/a.png", "images/b.png"), details.v5);
		assertEquals("+855 23", details.phone);
		assertEquals("11.5689", details.elat);
		assertEquals("104.9277", details.elong);
		assertEquals(Arrays.asList("Dara"), details.v11);
		assertEquals(Arrays.asList("http://x/u.png"), details.v12);
		assertEquals(Arrays.asList("Best amok."), details.v13);
		assertEquals(Arrays.asList("2026-07-15"), details.v14);
		assertEquals(Arrays.asList(5), details.v17);
		assertEquals(1, details.total);
	}

	@Test
	public void anEmptyChunkGivesThePlaceholderAnEmptyElementNothingAndEveryChunkIsKept() throws Exception
	{
		XMLHandler_new_bck listing = new XMLHandler_new_bck();
		for (String name : new String[] { "etitle", "photo", "votes", "tot" })
		{
			// No endElement comes between these calls, so each empty chunk is taken for the
			// element just started: an empty title gives "test", an empty photo "", empty votes
			// and total 0.
			listing.startElement("", name, name, null);
			listing.characters(new char[0], 0, 0);
		}
		assertEquals(Arrays.asList("test"), listing.v1);
		assertEquals(Arrays.asList(""), listing.v5);
		assertEquals(Arrays.asList(0), listing.v7);
		assertEquals(0, listing.total);

		XMLHandler_new details = new XMLHandler_new();
		details.startElement("", "elat", "elat", null);
		details.characters(new char[0], 0, 0);
		details.startElement("", "description", "description", null);
		details.characters(new char[0], 0, 0);
		assertEquals("NA", details.elat);
		assertEquals(Arrays.asList("NA"), details.v15);

		// A real parser sends no text call for an empty element, so the empty title adds nothing,
		// unlike the direct empty chunk above.
		XMLHandler byId = parse(new XMLHandler(), "<e><eventid>5</eventid><etitle></etitle><address>A</address></e>");
		assertEquals(Arrays.asList("5"), byId.v1);
		assertTrue(byId.v2.isEmpty());
		// The indentation between elements arrives as text after each empty element, and it must
		// not be stored as a description or break the numeric fields.
		XMLHandler_new bare = parse(new XMLHandler_new(), "<listing>\n <description></description>\n <votecnt></votecnt>\n"
				+ " <rating></rating>\n <tot></tot>\n <address>A</address>\n</listing>");
		assertTrue(bare.v15.isEmpty());
		assertEquals(Arrays.asList("A"), bare.v3);
		XMLHandler_new_bck none = parse(new XMLHandler_new_bck(), "<events><tot></tot>\n <event><etitle>A</etitle></event></events>");
		assertEquals(Arrays.asList("A"), none.v1);

		char[] text = "Khmer Kitchen".toCharArray();
		listing.startElement("", "address", "address", null);
		// Text split into two chunks of 6 and 7 characters must be joined into one value when the
		// element ends.
		listing.characters(text, 0, 6);
		listing.characters(text, 6, 7);
		listing.endElement("", "address", "address");
		assertEquals(Arrays.asList("Khmer Kitchen"), listing.v3);
	}
}

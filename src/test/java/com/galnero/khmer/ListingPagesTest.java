/*
 * Drives EventList inside its tab group with category id 0, and checks its paging and search
 * against the listing records the App helpers read. Expected titles come from listings(...) and
 * shown titles from the list view's rows, and settle() runs after each click before the rows are
 * read.
 */
package com.galnero.khmer;

import static com.galnero.khmer.App.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of a category's listings: pages of 25, the search box and the no-records message. */
@RunWith(RobolectricTestRunner.class)
public class ListingPagesTest
{
	@Test
	public void nextAndPreviousPageThroughTwentyFiveAtATime() throws Exception
	{
		EventList screen = (EventList) startInGroup(EventList.class, "cid", 0);
		choose(screen.sortspin, "Alphabet");
		// Alphabet sorting makes the order fixed, so the first 25 titles are compared in order
		// rather than as a set. The assertions need more than 25 and at most 50 listings in all,
		// since the second page is expected to hold everything from index 25 on.
		List<String> all = listings(f -> true, 4);
		assertEquals(all.subList(0, 25), rows(screen.listvid, R.id.txttitle));
		assertEquals(View.INVISIBLE, screen.btnprev.getVisibility());

		screen.btnnext.performClick();
		settle();
		assertEquals(all.subList(25, all.size()), rows(screen.listvid, R.id.txttitle));
		assertEquals(View.VISIBLE, screen.btnprev.getVisibility());

		// Next on the last page leaves the same rows, so paging stops at the end instead of
		// showing an empty page.
		screen.btnnext.performClick();
		settle();
		assertEquals(all.subList(25, all.size()), rows(screen.listvid, R.id.txttitle));

		screen.btnprev.performClick();
		settle();
		assertEquals(all.subList(0, 25), rows(screen.listvid, R.id.txttitle));
		assertEquals(View.INVISIBLE, screen.btnprev.getVisibility());
	}

	@Test
	public void theMagnifierShowsTheSearchBoxAndASearchReloadsOrSaysNoRecords() throws Exception
	{
		EventList screen = (EventList) startInGroup(EventList.class, "cid", 0);
		assertEquals(View.GONE, screen.layoutsrch.getVisibility());
		screen.btnmagnify.performClick();
		assertEquals(View.VISIBLE, screen.layoutsrch.getVisibility());
		assertEquals(View.VISIBLE, screen.txtsearch.getVisibility());

		screen.txtsearch.setText("STAR");
		screen.btnsearch.performClick();
		settle();
		assertEquals(View.GONE, screen.layoutsrch.getVisibility());
		// No sort is chosen in this test, so only which titles appear is checked, in sorted order.
		// The lower-cased match means "STAR" is expected to find titles containing "star" in any
		// case.
		assertEquals(listings(f -> f[4].toLowerCase().contains("star"), 4), sorted(rows(screen.listvid, R.id.txttitle)));

		// The search box was hidden by the last search, yet setting text and clicking search still
		// reloads.
		screen.txtsearch.setText("grand");
		screen.btnsearch.performClick();
		settle();
		assertEquals(Arrays.asList("Grand Bed & Breakfast"), rows(screen.listvid, R.id.txttitle));

		screen.txtsearch.setText("no such place");
		screen.btnsearch.performClick();
		settle();
		assertEquals(View.VISIBLE, screen.txtmsg.getVisibility());
		assertEquals(View.GONE, screen.listvid.getVisibility());
	}
}

/*
 * Checks the rating, comments, category listing and EventList1 screens against the records the App
 * helpers read. Screens that live in a tab group are started with startInGroup and followed with
 * current(...) after a child start or a click. Standalone screens are built directly with
 * Robolectric and given settle() before their rows are read.
 */
package com.galnero.khmer;

import static com.galnero.khmer.App.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Rating a listing, its comments, a category's listing and the listings with spinners. */
@RunWith(RobolectricTestRunner.class)
public class ListingScreensTest
{
	private static String userName(String id)
	{
		// Finds a user's name (field 2) by id (field 1). get() throws when no user record has the
		// id, which fails the test.
		return records("user").stream().filter(f -> f[1].equals(id)).findFirst().get()[2];
	}

	@Test
	public void aRatingNeedsACommentThenPostsAndShowsInTheDetails() throws Exception
	{
		String[] user = records("user").get(1);
		Session.setUserId(user[1]);
		String listid = records("listing").get(3)[1];
		CategoryDetails details = (CategoryDetails) startInGroup(CategoryDetails.class, "listid", Integer.parseInt(listid));
		TabGroupActivity group = (TabGroupActivity) details.getParent();
		// Rating is started as a child of the same group, so its back button returns to the
		// details screen that is read at the end.
		group.startChildActivity("Rating", new Intent(group, Rating.class).putExtra("listid", Integer.parseInt(listid)));
		Rating rating = (Rating) current(details);

		rating.star3.performClick();
		// Clicking the third star sets star_cnt to 3, and the images are expected to show three
		// full stars and two star_half.
		assertEquals(3, rating.star_cnt);
		int[] shown = { R.drawable.star, R.drawable.star, R.drawable.star, R.drawable.star_half, R.drawable.star_half };
		for (int i = 0; i < shown.length; i++)
		{
			assertEquals(shown[i], shadowOf(((ImageView) rating.arrimg[i]).getDrawable()).getCreatedFromResId());
		}

		rating.submitBtn.performClick();
		assertEquals("Please enter comments", ShadowToast.getTextOfLatestToast());
		rating.txtcomment.setText("Quiet rooms, kind staff");
		rating.submitBtn.performClick();
		assertEquals("Rated Successfully.", ShadowToast.getTextOfLatestToast());
		// Setting 999 after the successful post is expected to match no listing, so the same
		// screen also shows the failure toast.
		rating.listid = 999;
		rating.submitBtn.performClick();
		assertEquals("Rating failed. Please try again.", ShadowToast.getTextOfLatestToast());

		rating.rtbackbtn.performClick();
		CategoryDetails again = (CategoryDetails) current(rating);
		// The new rating is expected in the first row, so the details list shows the newest
		// comment first.
		assertEquals(user[2], rows(again.listview, R.id.textView1).get(0));
		assertEquals("Quiet rooms, kind staff", rows(again.listview, R.id.textView3).get(0));
	}

	@Test
	public void commentsListAListingsRatingsNewestFirst() throws Exception
	{
		// Uses the listing of the second-to-last comment record, so the chosen listing has at
		// least one comment.
		String listid = records("comment").get(records("comment").size() - 2)[1];
		List<String> names = new ArrayList<String>(), texts = new ArrayList<String>();
		for (String[] comment : records("comment"))
		{
			if (comment[1].equals(listid))
			{
				// Inserting at index 0 reverses the record order: the later a comment record, the
				// earlier its row.
				names.add(0, userName(comment[2]));
				texts.add(0, comment[5]);
			}
		}
		Comments comments = Robolectric.buildActivity(Comments.class, new Intent().putExtra("listid", Integer.parseInt(listid)))
				.setup().get();
		settle();
		assertEquals(names, rows(comments.listview, R.id.textView1));
		assertEquals(texts, rows(comments.listview, R.id.textView3));
	}

	@Test
	public void listingShowsTheCategorysListings() throws Exception
	{
		String cid = records("category").get(4)[1];
		Listing listing = Robolectric.buildActivity(Listing.class, new Intent().putExtra("cid", Integer.parseInt(cid)))
				.setup().get();
		settle();
		// Titles (field 4) are read from text1 and field 5 from text2. Both are sorted before
		// comparing, so only which rows appear is checked, not their order.
		assertEquals(listings(f -> under("category", f[2], cid), 4), sorted(rows(listing.list, R.id.text1)));
		assertEquals(listings(f -> under("category", f[2], cid), 5), sorted(rows(listing.list, R.id.text2)));
	}

	@Test
	public void eventList1ReloadsWhenAnyOfItsSpinnersChanges() throws Exception
	{
		String cid = records("category").get(0)[1], top = records("location").get(0)[1];
		EventList1 screen = (EventList1) startInGroup(EventList1.class, "cid", Integer.parseInt(cid));
		ListView list = screen.listvid;
		assertEquals(listings(f -> under("category", f[2], cid), 4), sorted(rows(list, R.id.txttitle)));

		// Choosing a top location narrows the list to listings under both the category and that
		// location. The subcatspin choice then matches the third location record's id exactly.
		choose(screen.catspin, records("location").get(0)[3]);
		assertEquals(listings(f -> under("category", f[2], cid) && under("location", f[3], top), 4), sorted(rows(list, R.id.txttitle)));

		String[] place = records("location").get(2);
		choose(screen.subcatspin, place[3]);
		assertEquals(listings(f -> under("category", f[2], cid) && f[3].equals(place[1]), 4), sorted(rows(list, R.id.txttitle)));

		// Going back to All resets subcatspin to a single All entry and widens the list to the
		// whole category, though a sub-location had been chosen.
		choose(screen.catspin, "All");
		assertEquals(Arrays.asList("All"), entries(screen.subcatspin));
		assertEquals("All", screen.subcatspin.getSelectedItem().toString());
		List<String> all = listings(f -> under("category", f[2], cid), 4);
		assertEquals(all, sorted(rows(list, R.id.txttitle)));

		choose(screen.sortspin, "Alphabet");
		// Under Alphabet sorting, the unsorted rows must equal the sorted expected list.
		assertEquals(all, rows(list, R.id.txttitle));

		// With the service out of reach, a fresh EventList1's catspin holds only All.
		withoutService(() -> assertEquals(Arrays.asList("All"),
				entries(((EventList1) startInGroup(EventList1.class, "cid", Integer.parseInt(cid))).catspin)));
	}
}

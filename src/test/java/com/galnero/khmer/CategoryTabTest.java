/*
 * Drives the category tab end to end: its sectioned category list, a category's listings with
 * city, sub-location, sort and search filters, a listing's details with call, mail, map and photo
 * buttons, the map, the photo grid and viewer, and the screens with the service unreachable. Each
 * expectation is computed from the records App reads, with id in field 1, parent or category in
 * field 2 and name or title in field 3 or 4, so the tests follow the data rather than fixed
 * strings.
 */
package com.galnero.khmer;

import static com.galnero.khmer.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Browsing by category, a category's listings, a listing's details, its map and its photos. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest
{
	/**
	 * Robolectric hands out each recorded start once, so every call reads the next one and the
	 * order of clicks and reads must match.
	 */
	private static Intent started()
	{
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * The width tells which request arrived: 100 for grid thumbnails and icons, 70 for the details
	 * images, 400 for the large photo.
	 */
	private static boolean shows(ImageView view, int width)
	{
		return view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width;
	}

	@Test
	public void theCategoryTabShowsSectionsOfCategoriesWithIcons() throws Exception
	{
		Activity screen = openTab(R.id.imageView1);
		assertTrue(screen instanceof CategoryList);
		assertTrue(screen.getParent() instanceof TabGroup1Activity);

		// Each top-level category (parent "0") gives a header row with its name, followed by its
		// children in file order, matching how SeparatedListAdapter lays out a header and then
		// that section's rows.
		List<String> expected = new ArrayList<String>();
		for (String[] parent : records("category"))
		{
			if (parent[2].equals("0"))
			{
				expected.add(parent[3]);
				expected.addAll(names("category", parent[1]));
			}
		}
		ListView list = screen.findViewById(R.id.list_journal);
		assertEquals(expected, rows(list, R.id.list_header_title, R.id.text1));
		// Index 1 is the first row after the first header, so this is the first child category's
		// icon; waitFor polls for up to about five seconds.
		ImageView icon = rowWith(list, R.id.text1, expected.get(1)).findViewById(R.id.iconimg);
		waitFor(() -> shows(icon, 100));

		// Both the home button and the back key must start LaunchPage, so two starts are expected
		// and read in turn.
		screen.findViewById(R.id.home).performClick();
		assertEquals(LaunchPage.class.getName(), started().getComponent().getClassName());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(LaunchPage.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void aCategoryListingsShowWithLocationSubLocationAndSortChoices() throws Exception
	{
		Activity categories = openTab(R.id.imageView1);
		String[] hotels = records("category").stream().filter(f -> f[3].equals("Hotels")).findFirst().get();
		rowWith(categories.findViewById(R.id.list_journal), R.id.text1, "Hotels").performClick();
		EventList screen = (EventList) current(categories);

		// Compared sorted, since the first sort choice is Randomize and the row order is not
		// fixed.
		assertEquals(listings(f -> f[2].equals(hotels[1]), 4), sorted(rows(screen.listvid, R.id.txttitle)));
		List<String> locations = new ArrayList<String>(Arrays.asList("All"));
		locations.addAll(names("location", "0"));
		assertEquals(locations, entries(screen.catspin));
		assertEquals(Arrays.asList("Randomize", "Alphabet", "Date Added"), entries(screen.sortspin));

		// The expected sub-locations are the children of location id 1, so the test takes Phnom
		// Penh to have that id; listings then match when their location is 1 or a child of 1.
		choose(screen.catspin, "Phnom Penh");
		List<String> subLocations = new ArrayList<String>(Arrays.asList("All"));
		subLocations.addAll(names("location", "1"));
		assertEquals(subLocations, entries(screen.subcatspin));
		assertEquals(listings(f -> f[2].equals(hotels[1]) && under("location", f[3], "1"), 4),
				sorted(rows(screen.listvid, R.id.txttitle)));

		// Picking a sub-location and then resetting the city to All must drop the sub-location
		// too, leaving only All and every listing of the category.
		choose(screen.subcatspin, subLocations.get(2));
		choose(screen.catspin, "All");
		assertEquals(Arrays.asList("All"), entries(screen.subcatspin));
		assertEquals("All", screen.subcatspin.getSelectedItem().toString());
		assertEquals(listings(f -> f[2].equals(hotels[1]), 4), sorted(rows(screen.listvid, R.id.txttitle)));
		// The magnify button reveals the search field; the search matches "hotel" in titles
		// case-insensitively, still within the category.
		screen.btnmagnify.performClick();
		screen.txtsearch.setText("hotel");
		screen.btnsearch.performClick();
		settle();
		assertEquals(listings(f -> f[2].equals(hotels[1]) && f[4].toLowerCase().contains("hotel"), 4),
				sorted(rows(screen.listvid, R.id.txttitle)));
	}

	@Test
	public void aListingRowOpensItsDetailsWhoseButtonsCallMapMailAndShowPhotos() throws Exception
	{
		String[] listing = records("listing").get(0);
		// The listings screen is opened on the first listing's category so its row is there to
		// tap.
		EventList listings = (EventList) startInGroup(EventList.class, "cid", Integer.parseInt(listing[2]));
		rowWith(listings.listvid, R.id.txttitle, listing[4]).performClick();
		CategoryDetails details = (CategoryDetails) current(listings);

		assertEquals(listing[4], details.txtTitle.getText().toString());
		assertEquals(listing[5], details.txtAddress.getText().toString());
		assertEquals(listing[7], details.txtPhone.getText().toString());
		assertEquals(listing[12], details.txtdetails.getText().toString());
		List<String[]> ratings = records("comment").stream().filter(f -> f[1].equals(listing[1]))
				.collect(Collectors.toList());
		List<String> raters = new ArrayList<String>();
		for (String[] rating : ratings)
		{
			// Inserting at 0 reverses the comments' file order, which is the order the ratings
			// list must show; each rater name comes from the user record whose field 1 matches the
			// comment's field 2.
			raters.add(0, records("user").stream().filter(u -> u[1].equals(rating[2])).findFirst().get()[2]);
		}
		assertEquals(raters, rows(details.listview, R.id.textView1));
		waitFor(() -> shows(details.img1, 70) && shows(details.img3, 70));

		details.btn_call.performClick();
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + listing[7], call.getDataString());

		details.btnmoreinfo.performClick();
		// No mail app exists in the test environment, so the button must fall back to this toast.
		assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());

		details.btn_map.performClick();
		GMap map = (GMap) current(details);
		// The map url joins the listing's latitude and longitude fields with a comma.
		assertEquals("http://maps.google.com/maps?q=" + listing[8] + "," + listing[9], map.url);

		details.btnphotos.performClick();
		Gallery gallery = (Gallery) current(details);
		assertEquals(Integer.parseInt(listing[1]), gallery.listid);
	}

	@Test
	public void detailsHideThePhotosAndRatingsThatAListingLacks() throws Exception
	{
		// A listing with an empty photo field and no comments, so the details must hide the photo
		// header and button and leave the ratings list without an adapter.
		String[] bare = records("listing").stream().filter(f -> f[11].isEmpty()
				&& records("comment").stream().noneMatch(c -> c[1].equals(f[1]))).findFirst().get();
		CategoryDetails details = (CategoryDetails) startInGroup(CategoryDetails.class, "listid", Integer.parseInt(bare[1]));
		assertEquals(bare[4], details.txtTitle.getText().toString());
		assertEquals(View.INVISIBLE, details.txtheaderphotos.getVisibility());
		assertEquals(View.INVISIBLE, details.btnphotos.getVisibility());
		assertNull(details.listview.getAdapter());
	}

	@Test
	public void detailsOfAListingWithoutADescriptionShowTheRest() throws Exception
	{
		String[] listing = records("listing").stream().filter(f -> f[12].isEmpty()).findFirst().get();
		CategoryDetails details = (CategoryDetails) startInGroup(CategoryDetails.class, "listid", Integer.parseInt(listing[1]));
		assertEquals("Grand Bed & Breakfast", details.txtTitle.getText().toString());
		assertEquals("", details.txtdetails.getText().toString());
		assertEquals(listing[5], details.txtAddress.getText().toString());
		assertEquals(View.VISIBLE, details.btnphotos.getVisibility());
		// With no description the other parts must still fill: address, photo button, one ratings
		// row and the map link.
		assertEquals(1, details.listview.getAdapter().getCount());
		details.btn_map.performClick();
		assertEquals("http://maps.google.com/maps?q=" + listing[8] + "," + listing[9], ((GMap) current(details)).url);
	}

	@Test
	public void theMapShowsTheUrlItIsGiven()
	{
		String url = "http://maps.google.com/maps?q=11.5,104.9";
		// Built directly, outside any tab group; the web view must have loaded the url with
		// JavaScript on.
		GMap map = Robolectric.buildActivity(GMap.class, new Intent().putExtra("url", url)).setup().get();
		assertEquals(url, shadowOf(map.mapview).getLastLoadedUrl());
		assertTrue(map.mapview.getSettings().getJavaScriptEnabled());
	}

	@Test
	public void theGalleryShowsTheListingPhotosAndATapShowsOneLarge() throws Exception
	{
		// More than two photos, so the third cell (index 2) exists; each photo name from the comma
		// list gets the service's base url in front.
		String[] listing = records("listing").stream().filter(f -> f[11].split(",").length > 2).findFirst().get();
		Gallery gallery = (Gallery) startInGroup(Gallery.class, "listid", Integer.parseInt(listing[1]));
		List<String> photos = Arrays.stream(listing[11].split(",")).map(p -> "http://www.listings.example/" + p)
				.collect(Collectors.toList());
		assertEquals(photos, Arrays.asList(gallery.photos));

		GridView grid = gallery.findViewById(R.id.gridview);
		assertEquals(photos.size(), grid.getAdapter().getCount());
		grid.getAdapter().getView(2, null, grid).performClick();
		PhotoGallery photo = (PhotoGallery) current(gallery);
		// The viewer must point at the tapped photo, and its large image is 400 pixels wide.
		assertEquals(photos.get(2), photo.photos[photo.photoid]);
		waitFor(() -> shows(photo.img, 400));
	}

	@Test
	public void withoutTheServiceTheCategoriesSayNoResults() throws Exception
	{
		// Every url connection goes through an unresolvable proxy, so each fetch fails: the
		// categories show the no-results row instead of the list, the city spinner has only All,
		// and the details hide the map button.
		withoutService(() -> {
			Activity screen = openTab(R.id.imageView1);
			assertEquals(View.VISIBLE, screen.findViewById(R.id.tableRow20).getVisibility());
			assertEquals(View.GONE, screen.findViewById(R.id.linear_list_id).getVisibility());
			assertTrue(((TextView) screen.findViewById(R.id.msg)).getText().toString().startsWith("No search results"));

			EventList listings = (EventList) startInGroup(EventList.class, "cid", 11);
			assertEquals(Arrays.asList("All"), entries(listings.catspin));
			assertEquals(View.VISIBLE, listings.txtmsg.getVisibility());
			CategoryDetails details = (CategoryDetails) startInGroup(CategoryDetails.class, "listid", 101);
			assertEquals(View.INVISIBLE, details.btn_map.getVisibility());
		});
	}
}

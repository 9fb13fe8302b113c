/*
 * Opens the locations tab through openTab and follows a location into LocationList. It checks the
 * category, sub-category, sub-location and sort spinners, and the listings they select, against
 * the records the App helpers read. allAnd builds spinner entries headed by All, and id finds a
 * record's id (field 1) from its name (field 3).
 */
package com.galnero.khmer;

import static com.galnero.khmer.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browsing by location, and a location's listings with their four spinners. */
@RunWith(RobolectricTestRunner.class)
public class LocationTabTest
{
	private static List<String> allAnd(List<String> names)
	{
		List<String> entries = new ArrayList<String>(Arrays.asList("All"));
		entries.addAll(names);
		return entries;
	}

	private static String id(String kind, String name)
	{
		// get() throws when no record of that kind has the name, failing the test. With duplicate
		// names, the first record wins.
		return records(kind).stream().filter(f -> f[3].equals(name)).findFirst().get()[1];
	}

	@Test
	public void aLocationShowsItsListingsByCategorySubCategoryAndSubLocation() throws Exception
	{
		Activity locations = openTab(R.id.imageView2);
		assertTrue(locations instanceof LocationCatList);
		assertTrue(locations.getParent() instanceof TabGroup2Activity);
		ListView list = locations.findViewById(R.id.list_journal);
		assertEquals(names("location", "0"), rows(list, R.id.text1));

		// Takes the second top location and the second top category, so at least two of each must
		// exist.
		String top = names("location", "0").get(1), parent = names("category", "0").get(1);
		rowWith(list, R.id.text1, top).performClick();
		LocationList screen = (LocationList) current(locations);
		assertEquals(allAnd(names("category", "0")), entries(screen.catspin));
		assertEquals(allAnd(names("location", id("location", top))), entries(screen.subloc_spin));
		assertEquals(Arrays.asList("Randomize", "Alphabet", "Date Added"), entries(screen.sortspin));

		// Choosing a category fills subcatspin with that category's children. It also narrows the
		// list to listings under both the category and the clicked location.
		choose(screen.catspin, parent);
		assertEquals(allAnd(names("category", id("category", parent))), entries(screen.subcatspin));
		assertEquals(listings(f -> under("category", f[2], id("category", parent)) && under("location", f[3], id("location", top)), 4),
				sorted(rows(screen.listvid, R.id.txttitle_loc)));

		// place is the first sub-location of the clicked location, and kind is the second
		// sub-category of the chosen category. With both chosen, fields 2 and 3 must match
		// exactly.
		String place = names("location", id("location", top)).get(0), kind = names("category", id("category", parent)).get(1);
		choose(screen.subloc_spin, place);
		choose(screen.subcatspin, kind);
		assertEquals(listings(f -> f[2].equals(id("category", kind)) && f[3].equals(id("location", place)), 4),
				sorted(rows(screen.listvid, R.id.txttitle_loc)));

		// After All, subcatspin shrinks to All. Because subloc_spin still holds place, the list
		// holds every listing at that sub-location, of any category.
		choose(screen.catspin, "All");
		assertEquals(Arrays.asList("All"), entries(screen.subcatspin));
		assertEquals("All", screen.subcatspin.getSelectedItem().toString());
		List<String> here = listings(f -> f[3].equals(id("location", place)), 4);
		assertEquals(here, sorted(rows(screen.listvid, R.id.txttitle_loc)));
		choose(screen.sortspin, "Alphabet");
		assertEquals(here, rows(screen.listvid, R.id.txttitle_loc));
	}

	@Test
	public void withoutTheServiceTheLocationsSayNoResults() throws Exception
	{
		// Runs with the service unreachable: the tab shows its no-results row and an empty list. A
		// LocationList started directly keeps only All in its category and sub-location spinners.
		withoutService(() -> {
			Activity screen = openTab(R.id.imageView2);
			assertEquals(View.VISIBLE, screen.findViewById(R.id.tableRow20).getVisibility());
			assertTrue(((TextView) screen.findViewById(R.id.msg)).getText().toString().startsWith("No search results"));
			assertEquals(0, ((ListView) screen.findViewById(R.id.list_journal)).getAdapter().getCount());
			LocationList listings = (LocationList) startInGroup(LocationList.class, "cid", 1);
			assertEquals(Arrays.asList("All"), entries(listings.catspin));
			assertEquals(Arrays.asList("All"), entries(listings.subloc_spin));
		});
	}
}

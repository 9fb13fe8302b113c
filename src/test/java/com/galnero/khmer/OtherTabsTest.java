/*
 * Checks the near-me and about tabs opened through openTab. The first near-me test grants fine
 * location and sets the first listing's coordinates (fields 8 and 9) as the last known location of
 * every provider. NearMe therefore finds that location whichever provider it asks.
 */
package com.galnero.khmer;

import static com.galnero.khmer.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The near-me and about tabs. */
@RunWith(RobolectricTestRunner.class)
public class OtherTabsTest
{
	@Test
	public void nearMeListsTheListingsNearestTheLastKnownLocationFirst() throws Exception
	{
		String[] here = records("listing").get(0);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(Double.parseDouble(here[8]));
		location.setLongitude(Double.parseDouble(here[9]));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		for (String provider : manager.getAllProviders())
		{
			shadowOf(manager).setLastKnownLocation(provider, location);
		}

		Activity screen = openTab(R.id.imageView3);
		assertTrue(screen instanceof NearMe);
		assertTrue(screen.getParent() instanceof TabGroup3Activity);
		NearMe nearMe = (NearMe) screen;
		// Expects every listing under the parent of the first listing's location. The first row is
		// that listing itself, at distance zero.
		String city = parentOf("location", here[3]);
		assertEquals(listings(f -> under("location", f[3], city), 4), sorted(rows(nearMe.listvid, R.id.txttitle)));
		assertEquals(here[4], rows(nearMe.listvid, R.id.txttitle).get(0));
		assertEquals(View.INVISIBLE, nearMe.txterrmsg.getVisibility());
	}

	@Test
	public void nearMeSaysSoWhenNothingIsNearOrTheServiceIsOutOfReach() throws Exception
	{
		// No last known location is set in this test, so NearMe is expected to show its error
		// message and no rows.
		NearMe farAway = (NearMe) openTab(R.id.imageView3);
		assertEquals(View.VISIBLE, farAway.txterrmsg.getVisibility());
		assertEquals(0, farAway.listvid.getAdapter().getCount());

		// The error message must also show when the service cannot be reached.
		withoutService(() -> assertEquals(View.VISIBLE, ((NearMe) openTab(R.id.imageView3)).txterrmsg.getVisibility()));
	}

	@Test
	public void theAboutTabLoadsTheAboutPage() throws Exception
	{
		Activity screen = openTab(R.id.imageView4);
		assertTrue(screen instanceof AboutUs);
		assertTrue(screen.getParent() instanceof TabGroup4Activity);
		assertEquals("http://directory.example/AboutInfo.html", shadowOf(((AboutUs) screen).browser).getLastLoadedUrl());
	}
}

package com.galnero.khmer;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TabHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Lets Robolectric, the app's host here, run tabs and tab groups as a device does: these replace
 * its built-in shadows that fake them, and hand back to the real framework (robolectric.properties
 * names them for every test).
 */
public class HostShadows
{
	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup
	{
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow
	{
		public TabSpecShadow()
		{
		}
	}

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ShadowActivityGroup
	{
	}

	/** An embedded screen's parent is its group, as on a device. */
	@Implements(Activity.class)
	public static class ActivityShadow extends ShadowActivity
	{
		@RealObject
		Activity activity;

		@Implementation
		public Activity getParent()
		{
			return ReflectionHelpers.getField(activity, "mParent");
		}
	}

	/** On a device every context's LocationManager reads one system service: here they read the application's. */
	@Implements(LocationManager.class)
	public static class LocationManagerShadow extends ShadowLocationManager
	{
		@RealObject
		LocationManager manager;

		@Implementation
		protected Location getLastKnownLocation(String provider)
		{
			LocationManager shared = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
			return manager == shared ? super.getLastKnownLocation(provider) : shared.getLastKnownLocation(provider);
		}
	}

	/** The real check needs a package manager call that Robolectric lacks. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class SdkSandboxActivityAuthorityShadow
	{
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent)
		{
			return false;
		}
	}
}

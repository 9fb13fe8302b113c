/*
 * Checks LaunchPage, Offline, Settings and LinkMainpage, each built directly with Robolectric.
 * Tests that need a saved user write user.txt in the app's files folder, and removeUserFile
 * deletes it after each test so no test sees another's file. started() takes the next activity the
 * application recorded as started, so each call consumes one.
 */
package com.galnero.khmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The launch page, the offline notice, the theme setting and the link page. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest
{
	private static File userFile()
	{
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "user.txt");
	}

	@After
	public void removeUserFile()
	{
		userFile().delete();
	}

	private static String started()
	{
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Gives null when nothing was started, so tests can assert that no screen opened.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void launchPageRestoresTheUserAndOpensTabWithEachCategory() throws Exception
	{
		Files.write(userFile().toPath(), "12\n34\n".getBytes());
		LaunchPage launch = Robolectric.buildActivity(LaunchPage.class).setup().get();
		assertEquals("1234", Session.getUserId());
		assertEquals("login", Session.getSessionId());

		int[] images = { R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4 };
		for (int i = 0; i < images.length; i++)
		{
			// Each of the four tab images must start Tab with Category 1 to 4 in image order. The
			// next started intent is read after every click, so each intent is checked on its own.
			launch.findViewById(images[i]).performClick();
			Intent intent = shadowOf(launch).getNextStartedActivity();
			assertEquals(Tab.class.getName(), intent.getComponent().getClassName());
			assertEquals(i + 1, intent.getIntExtra("Category", 0));
		}
	}

	@Test
	public void anEmptyUserFileLeavesTheSessionAsItWas() throws Exception
	{
		// An empty user file must not overwrite a user id that was set beforehand.
		Session.setUserId("7");
		userFile().createNewFile();
		Robolectric.buildActivity(LaunchPage.class).setup();
		assertEquals("7", Session.getUserId());
	}

	@Test
	public void offlineTheLaunchPageOpensOfflineAndAConnectingNetworkCountsAsOnline()
	{
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection. LaunchPage is then expected to start Offline
		// at once, and again when a tab image is clicked.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		LaunchPage launch = Robolectric.buildActivity(LaunchPage.class).setup().get();
		assertEquals(Offline.class.getName(), started());
		launch.findViewById(R.id.imageView2).performClick();
		assertEquals(Offline.class.getName(), started());

		// A network that is only connecting still counts as online, so the same click now opens
		// Tab.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
		launch.findViewById(R.id.imageView2).performClick();
		assertEquals(Tab.class.getName(), started());
	}

	@Test
	public void offlineShowsItsNotice()
	{
		Offline offline = Robolectric.buildActivity(Offline.class).setup().get();
		TextView notice = (TextView) ((ViewGroup) offline.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(notice.getText().toString().startsWith("No internet connection"));
	}

	@Test
	public void aThemeChoiceSetsTheBackgroundAndOpensTheLaunchPage()
	{
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		LinearLayout layout = settings.findViewById(R.id.SettingLayout);
		// A first Settings has theme1 checked with its background, and nothing is started until a
		// choice is made.
		assertTrue(((RadioButton) settings.findViewById(R.id.radioTheme1)).isChecked());
		assertEquals(R.drawable.theme1, shadowOf(layout.getBackground()).getCreatedFromResId());
		assertNull(started());

		// Choosing theme3 sets StringBackgroundImage and the background, then starts LaunchPage.
		settings.findViewById(R.id.radioTheme3).performClick();
		assertEquals("theme3", settings.StringBackgroundImage);
		assertEquals(R.drawable.theme3, shadowOf(layout.getBackground()).getCreatedFromResId());
		assertEquals(LaunchPage.class.getName(), started());

		// A fresh Settings starts with theme3 checked, so the choice is kept between instances,
		// and building it starts nothing.
		Settings again = Robolectric.buildActivity(Settings.class).setup().get();
		assertTrue(((RadioButton) again.findViewById(R.id.radioTheme3)).isChecked());
		assertEquals(R.drawable.theme3, shadowOf(again.findViewById(R.id.SettingLayout).getBackground()).getCreatedFromResId());
		assertNull(started());
	}

	@Test
	public void theLinkPageOpens()
	{
		// Only checks that the activity is not finishing right after setup.
		assertFalse(Robolectric.buildActivity(LinkMainpage.class).setup().get().isFinishing());
	}
}

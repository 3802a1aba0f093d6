/*
 * Tests the map screen's buttons: the travel status panel, the bug report email chooser, the state
 * app button that either launches an installed app or opens its store page, and the screen without
 * a network. Started activities and services are read from Robolectric's shadow application
 * instead of being run.
 */
package gov.in.traveladvisory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ButtonsTest extends AppHarness {
	@Test
	public void travelStatusScreenOpensAndClosesAndBackLeavesTheApp() {
		openMap();
		host.click("MapsWeatherButton");
		host.settle();
		assertTrue(shown("TravelStatus_CloseButton"));
		host.click("TravelStatus_CloseButton");
		host.settle();
		assertFalse(shown("TravelStatus_CloseButton"));

		host.click("MapsWeatherButton");
		host.settle();
		// The first back closes the open panel and leaves the activity running; only the second
		// back finishes it.
		host.activity.onBackPressed();
		host.settle();
		assertFalse(shown("TravelStatus_CloseButton"));
		assertFalse(host.activity.isFinishing());
		host.activity.onBackPressed();
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void reportABugStartsAnEmailChooserWithDeviceAndVersions() {
		openMap();
		host.click("MapsEmailButton");
		Intent chooser = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Send Email...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		assertEquals("support@mailhost.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Report a Bug", email.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body must hold a 36-character id of hex digits and hyphens, the app version and the
		// SDK level; (?s) lets .* run across the newlines around them.
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).matches(
				"(?s).*Device Id = [0-9a-f-]{36}\nApp Version = 1.0\nAndroidVersion = 35\n.*"));
	}

	@Test
	public void ingovButtonOpensTheAppWhenInstalledElseItsStorePage() {
		openMap();
		host.click("MapsINGOVButton");
		Intent store = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// With the package not installed, the click falls back to the store page URI.
		assertEquals("market://details?id=gov.IN", store.getDataString());

		PackageInfo ingov = new PackageInfo();
		ingov.packageName = "gov.IN";
		ingov.applicationInfo = new android.content.pm.ApplicationInfo();
		ingov.applicationInfo.packageName = "gov.IN";
		// Installing the package and giving it a launcher activity lets the package manager
		// resolve a launch intent, so the second click starts that activity instead of the store.
		shadowOf(host.app.getPackageManager()).installPackage(ingov);
		ComponentName main = new ComponentName("gov.IN", "gov.IN.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(host.app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		host.click("MapsINGOVButton");
		assertEquals(main, shadowOf(host.app).getNextStartedActivity().getComponent());
	}

	@Test
	public void withoutNetworkTheMapShowsNoConnectionAndRefreshStartsNoService() {
		// A null active network is what the app reads as having no connection.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		agree();
		assertTrue(waitFor(() -> "Check Connection".equals(text("TV_LAST_REFRESH"))));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("No Connection Detected", shadowOf(dialog).getTitle());
		assertEquals("Please check your network, then try again.", shadowOf(dialog).getMessage());

		host.click("MAPS_REFRESHBAR");
		// Refresh starts no service while offline, and the label keeps its offline text.
		assertNull(shadowOf(host.app).peekNextStartedService());
		host.settle();
		assertEquals("Check Connection", text("TV_LAST_REFRESH"));
	}
}

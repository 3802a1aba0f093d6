/*
 * Tests map loading and refresh: each county's fill colour from its status, the action bar colour,
 * weather and contact data merged into county records, the launch reports, the retry after a
 * failing status server and camera clamping. fill and actionBarColor read the county polygon's
 * fill and the action bar's background colour.
 */
package gov.in.traveladvisory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MapLoadTest extends AppHarness {
	static int fill(MapsFragment maps, String name) {
		return county(maps, name).getPolygon().fillColor;
	}

	static int actionBarColor(MapsFragment maps) {
		return ((ColorDrawable) maps.actionBar.getBackground()).getColor();
	}

	@Test
	public void mapLoadPaintsEachCountyAndLoadsWeatherAndContacts() throws Exception {
		agree();
		// The label reads "loading..." while the status request runs, before awaitMap sees a time.
		assertTrue(waitFor(() -> "loading...".equals(text("TV_LAST_REFRESH"))));
		MapsFragment maps = awaitMap();

		// The time is in 12-hour form, one or two hour digits with AM or PM.
		assertTrue(Pattern.matches("Updated at: \\d{1,2}:\\d\\d [AP]M", text("TV_LAST_REFRESH")));
		// Alpha 178 of 255 is about 70% opacity; Advisory, Warning, Watch and Normal each get
		// their own colour.
		assertEquals(Color.argb(178, 255, 155, 0), fill(maps, "marion"));
		assertEquals(Color.argb(178, 174, 0, 0), fill(maps, "lake"));
		assertEquals(Color.argb(178, 235, 63, 0), fill(maps, "allen"));
		assertEquals(Color.argb(178, 0, 143, 21), fill(maps, "monroe"));
		// St. Joseph has no entry in the data and gets the remaining colour.
		assertEquals(Color.argb(178, 66, 64, 63), fill(maps, "st. joseph"));
		// The bar takes Lake's Warning colour, fully opaque; in the refresh test, where Watch is
		// the most severe status, it takes the Watch colour.
		assertEquals(Color.rgb(174, 0, 0), actionBarColor(maps));

		CountyRecord marion = county(maps, "marion");
		assertEquals("34", marion.getTemperature());
		assertEquals("04n", marion.getWeatherIcon());
		assertEquals("2026-12-01 08:30:00", marion.getPostedDate());
		assertEquals("Pat", marion.getFirstName());
		assertEquals("317-555-0100", marion.getPhone());
	}

	@Test
	public void refreshBarRepaintsWithTheNewStatuses() throws Exception {
		MapsFragment maps = openMap();
		write("statuses.json", statuses("Marion", "Watch", "Lake", "Normal"));

		host.click("MAPS_REFRESHBAR");
		assertTrue(waitFor(() -> "loading...".equals(text("TV_LAST_REFRESH"))));
		assertTrue(waitFor(() -> text("TV_LAST_REFRESH").startsWith("Updated at")));
		host.settle();
		assertEquals(Color.argb(178, 235, 63, 0), fill(maps, "marion"));
		assertEquals(Color.argb(178, 0, 143, 21), fill(maps, "lake"));
		assertEquals(Color.rgb(235, 63, 0), actionBarColor(maps));
	}

	@Test
	public void launchReportsAppLaunchAndDevicePropertiesWithTheDeviceId() throws Exception {
		openMap();
		String reports = reports();
		// The two reports are sent on their own threads, in either order.
		Matcher launch = Pattern.compile("GET \\S+/TravelAdvisoryAndroidTrackAppLaunch.php device=([0-9a-f-]{36}) ").matcher(reports);
		assertTrue(reports, launch.find());
		// Both reports must carry the same device id.
		assertTrue(reports, reports.contains("/TravelAdvisoryAndroidTrackDeviceProperties.php userDevice=" + launch.group(1) + "&deviceVersion=35&"));
	}

	@Test
	public void failingStatusServerShowsToastAndStartsTheServiceAgain() throws Exception {
		// Without statuses.json every status request fails.
		Files.delete(DATA.resolve("statuses.json"));
		agree();
		// Each time the service gives up, the app tells so and starts it again, which fails again.
		assertTrue(waitFor(() -> ShadowToast.shownToastCount() >= 2));
		assertEquals("Couldn't connect to server trying again.", ShadowToast.getTextOfLatestToast());
		assertEquals("loading...", text("TV_LAST_REFRESH"));
	}

	@Test
	public void cameraOutsideIndianaIsMovedBackToIndiana() {
		MapsFragment maps = openMap();
		// b animates the camera, which GoogleMap treats as an instant move that tells the app's
		// camera listener; the bounds lie far outside Indiana.
		maps.googleMap.b(CameraUpdateFactory.newLatLngBounds(
				new LatLngBounds(new LatLng(48.0, 2.0), new LatLng(49.0, 3.0)), 0));

		// The visible region after the app's listener has reacted; each corner is checked to 0.01
		// degree.
		LatLngBounds shown = maps.googleMap.d().a().f;
		assertEquals(37.28, shown.b.b, 0.01);
		assertEquals(-89.36, shown.b.c, 0.01);
		assertEquals(42.57, shown.c.b, 0.01);
		assertEquals(-83.56, shown.c.c, 0.01);
	}
}

/*
 * Tests taps on the map: the marker and info window for each county, the tap report, the contact
 * screen's formatting and intent rows, the crash report on an unreadable date, and the polygon hit
 * test. tapCounty taps a latitude and longitude through Host and returns the first marker or null,
 * and openContact taps the centre of the info window then shown. Tests chain these so each step
 * reads the screen the previous one left.
 */
package gov.in.traveladvisory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class CountyTapTest extends AppHarness {
	/**
	 * Latitude and longitude pairs; the last point lies outside every county, so a tap there adds
	 * no marker.
	 */
	static final double[] MARION = { 39.85, -86.05 }, JOHNSON = { 39.50, -86.10 }, LAKE = { 41.45, -87.37 }, ILLINOIS = { 39.9, -88.0 };

	Marker tapCounty(MapsFragment maps, double[] place) {
		host.tapMap(place[0], place[1]);
		host.settle();
		// Taking element 0 relies on the app keeping a single marker, which the Johnson step
		// asserts.
		return maps.googleMap.markers.isEmpty() ? null : maps.googleMap.markers.get(0);
	}

	/** A touch on the shown info window, then the contact screen. */
	void openContact() {
		View window = host.view("infowindowRLright");
		int[] origin = new int[2];
		window.getLocationInWindow(origin);
		// getLocationInWindow gives the top-left corner in window coordinates; adding half the
		// width and height taps the middle.
		host.tap(origin[0] + window.getWidth() / 2f, origin[1] + window.getHeight() / 2f);
		host.settle();
	}

	@Test
	public void tapOnCountyShowsMarkerAndInfoWindowAndReportsTheTap() throws Exception {
		MapsFragment maps = openMap();
		Marker marker = tapCounty(maps, MARION);
		assertEquals("marion", marker.c());
		assertEquals("advisory", marker.d());
		assertTrue(marker.e());
		assertEquals("Marion - ", text("mapinfotitle"));
		assertEquals("Advisory", text("mapinfosnippet"));
		// The temperature gets a degree sign, and the weather icon "04n" picks the drawable i04n.
		assertEquals("34°", text("mapinfodegress"));
		assertEquals("Latest Update: December 1, 2026", text("mapinfosnippethelper"));
		assertEquals(R.drawable.i04n, shadowOf(((ImageView) host.view("iconimage")).getDrawable()).getCreatedFromResId());
		// The tap report is sent on another thread, so the log is polled.
		assertTrue(waitFor(() -> reports().contains(
				"TravelAdvisoryAndroidTrackCountyTap.php null {\"userDevice\":")));
		assertTrue(reports().contains("\"countyName\":\"Marion\",\"travelStatus\":\"Advisory\"}"));

		// Johnson has no weather: the simple info window, and the marker replaces Marion's.
		marker = tapCounty(maps, JOHNSON);
		assertEquals(1, maps.googleMap.markers.size());
		assertEquals("johnson", marker.c());
		assertEquals("Johnson - ", text("mapinfotitle"));
		assertEquals("", text("mapinfodegress"));
		// Without weather the degree text is empty and no icon is set.
		assertNull(((ImageView) host.view("iconimage")).getDrawable());
		// Lake has a status but no weather: a touch that slides onto its marker shows the window again, still dated.
		marker = tapCounty(maps, LAKE);
		assertEquals("Latest Update: December 1, 2026", text("mapinfosnippethelper"));
		// The map's projection turns the marker position into a pixel inside the map view; adding
		// the view's window origin gives the coordinates the activity dispatches.
		Point at = maps.googleMap.d().a(marker.b());
		int[] origin = new int[2];
		host.view("map_wrap_layout").getLocationInWindow(origin);
		long time = SystemClock.uptimeMillis();
		// DOWN lands 40 px right of the marker, beyond the 20 px radius GoogleMap.onTap uses to
		// hit a marker, and UP lands on it, so the window shows only if the end of the touch is
		// what counts.
		host.activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, origin[0] + at.x + 40, origin[1] + at.y, 0));
		host.activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, origin[0] + at.x, origin[1] + at.y, 0));
		assertEquals("Latest Update: December 1, 2026", text("mapinfosnippethelper"));

		assertNull(tapCounty(maps, ILLINOIS));
	}

	@Test
	public void infoWindowOpensContactScreenWhoseRowsDialMailAndMap() {
		tapCounty(openMap(), MARION);
		openContact();
		assertEquals("Marion County", text("ActionBar_Title"));
		assertEquals("Pat Jones", text("PERSON_name"));
		// The dashed number 317-555-0100 is shown as (317) 555-0100.
		assertEquals("(317) 555-0100", text("PERSON_number"));
		assertEquals("(317) 555-0101", text("PERSON_number_2"));
		assertEquals("ema@marion.example", text("PERSON_email"));
		// The address is split into street, city line and a trailing USA.
		assertEquals("200 E Washington St\nIndianapolis, IN 46204\nUSA", text("PERSON_address"));

		host.click("PERSON_RL1");
		Intent dial = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:317-555-0100", dial.getDataString());
		host.click("PERSON_RL2");
		Intent mail = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("ema@marion.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		host.click("PERSON_RL3");
		// The map query percent-encodes the address, a space as %20 and the newline as %0A.
		assertTrue(shadowOf(host.app).getNextStartedActivity().getDataString().startsWith("geo:0,0?q=200%20E%20Washington%20St%0A"));

		host.click("RL_BACKBUTTON");
		host.settle();
		assertFalse(shown("ActionBar_Title"));
		// Back removes the contact fragment rather than just hiding it.
		assertNull(host.activity.contactFragment);

		// Johnson has no contact: its rows are hidden and its phone row dials nothing.
		tapCounty(host.activity.mainFragment, JOHNSON);
		openContact();
		// With no contact record the rows are hidden, and a click on the hidden phone row starts
		// nothing.
		assertFalse(shown("PERSON_RL1"));
		assertFalse(shown("PERSON_RL2"));
		host.click("PERSON_RL1");
		assertNull(shadowOf(host.app).getNextStartedActivity());
	}

	/**
	 * The large screen qualifier makes the device unable to dial, which the phone row answers with
	 * a toast.
	 */
	@Test
	@Config(qualifiers = "large")
	public void contactScreenFormatsPhonesHidesShortRowsAndCannotDialOnLargeScreen() throws Exception {
		// Marion gets an extension "x12" and a seven-digit fax; Johnson gets an empty fax and an
		// empty email to test row hiding.
		write("contacts.json", "[" + MARION_CONTACT.replace("317-555-0100", "317-555-0100x12").replace("317-555-0101", "555-0101")
				+ "," + MARION_CONTACT.replace("Marion", "Johnson").replace("317-555-0101", "").replace("ema@marion.example", "") + "]");
		MapsFragment maps = openMap();
		tapCounty(maps, MARION);
		openContact();
		assertEquals("(317) 555-0100 ext 12", text("PERSON_number"));
		assertEquals(" 555-0101", text("PERSON_number_2"));
		host.click("PERSON_RL1");
		assertEquals("Cannot make phone call on this device.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(host.app).getNextStartedActivity());

		host.click("RL_BACKBUTTON");
		host.settle();
		tapCounty(maps, JOHNSON);
		openContact();
		assertEquals("Johnson County", text("ActionBar_Title"));
		assertTrue(shown("PERSON_RL1"));
		// An empty fax hides the second number row and an empty email hides the mail row, while
		// the phone row stays.
		assertFalse(shown("PERSON_RL1_2"));
		assertFalse(shown("PERSON_RL2"));
	}

	@Test
	public void unreadablePostedDateShowsUnavailableAndSendsCrashReport() throws Exception {
		// A posted date of "unknown" makes date parsing throw StringIndexOutOfBoundsException,
		// which the app turns into "Unavailable" and a crash report.
		write("statuses.json", statuses("Marion", "Watch").replace("2026-12-01 08:30:00", "unknown"));
		tapCounty(openMap(), MARION);
		assertEquals("Latest Update: Unavailable", text("mapinfosnippethelper"));
		assertTrue(waitFor(() -> reports().contains("POST /mobile/TravelAdvisory/utilities/TravelAdvisoryAndroidLogCrashReport.php")));
		// The Java text \\n is a backslash and n, the newline as escaped in the posted JSON.
		assertTrue(reports().contains("\"crashLog\":\"App Version = 1.0\\nCrash Log = java.lang.StringIndexOutOfBoundsException"));
	}

	@Test
	public void polygonTellsPointsInsideAConcaveCountyFromPointsInItsBoxOutsideIt() {
		Polygon marion = county(openMap(), "marion").getShape();
		assertTrue(marion.isInside(new GeoPoint(39.85f, -86.05f)));
		// This point lies inside Marion's bounding box but outside its concave outline.
		assertFalse(marion.isInside(new GeoPoint(39.70f, -85.94f)));

		// After closing a square, the same builder makes a triangle without the square's edges.
		PolygonBuilder builder = new PolygonBuilder();
		// The square is built and thrown away only to leave its edges behind in the reused
		// builder.
		builder.addPoint(new GeoPoint(0, 0)).addPoint(new GeoPoint(0, 4)).addPoint(new GeoPoint(4, 4)).addPoint(new GeoPoint(4, 0)).closePolygon().build();
		Polygon triangle = builder.addPoint(new GeoPoint(0, 0)).addPoint(new GeoPoint(0, 4)).addPoint(new GeoPoint(4, 4)).closePolygon().build();
		// (3, 1) is inside the square but below the triangle's diagonal from (0, 0) to (4, 4), so
		// it would count as inside only if the square's edges remained; (1, 3) lies above the
		// diagonal.
		assertFalse(triangle.isInside(new GeoPoint(3, 1)));
		assertTrue(triangle.isInside(new GeoPoint(1, 3)));
	}
}

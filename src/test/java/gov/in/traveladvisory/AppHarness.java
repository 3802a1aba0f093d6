/*
 * Base for Robolectric app tests: before each test it rewrites the JSON data files in the
 * directory given by the advisory.data system property and deletes the report log. Helpers read
 * that log, wait on conditions through Host and look up views by id name. The launch helpers build
 * on one another: agree launches and accepts the agreement, awaitMap waits for a painted map, and
 * openMap does both.
 */
package gov.in.traveladvisory;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs the app through the host loop on data written for the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	/**
	 * Paths.get throws NullPointerException when the property is unset, failing class
	 * initialisation for every test.
	 */
	static final Path DATA = Paths.get(System.getProperty("advisory.data"));
	static final String MARION_CONTACT = "{\"countyName\":\"Marion\",\"firstName\":\"Pat\",\"lastName\":\"Jones\","
			+ "\"address\":\"200 E Washington St\",\"city\":\"Indianapolis\",\"state\":\"IN\",\"zipCode\":\"46204\","
			+ "\"phone\":\"317-555-0100\",\"fax\":\"317-555-0101\",\"email\":\"ema@marion.example\"}";

	final Host host = new Host();

	@Before
	public void writeData() throws IOException {
		Files.createDirectories(DATA);
		// Deleting the log means reports() shows only requests made during the current test.
		Files.deleteIfExists(DATA.resolve("reports.log"));
		write("statuses.json", statuses("Marion", "Advisory", "Lake", "Warning", "Allen", "Watch", "Monroe", "Normal"));
		write("weather.json", "[{\"countyName\":\"Marion\",\"weatherTemperature\":\"34\",\"weatherIcon\":\"04n\"}]");
		write("contacts.json", "[" + MARION_CONTACT + "]");
	}

	static void write(String file, String json) throws IOException {
		Files.writeString(DATA.resolve(file), json);
	}

	/** Pairs of county and status, all posted 2026-12-01 08:30:00. */
	static String statuses(String... countyStatus) {
		// Takes name and status pairs; an odd count throws. statuses("Marion", "Advisory") gives
		// {"PLA_BurnBan.dbo.Status":[{"county":"Marion","travel_status":"Advisory","posted_date":"..."}]},
		// with a comma before every entry after the first.
		StringBuilder json = new StringBuilder("{\"PLA_BurnBan.dbo.Status\":[");
		for (int i = 0; i < countyStatus.length; i += 2) {
			json.append(i == 0 ? "" : ",").append("{\"county\":\"").append(countyStatus[i]).append("\",\"travel_status\":\"")
					.append(countyStatus[i + 1]).append("\",\"posted_date\":\"2026-12-01 08:30:00\"}");
		}
		return json.append("]}").toString();
	}

	static String reports() {
		Path log = DATA.resolve("reports.log");
		try {
			// No log yet reads as an empty string, so polling can start before any request
			// arrives.
			return Files.exists(log) ? Files.readString(log) : "";
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	boolean waitFor(BooleanSupplier condition) {
		return host.until(condition, 20000);
	}

	String text(String idName) {
		View view = host.view(idName);
		// A missing view reads as empty, so waits can poll before the screen exists; a found view
		// that is not a TextView fails the cast.
		return view == null ? "" : ((TextView) view).getText().toString();
	}

	boolean shown(String idName) {
		View view = host.view(idName);
		return view != null && view.isShown();
	}

	/** Launches the app and accepts the agreement. */
	void agree() {
		host.launch();
		assertTrue(waitFor(() -> shown("AgreementButton")));
		host.click("AgreementButton");
	}

	/** Waits until the map is loaded and painted. */
	MapsFragment awaitMap() {
		MapsFragment maps = host.activity.mainFragment;
		// The map counts as loaded once the refresh label shows a time and all 92 county polygons
		// are drawn.
		assertTrue(waitFor(() -> text("TV_LAST_REFRESH").startsWith("Updated at") && maps.googleMap != null
				&& maps.googleMap.polygons.size() == 92));
		host.settle();
		return maps;
	}

	MapsFragment openMap() {
		agree();
		return awaitMap();
	}

	static CountyRecord county(MapsFragment maps, String name) {
		for (CountyRecord county : maps.counties) {
			if (county.getName().equals(name)) {
				return county;
			}
		}
		// Names are matched exactly, and county records use lowercase names.
		throw new AssertionError(name);
	}
}

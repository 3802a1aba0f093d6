/*
 * Tests the county alert settings: the notification list's row toggles, select all and clear all,
 * saving by close or back, the repeating alarm, the alarm service's change notifications and the
 * boot receiver. Helpers read and write the watch list kept in shared preferences under
 * NOTIFICATION_DATA as a JSON array of objects holding a county name, its last status and whether
 * it is watched. Alarms and notifications are read back through Robolectric shadows instead of
 * real system services.
 */
package gov.in.traveladvisory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

public class AlertsTest extends AppHarness {
	static final String DATA_FILE = "ITA_DATA_FILE";

	ListView list() {
		return (ListView) host.activity.getWindow().getDecorView().findViewWithTag("NOTIFICATION_LISTINGS");
	}

	View checkIcon(int row) {
		return list().getChildAt(row).findViewById(R.id.IV_Checkicon);
	}

	/**
	 * Matches the saved county name exactly, and saved names are lowercase ("allen", "st.
	 * joseph"); an absent key reads as "[]", so an empty store fails with an AssertionError naming
	 * the county.
	 */
	JSONObject saved(String county) throws Exception {
		JSONArray saved = new JSONArray(RuntimeEnvironment.getApplication().getSharedPreferences(DATA_FILE, Context.MODE_PRIVATE)
				.getString("NOTIFICATION_DATA", "[]"));
		for (int i = 0; i < saved.length(); i++) {
			if (saved.getJSONObject(i).getString("SAVED_COUNTY_NAME").equals(county)) {
				return saved.getJSONObject(i);
			}
		}
		throw new AssertionError(county);
	}

	List<ShadowAlarmManager.ScheduledAlarm> alarms() {
		return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms();
	}

	@Test
	public void notificationSettingsListToggleSelectClearAndSaveTurnAlertsOnAndOff() throws Exception {
		openMap();
		host.click("MapsNotificationButton");
		host.settle();
		// One row per county, sorted by name as the first two rows show.
		assertEquals(92, list().getAdapter().getCount());
		assertEquals("Adams", ((TextView) list().getChildAt(0).findViewById(R.id.TV_key)).getText().toString());
		assertEquals("Allen", ((TextView) list().getChildAt(1).findViewById(R.id.TV_key)).getText().toString());
		assertEquals(View.INVISIBLE, checkIcon(1).getVisibility());

		// Select all and clear all write the store at once, before the list is closed, which is
		// why the state is checked between the clicks.
		host.click("Notification_SelectAllButton");
		assertTrue(saved("st. joseph").getBoolean("SAVED_COUNTY_STATE"));
		host.click("Notification_ClearAllButton");
		assertFalse(saved("st. joseph").getBoolean("SAVED_COUNTY_STATE"));
		host.settle();
		assertEquals(View.INVISIBLE, checkIcon(1).getVisibility());

		// Row 1 is Allen; a click toggles its check icon.
		list().getChildAt(1).performClick();
		assertEquals(View.VISIBLE, checkIcon(1).getVisibility());
		host.click("Notification_CloseButton");
		host.settle();
		assertEquals("Notifications are set.", ShadowToast.getTextOfLatestToast());
		assertTrue(saved("allen").getBoolean("SAVED_COUNTY_STATE"));
		// The saved status is the lowercased status from statuses.json, which has Allen at
		// "Watch".
		assertEquals("watch", saved("allen").getString("SAVED_COUNTY_STATUS"));
		assertFalse(saved("adams").getBoolean("SAVED_COUNTY_STATE"));
		// Saving with at least one watched county schedules exactly one repeating alarm.
		assertEquals(1, alarms().size());
		assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarms().get(0).getIntervalMs());

		host.click("MapsNotificationButton");
		host.settle();
		assertEquals(View.VISIBLE, checkIcon(1).getVisibility());
		list().getChildAt(1).performClick();
		// Back saves the list as well; unticking the only watched county turns notifications off
		// and cancels the alarm.
		host.activity.onBackPressed();
		host.settle();
		assertEquals("Notifications are off.", ShadowToast.getTextOfLatestToast());
		assertFalse(saved("allen").getBoolean("SAVED_COUNTY_STATE"));
		assertTrue(alarms().isEmpty());
	}

	/**
	 * Takes triples of name, status and "true"/"false"; a count that is not a multiple of three
	 * throws ArrayIndexOutOfBoundsException, and any text other than "true" in any case parses as
	 * false. commit writes synchronously, so the service started next reads the new list.
	 */
	void watch(String... countyStatusWatched) {
		JSONArray saved = new JSONArray();
		try {
			for (int i = 0; i < countyStatusWatched.length; i += 3) {
				saved.put(new JSONObject().put("SAVED_COUNTY_NAME", countyStatusWatched[i])
						.put("SAVED_COUNTY_STATUS", countyStatusWatched[i + 1])
						.put("SAVED_COUNTY_STATE", Boolean.parseBoolean(countyStatusWatched[i + 2])));
			}
		} catch (org.json.JSONException e) {
			throw new AssertionError(e);
		}
		host.app.getSharedPreferences(DATA_FILE, Context.MODE_PRIVATE).edit().putString("NOTIFICATION_DATA", saved.toString()).commit();
	}

	List<Notification> notifications() {
		return shadowOf(host.app.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	/** Lets the next alarm fire and its background check finish. */
	void nextAlarm() {
		// Clearing first means the wait ends only on a notification from this alarm; the until
		// result is ignored, so an alarm that posts nothing just returns after 4000 ms.
		host.app.getSystemService(NotificationManager.class).cancelAll();
		host.waitMinutes(15);
		host.until(() -> !notifications().isEmpty(), 4000);
	}

	@Test
	public void alarmChecksWatchedCountiesAndNotifiesEachChangeOnce() throws Exception {
		host.attach();
		// Marion is watched and goes from advisory to Warning, Lake is watched and stays warning,
		// Allen is not watched, so only Marion counts as a change.
		watch("marion", "advisory", "true", "lake", "warning", "true", "allen", "watch", "false");
		write("statuses.json", statuses("Marion", "Warning", "Lake", "Warning", "Allen", "Normal"));
		host.app.startService(new Intent(host.app, ITA_SERVICE_ALARM.class));
		assertTrue(host.until(() -> !notifications().isEmpty(), 5000)); // the alarm is due at once
		assertEquals(1, alarms().size());
		assertEquals(1, notifications().size());
		assertEquals("Travel Advisory", shadowOf(notifications().get(0)).getContentTitle());
		assertEquals("Marion county's status is Warning.", shadowOf(notifications().get(0)).getContentText());
		// The alert is posted under id 777 with no tag.
		assertNotNull(shadowOf(host.app.getSystemService(NotificationManager.class)).getNotification(null, 777));
		assertTrue(waitFor(() -> savedStatus("marion").equals("warning")));
		// Allen's saved status follows the data even though it is not watched.
		assertEquals("normal", savedStatus("allen"));
		// The alert total goes out through SaveAlertCountiesTask on its own thread, so the log is
		// polled; the total "1" matches the single changed county.
		assertTrue(waitFor(() -> reports().contains("TravelAdvisoryAndroidSaveAlertCounties.php null {\"userDevice\":")));
		assertTrue(reports().contains("\"totalAlerts\":\"1\"}"));

		nextAlarm();
		assertTrue(notifications().isEmpty());
		// split with limit -1 keeps trailing empty pieces, so pieces minus one is the number of
		// occurrences: "a X b" gives 2 pieces, 1 occurrence.
		assertEquals(1, reports().split("SaveAlertCounties.php", -1).length - 1); // one alert, one alert total

		// Marion warning to Normal and Lake warning to Advisory are two changes; Allen's move to
		// Warning is not counted because it is unwatched.
		write("statuses.json", statuses("Marion", "Normal", "Lake", "Advisory", "Allen", "Warning"));
		nextAlarm();
		assertEquals("2 counties statuses have changed.", shadowOf(notifications().get(0)).getContentText());
	}

	String savedStatus(String county) {
		try {
			return saved(county).getString("SAVED_COUNTY_STATUS");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void bootStartsTheAlarmServiceOnlyWhenACountyIsWatched() {
		host.attach();
		watch("marion", "advisory", "false");
		host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// A condition that is never true makes until a plain 500 ms wait, giving the receiver time
		// to act.
		host.until(() -> false, 500);
		assertTrue(alarms().isEmpty());

		watch("marion", "advisory", "true");
		host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertTrue(host.until(() -> alarms().size() == 1, 2000));
	}
}

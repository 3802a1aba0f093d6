/*
 * Broadcast receiver for two cases: boot and a repeating fifteen-minute alarm. On boot it starts
 * ITA_SERVICE_ALARM, but only if a saved county is being watched. Any other broadcast takes a
 * partial wake lock and starts a NotificationUpdateTask thread. checkCountyStatuses compares the
 * watched counties saved in NOTIFICATION_DATA with the county statuses in configJson, posts one
 * notification when any have changed, and then writes the new statuses back. Every public entry
 * point sets the shared context field first, and the private helpers depend on it.
 */
package gov.in.traveladvisory;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ITA_SERVICE_NOTIFICATION extends BroadcastReceiver {

	/**
	 * Holds the change records from the current check; checkCountyStatuses resets it, fills it,
	 * reads it and then writes the statuses back.
	 */
	private JSONArray changedCounties = new JSONArray();
	private Context context;
	/**
	 * Must hold JSON with a "PLA_BurnBan.dbo.Status" array before checkCountyStatuses runs; each
	 * entry needs "county" and "travel_status" strings.
	 */
	String configJson;
	PowerManager.WakeLock wakeLock;
	
	public final String dataFileName = "ITA_DATA_FILE";

	/**
	 * Scans NOTIFICATION_DATA and stops at the first county whose SAVED_COUNTY_STATE is true. If
	 * the key is missing or nothing is watched, no service starts.
	 */
	private void startServiceIfNeeded() {
		SharedPreferences dataFile = context.getSharedPreferences(dataFileName, Context.MODE_PRIVATE);
		String counties = dataFile.getString("NOTIFICATION_DATA", null);
		try {
			boolean activeCounty = false;
			if (counties != null) {
				JSONArray countyStatuses = new JSONArray(counties);

				int i;
				for (i = 0; i < countyStatuses.length(); i++) {
					JSONObject cs = countyStatuses.optJSONObject(i);
					boolean mapOn = cs.getBoolean("SAVED_COUNTY_STATE");
					if (mapOn) {
						activeCounty = true;
						break;
					}
				}
			}
			if (activeCounty) {
				startAlarmService();
			} else {
				Log.d("ITA_SERVICE_NOTIFICATION", "service doesn't need started");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void startAlarmService() {
		Log.d("ITA_SERVICE_NOTIFICATION","service is starting");
		Intent service = new Intent(context, ITA_SERVICE_ALARM.class);
		context.startService(service);
	}
	
	/**
	 * The order matters: changes must be collected before saveCountyStatuses overwrites the saved
	 * statuses. Saving first would make every saved status equal the feed and hide every change.
	 */
	final void checkCountyStatuses() {
		
		changedCounties = new JSONArray();
		
		collectChangedCounties();
		if (changedCounties.length() > 0) {
			sendAlertNotification();
		}
		saveCountyStatuses();
	}
	
	/**
	 * Builds the message from the number of changes. With one change, for example name "king" and
	 * status "high", the text is "King county's status is High." With three changes it is "3
	 * counties statuses have changed." Tapping the notification opens Activity_Main with the extra
	 * details=alarm.
	 */
	private void sendAlertNotification() {
		Log.d("ITA_SERVICE_NOTIFICATION", "sending out alert");

		Intent appIntent = new Intent(context, Activity_Main.class);
		Bundle extras = new Bundle();
		extras.putString("details", "alarm");
		appIntent.putExtras(extras);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		String contentText = "";
		if (changedCounties.length() == 1) {
			try {
				JSONObject cs = changedCounties.getJSONObject(0);
				String countyName = cs.getString("COUNTY_CHANGE_NAME");
				countyName = Character.toUpperCase(countyName.charAt(0)) + countyName.substring(1);

				String countyStatus = cs.getString("COUNTY_CHANGE_NEW_STATUS");
				countyStatus = Character.toUpperCase(countyStatus.charAt(0)) + countyStatus.substring(1);
				contentText = countyName + " county's status is " + countyStatus + ".";
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (changedCounties.length() > 1) {
			contentText = String.valueOf(changedCounties.length()) + " counties statuses have changed.";
		}
		Notification notification = new Notification(R.drawable.ita_icon, contentText, System.currentTimeMillis());
		notification.setLatestEventInfo(context, "Travel Advisory", contentText, contentIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// notify uses one fixed id, so a new alert replaces the previous one instead of stacking.
		notificationManager.notify(777, notification);
		
		AnalyticsTracker at = new AnalyticsTracker();
		String[] event = new String[] { "TOTAL_ALERTS", String.valueOf(changedCounties.length())};
		at.saveAlertCounties(context, event, true);
	}
	
	/**
	 * For each watched county, looks up its entry in the feed, comparing names in lower case. It
	 * records a change only when the lowercased statuses differ. For example, a saved "king"/"low"
	 * against a feed "King"/"High" gives "king" vs "king", then "low" vs "high", and one record is
	 * added. Unwatched counties and counties missing from the feed add nothing.
	 */
	private void collectChangedCounties() {
		SharedPreferences dataFile = context.getSharedPreferences(dataFileName, Context.MODE_PRIVATE);
		String counties = dataFile.getString("NOTIFICATION_DATA", null);
		
		try {
			JSONArray savedStatuses;
			savedStatuses = new JSONArray(counties);
			JSONObject configuration = new JSONObject(configJson);
			JSONArray countyStatuses = configuration.getJSONArray("PLA_BurnBan.dbo.Status");

			int i;
			for (i = 0; i < savedStatuses.length(); i++) {
				JSONObject savedCountyStatus = savedStatuses.getJSONObject(i);
				boolean watched = savedCountyStatus.getBoolean("SAVED_COUNTY_STATE");
				if (watched == true) {
					String savedCountyName = savedCountyStatus.optString("SAVED_COUNTY_NAME");
					Log.d("ITA_SERVICE_NOTIFICATION", savedCountyName + " county on");
					
					String savedCountyStatusValue = savedCountyStatus.optString("SAVED_COUNTY_STATUS");
					
					int j;
					for (j = 0; j < countyStatuses.length(); j++) {
						JSONObject countyStatus = countyStatuses.getJSONObject(j);
						String countyName = countyStatus.getString("county");
						countyName = countyName.toLowerCase(Locale.US);
						
						String countyStatusValue = countyStatus.getString("travel_status").toLowerCase(Locale.US);
						
						if (savedCountyName.contentEquals(countyName)) {
							Log.d("ITA_SERVICE_NOTIFICATION", "found county " + savedCountyName);
							if (!savedCountyStatusValue.contentEquals(countyStatusValue)) {
								JSONObject changedCounty = new JSONObject();
								changedCounty.put("COUNTY_CHANGE_NAME", savedCountyName);
								changedCounty.put("COUNTY_CHANGE_PAST_STATUS", savedCountyStatusValue);
								changedCounty.put("COUNTY_CHANGE_NEW_STATUS", countyStatusValue);
								changedCounties.put(changedCounty);
							}
							// Only the first feed entry with a matching name is considered.
							break;
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Updates SAVED_COUNTY_STATUS for every stored county, watched or not, to the lowercased feed
	 * status. Counties missing from the feed keep their old status. The whole array is then
	 * written back in one commit.
	 */
	private void saveCountyStatuses() {
		SharedPreferences dataFile = context.getSharedPreferences(dataFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = dataFile.edit();
		String counties = dataFile.getString("NOTIFICATION_DATA", null);
		
		try {
			JSONArray storedCounties = new JSONArray(counties);
			JSONObject configuration = new JSONObject(configJson);
			JSONArray countyStatuses = configuration.getJSONArray("PLA_BurnBan.dbo.Status");
			int i;
			for (i = 0; i < storedCounties.length(); i++) {
				JSONObject countyStatus = storedCounties.getJSONObject(i);
				String savedName = countyStatus.optString("SAVED_COUNTY_NAME");
				
				int j;
				for (j = 0; j < countyStatuses.length(); j++) {
					JSONObject statusObj = countyStatuses.getJSONObject(j);
					String comparingName = statusObj.getString("county");
					comparingName = comparingName.toLowerCase(Locale.US);
					
					String comparingStatus = statusObj.getString("travel_status");
					comparingStatus = comparingStatus.toLowerCase(Locale.US);
					
					if (savedName.contentEquals(comparingName)) {
						countyStatus.put("SAVED_COUNTY_STATUS", comparingStatus);
						break;
					}
				}
			}
			editor.putString("NOTIFICATION_DATA", storedCounties.toString());
			editor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Reads the whole response line by line and appends the platform line separator after each
	 * line, so the result ends with one. Connection or read failures surface as IOException, using
	 * an 8 s connect timeout and a 15 s read timeout.
	 */
	final String downloadTravelData() throws IOException {
		String travelData = "";
		
		URL downloadIndex = new URL("https://advisory.example/mobile/TravelAdvisory/services/getTravelAdvisoryData.php");
		URLConnection config = downloadIndex.openConnection();
		
		config.setConnectTimeout(8000);
		config.setReadTimeout(15000);
		
		BufferedReader reader = new BufferedReader( new InputStreamReader(config.getInputStream()));
		StringBuffer download = new StringBuffer("");
		String line = "";
		String NL = System.getProperty("line.separator");
		try {
			while ((line = reader.readLine()) != null) {
				download.append(line + NL);
			}
		} finally {
			// Closes the reader even when a read fails partway.
			reader.close();
		}
		travelData = download.toString();
		
		return travelData;
	}

	/**
	 * Fires this receiver now and then every fifteen minutes, waking the device if needed. The
	 * intent, request code 0 and flags 0 match those in cancelAlarm, so cancel finds the same
	 * PendingIntent.
	 */
	public void scheduleAlarm(Context c) {
		context = c;
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, ITA_SERVICE_NOTIFICATION.class);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, pi);
	}
	
	public void cancelAlarm(Context c){
		context = c;
		Intent intent = new Intent(context, ITA_SERVICE_NOTIFICATION.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
	}
	
	@Override
	public void onReceive(Context c, Intent intent) {
		context = c;
		String action = intent.getAction();
		if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			Log.d("ITA_SERVICE_NOTIFICATION", "StartUpBootReceiver BOOT_COMPLETED");
			startServiceIfNeeded();
		} else {
			PowerManager pm = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
			// The lock is stored in the wakeLock field, which the task can reach through this
			// receiver.
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
			wakeLock.acquire();
			Log.d("ITA_SERVICE_NOTIFICATION", "checking data");
			Thread dataThread = new Thread(new NotificationUpdateTask(this));
			dataThread.start();
		}
	}
}

/*
 * Builds analytics and crash-report requests from an event array whose first element names the
 * event, and hands each one to a Runnable started on its own new Thread, so callers never wait for
 * or see a response. trackEvent and saveAlertCounties store the application Context that
 * getDeviceUuid reads, so one of them must run before any device id is built, including by the
 * background tasks that call back into this tracker.
 */
package gov.in.traveladvisory;

import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

public class AnalyticsTracker {

	private final String trackAppLaunchUrl = "https://backend.example/mobile/TravelAdvisory/analytics/TravelAdvisoryAndroidTrackAppLaunch.php";
	private final String trackDevicePropertiesUrl = "https://backend.example/mobile/TravelAdvisory/analytics/TravelAdvisoryAndroidTrackDeviceProperties.php";
	private final String trackCountyTapUrl = "https://backend.example/mobile/TravelAdvisory/analytics/TravelAdvisoryAndroidTrackCountyTap.php";
	private final String logCrashReportUrl = "https://backend.example/mobile/TravelAdvisory/utilities/TravelAdvisoryAndroidLogCrashReport.php";
	private final String saveAlertCountiesUrl = "https://backend.example/mobile/TravelAdvisory/services/TravelAdvisoryAndroidSaveAlertCounties.php"; 
	
	// Used in getDeviceUuid method.
	private Context context;
	
	private void fetchUrl(String fetchUrl)
	{
		new Thread(new UrlFetchTask(this,fetchUrl)).start();
	}
	
	private void startAnalyticsTask(String fetchUrl,String[] analyticsData) {
		new Thread(new SaveAlertCountiesTask(this,fetchUrl,analyticsData)).start();
	}
	
	private void startCrashReportTask(String fetchUrl,String[] analyticsData) {
		new Thread(new CrashReportTask(this,fetchUrl,analyticsData)).start();
	}
	
	private void postCountyStatus(String fetchUrl,String[] analyticsData) {
		new Thread(new CountyStatusPoster(this,fetchUrl,analyticsData)).start();
	}
	
	// Returns a UUID based on the unique telephone device used by the user.
	public String getDeviceUuid(){
		// Needs context from trackEvent or saveAlertCounties first. Prefixing each id with an
		// empty string turns a null into the text "null", which still hashes; the ANDROID_ID hash
		// fills the high 64 bits, and the device hash shifted left 32 is OR'd with the serial
		// hash, sign-extended to long, for the low 64 bits.
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + phone.getDeviceId();
		tmSerial = "" + phone.getSimSerialNumber();
		androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		return deviceUuid.toString();
	}
	
	// Allows other Classes to track data events.
	public void trackEvent(Context applicationContext, String[] eventData, boolean postEventData) {
		this.context = applicationContext;
		
		String eventUrl = null;
		
		// An event type that matches none of these branches leaves eventUrl null.
		if (eventData[0].contentEquals("APP_LAUNCH") ) {
			Log.e("ITA_SERVICE_ANALYTICS","APP_LAUNCH");
			eventUrl = trackAppLaunchUrl + "?device=" + getDeviceUuid();
		}
		else if (eventData[0].contentEquals("DEVICE_PROPERTIES") ) {
			Log.e("ITA_SERVICE_ANALYTICS","DEVICE_PROPERTIES");
			int deviceVersion = android.os.Build.VERSION.SDK_INT; 
			// Only the first letter is upper-cased, e.g. "xyz" becomes "Xyz"; manufacturer and
			// model are URI-encoded because they can hold spaces.
			String deviceManufacturer = android.os.Build.MANUFACTURER.substring(0, 1).toUpperCase() + android.os.Build.MANUFACTURER.substring(1);
			String deviceModel = android.os.Build.MODEL;
			eventUrl = trackDevicePropertiesUrl + "?userDevice=" + getDeviceUuid() + "&deviceVersion=" + deviceVersion + "&deviceManufacturer=" + Uri.encode(deviceManufacturer) + "&deviceModel=" + Uri.encode(deviceModel);
		}
		else if (eventData[0].contentEquals("COUNTY_TAP") ) {
			Log.e("ITA_SERVICE_ANALYTICS","COUNTY_TAP");
			// County name and status are not put in this URL; CountyStatusPoster sends them in the
			// POST body, taken from eventData.
			eventUrl = trackCountyTapUrl;
		}  else if (eventData[0].contentEquals("APP_CRASH") ) {
			eventUrl = logCrashReportUrl;
			// The crash task starts here whatever postEventData is; with false, the same URL is
			// also fetched below, and with true the check below keeps it out of postCountyStatus.
			startCrashReportTask(logCrashReportUrl, eventData);
		}
		
		if (postEventData == false) {
			fetchUrl(eventUrl);
		}
		else {
			if (eventData[0].contentEquals("APP_CRASH") == false) {
				postCountyStatus(eventUrl, eventData);
			}
		}
		
	}
	
	public void saveAlertCounties(Context applicationContext, String[] eventData, boolean postEventData) {
		
			this.context = applicationContext;
			
			// Only alert totals are saved.
			if (eventData[0].contentEquals("TOTAL_ALERTS") ) {	
				startAnalyticsTask(saveAlertCountiesUrl, eventData);
			}
			
	}
	
	
}

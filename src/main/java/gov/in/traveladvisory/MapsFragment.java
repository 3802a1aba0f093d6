/*
 * Shows a county map whose polygons are tinted by a travel status fetched from a background
 * service, and pops up per-county details when the map is tapped. onCreateView wires the views and
 * starts a MapInitTask thread, and onActivityCreated starts StartupDelayTask and
 * ConnectionDelayTask threads. parseCountyJson reads the bundled county outlines into counties,
 * starts the weather and person loaders, then blocks in refreshUntilLoaded until onReceiveResult
 * marks refreshState REFRESHED, applies statuses with parseResults and starts MarkerUpdateLoop.
 * refreshState, jsonResult and counties are shared between the UI thread, the result callback and
 * these worker threads, and UI work from workers is posted through activity.runOnUiThread.
 */
package gov.in.traveladvisory;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives click, camera-change and service-result callbacks directly, so most listeners
 * registered here are this fragment itself.
 */
public class MapsFragment extends Fragment implements View.OnClickListener,
		com.google.android.gms.common.c,
		com.google.android.gms.common.d,
		GoogleMap.OnCameraChangeListener, ResultCallback {

	// references
	public Activity_Main activity;
	/**
	 * Application context taken in initContext; used for services, shared preferences and
	 * resources, so initContext must run before any of those calls.
	 */
	private Context context;
	/**
	 * Rebuilt on every startWadService call; only the newest request intent is kept.
	 */
	private Intent serviceIntent;
	private ImageButton weatherButton, ingovButton, notificationButton,
			emailButton;
	/**
	 * Looked up in initViews and removed again in onDestroyView; setupInfoWindow reads the map
	 * from it.
	 */
	private MapFragment mapFragment;
	GoogleMap googleMap;
	/**
	 * Created lazily by connectLocation with this fragment passed for both listener arguments;
	 * onStart and onDestroy only touch it once it exists.
	 */
	private com.google.android.gms.location.d locationClient;

	// receivers
	private ReceiverState receiverHolder = new ReceiverState();
	ServerConnection serviceHelper = new ServerConnection();

	// collections
	public ArrayList<CountyRecord> counties = new ArrayList<CountyRecord>();
	/**
	 * Inverse lookups built by initStatusMaps; raw maps, so getWorstStatus casts the values it
	 * reads back.
	 */
	private Map statusToRank, rankToStatus;

	private double fallbackZoom = 92.0;
	/**
	 * Set by computeMyLocation to the midpoint of the visible map region.
	 */
	private LatLng myLocation = null;
	LatLng indianaCenter = new LatLng(39.791, -86.148);
	/**
	 * Reassigned to the same coordinate by setupInfoWindow and resetCamera; moveCamera types 1 and
	 * 2 centre on it.
	 */
	LatLng defaultCenter = new LatLng(39.791, -86.148);
	/**
	 * autoZoom is set true by every camera change and false by moveCamera; hasRefreshed turns true
	 * after the first successful status parse.
	 */
	boolean hasRefreshed = false, autoZoom = true, isBusy = false;
	Handler handler = new Handler();
	/**
	 * Raw service response, written by onReceiveResult, read by parseResults and cleared by
	 * onServiceFailed.
	 */
	private String jsonResult = null;
	/**
	 * Last marker added by addCountyMarker; onSpotClicked calls a() on it before handling a new
	 * tap.
	 */
	Marker selectedMarker = null;

	// ui
	TextView lastRefreshText;
	public View loaderLayout, backgroundFader;
	View actionBar;
	private View overallScreen, refreshBar;
	ImageView refreshButton;
	private ViewGroup rootView;
	private TextView loaderText1, loaderText2;
	/**
	 * Read from shared preferences in loadDpi; 0 when nothing was ever stored.
	 */
	public float deviceDpi;
	RelativeLayout mapInfoLayout;

	// data
	String temperature = null;
	/**
	 * Posted date of the most recently tapped county, copied in addCountyMarker and formatted by
	 * showLatestUpdate.
	 */
	private String latestUpdate = null;
	/**
	 * Copied from the tapped county; fillInfoWindow turns it into a drawable name, falling back to
	 * i01d when null.
	 */
	private String weatherIconCode = null;
	/**
	 * Indexed by Calendar.MONTH, which is zero-based, so index 0 is January.
	 */
	private String[] monthNames = { "January", "February", "March", "April",
			"May", "June", "July", "August", "September", "October",
			"November", "December" };

	// helpers
	Runnable updater = new MarkerUpdateTask(this);
	int weatherFailureCount = 0, failureCount = 0;

	// system
	public RefreshState refreshState = RefreshState.OFF;
	/**
	 * Advanced by onCameraChange; stays HASMOVED once it reaches it.
	 */
	public MapCameraState cameraState = MapCameraState.OFF;

	// map area calc
	float viewDistanceKm;
	/**
	 * viewBounds is recomputed from the visible region on each use; indianaBounds is built only in
	 * initIndianaBounds, so isIndianaVisible and moveCamera type 0 need resetCamera to have run
	 * first.
	 */
	LatLngBounds viewBounds, indianaBounds;

	/**
	 * After connection, configures the map only if it already exists and then resetCamera builds
	 * indianaBounds and fits the view, which the camera listener relies on.
	 */
	@Override
	public void onConnected(Bundle arg0) {
		Log.d("MapsFragment", "------------>  connected");
		if (googleMap != null) {
			Log.d("MapsFragment", "Map exists");
			googleMap.c().a(false);
			googleMap.a(false);
			googleMap.a(this);
			resetCamera();
		}
	}

	@Override
	public void a() {
		Log.d("MapsFragment", "------------>  disconnected");
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.d("MapsFragment", "------------>  connection failed");
	}

	/**
	 * Moves cameraState along OFF to ON, MOVETOCENTER to HASCENTER, and ON or HASCENTER to
	 * HASMOVED. When the view no longer overlaps the state bounds, isIndianaVisible refits the
	 * camera instead of recomputing myLocation.
	 */
	@Override
	public void onCameraChange(CameraPosition pos) {
		Log.d("MapsFragment", "CameraChange");
		autoZoom = true;

		if (cameraState == MapCameraState.OFF) {
			cameraState = MapCameraState.ON;
		} else if (cameraState == MapCameraState.MOVETOCENTER) {
			cameraState = MapCameraState.HASCENTER;
		} else if (cameraState == MapCameraState.ON
				|| cameraState == MapCameraState.HASCENTER) {
			cameraState = MapCameraState.HASMOVED;
		}
		if (isIndianaVisible()) {
			updateLocationIfReady();
		}
	}

	/**
	 * Refresh is ignored while a refresh runs or without a network; otherwise the action bar turns
	 * the No Data grey, startWadService sets REFRESHING and a RefreshTask thread waits for the
	 * result.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.MapsWeatherButton:
			activity.showHelperFragment("travelstatus");
			break;
		case R.id.MapsINGOVButton:
			openIngovApp();
			break;
		case R.id.MAPS_REFRESHBAR:
			if (refreshState == RefreshState.OFF && isNetworkAvailable()) {
				actionBar.setBackgroundColor(getStatusColor("No Data", false));
				startWadService("WAD");
				refreshInBackground();
			}
			break;
		case R.id.MapsNotificationButton:
			// The notification screen opens only if county data is loaded or a saved notification
			// exists in preferences.
			SharedPreferences sharedPref = context.getSharedPreferences(
					"ITA_DATA_FILE", Context.MODE_PRIVATE);
			String savedWarning = sharedPref.getString("NOTIFICATION_DATA",
					null);
			if (counties.size() > 0 || savedWarning != null) {
				activity.showHelperFragment("notification");
			}
			break;
		case R.id.MapsEmailButton:
			sendEmail("Report a Bug", "support@mailhost.example");
			break;
		}
	}

	/**
	 * initContext has to come first because initViews reads activity and context, and showLoader
	 * posts through activity.runOnUiThread.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("MapsFragment", "onCreateView");
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_maps,
				container, false);
		this.setRetainInstance(false);
		initContext();
		initViews();
		loadRawData();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (locationClient != null && !locationClient.c()) {
			locationClient.a();
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (googleMap != null) {
			googleMap.b();
		}
	}

	/**
	 * The map fragment removal is wrapped so any exception from the transaction is ignored.
	 * Nulling googleMap afterwards is what onServiceFailed checks to tell that the screen has
	 * closed.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d("MapsFragment", "onDestroyView");
		try {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.remove(mapFragment);
			ft.commit();
		} catch (Exception e) {
		}

		if (googleMap != null) {
			googleMap.b();
			googleMap = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (locationClient != null) {
			locationClient.b();
		}
	}

	/**
	 * Matches each server entry to a county by exact lowercase name, stores its status and posted
	 * date, and folds the status into the worst one seen. Any exception returns false, including
	 * an unknown status, since its rank lookup unboxes null. Example: matched statuses normal,
	 * watch, advisory rank 1, 3, 2, so the header shows watch.
	 */
	boolean parseResults() {
		String highestStatusSeverity;
		try {
			// catching the JSON variable
			JSONObject jsonResponse = new JSONObject(jsonResult);
			String cName, cStatus;

			// 1. setup JSON array object to the first place in jsonObject
			JSONArray dataArray = jsonResponse
					.getJSONArray("PLA_BurnBan.dbo.Status");
			// Rank 0, so any real status replaces it; with no matches the header stays No Data.
			highestStatusSeverity = "No Data";

			// iterating through the array
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject dataObject = dataArray.getJSONObject(i);
				cName = dataObject.getString("county").toLowerCase(Locale.US);
				cStatus = dataObject.getString("travel_status").toLowerCase(
						Locale.US);

				String postedDate = dataObject.getString("posted_date")
						.toLowerCase(Locale.US);

				// 2. set alert status of the county
				for (int z = 0; z < counties.size(); z++) {
					CountyRecord county = counties.get(z);
					if (county.getName().contentEquals(cName)) {
						Log.d("MapsFragment", county.getName());
						county.setStatus(cStatus);
						county.setPostedDate(postedDate);
						highestStatusSeverity = getWorstStatus(
								highestStatusSeverity, cStatus);
					}
				}

				// counties without a status are set to "No Data"
				for (int z = 0; z < counties.size(); z++) {
					CountyRecord county = counties.get(z);
					if (county.getStatus() == null) {
						county.setStatus("No Data");
					}
				}
			}

		} catch (Exception e) {
			Log.d("MapsFragment", "--------------->FALSE DATA<---------------");
			Log.d("MapsFragment", "results string : " + jsonResult);
			e.printStackTrace();
			return false;
		}
		// Only reached on a full parse; posts the worst status to BackgroundColorTask on the UI
		// thread.
		showStatus(highestStatusSeverity);
		return true;
	}

	final void refreshInBackground() {
		Runnable refresh = new RefreshTask(this);
		Thread refreshThread = new Thread(refresh);
		refreshThread.start();
	}

	/**
	 * Polls every 50 ms until the result callback sets REFRESHED; interrupts are swallowed, and
	 * unlike waitForRefreshed it leaves the state as REFRESHED.
	 */
	final void waitForData() {
		Log.d("MapsFragment", "Waiting on server data");
		while (refreshState != RefreshState.REFRESHED)
			try {
				Thread.sleep(50);
			} catch (InterruptedException localInterruptedException) {
			}
	}

	/**
	 * Each of these helpers only wraps a task and posts it to the UI thread, so they can be called
	 * from worker threads.
	 */
	final void showLoader() {
		Runnable showLoaderTask = new LoadingTextTask(this);
		activity.runOnUiThread(showLoaderTask);
	}

	final void hideLoader() {
		Runnable hideLoaderTask = new UpdatedTimeTask(this);
		activity.runOnUiThread(hideLoaderTask);
	}

	final void showLastRefresh() {
		Runnable refreshTask = new MarkerIconTask(this);
		activity.runOnUiThread(refreshTask);
	}

	private void showRefreshing() {
		Runnable showRefreshTask = new MarkerClearTask(this);
		activity.runOnUiThread(showRefreshTask);
	}

	// looks for app, else sends user to Play Store
	private void openIngovApp() {
		// getApplicationInfo throws when the package is not installed; any exception is treated as
		// absent and sends the user to the store.
		Log.d("MapsFragment", "Click event");
		PackageManager packageManager = context.getPackageManager();
		try {
			packageManager.getApplicationInfo("gov.IN", 0);
			openAppOrStore(true);
		} catch (Exception e) {
			openAppOrStore(false);
		}
	}

	/**
	 * Haversine distance between the two corner points of rect. Example: lat1 = lat2 = 0 and lon2
	 * - lon1 = 1 give a = sin²(0.5°) ≈ 7.615e-5, c ≈ 0.017453, so about 111.2 km.
	 */
	private double calcDistanceKm(LatLngBounds rect) {
		double lat1 = rect.b.b;
		double lat2 = rect.c.b;
		double lon1 = rect.b.c;
		double lon2 = rect.c.c;

		double Radius = 6372.8; // Earth's radius in Km
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		lat1 = Math.toRadians(lat1);
		lat2 = Math.toRadians(lat2);

		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.sin(dLon / 2)
				* Math.sin(dLon / 2) * Math.cos(lat1) * Math.cos(lat2);
		double c = 2 * Math.asin(Math.sqrt(a));
		return Radius * c;
	}

	/**
	 * Adding 0.5 before the int cast rounds positive results to the nearest pixel. Example:
	 * density 1.5 and 3 dp give 4.5 + 0.5 = 5 px.
	 */
	public static int dpToPx(Context c, float dp) {
		final float scale = c.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Statuses must match exactly: lowercase server values plus the literal No Data. Unknown
	 * strings return 0, a fully transparent colour. The translucent set uses alpha 178 of 255
	 * (about 70%), except that null still returns the opaque grey.
	 */
	int getStatusColor(String status, boolean isTranslucent) {
		int color = 0;

		if (!isTranslucent) {
			if (status == null) {
				color = Color.rgb(66, 64, 63);
			} else if (status.contentEquals("normal")) {
				color = Color.rgb(0, 143, 21);
			} else if (status.contentEquals("advisory")) {
				color = Color.rgb(255, 155, 0);
			} else if (status.contentEquals("watch")) {
				color = Color.rgb(235, 63, 0);
			} else if (status.contentEquals("warning")) {
				color = Color.rgb(174, 0, 0);
			} else if (status.contentEquals("No Data")) {
				color = Color.rgb(66, 64, 63);
			}
		} else if (isTranslucent) {
			if (status == null) {
				color = Color.rgb(66, 64, 63);
			} else if (status.contentEquals("normal")) {
				color = Color.argb(178, 0, 143, 21);
			} else if (status.contentEquals("advisory")) {
				color = Color.argb(178, 255, 155, 0);
			} else if (status.contentEquals("watch")) {
				color = Color.argb(178, 235, 63, 0);
			} else if (status.contentEquals("warning")) {
				color = Color.argb(178, 174, 0, 0);
			} else if (status.contentEquals("No Data")) {
				color = Color.argb(178, 66, 64, 63);
			}
		}

		return color;
	}

	/**
	 * Type 0 fits indianaBounds, type 1 a latHeight by lngHeight box around defaultCenter, type 2
	 * a box 2 units either side of it; other types do nothing. All use zero padding.
	 */
	private void moveCamera(int type, double latHeight, double lngHeight) {
		autoZoom = false;
		if (type == 0) {
			googleMap.b(CameraUpdateFactory.newLatLngBounds(indianaBounds, 0));
		} else if (type == 1) {
			googleMap.b(CameraUpdateFactory.newLatLngBounds(
					boundsAroundRect(defaultCenter, latHeight, lngHeight), 0));
		} else if (type == 2) {
			googleMap.b(CameraUpdateFactory.newLatLngBounds(
					boundsAround(defaultCenter, 2), 0));
		}
	}

	@SuppressLint("DefaultLocale")
	void fillInfoWindow(ViewGroup infoWindow, Marker marker,
			String countyName) {
		TextView title = (TextView) infoWindow
				.findViewById(R.id.mapinfotitle);
		TextView subtitle = (TextView) infoWindow
				.findViewById(R.id.mapinfosnippet);
		TextView subtitle2 = (TextView) infoWindow
				.findViewById(R.id.mapinfosnippethelper);
		ImageView infoImage = (ImageView) infoWindow
				.findViewById(R.id.iconimage);
		TextView degrees = (TextView) infoWindow
				.findViewById(R.id.mapinfodegress);

		RelativeLayout infoWindowLayout = (RelativeLayout) infoWindow
				.findViewById(R.id.infowindowRL);

		int resID;
		// The icon code is lowercased and prefixed with i, so code 01D looks up drawable i01d.
		// getIdentifier returns 0 for an unknown name, and getDrawable then throws.
		if (weatherIconCode != null) {
			String rString = "i" + weatherIconCode.toLowerCase();
			resID = getResources().getIdentifier(rString, "drawable",
					context.getPackageName());
		} else {
			resID = R.drawable.i01d;
		}
		Drawable image = getResources().getDrawable(resID);

		Log.d("MapsFragment", "resourceID: " + resID);

		infoImage.setImageDrawable(image);

		String status = marker.d();
		// Capitalises the first character of the marker string, so advisory shows as Advisory; an
		// empty string would throw at charAt(0).
		String uCase = Character.toUpperCase(status.charAt(0))
				+ status.substring(1);

		infoWindowLayout.setBackgroundColor(getStatusColor(marker.d(), false));

		showLatestUpdate(subtitle2);

		subtitle.setText(uCase);
		degrees.setText(temperature + '\260');
		title.setText(countyName + " - ");
	}

	// "Latest Update: Month D, YYYY" from the tapped county's posted date
	private void showLatestUpdate(TextView subtitle2) {
		try {

			if (latestUpdate != null) {

				Log.d("MapsFragment", latestUpdate);
				// Expects the date, a space, then anything else; the part before the first space
				// is parsed as yyyy-MM-dd.
				int spot = latestUpdate.indexOf(" ");
				String updateDay = latestUpdate.substring(0, spot);
				Log.d("MapsFragment", updateDay);

				Date date = null;
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
							Locale.ENGLISH);
					date = sdf.parse(updateDay);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// If parsing failed, date is null and setTime throws, so the outer catch shows
				// Unavailable and reports the crash, as it does when no space is found.
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				subtitle2.setText("Latest Update: " + monthNames[c.get(Calendar.MONTH)]
						+ " " + String.valueOf(c.get(Calendar.DAY_OF_MONTH)) + ", "
						+ String.valueOf(c.get(Calendar.YEAR)));
			} else {
				subtitle2.setText("Latest Update: Unavailable");
			}
		} catch (Exception e) {
			subtitle2.setText("Latest Update: Unavailable");
			activity.reportCrash(e);
		}
	}

	/**
	 * Converts the tapped point to a GeoPoint and adds a marker for each county whose shape
	 * contains it; counties without a shape are skipped.
	 */
	private void handleMapTap(LatLng origPoint) {
		float x = (float) origPoint.b;
		float y = (float) origPoint.c;
		GeoPoint tapPt = new GeoPoint(x, y);
		for (int i = 0; i < counties.size(); i++) {
			CountyRecord county = counties.get(i);
			if (county.getShape() != null) {
				if (county.getShape().isInside(tapPt)) {
					addCountyMarker(county, origPoint);
				}
			}
		}
	}

	/**
	 * A null status is replaced by No Data before colouring. The polygon gets the county points,
	 * Color.WHITE and 1.0F, then the translucent status colour. setCountyBounds builds the shape
	 * used for hit testing.
	 */
	void drawCounty(CountyRecord county) {
		PolygonOptions polygonOptions = new PolygonOptions();

		if (county.getStatus() == null) {
			county.setStatus("No Data");
		}

		polygonOptions.a(county.getItems()).a(Color.WHITE).a(1.0F);
		polygonOptions.b(getStatusColor(county.getStatus(), true));
		setCountyBounds(county);
		county.setPolygon(googleMap.a(polygonOptions));
	}

	/**
	 * Logs a COUNTY_TAP event with name and status, then copies temperature, posted date and
	 * weather icon into fields that the info-window fillers read, so the window always reflects
	 * the last tapped county.
	 */
	private void addCountyMarker(CountyRecord county, LatLng origPoint) {
		AnalyticsTracker tracker = new AnalyticsTracker();
		String[] items = { "COUNTY_TAP", county.getName(), county.getStatus() };
		tracker.trackEvent(context, items, true);
		String cName = county.getName();
		String cStatus = county.getStatus();

		BitmapDrawable bitmapDraw = (BitmapDrawable) getResources()
				.getDrawable(R.drawable.singlepoint);
		Bitmap b = bitmapDraw.getBitmap();

		MarkerOptions options = new MarkerOptions().a(BitmapDescriptorFactory
				.fromBitmap(b));
		options.a(origPoint).a(cName).b(cStatus);
		temperature = county.getTemperature();
		latestUpdate = county.getPostedDate();
		weatherIconCode = county.getWeatherIcon();

		selectedMarker = googleMap.a(options);
	}

	/**
	 * County names are stored lowercased, so the argument is lowercased to match while the
	 * original spelling is passed to the activity. Only the first match is used.
	 */
	void showCountyDetail(String countyName) {
		for (int i = 0; i < counties.size(); i++) {
			CountyRecord county = counties.get(i);
			if (county.getName().contentEquals(countyName.toLowerCase(Locale.US))) {
				activity.countyName = countyName;
				activity.firstName = county.getFirstName();
				activity.lastName = county.getLastName();
				activity.street = county.getStreet();
				activity.city = county.getCity();
				activity.state = county.getState();
				activity.zip = county.getZip();
				activity.phone = county.getPhone();
				activity.phone2 = county.getFax();
				activity.email = county.getEmail();
				activity.showHelperFragment("contact");
				break;
			}
		}
	}

	private void sendEmail(String subject, String emailAddress) {
		String htmlDeviceId, htmlSoftVersion, htmlOSVersion;
		TelephonyManager tManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Getting information on device
		String tmDevice = "" + tManager.getDeviceId();
		String tmSerial = "" + tManager.getSimSerialNumber();
		String androidId = ""
				+ android.provider.Settings.Secure.getString(
						activity.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
		// Combines three hash codes into a UUID: the Android id hash fills the high 64 bits and
		// the device and serial hashes fill the low 64.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		htmlDeviceId = deviceUuid.toString();

		// Finding the package version
		PackageInfo info = null;
		try {
			info = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		htmlSoftVersion = info.versionName;

		htmlOSVersion = String.valueOf(Build.VERSION.SDK_INT);

		// Calling in the Email intent
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailAddress });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		// The body starts with the device id, app version and SDK level above a marker line,
		// leaving the rest for the user.
		intent.putExtra(Intent.EXTRA_TEXT, "Sent from android.\n"
				+ "Device Id = " + htmlDeviceId + "\n" + "App Version = "
				+ htmlSoftVersion + "\n" + "AndroidVersion = " + htmlOSVersion
				+ "\n" + "DO NOT MODIFY ABOVE THIS LINE" + "\n\n");
		// Without any email app the chooser cannot start, and a toast is shown instead.
		try {
			startActivityForResult(Intent.createChooser(intent, "Send Email..."), 1);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(context, "There are no email clients installed.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * hasApp launches the installed app; otherwise a market URI opens the store listing in a new
	 * task that is kept out of history.
	 */
	private void openAppOrStore(boolean hasApp) {
		if (hasApp) {
			startActivity(context.getPackageManager()
					.getLaunchIntentForPackage("gov.IN"));
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=gov.IN"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_NEW_DOCUMENT
					| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			startActivity(intent);
		}
	}

	/**
	 * Ranks both statuses and maps the higher rank back to a name. Example: current advisory (2)
	 * and new warning (4) return warning.
	 */
	private String getWorstStatus(String currentStatus, String status) {
		int currentSeverity = (Integer) statusToRank.get(currentStatus);
		int severity = (Integer) statusToRank.get(status);
		int worstSeverity = Math.max(currentSeverity, severity);
		String worstStatus = (String) rankToStatus.get(worstSeverity);
		return worstStatus;
	}

	/**
	 * Same layout as fillInfoWindow but without the weather icon and temperature; the image is
	 * cleared and the degrees text emptied.
	 */
	final void fillInfoWindowSimple(ViewGroup infoWindow, Marker marker,
			String countyName) {
		TextView title = (TextView) infoWindow
				.findViewById(R.id.mapinfotitle);
		TextView subtitle = (TextView) infoWindow
				.findViewById(R.id.mapinfosnippet);
		TextView subtitle2 = (TextView) infoWindow
				.findViewById(R.id.mapinfosnippethelper);
		ImageView infoImage = (ImageView) infoWindow
				.findViewById(R.id.iconimage);
		TextView degrees = (TextView) infoWindow
				.findViewById(R.id.mapinfodegress);

		RelativeLayout infoWindowLayout = (RelativeLayout) infoWindow
				.findViewById(R.id.infowindowRL);

		infoWindowLayout.setBackgroundColor(getStatusColor(marker.d(), false));

		infoImage.setImageDrawable(null);

		String status = marker.d();
		String uCase = Character.toUpperCase(status.charAt(0))
				+ status.substring(1);

		showLatestUpdate(subtitle2);

		degrees.setText("");

		title.setText(countyName + " - ");
		subtitle.setText(uCase);
	}

	/**
	 * Copies every county point into a GeoPoint (narrowed to float) and closes the polygon; the
	 * stored shape is what handleMapTap tests taps against.
	 */
	private void setCountyBounds(CountyRecord county) {
		PolygonBuilder aPoly = new PolygonBuilder();
		for (int i = 0; i < county.getItems().size(); i++) {
			float lat = (float) ((LatLng) county.getItems().get(i)).b;
			float lng = (float) ((LatLng) county.getItems().get(i)).c;
			aPoly.addPoint(new GeoPoint(lat, lng));
		}
		county.setShape(aPoly.closePolygon().build());
	}

	/**
	 * Only the WAD type starts a request. refreshState turns REFRESHING before the service starts,
	 * which blocks further refresh clicks and map taps until a wait loop or onServiceFailed sets
	 * it back to OFF. The receiver extra is how results reach onReceiveResult.
	 */
	void startWadService(String type) {
		if (type.contentEquals("WAD")) {
			Log.d("MapsFragment", "connected");
			serviceIntent = new Intent(Intent.ACTION_SYNC, null, context,
					ITA_SERVICE_SERVER.class);
			serviceIntent.putExtra("receiver", receiverHolder.receiver);
			serviceIntent.putExtra("Query", "getWAD");
			Log.d("MapsFragment", "Starting Service...");
			refreshState = RefreshState.REFRESHING;
			startRotateAnimation();
			showRefreshing();
			context.startService(serviceIntent);
		}
	}

	private void showStatus(String status) {
		Runnable showStatusTask = new BackgroundColorTask(this, status);
		activity.runOnUiThread(showStatusTask);
	}

	/**
	 * Map setup runs on its own thread via MapInitTask, so onCreateView returns without waiting.
	 */
	private void loadRawData() {
		Runnable getMaps = new MapInitTask(this);
		Thread mapsThread = new Thread(getMaps);
		mapsThread.start();
	}

	private void loadCountyData() {
		Runnable connectTimer = new ConnectionDelayTask(this);
		new Thread(connectTimer).start();
	}

	private void initContext() {
		activity = (Activity_Main) getActivity();
		context = activity.getApplicationContext();
		loadDpi();
		initStatusMaps();
	}

	/**
	 * Ranks rise with severity from No Data (0) to warning (4); the two maps must stay exact
	 * inverses for getWorstStatus to work.
	 */
	private void initStatusMaps() {
		statusToRank = new HashMap();
		statusToRank.put("No Data", 0);
		statusToRank.put("normal", 1);
		statusToRank.put("advisory", 2);
		statusToRank.put("watch", 3);
		statusToRank.put("warning", 4);

		rankToStatus = new HashMap();
		rankToStatus.put(0, "No Data");
		rankToStatus.put(1, "normal");
		rankToStatus.put(2, "advisory");
		rankToStatus.put(3, "watch");
		rankToStatus.put(4, "warning");
	}

	private void loadDpi() {
		SharedPreferences sharedPref = context.getSharedPreferences(
				"ITA_DATA_FILE", Context.MODE_PRIVATE);
		deviceDpi = sharedPref.getFloat("DEVICE_DPI", 0F);
	}

	/**
	 * Creates and connects the location client only once; later calls do nothing.
	 */
	final void connectLocation() {
		if (locationClient == null) {
			locationClient = new com.google.android.gms.location.d(context,
					this, this);
			locationClient.a();
		}
	}

	/**
	 * Starts two worker threads without waiting for either; their ordering is left to the tasks
	 * themselves.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Runnable delayStart = new StartupDelayTask(this);
		Thread startOff = new Thread(delayStart);
		startOff.start();
		loadCountyData();
	}

	/**
	 * Inflates the info window once and hands it to an InfoWindowAdapter, then reads the map,
	 * attaches it to the wrapper layout with a zero offset and frames defaultCenter at zoom 7.8. A
	 * null map skips the camera and adapter setup; any exception is reported through the activity.
	 */
	final void setupInfoWindow() {
		Fragment_Maps_Wrapper_Layout fragment = (Fragment_Maps_Wrapper_Layout) rootView
				.findViewById(R.id.map_wrap_layout);
		ViewGroup infoWindow = (ViewGroup) activity.getLayoutInflater()
				.inflate(R.layout.fragment_maps_info_window, null);
		ImageView infoButton = (ImageView) infoWindow
				.findViewById(R.id.mapinfobutton);
		infoButton.setColorFilter(Color.argb(255, 9, 130, 202));
		try {

			googleMap = mapFragment.c();
			fragment.setMapWithOffset(googleMap, dpToPx(context, 0));

			// check if map is created successfully or not
			if (googleMap != null) {
				defaultCenter = new LatLng(39.791, -86.148);
				googleMap.a(CameraUpdateFactory.newLatLngZoom(defaultCenter, 7.8F));
				googleMap.a(new InfoWindowAdapter(MapsFragment.this,
						infoWindow, fragment));
			}

		} catch (Exception e) {
			activity.reportCrash(e);
		}
	}

	/**
	 * Points the shared receiver at this fragment so service results arrive in onReceiveResult.
	 */
	final void registerReceiver() {
		Log.d("MapsFragment", "set receiver to this");
		receiverHolder.receiver.listener = this;
		receiverHolder.receiver.setListener(this);
	}

	private void initViews() {
		Log.d("MapsFragment", "sdk: " + Build.VERSION.SDK_INT);
		Log.d("MapsFragment", "release: " + Build.VERSION.RELEASE);

		// Below Lollipop the map fragment is found through the activity's fragment manager,
		// otherwise through the child fragment manager.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			Log.d("MapsFragment", "using getFragmentManager");
			mapFragment = (MapFragment) activity.getFragmentManager()
					.findFragmentById(R.id.mapview);
		} else {
			Log.d("MapsFragment", "using getChildFragmentManager");
			mapFragment = (MapFragment) getChildFragmentManager()
					.findFragmentById(R.id.mapview);
		}

		lastRefreshText = (TextView) rootView
				.findViewById(R.id.TV_LAST_REFRESH);

		weatherButton = (ImageButton) rootView
				.findViewById(R.id.MapsWeatherButton);

		notificationButton = (ImageButton) rootView
				.findViewById(R.id.MapsNotificationButton);
		emailButton = (ImageButton) rootView
				.findViewById(R.id.MapsEmailButton);
		ingovButton = (ImageButton) rootView
				.findViewById(R.id.MapsINGOVButton);
		refreshButton = (ImageView) rootView
				.findViewById(R.id.MapsRefreshButton);
		refreshBar = rootView.findViewById(R.id.MAPS_REFRESHBAR);
		actionBar = rootView.findViewById(R.id.MAPS_ACTIONBAR);
		actionBar.setBackgroundColor(Color.rgb(66, 64, 63));

		loaderLayout = rootView.findViewById(R.id.RL_MAPS_LOADER);
		backgroundFader = rootView.findViewById(R.id.MAPSBACKGROUNDFADER);
		backgroundFader.setAlpha(0F);
		// The loader starts invisible and the fader fully transparent; showLoader then posts the
		// loading task.
		loaderLayout.setVisibility(View.INVISIBLE);
		loaderText1 = (TextView) rootView.findViewById(R.id.TV_MAPS_LOADER1);
		loaderText2 = (TextView) rootView.findViewById(R.id.TV_MAPS_LOADER2);
		overallScreen = rootView.findViewById(R.id.RL_MAPS_OVERALLSCREEN);

		notificationButton.setColorFilter(Color.WHITE);
		emailButton.setColorFilter(Color.rgb(66, 64, 63));
		ingovButton.setColorFilter(Color.WHITE);
		weatherButton.setColorFilter(Color.WHITE);
		refreshButton.setColorFilter(Color.rgb(66, 64, 63));

		weatherButton.setOnClickListener(this);
		notificationButton.setOnClickListener(this);
		emailButton.setOnClickListener(this);
		ingovButton.setOnClickListener(this);
		refreshBar.setOnClickListener(this);
		overallScreen.requestFocus();

		showLoader();
	}

	private void updateLocationIfReady() {
		if (googleMap != null) {
			computeMyLocation();
		}
	}

	/**
	 * Stores the visible region and its corner-to-corner distance, then halves the corner
	 * differences to find the centre. Example: corners (39, -88) and (41, -85) give vLat2 = 1,
	 * vLng2 = 1.5 and a centre of (40, -86.5).
	 */
	private void computeMyLocation() {
		viewBounds = googleMap.d().a().f;
		viewDistanceKm = (float) calcDistanceKm(viewBounds);

		double vLat2 = (viewBounds.c.b - viewBounds.b.b) / 2;
		double vLng2 = (viewBounds.c.c - viewBounds.b.c) / 2;
		double vLat = vLat2 + viewBounds.b.b;
		double vLng = vLng2 + viewBounds.b.c;
		// center of the visible region
		myLocation = new LatLng(vLat, vLng);

		Log.d("MapsFragment", "myLocation" + myLocation);
	}

	/**
	 * Starts the loader only with a network; without one nothing is scheduled and nothing retries.
	 * startPersonLoad follows the same rule.
	 */
	final void startWeatherLoad() {
		if (isNetworkAvailable()) {
			Runnable getWeather = new WeatherFetchTask(this);
			Thread weatherThread = new Thread(getWeather);
			weatherThread.start();
		}
	}

	private void startPersonLoad() {
		if (isNetworkAvailable()) {
			Runnable getPersons = new PersonDataLoader(this);
			Thread personThread = new Thread(getPersons);
			personThread.start();
		}
	}

	/**
	 * Reads the raw county resource into a string; on a read error it logs and returns null.
	 */
	private String readIndianaJson() {
		String result = null;
		try {
			InputStream inputStream = new BufferedInputStream(context
					.getResources().openRawResource(R.raw.indiana));

			long elapsedTime = System.currentTimeMillis();
			Log.d("MapsFragment", "file to string");
			StringWriter stringWriter = new StringWriter();
			org.apache.commons.io.IOUtils.copy(inputStream, stringWriter, "UTF-8");
			result = stringWriter.toString();
			elapsedTime = System.currentTimeMillis() - elapsedTime;
			Log.d("MapsFragment", "Elapsed " + elapsedTime + " ms");

			inputStream.close();
		} catch (FileNotFoundException exception) {
			Log.d("MapsFragment", "file not found");
		} catch (IOException exception) {
			Log.d("MapsFragment", "i/o error");
		}
		return result;
	}

	/**
	 * Each array element is a county name followed by alternating coordinate pairs, which is why k
	 * advances twice per point. Example: [adams, 40.1, -85.0, 40.2, -85.1] yields two points. A
	 * JSON error skips the loaders, yet refreshUntilLoaded still runs.
	 */
	final void parseCountyJson() {
		String jsonString = readIndianaJson();

		Log.d("MapsFragment", "string to JSON");

		long elapsedTime = System.currentTimeMillis();

		try {
			JSONArray jsonCountyArray = new JSONArray(jsonString);
			elapsedTime = System.currentTimeMillis() - elapsedTime;
			Log.d("MapsFragment", "Elapsed " + elapsedTime + " ms");
			Log.d("MapsFragment", "JSON to Item");

			long elapsedTime2 = System.currentTimeMillis();

			for (int j = 0; j < jsonCountyArray.length(); j++) {
				ArrayList coords = new ArrayList();
				JSONArray jsonCountyPoints = jsonCountyArray.getJSONArray(j);

				String countyName = jsonCountyPoints.getString(0).toLowerCase(
						Locale.US);

				for (int k = 1; k < jsonCountyPoints.length(); k++) {
					double cLat = jsonCountyPoints.getDouble(k);
					k += 1;
					double cLon = jsonCountyPoints.getDouble(k);
					coords.add(new LatLng(cLat, cLon));
				}
				CountyRecord countyRecord = new CountyRecord(countyName, coords,
						PaintState.OFF);
				counties.add(countyRecord);
			}

			// Loaders start only after every county has been added, so they see the full list.
			startWeatherLoad();
			startPersonLoad();

			elapsedTime2 = System.currentTimeMillis() - elapsedTime2;
			Log.d("MapsFragment", "Elapsed " + elapsedTime2 + " ms");

		} catch (JSONException exception) {
			exception.printStackTrace();
		}

		refreshUntilLoaded();
	}

	/**
	 * Blocks until data arrives; on a failed parse it restarts the service and calls itself again.
	 * Success hides the loader, sets hasRefreshed and starts the marker update loop.
	 */
	private void refreshUntilLoaded() {
		long elapsedTime = System.currentTimeMillis();
		waitForRefreshed();

		if (parseResults() == false) {
			Log.d("MapsFragment", "Retry Refresh");
			startWadService("WAD");
			refreshUntilLoaded();
		} else {
			hideLoader();
			hasRefreshed = true;
			elapsedTime = System.currentTimeMillis() - elapsedTime;
			Log.d("MapsFragment", "Elapsed " + elapsedTime + " ms");
			startUpdater();
		}
	}

	/**
	 * Same polling as waitForData, but it resets the state to OFF afterwards, which re-enables
	 * taps and refresh clicks.
	 */
	private void waitForRefreshed() {
		Log.d("MapsFragment", "Waiting on server data");
		while (refreshState != RefreshState.REFRESHED)
			try {
				Thread.sleep(50);
			} catch (InterruptedException localInterruptedException) {
			}
		// If onServiceFailed sets OFF during the wait, the loop keeps waiting for the retried
		// request.
		refreshState = RefreshState.OFF;
	}

	// returns true if indiana is in the current viewframe, if not in view,
	// auto zoom to it
	private boolean isIndianaVisible() {
		final boolean isVisible;

		viewBounds = googleMap.d().a().f;
		RectF rectView = new RectF((float) viewBounds.b.b,
				(float) viewBounds.b.c, (float) viewBounds.c.b,
				(float) viewBounds.c.c);
		RectF rectMap = new RectF((float) indianaBounds.b.b,
				(float) indianaBounds.b.c, (float) indianaBounds.c.b,
				(float) indianaBounds.c.c);

		// Check if viewFrame covers indiana area
		if (rectMap.contains(rectView)) {
			isVisible = true;
		} else {
			Log.d("MapsFragment", "indiana not contained");

			if (rectMap.intersect(rectView)) {
				Log.d("MapsFragment", "indiana is intersecting");
				isVisible = true;
			} else {
				Log.d("MapsFragment", "indiana is not intersecting");
				moveCamera(0, 0, 0);
				isVisible = false;
			}
		}
		return isVisible;
	}

	/**
	 * Rebuilds the bounds before moving the camera so later visibility checks have them.
	 */
	private void resetCamera() {
		defaultCenter = new LatLng(39.791, -86.148);
		initIndianaBounds();
		moveCamera(2, 0, 0);
	}

	private void initIndianaBounds() {

		// SW corner, NE corner
		LatLngBounds.Builder bounds;
		bounds = new LatLngBounds.Builder();
		LatLng sw_bound = new LatLng(37.28091618496857, -89.36297717392445);
		LatLng ne_bound = new LatLng(42.565064307060986, -83.5629757359624);
		bounds.include(sw_bound);
		bounds.include(ne_bound);
		indianaBounds = bounds.build();
	}

	/**
	 * A 500 ms turn from 0 to -360 degrees around the refresh button's centre.
	 * AnimationRepeatListener handles repeats, and the start is posted to the UI thread.
	 */
	private void startRotateAnimation() {
		final FlipAnimation rotateAnim = new FlipAnimation(this, 0F, -360F,
				refreshButton.getWidth() / 2f,
				refreshButton.getHeight() / 2f,
				2);

		rotateAnim.setDuration(500);

		rotateAnim.setFillAfter(false);

		Log.d("MapsFragment", "set animation listener");
		rotateAnim.setAnimationListener(new AnimationRepeatListener(this,
				rotateAnim));

		Runnable animationRunner = new AnimationStartTask(this, rotateAnim);

		activity.runOnUiThread(animationRunner);

	}

	/**
	 * Adds and subtracts size from both coordinates of center. Example: (39.791, -86.148) with
	 * size 2 spans (37.791, -88.148) to (41.791, -84.148).
	 */
	public LatLngBounds boundsAround(LatLng center, double size) {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		LatLng northeast = new LatLng(center.b + size, center.c + size);
		LatLng southwest = new LatLng(center.b - size, center.c - size);
		builder.include(northeast);
		builder.include(southwest);
		return builder.build();
	}

	/**
	 * Same as boundsAround but with separate half-sizes for each coordinate.
	 */
	public LatLngBounds boundsAroundRect(LatLng center, double sizeLat,
			double sizeLng) {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		LatLng northeast = new LatLng(center.b + sizeLat, center.c + sizeLng);
		LatLng southwest = new LatLng(center.b - sizeLat, center.c - sizeLng);
		builder.include(northeast);
		builder.include(southwest);
		return builder.build();
	}

	/**
	 * Converts the pixel position through googleMap.d().a and handles the tap only while no
	 * refresh is running; any exception is printed and ignored.
	 */
	public void onSpotClicked(float x, float y) {
		try {
			Log.i("---------------->", "SPOT WAS CLICKED");
			Log.i("CLICKED X = ", "X:" + String.valueOf(x));
			Log.i("CLICKED Y = ", "Y:" + String.valueOf(y));
			Point clickPoint = new Point((int) x, (int) y);
			LatLng clicked = googleMap.d().a(clickPoint);
			Log.i("LATLNG = ", "Position = " + String.valueOf(clicked.b) + ","
					+ String.valueOf(clicked.c));

			if (refreshState == RefreshState.OFF) {
				if (selectedMarker != null) {
					selectedMarker.a();
				}
				handleMapTap(clicked);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Code 7 with JSON releases the waiting threads by setting REFRESHED. Code 7 without JSON, or
	 * code 66, goes to onServiceFailed. Other codes are ignored.
	 */
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		Log.d("MapsFragment", "-----onReceive-----");
		switch (resultCode) {
		case 7:
			Log.d("MapsFragment", "-----GOT_DATA-----");
			jsonResult = resultData.getString("JSON");
			if (jsonResult != null) {
				refreshState = RefreshState.REFRESHED;
			} else {
				onServiceFailed();
			}
			break;
		case 66:
			onServiceFailed();
			break;
		}
	}

	/**
	 * True only when an active network exists and reports itself connected.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo() != null
				&& connectivityManager.getActiveNetworkInfo()
						.isConnected();
	}

	public void showNoConnectionDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);

		alert.setTitle("No Connection Detected");

		alert.setMessage("Please check your network, then try again.");

		alert.setNeutralButton("OK", new DialogDismissListener(this));
		AlertDialog dialog = alert.show();

		TextView messageText = (TextView) dialog
				.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		// The title view is looked up by its platform id name and may be missing, hence the null
		// check.
		TextView dialogTitle = (TextView) dialog.findViewById(this
				.getResources().getIdentifier("alertTitle", "id", "android"));
		if (dialogTitle != null) {
			dialogTitle.setGravity(Gravity.CENTER);
		}
	}

	protected void startUpdater() {
		Runnable mapUpdate = new MarkerUpdateLoop(this);
		Thread updateThread = new Thread(mapUpdate);
		updateThread.start();
		Log.d("MapsFragment", "-------------->MAPS UPDATER CREATED");
	}

	/**
	 * A null map means the view was destroyed, so nothing is retried. Otherwise jsonResult is
	 * cleared, which makes parseResults fail and always leads to a new service request plus a
	 * RefreshTask waiter.
	 */
	public void onServiceFailed() {
		if (googleMap != null) {
			jsonResult = null;
			Log.d("MapsFragment", "-----service failed-----");
			Toast.makeText(context, "Couldn't connect to server trying again.",
					Toast.LENGTH_SHORT).show();
			refreshState = RefreshState.OFF;
			if (parseResults() == false) {
				Log.d("MapsFragment", "Retry Refresh");
				startWadService("WAD");
				refreshInBackground();
			}
		} else {
			Log.d("MapsFragment", "----app was closed----");
		}
	}
}

/*
 * Hosts the map screen and manages three fragment slots over it: the map in main_Fragment, a
 * sliding helper pane (travel status, notifications or contact) in helper_Fragment, and the
 * agreement pane in agree_Fragment. Startup runs from onStart: screen metrics go to the
 * ITA_DATA_FILE preferences, the layout is set, launch events are sent to AnalyticsTracker, and a
 * MapInitializer holding this activity is posted 200 ms later. Fragment transactions are wrapped
 * so that failures go to reportCrash. The back key closes an open helper pane first and leaves the
 * activity only when none is showing.
 */
package gov.in.traveladvisory;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Activity_Main extends Activity {
	public MapsFragment mainFragment;
	public TravelStatusFragment travelStatusFragment;
	public NotificationFragment notificationFragment;
	public ContactFragment contactFragment;
	public AgreementFragment agreementFragment;
	public boolean agreed = false;
	public boolean dragging = false;
	
	private View splashView;
	private Fragment activeMainFragment;
	private Fragment helperFragment;
	private Fragment agreementFragmentRef;
	
	/**
	 * Static fields set during startup; reportCrash reads appContext, so it depends on
	 * initializeApp having run first.
	 */
	private static Context appContext;
	private static int deviceScreenWidth;
	private static int deviceScreenHeight;
	private static float deviceDpi;
	
	public String countyName = null;
	public String firstName = null;
	public String lastName = null;
	public String street = null;
	public String city = null;
	public String state = null;
	public String zip = null;
	public String phone = null;
	public String phone2 = null;
	public String email = null;
	
	/**
	 * Display.getSize is missing on older platform levels and throws NoSuchMethodError there, so
	 * the size falls back to the older getWidth/getHeight calls.
	 */
	private Point getDisplaySize(final Display display) {
	    final Point point = new Point();
	    try {
	        display.getSize(point);
	    } catch (java.lang.NoSuchMethodError ignore) { // Older device
	        point.x = display.getWidth();
	        point.y = display.getHeight();
	    }
	    return point;
	}
	
	/**
	 * Returns 1 when a helper pane was open and has been removed, and 0 when nothing was open;
	 * onBackPressed uses this to decide whether to exit.
	 */
	private int dismissHelperFragment() {
		int closed = 0;
		if (helperFragment != null) {
			// The contact pane slid in from the right, so passing "contact" makes it slide back
			// out the same way; every other pane takes the slide-down exit.
			if (contactFragment != null) removeHelperFragment("contact");
			else removeHelperFragment("other");
			closed = 1;
		}
		return closed;
	}

	
	/**
	 * Metrics are stored before setContentView, and appContext is set here before anything that
	 * reports through it.
	 */
	private void initializeApp() {
		appContext = getBaseContext();
		storeScreenMetrics();
		setContentView(R.layout.activity_main);
		
		AnalyticsTracker at = new AnalyticsTracker();
		String[] event = new String[] { "APP_LAUNCH"};
		String[] prop = new String[] { "DEVICE_PROPERTIES" };
		at.trackEvent(appContext, event, false);
		at.trackEvent(appContext, prop, false);
	}
	
	private void initSplashView() {
		splashView = findViewById(R.id.splash_Fragment);
		scheduleSplash();
	}
	
	private void scheduleSplash() {
		// Gives the layout 200 ms to appear before a MapInitializer with this activity is run on
		// the main thread.
		new Handler().postDelayed(new MapInitializer(this), 200);
	}
	
	final void startDataThread() {
		// A SplashDelayTask with this activity runs on its own thread, off the UI thread.
		Thread thread = new Thread(new SplashDelayTask(this));
		thread.start();
	}
	
	final void showAgreementAndFadeSplash() {
		showAgreement();
		ObjectAnimator oa2 = ObjectAnimator.ofFloat(splashView, "alpha", 1f, 0f);
		oa2.setDuration(2000);
		oa2.start();
	}
	
	/**
	 * Reads the agreement flag from ITA_DATA_FILE; on a fresh install the key is absent and the
	 * default false is returned.
	 */
	final boolean hasUserAgreed() {
		SharedPreferences sharedPref = getSharedPreferences("ITA_DATA_FILE", Context.MODE_PRIVATE);
		return sharedPref.getBoolean("ITA_USER_AGREE", false);
	}
	
	/**
	 * Same as addMainFragment, but it also fades the splash view from opaque to invisible over
	 * 2000 ms once the map is added.
	 */
	final void showMainFragment() {
		try {
			mainFragment = new MapsFragment();
			activeMainFragment = mainFragment;
			if (null != activeMainFragment) {
				getFragmentManager().beginTransaction().add(R.id.main_Fragment, activeMainFragment).commit();
			}
			ObjectAnimator oa2 = ObjectAnimator.ofFloat(splashView, "alpha", 1f, 0f);
			oa2.setDuration(2000);
			oa2.start();
		} catch (Exception e) {
			reportCrash(e);
		}
	}
	
	/**
	 * Saves width, height and density scale to ITA_DATA_FILE, the same preference file that
	 * ITA_SERVICE_NOTIFICATION reads. For example, a 1080x1920 screen at density 3.0 stores 1080,
	 * 1920 and 3.0.
	 */
	private void storeScreenMetrics() {
		Point displaySize = getDisplaySize(getWindowManager().getDefaultDisplay());
		deviceScreenWidth = displaySize.x;
		deviceScreenHeight = displaySize.y;
		deviceDpi = getResources().getDisplayMetrics().density;
		SharedPreferences prefs = getSharedPreferences("ITA_DATA_FILE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("DEVICE_SCREEN_WIDTH", deviceScreenWidth);
		editor.putInt("DEVICE_SCREEN_HEIGHT", deviceScreenHeight);
		editor.putFloat("DEVICE_DPI", deviceDpi);
		editor.commit();
		Log.d("ACTIVITY_MAIN_ITA", 
				"DEVICE_SCREEN_WIDTH = " + String.valueOf(deviceScreenWidth) + 
				"\nDEVICE_SCREEN_HEIGHT = " + String.valueOf(deviceScreenHeight) + 
				"\nDEVICE_SCREEN_DPI = " + String.valueOf(deviceDpi));
	}
	
	public void addMainFragment() {
		try {
			mainFragment = new MapsFragment();
			activeMainFragment = mainFragment;
			if (null != activeMainFragment) {
				getFragmentManager().beginTransaction().add(R.id.main_Fragment, activeMainFragment).commit();
			}
		} catch (Exception e) {
			reportCrash(e);
		}
	}
	
	/**
	 * Builds one event made of the APP_CRASH tag and a text holding the app version name and the
	 * full stack trace, then sends it to AnalyticsTracker.
	 */
	public void reportCrash(Exception e) {
		try {
			AnalyticsTracker at = new AnalyticsTracker();
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			String trace = "App Version = " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + 
						   "\nCrash Log = " + sw.toString();
			String[] prop = new String[] { "APP_CRASH", trace };
			at.trackEvent(appContext, prop, true);
		} catch (PackageManager.NameNotFoundException e1) {
			
		}
	}
	
	/**
	 * Accepts "travelstatus", "notification" or "contact"; any other type creates no new fragment.
	 * A null type throws inside the try and goes to reportCrash.
	 */
	public void showHelperFragment(String type) {
		Log.d("ACTIVITY_MAIN_ITA", "Fragment Change Fragment");
		try {
			if (type.contentEquals("travelstatus")) {
				travelStatusFragment = new TravelStatusFragment();
				helperFragment = travelStatusFragment;
			} else if (type.contentEquals("notification")) {
				notificationFragment = new NotificationFragment();
				helperFragment = notificationFragment;
			} else if (type.contentEquals("contact")) {
				contactFragment = new ContactFragment();
				helperFragment = contactFragment;
			}
		
			// replace() swaps out whatever fragment is already in helper_Fragment, so only one
			// helper pane is shown at a time.
			if (null != helperFragment) {
				if (type.contentEquals("contact")) {
					getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slidein_fromright, R.anim.slideout_to_left).replace(R.id.helper_Fragment, helperFragment).commit();
				} else {
					getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_from_bottom, R.anim.slide_to_bottom).replace(R.id.helper_Fragment, helperFragment).commit();
				}
			}
		} catch (Exception e) {
			reportCrash(e);
		}
	}
	
	public void showAgreement() {
		try {
			Log.d("ACTIVITY_MAIN_ITA", "Showing Agreement");
			agreementFragment = new AgreementFragment();
			agreementFragmentRef = agreementFragment;
			
			if (null != agreementFragmentRef) {
				getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_from_bottom, R.anim.slide_to_bottom).replace(R.id.agree_Fragment, agreementFragmentRef).commit();
			}
		}  catch (Exception e) {
			reportCrash(e);
		}
	}

	
	/**
	 * Clears all three typed helper references whichever type is passed, then removes the visible
	 * pane. The type picks the exit: "contact" slides right, "stop" removes it without animation,
	 * and anything else slides down.
	 */
	public void removeHelperFragment(String type) {
		Log.d("ACTIVITY_MAIN_ITA", "Remove Helper");
		try {
			if (travelStatusFragment != null) {
				travelStatusFragment.onDestroyView();
				travelStatusFragment = null;
			}
			
			if (notificationFragment != null) {
				notificationFragment.onDestroyView();
				notificationFragment = null;
			}
			
			if (contactFragment != null) { 
				contactFragment.onDestroyView();
				contactFragment = null;
			}
			
			if (helperFragment != null) {
				if (type.contentEquals("contact")) {
					getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slidein_fromleft, R.anim.slideout_to_right).remove(helperFragment).commit();
				}  else {
					if (type.contentEquals("stop")) {
						getFragmentManager().beginTransaction().remove(helperFragment).commit();
					} else {
						getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_from_bottom, R.anim.slide_to_bottom).remove(helperFragment).commit();
					}
				}			
				// Clearing this makes the next dismissHelperFragment return 0, so the next back
				// press exits.
				helperFragment = null;
			}
		} catch (Exception e) {
			reportCrash(e);
		}
	}

	/**
	 * Clears both agreement references so a later showAgreement starts from a new fragment.
	 */
	public void removeAgreement() {
		Log.d("ACTIVITY_MAIN_ITA", "Remove Agreement");
		try {
			if (agreementFragment != null) {
				agreementFragment.onDestroyView();
				agreementFragment = null;
			}
			
			if (agreementFragmentRef != null) {
				getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_from_bottom, R.anim.slide_to_bottom).remove(agreementFragmentRef).commit();
				agreementFragmentRef = null;
			}
		} catch (Exception e) {
			reportCrash(e);
		}
	}
	
	public void removeMainFragment() {
		try {
			if (mainFragment != null) {
				getFragmentManager().beginTransaction().remove(mainFragment).commit();
				mainFragment = null;
			}
		} catch (Exception e) {
			reportCrash(e);
		}
	}
	
	@Override
	public void onBackPressed() {
		Log.d("ACTIVITY_MAIN_ITA", "Handle Back Press");
		int outcome = dismissHelperFragment();
		if (outcome == 0) {
			Log.d("ACTIVITY_MAIN_ITA", "close app");
			super.onBackPressed();
		} else if (outcome == 1){
			Log.d("ACTIVITY_MAIN_ITA", "closed fragment");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("ACTIVITY_MAIN_ITA", "onCreate");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("ACTIVITY_MAIN_ITA", "onDestroy");
		// The map fragment's view teardown is called directly here, and only while the fragment is
		// still attached.
		if (activeMainFragment != null && !activeMainFragment.isDetached()) {
			Log.d("ACTIVITY_MAIN_ITA", "---mainFragment Remove---");
			activeMainFragment.onDestroyView();
			activeMainFragment = null;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {
			// Tears down the helper pane ("stop", so no animation) and the map before the
			// framework saves state. Any exception here is only printed, not sent through
			// reportCrash.
			removeHelperFragment("stop");
			removeMainFragment();
			super.onSaveInstanceState(outState);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.d("ACTIVITY_MAIN_ITA", "onStart");
		// Startup runs here rather than in onCreate, so it runs again each time the activity is
		// started.
		initializeApp();
		initSplashView();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}

// Host stand-in: Android's part for this app, with Robolectric as the device. Not app code and not a test.
// It launches Activity_Main, keeps the host going on real time (main looper, started and stopped services,
// due alarms), reads the user's commands on standard input and prints what the screen shows. Robolectric
// itself delivers broadcasts, the alarms' among them, to the receiver the manifest declares. The tests drive
// the app through the same loop.
package gov.in.traveladvisory;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.l;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Host {
	private static final int TICK_MS = 20;
	private static final int QUIET_MS = 2000;
	private static final int SETTLE_MAX_MS = 30000;

	public Application app;
	public Activity_Main activity;
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private final Map<String, Integer> lastStartIds = new HashMap<>();
	private int startId, toastsSeen, notificationsSeen;
	/** Time that waitMinutes let pass: the wall clock of the app's JVM does not move with it. */
	private long skippedMs;

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Host.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** The start command's session: launch, then one typed command at a time. */
	@Test
	public void session() throws Exception {
		launch();
		settle();
		System.out.print(report());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] word = line.trim().split("\\s+");
			if (word[0].equals("quit")) {
				break;
			}
			System.out.println("> " + line.trim());
			switch (word[0]) {
			case "click": click(word[1]); break;
			case "tap": tap(Float.parseFloat(word[1]), Float.parseFloat(word[2])); break;
			case "tapmap": tapMap(Double.parseDouble(word[1]), Double.parseDouble(word[2])); break;
			case "back": activity.onBackPressed(); break;
			case "wait": waitMinutes(Integer.parseInt(word[1])); break;
			default: System.out.println("commands: click <id>, tap <x> <y>, tapmap <lat> <lng>, back, wait <minutes>, quit");
			}
			settle();
			System.out.print(report());
		}
	}

	/** Sets up the device: frames come with the clock, as on a 60 Hz display. */
	public void attach() {
		app = RuntimeEnvironment.getApplication();
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
	}

	public Activity_Main launch() {
		attach();
		activity = Robolectric.buildActivity(Activity_Main.class).setup().get();
		return activity;
	}

	/** One step of real time. */
	public void tick() {
		try {
			Thread.sleep(TICK_MS);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		step(Duration.ofMillis(TICK_MS));
	}

	/** The device clock moves on: the main looper runs, then services and due alarms. */
	private void step(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
		runServices();
		fireDueAlarms();
	}

	/** Runs until the condition holds; false when it doesn't within the time. */
	public boolean until(BooleanSupplier condition, long timeoutMs) {
		for (long waited = 0; waited < timeoutMs; waited += TICK_MS) {
			if (condition.getAsBoolean()) {
				return true;
			}
			tick();
		}
		return condition.getAsBoolean();
	}

	/** Runs until the screen has not changed for a while and no IntentService is still on an intent. */
	public void settle() {
		String last = null;
		int quiet = 0;
		for (int waited = 0; waited < SETTLE_MAX_MS && quiet < QUIET_MS; waited += TICK_MS) {
			tick();
			String now = screen();
			quiet = now.equals(last) && !working() ? quiet + TICK_MS : 0;
			last = now;
		}
	}

	/** An IntentService is stopped once it has handled its intents; a plain Service is idle between starts. */
	private boolean working() {
		for (ServiceController<? extends Service> service : services.values()) {
			if (service.get() instanceof IntentService) {
				return true;
			}
		}
		return false;
	}

	/** Lets the clock run, so that alarms fall due. */
	public void waitMinutes(int minutes) {
		for (int second = 0; second < minutes * 60; second++) {
			skippedMs += 1000;
			step(Duration.ofSeconds(1));
		}
	}

	/** Services that stopped go first: a start after that makes a new instance, as on Android. */
	@SuppressWarnings("unchecked")
	private void runServices() {
		for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null;) {
			stopService(intent.getComponent().getClassName());
		}
		for (String name : new ArrayList<>(services.keySet())) {
			Service service = services.get(name).get();
			if (shadowOf(service).isStoppedBySelf() && shadowOf(service).getStopSelfId() == lastStartIds.get(name)) {
				stopService(name);
			}
		}
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> service = services.get(name);
			try {
				if (service == null) {
					service = Robolectric.buildService((Class<Service>) Class.forName(name), intent).create();
					services.put(name, service);
				}
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
			lastStartIds.put(name, ++startId);
			service.withIntent(intent).startCommand(0, startId);
		}
	}

	private void stopService(String name) {
		ServiceController<? extends Service> service = services.remove(name);
		if (service != null) {
			service.destroy();
		}
	}

	/** Each alarm that fell due fires; a repeating one is set again for its next time. */
	private void fireDueAlarms() {
		AlarmManager manager = app.getSystemService(AlarmManager.class);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
			boolean wallClock = alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP;
			if (alarm.getTriggerAtMs() <= (wallClock ? System.currentTimeMillis() + skippedMs : SystemClock.elapsedRealtime())) {
				shadowOf(manager).fireAlarm(alarm);
				if (alarm.getIntervalMs() > 0) {
					manager.setRepeating(alarm.getType(), alarm.getTriggerAtMs() + alarm.getIntervalMs(), alarm.getIntervalMs(), alarm.operation);
				}
			}
		}
	}

	public View view(String idName) {
		return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
	}

	public void click(String idName) {
		view(idName).performClick();
	}

	/** A touch at a window point. */
	public void tap(float x, float y) {
		long time = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A touch at the window point where the map shows that place. */
	public void tapMap(double lat, double lng) {
		Point point = activity.mainFragment.googleMap.d().a(new LatLng(lat, lng));
		int[] origin = new int[2];
		view("map_wrap_layout").getLocationInWindow(origin);
		tap(origin[0] + point.x, origin[1] + point.y);
	}

	/** What the screen shows now. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		texts(activity.getWindow().getDecorView(), out);
		MapsFragment maps = activity.mainFragment;
		if (maps != null && maps.actionBar != null && maps.actionBar.getBackground() instanceof ColorDrawable) {
			out.append("action bar: ").append(color(((ColorDrawable) maps.actionBar.getBackground()).getColor())).append('\n');
		}
		if (maps != null && maps.googleMap != null) {
			Map<String, Integer> fills = new TreeMap<>();
			for (l polygon : maps.googleMap.polygons) {
				fills.merge(color(polygon.fillColor), 1, Integer::sum);
			}
			out.append("polygons by fill: ").append(fills).append('\n');
			for (Marker marker : maps.googleMap.markers) {
				out.append("marker: ").append(marker.c()).append(" / ").append(marker.d())
						.append(marker.e() ? " (info window shown)" : "").append('\n');
			}
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("dialog: ").append(shadowOf(dialog).getTitle()).append(" / ").append(shadowOf(dialog).getMessage()).append('\n');
		}
		if (activity.isFinishing()) {
			out.append("activity finished\n");
		}
		return out.toString();
	}

	/** The screen and each new toast, notification and started activity. */
	public String report() {
		StringBuilder out = new StringBuilder(screen());
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		List<Notification> notifications = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
		for (; notificationsSeen < notifications.size(); notificationsSeen++) {
			Notification notification = notifications.get(notificationsSeen);
			out.append("notification: ").append(shadowOf(notification).getContentTitle()).append(" / ")
					.append(shadowOf(notification).getContentText()).append('\n');
		}
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
			out.append("activity started: ").append(intent.getAction()).append(' ').append(intent.getData()).append('\n');
		}
		return out.append('\n').toString();
	}

	private void texts(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
		if (text || view instanceof ImageView && view.getId() != View.NO_ID) {
			out.append(view.getId() == View.NO_ID ? "" : activity.getResources().getResourceEntryName(view.getId()))
					.append(text ? ": " + ((TextView) view).getText() : "").append(centre(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The window point of the view's centre, where `tap` hits it. */
	private static String centre(View view) {
		int[] origin = new int[2];
		view.getLocationInWindow(origin);
		return " @" + (origin[0] + view.getWidth() / 2) + "," + (origin[1] + view.getHeight() / 2) + "\n";
	}

	private static String color(int color) {
		return String.format("#%08X", color);
	}
}

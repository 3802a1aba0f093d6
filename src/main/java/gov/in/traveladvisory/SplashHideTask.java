/*
 * Runs on the UI thread after the splash delay. It shows the main fragment if the user has agreed,
 * and the agreement otherwise, then clears the splash image. An IllegalStateException is only
 * logged, so that step ends quietly.
 */
package gov.in.traveladvisory;

import android.util.Log;
import android.widget.ImageView;

class SplashHideTask implements Runnable {
	final SplashDelayTask splashTask;

	// Called when new elements are instantiated.
	SplashHideTask(SplashDelayTask currentSplashTask) {
		this.splashTask = currentSplashTask;
	}

	@Override
	public void run() {
		try {

			if (splashTask.activity.hasUserAgreed()) {
				splashTask.activity.showMainFragment();
			} else {
				splashTask.activity.showAgreementAndFadeSplash();
			}

			ImageView splashView = (ImageView) splashTask.activity
					.findViewById(R.id.splash_ImageView);
			// Clearing the drawable detaches the splash image from its view once the next screen
			// has been chosen.
			splashView.setImageDrawable(null);
		} catch (IllegalStateException ise) {
			// Activity was killed.
			Log.d("ACTIVITY_MAIN_ITA", "Activity was destroyed");
		}
	}
}

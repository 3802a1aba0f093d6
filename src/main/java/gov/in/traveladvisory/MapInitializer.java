/*
 * Runs on demand to add a fresh map fragment to the map container, remove it again, and then start
 * the activity's data thread. Both transactions commit straight away through the activity's
 * fragment manager.
 */
package gov.in.traveladvisory;

import android.util.Log;

import com.google.android.gms.maps.MapFragment;

class MapInitializer implements Runnable {
	final Activity_Main activity;

    MapInitializer(Activity_Main activity) {
        this.activity = activity;
    }

    @Override
		public void run() {
			try {
			MapFragment mapFragment = MapFragment.newInstance();
			activity.getFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commit();
			activity.getFragmentManager().beginTransaction().remove(mapFragment).commit();
			// This sits inside the try, so if either commit throws after the state is saved, the
			// data thread is not started and only a log line is written.
			activity.startDataThread();
			}
			catch (IllegalStateException e) {
		    	Log.d("TAG", "MAP fragment cannot make changes after OnSaveInstance");
	    	}
		}
}

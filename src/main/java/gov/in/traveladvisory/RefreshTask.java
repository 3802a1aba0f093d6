/*
 * Runnable for a refresh click: it shows the loader, waits for data and parses it. If parsing
 * fails it restarts the "WAD" service and schedules another background refresh. If parsing
 * succeeds it sets refreshState to OFF, which stops AnimationRepeatListener's flip loop, then
 * hides the loader and shows the last-refresh time.
 */
package gov.in.traveladvisory;

import android.util.Log;

    class RefreshTask implements Runnable {
         final MapsFragment mapsFragment;

        RefreshTask(MapsFragment mapsFragment) {
            this.mapsFragment = mapsFragment;
        }

        @Override
        public void run() {
            Log.d("MapsFragment", "Click Refresh Event");

            mapsFragment.showLoader();

            // The start time is taken before waitForData, so the logged elapsed time covers both
            // the wait and the parse.
            long currentTime = System.currentTimeMillis();
            mapsFragment.waitForData();

            boolean success = mapsFragment.parseResults();
            // After a failure, refreshState stays as it was and the loader stays visible, so the
            // button keeps animating while the retry runs.
            if(!success) {
                Log.d("MapsFragment", "Retry Refresh");
                mapsFragment.startWadService("WAD");
                mapsFragment.refreshInBackground();
            }
            else {
                long nowTime = System.currentTimeMillis();
                Log.d("MapsFragment", "Elapsed " + (nowTime - currentTime) + " ms");

                mapsFragment.refreshState = RefreshState.OFF;
                mapsFragment.hideLoader();
                mapsFragment.showLastRefresh();
            }
        }
    }

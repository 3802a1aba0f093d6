/*
 * Posted task that sets the fragment's last-refresh label to "loading..." while data is being
 * fetched.
 */
package gov.in.traveladvisory;

    class LoadingTextTask implements Runnable {
        final MapsFragment mapsFragment;

        LoadingTextTask(MapsFragment mapsFragment) {
            this.mapsFragment = mapsFragment;
        }

        @Override
        public void run() {
            mapsFragment.lastRefreshText.setText("loading...");
        }
    }

/*
 * Waits half a second and then has the fragment set up its info window on the UI thread.
 */
package gov.in.traveladvisory;

    class StartupDelayTask implements Runnable {
        final MapsFragment mapsFragment;

        StartupDelayTask(MapsFragment mapsFragment) {
            this.mapsFragment = mapsFragment;
        }

        @Override
        public void run() {
            try {
                // Blocks the running thread for 500 ms; an interrupt only shortens the wait.
                Thread.sleep(500);

            } catch (InterruptedException e) {



            }
            mapsFragment.activity.runOnUiThread(new StartupReadyTask(this));
        }
    }

/*
 * Waits one second and then hands a connection check to the UI thread.
 */
package gov.in.traveladvisory;

    class ConnectionDelayTask implements Runnable {
         final MapsFragment mapsFragment;

        ConnectionDelayTask(MapsFragment mapsFragment) {
            this.mapsFragment = mapsFragment;
        }

        @Override
        public void run() {
            // Sleeping blocks whichever thread runs this, so it belongs off the UI thread; an
            // interrupt only cuts the wait short.
            try {
                Thread.sleep(1000);

            } catch (InterruptedException e) {



            }
        mapsFragment.activity.runOnUiThread(new ConnectionResultTask(this));
        }
    }

/*
 * Runs on the UI thread after StartupDelayTask's wait and sets up the fragment's info window.
 */
package gov.in.traveladvisory;

    class StartupReadyTask implements Runnable {
        final StartupDelayTask delayedTask;

        StartupReadyTask(StartupDelayTask delayedTask) {
            this.delayedTask = delayedTask;
        }

        @Override
        public void run() {
            delayedTask.mapsFragment.setupInfoWindow();
        }
    }

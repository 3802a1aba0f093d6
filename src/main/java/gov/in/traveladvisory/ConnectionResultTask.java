/*
 * Runs on the UI thread after ConnectionDelayTask's one-second wait and reaches the fragment
 * through that task.
 */
package gov.in.traveladvisory;

    class ConnectionResultTask implements Runnable {
         final ConnectionDelayTask connectionTask;

        ConnectionResultTask(ConnectionDelayTask connectionTask) {
            this.connectionTask = connectionTask;
        }

        @Override
        public void run() {
                // Without a network it shows the no-connection dialog and labels the refresh text;
                // otherwise it registers the receiver, connects location and starts the "WAD"
                // service, in that order.
                if(!connectionTask.mapsFragment.isNetworkAvailable())
                {
                    connectionTask.mapsFragment.showNoConnectionDialog();
                    connectionTask.mapsFragment.lastRefreshText.setText("Check Connection");
                }
                else
                {
                    connectionTask.mapsFragment.registerReceiver();
                    connectionTask.mapsFragment.connectLocation();
                    connectionTask.mapsFragment.startWadService("WAD");
                }
        }
    }

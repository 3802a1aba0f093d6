/*
 * Background loop that, while the fragment reports hasRefreshed, posts the fragment's updater to
 * its handler whenever isBusy is false and then sets isBusy. It polls every 100 ms and ends once
 * hasRefreshed becomes false.
 */
package gov.in.traveladvisory;

import android.util.Log;

    class MarkerUpdateLoop implements Runnable {
         final MapsFragment mapsFragment;

        MarkerUpdateLoop(MapsFragment mapsFragment) {
            this.mapsFragment = mapsFragment;
        }

        @Override
        public void run() {
            while (true)
            {
                // Exit check: clearing hasRefreshed is the only way this loop ends.
                if (mapsFragment.hasRefreshed == false)
                {
                    break;
                }

                if (mapsFragment.hasRefreshed && !mapsFragment.isBusy)
                {
                    Log.d("MapsFragment", "UPDATER RUNNING");
                    mapsFragment.handler.postDelayed(mapsFragment.updater, 0);
                    // Setting isBusy stops further posts, so another update is posted only after
                    // something else clears the flag.
                    mapsFragment.isBusy = true;
                }

                try
                {
                    // 100 ms between checks; an interrupt is ignored and the loop keeps going.
                    Thread.sleep(100);
                } catch (InterruptedException ex) { }

            }

            Log.d("MapsFragment", "MAPS UPDATER DESTROYED");

        }



    }

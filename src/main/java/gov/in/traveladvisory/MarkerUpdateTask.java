/*
 * Draws counties still in the OFF paint state in small batches and reschedules itself through the
 * fragment's handler until a pass reaches the end of the list. Once every county is done it clears
 * hasRefreshed and isBusy.
 */
package gov.in.traveladvisory;

import android.util.Log;

    class MarkerUpdateTask implements Runnable {
        final MapsFragment mapsFragment;

        MarkerUpdateTask(MapsFragment mapsFragment) {
            this.mapsFragment = mapsFragment;
        }

        @Override
        public void run() {
            CountyRecord county;
            int counter = 0;
            int i = 0;
            for (; i < mapsFragment.counties.size(); i++) {
                county = mapsFragment.counties.get(i);

                if (county.getPaintState().equals(PaintState.OFF))
                {
                    // The count goes up even when googleMap is null; such a county stays OFF and
                    // is tried again on a later pass.
                    counter++;

                    if (mapsFragment.googleMap != null)
                    {
                        mapsFragment.drawCounty(county);
                        county.setPaintState(PaintState.ISPAINTED);
                    }

                }

                // At most six OFF counties are handled per pass. Example: with 20 OFF counties and
                // the single-county break below not taken, the first pass handles six and reposts.
                if (counter > 5) {
                    mapsFragment.hasRefreshed = true;
                    break;
                }

                // When the user has agreed or auto-zoom is off, each pass stops after the first
                // OFF county.
                if (counter > 0 && (mapsFragment.activity.agreed || !mapsFragment.autoZoom)) {
                    break;
                }
            }

            // The done branch runs only when the loop ran off the end; a break on the last element
            // still reposts once, and that pass then finishes.
            if (i == mapsFragment.counties.size())
            {
                mapsFragment.hasRefreshed = false;
                mapsFragment.isBusy = false;
                Log.d("MapsFragment", "/////END/////");
            }
            else
            {
                // Re-posts the fragment's updater runnable after 100 ms rather than this instance.
                mapsFragment.handler.postDelayed(mapsFragment.updater, 100);
            }
        }
    }

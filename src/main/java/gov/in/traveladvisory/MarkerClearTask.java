/*
 * Runnable that resets the map's selection state: it calls a() on the selected marker, then passes
 * a fully transparent colour to a() on the polygon of every county record.
 */
package gov.in.traveladvisory;

import android.graphics.Color;

    class MarkerClearTask implements Runnable {
        final MapsFragment mapsFragment;

        MarkerClearTask(MapsFragment mapsFragment) {
            this.mapsFragment = mapsFragment;
        }

        @Override
        public void run() {
            // Both the marker and the county list may be null, and each county or its polygon may
            // be missing; every null is skipped.
            if (mapsFragment.selectedMarker != null) {
                mapsFragment.selectedMarker.a();
            }
            if (mapsFragment.counties != null)
            {
                for (int index = 0; index < mapsFragment.counties.size(); ++index)
                {
                    CountyRecord county = mapsFragment.counties.get(index);

                    if (county != null)
                    {
                        com.google.android.gms.maps.model.l polygon = county.getPolygon();
                        if (polygon != null)
                            polygon.a(Color.argb(0, 0, 0, 0));
                    }
                }
            }
        }
    }

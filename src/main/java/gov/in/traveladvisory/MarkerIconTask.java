/*
 * Recolors every county polygon by status. It walks mapsFragment.counties, skips records without a
 * polygon, and passes the color from getStatusColor(status, true) to the polygon. A null counties
 * list makes run do nothing.
 */
package gov.in.traveladvisory;

    class MarkerIconTask implements Runnable {
        final MapsFragment mapsFragment;

        MarkerIconTask(MapsFragment mapsFragment) {
            this.mapsFragment = mapsFragment;
        }

        @Override
        public void run() {
            if (mapsFragment.counties != null)
            {
                for (int index = 0; index < mapsFragment.counties.size(); ++index)
                {
                    CountyRecord county = mapsFragment.counties.get(index);

                    if (county.getPolygon() != null)
                    {
                        if (county.getStatus() == null)
                        {
                            // The "No Data" default is written back into the record, so it remains
                            // for later runs as well as this one.
                            county.setStatus("No Data");
                        }

                        com.google.android.gms.maps.model.l polygon = county.getPolygon();
                        polygon.a(mapsFragment.getStatusColor(county.getStatus(), true));
                    }
                }
            }
        }
    }

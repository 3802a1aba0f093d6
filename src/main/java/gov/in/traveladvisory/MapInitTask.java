/*
 * Runnable that makes the fragment parse its county JSON on whichever thread runs it.
 */
package gov.in.traveladvisory;

    class MapInitTask implements Runnable {
        final MapsFragment mapsFragment;

        MapInitTask(MapsFragment mapsFragment) {
            this.mapsFragment = mapsFragment;
        }

        @Override
        public void run() {
            mapsFragment.parseCountyJson();
        }
    }

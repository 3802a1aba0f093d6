/*
 * Posted task that colours the fragment's action bar with the colour that getStatusColor derives
 * from the stored value and a false flag.
 */
package gov.in.traveladvisory;

    class BackgroundColorTask implements Runnable {
        private final String colorValue;
final MapsFragment mapsFragment;
        BackgroundColorTask(MapsFragment mapsFragment, String colorValue) {
            this.mapsFragment = mapsFragment;
            this.colorValue = colorValue;
        }

        @Override
        public void run() {
            mapsFragment.actionBar.setBackgroundColor(mapsFragment.getStatusColor(colorValue, false));
        }
    }

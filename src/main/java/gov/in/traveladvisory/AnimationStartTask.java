/*
 * Posted task that starts the given flip animation on the fragment's refresh button when the
 * thread it is posted to runs it.
 */
package gov.in.traveladvisory;

    class AnimationStartTask implements Runnable {
        private final FlipAnimation animation;
final MapsFragment mapsFragment;
        AnimationStartTask(MapsFragment mapsFragment, FlipAnimation animation) {
            this.mapsFragment = mapsFragment;
            this.animation = animation;
        }

        @Override
        public void run() {

            mapsFragment.refreshButton.startAnimation(animation);
        }
    }

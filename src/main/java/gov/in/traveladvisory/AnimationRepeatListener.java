/*
 * Restarts the flip animation on the refresh button each time it ends, for as long as the
 * fragment's refresh state is not OFF, so the flip keeps looping during a refresh and stops once
 * RefreshTask sets the state to OFF.
 */
package gov.in.traveladvisory;

import android.util.Log;
import android.view.animation.Animation;

    class AnimationRepeatListener implements Animation.AnimationListener {
        private final FlipAnimation animation;
final MapsFragment mapsFragment;
        AnimationRepeatListener(MapsFragment mapsFragment, FlipAnimation animation) {
            this.mapsFragment = mapsFragment;
            this.animation = animation;

        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {

            if (mapsFragment.refreshState != RefreshState.OFF) {
                Log.d("MapsFragment", "ANIMATE AGAIN");
                if (this.animation != null)
                {
                    mapsFragment.refreshButton.startAnimation(this.animation);
                }
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

    }

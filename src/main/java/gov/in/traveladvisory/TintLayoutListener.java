/*
 * One-time layout listener that tints the left compound drawable of the contact fragment's back
 * text with the given colour filter.
 */
package gov.in.traveladvisory;

import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;

    class TintLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final PorterDuffColorFilter tintFilter;
        final ContactFragment contactFragment;

        TintLayoutListener( ContactFragment contactFragment, PorterDuffColorFilter tintFilter) {
            this.contactFragment = contactFragment;
            this.tintFilter = tintFilter;
        }

        @Override
        public void onGlobalLayout()
        {
            // The listener removes itself first, so it tints only on the first layout after it is
            // registered.
            contactFragment.backText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
           Drawable[] compoundDrawables = contactFragment.backText.getCompoundDrawables();
            // Index 0 of getCompoundDrawables is the left drawable, which backText must have when
            // this runs.
            compoundDrawables[0].setColorFilter(tintFilter);
        }

    }

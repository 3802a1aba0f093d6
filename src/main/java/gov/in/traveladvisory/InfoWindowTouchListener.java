/*
 * Touch listener for a county info window that opens the detail view for the county title it was
 * built with.
 */
package gov.in.traveladvisory;

import android.view.MotionEvent;
import android.view.View;

    class InfoWindowTouchListener implements View.OnTouchListener {
         final InfoWindowAdapter adapter;
        private final String title;

        InfoWindowTouchListener(InfoWindowAdapter infoWindowAdapter, String title) {
            this.adapter = infoWindowAdapter;
            this.title = title;
        }

        @Override
        public boolean onTouch(View v, MotionEvent m) {
            // Only ACTION_DOWN opens the detail and returns true; every other action returns
            // false, so the event is left to other handlers.
            boolean clickHandled = false;
            switch (m.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    this.adapter.mapsFragment.showCountyDetail(this.title);
                    clickHandled = true;
                    break;
            }
            return clickHandled;
        }
    }

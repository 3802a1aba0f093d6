/*
 * Provides the marker popup content for the maps fragment. Method a returns null, and method b
 * does all the work. It builds a capitalized title from marker.c(), fills the shared container
 * through the fragment, wires a touch listener on the popup's right-hand layout, and registers the
 * marker and container with the wrapper layout.
 */
package gov.in.traveladvisory;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

    class InfoWindowAdapter implements com.google.android.gms.maps.f {
        private final Fragment_Maps_Wrapper_Layout wrapperLayout;
        /**
         * One container is reused for every marker, so each call to b overwrites the previous
         * content.
         */
        private final ViewGroup container;
final MapsFragment mapsFragment;
        InfoWindowAdapter(MapsFragment mapsFragment, ViewGroup container, Fragment_Maps_Wrapper_Layout wrapperLayout) {
            this.mapsFragment = mapsFragment;
            this.wrapperLayout = wrapperLayout;
            this.container = container;
        }

        @Override
        public View a(com.google.android.gms.maps.model.Marker marker) {
            return null;
        }

        @Override
        public View b(com.google.android.gms.maps.model.Marker marker) {
            String countyName = marker.c();
            // Upper-cases only the first character; charAt(0) throws on an empty string.
            String title = Character.toUpperCase(countyName.charAt(0)) + countyName.substring(1);

            // The fuller fill is used only when mapsFragment.temperature is non-null; otherwise
            // the simple variant is used.
            if (this.mapsFragment.temperature != null)
            {
                this.mapsFragment.fillInfoWindow(this.container, marker, title);
            }
            else
            {
                this.mapsFragment.fillInfoWindowSimple(this.container, marker, title);
            }

            // Getting reference to the main window RL of the info window
            this.mapsFragment.mapInfoLayout = (RelativeLayout) this.container.findViewById(R.id.infowindowRLright);

            // The listener receives this adapter and the computed title.
            this.mapsFragment.mapInfoLayout.setOnTouchListener(new InfoWindowTouchListener(this, title));

            this.wrapperLayout.setMarkerInfoView(marker, this.container);

            return this.container;
        }
    }

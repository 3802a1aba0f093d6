/*
 * Click listener for a MapsFragment dialog button whose handler takes no action on the click.
 */
package gov.in.traveladvisory;

import android.content.DialogInterface;

    class DialogDismissListener implements DialogInterface.OnClickListener {
         final MapsFragment mapsFragment;

        DialogDismissListener(MapsFragment mapsFragment) {
            this.mapsFragment = mapsFragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    }

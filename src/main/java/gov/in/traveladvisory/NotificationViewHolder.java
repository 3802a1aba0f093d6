/*
 * Caches a row's child views, the item currently bound to it and the owning fragment. It is stored
 * as the row view's tag, so a recycled row skips repeated view lookups.
 */
package gov.in.traveladvisory;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

// -- View Holders -- //
public class NotificationViewHolder {

    public NotificationListItem item;
    public TextView keyText;
    public ImageView checkIcon;
    public RelativeLayout container;
    final NotificationFragment owner;

    public NotificationViewHolder(NotificationFragment owner) {
        this.owner = owner;
    }
}

/*
 * Toggles the selected flag of one notification item when its row is clicked, and shows or hides
 * the check icon in the holder of the given NotificationItem to match.
 */
package gov.in.traveladvisory;

import android.util.Log;
import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final NotificationItem notificationItem;
    private final NotificationListItem item;

    ItemClickListener(NotificationItem notificationItem, NotificationListItem item) {
        this.notificationItem = notificationItem;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String name = ((NotificationItem)item).getName();
        Log.d("NotificationFragment", name + " Item Clicked");

        // The item must be a NotificationItem, since it is cast on every use; the flag and the
        // icon change together, so the icon shows the new state.
        if (((NotificationItem)item).isSelected ()){
            ((NotificationItem)item).setSelected(false);
            notificationItem.holder.checkIcon.setVisibility(View.INVISIBLE);
        }else{
            ((NotificationItem)item).setSelected(true);
            notificationItem.holder.checkIcon.setVisibility(View.VISIBLE);
        }
}
}

package gov.in.traveladvisory;

import android.util.Log;
import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final NotificationItem outer;
    private final NotificationListItem item;

    ItemClickListener(NotificationItem outer, NotificationListItem item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String Name = ((NotificationItem)item).getName();
        Log.d("NotificationFragment", Name + " Item Clicked");

        if (((NotificationItem)item).isSelected ()){
            ((NotificationItem)item).setSelected(false);
            outer.holder.checkIcon.setVisibility(View.INVISIBLE);
        }else{
            ((NotificationItem)item).setSelected(true);
            outer.holder.checkIcon.setVisibility(View.VISIBLE);
        }
}
}

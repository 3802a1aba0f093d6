/*
 * Binds the fragment's items list to list rows by handing each decision back to the item itself.
 * Every item must implement NotificationListItem. The item reports its view type and builds or
 * refreshes its own row, using the single inflater made here.
 */
package gov.in.traveladvisory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class NotificationAdapter extends ArrayAdapter {
    final NotificationFragment fragment;
    private LayoutInflater inflater;

    public NotificationAdapter(NotificationFragment fragment ) {
        // We will reuse @layout/fragment_notification_item for all list items
        super(fragment.context, R.layout.fragment_notification_item, fragment.items);
        this.fragment = fragment;
        inflater = LayoutInflater.from(fragment.context);
    }

    @Override
    public int getViewTypeCount() {

        // Android expects getItemViewType to return values from 0 to this count minus one;
        // NotificationItem returns 0.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return ((NotificationListItem) getItem(position)).getViewType();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The recycled view is passed through, so the item can reuse the holder stored in its tag.
        return ((NotificationListItem) getItem(position)).getView(position, inflater, view, parent);
    }


}

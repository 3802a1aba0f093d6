/*
 * Holds a notification's name, status and selected flag, and builds the list row for a position. A
 * new row is inflated and its child views are cached in a NotificationViewHolder kept as the
 * view's tag. A recycled row reuses that holder. Each bind then sets the capitalised name, shows
 * or hides the check icon, and attaches a fresh click listener.
 */
package gov.in.traveladvisory;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/*
This is a container to store all of the data contents
 of a notification list item.
 */
public class NotificationItem implements NotificationListItem {
    final NotificationFragment owner;
    /**
     * Replaced on every getView call, so it points to the holder of the row bound most recently.
     */
    NotificationViewHolder holder;
    private String name;
    private String status;
    private boolean selected;

    public NotificationItem(NotificationFragment owner, String name, String Status, boolean selected) {
        this.owner = owner;
    	holder = null;
        this.name = name;
        this.status = Status;
        this.selected = selected;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public View getView(int position, LayoutInflater inflater, View view, ViewGroup parent) {
        // New view: inflate and build the holder
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_notification_item, parent, false);
            holder = new NotificationViewHolder(owner);

            holder.keyText = (TextView) view.findViewById(R.id.TV_key);
            holder.container = (RelativeLayout) view.findViewById(R.id.RelativeLayout46578);
            holder.checkIcon = (ImageView) view.findViewById(R.id.IV_Checkicon);
            // The tint is set only at inflation, and recycled rows keep it.
            holder.checkIcon.setColorFilter(Color.rgb(30, 144, 255));
            view.setTag(holder);
        }
        // Recycled view: reuse its holder
        else {
            holder = (NotificationViewHolder)view.getTag();
        }

        // The row shows the item at this position in the owner's list, which may not be this
        // object.
        NotificationListItem item = owner.items.get(position);
        holder.item = item;
        // Sets Key Text to the name with its first letter capitalized
       String keyTextString = ((NotificationItem) item).getName();
        // For example, "delhi" becomes "Delhi"; an empty name throws at charAt(0).
        keyTextString= Character.toUpperCase(keyTextString.charAt(0)) + keyTextString.substring(1);
        holder.keyText.setText( keyTextString );

        // if selected
        if (((NotificationItem) item).isSelected ()){
            holder.checkIcon.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the icon's space, so the text does not shift when selection changes.
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }

        // toggle the selection when the item is clicked
        holder.container.setOnClickListener(new ItemClickListener(this, item));
        return view;
    }
    public String getName() {
        return name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getStatus() {
        return status;
    }
    public boolean isSelected() {
        return selected;
    }
}

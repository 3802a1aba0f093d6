/*
 * Lets each row in the notification list choose its view type and build or refresh its own view.
 */
package gov.in.traveladvisory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface NotificationListItem {

	int getViewType();
    // Called to find/build new view
    View getView(int position, LayoutInflater inflater, View view , ViewGroup parent);

}

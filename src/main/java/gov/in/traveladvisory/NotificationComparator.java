/*
 * Sorts list items by name using String.compareTo, which is case-sensitive. For example, "Zebra"
 * comes before "apple" because uppercase code units are smaller.
 */
package gov.in.traveladvisory;

import java.util.Comparator;

class NotificationComparator implements Comparator {
	final NotificationFragment fragment;

    NotificationComparator(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    public int compareItems(NotificationListItem item_a, NotificationListItem item_b) {
    // sort alphabetically by name

            String key1 = ((NotificationItem) item_a).getName();
            String key2 = ((NotificationItem) item_b).getName();
            return key1.compareTo(key2);
    }

    @Override
    public int compare(Object obj_a, Object obj_b) {
        // Each object must be a NotificationItem with a non-null name, or the cast or the
        // comparison throws.
        return compareItems((NotificationListItem) obj_a, (NotificationListItem) obj_b);
    }
}

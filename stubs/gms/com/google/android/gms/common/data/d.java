// Stand-in for Google Play services, which no registry serves: only the members this app calls.
package com.google.android.gms.common.data;

/** Marker interface of buffered data entities. */
public interface d {
}

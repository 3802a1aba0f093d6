// Stand-in for Google Play services, which no registry serves: only the members this app calls.
package com.google.android.gms.common;

/** Connection failure listener of a Play services client. */
public interface d {
	void onConnectionFailed(ConnectionResult result);
}

// Stand-in for Google Play services, which no registry serves: only the members this app calls.
package com.google.android.gms.maps.model;

public final class CameraPosition {
	public final LatLng target;

	public CameraPosition(LatLng target) {
		this.target = target;
	}
}

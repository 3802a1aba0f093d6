// Stand-in for Google Play services, which no registry serves: only the members this app calls.
package com.google.android.gms.maps.model;

public final class LatLng {
	/** Latitude. */
	public final double b;
	/** Longitude. */
	public final double c;

	public LatLng(double latitude, double longitude) {
		this.b = latitude;
		this.c = longitude;
	}

	@Override
	public String toString() {
		return "lat/lng: (" + b + "," + c + ")";
	}
}

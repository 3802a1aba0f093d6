// Stand-in for Google Play services, which no registry serves: only the members this app calls.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	BitmapDescriptor icon;
	LatLng position;
	String title, snippet;

	/** Icon. */
	public MarkerOptions a(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	/** Position. */
	public MarkerOptions a(LatLng position) {
		this.position = position;
		return this;
	}

	/** Title. */
	public MarkerOptions a(String title) {
		this.title = title;
		return this;
	}

	/** Snippet. */
	public MarkerOptions b(String snippet) {
		this.snippet = snippet;
		return this;
	}
}

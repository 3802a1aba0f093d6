// Stand-in for Google Play services, which no registry serves: only the members this app calls.
package com.google.android.gms.maps.model;

import java.util.List;

/** A polygon drawn on the map. */
public final class l {
	public final List<LatLng> points;
	public int fillColor;

	public l(PolygonOptions options) {
		this.points = options.points;
		this.fillColor = options.fillColor;
	}

	/** Fill colour. */
	public void a(int color) {
		this.fillColor = color;
	}
}

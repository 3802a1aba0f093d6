// Stand-in for Google Play services, which no registry serves: only the members this app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move: to given bounds, or to a centre at a zoom level. */
public final class CameraUpdate {
	private final LatLngBounds bounds;
	private final LatLng center;
	private final float zoom;

	CameraUpdate(LatLngBounds bounds, LatLng center, float zoom) {
		this.bounds = bounds;
		this.center = center;
		this.zoom = zoom;
	}

	/** The region this update shows on a view of the given size in pixels. */
	LatLngBounds region(int width, int height, float density) {
		if (bounds != null) {
			return bounds;
		}
		// Web Mercator: the world is 256 dp wide at zoom 0 and doubles at each level.
		double lngSpan = 360.0 * width / (256.0 * density * Math.pow(2, zoom));
		double latSpan = lngSpan * height / width * Math.cos(Math.toRadians(center.b));
		return new LatLngBounds(new LatLng(center.b - latSpan / 2, center.c - lngSpan / 2),
				new LatLng(center.b + latSpan / 2, center.c + lngSpan / 2));
	}
}

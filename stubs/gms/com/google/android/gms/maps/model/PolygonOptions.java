// Stand-in for Google Play services, which no registry serves: only the members this app calls.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
	final List<LatLng> points = new ArrayList<>();
	int strokeColor, fillColor;
	float strokeWidth;

	/** Adds all points. */
	public PolygonOptions a(Iterable<LatLng> points) {
		for (LatLng point : points) {
			this.points.add(point);
		}
		return this;
	}

	/** Stroke colour. */
	public PolygonOptions a(int color) {
		this.strokeColor = color;
		return this;
	}

	/** Stroke width. */
	public PolygonOptions a(float width) {
		this.strokeWidth = width;
		return this;
	}

	/** Fill colour. */
	public PolygonOptions b(int color) {
		this.fillColor = color;
		return this;
	}
}

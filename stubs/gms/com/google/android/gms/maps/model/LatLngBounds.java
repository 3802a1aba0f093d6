// Stand-in for Google Play services, which no registry serves: only the members this app calls.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
	/** South-west corner. */
	public final LatLng b;
	/** North-east corner. */
	public final LatLng c;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.b = southwest;
		this.c = northeast;
	}

	public static final class Builder {
		private double south = Double.POSITIVE_INFINITY, west = Double.POSITIVE_INFINITY;
		private double north = Double.NEGATIVE_INFINITY, east = Double.NEGATIVE_INFINITY;

		public Builder include(LatLng point) {
			south = Math.min(south, point.b);
			north = Math.max(north, point.b);
			west = Math.min(west, point.c);
			east = Math.max(east, point.c);
			return this;
		}

		public LatLngBounds build() {
			return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
		}
	}
}

// Stand-in for Google Play services, which no registry serves: only the members this app calls.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
	private final List<Marker> owner;
	private final MarkerOptions options;
	public Runnable onRemove;
	public boolean infoWindowShown;

	public Marker(List<Marker> owner, MarkerOptions options) {
		this.owner = owner;
		this.options = options;
	}

	/** Remove. */
	public void a() {
		owner.remove(this);
		if (infoWindowShown && onRemove != null) {
			onRemove.run();
		}
		infoWindowShown = false;
	}

	/** Position. */
	public LatLng b() {
		return options.position;
	}

	/** Title. */
	public String c() {
		return options.title;
	}

	/** Snippet. */
	public String d() {
		return options.snippet;
	}

	/** Info window shown? */
	public boolean e() {
		return infoWindowShown;
	}
}

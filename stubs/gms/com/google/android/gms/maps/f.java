// Stand-in for Google Play services, which no registry serves: only the members this app calls.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;

/** Info window adapter: a(marker) gives the whole window, else b(marker) its contents. */
public interface f {
	View a(Marker marker);

	View b(Marker marker);
}

// Stand-in for Google Play services, which no registry serves: only the members this app calls.
package com.google.android.gms.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.c;

/** Location client: connects at once and tells its callbacks on the main thread. */
public class d {
	private final c callbacks;
	private boolean connected;

	public d(Context context, c callbacks, com.google.android.gms.common.d failureListener) {
		this.callbacks = callbacks;
	}

	/** Connect. */
	public void a() {
		connected = true;
		new Handler(Looper.getMainLooper()).post(() -> callbacks.onConnected(null));
	}

	/** Disconnect. */
	public void b() {
		connected = false;
	}

	/** Connected? */
	public boolean c() {
		return connected;
	}
}

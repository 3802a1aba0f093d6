// Stand-in for Google Play services, which no registry serves: only the members this app calls.
package com.google.android.gms.common;

import android.os.Bundle;

/** Connection callbacks of a Play services client. */
public interface c {
	void onConnected(Bundle connectionHint);

	/** Disconnected. */
	void a();
}

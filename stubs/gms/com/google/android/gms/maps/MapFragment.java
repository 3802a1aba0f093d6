// Stand-in for Google Play services, which no registry serves: only the members this app calls.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {
	private GoogleMap map;

	public static MapFragment newInstance() {
		return new MapFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MapView view = new MapView(getActivity());
		map = new GoogleMap(view);
		view.map = map;
		return view;
	}

	/** The map, once the view exists. */
	public final GoogleMap c() {
		return map;
	}

	/** The map's view: a tap on it reaches the map. */
	static final class MapView extends FrameLayout {
		GoogleMap map;

		MapView(Context context) {
			super(context);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				map.onTap(event.getX(), event.getY());
			}
			return true;
		}
	}
}

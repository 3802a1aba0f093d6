// Stand-in for Google Play services, which no registry serves: only the members this app calls.
// It draws nothing: it keeps what the app adds, moves a visible region and projects
// between that region and the map view's pixels.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.l;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	/** UI settings. */
	public static final class UiSettings {
		/** Zoom controls enabled. */
		public void a(boolean enabled) {
		}
	}

	public static final class VisibleRegion {
		/** Bounds of the visible region. */
		public final LatLngBounds f;

		VisibleRegion(LatLngBounds bounds) {
			this.f = bounds;
		}
	}

	/** Projection between the visible region and the map view's pixels. */
	public final class Projection {
		/** Screen point to place. */
		public LatLng a(Point point) {
			return new LatLng(region.c.b - point.y * latSpan() / height(),
					region.b.c + point.x * lngSpan() / width());
		}

		/** Place to screen point. */
		public Point a(LatLng place) {
			return new Point((int) Math.round((place.c - region.b.c) * width() / lngSpan()),
					(int) Math.round((region.c.b - place.b) * height() / latSpan()));
		}

		/** Visible region. */
		public VisibleRegion a() {
			return new VisibleRegion(region);
		}
	}

	private static final int MARKER_TOUCH_RADIUS = 20;

	private final FrameLayout view;
	private LatLngBounds region = new LatLngBounds(new LatLng(-85, -180), new LatLng(85, 180));
	private OnCameraChangeListener cameraListener;
	private f infoWindowAdapter;
	public final List<l> polygons = new ArrayList<>();
	public final List<Marker> markers = new ArrayList<>();

	GoogleMap(FrameLayout view) {
		this.view = view;
	}

	private int width() {
		return Math.max(1, view.getWidth());
	}

	private int height() {
		return Math.max(1, view.getHeight());
	}

	private double latSpan() {
		return region.c.b - region.b.b;
	}

	private double lngSpan() {
		return region.c.c - region.b.c;
	}

	/** UI settings. */
	public UiSettings c() {
		return new UiSettings();
	}

	/** My-location layer enabled. */
	public void a(boolean enabled) {
	}

	/** Camera change listener. */
	public void a(OnCameraChangeListener listener) {
		this.cameraListener = listener;
	}

	/** Move camera. */
	public void a(CameraUpdate update) {
		region = update.region(width(), height(), view.getResources().getDisplayMetrics().density);
		if (cameraListener != null) {
			cameraListener.onCameraChange(new CameraPosition(new LatLng(
					(region.b.b + region.c.b) / 2, (region.b.c + region.c.c) / 2)));
		}
	}

	/** Animate camera: here the same as a move. */
	public void b(CameraUpdate update) {
		a(update);
	}

	/** Projection. */
	public Projection d() {
		return new Projection();
	}

	/** Info window adapter. */
	public void a(f adapter) {
		this.infoWindowAdapter = adapter;
	}

	/** Add polygon. */
	public l a(PolygonOptions options) {
		l polygon = new l(options);
		polygons.add(polygon);
		return polygon;
	}

	/** Add marker. */
	public Marker a(MarkerOptions options) {
		Marker marker = new Marker(markers, options);
		markers.add(marker);
		return marker;
	}

	/** Clear. */
	public void b() {
		for (Marker marker : new ArrayList<>(markers)) {
			marker.a();
		}
		polygons.clear();
	}

	/** A tap on the map view: shows the info window of the marker under it. */
	void onTap(float x, float y) {
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker marker = markers.get(i);
			Point point = d().a(marker.b());
			if (Math.abs(point.x - x) <= MARKER_TOUCH_RADIUS && Math.abs(point.y - y) <= MARKER_TOUCH_RADIUS) {
				showInfoWindow(marker, point);
				return;
			}
		}
	}

	private void showInfoWindow(Marker marker, Point point) {
		if (infoWindowAdapter == null) {
			return;
		}
		View window = infoWindowAdapter.a(marker);
		if (window == null) {
			window = infoWindowAdapter.b(marker);
		}
		if (window == null) {
			return;
		}
		if (window.getParent() != null) {
			((ViewGroup) window.getParent()).removeView(window);
		}
		// The window stands above the marker, centred on it.
		window.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int left = point.x - window.getMeasuredWidth() / 2;
		int top = point.y - window.getMeasuredHeight();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = left;
		params.topMargin = top;
		view.addView(window, params);
		window.layout(left, top, left + window.getMeasuredWidth(), top + window.getMeasuredHeight());
		final View shown = window;
		marker.onRemove = () -> view.removeView(shown);
		marker.infoWindowShown = true;
	}
}

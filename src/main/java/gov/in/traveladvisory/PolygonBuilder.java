/*
 * Collects points into a closed ring of edges plus a bounding box and builds a Polygon from them;
 * n points give n edges, n-1 between consecutive points and one from last back to first. Once the
 * builder is closed, the next addPoint starts a new polygon.
 */
package gov.in.traveladvisory;

import java.util.ArrayList;
import java.util.List;

public class PolygonBuilder {
	private List points = new ArrayList();
	private List edges = new ArrayList();

	private BoundingBox bounds = null;
	private boolean first = true;
	private boolean closed = false;

	private void updateBounds(GeoPoint point) {
		// The first point sets all four limits; e.g. (1,1), (3,0), (2,5) end with x from 1 to 3
		// and y from 0 to 5.
		if (this.first) {
			this.bounds = new BoundingBox();
			this.bounds.maxX = point.x;
			this.bounds.minX = point.x;
			this.bounds.maxY = point.y;
			this.bounds.minY = point.y;
			this.first = false;
		} else {
			if (point.x > this.bounds.maxX) {
				this.bounds.maxX = point.x;
			} else if (point.x < this.bounds.minX) {
				this.bounds.minX = point.x;
			}

			if (point.y > this.bounds.maxY) {
				this.bounds.maxY = point.y;
			} else if (point.y < this.bounds.minY) {
				this.bounds.minY = point.y;
			}
		}
	}

	/**
	 * Both closePolygon and build throw when there are fewer than three points.
	 */
	private void checkHasEnoughPoints() {
		if (this.points.size() < 3) {
			throw new RuntimeException("Polygon must have at least 3 points");
		}
	}

	public PolygonBuilder closePolygon() {
		this.checkHasEnoughPoints();

		Edge edge = new Edge((GeoPoint) this.points.get(this.points.size() - 1),
				(GeoPoint) this.points.get(0));
		this.edges.add(edge);
		this.closed = true;
		return this;
	}

	public PolygonBuilder addPoint(GeoPoint point) {
		// build always leaves the builder closed, so this reset makes new lists and bounds instead
		// of changing those already handed to a returned Polygon.
		if (this.closed) {
			this.points = new ArrayList();
			this.edges = new ArrayList();
			this.first = true;
			this.closed = false;
		}

		this.updateBounds(point);

		this.points.add(point);

		// If we have 2 points, we can start building edges
		if (this.points.size() > 1) {
			// Link up to previous point and create a new edge
			Edge edge = new Edge((GeoPoint) this.points.get(this.points.size() - 2),
					point);
			this.edges.add(edge);
		}

		return this;
	}

	public Polygon build() {
		this.checkHasEnoughPoints();

		if (!this.closed) {
			// Polygon not already closed, so do that now
			Edge edge = new Edge((GeoPoint) this.points.get(this.points.size() - 1),
					(GeoPoint) this.points.get(0));
			this.edges.add(edge);
			this.closed = true;
		}

		return new Polygon(this.edges, this.bounds);
	}
}

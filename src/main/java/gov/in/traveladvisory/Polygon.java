/*
 * Tests whether a point lies inside a polygon by ray casting. Points outside the bounding box are
 * rejected first. Otherwise a segment is drawn from just left of the box's lower-left corner to
 * the probe, the polygon edges it crosses are counted, and an odd count means the point is inside.
 * Edges arrive as a raw list that must hold only Edge objects.
 */
package gov.in.traveladvisory;

import java.util.Iterator;
import java.util.List;

public class Polygon {
	private final List edges;
	private final BoundingBox bounds;

	Polygon(List edges, BoundingBox bounds) {
		this.edges = edges;
		this.bounds = bounds;
	}

	private boolean intersects(Edge rayEdge, Edge e) {
		GeoPoint intersection;
		float x = Float.NaN;
		float y = Float.NaN;

		// Two vertical segments fall to the final branch and never count as a crossing, even when
		// they overlap.
		if (!rayEdge.isVertical() && !e.isVertical()) {
			// Neither line is vertical
			if (rayEdge.getSlope() - e.getSlope() == 0) {
				// Parallel lines
				return false;
			}

			// Setting m1*x + b1 equal to m2*x + b2 gives x. For example, the ray y = x and the
			// edge y = -x + 2 meet at x = 1 and y = 1.
			x = (e.getIntercept() - rayEdge.getIntercept())
					/ (rayEdge.getSlope() - e.getSlope());
			y = e.getSlope() * x + e.getIntercept();
			intersection = new GeoPoint(x, y);

		} else if (rayEdge.isVertical() && !e.isVertical()) {
			// One line is vertical, one isn't
			x = rayEdge.getStart().x;
			y = e.getSlope() * x + e.getIntercept();
			intersection = new GeoPoint(x, y);

		} else if (!rayEdge.isVertical() && e.isVertical()) {
			// One line is vertical, one isn't
			x = e.getStart().x;
			y = rayEdge.getSlope() * x + rayEdge.getIntercept();
			intersection = new GeoPoint(x, y);

		} else {
			return false;
		}

		// The lines always meet somewhere, so the hit counts only if it lies inside both segments'
		// x and y ranges.
		if (e.isWithinBounds(intersection)
				&& rayEdge.isWithinBounds(intersection)) {
			return true;
		} else {
			return false;
		}
	}

	private Edge buildRayEdge(GeoPoint probe) {
		// Starting one percent of the box width left of minX keeps the ray's start outside the
		// polygon. For example, minX 0 and maxX 10 put the start at x -0.1.
		float xBorderBuffer = (this.bounds.maxX - this.bounds.minX) / 100;
		GeoPoint rayStart = new GeoPoint(this.bounds.minX - xBorderBuffer,
				this.bounds.minY);
		return new Edge(rayStart, probe);
	}

	private boolean isWithinBounds(GeoPoint point) {
		if (point.x < this.bounds.minX || point.x > this.bounds.maxX
				|| point.y < this.bounds.minY || point.y > this.bounds.maxY) {
			return false;
		}

		return true;
	}

	public boolean isInside(GeoPoint probe) {
		if (!this.isWithinBounds(probe)) {
			return false;
		}

		Edge rayEdge = this.buildRayEdge(probe);
		Iterator it = this.edges.iterator();

		int intersections = 0;
		while (it.hasNext()) {
			Edge e = (Edge) it.next();
			if (this.intersects(rayEdge, e)) {
				intersections++;
			}
		}

		if (intersections % 2 == 1) {
			return true;
		} else {
			return false;
		}
	}
}

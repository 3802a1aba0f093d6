/*
 * Models a line segment between two points as y = slope * x + intercept. Vertical segments are
 * flagged instead, and their slope and intercept stay NaN. Polygon uses the slope and intercept to
 * find where two lines meet, and uses the bounds check to keep only meeting points that lie on
 * both segments.
 */
package gov.in.traveladvisory;

public class Edge {
	private final GeoPoint start;
	private final GeoPoint end;
	private float slope = Float.NaN;
	private float intercept = Float.NaN;
	private boolean vertical = false;

	public Edge(GeoPoint start, GeoPoint end) {
		this.start = start;
		this.end = end;

		// A zero x-difference would divide by zero, so such segments are marked vertical. For
		// example, (0,0) to (2,4) gives slope 2 and intercept 0.
		if (this.end.x - this.start.x != 0) {
			this.slope = (this.end.y - this.start.y)
					/ (this.end.x - this.start.x);
			this.intercept = this.start.y - this.slope * this.start.x;
		} else {
			this.vertical = true;
		}
	}

	public boolean isVertical() {
		return this.vertical;
	}

	/**
	 * The check is inclusive on all four sides, so a point exactly on an endpoint's x or y value
	 * still counts as within bounds.
	 */
	public boolean isWithinBounds(GeoPoint point) {
		float maxX = this.start.x > this.end.x ? this.start.x : this.end.x;
		float minX = this.start.x < this.end.x ? this.start.x : this.end.x;
		float maxY = this.start.y > this.end.y ? this.start.y : this.end.y;
		float minY = this.start.y < this.end.y ? this.start.y : this.end.y;

		if (!(point.x >= minX && point.x <= maxX && point.y >= minY
				&& point.y <= maxY)) {
			return false;
		}

		return true;
	}

	public float getSlope() {
		return this.slope;
	}

	public float getIntercept() {
		return this.intercept;
	}
	
	public GeoPoint getStart() {
		return this.start;
	}

	@Override
	public String toString() {
		return String.format("%s-%s", this.start.toString(),
				this.end.toString());
	}
}

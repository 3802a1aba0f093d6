/*
 * Holds a mutable pair of float coordinates, set at construction.
 */
package gov.in.traveladvisory;

public class GeoPoint {
	public float x;
	public float y;

	public GeoPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}

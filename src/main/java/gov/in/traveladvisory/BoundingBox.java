/*
 * Holds a rectangle's x and y limits, and every limit starts at negative infinity.
 */
package gov.in.traveladvisory;

class BoundingBox {
	public float minX = Float.NEGATIVE_INFINITY;
	public float maxX = Float.NEGATIVE_INFINITY;
	public float minY = Float.NEGATIVE_INFINITY;
	public float maxY = Float.NEGATIVE_INFINITY;
}

/*
 * Enumerates three states, OFF, ISPAINTED and NEEDSPAINTED, with no extra data.
 */
package gov.in.traveladvisory;

public enum PaintState {

	OFF,
	ISPAINTED,
	NEEDSPAINTED,
}

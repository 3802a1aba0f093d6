/*
 * Names five states a map camera can be in, with no behaviour attached.
 */
package gov.in.traveladvisory;

public enum MapCameraState {
    OFF,
    ON,
    HASMOVED,
    HASCENTER,
    MOVETOCENTER
}

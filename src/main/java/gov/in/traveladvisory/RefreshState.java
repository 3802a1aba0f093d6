/*
 * Names three refresh states, OFF, REFRESHING and REFRESHED, with no behaviour attached.
 */
package gov.in.traveladvisory;

public enum RefreshState {
    OFF,
    REFRESHING,
    REFRESHED
}

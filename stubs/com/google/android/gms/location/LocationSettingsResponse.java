// Stand-in for Google Play services' LocationSettingsResponse (no registry here serves Play services).
package com.google.android.gms.location;

/**
 * Lacks getLocationSettingsStates, unlike Play services.
 */
public class LocationSettingsResponse {
}

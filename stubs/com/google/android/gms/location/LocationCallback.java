// Stand-in for Google Play services' LocationCallback (no registry here serves Play services).
package com.google.android.gms.location;

/**
 * Lacks onLocationAvailability, unlike Play services.
 */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult locationResult) {
    }
}

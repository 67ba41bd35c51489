// Stand-in for Google Play services' LocationResult (no registry here serves Play services).
package com.google.android.gms.location;

import android.location.Location;

/**
 * Holds one fix, not a list.
 */
public class LocationResult {

    private final Location lastLocation;

    LocationResult(Location lastLocation) {
        this.lastLocation = lastLocation;
    }

    public Location getLastLocation() {
        return lastLocation;
    }
}

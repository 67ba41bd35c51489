// Stand-in for Google Play services' LocationRequest (no registry here serves Play services): the
// location client always asks the GPS provider, at the interval given.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /**
     * This and setPriority are ignored.
     */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}

// Stand-in for Google Play services' LocationSettingsRequest (no registry here serves Play services):
// the settings check only asks whether the GPS provider is on, so it holds nothing.
package com.google.android.gms.location;

public class LocationSettingsRequest {

    public static class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}

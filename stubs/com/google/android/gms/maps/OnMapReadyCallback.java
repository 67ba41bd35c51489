// Stand-in for Google Play services' maps API (no registry here serves Play services).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

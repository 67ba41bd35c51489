// Stand-in for Google Play services' BitmapDescriptor (no registry here serves Play services): the
// image resource that a marker is drawn with.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}

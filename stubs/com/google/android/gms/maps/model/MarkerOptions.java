// Stand-in for Google Play services' MarkerOptions (no registry here serves Play services): the text
// map shows a marker's title and position; its icon is not drawn.
package com.google.android.gms.maps.model;

public class MarkerOptions {

    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    @Override
    public String toString() {
        return title + " at " + position;
    }
}

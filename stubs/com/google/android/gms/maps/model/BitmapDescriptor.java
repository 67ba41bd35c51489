// Stand-in for Google Play services' BitmapDescriptor (no registry here serves Play services): the text
// map draws no images, so it holds nothing.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
}

// Stand-in for Google Play services' GoogleMap, a map renderer that can't be had here: it writes the
// markers it holds and where its camera points, as text, into the map fragment's plain view.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    private final TextView view;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraUpdate camera = new CameraUpdate(null, 0);

    GoogleMap(TextView view) {
        this.view = view;
        show();
    }

    public void clear() {
        markers.clear();
        show();
    }

    /**
     * Returns void; Play services returns a Marker.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
        show();
    }

    public void moveCamera(CameraUpdate update) {
        camera = new CameraUpdate(update.target, update.zoom < 0 ? camera.zoom : update.zoom);
        show();
    }

    /**
     * Jumps at once; Play services animates.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    private void show() {
        StringBuilder text = new StringBuilder("Camera at " + camera.target + ", zoom " + camera.zoom);
        for (MarkerOptions marker : markers) {
            text.append('\n').append("Marker: ").append(marker);
        }
        view.setText(text);
    }
}

// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Play services Maps SDK): a camera
// move that the map resolves against its camera when it is applied.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    /** Bounds are centred and keep the map's zoom (nothing here reads a fitted zoom). */
    CameraPosition resolve(GoogleMap map) {
        return bounds == null ? new CameraPosition(target, zoom) : new CameraPosition(bounds.getCenter(), map.getCameraPosition().zoom);
    }
}

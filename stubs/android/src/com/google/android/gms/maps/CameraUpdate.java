// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Play services Maps SDK): a camera
// move that the map resolves against its own size and padding when it is applied.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private static final float MIN_ZOOM = 2f, MAX_ZOOM = 21f;
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int boundsPadding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int boundsPadding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.boundsPadding = boundsPadding;
    }

    /**
     * Bounds are centred and get the largest zoom that shows them whole inside the map less its
     * padding and boundsPadding; a map not laid out yet keeps its zoom.
     */
    CameraPosition resolve(GoogleMap map) {
        if (bounds == null) {
            return new CameraPosition(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
        }
        int[] padding = map.getPadding();
        double width = map.getWidth() - padding[0] - padding[2] - 2 * boundsPadding;
        double height = map.getHeight() - padding[1] - padding[3] - 2 * boundsPadding;
        float fitZoom = map.getCameraPosition().zoom;
        if (width > 0 && height > 0) {
            double spanX = Projection.x(bounds.northeast.longitude) - Projection.x(bounds.southwest.longitude);
            if (spanX < 0) {
                spanX += 1;
            }
            double spanY = Projection.y(bounds.southwest.latitude) - Projection.y(bounds.northeast.latitude);
            double zoomX = spanX > 0 ? Math.log(width / (256 * spanX)) / Math.log(2) : MAX_ZOOM;
            double zoomY = spanY > 0 ? Math.log(height / (256 * spanY)) / Math.log(2) : MAX_ZOOM;
            fitZoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY)));
        }
        return new CameraPosition(bounds.getCenter(), fitZoom);
    }
}

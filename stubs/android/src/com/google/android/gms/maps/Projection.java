// Stand-in for com.google.android.gms.maps.Projection (Google Play services Maps SDK): turns a
// LatLng into a point of the map view with the Web Mercator projection of the map's camera, the
// camera target sitting at the centre of the area the padding leaves.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class Projection {
    private final CameraPosition camera;
    private final int width, height;
    private final int[] padding;

    Projection(CameraPosition camera, int width, int height, int[] padding) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.padding = padding.clone();
    }

    public Point toScreenLocation(LatLng location) {
        double worldSize = 256 * Math.pow(2, camera.zoom);
        double dx = x(location.longitude) - x(camera.target.longitude);
        // the shorter way round the globe
        dx -= Math.round(dx);
        double dy = y(location.latitude) - y(camera.target.latitude);
        double centreX = (padding[0] + width - padding[2]) / 2.0;
        double centreY = (padding[1] + height - padding[3]) / 2.0;
        return new Point((int) Math.round(centreX + dx * worldSize), (int) Math.round(centreY + dy * worldSize));
    }

    /** Longitude as a fraction of the world's width, 0 at -180. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude as a fraction of the world's height, 0 at the top. */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05113, Math.min(85.05113, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}

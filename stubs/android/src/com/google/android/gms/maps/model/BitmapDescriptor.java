// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Play services Maps SDK):
// names the image a marker shows.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}

// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Play services Maps SDK):
// the image a marker shows; nothing draws markers here, so it holds nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}

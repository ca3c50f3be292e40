// Stand-in for com.google.android.gms.location.LocationServices (Google Play services location):
// the entry to the fused location calls, see FusedLocationProviderApi.
package com.google.android.gms.location;

public final class LocationServices {
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}

// Stand-in for com.google.android.gms.maps.UiSettings (Google Play services Maps SDK): keeps the
// switches the app sets on the map's built-in controls, which this map does not draw.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean compassEnabled = true, mapToolbarEnabled = true, myLocationButtonEnabled = true, zoomControlsEnabled;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}

// Stand-in for com.google.android.gms.maps.model.Marker (Google Play services Maps SDK): a marker
// on a GoogleMap (see GoogleMap), kept in the map's list until removed. Its info window is the view
// the map's InfoWindowAdapter gives, measured and laid out but, as on a device, drawn by nobody.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

import java.util.List;

public final class Marker {
    private final GoogleMap googleMap;
    private final List<Marker> map;
    private LatLng position;
    private final String title, snippet;
    private Object tag;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker; map is the map's own list of markers. */
    public Marker(GoogleMap googleMap, List<Marker> map, MarkerOptions options) {
        this.googleMap = googleMap;
        this.map = map;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void remove() {
        hideInfoWindow();
        map.remove(this);
    }

    /**
     * Closes any other marker's window, then asks the adapter for this one's (getInfoWindow, else
     * getInfoContents). Without an adapter view the window shows when there is a title.
     */
    public void showInfoWindow() {
        if (!map.contains(this)) {
            return;
        }
        for (Marker other : map) {
            if (other != this) {
                other.hideInfoWindow();
            }
        }
        GoogleMap.InfoWindowAdapter adapter = googleMap.getInfoWindowAdapter();
        View window = adapter == null ? null : adapter.getInfoWindow(this);
        if (window == null && adapter != null) {
            window = adapter.getInfoContents(this);
        }
        if (window != null) {
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            window.measure(unspecified, unspecified);
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        }
        infoWindowShown = window != null || title != null;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}

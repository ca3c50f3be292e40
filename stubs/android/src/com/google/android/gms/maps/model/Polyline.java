// Stand-in for com.google.android.gms.maps.model.Polyline (Google Play services Maps SDK): a line
// on a GoogleMap (see GoogleMap), kept in the map's list until removed.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> map;
    private List<LatLng> points;

    /** Made by GoogleMap.addPolyline; map is the map's own list of polylines. */
    public Polyline(List<Polyline> map, PolylineOptions options) {
        this.map = map;
        this.points = new ArrayList<>(options.getPoints());
    }

    public void remove() {
        map.remove(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    /** Nothing reads a polyline's tag back, so it is not kept. */
    public void setTag(Object tag) {
    }
}

// Stand-in for the map renderer's Marker: a marker shown on a map until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public class Marker {

    private final LatLng position;
    private final String title;
    private final List<Marker> mapMarkers;

    /**
     * @param mapMarkers the owning map's list of markers, which remove() takes this marker out of
     */
    public Marker(LatLng position, String title, List<Marker> mapMarkers) {
        this.position = position;
        this.title = title;
        this.mapMarkers = mapMarkers;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void remove() {
        mapMarkers.remove(this);
    }
}

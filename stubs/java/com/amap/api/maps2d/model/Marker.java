// Stands in for the AMap 2D map SDK (com.amap.api.maps2d.model.Marker): a marker on the map.
package com.amap.api.maps2d.model;

public final class Marker {

    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}

// Stands in for the AMap 2D map SDK (com.amap.api.maps2d.model.BitmapDescriptor): an image for
// the map, here a drawable resource that the map view decodes when it draws.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}

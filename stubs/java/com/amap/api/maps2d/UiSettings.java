// Stands in for the AMap 2D map SDK (com.amap.api.maps2d.UiSettings): whether the map shows its
// my-location button.
package com.amap.api.maps2d;

public final class UiSettings {

    private final AMap map;
    private boolean myLocationButtonEnabled;

    UiSettings(AMap map) {
        this.map = map;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        map.invalidate();
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}

// Stands in for the AMap 2D map SDK (com.amap.api.maps2d.LocationSource): where the map gets the
// user's position from; the map activates it when its location layer is on.
package com.amap.api.maps2d;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}

// Stands in for the AMap location SDK 1.x (com.amap.api.location.AMapLocationListener), which
// extends the platform's LocationListener in that SDK generation.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}

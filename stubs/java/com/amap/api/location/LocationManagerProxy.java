// Stands in for the AMap location SDK 1.x (com.amap.api.location.LocationManagerProxy). There is
// no positioning here: the position is the one last given to setLocation (a test sets it, as a
// phone would find it). A request gets that position at once, and every listener still
// registered gets each newly set one; all on the main thread, as with the SDK.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<LocationManagerProxy> REQUESTING = new ArrayList<LocationManagerProxy>();
    private static AMapLocation location;

    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /** The position the device is at from now on (null: none known). */
    public static void setLocation(AMapLocation newLocation) {
        location = newLocation;
        if (newLocation == null) {
            return;
        }
        for (LocationManagerProxy proxy : new ArrayList<LocationManagerProxy>(REQUESTING)) {
            for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(proxy.listeners)) {
                proxy.deliver(listener, newLocation);
            }
        }
    }

    public void requestLocationData(String provider, long minTime, float minDistance,
            AMapLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (!REQUESTING.contains(this)) {
            REQUESTING.add(this);
        }
        if (location != null) {
            deliver(listener, location);
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            REQUESTING.remove(this);
        }
    }

    public void destroy() {
        listeners.clear();
        REQUESTING.remove(this);
    }

    private void deliver(final AMapLocationListener listener, final AMapLocation fix) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onLocationChanged(fix);
                }
            }
        });
    }
}

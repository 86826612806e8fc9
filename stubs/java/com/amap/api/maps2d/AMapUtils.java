// Stands in for the AMap 2D map SDK (com.amap.api.maps2d.AMapUtils): the great-circle distance
// between two points, in metres, as the search stand-in measures it (PlaceIndex.distance).
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceIndex;

public class AMapUtils {

    public static float calculateLineDistance(LatLng start, LatLng end) {
        return (float) PlaceIndex.distance(new LatLonPoint(start.latitude, start.longitude),
                new LatLonPoint(end.latitude, end.longitude));
    }
}

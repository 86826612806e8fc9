// Stands in for the AMap search SDK (com.amap.api.services.geocoder.GeocodeSearch). AMap's
// servers cannot be reached here, so both searches answer from the stand-in's PlaceIndex:
// a point gets the province, city and district of the nearest known place (none farther than
// 100 km) and the name of a known place within the query's radius; a name gets the known places
// of that name in the query's city. Results arrive on the main thread with code 0 (success in
// this SDK version), as with the SDK; a query without a point or name gets code 24 (invalid
// parameter).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceIndex;
import com.amap.api.services.core.PlaceIndex.Place;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public static final String GPS = "gps";
    public static final String AMAP = "autonavi";

    private static final int CODE_SUCCESS = 0;
    private static final int CODE_INVALID_PARAMETER = 24;
    private static final double KNOWN_AREA = 100000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final LatLonPoint point = query.getPoint();
        final RegeocodeResult result = point == null ? null : new RegeocodeResult(query, regeocode(point, query.getRadius()));
        final int code = point == null ? CODE_INVALID_PARAMETER : CODE_SUCCESS;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, code);
                }
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        String name = query.getLocationName();
        final int code = name == null || name.trim().length() == 0 ? CODE_INVALID_PARAMETER : CODE_SUCCESS;
        final GeocodeResult result = code != CODE_SUCCESS ? null : new GeocodeResult(query, geocode(name.trim(), query.getCity()));
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(result, code);
                }
            }
        });
    }

    private static RegeocodeAddress regeocode(LatLonPoint point, float radius) {
        Place area = PlaceIndex.nearest(point, false);
        if (area == null || PlaceIndex.distance(point, area.point) > KNOWN_AREA) {
            return new RegeocodeAddress("", "", "", "");
        }
        Place landmark = PlaceIndex.nearest(point, true);
        if (landmark != null && PlaceIndex.distance(point, landmark.point) <= radius) {
            return new RegeocodeAddress(landmark.formatAddress(), landmark.province, landmark.city, landmark.district);
        }
        return new RegeocodeAddress(area.area(), area.province, area.city, area.district);
    }

    private static List<GeocodeAddress> geocode(String name, String city) {
        List<GeocodeAddress> addresses = new ArrayList<GeocodeAddress>();
        for (Place place : PlaceIndex.search(name, city)) {
            addresses.add(new GeocodeAddress(place.formatAddress(), place.province, place.city,
                    place.district, place.point));
        }
        return addresses;
    }
}

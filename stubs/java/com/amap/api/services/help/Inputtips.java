// Stands in for the AMap search SDK (com.amap.api.services.help.Inputtips). AMap's servers cannot
// be reached here: the tips are the stand-in's known places (PlaceIndex) whose names match the
// keyword, those in the given city first; they arrive on the main thread with code 0 (success in
// this SDK version). An empty keyword throws AMapException, as with the SDK.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceIndex;
import com.amap.api.services.core.PlaceIndex.Place;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private static final int MAX_TIPS = 10;

    private final InputtipsListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtips(String keyword, String city) throws AMapException {
        if (keyword == null || keyword.length() == 0) {
            throw new AMapException(AMapException.ERROR_INVALID_PARAMETER);
        }
        List<Place> places = new ArrayList<Place>(PlaceIndex.search(keyword, city));
        for (Place place : PlaceIndex.search(keyword, null)) {
            if (!places.contains(place)) {
                places.add(place);
            }
        }
        final List<Tip> tips = new ArrayList<Tip>();
        for (Place place : places) {
            if (tips.size() == MAX_TIPS) {
                break;
            }
            if (place.name.contains(keyword)) {
                tips.add(new Tip(place.name, place.area(), place.point));
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetInputtips(tips, 0);
            }
        });
    }
}

// Stands in for the AMap 2D map SDK (com.amap.api.maps2d.SupportMapFragment): a fragment holding
// one AMap and the view that draws it. Like the SDK's map, the location layer stops while the
// fragment is paused and starts again when it resumes.
package com.amap.api.maps2d;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private AMap map;

    public AMap getMap() {
        if (map == null) {
            map = new AMap();
        }
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapCanvasView view = new MapCanvasView(inflater.getContext(), getMap());
        getMap().setView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getMap().activateLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        getMap().deactivateLocation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getMap().setView(null);
    }
}

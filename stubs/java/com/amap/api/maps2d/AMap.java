// Stands in for the AMap 2D map SDK (com.amap.api.maps2d.AMap): the state of one map (camera,
// markers, the user's position from its LocationSource) that its SupportMapFragment's view draws.
// As with the SDK, turning the location layer on activates the LocationSource, and the first
// position it reports moves the camera there.
package com.amap.api.maps2d;

import android.location.Location;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the SDK's AMap, this map keeps only markers as overlays and moves the camera only at
 * once, with no polylines, circles or animateCamera.
 */
public class AMap {

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 19;

    private final UiSettings uiSettings = new UiSettings(this);
    private final List<Marker> markers = new ArrayList<Marker>();
    /** The SDK's default camera: Beijing at zoom 10. */
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean locationActive;
    private Location myLocation;
    private OnMapLongClickListener onMapLongClickListener;
    private View view;

    private final LocationSource.OnLocationChangedListener locationChangedListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location == null) {
                        return;
                    }
                    boolean first = myLocation == null;
                    myLocation = location;
                    if (first) {
                        setCamera(new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()),
                                cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing));
                    }
                    invalidate();
                }
            };

    AMap() {
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        invalidate();
    }

    public void setLocationSource(LocationSource source) {
        deactivateLocation();
        locationSource = source;
        if (myLocationEnabled) {
            activateLocation();
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            activateLocation();
        } else {
            deactivateLocation();
        }
        invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.applyTo(cameraPosition));
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
        invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        invalidate();
        return marker;
    }

    List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    void setCamera(CameraPosition position) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        cameraPosition = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        invalidate();
    }

    void longClick(LatLng latLng) {
        if (onMapLongClickListener != null) {
            onMapLongClickListener.onMapLongClick(latLng);
        }
    }

    void activateLocation() {
        if (myLocationEnabled && !locationActive && locationSource != null) {
            locationActive = true;
            locationSource.activate(locationChangedListener);
        }
    }

    void deactivateLocation() {
        if (locationActive) {
            locationActive = false;
            locationSource.deactivate();
        }
    }

    void setView(View view) {
        this.view = view;
    }

    void invalidate() {
        if (view != null) {
            view.invalidate();
        }
    }
}

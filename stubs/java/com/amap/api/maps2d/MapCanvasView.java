// Stands in for the AMap 2D map SDK's map view: draws the AMap's camera area as a plain grid in
// Web Mercator with its markers and the user's position (accuracy circle and icon). Dragging
// pans, double tap zooms in, long press reports the pressed point to OnMapLongClickListener, and
// the my-location button (bottom right) moves the camera back to the user's position.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MyLocationStyle;

class MapCanvasView extends View {

    private static final double EARTH_CIRCUMFERENCE = 2 * Math.PI * 6378137;

    private final AMap map;
    private final float density;
    private final Paint gridPaint = new Paint();
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private Bitmap locationIcon;
    private int locationIconId;

    MapCanvasView(Context context, AMap map) {
        super(context);
        this.map = map;
        density = context.getResources().getDisplayMetrics().density;
        gridPaint.setColor(Color.parseColor("#dcd8d0"));
        gridPaint.setStrokeWidth(density);
        strokePaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(13 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Only drag, double tap, single tap and long press are handled, so unlike the SDK's map
        // there is no pinch zoom.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                LatLng target = fromScreen(getWidth() / 2f + distanceX, getHeight() / 2f + distanceY);
                CameraPosition camera = MapCanvasView.this.map.getCameraPosition();
                MapCanvasView.this.map.setCamera(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                CameraPosition camera = MapCanvasView.this.map.getCameraPosition();
                MapCanvasView.this.map.setCamera(new CameraPosition(camera.target, camera.zoom + 1, camera.tilt, camera.bearing));
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Location location = MapCanvasView.this.map.getMyLocation();
                if (location != null && showsLocationButton() && locationButton().contains(e.getX(), e.getY())) {
                    CameraPosition camera = MapCanvasView.this.map.getCameraPosition();
                    MapCanvasView.this.map.setCamera(new CameraPosition(
                            new LatLng(location.getLatitude(), location.getLongitude()),
                            camera.zoom, camera.tilt, camera.bearing));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Every long press goes to the map's long-click listener, even one on a marker,
                // and no marker can be dragged here.
                MapCanvasView.this.map.longClick(fromScreen(e.getX(), e.getY()));
            }
        });
    }

    private double worldSize() {
        return 256 * density * Math.pow(2, map.getCameraPosition().zoom);
    }

    /** Web Mercator pixel of a point in a world of the current zoom. */
    private PointF project(double latitude, double longitude) {
        double size = worldSize();
        double sin = Math.sin(Math.toRadians(Math.max(-85.05113, Math.min(85.05113, latitude))));
        double x = (longitude + 180) / 360 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new PointF((float) x, (float) y);
    }

    private PointF toScreen(double latitude, double longitude) {
        LatLng target = map.getCameraPosition().target;
        PointF point = project(latitude, longitude);
        PointF center = project(target.latitude, target.longitude);
        return new PointF(point.x - center.x + getWidth() / 2f, point.y - center.y + getHeight() / 2f);
    }

    LatLng fromScreen(float x, float y) {
        LatLng target = map.getCameraPosition().target;
        PointF center = project(target.latitude, target.longitude);
        double size = worldSize();
        double worldX = center.x + x - getWidth() / 2f;
        double worldY = center.y + y - getHeight() / 2f;
        double longitude = worldX / size * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / size))));
        return new LatLng(latitude, longitude);
    }

    private boolean showsLocationButton() {
        return map.getUiSettings().isMyLocationButtonEnabled() && map.isMyLocationEnabled();
    }

    private RectF locationButton() {
        float size = 40 * density;
        float margin = 12 * density;
        return new RectF(getWidth() - margin - size, getHeight() - margin - size,
                getWidth() - margin, getHeight() - margin);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A plain background and grid stand in for map tiles, so no roads, labels or place names
        // appear, unlike the SDK's map.
        canvas.drawColor(Color.parseColor("#f2efe9"));
        drawGrid(canvas);
        drawMyLocation(canvas);
        for (Marker marker : map.getMarkers()) {
            if (marker.getPosition() == null) {
                continue;
            }
            PointF point = toScreen(marker.getPosition().latitude, marker.getPosition().longitude);
            // Each marker is a red dot on a short stem drawn by this view, not the SDK's default
            // pin image.
            fillPaint.setColor(Color.parseColor("#e8453c"));
            canvas.drawCircle(point.x, point.y - 10 * density, 8 * density, fillPaint);
            canvas.drawLine(point.x, point.y - 2 * density, point.x, point.y, fillPaint);
            // The title is always drawn above its marker in this stub, whereas the SDK shows a
            // marker's title only in an info window, after the marker is tapped or showInfoWindow
            // is called.
            if (marker.getTitle() != null) {
                canvas.drawText(marker.getTitle(), point.x, point.y - 22 * density, textPaint);
            }
        }
        if (showsLocationButton()) {
            RectF button = locationButton();
            fillPaint.setColor(Color.WHITE);
            canvas.drawRoundRect(button, 4 * density, 4 * density, fillPaint);
            strokePaint.setColor(Color.parseColor("#666666"));
            strokePaint.setStrokeWidth(2 * density);
            canvas.drawCircle(button.centerX(), button.centerY(), 8 * density, strokePaint);
            fillPaint.setColor(Color.parseColor("#666666"));
            canvas.drawCircle(button.centerX(), button.centerY(), 3 * density, fillPaint);
        }
    }

    private void drawGrid(Canvas canvas) {
        LatLng target = map.getCameraPosition().target;
        PointF center = project(target.latitude, target.longitude);
        float step = 256 * density;
        float left = center.x - getWidth() / 2f;
        float top = center.y - getHeight() / 2f;
        for (float x = -(((left % step) + step) % step); x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), gridPaint);
        }
        for (float y = -(((top % step) + step) % step); y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, gridPaint);
        }
    }

    private void drawMyLocation(Canvas canvas) {
        Location location = map.getMyLocation();
        if (!map.isMyLocationEnabled() || location == null) {
            return;
        }
        MyLocationStyle style = map.getMyLocationStyle();
        PointF point = toScreen(location.getLatitude(), location.getLongitude());
        if (location.hasAccuracy()) {
            double metresPerPixel = EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(location.getLatitude())) / worldSize();
            float radius = (float) (location.getAccuracy() / metresPerPixel);
            fillPaint.setColor(style.getRadiusFillColor());
            canvas.drawCircle(point.x, point.y, radius, fillPaint);
            strokePaint.setColor(style.getStrokeColor());
            strokePaint.setStrokeWidth(style.getStrokeWidth());
            canvas.drawCircle(point.x, point.y, radius, strokePaint);
        }
        Bitmap icon = locationIcon(style.getMyLocationIcon());
        if (icon != null) {
            canvas.drawBitmap(icon, point.x - icon.getWidth() / 2f, point.y - icon.getHeight() / 2f, null);
        } else {
            fillPaint.setColor(Color.parseColor("#0391ff"));
            canvas.drawCircle(point.x, point.y, 6 * density, fillPaint);
        }
    }

    private Bitmap locationIcon(BitmapDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }
        if (locationIcon == null || locationIconId != descriptor.getResourceId()) {
            locationIconId = descriptor.getResourceId();
            locationIcon = BitmapFactory.decodeResource(getResources(), locationIconId);
        }
        return locationIcon;
    }
}

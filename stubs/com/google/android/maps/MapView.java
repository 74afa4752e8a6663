// Stand-in for Google Maps v1's MapView (maps renderer, not rebuilt): keeps the centre, span and
// overlays it is given and draws a plain background only.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private GeoPoint center = new GeoPoint(0, 0);
    private int latitudeSpan = 180000000;
    private int longitudeSpan = 360000000;
    private boolean builtInZoomControls;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only records the flag; no zoom controls are shown.
     */
    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    public boolean hasBuiltInZoomControls() {
        return builtInZoomControls;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getLatitudeSpan() {
        return latitudeSpan;
    }

    public int getLongitudeSpan() {
        return longitudeSpan;
    }

    void setCenter(GeoPoint center) {
        this.center = center;
        invalidate();
    }

    void setSpan(int latSpanE6, int lonSpanE6) {
        latitudeSpan = latSpanE6;
        longitudeSpan = lonSpanE6;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xE4, 0xD8));
    }
}

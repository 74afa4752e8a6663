/*
 * Keeps the overlay items in a list that ItemizedOverlay reads back by index through size and
 * createItem.
 */
package com.cyvotia.app808750.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Map overlay holding the items shown on a MapView, all drawn with the same marker.
 */
public class MapOverlay extends ItemizedOverlay<OverlayItem> {

    private ArrayList<OverlayItem> overlays = new ArrayList<OverlayItem>();

    public MapOverlay(Drawable defaultMarker) {
        super(defaultMarker);
    }

    public void addOverlay(OverlayItem overlay) {
        overlays.add(overlay);
        // The overlay reads the items again through size and createItem.
        populate();
    }

    @Override
    protected OverlayItem createItem(int i) {
        // The overlay asks for indexes below size(), which the populate call in addOverlay
        // refreshes after each add.
        return overlays.get(i);
    }

    @Override
    public int size() {
        return overlays.size();
    }
}

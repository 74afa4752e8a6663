// Stand-in for Google Maps v1's ItemizedOverlay (maps renderer, not rebuilt): an overlay of items a
// subclass creates; populate() takes them in.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        // no markers are drawn
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Takes in the subclass's items, asking createItem for each of its size(). */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    public final Item getItem(int position) {
        return items.get(position);
    }
}

/*
 * Draws a bitmap only while it is still unrecycled, and lets callers recycle that bitmap or check
 * its state through the same drawable.
 */
package com.cyvotia.app808750.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * BitmapDrawable that skips drawing once its bitmap has been recycled.
 * 
 */

public class SafeBitmapDrawable extends BitmapDrawable {

    private Bitmap bmp;

    public SafeBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        this.bmp = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // A recycled bitmap cannot be drawn, so drawing is skipped instead of being passed to the
        // base class.
        if (bmp != null && !bmp.isRecycled()) {
            super.draw(canvas);
        }
    }

    public boolean isRecycled() {
        return bmp == null || bmp.isRecycled();
    }

    public void recycle() {
        if (bmp != null) {
            bmp.recycle();
        }
    }
}

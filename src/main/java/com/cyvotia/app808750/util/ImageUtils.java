/*
 * Scales bitmaps to sizes given in density-independent units and loads bitmaps from files or
 * streams. getAsThumbnail and resizeDIP multiply dip sizes by the display density from
 * SystemManager. Both end in resize, which scales with filtering.
 */
package com.cyvotia.app808750.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app808750.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {
    public final static Bitmap getAsThumbnail(Bitmap bmp, int desiredWidthDip, int desiredHeightDip) {

        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // Without display metrics, density 1 and the bitmap's raw pixel size are used.
        float density = 1.0f;
        if (SystemManager.getInstance().getDeviceSystem().getDisplayMetrics() != null) {
            density = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
            width = bmp.getScaledWidth(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics());
            height = bmp.getScaledHeight(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics());
        }

        // Ceil rounds up, so a fractional pixel size never shrinks the target.
        int desiredWidth = (int) Math.ceil(desiredWidthDip * density);
        int desiredHeight = (int) Math.ceil(desiredHeightDip * density);

        // Landscape shrinks the height by the aspect ratio: a 200x100 bitmap with 50x50 dip at
        // density 2 gives a 100x100 box, aspect 2, and so 100x50; a square bitmap fills the whole
        // box.
        float aspectRatio = (float) width / height;
        if (width > height) {
            desiredHeight = (int) (desiredHeight / aspectRatio);
        } else if (height > width) {
            // Portrait shrinks the width instead: for 100x200, aspect 0.5 turns a 100x100 box into
            // 50x100.
            desiredWidth = (int) (desiredWidth * aspectRatio);
        }

        return resize(bmp, desiredWidth, desiredHeight);
    }

    public final static Bitmap resizeDIP(Bitmap bmp, int widthDIP, int heightDIP) {
        float density = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
        float width = widthDIP * density;
        float height = heightDIP * density;

        return resize(bmp, (int) Math.ceil(width), (int) Math.ceil(height));
    }

    public final static Bitmap resize(Bitmap bmp, int width, int height) {
        return Bitmap.createScaledBitmap(bmp, width, height, true);
    }

    public final static Bitmap load(File file) throws IOException {
        Bitmap bmp = null;
        InputStream is = null;
        try {
            // A missing file returns null without opening a stream; the finally block closes the
            // stream even if decoding throws.
            if (file.exists()) {
                is = new FileInputStream(file);
                bmp = load(is);
            }
        } finally {
            if (is != null)
                is.close();
        }

        return bmp;
    }

    public final static Bitmap load(InputStream is) {

        // BitmapFactory returns null when the stream cannot be decoded.
        return BitmapFactory.decodeStream(is);
    }

}

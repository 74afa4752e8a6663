package com.cyvotia.app808750.util;

import com.cyvotia.app808750.SystemManager;

/**
 * Utility class that converts dimensions using the display density.
 * 
 */
public class DisplayUtils {
    /**
     * Multiplies by display density and truncates, e.g. 10 at density 1.5 gives 15.
     */
    public static int getDIP(int pixels) {
        if (pixels != 0) {
            pixels = (int) (pixels * SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density);
        }
        return pixels;
    }
}

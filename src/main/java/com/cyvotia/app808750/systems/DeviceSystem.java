/*
 * Captures the default display's metrics and the context's resources once, at creation; both
 * getters return null before then, and nothing here refreshes the metrics afterwards.
 */
package com.cyvotia.app808750.systems;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceSystem extends BaseSystem {
    private DisplayMetrics displayMetrics;
    private Resources resources;

    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        this.displayMetrics = new DisplayMetrics();
        Display dis = ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();

        // Fills the new object in place.
        dis.getMetrics(this.displayMetrics);

        this.resources = context.getResources();

        return true;
    }

    public final DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }
    
    public final Resources getResources() {
        return resources;
    }

}

/*
 * Picks the app's cache directory, preferring a per-package cache folder under the external
 * storage root and falling back to the parent's internal cache directory; the result is computed
 * once and then reused.
 */
package com.cyvotia.app808750.storage;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app808750.systems.LogSystem;
import com.cyvotia.app808750.util.StorageUtils;

import java.io.File;

public class ExternalStorageManager extends InternalCacheStorageManager {

    /**
     * Stays null until the first lookup; once set, this class and subclasses return it without
     * resolving again.
     */
    protected File path = null;

    public File getAppStoragePath(Context context) {

        if (path == null) {
            if (StorageUtils.isExternalStorageAvailable()) {
                path = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/Android/data/" + context.getPackageName() + "/cache/");

                // Passes if the folder already exists or mkdirs creates it.
                if (!  (path.exists() || path.mkdirs()) ) {
                    LogSystem.getLogger().warn("Failed to create cache path [" + path + "]");
                    path = super.getAppStoragePath(context);
                }
            } else {
                path = super.getAppStoragePath(context);
            }
        }

        return path;
    }
}

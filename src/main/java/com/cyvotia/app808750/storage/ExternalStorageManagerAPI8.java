/*
 * Resolves the cache directory through the platform's per-app external cache directory instead of
 * building the path by hand. When that directory is null or cannot be created, it falls back
 * through the parent chain, and like its parent it keeps the first result.
 */
package com.cyvotia.app808750.storage;

import android.content.Context;

import com.cyvotia.app808750.systems.LogSystem;
import com.cyvotia.app808750.util.StorageUtils;

import java.io.File;

public class ExternalStorageManagerAPI8 extends ExternalStorageManager {

    public File getAppStoragePath(Context context) {

        if (path == null) {
            if (StorageUtils.isExternalStorageAvailable()) {
                // This can be null when external storage is not usable, and the else-if branch
                // below handles that case.
                path = context.getExternalCacheDir();

                if (path != null && !path.exists()) {
                    if (!path.mkdirs()) {
                        LogSystem.getLogger().warn("Failed to create cache path [" + path + "]");
                        // Cleared first, or the parent would return the uncreated path as it is.
                        path = null;
                        path = super.getAppStoragePath(context);
                    }
                } else if (path == null) {
                    path = super.getAppStoragePath(context);
                }
            } else {
                path = super.getAppStoragePath(context);
            }
        }

        return path;
    }
}

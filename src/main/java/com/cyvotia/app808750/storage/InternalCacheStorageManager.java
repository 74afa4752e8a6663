/*
 * Returns the app's internal cache directory, creating it if it is missing; on failure it only
 * logs a warning and still returns the path.
 */
package com.cyvotia.app808750.storage;

import android.content.Context;

import com.cyvotia.app808750.systems.LogSystem;

import java.io.File;

public class InternalCacheStorageManager implements IStorageManager {

    public File getAppStoragePath(Context context) {
        File path = context.getCacheDir();

        if (!path.exists() && !path.mkdirs()) {
            LogSystem.getLogger().warn("Failed to create cache path [" + path + "]");
        }

        return path;
    }
}

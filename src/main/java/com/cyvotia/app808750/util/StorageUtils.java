package com.cyvotia.app808750.util;

import android.os.Environment;

public final class StorageUtils {

    /**
     * True only for MEDIA_MOUNTED; a read-only mount counts as unavailable.
     */
    public static final boolean isExternalStorageAvailable() {
        // return true if we have write access to sd card
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageWriteable = true;
        }

        return mExternalStorageWriteable;
    }

}

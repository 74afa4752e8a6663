/*
 * Contract for looking up the directory an app keeps its cached files in.
 */
package com.cyvotia.app808750.storage;

import android.content.Context;

import java.io.File;

public interface IStorageManager {

    public File getAppStoragePath(Context context);
}

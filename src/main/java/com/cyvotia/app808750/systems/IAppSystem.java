/*
 * Lifecycle contract for app systems, with create, destroy, start, stop, pause and resume
 * callbacks that each take a context and may throw, plus an isAutoInit flag.
 */
package com.cyvotia.app808750.systems;

import android.content.Context;

public interface IAppSystem {
    void onCreate(Context context) throws Exception;

    void onDestroy(Context context) throws Exception;

    void onStart(Context context) throws Exception;

    void onStop(Context context) throws Exception;

    void onPause(Context context) throws Exception;

    void onResume(Context context) throws Exception;

    boolean isAutoInit();
}

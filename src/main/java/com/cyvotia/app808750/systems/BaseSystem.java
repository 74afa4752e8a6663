/*
 * Base lifecycle for app systems: onCreate runs doOnCreate until it reports success, and onDestroy
 * runs doOnDestroy only for a created system, clearing the flag first so a repeated destroy is
 * ignored. The other hooks do nothing by default.
 */
package com.cyvotia.app808750.systems;

import android.content.Context;

public abstract class BaseSystem implements IAppSystem {
    
    /**
     * Stays false if doOnCreate returns false, so the next onCreate tries again.
     */
    boolean created = false;
    
    public final void onCreate(Context context) throws Exception {
        if (!created) {
            created = doOnCreate(context);
        }
    }
    
    protected abstract boolean doOnCreate(Context context) throws Exception;
    
    public final void onDestroy(Context context) throws Exception {
        if (created) {
            created= false;
            doOnDestroy(context);
        }
    }
    
    protected void doOnDestroy(Context context) throws Exception {
        // do nothing
    }
    
    public void onStart(Context context) throws Exception {
        // do nothing
    }
    
    public void onStop(Context context) throws Exception {
        // do nothing
    }
    
    public void onPause(Context context) throws Exception {
        // do nothing
    }
    
    public void onResume(Context context) throws Exception {
        // do nothing
    }

    public boolean isAutoInit() {
        return true;
    }
}

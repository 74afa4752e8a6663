/*
 * Holds one AndroidLogger, set to DEBUG when the system is created, and hands it out statically by
 * fetching the LOG_SYSTEM entry from SystemManager.
 */
package com.cyvotia.app808750.systems;

import android.content.Context;

import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.log.AndroidLogger;
import com.cyvotia.app808750.log.Logger;

public class LogSystem extends BaseSystem {

    private AndroidLogger logger = new AndroidLogger();

    @Override
    protected boolean doOnCreate(final Context context) throws Exception {
        if (this.logger != null) {
            this.logger.setLogLevel(AndroidLogger.DEBUG);
        }
        return true;
    }

    public static final Logger getLogger() {
        // The cast requires that the system registered under LOG_SYSTEM is a LogSystem.
        return ((LogSystem) SystemManager.getInstance().getSystem(SystemManager.LOG_SYSTEM)).logger;
    }

}

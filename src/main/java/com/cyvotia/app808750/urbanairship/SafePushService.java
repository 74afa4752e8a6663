/*
 * Starts the push service only when the app config supplies both a key and a secret. Failures
 * while loading config, starting or destroying are logged and not rethrown. Config loading runs
 * before the key and secret are read. Any failure there leaves them null, so the start is skipped.
 */
package com.cyvotia.app808750.urbanairship;

import android.content.Intent;
import android.util.Log;

import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.config.AppConfig;
import com.cyvotia.app808750.util.StringUtils;
import com.urbanairship.push.PushService;

/**
 * PushService that swallows exceptions to not hose everything up
 */
@Deprecated
public class SafePushService extends PushService {

    @Override
    public void onStart(Intent intent, int startId) {
        String key = null;
        String secret = null;

        try {
            // Make sure the configuration is loaded before reading it.
            SystemManager.getInstance().getConfigSystem().onCreate(this);

            AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
            key = appConfig.getUrbanAirshipKey();
            secret = appConfig.getUrbanAirshipSecret();
        } catch (Exception e) {
            Log.w("Northwind", "Failed to start UrbanAirship Service", e);
        }

        // Null or empty credentials, including those left by a config failure, mean the base
        // service is never started.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(secret)) {
            Log.w("Northwind", "Skipping UrbanAirship Service start");
        } else {
            try {
                // Exceptions from the base start are caught and logged so the app keeps running.
                super.onStart(intent, startId);
            } // if notification service fails to start just ignore it
            catch (Exception ignore) {
                Log.w("Northwind", "Failed to start UrbanAirship Service", ignore);
            }
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Teardown errors are likewise logged and dropped.
            super.onDestroy();
        } catch (Exception ignore) {
            Log.w("Northwind", "Failed to destroy UrbanAirship Service", ignore);
        }
    }
}

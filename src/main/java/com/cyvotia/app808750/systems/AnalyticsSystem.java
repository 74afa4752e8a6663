/*
 * Ties crash reporting and session analytics to the app lifecycle, reading ids and keys from the
 * system config. Creation caches the analytics id and initialises crash reporting with app
 * metadata; onStart opens an analytics session and logs a SESSION event, and onStop closes it. The
 * shared validSession flag means errors are reported only between a start and a stop, and only
 * while flurry.enabled is not false.
 */
package com.cyvotia.app808750.systems;

import android.content.Context;

import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.config.AppConfig;
import com.cyvotia.app808750.config.SystemConfig;
import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.util.ErrorUtils;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsSystem extends BaseSystem {
    //==========================================================================
    // Fields
    //==========================================================================

    private static final AnalyticsSystem instance = new AnalyticsSystem();

    /**
     * Loaded lazily from the flurry.id property and reused after that.
     */
    private String flurryId = null;

    /**
     * Set when a session starts and cleared when it ends; reportError and onStop do nothing while
     * it is false.
     */
    private boolean validSession = false;


    public static final AnalyticsSystem getInstance() {
        return instance;
    }

    //==========================================================================
    // BaseSystem
    //==========================================================================


    @Override
    protected synchronized boolean doOnCreate(Context context) throws Exception {
        // Called for its side effect of caching the id before any session starts.
        this.getFlurryId();
        this.initCrittercism(context);

        return true;
    }


    protected void initCrittercism(Context context) {
        String id = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("crittercism.id");
        String key = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("crittercism.key");
        String secret = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("crittercism.secret");

        Crittercism.init(context.getApplicationContext(), id, key, secret);

        try {

            AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();

            int appId = appConfig.getAppID();
            // Metadata is attached only when the app id is positive; any failure while building or
            // sending it goes to the error handler instead of aborting creation.
            if(appId > 0) {
                JSONObject metadata = new JSONObject();
                metadata.put("APP_ID", String.valueOf(appId));
                metadata.put("BUILD_ID", appConfig.getBuildID());
                metadata.put("USER_ID", appConfig.getUser());
                metadata.put("Display name", appConfig.getAppName());
                metadata.put("Revision", appConfig.getVersion());

                Crittercism.setMetadata(metadata);
            }
        } catch(Exception e) {
            ErrorHandler.handleException(e);
        }
    }

    public final void reportError(Throwable e) {
        if (isEnabled() && validSession) {
            String message = e.getMessage();
            // An error without a message falls back to its class's simple name, so a bare
            // NullPointerException reports "NullPointerException".
            if (message == null) {
                message = e.getClass().getSimpleName();
            }

            // The stack trace is turned into a string by ErrorUtils with a limit of 255.
            FlurryAgent.onError(message,
                    ErrorUtils.stackTraceToString(e, 255),
                    e.getClass().getSimpleName());
        }
    }


    /**
     * Logs a SESSION event with the same identifiers used as crash metadata, and is skipped when
     * the app id is not positive.
     */
    public void recordAppSession() {

        AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();

        int appId = appConfig.getAppID();
        if(appId > 0) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("APP_ID", String.valueOf(appId));
            params.put("BUILD_ID", appConfig.getBuildID());
            params.put("USER_ID", appConfig.getUser());
            params.put("Display name", appConfig.getAppName());
            params.put("Revision", appConfig.getVersion());

            FlurryAgent.logEvent("SESSION", params);
        }

    }


    @Override
    public void onStart(Context context) throws Exception {
        super.onStart(context);


        if(isEnabled()) {
            LogSystem.getLogger().info("Flurry start session");

            // A session restarted within 10000 ms of the last one ending continues that session.
            FlurryAgent.setContinueSessionMillis(10000);
            FlurryAgent.onStartSession(context, this.getFlurryId());

            recordAppSession();

            validSession = true;
        }
    }

    @Override
    public void onStop(Context context) throws Exception {
        super.onStop(context);

        // Needs an open session, so a stop without a matching start ends nothing.
        if (isEnabled() && validSession) {
            LogSystem.getLogger().info("Flurry end session");
            FlurryAgent.onEndSession(context);
            validSession = false;
        }
    }

    private final String getFlurryId() {

        if (flurryId == null) {
            flurryId = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("flurry.id");
        }

        return flurryId;
    }

    private final boolean isEnabled() {
        SystemConfig sysConfig = SystemManager.getInstance().getConfigSystem().getSysConfig();
        // A missing system config disables analytics; otherwise flurry.enabled defaults to true.
        return (sysConfig != null) ? sysConfig.getBooleanProperty("flurry.enabled", true) : false;
    }
}

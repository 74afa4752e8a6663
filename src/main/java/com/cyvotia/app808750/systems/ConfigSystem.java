/*
 * Loads system properties and the app config at creation. The bundled config.json asset is read
 * first; when config.live.enabled is not false, its host and build id are used to fetch a live
 * config.json through a fallback downloader. Both getters return null after destroy.
 */
package com.cyvotia.app808750.systems;

import android.content.Context;

import com.cyvotia.app808750.config.AppConfig;
import com.cyvotia.app808750.config.AssetJSONConfigLoader;
import com.cyvotia.app808750.config.LiveJSONConfigLoader;
import com.cyvotia.app808750.config.SystemConfig;
import com.cyvotia.app808750.net.FallbackDownloader;
import com.cyvotia.app808750.net.HttpClientDownloader;
import com.cyvotia.app808750.net.URLDownloader;

public class ConfigSystem extends BaseSystem {
    private AppConfig appConfig;
    private SystemConfig sysConfig;
    private FallbackDownloader downloader;

    @Override
    protected synchronized boolean doOnCreate(Context context) throws Exception {
        // Skips loading when both configs are already present.
        if (appConfig == null || sysConfig == null) {
            sysConfig = SystemConfig.getInstance();
            sysConfig.init(context);

            AssetJSONConfigLoader localLoader = new AssetJSONConfigLoader("config.json");
            appConfig = localLoader.loadConfig(context);
            
            if (sysConfig.getBooleanProperty("config.live.enabled", true)) {
                String host = appConfig.getCyvotiaHost();
                String buildID = appConfig.getBuildID();

                LiveJSONConfigLoader loader = new LiveJSONConfigLoader("config.json", host, buildID);
                loader.init(context);

                downloader = new FallbackDownloader(new HttpClientDownloader(context), new URLDownloader(context));
                downloader.init(context);
                loader.setDownloader(downloader);
                // Passes -1 when config.max.life is not set.
                loader.setMaxLifeMinutes(sysConfig.getLongProperty("config.max.life", -1));

                // The asset config is replaced by whatever the live loader returns; the asset
                // values only supply its host and build id.
                appConfig = loader.loadConfig(context);
            }
        }
        return true;
    }

    @Override
    protected void doOnDestroy(Context context) throws Exception {
        this.appConfig = null;
        this.sysConfig = null;
        // The downloader exists only when live config was enabled.
        if (downloader != null) {
            downloader.destroy(context);
        }
    }

    public final AppConfig getAppConfig() {
        return appConfig;
    }
    
    public final SystemConfig getSysConfig() {
        return sysConfig;
    }
}

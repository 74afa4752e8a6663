/*
 * Checks the Application's start by resetting the config system and the push singletons, then
 * calling onCreate again. It also drives LiveJSONConfigLoader directly with build id
 * "nosuchbuild", whose download is expected to fail, to see which config it falls back to. Both
 * tests share config.json in the app's files dir. The test overwrites it from the bundled asset
 * under another name, backdates its modified time, truncates it and deletes it. "CyvoTia News" is
 * the name the tests expect whenever the kept copy is refused.
 */
package com.cyvotia.app808750;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvotia.app808750.config.AppConfig;
import com.cyvotia.app808750.config.LiveJSONConfigLoader;
import com.cyvotia.app808750.net.FallbackDownloader;
import com.cyvotia.app808750.net.HttpClientDownloader;
import com.cyvotia.app808750.net.URLDownloader;
import com.cyvotia.app808750.util.JSONUtils;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The Application's start (live config, its kept copy, push with Urban Airship keys) and the
 * live config's fallbacks (LiveJSONConfigLoader).
 */
public class StartTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File kept = new File(app.getFilesDir(), "config.json");

    @Test
    public void startLoadsLiveConfigAndStartsPushOnlyWithKeys() throws Exception {
        // A start before this test has already kept a copy of the live config.
        assertTrue(kept.exists());
        assertEquals("b808750", read(kept).getString("buildId"));

        restartApplication();
        assertEquals("CyvoTia News", config().getAppName());
        // Started from the live config, no airship is expected.
        assertNull(UAirship.shared());

        // With the server stopped the live download fails, so this start must use the kept copy,
        // which carries push keys. The server is started again in finally, so a failed start
        // cannot leave later tests without it.
        keep("Kept Start", "UAKEY", "UASECRET");
        server.stop();
        try {
            restartApplication();
        } finally {
            server = ContentServer.start(ContentServer.DEFAULT_PORT);
        }
        try {
            assertEquals("Kept Start", config().getAppName());
            assertEquals("UAKEY", UAirship.shared().getAirshipConfigOptions().productionAppKey);
            assertEquals("UASECRET", UAirship.shared().getAirshipConfigOptions().productionAppSecret);
            assertTrue(PushManager.shared().getPreferences().isPushEnabled());
        } finally {
            // Runs even when an assertion fails, since the airship instances would otherwise
            // outlive this test.
            landAirship();
        }
    }

    @Test
    public void failedDownloadFallsBackToKeptCopyThenToBundledConfig() throws Exception {
        keep("Kept Copy", "", "");
        // A max life of -1 accepts the kept copy at any age, while 10 accepts it only if it was
        // modified within the last ten minutes.
        AppConfig copy = loader("nosuchbuild", -1).loadConfig(app);
        assertEquals("Kept Copy", copy.getAppName());
        // JSON nulls in the kept copy read as an empty Facebook id and as Socialize disabled.
        assertEquals("", copy.getFacebookAppId());
        assertFalse(copy.isSocializeEnabled());
        assertEquals("Kept Copy", loader("nosuchbuild", 10).loadConfig(app).getAppName());
        // Failed downloads leave the kept file as it was.
        assertEquals("Kept Copy", read(kept).getString("appName"));

        // Backdated 11 minutes: 11 > 10, so the 10-minute loader refuses the copy, while -1 still
        // takes it.
        assertTrue(kept.setLastModified(System.currentTimeMillis() - 11 * 60000L));
        assertEquals("CyvoTia News", loader("nosuchbuild", 10).loadConfig(app).getAppName());
        assertEquals("Kept Copy", loader("nosuchbuild", -1).loadConfig(app).getAppName());

        // A truncated JSON document cannot be parsed, so even an unlimited max life falls back.
        OutputStream out = new FileOutputStream(kept);
        out.write("{\"appId\":".getBytes());
        out.close();
        assertEquals("CyvoTia News", loader("nosuchbuild", -1).loadConfig(app).getAppName());

        assertTrue(kept.delete());
        assertEquals("CyvoTia News", loader("nosuchbuild", -1).loadConfig(app).getAppName());
    }

    private AppConfig config() {
        return SystemManager.getInstance().getConfigSystem().getAppConfig();
    }

    /** A fresh start of the app's process, as Android runs it: the Application's onCreate. */
    private void restartApplication() throws Exception {
        // Tears down what onCreate sets up; the airship is cleared before onCreate so its start
        // sees none.
        SystemManager.getInstance().getConfigSystem().onDestroy(app);
        landAirship();
        app.onCreate();
    }

    /**
     * A loader on HOST that downloads through HttpClientDownloader, with URLDownloader as the
     * fallback; each part is given the app through init before use, and maxLifeMinutes bounds the
     * kept copy's age.
     */
    private LiveJSONConfigLoader loader(String buildId, long maxLifeMinutes) {
        LiveJSONConfigLoader loader = new LiveJSONConfigLoader("config.json", HOST, buildId);
        loader.init(app);
        FallbackDownloader downloader = new FallbackDownloader(new HttpClientDownloader(app), new URLDownloader(app));
        downloader.init(app);
        loader.setDownloader(downloader);
        loader.setMaxLifeMinutes(maxLifeMinutes);
        return loader;
    }

    /** Writes the bundled config, with another name and push keys and some JSON nulls, as the kept live copy. */
    private void keep(String appName, String key, String secret) throws Exception {
        // Starting from the bundled asset keeps every other field valid, so only the changed
        // fields differ from a bundled start.
        InputStream in = app.getAssets().open("config.json");
        JSONObject json = JSONUtils.read(in);
        in.close();
        json.put("appName", appName).put("urbanAirshipKey", key).put("urbanAirshipSecret", secret)
            .put("facebookAppId", JSONObject.NULL).put("socializeEnabled", JSONObject.NULL);
        OutputStream out = new FileOutputStream(kept);
        JSONUtils.write(json, out);
        out.close();
    }

    private static JSONObject read(File file) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            return JSONUtils.read(in);
        } finally {
            in.close();
        }
    }

    /** The push stand-in keeps its airship for the whole JVM; each start here must see none. */
    private static void landAirship() throws Exception {
        // Needs a static field named "instance" in each class; getDeclaredField throws
        // NoSuchFieldException otherwise.
        for (Class<?> type : new Class<?>[] { UAirship.class, PushManager.class }) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}

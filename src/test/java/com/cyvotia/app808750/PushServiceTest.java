/*
 * Checks SafePushService's start decision by writing a key and secret into the running AppConfig,
 * building the service with Robolectric and reading ShadowLog. The positive case runs the
 * application's onCreate again so startup sees the keys before the service starts. The negative
 * case starts the service once for each incomplete pair and counts the skip messages.
 */
package com.cyvotia.app808750;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyvotia.app808750.config.AppConfig;
import com.cyvotia.app808750.urbanairship.SafePushService;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * SafePushService starts Urban Airship's push service only when the config has both the key and the
 * secret. The keys are set on the running config, then the application's start is run again with them.
 */
public class PushServiceTest extends AppTestCase {

    private static void configure(String key, String secret) {
        AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
        config.setUrbanAirshipKey(key);
        config.setUrbanAirshipSecret(secret);
    }

    private static SafePushService startService() {
        // Calls create, then startCommand with flags 0 and start id 1, and returns the service
        // instance.
        return Robolectric.buildService(SafePushService.class).create().startCommand(0, 1).get();
    }

    /** The stand-in's airship outlives the test; later tests start without one. */
    @After
    public void landTheAirship() throws Exception {
        for (Class<?> type : new Class<?>[] { UAirship.class, PushManager.class }) {
            // The fields are reached by reflection, and set(null, null) works because they are
            // static. A missing field makes getDeclaredField throw, which fails the teardown.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void pushServiceStartsWithKeyAndSecret() throws Exception {
        configure("app-key", "app-secret");
        RuntimeEnvironment.getApplication().onCreate();

        SafePushService service = startService();
        assertEquals("push service started (1)", ShadowLog.getLogsForTag("PushService").get(0).msg);
        // The service keeps running instead of stopping itself.
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void pushServiceIsSkippedWithoutBoth() throws Exception {
        // An empty string counts as missing, so each pair lacks one value or both.
        String[][] partial = { { "app-key", "" }, { "", "app-secret" }, { "", "" } };
        for (String[] keys : partial) {
            configure(keys[0], keys[1]);
            startService();
        }
        assertTrue(ShadowLog.getLogsForTag("PushService").isEmpty());
        // One skip message per start, three in all, under the app's own tag.
        assertEquals(3, ShadowLog.getLogsForTag("Northwind").stream()
            .filter(item -> item.msg.equals("Skipping UrbanAirship Service start")).count());
    }
}

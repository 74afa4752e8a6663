/*
 * Tests three things. A Flurry session opens with the home screen and closes when it stops,
 * carrying the app's ids in a SESSION event. Crittercism gets the same metadata. A failed feed
 * refresh logs exactly one Flurry error. Assertions read the FlurryAgent log tag through ShadowLog
 * and Crittercism's static state, so the order of log lines matters.
 */
package com.cyvotia.app808750;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.crittercism.app.Crittercism;
import com.cyvotia.app808750.activity.MainActivity;
import com.cyvotia.app808750.config.AppConfig;
import com.cyvotia.app808750.config.Section;
import com.flurry.android.FlurryAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Flurry sessions follow the home screen and carry the app session and its errors; Crittercism starts with
 * the app's metadata. What reached the stand-ins is read from their log lines and state.
 */
public class AnalyticsTest extends AppTestCase {

    /** Screens of earlier tests were never stopped: the stand-in starts each test with no open session. */
    @Before
    public void closeEarlierFlurrySessions() throws Exception {
        // FlurryAgent keeps static counters. Zeroing them by reflection before each test makes the
        // first log line a fresh session start, not a continuation of a screen left running
        // earlier.
        setFlurry("activeContexts", 0);
        setFlurry("lastEndMillis", 0L);
    }

    private static void setFlurry(String name, Object value) throws Exception {
        Field field = FlurryAgent.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static List<String> flurryLog() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void flurrySessionLastsAsLongAsTheScreenAndCrittercismHasTheMetadata() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        final ListView feed = (ListView) screen.get().findViewById(R.id.feedview);
        // Waits until the home feed is listed, so the screen's startup work on the main looper has
        // run before the log is read.
        idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0);
        // The setup above does not reset the session count, so the count is read back instead of
        // assumed.
        int session = FlurryAgent.getSessionCount();
        List<String> log = flurryLog();
        assertEquals("session " + session + " started for FLURRY_APP_ID", log.get(0));
        assertTrue(log.get(1), log.get(1).startsWith("event SESSION {"));
        assertTrue(log.get(1), log.get(1).contains("APP_ID=808750"));
        assertTrue(log.get(1), log.get(1).contains("BUILD_ID=b808750"));

        JSONObject metadata = Crittercism.getMetadata();
        assertEquals("808750", metadata.getString("APP_ID"));
        assertEquals("b808750", metadata.getString("BUILD_ID"));
        assertEquals("demo", metadata.getString("USER_ID"));
        assertEquals("CyvoTia News", metadata.getString("Display name"));
        assertEquals("1.0", metadata.getString("Revision"));
        assertTrue(ShadowLog.getLogsForTag("Crittercism").get(1).msg.startsWith("metadata "));

        screen.pause().stop();
        // The end line must be the very next Flurry line after those read before stopping, at
        // index log.size().
        assertEquals("session " + session + " ended", flurryLog().get(log.size()));
    }

    @Test
    public void failedFeedUpdateIsReportedToFlurry() throws Exception {
        // An rss section whose feed path the server reports as not found, made the home section so
        // that it loads at startup.
        Section missing = new Section();
        missing.setUrl(HOST + "/feeds/missing.xml");
        missing.setSectionName("Missing");
        missing.setSectionType("rss");
        AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
        config.addSection(missing);
        config.setHomeSection(missing);

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the startup load to end, refreshes, then waits again. Both loads use the same
        // feed, yet exactly one error line is expected.
        idleUntil(() -> main.findViewById(R.id.slider_progress).getVisibility() == View.GONE);
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        idleUntil(() -> main.findViewById(R.id.slider_progress).getVisibility() == View.GONE);

        List<String> errors = flurryLog().stream().filter(line -> line.startsWith("error ")).collect(Collectors.toList());
        assertEquals(1, errors.size());
        // The error line holds the message, then the result code name in brackets, then the
        // exception class in parentheses.
        assertTrue(errors.get(0), errors.get(0).startsWith("error Feed update failed [RESULT_FAIL_NOT_FOUND] (CyvoTiaException): "));
    }
}

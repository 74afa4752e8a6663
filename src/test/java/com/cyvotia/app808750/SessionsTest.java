/*
 * Drives MainActivity through Robolectric starts and restarts, then counts the requests the test
 * content server has recorded, filtered by analytics path. The server's call list is shared across
 * tests, so the first test works from counts taken before it starts. The second test restarts the
 * server with null data, so the open record is not taken. It checks that the record stays as one
 * session file in the app's files dir. It then restores DATA, restarts the activity, and checks
 * that the record is sent and the file removed.
 */
package com.cyvotia.app808750;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app808750.activity.MainActivity;
import com.cyvotia.app808750.session.SessionFileFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The first-run download record and an open record per start go to the host's analytics
 * url; records the host did not take are kept on disk and sent after a restart.
 */
public class SessionsTest extends AppTestCase {
    private static final String DOWNLOAD = "/analytics/log_application_new_user?";
    private static final String OPEN = "/analytics/log_application_session?";

    /**
     * Keeps the recorded calls that start with the given path; both paths end in "?", so neither
     * can match the other's calls.
     */
    private static List<String> calls(String path) {
        List<String> out = new ArrayList<String>();
        for (String call : server.getSessionCalls()) {
            if (call.startsWith(path)) {
                out.add(call);
            }
        }
        return out;
    }

    /**
     * Takes the running activity through pause, stop and destroy, then sets up a fresh
     * MainActivity, which counts as one more start.
     */
    private static ActivityController<MainActivity> restart(ActivityController<MainActivity> run) {
        run.pause().stop().destroy();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void firstRunSendsTheDownloadAndEveryStartAnOpenSession() throws Exception {
        // Baselines, since earlier tests may already have left calls on the server.
        final int downloads = calls(DOWNLOAD).size();
        final int opens = calls(OPEN).size();

        ActivityController<MainActivity> run = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> calls(DOWNLOAD).size() > downloads && calls(OPEN).size() > opens);
        run = restart(run);
        restart(run);
        // Three opens: the first run plus two restarts; the sleep gives late duplicate calls time
        // to arrive so the exact counts below would catch them.
        idleUntil(() -> calls(OPEN).size() >= opens + 3);
        Thread.sleep(500);

        assertEquals(downloads + 1, calls(DOWNLOAD).size());
        assertEquals(opens + 3, calls(OPEN).size());
        String query = calls(OPEN).get(opens);
        assertTrue(query, query.matches(".*\\?udid=[^&]*&app=808750&build=b808750&k=[0-9A-F]{32}"));
    }

    @Test
    public void unsentSessionsAreSentAfterARestart() throws Exception {
        ActivityController<MainActivity> run;
        restartServer(null);
        try {
            run = Robolectric.buildActivity(MainActivity.class).setup();
            // An empty queue while the server takes nothing means the open record was written to
            // disk rather than sent.
            idleUntil(() -> SystemManager.getInstance().getSessionSystem().getSessionQueueSize() == 0);
            Thread.sleep(300);
            assertEquals(1, run.get().getFilesDir().listFiles(new SessionFileFilter()).length);
        } finally {
            restartServer(DATA);
        }
        restart(run);
        idleUntil(() -> calls(OPEN).size() >= 2);
        Thread.sleep(500);
        // Two opens: the record kept from the failed run plus the record of this start.
        assertEquals(2, calls(OPEN).size());
        assertEquals(0, run.get().getFilesDir().listFiles(new SessionFileFilter()).length);
    }
}

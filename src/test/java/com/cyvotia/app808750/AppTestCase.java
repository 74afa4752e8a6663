/*
 * Shared base for the Robolectric tests. It starts the local content server once per test class
 * and, after every test, tears down the app's systems and ORMLite's DAO cache. It also offers
 * helpers that run the main looper and read or tap views. Background results only appear after
 * idleUntil runs the looper, so helpers that need loaded data, such as homeScreen, call it before
 * returning.
 */
package com.cyvotia.app808750;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app808750.activity.MainActivity;
import com.j256.ormlite.dao.DaoManager;

import contentserver.ContentServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: the content server (the host's stand-in) runs on this machine, and the
 * app's singletons are torn down after each test as the app does on exit.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Tests compare app output with URLs built from this host, so it has to be where the content
     * server listens.
     */
    protected static final String HOST = "http://127.0.0.1:8808";
    protected static final String NEWS = HOST + "/feeds/news.xml";
    protected static final String ALBUM = HOST + "/feeds/album.xml";

    /**
     * A relative folder, resolved against the working directory. Tests read served files from it
     * to compare downloads byte for byte.
     */
    protected static final String DATA = "stubs/contentserver/data";

    protected static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServer.start(ContentServer.DEFAULT_PORT);
    }

    /** Stops the content server and, unless the folder is null, starts it again serving that data folder. */
    protected static void restartServer(String dataFolder) throws Exception {
        // Stops the old server first so its port is free before the new one starts on the same
        // port.
        if (server != null) {
            server.stop();
            server = null;
        }
        if (dataFolder != null) {
            // The folder is passed as a system property, so it is set before start and stays set
            // for any later start.
            System.setProperty("contentserver.data", dataFolder);
            server = ContentServer.start(ContentServer.DEFAULT_PORT);
        }
    }

    @After
    public void tearDownSystems() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The ORM system is torn down first, then the manager, then the DAO cache. The next test
        // then builds fresh singletons and DAOs for its own application.
        SystemManager.getInstance().getORMSystem().onDestroy(app);
        SystemManager.getInstance().onDestroy(app);
        DaoManager.clearCache();
    }

    /** Runs the main looper until the condition holds (background tasks post to it), at most 20 s. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Each pass runs all queued main-looper tasks, checks the condition, and sleeps 20 ms
            // so background threads can post more. The deadline is checked only after a failed
            // check, so a condition that is already true always returns.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            Thread.sleep(20);
        }
    }

    /** The text of every TextView under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view instanceof TextView) {
            // Depth-first in child-index order. Button and EditText also count here, since they
            // are TextViews.
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The first TextView text of each row an adapter makes. */
    protected static List<String> rowTitles(ListAdapter adapter, ViewGroup parent) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built with no recycled view. A row without any TextView makes get(0)
            // throw.
            out.add(texts(adapter.getView(i, null, parent)).get(0));
        }
        return out;
    }

    /** The launcher activity, once the home feed is listed. */
    protected static MainActivity homeScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView feed = (ListView) main.findViewById(R.id.feedview);
        idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0);
        return main;
    }

    /** Taps the row whose first text is the title; returns the intent of the activity it started. */
    protected static Intent tapRow(ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // Matches only the first text and stops at the first matching row.
            if (texts(row).get(0).equals(title)) {
                list.performItemClick(row, i, adapter.getItemId(i));
                // Null when the tap started no activity.
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Taps the section at that position in the slider. */
    protected static void tapSection(MainActivity main, int position) {
        ListView sections = (ListView) main.findViewById(R.id.section_list);
        // The position doubles as the item id.
        sections.performItemClick(sections.getAdapter().getView(position, null, sections), position, position);
    }

    /** The id of the view the main screen's flipper shows. */
    protected static int shown(MainActivity main) {
        return ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView().getId();
    }

    protected static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}

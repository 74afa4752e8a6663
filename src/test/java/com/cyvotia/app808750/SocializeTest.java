/*
 * Turns Socialize on by writing the consumer key and secret into the shared AppConfig, then builds
 * the entry and album image screens with Robolectric. It finds the bar by walking the view tree
 * for a clickable TextView whose text is the caption. The first test opens an entry from the home
 * feed, taps its bar and checks the intent that opens. The second test first builds a page while
 * Socialize is off and checks it has no bar and no settings file. It then checks that later starts
 * keep the first key in the settings file and set the entity loader property again after it is
 * cleared.
 */
package com.cyvotia.app808750;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app808750.activity.AlbumImageActivity;
import com.cyvotia.app808750.activity.WebViewActivity;
import com.cyvotia.app808750.config.AppConfig;
import com.cyvotia.app808750.socialize.CyvoTiaEntityLoader;
import com.socialize.ConfigUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * With Socialize enabled in the running config its settings are written once, the entry and
 * album image pages carry its action bar, and an entry handed back by it opens in the entry screen.
 */
public class SocializeTest extends AppTestCase {
    private static final String BRIDGE_TITLE = "Harbour bridge reopens after repairs";
    private static final String PHOTO_TITLE = "Sunrise over the harbour";

    @Test
    public void entryFromTheActionBarOpensInTheEntryScreen() throws Exception {
        ListView feed = (ListView) homeScreen().findViewById(R.id.feedview);
        // Enabled after the home screen is up but before the entry screen is built, so that screen
        // starts with Socialize on.
        enable("key1");
        Intent intent = tapRow(feed, BRIDGE_TITLE);
        WebViewActivity entry = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("key1", settings().getProperty("socialize.consumer.key"));

        // The tap goes through the entity loader to a new WebViewActivity; url carries NEWS while
        // entry_url is the entry's own page.
        actionBar(entry, BRIDGE_TITLE).performClick();
        Intent shared = shadowOf(entry).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), shared.getComponent().getClassName());
        assertEquals(NEWS, shared.getStringExtra("url"));
        assertEquals(HOST + "/news/bridge-reopens", shared.getStringExtra("entry_url"));
        assertEquals(BRIDGE_TITLE, shared.getStringExtra("caption"));
    }

    @Test
    public void settingsAreWrittenOnceAndTheAlbumImageCarriesTheBar() throws Exception {
        homeScreen();
        Intent photo = new Intent(RuntimeEnvironment.getApplication(), AlbumImageActivity.class)
                .putExtra("feed_url", HOST + "/photos/sunrise").putExtra("url", HOST + "/images/photo1.png")
                .putExtra("caption", PHOTO_TITLE);
        // Built while Socialize is still off: no bar, and the settings file must not exist yet.
        assertNull(actionBar(Robolectric.buildActivity(AlbumImageActivity.class, photo).setup().get(), PHOTO_TITLE));
        assertFalse(settingsFile().exists());

        enable("key1");
        assertNotNull(actionBar(Robolectric.buildActivity(AlbumImageActivity.class, photo).setup().get(), PHOTO_TITLE));
        // A second key and a cleared loader property, then one more start: the file still holds
        // key1 and its secret, and the loader property is back, so settings are written once while
        // the loader is set on every start.
        enable("key2");
        ConfigUtils.getPreInitConfig().setProperty("socialize.entity.loader", null);
        Robolectric.buildActivity(AlbumImageActivity.class, photo).setup();
        assertEquals("key1", settings().getProperty("socialize.consumer.key"));
        assertEquals("secret-key1", settings().getProperty("socialize.consumer.secret"));
        assertEquals(CyvoTiaEntityLoader.class.getName(), ConfigUtils.getPreInitConfig().getProperty("socialize.entity.loader"));
    }

    /**
     * Changes the shared AppConfig in place, so only screens built afterwards see it; deriving the
     * secret from the key lets each key's secret be checked.
     */
    private static void enable(String key) {
        AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
        config.setSocializeEnabled(true);
        config.setSocializeConsumerKey(key);
        config.setSocializeConsumerSecret("secret-" + key);
    }

    private static File settingsFile() {
        return RuntimeEnvironment.getApplication().getFileStreamPath("socialize.properties");
    }

    /**
     * Throws FileNotFoundException when the settings have not been written yet.
     */
    private static Properties settings() throws Exception {
        Properties props = new Properties();
        FileInputStream in = new FileInputStream(settingsFile());
        props.load(in);
        in.close();
        return props;
    }

    /** The tappable bar naming the caption, or null when the page has none. */
    private static View actionBar(Activity page, String caption) {
        return find(page.findViewById(android.R.id.content), caption);
    }

    /**
     * Depth-first over the view tree, returning the first clickable TextView whose text equals the
     * caption exactly, so a plain title with the same text is passed over.
     */
    private static View find(View view, String caption) {
        if (view instanceof TextView && view.hasOnClickListeners()
                && caption.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), caption);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Starts MainActivity under Robolectric against the test content server and waits until the home
 * feed list has rows. It then reads the title, section names, status text and entry titles off the
 * screen, prints them, and asserts the expected values. Last, it checks the section adapter's view
 * recycling: a row reused for a section whose icon path was cleared must drop the bitmap it showed
 * before.
 */
package com.cyvotia.app808750;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app808750.activity.MainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: the launcher activity shows the title, the sections in the
 * slider and the home feed downloaded from the content server. It prints what the screen shows.
 */
public class HomeScreenTest extends AppTestCase {

    @Test
    public void homeScreenListsSectionsAndTheHomeFeed() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView feed = (ListView) main.findViewById(R.id.feedview);
        // The feed downloads in the background and the adapter may be missing or empty until it
        // arrives, so both cases are waited out.
        idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0);

        String title = ((TextView) main.findViewById(R.id.titletext)).getText().toString();
        ListView sections = (ListView) main.findViewById(R.id.section_list);
        List<String> sectionNames = rowTitles(sections.getAdapter(), sections);
        List<String> entries = rowTitles(feed.getAdapter(), feed);
        ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.main_content_flipper);

        System.out.println("Title:    " + title);
        System.out.println("Sections: " + sectionNames);
        System.out.println("Status:   " + ((TextView) main.findViewById(R.id.slider_text)).getText());
        System.out.println("Home feed:");
        for (String entry : entries) {
            System.out.println("  - " + entry);
        }

        assertEquals("CyvoTia News", title);
        assertEquals(Arrays.asList("News", "Photos", "About", "Contact"), sectionNames);
        assertEquals(4, entries.size());
        assertTrue(entries.contains("Harbour bridge reopens after repairs"));
        // The flipper's current page is the feed list, not another section's view.
        assertEquals(R.id.feedview, flipper.getCurrentView().getId());

        // A recycled row given to a section without an icon shows no icon.
        SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().get(HOST + "/message").setIconPath(null);
        View row = sections.getAdapter().getView(0, null, sections);
        ImageView icon = (ImageView) row.findViewById(R.id.sectionIcon);
        // Row 0 has an icon, so the reused row holds a real bitmap before it is handed to position
        // 3.
        assertNotNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
        sections.getAdapter().getView(3, row, sections);
        // The same ImageView is checked, so this passes only if getView reuses the row and clears
        // row 0's bitmap for a section without an icon.
        assertNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
    }
}

/*
 * Exercises image loading on MainActivity's home feed list and album grid. The helpers build a
 * fresh row for a position, return its drawable only while the image view is visible, and read
 * image cache store entries by url. The first test waits for all four thumbnails and a data-set
 * change. It then checks size, sharing, reloading after a recycled bitmap, and the files on disk,
 * and shows that a second run serves the images without a new download. The second test opens the
 * album section, taps a tile, and checks the full image screen and its bitmap lifetime.
 */
package com.cyvotia.app808750;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app808750.activity.AlbumImageActivity;
import com.cyvotia.app808750.activity.MainActivity;
import com.cyvotia.app808750.image.cache.ImageCacheRef;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * List and album thumbnails are downloaded once, thumbnailed, kept on disk and in the
 * image cache store across runs and shown when they arrive; a tapped album thumbnail opens the full
 * image with its caption.
 */
public class ImagesAndAlbumTest extends AppTestCase {
    private static final String THUMB = HOST + "/images/news1.png";

    /** The row's image, or null while the row shows none. */
    private static BitmapDrawable image(AbsListView list, int position) {
        // convertView is null, so each call builds a new row showing whatever the adapter has for
        // the position at that moment.
        View row = list.getAdapter().getView(position, null, list);
        // Album grid cells are bare ImageViews; list rows hold the image under entryIcon.
        ImageView icon = row instanceof ImageView ? (ImageView) row : (ImageView) row.findViewById(R.id.entryIcon);
        // A hidden icon counts as no image, so callers can wait for a non-null result.
        return icon.getVisibility() == View.VISIBLE ? (BitmapDrawable) icon.getDrawable() : null;
    }

    private static boolean allShown(AbsListView list, int count) {
        // A null adapter or a different count means the data hasn't arrived, so waiting continues.
        if (list.getAdapter() == null || list.getAdapter().getCount() != count) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            if (image(list, i) == null) {
                return false;
            }
        }
        return true;
    }

    private static ImageCacheRef cached(String url) {
        return SystemManager.getInstance().getCacheSystem().getImageCache().get(url);
    }

    @Test
    public void listThumbnailsArriveOnceAndAreKeptAcrossRuns() throws Exception {
        ActivityController<MainActivity> run = Robolectric.buildActivity(MainActivity.class).setup();
        final ListView feed = (ListView) run.get().findViewById(R.id.feedview);
        idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 4);
        // A one-element array, because the anonymous observer cannot assign a captured local.
        final int[] refreshes = {0};
        feed.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshes[0]++;
            }
        });
        // Requires at least one change notification after the observer was registered, besides all
        // four rows showing an image.
        idleUntil(() -> allShown(feed, 4) && refreshes[0] > 0);

        Bitmap thumbnail = image(feed, 0).getBitmap();
        // The list shows the 100-pixel-wide thumbnail.
        assertEquals(100, thumbnail.getWidth());
        // Two builds of the row get the same drawable, so the image is served from memory, not
        // decoded again.
        assertSame(image(feed, 0), image(feed, 0));
        // Once the shared bitmap is recycled, rows must treat it as absent and load it again. The
        // reloaded bitmap must not be the recycled one.
        image(feed, 0).getBitmap().recycle();
        assertNull(image(feed, 0));
        idleUntil(() -> image(feed, 0) != null);
        assertFalse(image(feed, 0).getBitmap().isRecycled());
        ImageCacheRef ref = cached(THUMB);
        // Both the downloaded file and its thumbnail are written to disk.
        assertTrue(ref.getFile(run.get()).isFile() && ref.getThumbnailFile(run.get()).isFile());
        long downloaded = ref.getLastTimeLoadedFromProvider();
        assertTrue(downloaded > 0);

        // The first activity is torn down before the server is restarted without the data folder.
        run.pause().stop().destroy();
        restartServer(null);
        try {
            run = Robolectric.buildActivity(MainActivity.class).setup();
            final ListView again = (ListView) run.get().findViewById(R.id.feedview);
            idleUntil(() -> allShown(again, 4));
            // An unchanged provider time shows the second run took all four images from the store
            // instead of downloading them.
            assertEquals(downloaded, cached(THUMB).getLastTimeLoadedFromProvider());
        } finally {
            // Restores the data folder for the tests that follow, even on failure.
            restartServer(DATA);
        }
    }

    @Test
    public void albumGridOpensTheTappedImageWithItsCaption() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView feed = (ListView) main.findViewById(R.id.feedview);
        idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 4);

        ListView sections = (ListView) main.findViewById(R.id.section_list);
        // Position 1 of the section list is Photos, in the order News, Photos, About, Contact.
        sections.performItemClick(null, 1, 1);
        final GridView grid = (GridView) main.findViewById(R.id.albumview);
        idleUntil(() -> allShown(grid, 3));
        assertEquals(R.id.albumview, ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView().getId());

        // Taps the second tile, passing a freshly built cell as the clicked view; the id matches
        // the position.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumImageActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<AlbumImageActivity> first = Robolectric.buildActivity(AlbumImageActivity.class, next).setup();
        AlbumImageActivity album = first.get();
        final ViewFlipper flipper = (ViewFlipper) album.findViewById(R.id.album_content_flipper);
        // The flipper moves to child 1 once the image has loaded.
        idleUntil(() -> flipper.getDisplayedChild() == 1);
        Bitmap full = ((BitmapDrawable) ((ImageView) album.findViewById(R.id.album_image)).getDrawable()).getBitmap();
        // The full image keeps its 200 by 150 size, unlike the list's thumbnails.
        assertEquals(200, full.getWidth());
        assertEquals(150, full.getHeight());
        assertEquals("The old square at noon", ((TextView) album.findViewById(R.id.album_caption)).getText().toString());

        // Closing one image screen leaves the image of another one open.
        AlbumImageActivity second = Robolectric.buildActivity(AlbumImageActivity.class, next).setup().get();
        final ViewFlipper secondFlipper = (ViewFlipper) second.findViewById(R.id.album_content_flipper);
        idleUntil(() -> secondFlipper.getDisplayedChild() == 1);
        // Destroying the first screen recycles its bitmap while the second screen's stays usable,
        // so the two screens never share one Bitmap.
        first.pause().stop().destroy();
        assertTrue(full.isRecycled());
        assertFalse(((BitmapDrawable) ((ImageView) second.findViewById(R.id.album_image)).getDrawable()).getBitmap().isRecycled());
    }
}

/*
 * Tests TTLCache eviction by count, by bytes and by age, and the image cache's round trip through
 * AndroidCacheStore. Every Item removal is appended to one shared list, so each assertion on
 * removed covers the whole test so far. A "!" marks removals made with force.
 */
package com.cyvotia.app808750;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.cyvotia.app808750.cache.ICacheable;
import com.cyvotia.app808750.cache.Result;
import com.cyvotia.app808750.cache.TTLCache;
import com.cyvotia.app808750.cache.store.AndroidCacheStore;
import com.cyvotia.app808750.image.cache.ImageCache;
import com.cyvotia.app808750.image.cache.ImageCacheRef;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The caches the images rest on: TTLCache removes entries past their TTL (also by its reaper) and
 * the least recently used beyond its capacity through ICacheable.onRemove; the image cache store
 * saves and restores the image cache.
 */
public class CacheTest extends AppTestCase {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because the reaper may remove entries while the test polls the list.
     */
    private final List<String> removed = Collections.synchronizedList(new ArrayList<String>());

    /** An entry that records its removal: its key, with "!" when forced. */
    private final class Item implements ICacheable<String> {
        private final String key;
        private final long size;

        Item(String key, long size) {
            this.key = key;
            this.size = size;
        }

        public String getKey() {
            return key;
        }

        public long getSizeInBytes(Context context) {
            return size;
        }

        public boolean onPut(Context context, String cacheKey) {
            return true;
        }

        public boolean onRemove(Context context, boolean force) {
            removed.add(force ? key + "!" : key);
            return true;
        }

        public boolean onGet(Context context) {
            return true;
        }
    }

    private TTLCache<String, Item> cache(int maxCapacity, long maxBytes) {
        TTLCache<String, Item> cache = new TTLCache<String, Item>(context, 4, maxCapacity);
        // A limit of -1 turns that check off, as the tests below use it.
        cache.setMaxCapacityBytes(maxBytes);
        cache.init(context);
        return cache;
    }

    @Test
    public void capacityEvictsTheLeastRecentlyUsed() {
        TTLCache<String, Item> cache = cache(2, -1);
        cache.put("a", new Item("a", 1));
        cache.put("b", new Item("b", 1));
        // Reading a makes b the least recently used, so adding c forces b out.
        cache.get("a");
        cache.put("c", new Item("c", 1));
        // Putting c again replaces the entry. The old c is removed without force and the count
        // stays at two.
        cache.put("c", new Item("c", 1));
        assertEquals(Arrays.asList("b!", "c"), removed);
        assertEquals(new HashSet<String>(Arrays.asList("a", "c")), cache.keySet());

        TTLCache<String, Item> bytes = cache(-1, 25);
        bytes.put("x", new Item("x", 10));
        bytes.put("y", new Item("y", 10));
        bytes.put("z", new Item("z", 20));
        // With a 25-byte limit, x and y fill 20. Adding z brings 40, so x and then y are forced
        // out, leaving 20. big alone is 99, so z goes too, yet big stays as the only entry.
        bytes.put("big", new Item("big", 99));
        assertEquals(Arrays.asList("b!", "c", "x!", "y!", "z!"), removed);
        assertEquals(new HashSet<String>(Arrays.asList("big")), bytes.keySet());
    }

    @Test
    public void entriesExpireAfterTheirTtl() throws Exception {
        TTLCache<String, Item> cache = cache(-1, -1);
        // The 50 ms default applies to puts with no TTL. An explicit -1 makes "kept" never expire.
        cache.setDefaultTTL(50);
        cache.put("t", new Item("t", 1));
        cache.put("kept", new Item("kept", 1), -1);
        Thread.sleep(100);
        // An expired entry is dropped on get, with force.
        assertNull(cache.get("t"));
        assertEquals(Arrays.asList("t!"), removed);

        cache.put("r", new Item("r", 1), 30);
        // A short reap cycle lets the reaper remove r without any get.
        cache.setReapCycle(20);
        idleUntil(() -> removed.contains("r!"));
        // While paused the reaper does not run, so p outlives its 10 ms TTL until it is read.
        cache.pause();
        cache.put("p", new Item("p", 1), 10);
        Thread.sleep(100);
        assertEquals(Arrays.asList("t!", "r!"), removed);
        // With a factory set, getting the expired p removes it and builds a new Item under the
        // same key, so p is back in the key set.
        cache.setObjectFactory(key -> new Item(key, 1));
        assertEquals("p", cache.get("p").getKey());
        assertEquals(Arrays.asList("t!", "r!", "p!"), removed);
        assertEquals(new HashSet<String>(Arrays.asList("kept", "p")), cache.keySet());
    }

    private static ImageCacheRef ref(String url, int lastResult) {
        ImageCacheRef ref = new ImageCacheRef();
        ref.setUrl(url);
        ref.setLastResult(lastResult);
        return ref;
    }

    @Test
    public void imageCacheStoreRoundTrip() throws Exception {
        SystemManager.getInstance().getStorageSystem().onCreate(context);
        ImageCache images = new ImageCache(context);
        images.init(context);
        images.put(HOST + "/images/news1.png", ref(HOST + "/images/news1.png", Result.RESULT_SUCCESS));
        // A failed result is saved and restored along with successful ones.
        images.put(HOST + "/images/none.png", ref(HOST + "/images/none.png", Result.RESULT_FAIL_NOT_FOUND));
        AndroidCacheStore<String, ImageCacheRef, ImageCache> store = new AndroidCacheStore<String, ImageCacheRef, ImageCache>("image.cache");
        store.save(context, images);

        ImageCache restored = new ImageCache(context);
        restored.init(context);
        // The entry put before restore is gone afterwards, since the key sets must match exactly.
        restored.put(HOST + "/images/news2.png", ref(HOST + "/images/news2.png", Result.RESULT_SUCCESS));
        store.restore(context, restored);
        assertEquals(images.keySet(), restored.keySet());
        assertEquals(Result.RESULT_FAIL_NOT_FOUND, restored.get(HOST + "/images/none.png").getLastResult());
        assertEquals(Result.RESULT_SUCCESS, restored.get(HOST + "/images/news1.png").getLastResult());

        File file = store.getCacheFile(context);
        // A file that isn't a saved cache makes restore throw IOException, delete the file, and
        // leave the cache empty.
        Files.write(file.toPath(), "not a cache".getBytes());
        try {
            store.restore(context, restored);
            fail();
        } catch (IOException expected) {
            assertFalse(file.exists());
        }
        assertTrue(restored.keySet().isEmpty());
    }
}

/*
 * Tests both downloader classes and FallbackDownloader against the local content server, comparing
 * bytes with the served files on disk. Both downloaders run the same cases in one loop, so each
 * must map every failure to the same Result code.
 */
package com.cyvotia.app808750;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyvotia.app808750.cache.Result;
import com.cyvotia.app808750.net.FallbackDownloader;
import com.cyvotia.app808750.net.HttpClientDownloader;
import com.cyvotia.app808750.net.IDownloader;
import com.cyvotia.app808750.net.URLDownloader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The downloaders every feed, image and config download goes through: their result codes, and the
 * fallback to the second downloader when the first fails.
 */
public class DownloaderTest extends AppTestCase {
    private final Context context = RuntimeEnvironment.getApplication();

    private static byte[] served(String path) throws Exception {
        return Files.readAllBytes(new File(DATA + path).toPath());
    }

    @Test
    public void downloadersReportTheirResultCodes() throws Exception {
        HttpClientDownloader http = new HttpClientDownloader(context);
        URLDownloader url = new URLDownloader(context);
        // 1000 bytes is enough for news1.png but not for the news feed, which gives the too-large
        // result.
        http.setMaxDataSizeBytes(1000);
        url.setMaxDataSizeBytes(1000);
        for (IDownloader downloader : new IDownloader[] {http, url}) {
            downloader.init(context);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            assertEquals(Result.RESULT_SUCCESS, downloader.get(HOST + "/images/news1.png", out, null));
            // The out stream is reused for the later cases, so only this assertion checks content.
            assertArrayEquals(served("/images/news1.png"), out.toByteArray());
            assertEquals(Result.RESULT_FAIL_NOT_FOUND, downloader.get(HOST + "/images/none.png", out, null));
            assertEquals(Result.RESULT_FAIL_DATA_TOO_LARGE, downloader.get(NEWS, out, null));
            assertEquals(Result.RESULT_FAIL_INVALID_URL, downloader.get("feeds/news.xml", out, null));
            // A URL with no scheme counts as invalid. A loopback port with no server behind it
            // gives an IO error instead.
            assertEquals(Result.RESULT_FAIL_IO_ERROR, downloader.get("http://127.0.0.1:1/feeds/news.xml", out, null));
            downloader.destroy(context);
        }
    }

    @Test
    public void fallbackUsesTheSecondOnlyWhenTheFirstFails() throws Exception {
        HttpClientDownloader small = new HttpClientDownloader(context);
        small.setMaxDataSizeBytes(1000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // The limited downloader fails on the feed, so the second must supply the whole file. With
        // the order swapped, the first succeeds alone.
        assertEquals(Result.RESULT_SUCCESS, new FallbackDownloader(small, new URLDownloader(context)).get(NEWS, out, null));
        assertArrayEquals(served("/feeds/news.xml"), out.toByteArray());
        assertEquals(Result.RESULT_SUCCESS, new FallbackDownloader(new URLDownloader(context), small).get(NEWS, new ByteArrayOutputStream(), null));
    }
}

/*
 * Feed provider for cached feeds. The download target is the cache reference's own file, and that
 * file is kept after the download rather than removed.
 */
package com.cyvotia.app808750.feed.provider;

import android.content.Context;

import com.cyvotia.app808750.feed.FeedReader;
import com.cyvotia.app808750.feed.cache.CacheFeedRef;
import com.cyvotia.app808750.net.IDownloader;

import java.io.File;

public class FeedCacheProvider extends FeedProvider<CacheFeedRef> {

    public FeedCacheProvider(FeedReader reader, IDownloader downloader) {
        super(reader, downloader);
    }

    public File getLocalTempFileForDownload(Context context, CacheFeedRef providable) {
        return providable.getFile(context);
    }

    public boolean isRemoveTempFileAfterDownload() {
        return false;
    }
}

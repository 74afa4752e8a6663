/*
 * Base for providers that turn a downloaded stream into a Feed. loadFromStream parses the stream
 * with the shared FeedReader, using the providable's URL, and stores the Feed and a success code
 * in a FeedProviderResult built by createResult. Subclasses choose the temporary file and whether
 * it is removed.
 */
package com.cyvotia.app808750.feed.provider;

import android.content.Context;

import com.cyvotia.app808750.cache.Result;
import com.cyvotia.app808750.feed.FeedReader;
import com.cyvotia.app808750.feed.components.Feed;
import com.cyvotia.app808750.net.IDownloader;
import com.cyvotia.app808750.provider.IProvidable;
import com.cyvotia.app808750.provider.UrlDataProvider;

import java.io.InputStream;

public abstract class FeedProvider<P extends IProvidable> extends UrlDataProvider<Feed, P, FeedProviderResult> {

    private FeedReader reader;

    public FeedProvider(FeedReader reader, IDownloader downloader) {
        super(downloader);
        this.reader = reader;
    }

    /**
     * If read throws, the exception propagates and the result gets neither data nor a success
     * code.
     */
    public void loadFromStream(Context context, FeedProviderResult result, P providable, InputStream inputStream) throws Exception {
        Feed feed = reader.read(providable.getUrl(), inputStream);
        result.setData(feed);
        result.setResult(Result.RESULT_SUCCESS);
    }

    @Override
    public FeedProviderResult createResult() {
        return new FeedProviderResult();
    }

    public FeedReader getReader() {
        return reader;
    }

}

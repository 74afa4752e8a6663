/*
 * Sets up feed fetching on creation. An HTTP-client downloader and a URL downloader share one size
 * cap and are wrapped in a fallback downloader, and a feed URL provider pairs that downloader with
 * the feed reader. Feeds go to a database-backed store that callers may replace, and on destroy
 * only the downloader is released.
 */
package com.cyvotia.app808750.systems;

import android.content.Context;

import com.cyvotia.app808750.config.SystemConfig;
import com.cyvotia.app808750.feed.IFeedStore;
import com.cyvotia.app808750.feed.provider.FeedUrlProvider;
import com.cyvotia.app808750.feed.reader.CyvoTiaFeedReader;
import com.cyvotia.app808750.net.FallbackDownloader;
import com.cyvotia.app808750.net.HttpClientDownloader;
import com.cyvotia.app808750.net.IDownloader;
import com.cyvotia.app808750.net.URLDownloader;
import com.cyvotia.app808750.orm.DBFeedStore;

public class FeedSystem extends BaseSystem {

    private FeedUrlProvider provider;
    private IDownloader feedDownloader;

    /** Database store of feeds */
    private IFeedStore feedStore;

    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        HttpClientDownloader feedHttpDownloader = new HttpClientDownloader(context);
        URLDownloader feedUrlDownloader = new URLDownloader(context);
        // Defaults to 5*1024*1024 = 5242880 bytes, and the value is copied to the URL downloader
        // so both attempts share it.
        feedHttpDownloader.setMaxDataSizeBytes(SystemConfig.getInstance().getLongProperty("feed.provider.maxDataSizeBytes", 5*1024*1024));
        feedUrlDownloader.setMaxDataSizeBytes(feedHttpDownloader.getMaxDataSizeBytes());
        feedDownloader = new FallbackDownloader(feedHttpDownloader, feedUrlDownloader);
        feedDownloader.init(context);
        provider = new FeedUrlProvider(new CyvoTiaFeedReader(), feedDownloader);

        feedStore = new DBFeedStore(context);

        return true;
    }

    /**
     * Unchecked cast to the caller's expected type; asking for a type the store is not fails with
     * ClassCastException at the call site.
     */
    public  <S extends IFeedStore> S getFeedStore() {
        return (S) feedStore;
    }

    public void setFeedStore(IFeedStore feedStore) {
        this.feedStore = feedStore;
    }

    public final IDownloader getFeedDownloader() {
        return feedDownloader;
    }
    
    public final FeedUrlProvider getProvider() {
        return provider;
    }
    
    @Override
    protected void doOnDestroy(Context context) throws Exception {
        if(feedDownloader!=null) {
            feedDownloader.destroy(context);
        }        
        super.doOnDestroy(context);
    }
}

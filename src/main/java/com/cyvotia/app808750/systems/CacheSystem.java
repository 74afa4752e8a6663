/*
 * Builds the image loading pipeline on creation. Two downloaders with the same size cap are
 * wrapped in a fallback downloader, an image provider sits over it, and an image cache is backed
 * by that provider, with its contents restored from a store named image.cache. On destroy the
 * cache is saved back; pause and resume are passed to the cache, and destroy() releases the cache
 * and the provider.
 */
package com.cyvotia.app808750.systems;

import android.content.Context;

import com.cyvotia.app808750.cache.store.AndroidCacheStore;
import com.cyvotia.app808750.config.SystemConfig;
import com.cyvotia.app808750.image.cache.ImageCache;
import com.cyvotia.app808750.image.cache.ImageCacheRef;
import com.cyvotia.app808750.image.cache.ImageCacheRefFactory;
import com.cyvotia.app808750.image.provider.ImageProvider;
import com.cyvotia.app808750.net.FallbackDownloader;
import com.cyvotia.app808750.net.HttpClientDownloader;
import com.cyvotia.app808750.net.IDownloader;
import com.cyvotia.app808750.net.URLDownloader;

public class CacheSystem extends BaseSystem {
    private AndroidCacheStore<String, ImageCacheRef, ImageCache> imageStore;
    private ImageCache imageCache;
    private IDownloader imageDownloader;
    private ImageProvider imageProvider;

    @Override
    protected synchronized boolean doOnCreate(Context context) throws Exception {
        HttpClientDownloader imageHttpDownloader = new HttpClientDownloader(context);
        URLDownloader imageUrlDownloader = new URLDownloader(context);
        // The cap defaults to 5*1024*1024 = 5242880 bytes, and the URL downloader copies the value
        // so both fallbacks enforce the same limit.
        imageHttpDownloader.setMaxDataSizeBytes(SystemConfig.getInstance().getLongProperty("image.provider.maxDataSizeBytes", 5*1024*1024));
        imageUrlDownloader.setMaxDataSizeBytes(imageHttpDownloader.getMaxDataSizeBytes());

        imageDownloader = new FallbackDownloader(imageHttpDownloader, imageUrlDownloader);
        imageDownloader.init(context);
        imageProvider = new ImageProvider(imageDownloader);

        imageCache = new ImageCache(context);
        imageCache.setImageProvider(imageProvider);
        imageCache.setObjectFactory(new ImageCacheRefFactory(imageCache));
        // Defaults to 5 attempts when image.cache.maxAttempts is not configured.
        imageCache.setMaxAttempts(SystemConfig.getInstance().getIntProperty("image.cache.maxAttempts", 5));

        imageCache.init(context);
        imageStore = new AndroidCacheStore<String, ImageCacheRef, ImageCache>("image.cache");
        // Restore needs imageStore and the initialised cache, so it must come last.
        restore(context);
        return true;
    }

    @Override
    protected void doOnDestroy(Context context) throws Exception {
        // Saves the cache contents; the separate destroy() is not called here.
        save(context);
    }

    @Override
    public void onPause(Context context) throws Exception {
        // The null checks let pause and resume arrive before creation.
        if (imageCache != null) {
            imageCache.pause();
        }
        super.onPause(context);
    }

    @Override
    public void onResume(Context context) throws Exception {
        if (imageCache != null) {
            imageCache.resume();
        }
        super.onResume(context);
    }

    public ImageCache getImageCache() {
        return imageCache;
    }


    /**
     * Save and restore both assume doOnCreate has run, since imageStore and imageCache are null
     * before it.
     */
    public void save(Context context) throws Exception {
        imageStore.save(context, imageCache);
    }

    public void restore(Context context) throws Exception {
        imageStore.restore(context, imageCache);
    }

    public void destroy(Context context) throws Exception {
        if (imageCache != null) {
            imageCache.destroy(context);
        }

        if(imageProvider != null) {
            imageProvider.destroy(context);
        }

    }
}

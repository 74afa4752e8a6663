/*
 * Builds cache entries for a key: the key becomes the entry's url, thumbnail size comes from
 * config with 100 by 100 as default, and the entry is bound to the given cache so provider loads
 * work before it is ever put.
 */
package com.cyvotia.app808750.image.cache;

import com.cyvotia.app808750.cache.ICacheableFactory;
import com.cyvotia.app808750.config.SystemConfig;

public class ImageCacheRefFactory implements ICacheableFactory<String, ImageCacheRef>
{
    private ImageCache imageCache;

    public ImageCacheRefFactory(ImageCache imageCache)
    {
        this.imageCache = imageCache;
    }

    public ImageCacheRef create(String key)
    {
        ImageCacheRef ref = new ImageCacheRef();
        ref.setUrl(key);
        ref.setThumbnailWidth(SystemConfig.getInstance().getIntProperty("image.thumbnail.width", 100));
        ref.setThumbnailHeight(SystemConfig.getInstance().getIntProperty("image.thumbnail.height", 100));
        ref.setCache(this.imageCache);

        return ref;
    }
}

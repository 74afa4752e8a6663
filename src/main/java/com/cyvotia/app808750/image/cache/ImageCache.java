/*
 * Sets up an asynchronous TTL cache of ImageCacheRef entries keyed by string, reading its sizes
 * and timings from SystemConfig. Call init after construction to apply the TTL, byte limit and
 * reap cycle, because the constructor sets only entry capacities. Every put links the entry back
 * to this cache so it can reach the image provider.
 */
package com.cyvotia.app808750.image.cache;

import android.content.Context;

import com.cyvotia.app808750.cache.async.AsyncTTLCache;
import com.cyvotia.app808750.config.SystemConfig;
import com.cyvotia.app808750.image.provider.ImageProvider;
import com.cyvotia.app808750.util.StorageUtils;

public class ImageCache extends AsyncTTLCache<String, ImageCacheRef>
{
    private ImageProvider imageProvider;

    public ImageCache(Context context)
    {
        super(context, SystemConfig.getInstance().getIntProperty("image.cache.initialCapacity", 1), SystemConfig.getInstance().getIntProperty("image.cache.maxCapacity", 200));
    }

    public final void init(Context context)
    {
        super.init(context);
        
        // Config defaults are 600000 for the TTL and 60000 for the reap cycle.
        setDefaultTTL(SystemConfig.getInstance().getLongProperty("image.cache.defaultTTL", 600000L));
        // Either key defaults to 5242880 bytes (5 x 1024 x 1024), so the two differ only when
        // configured.
        if(StorageUtils.isExternalStorageAvailable())
        {
        	setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("image.cache.maxSDCapacityBytes", 5242880L));
        }
        else
        {
        	setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("image.cache.maxCapacityBytes", 5242880L));
        }
        setReapCycle(SystemConfig.getInstance().getLongProperty("image.cache.reapCycle", 60000L));
    }

    public final ImageProvider getImageProvider()
    {
        return this.imageProvider;
    }

    public final void setImageProvider(ImageProvider imageProvider)
    {
        this.imageProvider = imageProvider;
    }
    
    /**
     * Both put overloads set the back-reference before storing, because loadFromProvider on the
     * entry reads the provider through it.
     */
    public boolean put(String strKey, ImageCacheRef object)
    {
        object.setCache(this);
        return super.put(strKey, object);
    }
    
    public boolean put(String strKey, ImageCacheRef object, long ttl)
    {
        object.setCache(this);
        return super.put(strKey, object, ttl);
    }
}

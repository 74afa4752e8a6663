package com.cyvotia.app808750.cache.store;

import android.content.Context;

import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.cache.ICacheable;
import com.cyvotia.app808750.cache.TTLCache;

import java.io.File;

/**
 * Keeps the cache file in the app storage path from the storage system, the same root
 * AndroidCachePersistable uses for item files.
 */
public class AndroidCacheStore<K extends Comparable<K>, 
	T extends IPersistable & ICacheable<K>, 
	C extends TTLCache<K, T>> 
		extends DiskCacheStore<K, T, C> 
{		

	/**
	 * Constructor taking the file to store the data to.
	 * 
	 * @param filename the name of the file to store the data into.
	 */
	public AndroidCacheStore(String filename) {
		super(filename);
	}

	@Override
	public File getStorePath(Context context) {
		return SystemManager
				.getInstance()
				.getStorageSystem()
				.getManager()
				.getAppStoragePath(context);
	}

}

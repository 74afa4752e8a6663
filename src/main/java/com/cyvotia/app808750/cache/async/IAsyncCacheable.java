/*
 * Cacheable whose data is loaded asynchronously. It remembers its last Result code and its
 * load-attempt count so AsyncTTLCache can decide whether to reload.
 */
package com.cyvotia.app808750.cache.async;

import android.content.Context;

import com.cyvotia.app808750.cache.ICacheable;
import com.cyvotia.app808750.event.ICallback;

public interface IAsyncCacheable<K extends Comparable<K>> extends ICacheable<K>
{

	/**
	 * Returns a Result code, which the load task stores through setLastResult.
	 */
	public <T> int loadData(Context context, ICallback<T> callback);

	public boolean isDataLoaded(Context context);

	public void setLastResult(int status);

	public int getLastResult();
	
	public int getAttempts();
	
	/**
	 * Called by AsyncTTLCache before each queued load. The count is compared against maxAttempts.
	 */
	public void incrementAttempts();
}

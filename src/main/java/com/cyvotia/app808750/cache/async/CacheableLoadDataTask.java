/*
 * Bundles the cacheable to load, the callback to notify and the context to load with, as queued by
 * AsyncTTLCache and consumed by AsyncCacheableLoadTask.
 */
package com.cyvotia.app808750.cache.async;

import android.content.Context;

import com.cyvotia.app808750.event.ICallback;

public class CacheableLoadDataTask<T extends IAsyncCacheable<K>, C extends ICallback<T>, K extends Comparable<K>>
{
	private C callback;
	private T cacheable;
	private Context context;

	public CacheableLoadDataTask(T c, C cb, Context context)
	{
		this();
		this.callback = cb;
		this.cacheable = c;
		this.context = context;
	}

	/**
	 * Leaves every field null. The cacheable must be set before the task runs, because
	 * AsyncCacheableLoadTask calls loadData on it without a check.
	 */
	public CacheableLoadDataTask()
	{

	}

	public C getCallback()
	{
		return callback;
	}

	public void setCallback(C callback)
	{
		this.callback = callback;
	}

	public T getCacheable()
	{
		return cacheable;
	}

	public void setCacheable(T cacheable)
	{
		this.cacheable = cacheable;
	}

	
	public Context getContext()
	{
        return context;
    }

	
	public void setContext(Context context)
    {
        this.context = context;
    }


}

/*
 * TTL cache whose get(key, callback) answers from memory when data is loaded. Otherwise it queues
 * a background load on a single worker queue, created and started in init and stopped in destroy.
 * A stored failure result is retried until the attempt count passes maxAttempts; after that the
 * callback receives the stored result.
 */
package com.cyvotia.app808750.cache.async;

import android.content.Context;

import com.cyvotia.app808750.cache.Result;
import com.cyvotia.app808750.cache.TTLCache;
import com.cyvotia.app808750.event.ICallback;
import com.cyvotia.app808750.systems.LogSystem;

public class AsyncTTLCache<K extends Comparable<K>, E extends IAsyncCacheable<K>> extends TTLCache<K, E>
{
	private CacheableLoadDataTaskQueue<E, ICallback<E>, K> queue;

	/* Limits how often a failing item is retried
	 */
	private int maxAttempts = 5;

	public AsyncTTLCache(Context context)
	{
		super(context);
	}

	public AsyncTTLCache(Context context, int initialCapacity)
	{
		super(context, initialCapacity);
	}

	public AsyncTTLCache(Context context, int initialCapacity, int maxCapacity)
	{
		super(context, initialCapacity, maxCapacity);
	}

	@Override
	public void init(Context context)
	{
		super.init(context);
		queue = new CacheableLoadDataTaskQueue<E, ICallback<E>, K>();
		queue.start();
	}

	public final void cancelLast()
	{
		if(queue != null)
			queue.cancelLast();
	}

	public void get(K key, ICallback<E> callback)
	{
		E e = super.get(key);
		Context context = this.context;

		if(e != null)
		{
			int lastRes = e.getLastResult();
			boolean doWork = ignoreLastResult();

			if(!doWork)
			{
				// A successful last result leads to serving the data if it is still loaded, or to
				// a reload if it is not.
				doWork = (e.getLastResult() & Result.MASK) == Result.SUCCESS;

				// Failed items are retried until the attempt limit is exceeded
				if(!doWork)
				{
					// A maxAttempts of zero or less removes the limit. With the default 5, an item
					// whose count has reached 6 gets its stored result instead of a new load.
					if(maxAttempts > 0 && e.getAttempts() > maxAttempts)
					{
						doWork = false;
						LogSystem.getLogger().info("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
					}
					else
						doWork = true;
				}
			}

			if(doWork)
			{
				if(e.isDataLoaded(context))
				{
					callback.onCompleteImmediate(e, Result.RESULT_SUCCESS_CACHE);
					callback.onCompleteUI(e, Result.RESULT_SUCCESS_CACHE);
				}
				else
				{
					// Counts each queued load, not each failure, and nothing here resets it.
					e.incrementAttempts();
					// dead is set when the worker's loop exits, for example after stop. start
					// replaces the worker thread.
					if(queue.isDead())
					{
						LogSystem.getLogger().error("CacheableLoadDataTaskQueue is dead!  Restarting");
						queue.start();
					}
					queue.enqueue(new CacheableLoadDataTask<E, ICallback<E>, K>(e, callback, context));
				}
			}
			else
			{
				callback.onCompleteImmediate(e, lastRes);
				callback.onCompleteUI(e, lastRes);
			}
		}
		else
		{
			// Callers must handle a null entity. The callback itself is not null-checked here.
			callback.onCompleteImmediate(null, Result.RESULT_FAIL_NOT_FOUND);
			callback.onCompleteUI(null, Result.RESULT_FAIL_NOT_FOUND);
		}
	}

	/**
	 * Subclasses return true to always reload or serve, skipping both the result check and the
	 * attempt check.
	 */
	protected boolean ignoreLastResult()
	{
		return false;
	}

	public final int getMaxAttempts()
	{
		return maxAttempts;
	}

	public final void setMaxAttempts(int maxRetryAttempts)
	{
		this.maxAttempts = maxRetryAttempts;
	}

	@Override
	public void destroy(Context context)
	{
		// Stopping the queue also clears pending tasks and cancels the one in progress.
		super.destroy(context);
		if(queue != null)
			queue.stop();
	}
}

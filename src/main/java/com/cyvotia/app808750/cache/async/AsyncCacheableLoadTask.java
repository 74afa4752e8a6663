/*
 * Background worker that runs one cacheable's loadData off the UI thread. It records the returned
 * status on the cacheable, reports it through onCompleteImmediate on the worker thread, then
 * through onCompleteUI on the UI thread.
 */
package com.cyvotia.app808750.cache.async;

import android.os.AsyncTask;

import com.cyvotia.app808750.cache.Result;
import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.event.ICallback;

public class AsyncCacheableLoadTask<T extends IAsyncCacheable<K>, K extends Comparable<K>, C extends ICallback<T>> extends AsyncTask<CacheableLoadDataTask<T, C, K>, Integer, Integer>
{
	private CacheableLoadDataTask<T, C, K> ref;

	@Override
	protected Integer doInBackground(CacheableLoadDataTask<T, C, K>... params)
	{
		try
		{
			// Only the first parameter is used. It is kept in a field so onPostExecute can reach
			// the callback.
			ref = params[0];
			int status = ref.getCacheable().loadData(ref.getContext(), ref.getCallback());
			ref.getCacheable().setLastResult(status);
			if(ref.getCallback() != null)
				ref.getCallback().onCompleteImmediate(ref.getCacheable(), status);
			return status;
		}
		catch(Exception e)
		{
			ErrorHandler.handleException(e);
		}
		// On an exception, the last result is not updated and onCompleteImmediate is skipped.
		// onPostExecute still calls onCompleteUI with this code if ref was already set.
		return Result.RESULT_FAIL_UNKNOWN;
	}

	// This is in the UI thread, so we can mess with UI items
	@Override
	protected void onPostExecute(Integer result)
	{
		if((ref != null) && (ref.getCallback() != null))
		{
			ref.getCallback().onCompleteUI(ref.getCacheable(), result);
		}
	}
}

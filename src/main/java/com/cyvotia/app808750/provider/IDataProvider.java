/*
 * Contract for loading data of type T for a providable P into a result R. By its own note, getData
 * blocks the calling thread.
 */
package com.cyvotia.app808750.provider;

import android.content.Context;

import com.cyvotia.app808750.event.ICallback;

public interface IDataProvider<T, P extends IProvidable, R extends IProviderResult<T>> {
	public void init(Context context);
	public R getData(Context context, P providable, ICallback<?> callback); // blocks thread
	public void destroy(Context context);
}

package com.cyvotia.app808750.cache.remote;

import android.content.Context;

import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.cache.Result;
import com.cyvotia.app808750.cache.async.IAsyncCacheable;
import com.cyvotia.app808750.cache.store.AndroidCachePersistable;
import com.cyvotia.app808750.event.ICallback;
import com.cyvotia.app808750.provider.IProvidable;
import com.cyvotia.app808750.systems.ConnectionSystem;
import com.cyvotia.app808750.systems.LogSystem;
import com.cyvotia.app808750.util.HashUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The RemoteCachePersistable class is a cacheable object that also has the ability to be
 * persisted to the Android local store.
 * 
 *
 */
public abstract class RemoteCachePersistable 
	extends AndroidCachePersistable<String> 
	implements IAsyncCacheable<String>, IProvidable 
{

	/**
	 * The url is also the cache key and, hashed, the local file name. The backing file is fixed on
	 * the first getFile call, so changing the url afterwards does not move it.
	 */
	protected String url;
	
	protected int lastResult	= Result.RESULT_NEW; //for loading purposes
	/**
	 * Counted in memory only. serialize does not write it, so a restored object starts again at
	 * zero.
	 */
	protected int attempts	= 0;
	/**
	 * -1 means no provider load has succeeded yet. It is set only after a provider load whose
	 * masked result is the success case.
	 */
	protected long lastTimeLoadedFromProvider = -1;

	/* (non-Javadoc)
	 * @see com.cyvotia.app808750.cache.async.IAsyncCacheable#getUrl()
	 */
	@Override
	public String getUrl() {
		return url;
	}

	/**
	 * Sets the remote url to grab the data from.
	 * 
	 * @param url the url to grab the data from
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app808750.cache.async.IAsyncCacheable#getLastResult()
	 */
	@Override
	public int getLastResult() {
		return lastResult;
	}
	
	@Override
	public void setLastResult(int lastResult) {
		this.lastResult = lastResult;
	}

	/**
	 * Generates an md5 hash based on the url value as the file name for 
	 * the local cache
	 * 
	 * @return the md5 hash of the value returns by {@link #getUrl()}.
	 */
	@Override
	public String getFileName() {
		// Equal urls give equal file names, so two objects with the same url share one local file.
		return HashUtils.getMd5Hash(url);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.cyvotia.app808750.cache.store.IPersistable#deserialize(android.content.Context, java.util.Map)
	 */
	@Override
	public void deserialize(Context context, Map<String, String> data) {
		// These keys must match those written by serialize. A missing "result" or
		// "lastTimeLoadedFromProvider" entry makes the parse throw NumberFormatException.
		lastResult = Integer.parseInt(data.get("result"));
		lastTimeLoadedFromProvider = Long.parseLong(data.get("lastTimeLoadedFromProvider"));
		url = data.get("url");
	}

	/*
	 * (non-Javadoc)
	 * @see com.cyvotia.app808750.cache.store.IPersistable#serialize(android.content.Context)
	 */
	@Override
	public Map<String, String> serialize(Context context) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("result", String.valueOf(lastResult));
		data.put("url", url);
		data.put("lastTimeLoadedFromProvider", String.valueOf(lastTimeLoadedFromProvider));
		return data;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.cyvotia.app808750.provider.IProvidable#loadData()
	 */
	@Override
	public <T> int loadData(Context context, ICallback<T> handler) {
		int result;
		// The local store is tried first. The provider is tried only on the masked failure case or
		// on an exact RESULT_SUCCESS_EXPIRED.
		result = loadFromLocalStore(context, handler);
		// MASK keeps the result case: RESULT_FAIL is failure, SUCCESS is success
		if((result & Result.MASK)  == Result.RESULT_FAIL) {
			result = doProviderLoad(context, handler);
			if((result & Result.MASK)  == Result.SUCCESS) {
				lastTimeLoadedFromProvider = System.currentTimeMillis();
			}
		}
		else if(result == Result.RESULT_SUCCESS_EXPIRED) {
			LogSystem.getLogger().info(url + " has expired, force load from provider...");
			int results = doProviderLoad(context, handler);
			if((results & Result.MASK)  == Result.SUCCESS) {
				lastTimeLoadedFromProvider = System.currentTimeMillis();
				result = results;
			}			
		}
		return result;
	}

	/**
	 * Loads from the provider when connected, otherwise returns the no-connection result.
	 * 
	 * @param <T>
	 * @param handler
	 * @return the result of the provider load
	 */
	private final <T> int doProviderLoad(Context context, ICallback<T> handler) {
		// Without a connection, loadFromProvider is never called and a fixed result code is
		// returned, leaving the handler untouched.
		return SystemManager
				.getInstance()
				.getConnectionSystem()
				.getConnectionState()
				.equals(ConnectionSystem.State.CONNECTED) ? 
					loadFromProvider(context, handler) : Result.RESULT_FAIL_NO_CONNECTION;
	}
	
	/**
	 * Returns true indicating the load was a success.
	 * 
	 * @see com.cyvotia.app808750.cache.store.FilePersistable#restore(Context)
	 */
	@Override
	public boolean restore(Context context) throws Exception {
		// This replaces the file read in FilePersistable, so onGet reports success without reading
		// the backing file. Data comes in through loadData instead.
		return true;
	}
	
	@Override
	public String getKey() {
		return url;
	}

	@Override
	public final int getAttempts() {
		return attempts;
	}
	
	@Override
	public final void incrementAttempts() {
		attempts++;
	}

	/**
	 * Returns the last time this object was loaded from the remote provider.
	 * 
	 * @return lastTimeLoadedFromProvider
	 */
	public final long getLastTimeLoadedFromProvider() {
		return lastTimeLoadedFromProvider;
	}
	
	/**
	 * Loads data from the local storage system
	 *  (android store) and posts the resulting data to the handler.
	 * 
	 * @param handler the callback to post any resultant object too
	 */
	protected abstract <T> int loadFromLocalStore(Context context, ICallback<T> handler);
	
	protected abstract <T> int loadFromProvider(Context context, ICallback<T> handler);

}

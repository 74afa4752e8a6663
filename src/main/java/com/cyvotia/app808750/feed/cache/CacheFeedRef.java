/*
 * Holds one cached feed for a URL and loads it either from a local file or from the owning cache's
 * feed provider. Both loaders parse through the provider from the FeedCache set in setCache, so a
 * reference must have its cache assigned before loading. Each loader returns a Result code. A feed
 * counts as usable only when it has at least one entry. The loaded Feed is kept in a field that
 * isDataLoaded checks and onRemove clears.
 */
package com.cyvotia.app808750.feed.cache;

import android.content.Context;

import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.cache.Result;
import com.cyvotia.app808750.cache.remote.RemoteCachePersistable;
import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.event.ICallback;
import com.cyvotia.app808750.feed.IFeedRef;
import com.cyvotia.app808750.feed.components.Feed;
import com.cyvotia.app808750.feed.provider.FeedProviderResult;
import com.cyvotia.app808750.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable implements IFeedRef {

	/**
	 * Section title used by getSection/setSection.
	 */
	private String title;
	/**
	 * Null until a loader succeeds in parsing; cleared again on removal.
	 */
	private Feed feed;
	private FeedCache cache;
	
	public Feed getFeed(){
		return this.feed;
	}
	
	@Override
	public boolean isDataLoaded(Context ctx) {
		return feed != null;
	}

	@Override
	public boolean onRemove(Context ctx, boolean wasExpired) {
		// Dropping the feed first makes isDataLoaded report false from here on.
		this.feed = null;
		return super.onRemove(ctx, wasExpired);
	}

	@Override
	public boolean save(Context ctx) throws Exception {
		return true;
	}

	/**
	 * Parses the file from getFile with the provider's reader and maps each failure type to its
	 * own Result code.
	 */
	protected <T> int loadFromLocalStore(Context ctx, ICallback<T> callback) {
		int retVal = 0;
		File file = this.getFile(ctx);
		LogSystem.getLogger().debug("Loading feed from [" + file.getAbsolutePath() + "]");
		if (file.exists()) {
			InputStream is = null;
			try {
				is = new FileInputStream(file);
				boolean expired = false;
				// The feed field is assigned even when it turns out empty or expired, so it may
				// hold data while a failure or expired code is returned.
				feed = this.cache.getFeedProvider().getReader().read(this.url, is);
				if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
					retVal = Result.RESULT_SUCCESS_FILE;
					
					// The age check runs only when the feed has entries; a value of zero or below
					// (default -1) turns expiry off.
					long maxFeedLife = SystemManager.getInstance().getConfigSystem().getSysConfig().getLongProperty("feed.max.life", -1);
					if (maxFeedLife > 0) {
						long lastModified = file.lastModified();
						long age = System.currentTimeMillis() - lastModified;
						// For example, with feed.max.life at 3600000 and a file last modified
						// 4000000 ms ago, the age exceeds the limit and the method returns
						// RESULT_SUCCESS_EXPIRED instead of RESULT_SUCCESS_FILE.
						if (age > maxFeedLife) {
							expired = true;
						}
					}										
				}						
				else {
					retVal = Result.RESULT_FAIL_NOT_FOUND;
				}
				// cached file is older than feed.max.life
				if (expired) {
					retVal = Result.RESULT_SUCCESS_EXPIRED;
				}			
				
			} catch (FileNotFoundException e) {
				retVal = Result.RESULT_FAIL_NOT_FOUND;
				ErrorHandler.handleException(e);
			} catch (SAXException e) {
				retVal = Result.RESULT_FAIL_BAD_FEED;
				ErrorHandler.handleException(e);
			} catch (DOMException e) {
				retVal = Result.RESULT_FAIL_BAD_FEED;
				ErrorHandler.handleException(e);
			} catch (ParserConfigurationException e) {
				retVal = Result.RESULT_FAIL_INTERNAL_ERROR;
				ErrorHandler.handleException(e);
			} catch (IOException e) {
				retVal = Result.RESULT_FAIL_IO_ERROR;
				ErrorHandler.handleException(e);
			} catch (Exception e) {
				retVal = Result.RESULT_FAIL_UNKNOWN;
				ErrorHandler.handleException(e);
			} finally {
				try {
					if (is != null)
						is.close();
				} catch (IOException e) {
					ErrorHandler.handleException(e);
				}
			}
		}
		else {
			LogSystem.getLogger().debug("File [" + file.getAbsolutePath() + "] does not exist");
			retVal = Result.RESULT_FAIL_NOT_FOUND;
		}
		return retVal;
	}

	/**
	 * Fetches through the provider; the provider's own result code stands unless it returned data.
	 */
	protected <T> int loadFromProvider(Context ctx, ICallback<T> callback) {
		int retVal = 0;
		if (this.cache.getFeedProvider()!=null) {
			FeedProviderResult result = this.cache.getFeedProvider().getData(ctx, this, callback);
			retVal = result.getResult();
			if(result.getData() != null){
				feed = result.getData();
				// Returned data with no entries is downgraded to RESULT_FAIL_BAD_FEED even if the
				// provider reported success.
				if(feed != null && feed.getEntries() != null && feed.getEntries().size() > 0){
					retVal = Result.RESULT_SUCCESS;
				}else{
					retVal = Result.RESULT_FAIL_BAD_FEED;
				}
			}
		}
		else {
			retVal = Result.RESULT_FAIL_NO_PROVIDER;
		}
		return retVal;
	}	
	
	public final FeedCache getCache() {
		return cache;
	}

	protected final void setCache(FeedCache cache) {
		this.cache = cache;
	}

	public final String getSection() {
		return title;
	}

	public final void setSection(String title) {
		this.title = title;
	}
}

package com.cyvotia.app808750.orm;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app808750.cache.Result;
import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.event.ICallback;
import com.cyvotia.app808750.feed.FeedManager;
import com.cyvotia.app808750.feed.IFeedStore;
import com.cyvotia.app808750.feed.components.Entity;
import com.cyvotia.app808750.feed.components.Feed;
import com.cyvotia.app808750.feed.provider.FeedProviderResult;
import com.cyvotia.app808750.util.ConnectionUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * Feed loader that loads from the local SQLite DB.  If not found, starts downloading the
 * feed through the {@link FeedManager}.
 * 
 */
public class DBFeedStore implements IFeedStore {
	private LoadDBFeedTask task;
	private Context context;
	
	public DBFeedStore(Context context) {
		this.context = context;
	}
	
	public Feed getFeed(String path) {
		Feed f = null;
		try {
			f = loadFeedFromDB(path, false);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return f;
	}

	public Feed getFeedShallow(String path) {
		Feed f = null;
		try {
			f = loadFeedFromDB(path, true);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return f;
	}
	
	public Entity getFeedEntry(String feedUrl, String entryUrl) {
		Entity entry = null;
		try {
			entry = FeedManager.getInstance().loadEntryByUrl(entryUrl);
		} catch (SQLException e) {
			ErrorHandler.handleException(e);
		}
		return entry;
	}

	/**
	 * Only the most recent task is tracked. Starting a new load cancels the previous one and
	 * allows its thread to be interrupted.
	 */
	public void getFeed(final String path, final ICallback<Feed> callback) {
		if (task != null) {
			cancelLast();
		}

		task = new LoadDBFeedTask(context, callback);
		task.execute(path);
	}

	/**
	 * A shallow load returns the feed without its entries. Entries are loaded only when the feed
	 * was found.
	 */
	private final Feed loadFeedFromDB(String url, boolean shallowLoad) throws Exception {
		//load the feed
		Feed feed = FeedManager.getInstance().loadFeedByUrl(url);
		
		//if they want the whole hog and the feed was found, load the entries too
		if(feed != null && !shallowLoad) {			
			List<Entity> entries = FeedManager.getInstance().loadByFeed(feed);
			feed.setEntries(entries);
		}
		
		return feed;
	}

	public void cancelLast() {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}

	/**
	 * Blocks only if the current task is already running, so a pending task is not waited for.
	 * Failures are printed and swallowed.
	 */
	public final void waitForGet() {
		if (task != null && task.getStatus().equals(AsyncTask.Status.RUNNING)) {
			try {
				task.get();
			} catch (Exception ignore) {
				ignore.printStackTrace();
			}
		}
	}

	/**
	 * Internal task to load the feed.
	 * 
	 */
	private final class LoadDBFeedTask extends AsyncTask<String, Void, Integer> {
		private Feed feed;
		private Context context;
		private ICallback<Feed> callback;
		private Exception error;

		public LoadDBFeedTask(Context context, ICallback<Feed> callback) {
			this.callback = callback;
			this.context = context;
		}

		/**
		 * Looks in the database first and downloads only when the feed is missing and a network is
		 * available. The callback's immediate method fires here on the background thread, and the
		 * UI method follows in onPostExecute.
		 */
		protected Integer doInBackground(String... urls) {
			//feed store error
			int result = Result.RESULT_FAIL_NOT_FOUND;

			try {
				feed = loadFeedFromDB(urls[0], false);

				FeedProviderResult download = null;
				if (feed == null) {
					//if not found, try to download...
					
					if (ConnectionUtils.isNetworkAvailable(context)) {
						// Without a caller callback the download gets no callback, so download
						// errors are not recorded in error.
						ICallback<Feed> feedProviderCallback = null;
						if (callback != null) {
							//trampoline calls so we can forward some to the callback...
							feedProviderCallback = new ICallback<Feed>() {
								public void onMessage(String message) {
									callback.onMessage(message);
								}

								// Recording the error here suppresses the later
								// onCompleteImmediate call with a null feed.
								public void onError(Exception error, Integer responseCode) {
									LoadDBFeedTask.this.error = error;
								}

								public void onCompleteUI(Feed object, Integer responseCode) {
									//NOT USED HERE
								}

								public void onCompleteImmediate(Feed object, Integer responseCode) {
									//NOT USED HERE
								}							
							};
						}

						download = FeedManager.getInstance().updateFeed(context, urls[0], feedProviderCallback);
						if (download != null) {
							result = download.getResult();
						}
					}
					else {
						//no data connection
						result = Result.RESULT_FAIL_NO_CONNECTION;
					}
				}
				else {
					//found in the DB: complete
					result = Result.SUCCESS;
				}

				//fire the callback immediately...
				if (callback != null) {
					if (feed != null) {
						//if the feed was found in the DB, fire complete
						callback.onCompleteImmediate(feed, Result.SUCCESS);
					}
					else if (download != null) {
						//if we did an update attempt, try to publish the result or the feed
						//if the error was not already set
						feed = download.getData();
						
						if(feed != null) {
							callback.onCompleteImmediate(feed, Result.SUCCESS);
						}
						else if(error == null) {
							//only fire if the downloaded feed was not set
							callback.onCompleteImmediate(null, download.getResult());
						}						
					}					
					else {
						//if nothing else worked, fire with whatever error we got
						callback.onCompleteImmediate(null, result);
					}
				}
			} catch (Exception e) {
				// The result code is returned unchanged. The stored exception reaches the callback
				// through onError only when the code does not count as complete.
				error = e;
			}

			return result;
		}

		protected void onPostExecute(Integer response) {
			// Only codes whose masked bits equal SUCCESS count as complete. Any other code
			// reaches onError only when an exception was recorded.
			int responseType = response & Result.MASK;
			//complete
			if (responseType == Result.SUCCESS) {
				if (callback != null) {
					if (feed != null) {
						callback.onCompleteUI(feed, Result.SUCCESS);
					}
					else {
						callback.onCompleteUI(null, Result.RESULT_FAIL_NOT_FOUND);
					}
				}
			}
			else if (error != null && callback != null) {
				callback.onError(error, response);
			}
		}
	}
}

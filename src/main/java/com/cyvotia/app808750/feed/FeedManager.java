/*
 * Drives feed loading for the main screen and keeps downloaded feeds in the ORMLite database. load
 * cancels the previous FeedLoadCallBack, shows the loader and hands the url to the feed store,
 * which answers through the new callback. updateFeed fetches through the provider and, on success,
 * storeFeed writes the feed row and merges its entries with FeedEntityMerger inside one
 * transaction; UpdateFeedTask runs it on an AsyncTask. Entities are keyed by their url and may be
 * linked to several feeds. lastCallback is the only mutable state, and the synchronized load
 * guards it.
 */
package com.cyvotia.app808750.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app808750.R;
import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.activity.BaseActivity;
import com.cyvotia.app808750.cache.Result;
import com.cyvotia.app808750.error.CyvoTiaException;
import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.event.ICallback;
import com.cyvotia.app808750.event.IMessageCallback;
import com.cyvotia.app808750.feed.callback.FeedLoadCallBack;
import com.cyvotia.app808750.feed.components.Entity;
import com.cyvotia.app808750.feed.components.Feed;
import com.cyvotia.app808750.feed.components.FeedEntity;
import com.cyvotia.app808750.feed.provider.FeedProviderResult;
import com.cyvotia.app808750.orm.EntityMerger;
import com.cyvotia.app808750.orm.IEntity;
import com.cyvotia.app808750.orm.MergeResult;
import com.cyvotia.app808750.provider.SimpleUrlProvidable;
import com.cyvotia.app808750.systems.LogSystem;
import com.cyvotia.app808750.systems.ViewSystem;
import com.cyvotia.app808750.util.StringUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

/**
 * Loads feeds into the main screen's feed list and album grid, downloads feeds and keeps them in
 * the database.
 * 
 * A load shows the loader view and asks the feed store for the feed; its FeedLoadCallBack then
 * posts 10001 (feed list) or 10003 (album grid) to the activity when the feed is there, 10006 or
 * 10008 (no connection) when it is not, and 10099 with the status text.
 */
public final class FeedManager {
	/**
	 * Created eagerly when the class loads; with the private constructor this is the only
	 * instance, so every caller shares lastCallback.
	 */
	private static final FeedManager	instance	= new FeedManager();

	/**
	 * The callback of the last load; a newer load cancels it, so a late answer cannot replace
	 * the newer section.
	 */
	private FeedLoadCallBack			lastCallback;

	private FeedManager() {
	}

	public static final FeedManager getInstance() {
		return instance;
	}

	/**
	 * Loads the feed into the feed list.
	 * 
	 * @param record whether the location was recorded in history (a failed load then removes it)
	 */
	public void loadFeed(BaseActivity source, String url, String section, boolean record) {
		load(source, url, section, record, R.id.feedview, 10001);
	}

	/**
	 * Loads the feed into the album grid.
	 */
	public void loadAlbum(BaseActivity source, String url, String section, boolean record) {
		load(source, url, section, record, R.id.albumview, 10003);
	}

	/**
	 * Synchronized so that cancelling the old callback and storing the new one happen as one step;
	 * without it, two racing loads could both cancel the same old callback and leave one of their
	 * own running uncancelled.
	 */
	private synchronized void load(BaseActivity source, String url, String section, boolean record, int listViewId, int loadedMessage) {
		if(lastCallback != null) {
			lastCallback.cancel();
		}

		SystemManager.getInstance().getViewSystem().showView(ViewSystem.LOADING);

		// The callback is stored before getFeed is called, so a load started at any point after
		// this one finds and cancels it even when the store has not answered yet.
		lastCallback = new FeedLoadCallBack(source, url, section, listViewId, R.id.slider, loadedMessage, 10006, record);
		SystemManager.getInstance().getFeedSystem().getFeedStore().getFeed(url, lastCallback);
	}

	/**
	 * Downloads the feed through the feed system's provider and stores it and its entities in the
	 * database. Blocks; the callback hears the progress (onMessage).
	 * 
	 * @return the provider's result; when the feed could not be stored, no data and
	 *         RESULT_FAIL_INTERNAL_ERROR
	 */
	public FeedProviderResult updateFeed(Context context, String url, ICallback<Feed> callback) {
		// Blocks until the provider returns; the same callback receives the provider's progress
		// messages and, through storeFeed, the merger's.
		FeedProviderResult result = SystemManager.getInstance().getFeedSystem().getProvider()
				.getData(context, new SimpleUrlProvidable(url), callback);

		Feed feed = result.getData();
		// Only the bits under Result.MASK are compared with SUCCESS, so a success code carrying
		// extra bits is still stored; a null feed is never stored, whatever the code.
		if(feed != null && (result.getResult() & Result.MASK) == Result.SUCCESS) {
			try {
				storeFeed(url, feed, callback);
			}
			catch(SQLException e) {
				// The download worked but the store failed; clearing the data and replacing the
				// code makes callers, UpdateFeedTask.isSuccess among them, treat the whole update
				// as failed.
				ErrorHandler.handleException(e);
				result.setData(null);
				result.setResult(Result.RESULT_FAIL_INTERNAL_ERROR);
			}
		}

		return result;
	}

	/**
	 * Runs {@link #updateFeed(Context, String, ICallback)} off the UI thread. On success the
	 * callback completes (immediately on the background thread, then on the UI thread); on failure
	 * its onError gets the result code.
	 */
	public void updateFeedAsync(BaseActivity source, String url, FeedLoadCallBack callback) {
		// The activity serves as the task's Context; the url is the task's single parameter, read
		// back as urls[0].
		new UpdateFeedTask(source, callback).execute(url);
	}

	/**
	 * @return the stored feed with that url, without its entries, or null
	 */
	public Feed loadFeedByUrl(String url) throws SQLException {
		Dao<Feed, Integer> feedDao = DaoManager.createDao(getConnectionSource(), Feed.class);
		return findFeed(feedDao, url);
	}

	/**
	 * @return the feed's stored entities, newest first
	 */
	public List<Entity> loadByFeed(Feed feed) throws SQLException {
		ConnectionSource cs = getConnectionSource();
		Dao<Entity, String> entityDao = DaoManager.createDao(cs, Entity.class);
		Dao<FeedEntity, Integer> linkDao = DaoManager.createDao(cs, FeedEntity.class);

		// Subquery of the entity_id column of this feed's links; that column holds entity urls,
		// which is why the outer query matches it with in on url.
		QueryBuilder<FeedEntity, Integer> links = linkDao.queryBuilder();
		links.selectColumns("entity_id").where().eq("feed_id", new SelectArg(feed));

		QueryBuilder<Entity, String> query = entityDao.queryBuilder();
		// Example: links (feed, a) and (feed, b) make the subquery yield a and b, and the result
		// holds entities a and b, the later pubdate first.
		query.orderBy("pubdate", false).where().in("url", links);
		return query.query();
	}

	/**
	 * @return the stored entity with that url, or null
	 */
	public Entity loadEntryByUrl(String url) throws SQLException {
		Dao<Entity, String> entityDao = DaoManager.createDao(getConnectionSource(), Entity.class);
		return entityDao.queryForId(url);
	}

	private static Feed findFeed(Dao<Feed, Integer> feedDao, String url) throws SQLException {
		QueryBuilder<Feed, Integer> query = feedDao.queryBuilder();
		// SelectArg binds the url as a parameter; queryForFirst returns null when no row matches
		// and the first row if several share the url.
		query.where().eq("url", new SelectArg(url));
		return feedDao.queryForFirst(query.prepare());
	}

	private static ConnectionSource getConnectionSource() {
		return SystemManager.getInstance().getORMSystem().getHelper().getConnectionSource();
	}

	/**
	 * Creates or updates the feed row, then merges its entities in one transaction. Entities
	 * without a url cannot be stored (the url is their key) and are left out.
	 */
	private void storeFeed(final String url, final Feed feed, final IMessageCallback callback) throws SQLException {
		final ConnectionSource cs = getConnectionSource();

		// The feed row, entity rows and links change together; any exception thrown inside,
		// including the IllegalStateExceptions the merger throws, rolls all of it back.
		TransactionManager.callInTransaction(cs, new Callable<Void>() {
			public Void call() throws Exception {
				Dao<Feed, Integer> feedDao = DaoManager.createDao(cs, Feed.class);

				// The requested url, not whatever the parser set, becomes the key that findFeed
				// and loadFeedByUrl look up.
				feed.setUrl(url);
				Feed stored = findFeed(feedDao, url);
				if(stored == null) {
					feedDao.create(feed);
				}
				else {
					// Reusing the stored id makes update overwrite that row instead of adding a
					// second feed with the same url, and keeps the existing FeedEntity links
					// pointing at it.
					feed.setId(stored.getId());
					feedDao.update(feed);
				}

				List<Entity> entities = new LinkedList<Entity>();
				if(feed.getEntries() != null) {
					for(Entity entity : feed.getEntries()) {
						if(!StringUtils.isEmpty(entity.getUrl())) {
							entities.add(entity);
						}
					}
				}

				// The created, updated and deleted counts come back in MergeResult and are only
				// logged here.
				MergeResult merged = new FeedEntityMerger(cs, feed).merge(entities, callback);
				LogSystem.getLogger().info("Feed [" + url + "] stored: " + merged.created + " created, " + merged.updated + " updated, "
						+ merged.deleted + " deleted");
				return null;
			}
		});
	}

	/**
	 * Merges a downloaded feed's entities into the database: new ones are created, known ones
	 * updated (both linked to the feed), and the feed's stored ones that are gone are unlinked and,
	 * when no other feed links them, deleted.
	 */
	private static final class FeedEntityMerger extends EntityMerger<Entity, String> {
		private Feed						feed;
		private Dao<Entity, String>			entityDao;
		private Dao<FeedEntity, Integer>	linkDao;

		private FeedEntityMerger(ConnectionSource cs, Feed feed) throws SQLException {
			this.feed = feed;
			this.entityDao = DaoManager.createDao(cs, Entity.class);
			this.linkDao = DaoManager.createDao(cs, FeedEntity.class);
		}

		@Override
		public Collection<String> getAllIdentifiers() {
			// Collects the urls of every entity now linked to this feed; TreeSet drops duplicate
			// links. SQLException is wrapped because the overridden signature cannot throw it, and
			// the wrapper then aborts the surrounding transaction.
			Set<String> ids = new TreeSet<String>();
			try {
				QueryBuilder<FeedEntity, Integer> links = linkDao.queryBuilder();
				links.where().eq("feed_id", new SelectArg(feed));
				for(FeedEntity link : links.query()) {
					ids.add(link.getEntity().getUrl());
				}
			}
			catch(SQLException e) {
				throw new IllegalStateException(e);
			}
			return ids;
		}

		/**
		 * The identifiers of the loaded entities that are already stored.
		 */
		@Override
		public Collection<String> getMatchingIdentifiers(Collection<Entity> results) {
			Set<String> ids = new TreeSet<String>();
			try {
				// Checks the whole entity table, not only this feed's links. A url already stored
				// for feed A and now downloaded for feed B counts as matching, so it takes the
				// update path, keeps its created date and gets a second link, to B.
				for(Entity entity : results) {
					if(entityDao.queryForId(entity.getUrl()) != null) {
						ids.add(entity.getUrl());
					}
				}
			}
			catch(SQLException e) {
				throw new IllegalStateException(e);
			}
			return ids;
		}

		@Override
		public boolean delete(String identifier) {
			try {
				// This feed's link is removed first, so the count below sees only other feeds'
				// links. For example, x linked to A and B and deleted for A keeps its row for B,
				// while x linked to A alone loses its row.
				DeleteBuilder<FeedEntity, Integer> links = linkDao.deleteBuilder();
				links.where().eq("feed_id", new SelectArg(feed)).and().eq("entity_id", new SelectArg(identifier));
				linkDao.delete(links.prepare());

				// other feeds may still list it
				QueryBuilder<FeedEntity, Integer> others = linkDao.queryBuilder();
				others.where().eq("entity_id", new SelectArg(identifier));
				if(others.query().isEmpty()) {
					// A bare entity with only its url set is enough, since the DAO deletes by id.
					Entity entity = new Entity();
					entity.setUrl(identifier);
					entityDao.delete(entity);
				}
			}
			catch(SQLException e) {
				throw new IllegalStateException(e);
			}
			return true;
		}

		@Override
		public int delete(Collection<String> forDeletion) {
			int count = 0;
			for(String identifier : forDeletion) {
				if(delete(identifier)) {
					count++;
				}
			}
			return count;
		}

		@Override
		public int create(Collection<Entity> forCreation) {
			return store(forCreation, true);
		}

		@Override
		public int update(Collection<Entity> forUpdate) {
			return store(forUpdate, false);
		}

		/**
		 * Saves and links the entities; new ones are marked new, updated ones keep their created date.
		 */
		private int store(Collection<Entity> entities, boolean created) {
			int count = 0;
			// One timestamp serves the whole batch: every entity stored in this call gets the same
			// modified date, and new ones the same created date.
			Date now = new Date();
			try {
				for(Entity entity : entities) {
					if(created) {
						entity.setStatus(IEntity.STATUS_NEW);
						entity.setDateCreated(now);
					}
					else {
						// The created date is read back from the stored row so that an update
						// keeps it; if no row is found, the entity is dated now.
						Entity stored = entityDao.queryForId(entity.getUrl());
						entity.setDateCreated(stored != null ? stored.getDateCreated() : now);
					}
					entity.setDateModified(now);
					// createOrUpdate: a url listed twice in one feed comes here twice
					entityDao.createOrUpdate(entity);
					link(entity);
					count++;
				}
			}
			catch(SQLException e) {
				throw new IllegalStateException(e);
			}
			return count;
		}

		/**
		 * Links the entity to the feed unless it already is.
		 */
		private void link(Entity entity) throws SQLException {
			// Checking first keeps one link per feed and url, even when a url repeats in the feed
			// or was linked by an earlier download.
			QueryBuilder<FeedEntity, Integer> links = linkDao.queryBuilder();
			links.where().eq("feed_id", new SelectArg(feed)).and().eq("entity_id", new SelectArg(entity.getUrl()));
			if(links.query().isEmpty()) {
				linkDao.create(new FeedEntity(feed, entity));
			}
		}
	}

	/**
	 * Updates a feed in the background for {@link FeedManager#updateFeedAsync}.
	 */
	private final class UpdateFeedTask extends AsyncTask<String, Void, FeedProviderResult> {
		private Context				context;
		private FeedLoadCallBack	callback;

		private UpdateFeedTask(Context context, FeedLoadCallBack callback) {
			this.context = context;
			this.callback = callback;
		}

		@Override
		protected FeedProviderResult doInBackground(String... urls) {
			FeedProviderResult result = updateFeed(context, urls[0], callback);
			if(isSuccess(result)) {
				// A failed update skips this and reaches the callback only through onError in
				// onPostExecute.
				callback.onCompleteImmediate(result.getData(), result.getResult());
			}
			return result;
		}

		@Override
		protected void onPostExecute(FeedProviderResult result) {
			if(isSuccess(result)) {
				callback.onCompleteUI(result.getData(), result.getResult());
			}
			else {
				callback.onError(new CyvoTiaException("Feed update failed [" + Result.decode(result.getResult()) + "]"), result.getResult());
			}
		}

		private boolean isSuccess(FeedProviderResult result) {
			// Applies the same test as updateFeed, so a feed that downloaded but could not be
			// stored (its data cleared) counts as a failure here.
			return result.getData() != null && (result.getResult() & Result.MASK) == Result.SUCCESS;
		}
	}
}

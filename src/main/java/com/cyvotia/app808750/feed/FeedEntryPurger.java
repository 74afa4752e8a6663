/*
 * Trims the stored Entity table through ORMLite. purge lists every entity newest first, then,
 * inside one transaction, deletes each one past the first max together with its FeedEntity link
 * rows. The connection source comes from SingletonOpenHelperManager for the context given at
 * construction.
 */
package com.cyvotia.app808750.feed;

import android.content.Context;

import com.cyvotia.app808750.feed.components.Entity;
import com.cyvotia.app808750.feed.components.FeedEntity;
import com.cyvotia.app808750.orm.SingletonOpenHelperManager;
import com.cyvotia.app808750.systems.LogSystem;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Keeps the stored feed entities down to a maximum: the newest stay, the older ones are deleted
 * with their links to feeds.
 */
public class FeedEntryPurger {
	private Context context;

	public FeedEntryPurger(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the newest max entities, by publication date (then creation date); entities without
	 * a date count as the oldest. A negative max keeps everything.
	 * 
	 * @return the number of entities deleted
	 */
	public int purge(int max) throws SQLException {
		ConnectionSource cs = SingletonOpenHelperManager.getInstance().getHelper(context).getConnectionSource();
		final Dao<Entity, String> entityDao = DaoManager.createDao(cs, Entity.class);
		final Dao<FeedEntity, Integer> linkDao = DaoManager.createDao(cs, FeedEntity.class);

		QueryBuilder<Entity, String> query = entityDao.queryBuilder();
		// Only the url column is selected, so the listed entities carry little beyond their url.
		query.selectColumns("url").orderBy("pubdate", false).orderBy("dateCreated", false);
		List<Entity> entities = query.query();

		if(max < 0 || entities.size() <= max) {
			return 0;
		}

		// Example: max 100 with 130 stored keeps indices 0 to 99 and purges the 30 from index 100;
		// max 0 purges all of them.
		final List<Entity> purged = entities.subList(max, entities.size());
		LogSystem.getLogger().info("Purging [" + purged.size() + "] of [" + entities.size() + "] stored entities");

		// All deletes run in one transaction: if any of them throws, none are kept and the
		// exception reaches the caller.
		return TransactionManager.callInTransaction(cs, new Callable<Integer>() {
			public Integer call() throws Exception {
				for(Entity entity : purged) {
					// Link rows go first, each matched on entity_id against the entity's url
					// through a SelectArg.
					DeleteBuilder<FeedEntity, Integer> links = linkDao.deleteBuilder();
					links.where().eq("entity_id", new SelectArg(entity.getUrl()));
					linkDao.delete(links.prepare());
					entityDao.delete(entity);
				}
				return purged.size();
			}
		});
	}
}

/*
 * Sets up the ORMLite database helper from configuration. It reads the version and the name (in
 * test mode, a random name instead), installs a factory in SingletonOpenHelperManager that builds
 * the app's helper from those fields, and then fetches the helper. Outside test mode, a background
 * purge of stored feed entities starts once the helper exists. setTestMode must be called before
 * creation to take effect.
 */
package com.cyvotia.app808750.systems;

import android.content.Context;

import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.feed.FeedEntityPurgerTask;
import com.cyvotia.app808750.orm.CyvoTiaOrmLiteSqliteOpenHelper;
import com.cyvotia.app808750.orm.SingletonOpenHelperManager;
import com.cyvotia.app808750.util.Base64;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

public class ORMSystem extends BaseSystem {

	private OrmLiteSqliteOpenHelper helper;

	private String dbName;
	private int dbVersion;

	private FeedEntityPurgerTask purger = null;

	private boolean testMode = false;
	
	@Override
	public boolean isAutoInit() {
		return false;
	}

	@Override
	protected boolean doOnCreate(final Context context) throws Exception {

		this.dbVersion = SystemManager.getInstance().getConfigSystem().getSysConfig()
				.getIntProperty("db.version", 1);
		
		//in test mode, use a random db name
		if(testMode) {
			// Base64 of the text of a random double gives a name unlikely to match an existing
			// file, which keeps test data apart from the configured database.
			this.dbName = Base64.encodeBytes(String.valueOf(Math.random()).getBytes());		
		}
		else {
			this.dbName = SystemManager.getInstance().getConfigSystem().getSysConfig()	.getStringProperty("db.name", "cyvotia.db");
		}
		
		final OpenHelperManager.SqliteOpenHelperFactory factory = new OpenHelperManager.SqliteOpenHelperFactory() {
			@Override
			public OrmLiteSqliteOpenHelper getHelper(final Context context) {
				// Reads dbName and dbVersion when the helper is built, not when the factory is
				// made, so both fields must be set before getHelper below.
				return new CyvoTiaOrmLiteSqliteOpenHelper(context,dbName,null, dbVersion);
			}
		};

		SingletonOpenHelperManager.getInstance().setFactory(factory);
		this.helper = SingletonOpenHelperManager.getInstance().getHelper(context);

		if(helper != null && ! testMode){
			//Start purging stored feed entities
			if (this.purger != null){
				purger.cancel(true);
			}
			this.purger = new FeedEntityPurgerTask();
			this.purger.execute(context);
		}
		// Creation succeeds only if a helper was obtained.
		return helper != null;
	}

	@Override
	protected void doOnDestroy(final Context context) throws Exception {
		try {
			if (this.purger != null) {
				this.purger.cancel(true);
				this.purger = null;
			}
			SingletonOpenHelperManager.getInstance().release();
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		} finally {
			// Runs even if release throws, so ORMLite's cached DAOs are dropped along with the old
			// helper.
			DaoManager.clearCache();
		}
		super.doOnDestroy(context);
	}

	public final String getDbName() {
		return dbName;
	}


	public final int getDbVersion() {
		return dbVersion;
	}

	public final OrmLiteSqliteOpenHelper getHelper() {
		return helper;
	}

	public final boolean isTestMode() {
		return testMode;
	}

	public final void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}

}

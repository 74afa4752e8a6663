package com.cyvotia.app808750.orm;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * This is a singleton wrapper around the OpenHelperManager in order by sure only one instance of the helper
 * is ever used.
 * 
 */
public class SingletonOpenHelperManager {
	/**
	 * Only one instance of this manager
	 */
	private static final SingletonOpenHelperManager	instance	= new SingletonOpenHelperManager();

	/**
	 * Only 1 instance of the helper
	 */
	private volatile OrmLiteSqliteOpenHelper	helper	= null;

	/**
	 * Factory that creates the helper
	 */
	private OpenHelperManager.SqliteOpenHelperFactory	factory;
	
	/**
	 * Private ctor to prevent instantiation
	 */
	private SingletonOpenHelperManager() {
	}
	
	/**
	 * Gets the only instance of this manager
	 */
	public static final SingletonOpenHelperManager getInstance() {
		return instance;
	}
	
	/**
	 * Gets the object that will create the {@link OrmLiteSqliteOpenHelper}
	 */
	public final OpenHelperManager.SqliteOpenHelperFactory getFactory() {
		return factory;
	}

	/**
	 * Sets the implementation that will build the {@link OrmLiteSqliteOpenHelper}
	 * This will be used to build the instance of the helper
	 * @param factory
	 */
	public final void setFactory(OpenHelperManager.SqliteOpenHelperFactory factory) {
		// Takes effect only before the helper exists or after release.
		this.factory = factory;
	}

	/**
	 * Creates the helper on the first call only, defaulting to ClassNameProvidedOpenHelperFactory
	 * when no factory was set. Later calls return the same helper and ignore their context.
	 */
	public OrmLiteSqliteOpenHelper getHelper(Context context) {
		//While the outer if block may be executed multiple times, 
		//the synchronized block will only be executed enough for 
		//there to be one creation of the helper.
		if(helper == null) {
			synchronized(this) {
				// Checked again under the lock so that two threads racing past the outer check
				// build only one helper.
				if(helper == null) {
					if(factory == null) {
						setFactory(new ClassNameProvidedOpenHelperFactory());
					}
					
					helper = factory.getHelper(context);
				}
			}
		}
		
		return helper;
	}

	/**
	 * Closes the current helper and discards it, so the next call to
	 * {@link #getHelper(Context)} creates a new one.
	 */
	public void release() {
		// After release, the next getHelper builds a new helper from the stored factory.
		synchronized(this) {
			if(helper != null) {
				try {
					helper.close();
				} catch(NullPointerException npe) {
					//ignored, the helper is discarded anyway
				}
				
				helper = null;
			}
		}
	}
}

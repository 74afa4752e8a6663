package com.cyvotia.app808750.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app808750.error.DBException;
import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.sql.SqlLiteRunner;
import com.cyvotia.app808750.systems.LogSystem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * OrmLiteSqliteOpenHelper implementation using the Android SQLite database interface.
 * Creates and updates the database from the bundled SQL scripts.
 */
public class CyvoTiaOrmLiteSqliteOpenHelper extends OrmLiteSqliteOpenHelper {
	private static final String	SCRIPT_CREATE_NAME	= "db_create.xml";
	private static final String	SCRIPT_UPDATE_NAME	= "db_update.xml";
	private Context				context;
	private String				databaseName;

	public CyvoTiaOrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory cursorFactory, int databaseVersion) {
		super(context, databaseName, cursorFactory, databaseVersion);
		
		this.context = context;
		this.databaseName = databaseName;
	}

	/**
	 * Runs the create script and then the update script through onUpgrade with versions 0 and 1,
	 * so columns added only in the update script also exist in a fresh database. A failed create
	 * script is only reported, and the update script still runs.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource cs) {
		LogSystem.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + databaseName);
		
    	SqlLiteRunner runner = new SqlLiteRunner(db, SCRIPT_CREATE_NAME);
    	try {
	    	runner.execute(context);
    	} catch (DBException e) {
    		ErrorHandler.handleException(e);
    	}
		
		//call onUpgrade to ensure we run the normal update scripts in case they added columns
		//that are not in the create script.  This allows us to only modify one file for tables
		onUpgrade(db, cs, 0, 1);
	}

	/**
	 * The whole update script runs once whenever the new version is higher, whatever the gap;
	 * equal or lower versions do nothing. Failures are reported, not rethrown.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion) {
		LogSystem.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
		
		//only run the update script if the new version is newer than the old one
		if(newVersion > oldVersion) {
	    	SqlLiteRunner runner = new SqlLiteRunner(db, SCRIPT_UPDATE_NAME);
	    	try {
		    	runner.execute(context);
	    	} catch (DBException e) {
	    		ErrorHandler.handleException(e);
	    	}
		}
	}
}

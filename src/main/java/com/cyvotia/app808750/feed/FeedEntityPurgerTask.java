/*
 * Background task that trims stored feed entries to the "max.entries" system property, default
 * 100, using FeedEntryPurger built from the first Context argument. SQL failures go to
 * ErrorHandler.
 */
package com.cyvotia.app808750.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.error.ErrorHandler;

import java.sql.SQLException;

public class FeedEntityPurgerTask extends AsyncTask<Context, Void, Void>{
	@Override
	protected Void doInBackground(Context... args) {
		try {
			// execute must get at least one Context; with none, args[0] throws and the task does
			// not catch it.
			FeedEntryPurger purger = new FeedEntryPurger(args[0]);
			int max = SystemManager.getInstance().getConfigSystem().getSysConfig()
					.getIntProperty("max.entries", 100);
			purger.purge(max);
		} catch (SQLException e) {
			ErrorHandler.handleException(e);
		}
		return null;
	}

}

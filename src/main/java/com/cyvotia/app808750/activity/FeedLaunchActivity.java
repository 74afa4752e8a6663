/*
 * Shows a loading screen and sets up SystemManager and its ORM system. It then fetches the feed
 * named by the url extra. Only once that fetch reports completion on the UI callback does it start
 * WebViewActivity with this activity's extras and finish itself without animation. If setup
 * throws, the exception goes to ErrorHandler, and an AudioServiceClient is bound, released and
 * unbound in turn.
 */
package com.cyvotia.app808750.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app808750.R;
import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.event.ICallback;
import com.cyvotia.app808750.feed.components.Feed;
import com.cyvotia.app808750.media.audio.AudioServiceClient;

public class FeedLaunchActivity extends BaseActivity {
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try
		{
			setContentView(R.layout.loading_screen);

			getWindow().setWindowAnimations(0);

			SystemManager.getInstance().onCreate(this);
			SystemManager.getInstance().getORMSystem().onCreate(this);

			// Built before the fetch and declared final so the callback can start it later; it
			// carries every incoming extra plus the no-animation flag.
			final Intent i = new Intent(this,WebViewActivity.class);
			i.putExtras(getIntent().getExtras());
			i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			final String id = getIntent().getExtras().getString("id");
			final String entryUrl = getIntent().getExtras().getString("entry_url");
			// fall back to the id as entry url
			if (entryUrl==null && id != null) i.putExtra("entry_url", id);

			final String url = getIntent().getExtras().getString("url");
			// load the feed before starting the web view
			SystemManager.getInstance().getFeedSystem().getFeedStore().getFeed(url, new ICallback<Feed>(){

				public void onMessage(String message) {}

				public void onCompleteImmediate(Feed object, Integer requestId) 
				{
				}

				public void onCompleteUI(Feed object, Integer requestId) 
				{
					startActivity(i);
					finish();
					overridePendingTransition(0, 0);
				}

				// Errors are only reported: neither startActivity nor finish runs, so the loading
				// screen stays up.
				public void onError(Exception exception, Integer requestId) 
				{
					onMessage("Error");
					ErrorHandler.handleException(exception);
				}
			});
		}catch (Exception ex)
		{
			ErrorHandler.handleException(ex);
			//clean music bindings
			try
			{
				AudioServiceClient avc = new AudioServiceClient();
				avc.doBindService();
				avc.release();
				avc.doUnbindService();
			}
			catch (Exception ex2)
			{
				ErrorHandler.handleException(ex2);
			}
		}
	}
}

/*
 * Builds a table from Android Message codes to handlers at creation, then dispatches each incoming
 * message to the handler registered for message.what. The feed list and the album list each get
 * one adapter. That adapter is shared by the list's load handler and its refresh handler, so a
 * refresh acts on the same adapter the load filled. Three further codes map to error handlers.
 */
package com.cyvotia.app808750.systems;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app808750.R;
import com.cyvotia.app808750.activity.BaseActivity;
import com.cyvotia.app808750.album.AlbumAdapter;
import com.cyvotia.app808750.album.callback.AlbumLoadCallBack;
import com.cyvotia.app808750.feed.FeedAdapter;
import com.cyvotia.app808750.feed.handler.FeedConnectionErrorMessageHandler;
import com.cyvotia.app808750.feed.handler.FeedErrorMessageHandler;
import com.cyvotia.app808750.feed.handler.FeedListRefreshHandler;
import com.cyvotia.app808750.feed.handler.FeedLoadMessageHandler;
import com.cyvotia.app808750.feed.handler.FeedReloadErrorMessageHandler;
import com.cyvotia.app808750.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app808750.message.IMessageHandler;

import java.util.Map;
import java.util.TreeMap;

public class MessageSystem extends BaseSystem {

	private Map<Integer, IMessageHandler> handlers;

	@Override
	protected boolean doOnCreate(final Context context) throws Exception {
		this.handlers = new TreeMap<Integer, IMessageHandler>();

		final ThumbnailLoadCallBack feedCallback = new ThumbnailLoadCallBack(context);
		final AlbumLoadCallBack albumCallback = new AlbumLoadCallBack(context);

		final FeedAdapter feedAdapter = new FeedAdapter(context, feedCallback);
		final AlbumAdapter albumAdapter = new AlbumAdapter(context, albumCallback);

		// Load handlers also receive the id of the view their list lives in. The feed and album
		// entries differ only in adapter and view id.
		this.handlers.put(10001, new FeedLoadMessageHandler(context,
				feedAdapter, R.id.feedview));
		this.handlers.put(10003, new FeedLoadMessageHandler(context,
				albumAdapter, R.id.albumview));

		this.handlers.put(10004, new FeedListRefreshHandler(
				feedAdapter));
		this.handlers.put(10005, new FeedListRefreshHandler(
				albumAdapter));

		this.handlers.put(10006, new FeedErrorMessageHandler());
		this.handlers.put(10007, new FeedReloadErrorMessageHandler());
		this.handlers.put(10008, new FeedConnectionErrorMessageHandler());

		return true;
	}

	/**
	 * Returns true only when a handler exists for message.what and has run. Before doOnCreate, or
	 * for an unregistered code, nothing runs and false comes back to the caller.
	 */
	public final boolean handleMessage(final BaseActivity activity, final Message message) {
		if (this.handlers != null) {
		    final IMessageHandler handler = this.handlers.get(message.what);
			if (handler != null) {
				handler.handleMessage(activity, message);
				return true;
			}
		}
		return false;
	}

}

/*
 * Image-load callback for album thumbnails that tells the hosting activity, through its message
 * handler, that an image has finished loading. Errors go to the shared ErrorHandler.
 */
package com.cyvotia.app808750.album.callback;

import android.content.Context;

import com.cyvotia.app808750.activity.BaseActivity;
import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.event.ICallback;
import com.cyvotia.app808750.image.cache.ImageCacheRef;

/**
 * Callback that notifies the source activity when an album image has loaded
 */
public class AlbumLoadCallBack implements ICallback<ImageCacheRef>
{
	private Context source;

	public AlbumLoadCallBack(Context source)
	{
		this.source = source;
	}

	@Override
	public void onCompleteImmediate(ImageCacheRef ref, Integer status)
	{
		// Takes a plain Context, so only a BaseActivity is notified. Any other context gets no
		// message. The notice is sent from onCompleteImmediate, which the load task calls on its
		// background thread.
		if(source instanceof BaseActivity)
			((BaseActivity) source).getMessageHandler().sendEmptyMessage(10005);
	}

	@Override
	public final void onMessage(String msg)
	{
	}

	@Override
	public void onError(Exception e, Integer status)
	{
		// onMessage is final and empty, so ErrorHandler is the only thing that acts on a failure.
		onMessage("Error");
		ErrorHandler.handleException(e);
	}

	@Override
	public void onCompleteUI(ImageCacheRef ref, Integer status)
	{
	}
}

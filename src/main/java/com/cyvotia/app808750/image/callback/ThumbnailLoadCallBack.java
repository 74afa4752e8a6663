/*
 * Handles thumbnail load events for a Context. Only an immediate completion has an effect, posting
 * an empty message to the BaseActivity's handler. Errors go to ErrorHandler, and the other hooks
 * do nothing.
 */
package com.cyvotia.app808750.image.callback;

import android.content.Context;

import com.cyvotia.app808750.activity.BaseActivity;
import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.event.ICallback;
import com.cyvotia.app808750.image.cache.ImageCacheRef;

public class ThumbnailLoadCallBack implements ICallback<ImageCacheRef>
{
    private Context source;

    public ThumbnailLoadCallBack(Context source)
    {
        this.source = source;
    }

    public void onCompleteUI(ImageCacheRef object, Integer result)
    {
    }

    public final void onMessage(String msg)
    {
    }

    public void onError(Exception e, Integer result)
    {
        onMessage("Error");
        ErrorHandler.handleException(e);
    }

    /**
     * Any other Context type ignores completion; the message code is 10004.
     */
    public void onCompleteImmediate(ImageCacheRef object, Integer result)
    {
        if(source instanceof BaseActivity)
        {
        	((BaseActivity) source).getMessageHandler().sendEmptyMessage(10004);
        }
    }
}

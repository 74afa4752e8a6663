/*
 * On a reload error message, hides the progress view and shows the refresh control. It then shows
 * an error dialog with the message's "text" value, which FeedLoadCallBack.onError fills with the
 * result description.
 */
package com.cyvotia.app808750.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app808750.R;
import com.cyvotia.app808750.activity.BaseActivity;
import com.cyvotia.app808750.message.IMessageHandler;
import com.cyvotia.app808750.util.DialogUtils;

public class FeedReloadErrorMessageHandler implements IMessageHandler {

    @Override
    public void handleMessage(BaseActivity activity, Message message) {
        View imgRefresh = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        imgRefresh.setVisibility(View.VISIBLE);

        String errorMessage = message.getData().getString("text");
        DialogUtils.errorDialog(activity, errorMessage);
    }

}

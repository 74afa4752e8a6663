/*
 * Shows the no-connection error state: both the slider text and the error text get a fixed
 * message, the progress view is hidden and the refresh control shown. The view system then
 * switches to the error view for the given list view and section.
 */
package com.cyvotia.app808750.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app808750.R;
import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.activity.BaseActivity;
import com.cyvotia.app808750.message.IMessageHandler;

public class FeedConnectionErrorMessageHandler implements IMessageHandler {
    @Override
    public void handleMessage(BaseActivity activity, Message message) {

        String title;
        String error;

        TextView txt = (TextView) activity.findViewById(R.id.slider_text);
        TextView errView = (TextView) activity.findViewById(R.id.error_text);

        // Read from the Bundle built by FeedLoadCallBack; a missing "view" key yields 0 and a
        // missing "section" yields null.
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");

        title = "No Internet Connection";
        error = "No Internet Connection";

        errView.setText(error);
        txt.setText(title);

        View imgRefresh = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        imgRefresh.setVisibility(View.VISIBLE);
        SystemManager.getInstance().getViewSystem().showView(R.id.errorview, viewId, section);
    }
}

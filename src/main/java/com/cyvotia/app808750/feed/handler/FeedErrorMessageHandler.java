/*
 * Shows the generic load-failure state: the error text is the description of the result code in
 * the message, and the title is fixed. The progress view is hidden, the refresh control shown, and
 * the view system switches to the error view for the given list view and section.
 */
package com.cyvotia.app808750.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app808750.R;
import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.activity.BaseActivity;
import com.cyvotia.app808750.cache.Result;
import com.cyvotia.app808750.message.IMessageHandler;

public class FeedErrorMessageHandler implements IMessageHandler {
    @Override
    public void handleMessage(BaseActivity activity, Message message) {

        String title;
        String error;

        TextView txt = (TextView) activity.findViewById(R.id.slider_text);
        TextView errView = (TextView) activity.findViewById(R.id.error_text);

        // Bundle.getInt returns 0 when "result" is absent, so the description is then looked up
        // for code 0.
        int errorId = message.getData().getInt("result");
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");

        error = Result.getResultDescription(activity, errorId);
        title = "Aw Snap!";

        errView.setText(error);
        txt.setText(title);

        View imgRefresh = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        imgRefresh.setVisibility(View.VISIBLE);
        SystemManager.getInstance().getViewSystem().showView(R.id.errorview, viewId, section);
    }
}

/*
 * Receives the outcome of a feed load and turns it into Android Messages posted to the source
 * activity's message handler, so the UI reacts there rather than inside this callback. A result
 * counts as success or failure by its masked bits. A success message carries the url, section and
 * view ids and is followed by a title message. A failure can also pop the history system, and a
 * cancel flag set by cancel() silences later deliveries.
 */
package com.cyvotia.app808750.feed.callback;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.activity.BaseActivity;
import com.cyvotia.app808750.cache.Result;
import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.event.ICallback;
import com.cyvotia.app808750.feed.components.Feed;
import com.cyvotia.app808750.systems.LogSystem;
import com.cyvotia.app808750.util.StringUtils;

public class FeedLoadCallBack implements ICallback<Feed> {

    /**
     * Message codes for a successful load and for onError; the caller supplies them, and they are
     * not fixed here.
     */
    private int loadedMessage;
    private int errorMessage;
    private BaseActivity source;
    private String section;
    private String url;
    private int listViewId;
    private int sectionViewId;
    /**
     * Set by cancel() and never cleared; onCompleteImmediate and onMessage check it before sending
     * anything.
     */
    private boolean cancelled = false;
    private boolean recordHistory;

    public FeedLoadCallBack(BaseActivity source, String url, String section, int listViewId, int sectionViewId, int loadedMessage, int errorMessage, boolean recordHistory) {
        this.source = source;
        this.section = section;
        this.url = url;
        this.listViewId = listViewId;
        this.sectionViewId = sectionViewId;
        this.loadedMessage = loadedMessage;
        this.errorMessage = errorMessage;
        this.recordHistory = recordHistory;
    }

    public final void cancel() {
        this.cancelled = true;
    }

    @Override
    public void onCompleteImmediate(Feed object, Integer result) {

        if (!cancelled) {
            // The failure code is picked before the success check: 10006 by default, or 10008 when
            // the whole result equals RESULT_FAIL_NO_CONNECTION. On success, loadedMessage
            // replaces either one.
            int msg = 10006;
            if (result.intValue() == Result.RESULT_FAIL_NO_CONNECTION) {
                msg = 10008;
            }

            // Only the bits kept by Result.MASK are compared, so extra bits outside the mask do
            // not turn a success into a failure.
            if ((result & Result.MASK) == Result.SUCCESS) {
                msg = loadedMessage;
            } else {
                LogSystem.getLogger().warn("Feed load failed with error [" + Result.decode(result) + "]");
                if (recordHistory) {
                    SystemManager.getInstance().getHistorySystem().popPrevious();
                }
            }

            // The message handlers read these keys back: url, view and section_view after a load,
            // and result, view and section after an error.
            Bundle data = new Bundle();
            data.putString("url", url);
            data.putString("section", section);
            data.putInt("view", listViewId);
            data.putInt("section_view", sectionViewId);
            data.putInt("result", result);

            Message message = new Message();
            message.setData(data);
            message.what = msg;

            source.getMessageHandler().sendMessage(message);

            if ((result & Result.MASK) == Result.SUCCESS) {
                Bundle infoData = new Bundle();
                infoData.putString("text", getFeedTitleText(object));

                Message titleMessage = new Message();
                titleMessage.setData(infoData);
                titleMessage.what = 10099;

                source.getMessageHandler().sendMessage(titleMessage);
            }
        }
    }

    @Override
    public void onCompleteUI(Feed object, Integer result) {

    }

    @Override
    public void onMessage(String message) {
        if (!cancelled) {
            Bundle data = new Bundle();
            data.putString("text", message);

            Message msg = new Message();
            msg.setData(data);
            msg.what = 10099;

            source.getMessageHandler().sendMessage(msg);
        }
    }

    @Override
    public void onError(Exception e, Integer result) {
        // The leading status text goes through onMessage, so cancel() suppresses it, but the error
        // message built below is sent either way.
        onMessage("Error");

        ErrorHandler.handleException(e);
        Message msg = new Message();
        msg.what = errorMessage;

        Bundle data = new Bundle();
        data.putString("text", Result.getResultDescription(source, result));
        data.putInt("result", result);

        msg.setData(data);

        source.getMessageHandler().sendMessage(msg);
    }

    private String getFeedTitleText(Feed feed) {
        String title;

        // A non-empty section wins: section "Sports" gives "Sports", while an empty section falls
        // back to the feed's own title.
        if (!StringUtils.isEmpty(section)) {
            title = section;
        } else {
            title = feed.getTitle();
        }

        return title;
    }
}

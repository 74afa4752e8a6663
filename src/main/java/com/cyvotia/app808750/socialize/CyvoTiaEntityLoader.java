/*
 * Tells the Socialize library which entities this app can open, and opens them in WebViewActivity.
 * An entity's metadata holds a feed URL and its key holds an entry URL within that feed.
 */
package com.cyvotia.app808750.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.activity.WebViewActivity;
import com.cyvotia.app808750.feed.IFeedStore;
import com.cyvotia.app808750.feed.components.Feed;
import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;
import com.cyvotia.app808750.util.StringUtils;

public class CyvoTiaEntityLoader implements SocializeEntityLoader {

    /**
     * Returns true if the entity is recognized by your loader.
     *
     * @return True if the entity is loadable.
     */
    @Override
    public boolean canLoad(Context context, Entity entity) {
            // Empty metadata returns false without touching the feed store.
            if(!StringUtils.isEmpty(entity.getMetaData())) {
                    IFeedStore feedStore = SystemManager.getInstance()
                                    .getFeedSystem().getFeedStore();
                    // The entry lookup below uses the URL of the stored feed rather than the raw
                    // metadata. It returns true only when both the feed and that entry exist in
                    // the store.
                    Feed feed = feedStore.getFeedShallow(entity.getMetaData());
                    if (feed != null) {
                            if (feedStore.getFeedEntry(feed.getUrl(), entity.getKey()) != null) {
                                    return true;
                            }
                    }
            }
            return false;
    }

    /**
     * Called when an entity is tapped.
     */
    @Override
    public void loadEntity(Activity activity, Entity entity) {
        // The extras pass on the feed URL, the entry URL and the display name, with no check of
        // whether canLoad succeeded.
        Intent i = new Intent(activity, WebViewActivity.class);
        i.putExtra("url", entity.getMetaData());
        i.putExtra("entry_url", entity.getKey());
        i.putExtra("caption", entity.getDisplayName());
        activity.startActivity(i);
    }
}

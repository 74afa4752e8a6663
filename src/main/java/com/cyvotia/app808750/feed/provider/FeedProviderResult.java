/*
 * Result holder that adds a parsed Feed to the status inherited from ProviderResult; the data
 * stays null until setData is called.
 */
package com.cyvotia.app808750.feed.provider;

import com.cyvotia.app808750.feed.components.Feed;
import com.cyvotia.app808750.provider.ProviderResult;

public class FeedProviderResult extends ProviderResult<Feed> {

    private Feed feed;

    public Feed getData() {
        return feed;
    }

    public void setData(Feed feed) {
        this.feed = feed;
    }

}

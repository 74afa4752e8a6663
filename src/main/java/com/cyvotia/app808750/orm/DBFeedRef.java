package com.cyvotia.app808750.orm;

import com.cyvotia.app808750.feed.IFeedRef;
import com.cyvotia.app808750.feed.components.Feed;

/**
 * Helper class that saves a reference to a feed in the database
 * 
 */
public class DBFeedRef implements IFeedRef {
	/**
	 * getSection and setSection read and write this field. The feed can be set only from this
	 * package or from subclasses.
	 */
	private String	title;
	private Feed	feed;

	public Feed getFeed() {
		return feed;
	}

	public String getSection() {
		return title;
	}

	public final void setSection(String title) {
		this.title = title;
	}

	protected final void setFeed(Feed feed) {
		this.feed = feed;
	}
}

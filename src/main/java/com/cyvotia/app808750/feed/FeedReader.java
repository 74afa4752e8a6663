package com.cyvotia.app808750.feed;

import com.cyvotia.app808750.feed.components.Feed;

import java.io.InputStream;

/**
 * Parses a feed document into a {@link Feed} and its entries.
 */
public interface FeedReader {

	/**
	 * @param url the url the feed was loaded from; it becomes the feed's url
	 * @param in the feed document
	 * @throws org.xml.sax.SAXException if the document is not a well formed feed
	 */
	public Feed read(String url, InputStream in) throws Exception;
}

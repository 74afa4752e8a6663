/*
 * Parses an RSS document with a namespace-aware SAX parser into a Feed of Entity items, then
 * checks that a channel was seen. RSSHandler counts element depth. Outside an item, only the first
 * channel's direct children fill feed fields. An item start creates an Entity: its direct children
 * fill fields or are buffered, and media, enclosure and geo elements count at any depth inside it.
 * The item's end tag settles the buffered fallbacks and adds the entity to the feed.
 */
package com.cyvotia.app808750.feed.reader;

import com.cyvotia.app808750.feed.FeedReader;
import com.cyvotia.app808750.feed.components.Entity;
import com.cyvotia.app808750.feed.components.Feed;
import com.cyvotia.app808750.util.DateUtils;
import com.cyvotia.app808750.util.StringUtils;

import java.io.InputStream;
import java.util.Date;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX reader for RSS 2.0 feeds with the content, Dublin Core, Media RSS and W3C geo extensions.
 * 
 * Each item becomes an {@link Entity}: its url is the guid, else the link; the summary is the
 * description without markup; the content is content:encoded, else the description; the author is
 * author, else dc:creator; media:thumbnail gives the thumbnail, image media:content and image
 * enclosures the image, audio and video enclosures the playable urls and media type.
 * Malformed XML, or XML without an RSS channel, fails with a {@link SAXException}.
 */
public class CyvoTiaFeedReader implements FeedReader {
	private static final String	NS_RSS		= "";
	private static final String	NS_CONTENT	= "http://purl.org/rss/1.0/modules/content/";
	private static final String	NS_DC		= "http://purl.org/dc/elements/1.1/";
	private static final String	NS_MEDIA	= "http://search.yahoo.com/mrss/";
	private static final String	NS_GEO		= "http://www.w3.org/2003/01/geo/wgs84_pos#";

	public Feed read(String url, InputStream in) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness fills uri and localName, so content:encoded, dc:creator and the rest
		// are matched by their namespace, not by their prefix.
		factory.setNamespaceAware(true);

		RSSHandler handler = new RSSHandler(url);
		factory.newSAXParser().parse(new InputSource(in), handler);

		// channelDepth stays -1 unless a channel start tag was seen, so a well-formed document of
		// another kind fails here.
		if(handler.channelDepth < 0) {
			throw new SAXException("No RSS channel in feed [" + url + "]");
		}
		return handler.feed;
	}

	private static Date parseDate(String value) {
		return StringUtils.isEmpty(value) ? null : DateUtils.parseRSSDate(value);
	}

	/**
	 * Fills the feed while the document is parsed. Depths tell the channel's and the item's own
	 * children from those of nested elements (the channel image's title and link, for one).
	 */
	private static final class RSSHandler extends DefaultHandler {
		private final Feed			feed			= new Feed();
		private final StringBuilder	text			= new StringBuilder();

		/**
		 * Counts open elements, with the root at 1: in rss, channel, item, title, the title sits
		 * at 4, the item at 3 and the channel at 2. A value of -1 in the two fields below means
		 * not inside one.
		 */
		private int					depth			= 0;
		private int					channelDepth	= -1;
		private int					itemDepth		= -1;

		/* The item being read, and its fields that are settled when it ends
		 */
		private Entity				entity;
		private String				guid;
		private String				description;
		private String				encoded;
		private String				author;
		private String				creator;

		private RSSHandler(String url) {
			feed.setUrl(url);
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			depth++;
			// Cleared here and at every end tag, so an element's end sees only the text after its
			// last child, never a parent's text mixed with a child's.
			text.setLength(0);
			String name = name(localName, qName);

			if(entity == null) {
				if(NS_RSS.equals(uri) && "channel".equals(name) && channelDepth < 0) {
					channelDepth = depth;
				}
				else if(NS_RSS.equals(uri) && "item".equals(name)) {
					entity = new Entity();
					itemDepth = depth;
					// Buffered values from the previous item are cleared so they cannot carry over
					// into this one.
					guid = description = encoded = author = creator = null;
				}
			}
			else if(NS_MEDIA.equals(uri)) {
				String mediaUrl = attributes.getValue("url");
				if("thumbnail".equals(name)) {
					if(entity.getThumbnailUrl() == null && !StringUtils.isEmpty(mediaUrl)) {
						entity.setThumbnailUrl(mediaUrl);
					}
				}
				else if("content".equals(name)) {
					String type = attributes.getValue("type");
					String medium = attributes.getValue("medium");
					// A media:content with neither a medium nor a type is taken as an image; the
					// first usable one wins.
					boolean image = "image".equals(medium) || (type != null && type.startsWith("image/")) || (medium == null && type == null);
					if(image && entity.getImageUrl() == null && !StringUtils.isEmpty(mediaUrl)) {
						entity.setImageUrl(mediaUrl);
					}
				}
			}
			else if(NS_RSS.equals(uri) && "enclosure".equals(name)) {
				enclosure(attributes.getValue("url"), attributes.getValue("type"));
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			text.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			String name = name(localName, qName);
			String value = text.toString().trim();

			if(entity != null) {
				// Tested first, so the item's own closing tag ends it before any field rule runs.
				if(depth == itemDepth) {
					endItem();
				}
				else if(NS_GEO.equals(uri)) {
					if("lat".equals(name)) {
						entity.setGeoPointLat(value);
					}
					else if("long".equals(name)) {
						entity.setGeoPointLong(value);
					}
				}
				else if(depth == itemDepth + 1) {
					itemField(uri, name, value);
				}
			}
			else if(depth == channelDepth + 1 && NS_RSS.equals(uri)) {
				if("title".equals(name)) {
					feed.setTitle(value);
				}
				else if("link".equals(name)) {
					feed.setBaseUrl(value);
				}
				else if("pubDate".equals(name)) {
					feed.setPublicationDate(parseDate(value));
				}
				else if("lastBuildDate".equals(name)) {
					feed.setLastUpdated(parseDate(value));
				}
			}

			text.setLength(0);
			depth--;
		}

		private void itemField(String uri, String name, String value) {
			if(NS_RSS.equals(uri)) {
				if("title".equals(name)) {
					entity.setTitle(value);
				}
				else if("link".equals(name)) {
					entity.setLink(value);
				}
				else if("guid".equals(name)) {
					guid = value;
				}
				else if("description".equals(name)) {
					description = value;
				}
				else if("pubDate".equals(name)) {
					entity.setPubdate(parseDate(value));
				}
				else if("author".equals(name)) {
					author = value;
				}
				else if("category".equals(name)) {
					if(entity.getCategory() == null) {
						entity.setCategory(value);
					}
				}
			}
			else if(NS_CONTENT.equals(uri) && "encoded".equals(name)) {
				encoded = value;
			}
			else if(NS_DC.equals(uri)) {
				if("creator".equals(name)) {
					creator = value;
				}
				else if("date".equals(name) && entity.getPubdate() == null) {
					entity.setPubdate(parseDate(value));
				}
			}
		}

		private void enclosure(String url, String type) {
			if(StringUtils.isEmpty(url) || type == null) {
				return;
			}
			// The first audio and the first video enclosure are kept, and the media type is that
			// of whichever came first: audio/mpeg followed by video/mp4 gives both urls and the
			// type audio/mpeg.
			if(type.startsWith("audio/")) {
				if(entity.getPlayableAudioUrl() == null) {
					entity.setPlayableAudioUrl(url);
					if(entity.getPlayableMediaType() == null) {
						entity.setPlayableMediaType(type);
					}
				}
			}
			else if(type.startsWith("video/")) {
				if(entity.getPlayableVideoUrl() == null) {
					entity.setPlayableVideoUrl(url);
					if(entity.getPlayableMediaType() == null) {
						entity.setPlayableMediaType(type);
					}
				}
			}
			else if(type.startsWith("image/")) {
				// Shares imageUrl with media:content, so whichever comes first in the item wins.
				if(entity.getImageUrl() == null) {
					entity.setImageUrl(url);
				}
			}
		}

		private void endItem() {
			// Uses the guid, else the link; with both missing the url is null or empty, and
			// FeedManager's storeFeed leaves such entries out.
			entity.setUrl(!StringUtils.isEmpty(guid) ? guid : entity.getLink());
			// For example, "<p>Hi <b>there</b></p>" followed by a newline and "  more" becomes "Hi
			// there more".
			if(description != null) {
				// the summary is shown as plain text
				entity.setSummary(description.replaceAll("<[^>]*>", "").replaceAll("\\s+", " ").trim());
			}
			// Without content:encoded, the content keeps the description's markup, unlike the
			// summary.
			entity.setContent(!StringUtils.isEmpty(encoded) ? encoded : description);
			entity.setAuthorName(!StringUtils.isEmpty(author) ? author : creator);

			feed.addItem(entity);
			entity = null;
			itemDepth = -1;
		}

		private static String name(String localName, String qName) {
			return (localName != null && localName.length() > 0) ? localName : qName;
		}
	}
}

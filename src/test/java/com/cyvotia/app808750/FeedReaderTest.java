/*
 * Checks CyvoTiaFeedReader against feed files from the test data folder and against inline RSS
 * strings. read opens a stored file and passes the url that file has on the content server. parse
 * feeds an in-memory UTF-8 string under a fixed url. The tests compare the channel's title, base
 * url and dates, and every entry field including media and geo point. They also cover the
 * fallbacks used when guid, content or image elements are missing, and require truncated XML or a
 * non-RSS document to throw SAXException.
 */
package com.cyvotia.app808750;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.cyvotia.app808750.feed.components.Entity;
import com.cyvotia.app808750.feed.components.Feed;
import com.cyvotia.app808750.feed.reader.CyvoTiaFeedReader;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Date;

import org.junit.Test;
import org.xml.sax.SAXException;

/**
 * CyvoTiaFeedReader, which every feed section rests on: each field it fills from an RSS item, its
 * fallbacks, and a broken feed failing with a SAXException.
 */
public class FeedReaderTest extends AppTestCase {
    /**
     * JUnit builds a new test instance per test method, so each test gets its own reader and
     * nothing carries over between tests.
     */
    private final CyvoTiaFeedReader reader = new CyvoTiaFeedReader();

    private Feed read(String file) throws Exception {
        // try-with-resources closes the file even when read throws.
        try (InputStream in = new FileInputStream(DATA + "/feeds/" + file)) {
            // The first argument is the feed's url on the content server, even though the bytes
            // come from disk.
            return reader.read(HOST + "/feeds/" + file, in);
        }
    }

    private Feed parse(String xml) throws Exception {
        // The fixed url is not taken as the base url: the fallback test expects getBaseUrl() to be
        // null.
        return reader.read("http://example.com/feed", new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    private static Date at(String instant) {
        // Instant.parse accepts ISO-8601 strings ending in Z, so each expected date is an exact
        // UTC instant whatever the test machine's time zone.
        return Date.from(Instant.parse(instant));
    }

    @Test
    public void readsEveryFieldOfTheFeeds() throws Exception {
        Feed news = read("news.xml");
        assertEquals("CyvoTia News", news.getTitle());
        assertEquals(HOST + "/", news.getBaseUrl());
        assertEquals(at("2024-03-05T09:30:00Z"), news.getPublicationDate());
        assertEquals(at("2024-03-05T09:45:00Z"), news.getLastUpdated());
        assertEquals(4, news.getEntries().size());

        Entity bridge = news.get(0);
        assertEquals(HOST + "/news/bridge-reopens", bridge.getUrl());
        assertEquals("Harbour bridge reopens after repairs", bridge.getTitle());
        assertEquals("The harbour bridge is open to traffic again after six weeks of repairs.", bridge.getSummary());
        assertEquals("<p>The harbour bridge is open to traffic again after six weeks of repairs.</p>"
                + "<p>Cyclists get a wider lane on the east side.</p>", bridge.getContent());
        assertEquals(HOST + "/news/bridge-reopens", bridge.getLink());
        assertEquals(at("2024-03-05T09:30:00Z"), bridge.getPubdate());
        // The author is kept exactly as the item gives it, address plus name in brackets, not
        // reduced to the name.
        assertEquals("anna.berg@example.com (Anna Berg)", bridge.getAuthorName());
        assertEquals("Local", bridge.getCategory());
        assertEquals(HOST + "/images/news1.png", bridge.getThumbnailUrl());
        assertEquals("59.3293", bridge.getGeoPointLat());
        assertEquals("18.0686", bridge.getGeoPointLong());
        // An entry with no audio enclosure returns null, not an empty string.
        assertNull(bridge.getPlayableAudioUrl());

        Entity briefing = news.get(1);
        assertEquals("Jonas Lind", briefing.getAuthorName());
        assertEquals(HOST + "/media/clip.mp3", briefing.getPlayableAudioUrl());
        // The media type follows whichever playable url is set: audio for this entry, video for
        // the next.
        assertEquals("audio/mpeg", briefing.getPlayableMediaType());
        Entity market = news.get(2);
        assertEquals(HOST + "/media/clip.mp4", market.getPlayableVideoUrl());
        assertEquals("video/mp4", market.getPlayableMediaType());

        Entity photo = read("album.xml").get(0);
        // Album entries carry both a full image url and a separate thumbnail url.
        assertEquals(HOST + "/images/photo1.png", photo.getImageUrl());
        assertEquals(HOST + "/images/photo1_thumb.png", photo.getThumbnailUrl());
    }

    @Test
    public void fallsBackToLinkDescriptionAndImageEnclosures() throws Exception {
        // The &lt; escapes make the description's html arrive as text. The items have no guid,
        // author or content element, and the image element has no url.
        Feed feed = parse("<rss version=\"2.0\"><channel><title>Plain</title>"
                + "<image><title>Logo</title><link>http://example.com/logo</link></image>"
                + "<item><title>No guid</title><link>http://example.com/a</link>"
                + "<description>&lt;p&gt;Hello\n  &lt;b&gt;world&lt;/b&gt;&lt;/p&gt;</description>"
                + "<enclosure url=\"http://example.com/a.jpg\" type=\"image/jpeg\"/></item>"
                + "<item><title>Iso</title><pubDate>2024-03-05T09:30:00Z</pubDate></item>"
                + "<item><title>Short</title><pubDate>Mar 5</pubDate></item></channel></rss>");

        assertEquals("Plain", feed.getTitle());
        assertNull(feed.getBaseUrl());
        Entity entity = feed.get(0);
        // Without a guid, the entry url falls back to the link.
        assertEquals("http://example.com/a", entity.getUrl());
        // The summary drops the tags and collapses the newline and spaces into one space, so
        // <p>Hello\n  <b>world</b></p> becomes Hello world.
        assertEquals("Hello world", entity.getSummary());
        // The content keeps the unescaped html exactly, whitespace included.
        assertEquals("<p>Hello\n  <b>world</b></p>", entity.getContent());
        // An image/jpeg enclosure becomes the entry's image url.
        assertEquals("http://example.com/a.jpg", entity.getImageUrl());
        assertNull(entity.getPubdate());
        assertNull(entity.getAuthorName());
        // An ISO-8601 pubDate is accepted. "Mar 5" parses as nothing and yields a null date
        // instead of an error.
        assertEquals(at("2024-03-05T09:30:00Z"), feed.get(1).getPubdate());
        assertNull(feed.get(2).getPubdate());
    }

    @Test
    public void brokenFeedsFailWithSaxException() throws Exception {
        // The first string stops inside an element; the second is well-formed but not RSS. Both
        // must raise SAXException rather than return a feed.
        for (String xml : new String[] {"<rss><channel><item><title>cut off", "<html><body>not a feed</body></html>"}) {
            try {
                parse(xml);
                // Reached only if parse returned; the failure message names the input that was
                // accepted.
                fail(xml);
            } catch (SAXException expected) {
            }
        }
    }
}

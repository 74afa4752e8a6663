/*
 * Model of one feed whose header fields are ORMLite columns, while the item list and its url
 * lookup map live only in memory. addItem appends items and keeps the list and the map in step.
 * get and findByUrl read items back and return null rather than failing when nothing is there.
 */
package com.cyvotia.app808750.feed.components;

import com.cyvotia.app808750.orm.IEntity;
import com.cyvotia.app808750.util.StringUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@DatabaseTable(tableName = "Feed")
public class Feed implements IEntity<String> {

    /**
     * The database key is a generated integer, yet getIdentifier reports the url, so the two
     * identities differ.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * Has no DatabaseField, so entries are not stored in the Feed table.
     */
    private List<Entity> entries;

    @DatabaseField
    private String title;

    @DatabaseField
    private Date publicationDate;

    @DatabaseField
    private String url;

    @DatabaseField
    private String baseUrl;

    @DatabaseField
    private Date lastUpdated;

    @DatabaseField
    private String feedId;

    @DatabaseField(canBeNull = false)
    private int status = 0;

    /**
     * Url-to-item index filled only by addItem. setEntries replaces the list without touching it,
     * so findByUrl sees only items added one at a time.
     */
    private Map<String, Entity> idMap;

    @Override
    public String getIdentifier() {
        return getUrl();
    }

    public final List<Entity> getEntries() {
        return entries;
    }

    public final void setEntries(List<Entity> entries) {
        this.entries = entries;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final Date getPublicationDate() {
        return publicationDate;
    }

    public final void setPublicationDate(Date publicationDate) {
        this.publicationDate = publicationDate;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final Integer getId() {
        return id;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final String getFeedId() {
        return feedId;
    }

    public final void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    @Override
    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public final Date getLastUpdated() {
        return lastUpdated;
    }

    public final void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public final Entity get(int index) {
        // Returns null when there are no entries or the index is at or past the size. With a
        // LinkedList, the lookup walks the list.
        return entries != null && entries.size() > index ? entries.get(index) : null;
    }

    public final Entity findByUrl(String url) {
        Entity entity = null;
        if (idMap != null) {
            entity = idMap.get(url);
        }
        return entity;
    }

    /**
     * Synchronized so that concurrent adds do not race on the lazy creation of the list and map.
     * Every item is appended, but only items with a non-empty url are indexed. A repeated url
     * keeps both items in the list and leaves only the later one in the map.
     */
    public synchronized void addItem(Entity rssItem) {
        if (entries == null) {
            entries = new LinkedList<Entity>();
        }

        entries.add(rssItem);

        if (!StringUtils.isEmpty(rssItem.getUrl())) {
            if (idMap == null) {
                idMap = new TreeMap<String, Entity>();
            }

            idMap.put(rssItem.getUrl(), rssItem);
        }
    }
}

/*
 * ORMLite junction row tying one Feed to one Entity through the feed_id and entity_id foreign
 * columns. Each column holds the referenced object's id field: Feed's generated integer or
 * Entity's url. The empty constructor lets ORMLite build rows when reading them back.
 */
package com.cyvotia.app808750.feed.components;

import com.j256.ormlite.field.DatabaseField;

/**
 * Junction table for Feed-Entry relationships
 */
public class FeedEntity {
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(columnName = "feed_id", foreign = true)
    private Feed feed;

    @DatabaseField(columnName = "entity_id", foreign = true)
    private Entity entity;

    public FeedEntity() {
    }

    public FeedEntity(Feed feed, Entity entity) {
        this.feed = feed;
        this.entity = entity;
    }

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

    public final Entity getEntity() {
        return entity;
    }

    public final void setEntity(Entity entity) {
        this.entity = entity;
    }

    public final Integer getId() {
        return id;
    }

    public final void setId(Integer id) {
        this.id = id;
    }
}

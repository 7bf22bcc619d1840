/*
 * Stand-in for the cloud SDK's news internals (the vendor's SDK is not available): the stored
 * record of a news message received from the cloud.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.news.internal;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.NewsMessage2;

@DatabaseTable(tableName = "news_messages")
public class InternalNewsMessage {

    @DatabaseField(id = true)
    private long messageId;

    @DatabaseField
    private String headline;

    @DatabaseField
    private String summary;

    @DatabaseField
    private String author;

    /** Seconds since the epoch. */
    @DatabaseField
    private long publishDate;

    /** Seconds since the epoch. */
    @DatabaseField
    private long expiryDate;

    @DatabaseField
    private int priority;

    @DatabaseField
    private boolean hasIcon;

    private transient NewsMessage2 source;
    private transient List<NewsResource> resources = new ArrayList<>();

    InternalNewsMessage() {
    }

    public InternalNewsMessage(NewsMessage2 message) {
        this.source = message;
        this.messageId = message.getMessageId();
        this.headline = message.getHeadline();
        this.summary = message.getSummary();
        this.author = message.getAuthor();
        this.publishDate = message.getPublishDate();
        this.expiryDate = message.getExpiryDate();
        this.priority = message.getPriority() != null ? message.getPriority().getValue() : 0;
        this.hasIcon = message.isIconSet();
        if (message.getAssociatedResourceUris() != null) {
            for (String uri : message.getAssociatedResourceUris()) {
                resources.add(new NewsResource(messageId, uri));
            }
        }
    }

    /**
     * @return the files the message refers to, for a message received in this run
     */
    public Collection<NewsResource> getAssociatedResourceUris() {
        return resources;
    }

    NewsMessage2 getSource() {
        return source;
    }

    long getMessageId() {
        return messageId;
    }

    String getHeadline() {
        return headline;
    }

    String getSummary() {
        return summary;
    }

    String getAuthor() {
        return author;
    }

    long getPublishDate() {
        return publishDate;
    }

    long getExpiryDate() {
        return expiryDate;
    }

    int getPriority() {
        return priority;
    }

    boolean hasIcon() {
        return hasIcon;
    }
}

/*
 * Stand-in for the cloud SDK's news internals (the vendor's SDK is not available): a file a news
 * message refers to, stored in the message's directory once downloaded.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.news.internal;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "news_resources")
public class NewsResource {

    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField(index = true)
    private long messageId;

    @DatabaseField
    private String uri;

    @DatabaseField
    private boolean downloaded;

    NewsResource() {
    }

    NewsResource(long messageId, String uri) {
        this.messageId = messageId;
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    long getMessageId() {
        return messageId;
    }

    void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /**
     * @return the name the file is stored under: the last segment of its uri
     */
    String getFileName() {
        String name = uri.substring(uri.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        name = query >= 0 ? name.substring(0, query) : name;
        return name.isEmpty() || name.equals("..") || name.equals(".") ? "resource" + id : name;
    }
}

package unnamed;

/**
 * A stored news message: its texts and the local paths of its downloaded content and icon.
 */
public class NewsMessage {
    private final long messageId;
    private final String headline;
    private final String summary;
    private final String author;
    private final long publishDate;
    private final Priority priority;
    private final String contentPath;
    private final String iconPath;

    public NewsMessage(long messageId, String headline, String summary, String author, long publishDate,
                       Priority priority, String contentPath, String iconPath) {
        this.messageId = messageId;
        this.headline = headline;
        this.summary = summary;
        this.author = author;
        this.publishDate = publishDate;
        this.priority = priority;
        this.contentPath = contentPath;
        this.iconPath = iconPath;
    }

    public long getMessageId() {
        return messageId;
    }

    public String getHeadline() {
        return headline;
    }

    public String getSummary() {
        return summary;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * @return the publish date in seconds since the epoch
     */
    public long getPublishDate() {
        return publishDate;
    }

    public Priority getPriority() {
        return priority;
    }

    /**
     * @return the directory holding the message's index.html and its resources
     */
    public String getContentPath() {
        return contentPath;
    }

    /**
     * @return the icon file, or null if the message has no icon
     */
    public String getIconPath() {
        return iconPath;
    }
}

package unnamed;

import java.text.DateFormat;
import java.util.Date;

/**
 * This class implements the {@link NewsItem} interface and represents a single news item.
 */
public class NewsItemImpl implements NewsItem {

    /**
     * A listener notified on read, delete and new state changes.
     */
    private Listener listener;

    /**
     * The message.
     */
    private NewsMessage message;

    /**
     * The read state.
     */
    private boolean read;

    /**
     * The is deleted state.
     */
    private boolean deleted;

    /**
     * The is new state.
     */
    private boolean isNewFlag;

    /**
     * Compares a given news item with the current one by publish date.
     * 
     * @param another
     *            The reference to {@link NewsItem} with which to compare.
     * @return A signed number indicating the relative order.
     */
    @Override
    public int compareTo(final NewsItem another) {
        // Ordering is by publish date only, so items with equal dates compare as 0 even if their
        // ids differ.
        return compareByPublishDate(another);
    }

    /**
     * Creates a news item.
     * 
     * @param message
     *            The news message.
     * @param read
     *            The read flag to set.
     * @param isDeleted
     *            The is deleted flag to set.
     * @param isNew
     *            The is new flag to set.
     * @param listener
     *            The listener to notify on state changes.
     */
    public NewsItemImpl(final NewsMessage message, final boolean read, final boolean isDeleted, final boolean isNew,
            final Listener listener) {
        this.message = message;
        this.read = read;
        deleted = isDeleted;
        isNewFlag = isNew;
        // The listener must not be null, because every setter calls it without a check.
        this.listener = listener;
    }

    @Override
    public boolean isRead() {
        return read;
    }

    /**
     * @see NewsItem#setRead(boolean)
     */
    @Override
    public void setRead(final boolean read) {
        // The field is updated first, so the listener receives the new value together with the
        // current other two flags.
        this.read = read;
        listener.onStateChanged(getMessageId(), this.read, isDeleted(), isNew());
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    /**
     * @see NewsItem#setDeleted(boolean)
     */
    @Override
    public void setDeleted(final boolean deleted) {
        // Notifies with the full state after the change, not just the deleted flag.
        this.deleted = deleted;
        listener.onStateChanged(getMessageId(), isRead(), this.deleted, isNew());
    }

    @Override
    public boolean isNew() {
        return isNewFlag;
    }

    /**
     * @see NewsItem#setNew(boolean)
     */
    @Override
    public void setNew(final boolean isNew) {
        // Same rule as the other setters: change first, then report all three flags.
        isNewFlag = isNew;
        listener.onStateChanged(getMessageId(), isRead(), isDeleted(), isNewFlag);
    }

    /**
     * Gets the message id.
     * 
     * @return The message id.
     */
    public long getMessageId() {
        // message must not be null; every getter that delegates to it dereferences it directly.
        return message.getMessageId();
    }

    /**
     * @see NewsItem#getHeadline()
     */
    @Override
    public String getHeadline() {
        return message.getHeadline();
    }

    /**
     * @see NewsItem#getSummary()
     */
    @Override
    public String getSummary() {
        return message.getSummary();
    }

    /**
     * Gets the message author.
     * 
     * @return The author.
     */
    public String getAuthor() {
        return message.getAuthor();
    }

    /**
     * @see NewsItem#getPublishDate()
     */
    @Override
    public long getPublishDate() {
        return message.getPublishDate();
    }

    /**
     * @see NewsItem#getFormattedDate()
     */
    @Override
    public String getFormattedDate() {
        // The publish date is given in seconds, so it is multiplied by 1000 to get milliseconds.
        final Date date = new Date(message.getPublishDate() * 1000);
        // Uses the default locale's date style with no time of day. Example: a publish date of
        // 1500 seconds becomes 1,500,000 ms before formatting.
        return DateFormat.getDateInstance().format(date);
    }

    /**
     * @see NewsItem#getContentPath()
     */
    @Override
    public String getContentPath() {
        return message.getContentPath();
    }

    /**
     * @see NewsItem#getIconPath()
     */
    @Override
    public String getIconPath() {
        return message.getIconPath();
    }

    /**
     * Gets the message priority.
     * 
     * @return The priority, or {@code null} if the message has none.
     */
    public Priority getPriority() {
        // Converts between the message's priority type and NewsItem.Priority by numeric value. A
        // value that NewsItem.Priority does not define makes fromValue throw
        // IllegalArgumentException.
        return message.getPriority() == null ? null : NewsItem.Priority.fromValue(message.getPriority().getValue());
    }

    /**
     * Compares this instance with a specified news item by the publish date; newer items come first.
     * 
     * @param another
     *            The news item to compare.
     * @return A signed number indicating the relative values of this instance and the given value.
     */
    public int compareByPublishDate(final NewsItem another) {
        // Newer items sort first. Example: this date 100 and another 200 gives signum(100) = 1, so
        // this item sorts after the other.
        return Long.signum(another.getPublishDate() - getPublishDate());
    }

    /**
     * Gives a text view of this object's properties.
     * 
     * @return The text describing this object.
     */
    @Override
    public String toString() {
        // Calls every getter, including getPriority, so a message with an undefined priority value
        // makes toString throw.
        String output = "";
        output = output.concat("Id = " + getMessageId());
        output = output.concat(", IsRead = " + isRead());
        output = output.concat(", IsDeleted = " + isDeleted());
        output = output.concat(", IsNew = " + isNew());
        output = output.concat(", Headline = " + getHeadline());
        output = output.concat(", Summary = " + getSummary());
        output = output.concat(", Author = " + getAuthor());
        output = output.concat(", PublishDate = " + getFormattedDate());
        output = output.concat(", ContentPath = " + getContentPath());
        output = output.concat(", IconPath = " + getIconPath());
        output = output.concat(", Priority = " + getPriority());

        return output;
    }

    /**
     * A listener for read, delete and new fields of the news item.
     */
    public interface Listener {

        /**
         * A callback method which is called when the read, delete, new state changes.
         * 
         * @param messageId
         *            The news item id
         * @param read
         *            The read state
         * @param isDeleted
         *            The deleted state
         * @param isNew
         *            The is new state
         */
        void onStateChanged(final long messageId, final boolean read, final boolean isDeleted, final boolean isNew);
    }

}

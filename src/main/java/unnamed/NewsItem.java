package unnamed;

/**
 * This interface represents the news item.
 */
public interface NewsItem extends Comparable<NewsItem> {

    /**
     * The priority of a news item.
     */
    public enum Priority {

        /**
         * LOW priority.
         */
        LOW(1),

        /**
         * NORMAL priority.
         */
        NORMAL(2),

        /**
         * HIGH priority.
         */
        HIGH(3),

        /**
         * URGENT priority.
         */
        URGENT(4);

        /**
         * The numeric value is what fromValue matches on, so values must stay unique across
         * constants.
         */
        private int value;

        /**
         * The constructor.
         * 
         * @param value
         *            The priority value.
         */
        private Priority(final int value) {
            // Values run 1 to 4, from LOW up to URGENT.
            this.value = value;
        }

        /**
         * Get specific priority by it's value.
         * 
         * @param value
         *            The value to get {@link NewsItem.Priority} for.
         * @return The matching {@link NewsItem.Priority}.
         */
        public static Priority fromValue(final int value) {
            // Linear search over the four constants; the first match wins.
            for (Priority priority : values()) {
                if (priority.value == value) {
                    return priority;
                }
            }
            // Any value without a constant, such as 0 or 5, ends here rather than returning null,
            // so callers must pass only defined values.
            throw new IllegalArgumentException("The given value is not connected to any enum value.");
        }
    }

    /**
     * Sets is read state.
     * 
     * @param isRead
     *            The is read state.
     */
    void setRead(final boolean isRead);

    /**
     * Gets is read state.
     * 
     * @return The is read state.
     */
    boolean isRead();

    /**
     * Sets is deleted state.
     * 
     * @param isDeleted
     *            The is deleted state.
     */
    void setDeleted(final boolean isDeleted);

    /**
     * Gets is deleted state.
     * 
     * @return The is deleted state.
     */
    boolean isDeleted();

    /**
     * Sets is new state.
     * 
     * @param isNew
     *            The is new state.
     */
    void setNew(final boolean isNew);

    /**
     * Gets is new state.
     * 
     * @return The is new state.
     */
    boolean isNew();

    /**
     * Gets news messaged headline.
     * 
     * @return The news messaged headline.
     */
    String getHeadline();

    /**
     * Gets news messaged summary.
     * 
     * @return The news messaged summary.
     */
    String getSummary();

    /**
     * Gets news messaged publish date.
     * 
     * @return The news messaged publish date.
     */
    long getPublishDate();

    /**
     * Gets news message formatted publish date.
     * 
     * @return The news message formatted publish date.
     */
    String getFormattedDate();

    /**
     * Gets news messaged content path.
     * 
     * @return The news messaged content path.
     */
    String getContentPath();

    /**
     * Gets news messaged icon path.
     * 
     * @return The news messaged icon path.
     */
    String getIconPath();
}

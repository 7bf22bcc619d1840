package unnamed;

/**
 * Base of the appenders the root logger hands its messages to.
 */
public abstract class BaseAppender {

    protected String name;
    protected String encoding;
    protected PatternLogLayout layout;
    protected LogLevel threshold;
    protected boolean closed;

    public void setName(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setEncoding(final String encoding) {
        this.encoding = encoding;
    }

    public void setLayout(final PatternLogLayout layout) {
        this.layout = layout;
    }

    public void setThreshold(final LogLevel threshold) {
        this.threshold = threshold;
    }

    /**
     * Applies the options set; called once after configuration.
     */
    public void activateOptions() {
    }

    /**
     * Appends the event when its level reaches the threshold.
     */
    public synchronized void doAppend(final LogEvent event) {
        if (closed || !event.getLevel().isGreaterOrEqual(threshold)) {
            return;
        }
        append(event);
    }

    public abstract void append(LogEvent event);

    public synchronized void close() {
        closed = true;
    }
}

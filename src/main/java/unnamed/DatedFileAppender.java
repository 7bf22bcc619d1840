/*
 * Writes log events to a file and renames that file with a date suffix once the formatted date of
 * an event differs from the suffix of the current period. activateOptions must run first: it
 * builds the formatter, takes the current period from the existing file's modification time or
 * from the clock, and opens the writer. Each append checks the event timestamp against that
 * period, rolls over if due, then writes the formatted event and any stack trace. A failed open
 * leaves the shared writer null, and events are dropped until a rollover opens the file again.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends formatted events to a file, rolling it over when the period of the date pattern changes:
 * the finished file is renamed to its name plus the formatted date of its period (e.g. pattern
 * "'.'yyyy-MM-dd" gives "app.log.2016-05-31") and a new file is started.
 */
public class DatedFileAppender extends BaseAppender {

    protected String fileName;
    protected boolean fileAppend = true;
    protected String datePattern = "'.'yyyy-MM-dd";

    private SimpleDateFormat dateFormat;
    private String periodSuffix;
    private Writer writer;

    public void setFile(final String fileName) {
        // Surrounding whitespace is dropped; null stays null, and activateOptions then refuses to
        // open anything.
        this.fileName = fileName == null ? null : fileName.trim();
    }

    public void setAppend(final boolean append) {
        this.fileAppend = append;
    }

    public void setDatePattern(final String datePattern) {
        this.datePattern = datePattern;
    }

    /**
     * Opens the file; the period of an existing file is taken from its modification time.
     */
    @Override
    public synchronized void activateOptions() {
        if (fileName == null) {
            InternalLog.error("No file set for appender " + name, null);
            return;
        }
        // Locale.US keeps the suffix independent of the device language. The pattern sets the roll
        // period: "'.'yyyy-MM" would roll monthly, and the default rolls daily.
        dateFormat = new SimpleDateFormat(datePattern, Locale.US);
        final File file = new File(fileName);
        // A file last written in an earlier period is therefore renamed with that period's suffix
        // at the first new event, instead of being continued into the new period.
        periodSuffix = dateFormat.format(new Date(file.exists() ? file.lastModified() : System.currentTimeMillis()));
        openFile(fileAppend);
    }

    private void openFile(final boolean append) {
        final File file = new File(fileName);
        final File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            InternalLog.debug("could not create " + parent);
        }
        try {
            // Worked out before the stream opens, because opening with append false truncates the
            // file. The header then goes only into a new, empty or truncated file, never into the
            // middle of one being continued.
            final boolean empty = !append || !file.exists() || file.length() == 0;
            final FileOutputStream stream = new FileOutputStream(file, append);
            // With no encoding set, the platform default charset is used.
            writer = encoding == null ? new OutputStreamWriter(stream) : new OutputStreamWriter(stream, encoding);
            if (empty && layout != null && layout.format() != null) {
                writer.write(layout.format());
                writer.flush();
            }
        } catch (IOException e) {
            writer = null;
            InternalLog.error("Could not open log file " + fileName, e);
        }
    }

    /**
     * Renames the current file to its dated name when a new period has begun.
     */
    private void rollOverIfDue(final long now) {
        final String suffix = dateFormat.format(new Date(now));
        if (suffix.equals(periodSuffix)) {
            return;
        }
        // Closed first so that every buffered byte is in the file before it is renamed.
        closeWriter();
        final File target = new File(fileName + periodSuffix);
        // An older file with the same dated name is removed so the rename can take its place.
        if (target.exists() && !target.delete()) {
            InternalLog.debug("could not delete " + target);
        }
        if (!new File(fileName).renameTo(target)) {
            InternalLog.debug("could not rename " + fileName + " to " + target);
        }
        // The new period is taken even if the rename failed, so the next event does not try again.
        periodSuffix = suffix;
        openFile(false);
    }

    @Override
    public void append(final LogEvent event) {
        // Null until activateOptions has run with a file set, so earlier events are ignored.
        if (dateFormat == null) {
            return;
        }
        // The event's own timestamp, not the clock, decides the period.
        rollOverIfDue(event.getTimeStamp());
        if (writer == null) {
            return;
        }
        try {
            // A layout's output is written as it stands; without a layout, the rendered message
            // gets the system line separator.
            writer.write(layout != null ? layout.format(event) : event.getRenderedMessage()
                    + System.getProperty("line.separator"));
            if (event.getThrowable() != null) {
                final PrintWriter printWriter = new PrintWriter(writer);
                event.getThrowable().printStackTrace(printWriter);
                // Only flushed, not closed, because closing it would also close the file writer.
                printWriter.flush();
            }
            writer.flush();
        } catch (IOException e) {
            InternalLog.error("Could not write log file " + fileName, e);
        }
    }

    private void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                InternalLog.debug("could not close " + fileName);
            }
            // Cleared even when close failed, so the next open starts fresh.
            writer = null;
        }
    }

    @Override
    public synchronized void close() {
        super.close();
        closeWriter();
    }
}

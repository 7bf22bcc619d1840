/*
 * A file path ordered by last modification time, so sorting a list of them puts the oldest first.
 */
package unnamed;

import java.io.File;
import java.io.Serializable;

/**
 * A log file, ordered by its last modification time.
 */
class LogFile extends File implements Serializable, Comparable<File>
{

    public LogFile(String path) {
        super(path);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int compareTo(final File file) {

        final long lastModified = this.lastModified();
        final long fileLastModified = file.lastModified();
        // The times are compared, not subtracted, so a large gap cannot overflow the int result.
        final int returnValue = lastModified < fileLastModified ? -1
                : (lastModified == fileLastModified ? 0 : 1);
        return returnValue;
    }
}

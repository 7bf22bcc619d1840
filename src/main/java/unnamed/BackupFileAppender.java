package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Extends the {@link DatedFileAppender} by a limit for the number of kept backup files.
 */
public class BackupFileAppender extends DatedFileAppender {

    /**
     * The maximum backup files to keep in the directory.
     */
    protected int maxBackupIndex = 1;

    /**
     * There is no range check. A value of 0 deletes every matching file except the newest, and a
     * negative value deletes all of them.
     */
    public void setMaxBackupIndex(final int maxBackupIndex) {
        this.maxBackupIndex = maxBackupIndex;
    }

    /**
     * List all backup files in the directory.
     * @return a {@link List} of all found backups of the current active file.
     */
    private List<LogFile> listBackupFiles() {

        final List<LogFile> backups = new ArrayList<>();

        // Accepts the files whose names begin with the name of the active file.
        final FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(final File dir, final String s) {

                final String directoryName = dir.getPath();

                InternalLog.debug("directory name: " + directoryName);

                final boolean result;
                // When fileName has a directory part, the directory path and its separator are
                // stripped so the prefix test uses the bare name, e.g. dir "/logs" and fileName
                // "/logs/app.log" give prefix "app.log".
                if (new File(fileName).getParent() != null) {
                    // need to split that directory part from the file name part
                    result = s.startsWith(fileName
                            .substring(directoryName.length() + 1));
                } else {
                    result = s.startsWith(fileName);
                }

                return result;
            }
        };

        // Gets all files in the directory.
        final File asFile = new File(fileName);
        String parent = asFile.getParent();

        // A bare file name has no parent, so the directory is taken from the absolute path.
        if (asFile.exists() && (asFile.getParent() == null)) {
            final String asAbsolutePath = asFile.getAbsolutePath();
            // Example: absolute path "/data/app.log" with fileName "app.log" gives parent
            // "/data/".
            parent = asAbsolutePath.substring(0, asAbsolutePath.lastIndexOf(fileName));
        }

        final File dir = new File(parent);
        final String[] contents = dir.list(filter);

        // The active file also matches its own prefix, so it is part of this list.
        for (int i = 0; i < contents.length; i++) {
            backups.add(new LogFile(dir
                    + System.getProperty("file.separator")
                    + contents[i]));
        }

        return backups;
    }

    /**
     * Deletes all backups outside the limit defined in maxBackupIndex.
     * @throws IOException
     *         declared for callers handling file errors.
     */
    public void deleteOldBackups() throws IOException {

        final List<LogFile> logFiles = listBackupFiles();

        // Oldest files first.
        Collections.sort(logFiles);

        if (logFiles.size() > maxBackupIndex) {

            // Example: 35 matching files with maxBackupIndex 30 delete 4 and keep 31, i.e. the
            // active file plus 30 backups.
            final int filesToDelete = logFiles.size() - (maxBackupIndex + 1);

            // After sorting the oldest come first, so only the oldest files are deleted and the
            // newest maxBackupIndex + 1 remain.
            for (int i = 0; i < filesToDelete; i++) {

                final LogFile currentLogFile = logFiles.get(i);

                currentLogFile.delete();
            }
        }
    }
}

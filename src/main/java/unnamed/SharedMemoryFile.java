package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * The memory the apps draw their frames into and the service reads them from: a file of a fixed
 * size in the temporary directory that both sides open through one file descriptor.
 */
public class SharedMemoryFile {
    private final File file;
    private final int size;
    private ParcelFileDescriptor descriptor;

    public SharedMemoryFile(int size) throws IOException {
        if (size <= 0) {
            throw new IOException("Invalid shared memory size: " + size);
        }
        this.size = size;
        file = File.createTempFile("frames", ".mem");
        file.deleteOnExit();
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        try {
            raf.setLength(size);
        } finally {
            raf.close();
        }
    }

    public int getSize() {
        return size;
    }

    /**
     * A stream over the memory from its start, where an app writes its latest frame.
     */
    public InputStream getInputStream() {
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The descriptor handed to the apps; opened once and kept until close.
     */
    public synchronized ParcelFileDescriptor getFileDescriptor() throws IOException {
        if (descriptor == null) {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
        }
        return descriptor;
    }

    public synchronized void close() {
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException e) {
                // the descriptor is gone either way
            }
            descriptor = null;
        }
        file.delete();
    }
}

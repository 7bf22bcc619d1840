package unnamed;

import android.os.Parcel;

import java.io.IOException;

/**
 * Size of the shared frame memory (4 bytes per pixel of the head unit screen) and the binder
 * transaction 4097 by which an app asks for it: the reply holds the size and, when there is a
 * memory, its file descriptor.
 */
public final class SharedMemoryHelper {
    private static final AppLogger.LogCategory logCategory = AppLogger.LogCategory.ScreenCapturing;

    /** Until the head unit's screen is known, room for 800 x 480 pixels. */
    private static volatile int memorySize = 800 * 480 * 4;

    private SharedMemoryHelper() {
    }

    public static void setScreenSize(int width, int height) {
        if (width > 0 && height > 0) {
            memorySize = width * height * 4;
        }
    }

    public static int getMemorySize() {
        return memorySize;
    }

    public static void handleTransaction(SharedMemoryFile file, Parcel data, Parcel reply) {
        if (reply == null) {
            return;
        }
        if (file == null) {
            reply.writeInt(0);
            return;
        }
        try {
            java.io.FileDescriptor fd = file.getFileDescriptor().getFileDescriptor();
            int size = file.getSize();
            reply.writeInt(size);
            reply.writeFileDescriptor(fd);
        } catch (IOException e) {
            AppLogger.logError(logCategory, "SharedMemoryHelper/handleTransaction: cannot share the memory", e);
            reply.writeInt(0);
        }
    }
}

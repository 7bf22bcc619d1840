package unnamed;

import android.os.ParcelFileDescriptor;

import java.net.Socket;

/**
 * Common data holder that makes the socket or file descriptor of the current connection
 * available in other places of the server.
 */
public class ConnectionHolder {
    /**
     * One holder per process. Every accessor locks on it, so socket, descriptor and flag are
     * always read under the same lock.
     */
    private static final ConnectionHolder INSTANCE = new ConnectionHolder();

    /** The socket, where the connection runs on */
    private Socket socket;

    /** The file descriptor of an accessory connection */
    private ParcelFileDescriptor fileDescriptor;

    /** Whether the connection is active; cleared when the socket is released */
    private boolean active;

    public static ConnectionHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void setSocket(final Socket socket) {
        // Holding both a socket and a descriptor is only logged; the new socket is stored anyway.
        if (socket != null && fileDescriptor != null) {
            Logger.warn(Logger.LogCategory.ConnectionDetector,
                    "ConnectionHolder/setSocket: going to hold a socket while a fileDescriptor is hold");
        }
        this.socket = socket;
        // Releasing the socket clears active; storing a socket leaves active as it was.
        if (socket == null) {
            active = false;
        }
    }

    public synchronized Socket getSocket() {
        return socket;
    }

    /**
     * Sets the file descriptor that should be hold by this connection holder. The holder never
     * closes it.
     *
     * @param fileDescriptor the descriptor of the accessory connection, or null to release it.
     */
    public synchronized void setFileDescriptor(final ParcelFileDescriptor fileDescriptor) {
        if (fileDescriptor != null && socket != null) {
            Logger.error(Logger.LogCategory.ConnectionDetector,
                    "ConnectionHolder/setFileDescriptor: going to hold a fileDescriptor while a socked is hold ");
        }
        // Stored even while a socket is held; releasing the descriptor does not change active.
        this.fileDescriptor = fileDescriptor;
    }

    public synchronized ParcelFileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }

    public synchronized void setActive(boolean active) {
        this.active = active;
    }

    public synchronized boolean isActive() {
        return active;
    }
}

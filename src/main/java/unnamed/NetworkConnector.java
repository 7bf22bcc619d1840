/*
 * Socket-based connector. The constructor takes the socket's streams and creates, without
 * starting, the reading thread that the inherited start() launches. That thread reports the
 * connection and writes the verification packet. It then forwards each read to the Connection
 * until the connection closes or the stream ends, and it always finishes with stop(). stop()
 * reports the close, closes the streams and the socket, and clears the socket held by
 * ConnectionHolder.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

/**
 * The network connector class.
 */
public class NetworkConnector extends DeviceConnector implements Runnable {
    private static final AppLogger.LogCategory logCategory = AppLogger.LogCategory.Connection;

    /** The socket connection */
    protected Socket socket;

    /**
     * Constructor.
     * @param socket the socket connection
     */
    public NetworkConnector(Socket socket) {
        this.socket = socket;
        // If the socket is null or a stream cannot be opened, a stream or the thread stays null
        // and start() returns false.
        openConnection();
    }

    /** {@inheritDoc} */
    @Override
    public boolean stop()
    {
        AppLogger.info(logCategory, "NetworkConnector/stop()");
        boolean connectionClosed = false;
        try {
            // Runs first, so the Connection is closed and the broadcast sent before the streams
            // go. It does nothing on a repeated call, such as the one from run's finally block
            // after an outside stop().
            onConnectionClosed();
            if (this.inputStream != null) {
                this.inputStream.close();
                this.inputStream = null;
            }
            if (this.outputStream != null) {
                this.outputStream.close();
                this.outputStream = null;
            }
            // Closing the socket makes a read blocked on the reading thread fail with an
            // exception, which ends the loop in run.
            if ((this.socket != null) && (!this.socket.isClosed())) {
                this.socket.close();
            }
            this.socket = null;
            ConnectionHolder.getInstance().setSocket(null);
            AppLogger.info(logCategory, "NetworkConnector/stop(), close OK!");
            // Reached only when every close above succeeded; the first IOException skips the
            // remaining closes and the ConnectionHolder reset, and false is returned.
            connectionClosed = true;
        } catch (IOException e) {
            AppLogger.error(logCategory, "NetworkConnector/stop(), Close Socket failed: ", e);
        }
        return connectionClosed;
    }

    /**
     * Open the connection and prepare everything to be able to run {@link #run()}.
     */
    private void openConnection() {
        if (this.socket != null) {
            try {
                this.inputStream = this.socket.getInputStream();
                this.outputStream = this.socket.getOutputStream();
                this.connectionThread = new Thread(this, "mySPIN:NetworkConnector");
            } catch (IOException e) {
                AppLogger.warn(logCategory, "NetworkConnector/openConnection, failed to open connection");
            }
        } else {
            AppLogger.warn(logCategory, "NetworkConnector/openConnection, socket is null");
        }
    }

    /** The main loop of the connection {@inheritDoc} */
    @Override
    public void run() {
        try {
            final int bufferSize = this.socket.getReceiveBufferSize();
            boolean connectionEstablished = onConnectionEstablished(bufferSize);
            if (connectionEstablished) {
                sendVerificationPacket();
            }
            AppLogger.info(logCategory, "NetworkConnector/Runnable, will start reading loop : " + isConnected());
            // The loop also ends when stop() on another thread clears the flag or the stream; a
            // read of 0 bytes just loops again.
            while (isConnected() && this.inputStream != null) {
                int count = this.inputStream.read(this.readBuffer, 0, bufferSize);
                if (count > 0) {
                    onBytesReceived(readBuffer, count);
                } else if (count < 0) {
                    // end of stream: the head unit closed the socket
                    break;
                }
            }
            AppLogger.info(logCategory, "NetworkConnector/Runnable, Stop reading loop");
        } catch (SocketException e) {
            AppLogger.warn(logCategory, "NetworkConnector/SocketException, Thread{Runnable}:", e);
        } catch (IOException e) {
            AppLogger.warn(logCategory, "NetworkConnector/IOException, Thread{Runnable}:", e);
        } finally {
            stop();
        }
    }

    /** {@inheritDoc} */
    @Override
    public String getTransportName() {
        return "NET";
    }
}

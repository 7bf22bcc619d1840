/*
 * Runs a device connection over a parcel file descriptor: the constructor wraps the descriptor in
 * input and output streams and creates a reader thread whose body is run(). run() reports the
 * connection to the base class, then reads chunks of up to 16384 bytes and passes each to
 * onBytesReceived until disconnection or end of stream. On any exit it calls stop(), which closes
 * both streams and clears the descriptor held in the shared ConnectionHolder.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.IOException;

/**
 * Connector used for accessory (AOAP) connections over a parcel file descriptor.
 */
public class AoapConnector extends DeviceConnector implements Runnable {
    /** The log category for this class. */
    private static final Logger.LogCategory logCategory = Logger.LogCategory.Connection;

    /**
     * Creates a new AccessoryConnector and tries to open the streams of the given descriptor.
     *
     * @param fd
     *            the descriptor of the accessory connection.
     */
    public AoapConnector(ParcelFileDescriptor fd) {
        Logger.info(logCategory, "AccessoryConnector/Create a new AccessoryConnector");
        openStreams(fd);
    }

    @Override
    public boolean stop() {
        Logger.info(logCategory, "AccessoryConnector/stop()");
        boolean stopped;
        try {
            // Any IOException below skips the remaining steps and makes stop() return false, so a
            // failed close leaves the holder's descriptor set.
            onConnectionClosed();
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
                outputStream = null;
            }

            // release the held file descriptor
            final ConnectionHolder connectionHolder = ConnectionHolder.getInstance();
            connectionHolder.setFileDescriptor(null);
            stopped = true;
        } catch (IOException e) {
            Logger.error(logCategory, "AccessoryConnector/stop(), ", e);
            stopped = false;
        }

        return stopped;
    }

    @Override
    public String getTransportName() {
        return "AOAP";
    }

    private void openStreams(ParcelFileDescriptor fd) {
        try {
            Logger.info(logCategory, "AccessoryConnector/openStreams, " + fd);
            // A null descriptor, or a descriptor number of zero or less, creates neither streams
            // nor thread.
            if (fd != null && fd.getFd() > 0) {
                // Throws IOException when the other end has reported an error, in which case no
                // streams are built.
                fd.checkError();
                inputStream = new ParcelFileDescriptor.AutoCloseInputStream(fd);
                outputStream = new ParcelFileDescriptor.AutoCloseOutputStream(fd);
                connectionThread = new Thread(this, "mySPIN:AccessoryThread");
            }
        } catch (SecurityException ex) {
            Logger.error(logCategory, "AccessoryConnector/openStreams, "
                    + "User denied permission for our app to use the aoap connection", ex);
        } catch (IOException ex) {
            Logger.error(logCategory, "AccessoryConnector/openStreams, " + "An error ", ex);
        }
    }

    @Override
    public void run() {
        try {
            int bytes;
            // The verification packet goes out only if the base class returns true for the new
            // connection.
            if (onConnectionEstablished(16384)) {
                sendVerificationPacket();
            }
            Logger.info(logCategory, "AccessoryConnector/" + "Runnable, will start reading loop : "
                    + isConnected());
            while (isConnected() && inputStream != null) {
                bytes = inputStream.read(readBuffer, 0, 16384);
                // A read of 0, or -1 at end of stream, ends the loop instead of reading again.
                if (bytes > 0) {
                    onBytesReceived(readBuffer, bytes);
                } else {
                    Logger.warn(logCategory, "AccessoryConnector/" + "ReceiverThread{Runnable}: "
                            + "EOF in ServerSocket InputStream!");
                    break;
                }
            }
            Logger.info(logCategory, "AccessoryConnector/" + "Runnable, Stop reading loop");

        } catch (IOException e) {
            Logger.warn(logCategory, "AccessoryConnector/IOException Thread{Runnable}:", e);
        } catch (RuntimeException e) {
            Logger.warn(logCategory, "AccessoryConnector/RuntimeException Thread{Runnable}:", e);
        } finally {
            // Runs on every exit, including exceptions, so the controller's initialized flag is
            // cleared and stop() releases the streams and the descriptor.
            MySpinServiceController.initialized = false;
            stop();
        }
    }
}

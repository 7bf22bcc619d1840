/*
 * Base for a byte transport over an input and output stream pair that subclasses open and read.
 * start() stores a Connection and runs the subclass's connectionThread. That thread calls
 * onConnectionEstablished to allocate the read buffer, create a StreamTransmitter and get a
 * receiver from the Connection, then passes each read to onBytesReceived. onConnectionClosed
 * deactivates the transmitter, closes the Connection and sends a disconnect broadcast. The
 * connected and transmitterActive flags are volatile because the reading thread and callers on
 * other threads share them.
 */
package unnamed;

import android.content.Intent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class DeviceConnector {
    protected InputStream inputStream;
    protected OutputStream outputStream;
    private static final AppLogger.LogCategory logCategory = AppLogger.LogCategory.Connection;
    protected Thread connectionThread;
    private volatile boolean connected;
    Connection dataListener;
    Connection.ByteListener receiver;
    /** The transmitter used for writing data to the output stream */
    StreamTransmitter transmitter;
    /** Defines whether the transmitter is active or not */
    private volatile boolean transmitterActive;
    /** The buffer for incoming data which is used to read incoming bytes */
    protected byte[] readBuffer;
    /**
     * Fixed packet that sendVerificationPacket writes as-is through the transmitter.
     */
    private static final byte[] PING_PACKET = {
            (byte) 0x80, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00
    };

    public boolean start(Connection dataListener) {
        setDataListener(dataListener);
        AppLogger.debug(logCategory, "DeviceConnector/start()");
        // Fails when the subclass left the thread or a stream null, or when the connector is
        // already connected; the listener is stored either way.
        boolean startOK = isReadyToStart();
        if (startOK) {
            AppLogger.info(logCategory, "DeviceConnector/start(), start connection thread");
            connectionThread.start();
        } else {
            AppLogger.error(logCategory, "DeviceConnector/start(): failed to start the connector");
        }
        return startOK;
    }

    public void setDataListener(Connection dataListener) {
        // A null or unchanged listener is ignored. While connected, the new listener gets the
        // current transmitter through openReader, and its result replaces receiver.
        if (dataListener != null && dataListener != this.dataListener) {
            this.dataListener = dataListener;
            if (isConnected()) {
                if (this.transmitter != null) {
                    receiver = this.dataListener.openReader(this.transmitter);
                } else {
                    AppLogger.error(logCategory, "DeviceConnector/dataTransmitter is null");
                }
            }
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /** @return <code>true</code> if the DeviceConnector is ready to start, otherwise <code>false</code> */
    boolean isReadyToStart() {
        return connectionThread != null && inputStream != null && outputStream != null && !isConnected();
    }

    protected boolean onConnectionEstablished(int bufferSize) {
        if (outputStream != null && inputStream != null) {
            connected = true;
            // bufferSize comes from the subclass; NetworkConnector passes the socket's receive
            // buffer size and reads at most that many bytes at a time.
            readBuffer = new byte[bufferSize];
            transmitter = new StreamTransmitter();
            AppLogger.debug(logCategory, "DeviceConnector/connectionEstablished()");
            // dataListener must already be set, as start() ensures. The returned listener receives
            // every later onBytesReceived call.
            this.receiver = dataListener.openWriter(transmitter);
        } else {
            connected = false;
            AppLogger.warn(logCategory, "DeviceConnector/OutputStream is null!");
        }
        return connected;
    }

    protected void onConnectionClosed() {
        // Deactivating the transmitter clears transmitterActive. After a call that cleared both
        // flags, a repeated call, such as one from stop(), sends no second broadcast.
        if (connected || transmitterActive) {
            connected = false;
            if (transmitter != null) {
                transmitter.deactivate();
            }
            if (dataListener != null) {
                AppLogger.debug(AppLogger.LogCategory.ConnLifecycle, "DeviceConnector/onConnectionClosed()");
                dataListener.close();
            }
            AppContextHolder.getInstance().getContext().sendBroadcast(
                    new Intent("com.bosch.myspin.action.ACTION_ON_MYSPIN_DISCONNECTED"));
        }
    }

    protected void onBytesReceived(byte[] bytes, int i) {
        // Bytes that arrive before a receiver exists are dropped.
        if (this.receiver != null) {
            this.receiver.onData(bytes, i);
        }
    }

    protected void sendVerificationPacket() throws IOException {
        AppLogger.info(logCategory, "DeviceConnector/sendVerificationPacket, write a verification PingPacket in order to check if the connection is still alive.");
        if (this.transmitter != null) {
            this.transmitter.write(PING_PACKET, 0, PING_PACKET.length);
        }
    }

    public abstract boolean stop();

    public abstract String getTransportName();

    protected class StreamTransmitter implements Connection.ByteSink {
        public StreamTransmitter() {
            DeviceConnector.this.transmitterActive = true;
        }

        public void deactivate() {
            DeviceConnector.this.transmitterActive = false;
        }

        @Override
        public void write(byte[] bytes, int offset, int length) throws IOException {
            // A write after deactivation or with no output stream is logged and dropped without
            // throwing.
            if (!DeviceConnector.this.transmitterActive || DeviceConnector.this.outputStream == null) {
                AppLogger.error(logCategory, new StringBuilder().append("DeviceConnector/transmitBytes not able to transmit data, isTransmitterActive=").append(DeviceConnector.this.transmitterActive).append(", outputStream != null=").append(DeviceConnector.this.outputStream != null).toString());
            } else {
                DeviceConnector.this.outputStream.write(bytes, offset, length);
            }
        }
    }
}

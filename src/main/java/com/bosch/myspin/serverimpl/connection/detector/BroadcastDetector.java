/*
 * Listens on a local UDP port for broadcast messages, parses each as a BroadcastInfo and, when its
 * identification passes the whitelist, opens a TCP connection to the host and port it names and
 * hands the socket to the ConnectionDetectorController. start launches one worker thread that
 * binds the port and loops while isRunning() is true; stop clears the flag and closes the socket
 * so a blocked receive returns. The running flag is read and written only under the detector's
 * lock.
 */
package com.bosch.myspin.serverimpl.connection.detector;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import unnamed.Logger;

public class BroadcastDetector implements Detector {
    public static final Logger.LogCategory logCategory = Logger.LogCategory.ConnectionDetector;
    private final int port;
    private final ConnectionDetectorController controller;
    private boolean running;
    private final Whitelist whitelist;
    private BroadcastDetectorThread listenerThread;

    /**
     * Creates a new detector listening on a local UDP port.
     *
     * @param controller A controller to inform parent about an established connection.
     * @param port       The port for which should be listened to.
     * @param whitelist  Whitelist containing all acceptable accessory identifications
     */
    public BroadcastDetector(ConnectionDetectorController controller, int port,
                             Whitelist whitelist) {
        // Zero or negative ports are rejected before anything is stored.
        if (port <= 0) {
            throw new IllegalArgumentException("UDP broadcast port must be > 0");
        }
        this.controller = controller;
        this.port = port;
        this.whitelist = whitelist;
    }

    /**
     * Entries are alternatives; all keys within one entry must hold, and a null or empty whitelist
     * accepts every message. A key the identification lacks is logged and skipped, and a present
     * key's value must equal one listed value, ignoring case. Example: entry {MANUFACTURER: [m1],
     * MODEL: [a, b]} matches manufacturer M1 with model B, fails with model c, and compares only
     * the manufacturer when the model is absent.
     */
    static boolean isValid(Whitelist whitelist, BroadcastInfo info) {
        if (whitelist == null || whitelist.isEmpty()) {
            Logger.logDebug(logCategory, "BroadcastDetector/isValid, " +
                        "No whitelist provided. Connection is valid.");
            return true;
        } else {
            BroadcastInfo.Identification identification = info.getIdentification();
            List<Map<Whitelist.WhitelistField, List<String>>> entries = whitelist.getEntries();
            for (Map<Whitelist.WhitelistField, List<String>> entry : entries) {

                // Starts true for any non-empty entry, so an entry whose keys are all absent from
                // the identification still matches.
                boolean isMatching = !entry.isEmpty();
                for (Whitelist.WhitelistField key : entry.keySet()) {
                    // check there the identification has the whitelist key
                    if (!identification.hasValue(key)) {
                        Logger.logWarning(logCategory, "BroadcastDetector/isValid, "
                                    + String.format("Identification does not contain key '%s'; " +
                                            "The key will be ignored", key));
                        continue;
                    }

                    String value = identification.getValue(key);
                    isMatching &= matchesAny(entry.get(key), value);
                }
                if (isMatching) {
                    return true;
                }
            }
            return false;
        }
    }

    private static boolean matchesAny(final List<String> whitelistedValues, String value) {
        for (String whitelistedValue : whitelistedValues) {
            if (whitelistedValue.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized void start() {
        if (!running) {
            // The thread starts before the flag is set, but its isRunning() call takes the same
            // lock, so it waits until start returns and then sees true.
            listenerThread = new BroadcastDetectorThread();
            listenerThread.start();
            running = true;
        }
    }

    @Override
    public synchronized void stop() {
        if (running) {
            running = false;
            // Closing the socket makes a blocked receive throw; the inner catch ignores it and the
            // loop then reads the cleared flag and exits.
            listenerThread.release();
        }
    }

    @Override
    public synchronized boolean isRunning() {
        return running;
    }

    private class BroadcastDetectorThread extends Thread {

        private DatagramSocket datagramSocket;

        private BroadcastDetectorThread() {
            super("mySPIN:BroadcastDetector");
        }

        @Override
        public void run() {
            try {
                // An unbound socket lets address reuse be set before bind, where it takes effect;
                // it then binds the wildcard address on the configured port.
                datagramSocket = new DatagramSocket(null); // null to bind address afterwards
                datagramSocket.setReuseAddress(true);
                datagramSocket.setBroadcast(true);
                datagramSocket.bind(new InetSocketAddress(port));
                // One 1024-byte buffer is reused and longer datagrams are truncated; a new
                // DatagramPacket each pass restores the full length that receive shrinks to the
                // last message size.
                byte[] buf = new byte[1024];
                while (isRunning()) {
                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    try {
                        datagramSocket.receive(packet);
                        // Only the received length is decoded, with the platform default charset.
                        String data = new String(buf, 0, packet.getLength());
                        Logger.logDebug(logCategory,
                                "BroadcastReceiverThread/runnable, "
                                    + "Socket received message on port " + port + ": " + data);
                        BroadcastInfo info = new BroadcastInfo(data);
                        if (isValid(whitelist, info)) {
                            Logger.logDebug(logCategory,
                                    "BroadcastReceiverThread/runnable, "
                                        + "Valid identification. Trying to connect."
                            );
                            try {
                                // fall back to the IPv6 host if no hostname is given
                                String hostname = info.getHostname();
                                if (hostname == null || hostname.isEmpty()) {
                                    hostname = info.getHostnameV6();
                                }
                                // This local port is the TCP port from the message and hides the
                                // UDP port field.
                                int port = info.getPort();
                                // The connect blocks this thread; on success the controller takes
                                // the socket, on failure the error is logged and listening goes
                                // on.
                                Socket socket = new Socket(hostname, port);
                                controller.onNetworkDetected(socket);
                            } catch (IOException socketIOException) {
                                Logger.logError(logCategory,
                                        "BroadcastReceiverThread/runnable, Connection to socket"
                                            + " couldn't be opened: ",
                                        socketIOException
                                );
                            }
                        } else {
                            Logger.logWarning(logCategory,
                                "BroadcastReceiverThread/runnable, "
                                    + "Connection denied - Invalid identification"
                            );
                        }
                    } catch (IOException receiverIOException) {
                        // ignore and keep listening
                    } catch (JSONException jsonException) {
                        Logger.logWarning(logCategory,
                            "BroadcastReceiverThread/runnable, "
                                + "Information from broadcast cannot be extracted",
                                jsonException
                        );
                    }
                }
            } catch (SocketException socketException) {
                Logger.logWarning(logCategory,
                        "BroadcastReceiverThread/runnable, "
                            + "Socket on port " + port + " could not be created",
                            socketException
                );
            } finally {
                // Runs on every exit, even after stop already closed the socket, which the
                // isClosed check allows.
                closeSocket();
            }
            Logger.logDebug(logCategory, "BroadcastReceiverThread/runnable, finished");
        }

        private void closeSocket() {
            if (datagramSocket != null && !datagramSocket.isClosed()) {
                datagramSocket.close();
            }
        }

        private void release() {
            closeSocket();
        }
    }
}

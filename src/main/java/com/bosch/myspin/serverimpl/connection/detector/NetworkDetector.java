package com.bosch.myspin.serverimpl.connection.detector;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.AppLogger.LogCategory;

class NetworkDetector implements Detector {
    private static final LogCategory logCategory = LogCategory.ConnectionDetector;

    private final int tcpPort;
    private final int udpPort;

    private ReceiverThread receiverThread;
    private volatile boolean connectionAccepted;
    private volatile boolean running;

    private List<BroadcastPublisherThread> publisherThreads; // one broadcast thread per interface address
    private List<InterfaceAddress> interfaceAddresses;
    private final ConnectionDetectorController listener;
    private final InterfaceAddressProvider addressProvider;

    NetworkDetector(ConnectionDetectorController listener, InterfaceAddressProvider addressProvider, int tcpPort, int udpPort) {
        if (tcpPort <= 0 || udpPort <= 0) {
            throw new IllegalArgumentException("tcp and udp ports must be > 0");
        }
        this.listener = listener;
        this.tcpPort = tcpPort;
        this.udpPort = udpPort;
        this.addressProvider = addressProvider;
    }

    @Override
    public synchronized void start() {
        if (!running) {
            running = true;
            // Cleared on each start so that an accepted connection from an earlier session does
            // not keep stopBroadcasting from closing the new receiver.
            connectionAccepted = false;
            startBroadcasting();
        }
    }

    @Override
    public synchronized void stop() {
        if (running) {
            running = false;
            stopBroadcasting();
        }
    }

    @Override
    public synchronized boolean isRunning() {
        return running;
    }

    private void startBroadcasting() {
        interfaceAddresses = addressProvider.getInterfaceAddresses();
        // On a null list the detector logs and returns without starting threads, but running stays
        // true, so further start calls do nothing until stop is called.
        if (interfaceAddresses == null) {
            AppLogger.warning(logCategory, "NetworkDetector/cannot start detector, ipAddress is null.");
            return;
        }
        AppLogger.info(logCategory, "NetworkDetector/started network detector");

        // start all broadcast publisher threads
        publisherThreads = new ArrayList<>();
        int count = 0;
        for (InterfaceAddress interfaceAddress : interfaceAddresses) {
            count++;
            AppLogger.info(logCategory, "Start broadcast on the address: " + interfaceAddress.toString());
            BroadcastPublisherThread publisher = new BroadcastPublisherThread(
                    "mySPIN:BroadcastPublisherThread_" + count,
                    interfaceAddress
            );
            // startPublishing starts the thread itself only if its socket and packet were created;
            // the publisher is added to the list either way.
            publisher.startPublishing();
            publisherThreads.add(publisher);
        }
        // The receiver starts after the publishers list is filled, because on accept it walks that
        // list to stop each publisher.
        receiverThread = new ReceiverThread("mySPIN:NetworkDetector");
        receiverThread.start();
    }

    private void stopBroadcasting() {
        AppLogger.info(logCategory, "NetworkDetector/stopping network detector" );
        if (publisherThreads != null) {
            for (BroadcastPublisherThread thread : publisherThreads) {
                thread.stopPublishing();
            }
        }
        // Once a connection has been accepted, the receiver has already closed its server socket
        // and the client socket belongs to the controller, so nothing is closed here.
        if (!connectionAccepted && receiverThread != null) {
            receiverThread.stopReceiving();
        }
    }

    private static String buildUrl(String host, int port) {
        return "mySPINd://" + host + ":" + Integer.toString(port);
    }

    /**
     * Handles the publication of the service. One thread per interface address.
     */
    class BroadcastPublisherThread extends Thread {
        private volatile boolean running;
        private DatagramSocket socket;
        private DatagramPacket packet;
        private InterfaceAddress address;

        BroadcastPublisherThread(String name, InterfaceAddress address) {
            super(name);
            this.address = address;
        }

        private void startPublishing() {
            try {
                String hostname = buildUrl(address.getAddress().getHostAddress(), tcpPort);
                socket = new DatagramSocket();
                socket.setBroadcast(true);
                socket.setReuseAddress(true);
                byte[] bytes = hostname.getBytes();
                packet = new DatagramPacket(bytes, bytes.length,
                        InetAddress.getByName(address.getBroadcast().getHostAddress()), udpPort);

                AppLogger.info(logCategory,
                        "BroadcastPublisherThread/start sending on: " + udpPort + InetAddress.getByName(address.getBroadcast().getHostAddress())
                        );

                // running must be true before start, otherwise run would skip its loop and only
                // close the socket.
                running = true;
                start();
            } catch (SocketException | UnknownHostException e) {
                AppLogger.error(logCategory, "BroadcastPublisherThread/failed to create publisher socket", e);
            }
        }

        private void stopPublishing() {
            AppLogger.info(logCategory, "Stop publishing on address: " + address.toString());
            // Only clears the flag; run notices it at its next loop check, about one sleep period
            // later at most, and then closes the socket itself.
            running = false;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    socket.send(packet);
                    AppLogger.info(logCategory, "BroadcastPublisherThread/publishing mySPIN connection");
                    // One broadcast per second per interface while running; a send failure is
                    // logged and the loop goes on, and an interrupt ends publishing.
                    sleep(1000);
                } catch (IOException e) {
                    AppLogger.warning(logCategory, "BroadcastPublisherThread/failed to publish", e);
                } catch (InterruptedException e) {
                    AppLogger.error(logCategory, "BroadcastPublisherThread/failed to publish", e);
                    stopPublishing();
                }
            }
            socket.close();
        }
    }

    private class ReceiverThread extends Thread {
        private volatile ServerSocket serverSocket;
        private volatile boolean stopped;
        private Socket clientSocket;
        private ReceiverThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            try {
                serverSocket = new ServerSocket(tcpPort);
                String localConnection = serverSocket.getInetAddress().getHostAddress()
                        + ":" + serverSocket.getLocalPort();
                AppLogger.debug(logCategory, "ReceiverThread/start accepting connection on " + localConnection);
                // Handles a stop that ran before serverSocket was assigned: closeSockets then saw
                // null, so the socket is closed here and the accept below throws, ending the
                // thread through the catch.
                if (stopped) {
                    serverSocket.close();
                }

                clientSocket = serverSocket.accept();
                connectionAccepted = true;

                // stop all broadcast publisher threads
                for (BroadcastPublisherThread publisher : publisherThreads) {
                    publisher.stopPublishing();
                }

                // no more connections are accepted, close server socket
                serverSocket.close();

                // If stop ran while the connection was being accepted, the client socket is closed
                // rather than handed to the controller.
                if (running) {
                    listener.onNetworkDetected(clientSocket);
                } else {
                    clientSocket.close();
                }
            } catch (IOException e) {
                // Reached when binding fails or accept is aborted by a close; closeSockets only
                // acts while the server socket is still open.
                closeSockets();
            }
        }

        private void stopReceiving() {
            // stopped is set before closing so that a receiver still creating its server socket
            // sees it and closes that socket itself.
            stopped = true;
            closeSockets();
        }

        private void closeSockets() {
            // The client socket is closed only while the server socket is still open, so a client
            // already handed to the controller is left untouched.
            if (serverSocket != null && !serverSocket.isClosed()) {
                try {
                    if ((clientSocket != null) && !clientSocket.isClosed()) clientSocket.close();
                    serverSocket.close();
                } catch (IOException ioe) {
                    AppLogger.warning(logCategory,
                            "NetworkConnectionReceiverThread/closeSockets, fail to close sockets", ioe);
                }
            }
        }
    }
}

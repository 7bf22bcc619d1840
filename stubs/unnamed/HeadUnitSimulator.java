/*
 * Stand-in: a head unit (a car's display, a device that cannot be had here). It speaks the 1.2.x
 * packet protocol (or 1.1.x / 1.0.x, see setProtocolVersion) to the phone-side server over a
 * loopback TCP socket, the way the network connector expects: it reads the phone's verification
 * ping, sends its protocol version, waits for the acknowledge, sends its description (ClientInit,
 * or ClientData for 1.0) and, for 1.2, ClientInitDone, then answers every ping and keeps what the
 * phone sends (app list, frames, custom data, server states). Touches, keys, vehicle data,
 * positions and frame requests can be sent from a test or the start.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HeadUnitSimulator {

    /** 0 connecting, 1 version sent, 2 init sent, 3 running, 4 closed */
    private volatile int state;

    private final String name;
    private final int screenWidth;
    private final int screenHeight;
    private ServerSocket serverSocket;
    private Socket socket;
    private OutputStream output;
    private Thread readerThread;
    private final List<PacketBase> received = Collections.synchronizedList(new ArrayList<PacketBase>());
    private final Object lock = new Object();
    private volatile int lastPingCounter = -1;
    private int minor = 2;
    /** 0x01 phone call, 0x02 navigate, 0x08 position, 0x10 audio */
    private int capabilities = 0x01 | 0x02 | 0x08 | 0x10;
    private volatile boolean answering = true;
    private volatile java.io.PrintStream log;

    public HeadUnitSimulator(String name, int screenWidth, int screenHeight) {
        this.name = name;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * The protocol this head unit speaks: 1.2 (default), 1.1 or 1.0. Set before the connection.
     */
    public void setProtocolVersion(int minor) {
        if (minor < 0 || minor > 2) {
            throw new IllegalArgumentException("supported are 1.0, 1.1 and 1.2");
        }
        this.minor = minor;
    }

    /**
     * The capabilities this head unit describes in its ClientInit (1.1, 1.2). Set before the
     * connection.
     */
    public void setCapabilities(int capabilities) {
        this.capabilities = capabilities;
    }

    private PacketBase parse(byte[] buffer, int position) throws IOException {
        switch (minor) {
            case 0:
                return BasePacket.parse(buffer, position, buffer.length - position);
            case 1:
                return Packet2.parse(buffer, position, buffer.length - position);
            default:
                return PacketBase.parse(buffer, position, buffer.length - position);
        }
    }

    /**
     * Listens on a free loopback port; the phone side connects to it (e.g.
     * {@code new Socket("127.0.0.1", port)} handed to the network connector).
     */
    public int listen() throws IOException {
        serverSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        readerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket accepted = serverSocket.accept();
                    attach(accepted);
                    readLoop();
                } catch (IOException e) {
                    state = 4;
                }
            }
        }, "HeadUnitSimulator");
        readerThread.setDaemon(true);
        readerThread.start();
        return serverSocket.getLocalPort();
    }

    /**
     * The JSON datagram a head unit announces itself with (hostname, port, identification).
     */
    public String announcement(int port, String manufacturer, String model, String vendor, String version) {
        return "{\"hostname\":\"127.0.0.1\",\"port\":" + port + ",\"version\":1,\"identification\":{"
                + "\"manufacturer\":\"" + manufacturer + "\",\"model\":\"" + model + "\",\"vendor\":\"" + vendor
                + "\",\"version\":\"" + version + "\"}}";
    }

    /**
     * Sends the announcement once to a broadcast detector listening on the loopback address.
     */
    public void announce(int udpPort, String announcement) throws IOException {
        byte[] data = announcement.getBytes("UTF-8");
        java.net.DatagramSocket udp = new java.net.DatagramSocket();
        try {
            udp.send(new java.net.DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), udpPort));
        } finally {
            udp.close();
        }
    }

    private void attach(Socket s) throws IOException {
        socket = s;
        socket.setTcpNoDelay(true);
        output = socket.getOutputStream();
    }

    private void readLoop() throws IOException {
        InputStream in = socket.getInputStream();
        byte[] chunk = new byte[16384];
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        while (state != 4) {
            int count = in.read(chunk);
            if (count < 0) {
                break;
            }
            pending.write(chunk, 0, count);
            byte[] buffer = pending.toByteArray();
            int position = 0;
            while (position < buffer.length) {
                PacketBase packet = parse(buffer, position);
                if (packet == null) {
                    break;
                }
                position += packet.getSize();
                onPacket(packet);
            }
            pending.reset();
            pending.write(buffer, position, buffer.length - position);
        }
        state = 4;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Prints each packet the phone sends (frames by their size only) to the given stream.
     */
    public void setLog(java.io.PrintStream log) {
        this.log = log;
    }

    private void onPacket(PacketBase packet) throws IOException {
        int type = packet.getHeader().type;
        java.io.PrintStream out = log;
        if (out != null) {
            out.println("head unit <- " + (type == 26 ? "frame data, " + packet.getSize() + " bytes" : packet.toString()));
        }
        switch (type) {
            case 128:
                // the first ping is the connector's verification ping: it is not answered
                if (state == 0) {
                    sendVersion(1, minor, 0);
                    state = 1;
                } else if (state == 3 && answering) {
                    answerPing(packet);
                }
                break;
            case 2:
                if (state == 1) {
                    sendClientInit();
                    state = 2;
                }
                break;
            case 14:
                // 1.1 and 1.0 are running once the server has described itself
                if (state == 2 && minor < 2) {
                    state = 3;
                }
                break;
            case 18:
                if (state == 2) {
                    ClientInitDonePacket done = new ClientInitDonePacket();
                    done.successful = 1;
                    send(done);
                    state = 3;
                }
                break;
            default:
                break;
        }
        received.add(packet);
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    private void answerPing(PacketBase packet) throws IOException {
        if (packet instanceof PacketPing) {
            lastPingCounter = ((PacketPing) packet).value.getValue();
            PacketPingAck ack = new PacketPingAck();
            ack.timestamp.setValue(lastPingCounter);
            send(ack);
        } else {
            lastPingCounter = ((PingPacket) packet).counter.getValue();
            PingAckPacket ack = new PingAckPacket();
            ack.counter.setValue(lastPingCounter);
            send(ack);
        }
    }

    private void sendVersion(int major, int minor, int build) throws IOException {
        ClientProtocolVersionPacket version = new ClientProtocolVersionPacket();
        version.version.major.setValue(major);
        version.version.minor.setValue(minor);
        version.version.patch.setValue(build);
        send(version);
    }

    private void sendClientInit() throws IOException {
        if (minor == 0) {
            ClientDataPacket data = new ClientDataPacket();
            data.name.setValue(name);
            data.screenWidth.setValue(screenWidth);
            data.screenHeight.setValue(screenHeight);
            data.compressionType = 0;
            data.pixelFormat = 2;
            data.pixelEndianess = 2;
            data.capabilities.setValue(0x01);
            send(data);
            return;
        }
        if (minor == 1) {
            ClientInitPacketV11 init = new ClientInitPacketV11();
            init.name.setValue(name);
            init.screenWidth.setValue(screenWidth);
            init.screenHeight.setValue(screenHeight);
            init.physicalWidth.setValue(screenWidth * 254 / 1600);
            init.physicalHeight.setValue(screenHeight * 254 / 1600);
            init.capabilities = capabilities;
            init.supportedCompressions = 4;
            init.format.compression = 4;
            init.format.pixelFormat = 2;
            init.format.pixelEndianness = 2;
            send(init);
            return;
        }
        ClientInitPacket init = new ClientInitPacket();
        init.name.setValue(name);
        init.screenWidth.setValue(screenWidth);
        init.screenHeight.setValue(screenHeight);
        init.physicalWidth.setValue(screenWidth * 254 / 1600);
        init.physicalHeight.setValue(screenHeight * 254 / 1600);
        init.capabilities = capabilities;
        init.supportedCompressions = 4;
        init.format.compression = 4;
        init.format.pixelFormat = 2;
        init.format.pixelEndianness = 2;
        init.keyCodes.codes = new int[] {12, 14, 20, 21, 30, 31, 32, 33};
        init.keyCodes.count.setValue(init.keyCodes.codes.length);
        send(init);
    }

    public void send(PacketBase packet) throws IOException {
        byte[] bytes = PacketBase.serialize(packet);
        synchronized (this) {
            output.write(bytes, 0, bytes.length);
            output.flush();
        }
    }

    /** A touch point: kind 1 down, 2 up, 3 move, in head unit pixels. */
    public void sendTouch(int kind, int x, int y, int pointerId) throws IOException {
        if (minor == 1) {
            KeyLayoutPacket layout = new KeyLayoutPacket();
            KeyDescriptor key = new KeyDescriptor();
            key.kind = kind;
            key.x.setValue(x);
            key.y.setValue(y);
            key.flags.setValue(pointerId);
            layout.layout.count.setValue(1);
            layout.layout.keys = new KeyDescriptor[] {key};
            send(layout);
            return;
        }
        if (minor == 0) {
            SoftKeyLayoutPacket layout = new SoftKeyLayoutPacket();
            KeyInfo key = new KeyInfo();
            key.code = kind;
            key.state.setValue(x);
            key.flags.setValue(y);
            key.id.setValue(pointerId);
            layout.layout.count.setValue(1);
            layout.layout.keys = new KeyInfo[] {key};
            send(layout);
            return;
        }
        PacketSoftKeyMapping touch = new PacketSoftKeyMapping();
        SoftKeyMappingEntry entry = new SoftKeyMappingEntry();
        entry.index = kind;
        entry.keyValue.setValue(x);
        entry.keyStatus.setValue(y);
        entry.keyType.setValue(pointerId);
        touch.mapping.count.setValue(1);
        touch.mapping.entries = new SoftKeyMappingEntry[] {entry};
        send(touch);
    }

    /** A hard key: 1 home, 2 back, 3 menu; event 1 pressed, 2 released. */
    public void sendKey(int keyCode, int eventType) throws IOException {
        if (minor < 2) {
            SoftKeyEventPacket key = new SoftKeyEventPacket();
            key.key = keyCode;
            key.action = eventType;
            send(key);
            return;
        }
        PacketSoftkeyEvent key = new PacketSoftkeyEvent();
        key.keyCode = keyCode;
        key.eventType = eventType;
        send(key);
    }

    public void sendVehicleData(int key, String json) throws IOException {
        PacketVehicleDataUpdate update = new PacketVehicleDataUpdate();
        update.fieldMask.setValue(key);
        update.vehicleData.setValue(json);
        send(update);
    }

    public void sendPosition(String nmea) throws IOException {
        PacketPositionInformation position = new PacketPositionInformation();
        position.position.setValue(nmea);
        send(position);
    }

    /** Vehicle state: 1 stationary (data 0 = stationary), 2 night mode (data 1 = night). */
    public void sendClientState(int stateType, int data) throws IOException {
        PacketClientState clientState = new PacketClientState();
        clientState.state = stateType;
        clientState.data.setValue(data);
        send(clientState);
    }

    /** The head unit's phone call status (51). */
    public void sendCallStatus(int status) throws IOException {
        PacketPhoneCallStatus callStatus = new PacketPhoneCallStatus();
        callStatus.status = status;
        send(callStatus);
    }

    /**
     * A text of the head unit (custom data 67): key 1 Bluetooth address, 2 main micro, 3 sub
     * micro, 4 CAN signal, 5 infotainment name, 6 and 7 firmware versions.
     */
    public void sendCustomText(int key, String text) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        PacketOutput output = new PacketOutput(bytes);
        new IntValue(text).write(output);
        output.close();
        PacketCustomDataEvent event = new PacketCustomDataEvent();
        event.eventType = 1;
        event.key = new PacketShortArray(key);
        event.bytes = bytes.toByteArray();
        event.length = new PacketShortArray(event.bytes.length);
        send(event);
    }

    /**
     * A knob or D-pad event (custom data 67, event type 5): action 1 press, 2 release, 3 long
     * press, 4 click, 6 abort; key code 12 OK, 14 back, 20/21 knob, 30-33 D-pad.
     */
    public void sendFocusControl(int action, int keyCode) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        PacketOutput output = new PacketOutput(bytes);
        new IntegerValue(keyCode).write(output);
        output.close();
        PacketCustomDataEvent event = new PacketCustomDataEvent();
        event.eventType = 5;
        event.key = new PacketShortArray(action);
        event.bytes = bytes.toByteArray();
        event.length = new PacketShortArray(event.bytes.length);
        send(event);
    }

    /** The head unit's voice control support (61): 1 supported. */
    public void sendVoiceSupport(int info) throws IOException {
        PacketVoiceSupportInfo support = new PacketVoiceSupportInfo();
        support.voiceInfo = info;
        send(support);
    }

    public void requestFrame(boolean incremental) throws IOException {
        PacketFrameUpdateRequest request = new PacketFrameUpdateRequest();
        request.requested = incremental ? 1 : 0;
        send(request);
    }

    /**
     * A head unit that stops answering pings falls silent; the phone's watchdog then ends the
     * session.
     */
    public void setAnswering(boolean answering) {
        this.answering = answering;
    }

    /**
     * The pixels (ARGB) of the last 1.2.x frame, decoded from RGB565 or ARGB8888, raw, ZLIB or
     * JPEG as the frame says; null when no frame has come.
     */
    public int[] decodeLastFrame() throws IOException {
        ImageStreamPacket packet = null;
        for (PacketBase received : getReceived()) {
            if (received instanceof ImageStreamPacket) {
                packet = (ImageStreamPacket) received;
            }
        }
        if (packet == null || packet.payload.frames == null || packet.payload.frameCount.getValue() < 1) {
            return null;
        }
        ImageFrame frame = packet.payload.frames[0];
        int width = frame.bounds.width.getValue();
        int height = frame.bounds.height.getValue();
        byte[] data = java.util.Arrays.copyOf(frame.data, frame.dataSize.getValue());
        int[] pixels = new int[width * height];
        if (frame.format.compression == 1) {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(data));
            if (image == null) {
                throw new IOException("frame is no JPEG");
            }
            image.getRGB(0, 0, Math.min(width, image.getWidth()), Math.min(height, image.getHeight()), pixels, 0, width);
            return pixels;
        }
        if (frame.format.compression == 2) {
            java.util.zip.Inflater inflater = new java.util.zip.Inflater();
            inflater.setInput(data);
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            try {
                while (!inflater.finished()) {
                    int n = inflater.inflate(chunk);
                    if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                        break;
                    }
                    raw.write(chunk, 0, n);
                }
            } catch (java.util.zip.DataFormatException e) {
                throw new IOException(e);
            } finally {
                inflater.end();
            }
            data = raw.toByteArray();
        }
        boolean bigEndian = frame.format.pixelEndianness == 1;
        int bytesPerPixel = frame.format.pixelFormat == 2 ? 2 : 4;
        for (int i = 0; i < pixels.length && (i + 1) * bytesPerPixel <= data.length; i++) {
            int o = i * bytesPerPixel;
            if (bytesPerPixel == 2) {
                int v = bigEndian ? ((data[o] & 0xFF) << 8) | (data[o + 1] & 0xFF)
                        : ((data[o + 1] & 0xFF) << 8) | (data[o] & 0xFF);
                int r = (v >> 11) & 0x1F;
                int g = (v >> 5) & 0x3F;
                int b = v & 0x1F;
                pixels[i] = 0xFF000000 | ((r << 3 | r >> 2) << 16) | ((g << 2 | g >> 4) << 8) | (b << 3 | b >> 2);
            } else {
                int a = data[o] & 0xFF;
                int b1 = data[o + 1] & 0xFF;
                int b2 = data[o + 2] & 0xFF;
                int b3 = data[o + 3] & 0xFF;
                pixels[i] = bigEndian ? (a << 24) | (b1 << 16) | (b2 << 8) | b3 : (b3 << 24) | (b2 << 16) | (b1 << 8) | a;
            }
        }
        return pixels;
    }

    public boolean isRunning() {
        return state == 3;
    }

    public int getLastPingCounter() {
        return lastPingCounter;
    }

    public List<PacketBase> getReceived() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /**
     * Waits until a packet of this type has arrived, and returns the latest one (null on timeout).
     */
    public PacketBase waitFor(int type, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (lock) {
            while (true) {
                PacketBase found = null;
                for (PacketBase packet : getReceived()) {
                    if (packet.getHeader().type == type) {
                        found = packet;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (found != null || left <= 0 || state == 4) {
                    return found;
                }
                lock.wait(left);
            }
        }
    }

    public void close() {
        state = 4;
        try {
            if (socket != null) {
                socket.close();
            }
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            // closed either way
        }
    }
}

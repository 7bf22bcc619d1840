package unnamed;

import org.apache.thrift.TException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The connection to the cloud: picks a host (the one with the fewest failures first), sends
 * requests over a channel of the pool and, in gateway mode, first asks a gateway for the service
 * provider to talk to.
 * <p>
 * A request's target name travels in front of its data in the frame payload, in Thrift's binary
 * string form (a 32-bit big-endian length and the UTF-8 bytes); a reply's payload is the reply
 * struct alone.
 */
public class Session implements Connection2 {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int FRAME_VERSION = 3000;

    private final KeyValueStore storage;
    private final boolean communicationEnabled;

    private Credentials2 credentials;
    private boolean genericUser;
    private Map<DeviceInfoField, String> properties;
    private List<Host> hosts = new ArrayList<>();
    private List<Host> gatewayHosts;
    private boolean gatewayMode;
    private boolean providerResolved;
    private String routingKey;
    private AsyncChannelPool channelPool;
    private ConnectionService owner;
    private volatile boolean connected;

    public Session(KeyValueStore storage, boolean communicationEnabled) {
        this.storage = storage;
        this.communicationEnabled = communicationEnabled;
    }

    public void setCredentials(Credentials2 credentials, boolean genericUser, Map<DeviceInfoField, String> properties) {
        this.credentials = credentials;
        this.genericUser = genericUser;
        this.properties = properties;
    }

    public synchronized void setHosts(Host[] hosts) {
        this.hosts = new ArrayList<>(Arrays.asList(hosts));
        this.gatewayHosts = null;
    }

    public void setGatewayMode(boolean gatewayMode) {
        this.gatewayMode = gatewayMode;
    }

    public void setRoutingKey(String routingKey) {
        this.routingKey = routingKey;
    }

    public void setChannelPool(AsyncChannelPool channelPool) {
        this.channelPool = channelPool;
    }

    public void setOwner(ConnectionService owner) {
        this.owner = owner;
    }

    public void start() {
        channelPool.setCredentials(credentials);
        connected = communicationEnabled;
    }

    @Override
    public ByteBuffer send(Request request) throws ChannelException {
        checkEnabled();
        resolveProvider();
        Frame response = exchange(buildFrame(request.getDestination(), frameData(request)));
        return ByteBuffer.wrap(response.getPayload());
    }

    @Override
    public void sendAsync(Request request, final Callback<ByteBuffer> callback) {
        try {
            checkEnabled();
            resolveProvider();
            final Host host = orderedHosts().get(0);
            channelPool.addHost(host);
            AsyncChannel channel = channelPool.getAsyncChannel();
            channel.enqueue(buildFrame(request.getDestination(), frameData(request)), new Callback<Frame>() {
                @Override
                public void onSuccess(Frame result) {
                    callback.onSuccess(ByteBuffer.wrap(result.getPayload()));
                }

                @Override
                public void onError(ChannelException error) {
                    if (error.getCause() instanceof IOException) {
                        // The next request goes to the host with the fewest failures.
                        host.setFailures(host.getFailures() + 1);
                        callback.onError(new ConnectionFailure("Host could not be reached: " + host, error));
                    } else {
                        callback.onError(error);
                    }
                }
            });
        } catch (ChannelException e) {
            callback.onError(e);
        }
    }

    @Override
    public void connect() {
        connected = communicationEnabled;
    }

    @Override
    public void disconnect() {
        connected = false;
    }

    /**
     * @return the id of the device this session speaks for, as stored by DeviceIdentifier
     */
    @Override
    public String getSessionId() {
        return storage != null ? storage.get("deviceUUID") : null;
    }

    /**
     * Starts over with the gateway: in gateway mode the provider is asked for again.
     */
    @Override
    public synchronized void reset() {
        providerResolved = false;
        if (gatewayHosts != null) {
            hosts = gatewayHosts;
            gatewayHosts = null;
        }
    }

    @Override
    public void shutdown() {
        connected = false;
        channelPool.close();
    }

    private void checkEnabled() throws ChannelException {
        if (!connected) {
            throw new ChannelException("Communication with the cloud is disabled.");
        }
        if (hosts.isEmpty()) {
            throw new ChannelException("No host configured.");
        }
    }

    /**
     * Sends the frame to the hosts in order of their failures until one answers. Only failures
     * caused by I/O move on to the next host.
     */
    private Frame exchange(Frame frame) throws ChannelException {
        ChannelException lastError = null;
        for (Host host : orderedHosts()) {
            channelPool.addHost(host);
            SyncFrameChannel channel = null;
            try {
                channel = channelPool.createChannel(true);
                Frame response = channel.exchange(frame);
                host.setFailures(0);
                return response;
            } catch (ChannelException e) {
                if (!(e.getCause() instanceof IOException)) {
                    throw e;
                }
                host.setFailures(host.getFailures() + 1);
                lastError = e;
            } finally {
                if (channel != null) {
                    channel.close();
                }
            }
        }
        throw new ConnectionFailure("No host could be reached.", lastError);
    }

    /**
     * In gateway mode, asks a gateway once for the provider and talks to the provider from then on.
     */
    private synchronized void resolveProvider() throws ChannelException {
        if (!gatewayMode || providerResolved) {
            return;
        }
        GatewayRequest request = new GatewayRequest();
        request.setRoutingKey(routingKey);
        try {
            Frame response = exchange(buildFrame(PayloadType.LS_GATEWAY_001, MessageCodec.encode(request)));
            GatewayResponse gatewayResponse = new GatewayResponse();
            MessageCodec.decodeInto(response.getPayload(), gatewayResponse);
            Provider provider = gatewayResponse.getProvider();
            if (provider != null && provider.getAddress() != null) {
                String address = provider.getAddress();
                int separator = address.lastIndexOf(':');
                Host gateway = orderedHosts().get(0);
                gatewayHosts = hosts;
                hosts = new ArrayList<>(Collections.singletonList(new Host(address.substring(0, separator),
                        Integer.parseInt(address.substring(separator + 1)), gateway.getKeyStore())));
            }
            providerResolved = true;
        } catch (TException | RuntimeException e) {
            throw new InvalidFrameException("Invalid gateway response: " + e.getMessage(), e);
        }
    }

    private synchronized List<Host> orderedHosts() {
        List<Host> ordered = new ArrayList<>(hosts);
        Collections.sort(ordered, new Host.FailureComparator());
        return ordered;
    }

    private static byte[] frameData(Request request) {
        byte[] name = request.getTargetName().getBytes(UTF8);
        byte[] data = request.getData();
        return ByteBuffer.allocate(4 + name.length + data.length).putInt(name.length).put(name).put(data).array();
    }

    private static Frame buildFrame(PayloadType payloadType, byte[] payload) {
        Frame frame = new Frame();
        frame.setVersion(FRAME_VERSION);
        frame.setPayloadType(payloadType);
        frame.setPayload(payload);
        return frame;
    }
}

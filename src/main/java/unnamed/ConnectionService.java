/*
 * Wraps a Session behind the Connection2 interface. The required order is configure, which
 * validates and keeps a private copy of the config, then start, which builds, configures and
 * starts the session and stores it as the current connection. Each Connection2 call first checks
 * the started flag and then reads the current connection once, forwarding the call to it. stop,
 * and shutdown through it, shuts the session down and clears both fields, after which calls throw
 * IllegalStateException until start runs again.
 */
package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.nio.ByteBuffer;

/**
 * Facade over a session, used to send and receive messages with a pre-defined configuration.
 */
public abstract class ConnectionService implements Connection2, ServiceLifecycle {
    private final static Logger LOG = LoggerFactory.getLogger("NConnectionService");

    private ConnectionConfig config;
    private KeyValueStore storage;
    private volatile Connection2 connection;
    private volatile boolean started;

    /**
     * Validation happens before copying, so an invalid config never replaces one that was accepted
     * earlier.
     */
    public void configure(ConnectionConfig config) throws ConfigException {
        if (config == null) {
            throw new ConfigException("Config is null. Configuration has to be provided.");
        }
        config.validate();
        this.config = config.copy();
    }

    public void start() {
        // A second start while started does nothing; the session is only created when the flag is
        // false.
        if (!started) {
            Credentials2 credentials = new Credentials2(config.getUsername(), config.getPassword());

            final Session session = createSession(storage, config.isCommunicationEnabled());
            session.setCredentials(credentials, config.isGenericUser(), config.getProperties());
            session.setHosts(createHosts());
            // Gateway mode and the routing key depend only on the config's runtime type.
            session.setGatewayMode(config instanceof GatewayConfig);
            if (config instanceof GatewayConfig) {
                session.setRoutingKey(((GatewayConfig) config).getRoutingKey());
            }
            session.setChannelPool(new AsyncChannelPool(10, 5));
            session.setOwner(this);
            session.start();

            this.setConnection(session);

            started = true;
        }
    }

    final public String getVersion() {
        return "2.3.0_23";
    }

    /**
     * Overridable hook so subclasses can supply their own Session built from the stored key-value
     * store.
     */
    protected Session createSession(KeyValueStore storage, boolean communicationEnabled) {
        return new Session(storage, communicationEnabled);
    }

    /**
     * A GatewayConfig yields one Host per gateway string; any other config is cast to
     * ProviderConfig and yields a single Host. Each string splits at its last colon, so
     * "node1:8443" gives address "node1" and port 8443.
     */
    private Host[] createHosts() {
        final Host[] hosts;
        if (config instanceof GatewayConfig) {
            GatewayConfig gatewayConfig = (GatewayConfig) config;

            hosts = new Host[gatewayConfig.getGateways().length];
            int i = 0;
            for (String gateway : gatewayConfig.getGateways()) {
                String address = gateway.substring(0, gateway.lastIndexOf(":"));
                int port = Integer.parseInt(gateway.substring(gateway.lastIndexOf(":") + 1));
                hosts[i] = new Host(address, port, gatewayConfig.getKeyStore());
                i++;
            }
        } else {
            ProviderConfig providerConfig = (ProviderConfig) config;
            String address = providerConfig.getProvider().substring(0, providerConfig.getProvider().lastIndexOf(":"));
            int port = Integer.parseInt(providerConfig.getProvider().substring(providerConfig.getProvider().lastIndexOf(":") + 1));
            hosts = new Host[] { new Host(address, port, providerConfig.getKeyStore()) };
        }
        return hosts;
    }

    protected void setConnection(Connection2 connection) {
        this.connection = connection;
    }

    protected void setStorage(KeyValueStore storage) {
        this.storage = storage;
    }

    protected KeyValueStore getStorage() {
        return storage;
    }

    /**
     * Synchronized so that concurrent stops do not interleave; shutdown reaches the session only
     * when it was started, but both fields are always reset.
     */
    private synchronized void stopConnection() {
        if (started) {
            connection.shutdown();
        }
        connection = null;
        started = false;
    }

    public void stop() {
        stopConnection();
    }

    @Override
    public void connect() {
        checkStarted();
        currentConnection().connect();
    }

    @Override
    public void disconnect() {
        checkStarted();
        currentConnection().disconnect();
    }

    @Override
    public ByteBuffer send(Request request) throws ChannelException {
        checkStarted();
        return currentConnection().send(request);
    }

    @Override
    public void sendAsync(Request request, Callback<ByteBuffer> callback) {
        checkStarted();
        currentConnection().sendAsync(request, callback);
    }

    @Override
    public String getSessionId() {
        checkStarted();
        return currentConnection().getSessionId();
    }

    @Override
    public void reset() {
        checkStarted();
        currentConnection().reset();
    }

    /**
     * Shutting down this service means stopping it, not forwarding shutdown to the session.
     */
    @Override
    public void shutdown() {
        stop();
    }

    private void checkStarted() {
        if (!started) {
            throw new IllegalStateException("NConnectionService cannot be used in stopped state.");
        }
    }

    /**
     * Reads the volatile field once into a local, so a stop that runs after checkStarted produces
     * IllegalStateException instead of a null dereference.
     */
    private Connection2 currentConnection() {
        Connection2 current = connection;
        if (current == null) {
            throw new IllegalStateException("NConnectionService cannot be used in stopped state.");
        }
        return current;
    }
}

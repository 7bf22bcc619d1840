/*
 * Configuration for gateway mode: a routing key plus a list of "host:port" gateway strings, from
 * which ConnectionService builds one Host each.
 */
package unnamed;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;

public class GatewayConfig extends ConnectionConfig {

    private String routingKey;
    private String[] gateways;

    public GatewayConfig() {
        super();
    }

    /**
     * The gateways array is copied, so changes to the source array after copying do not affect
     * this config.
     */
    public GatewayConfig(GatewayConfig other) {
        super(other);
        this.routingKey = other.getRoutingKey();
        this.gateways = Arrays.copyOf(other.getGateways(), other.getGateways().length);
    }

    @Override
    public ConnectionConfig copy() {
        return new GatewayConfig(this);
    }

    public String getRoutingKey() {
        return routingKey;
    }

    public void setRoutingKey(String routingKey) {
        this.routingKey = routingKey;
    }

    public String[] getGateways() {
        return gateways;
    }

    public void setGateways(String[] gateways) {
        this.gateways = gateways;
    }

    /**
     * Runs the base checks first, then the routing key, the list, and each gateway in order,
     * stopping at the first failure.
     */
    @Override
    public void validate() throws ConfigException {
        super.validate();
        if (routingKey == null || routingKey.isEmpty()) {
            throw new ConfigException("Missing or empty routing key.");
        }

        if (gateways == null || gateways.length == 0) {
            throw new ConfigException("Missing or empty gateway list.");
        }

        for (String gateway : gateways) {
            try {
                // Each gateway is parsed as a URI authority. The first one with a syntax error
                // or a missing host or port throws.
                new URI("lsg://" + gateway);
                // Requires a colon after at least one host character, followed by one to five
                // digits: "node1:8443" passes, while "node1" (colon at -1), ":8443" (colon at 0)
                // and "node1:port" all throw.
                int colon = gateway.lastIndexOf(':');
                if (colon <= 0 || !gateway.substring(colon + 1).matches("\\d{1,5}")) {
                    throw new ConfigException("Invalid gateway, expected host:port: " + gateway);
                }
            } catch (URISyntaxException e) {
                // The URI parser's message becomes the config error, and its exception is kept as
                // the cause.
                throw new ConfigException(e.getMessage(), e);
            }
        }
    }
}

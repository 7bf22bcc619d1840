package unnamed;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Configuration for one provider, written as "host:port" and split at the last colon when hosts
 * are built.
 */
public class ProviderConfig extends ConnectionConfig {

    private String provider;

    /**
     * Create new configuration object.
     */
    public ProviderConfig() {
        super();
    }

    /**
     * The copy includes the shared fields and the provider string.
     */
    public ProviderConfig(ProviderConfig other) {
        super(other);
        this.provider = other.getProvider();
    }

    @Override
    public ConnectionConfig copy() {
        return new ProviderConfig(this);
    }

    /**
     * Returns provider LSP
     *
     * @return provider LSP
     */
    public String getProvider() {
        return provider;
    }

    /**
     * Verify if all required attributes are set
     *
     * @throws ConfigException when some of the attribute is missing or it is malformed
     */
    @Override
    public void validate() throws ConfigException {
        super.validate();
        if (provider == null || provider.isEmpty()) {
            throw new ConfigException("Missing or empty provider.");
        }

        URI uri;
        try {
            // The scheme prefix makes URI parse the provider as an authority. Only syntax errors
            // are rejected. The port is parsed later, when hosts are built.
            uri = new URI("lsp://" + provider);
            if (uri != null) {
                return;
            }
        } catch (URISyntaxException e) {
            throw new ConfigException(e.getMessage(), e);
        }
    }
}

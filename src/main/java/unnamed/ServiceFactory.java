package unnamed;

import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsConfig;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsService;

/**
 * Factory for the SdkModule instances.
 * 
 */
public class ServiceFactory
{

    /**
     * Creates an SdkModule instance based on the given config parameter.
     * 
     * @param config
     *            Config object for the SdkModule.
     * @return SdkModule instance based on the given config parameter.
     * @throws ConfigurationException
     *             If there is a problem with the given parameters.
     */
    public AbstractService createService(Config config) throws ConfigurationException
    {
        AbstractService module;

        // Dispatch is by config type. NewsService validates its config in its constructor, so
        // ConfigurationException can come from there.
        if (config instanceof WhitelistConfig)
        {
            module = new WhitelistServiceImpl((WhitelistConfig) config);
        } else if (config instanceof NewsConfig)
        {
            module = new NewsService((NewsConfig) config);
        } else if (config instanceof AnalyticsConfig)
        {
            module = new AnalyticsService((AnalyticsConfig) config);
        } else
        {
            // A null or unknown config throws IllegalArgumentException, not ConfigurationException.
            throw new IllegalArgumentException("Unknown config type " + (config == null ? null : config.getClass()));
        }
        return module;
    }
}

/*
 * Carries the storage path and region that a news service is built with. validate throws
 * ConfigurationException for a null, empty or whitespace-only path and for a null region;
 * NewsService calls it in its constructor.
 */
package unnamed;

import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;

public class NewsConfig implements Config
{

    private String storagePath;
    private Region region;

    public NewsConfig(String storagePath, Region region)
    {
        this.storagePath = storagePath;
        this.region = region;
    }

    public String getStoragePath()
    {
        return storagePath;
    }

    public Region getRegion()
    {
        return region;
    }

    public void validate() throws ConfigurationException
    {
        if (storagePath == null || storagePath.trim().isEmpty())
        {
            throw new ConfigurationException("A storage path for the news must be provided.");
        }
        if (region == null)
        {
            throw new ConfigurationException("A region must be provided.");
        }
    }
}

package unnamed;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;

import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;

import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * This class provides means for requesting whitelist updates and applying them.
 */
public interface Whitelist extends Service2 {

    /**
     * Returns the list of applications of the given region.
     *
     * @param region Region for which the application list should be returned.
     * @return A region applications container.
     * @throws IllegalStateException if the service has not been started
     */
    RegionApplications getApplicationsForRegion(final Region region) throws IllegalStateException;

    /**
     * Applies the Whitelist update, if there is one.
     *
     * @throws IllegalStateException if the service has not been started
     * @throws TException if the Thrift parsing fails
     * @throws IOException if the disk write fails
     */
    void applyUpdate() throws IllegalStateException,
                                      TException,
                                      IOException;

    /**
     * Requests a whitelist update. This method will be asynchronous and use the provided <code>callback</code> to notify the invoker of the result.
     *
     * @param callback Callback for notifying the result.
     * @param whitelistRequest Whitelist request information.
     * @throws IllegalStateException if the service has not been started
     */
    void requestUpdate(final WhitelistCallback callback, final WhitelistRequest whitelistRequest) throws IllegalStateException;

    /**
     * Returns the list of available categories of a region.
     *
     * @param region the region to return categories for
     * @return the list of categories
     * @throws IllegalStateException if the service has not been started
     */
    Set<Category> getCategories(final Region region) throws IllegalStateException;

    /**
     * Returns the list of available regions.
     *
     * @return the list of regions
     * @throws IllegalStateException if the service has not been started
     */
    List<Region> getRegions() throws IllegalStateException;

}

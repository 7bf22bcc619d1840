package unnamed;

import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;

/**
 * Parameters of a whitelist update request.
 */
public class WhitelistRequest {
    private Region region;

    private String whitelistName;

    /**
     * Creates a {@link WhitelistRequest} with the {@link Region}.
     *
     * @param whitelistName may not be empty
     * @param region The {@link Region} instance used to create this {@link WhitelistRequest}.
     */
    public WhitelistRequest(final String whitelistName, final Region region) {
        // isEmpty does not trim, so a name made only of spaces is accepted.
        if (whitelistName == null || whitelistName.isEmpty()) {
            throw new IllegalArgumentException("whitelistName must not be empty.");
        }
        if (region == null) {
            throw new IllegalArgumentException("Region must be provided.");
        }
        // Both fields are non-null after construction and never reassigned, so the getters never
        // return null.
        this.region = region;
        this.whitelistName = whitelistName;
    }

    public String getWhitelistName() {
        return whitelistName;
    }

    public Region getRegion() {
        return region;
    }
}

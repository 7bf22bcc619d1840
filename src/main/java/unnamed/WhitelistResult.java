package unnamed;

import java.util.Date;

/**
 * Result of a whitelist update request.
 */
public class WhitelistResult {
    private final NewsResult status;

    private final Date date;

    /**
     * Both fields are final and set only here.
     */
    public WhitelistResult(final NewsResult status, final Date date) {
        this.status = status;
        this.date = date;
    }

    /**
     * Get status value.
     *
     * @return result status.
     */
    public NewsResult getStatus() {
        return status;
    }

}

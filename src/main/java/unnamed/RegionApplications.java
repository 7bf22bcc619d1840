package unnamed;

import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;

import java.util.ArrayList;
import java.util.List;

public class RegionApplications {
    private List<Application2> applications = new ArrayList<Application2>();

    private Region region;

    public RegionApplications(Region region) {
        this.region = region;
    }

    /**
     * Returns current {@link Region}.
     *
     * @return the region
     */
    public Region getRegion() {
        return region;
    }

    /**
     * Returns the applications available for this region and never null.
     *
     * @return the applications
     */
    public List<Application2> getApplications() {
        return applications;
    }

    /**
     * Duplicates are judged by Application2.equals, that is by identifier alone. The first
     * application added stays; later ones with the same identifier are dropped.
     */
    public void addApplication(Application2 application) {
        if (!applications.contains(application)) {
            applications.add(application);
        }
    }

}

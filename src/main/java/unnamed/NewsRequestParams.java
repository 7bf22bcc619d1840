package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The criteria a news request is sent with, e.g. the vehicle values.
 */
public class NewsRequestParams {
    private final Map<String, String> parameters = new HashMap<>();

    public void setVehicleData(Map<String, String> vehicleData) {
        parameters.putAll(vehicleData);
    }

    /**
     * @return the criteria; the map may be changed
     */
    public Map<String, String> getParameters() {
        return parameters;
    }
}

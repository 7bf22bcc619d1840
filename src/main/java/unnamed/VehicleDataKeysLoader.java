package unnamed;

import android.util.Log;

import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Helper class that gets all public fields from the VehicleDataKeys class and builds containers from them so that
 * it is easier to use them.
 */
public class VehicleDataKeysLoader {

    /**
     * Class where all vehicle data key fields can be found.
     */
    private static final Class<VehicleDataKeys> keysClass = VehicleDataKeys.class;

    /**
     * Internal only instance.
     */
    private static VehicleDataKeysLoader instance;

    /**
     * Private constructor to mimic the singleton pattern.
     * The constructor internally loads the keys.
     */
    private VehicleDataKeysLoader() {
        // Keys are read once, when the single instance is first created.
        loadKeys();
    }

    /**
     * Loads all the keys of the class and saves them as containers.
     * Containers are easier to use in the rest of the project.
     */
    private void loadKeys() {
        containers = new ArrayList<VehicleDataContainer>();
        // getFields returns only public fields, inherited ones included, in no guaranteed order.
        Field[] fields = keysClass.getFields();
        for (int i = 0; i < fields.length; i++) {
            try {
                if (!fields[i].isSynthetic()) {
                    // getLong(null) reads the static value. A non-static or non-numeric field
                    // throws here; it is logged and skipped, and the remaining fields still load.
                    containers.add(new VehicleDataContainer(false, fields[i].getLong(null)));
                }
            } catch (Exception e) {
                Log.e("MS:Vehi.DataKeysLoader", "Could not read field \"" + fields[i] + "\" of class " + keysClass.getName(), e);
            }
        }
    }

    /**
     * The loaded vehicle data key containers.
     */
    private ArrayList<VehicleDataContainer> containers;

    /**
     * @return the containers with the vehicle data keys loaded.
     */
    public ArrayList<VehicleDataContainer> getContainers() {
        return containers;
    }

    /**
     * @return the singleton instance of this loader.
     */
    public static VehicleDataKeysLoader getInstance() {
        // Created lazily on the first call; later calls share the same containers list.
        if (instance == null) {
            instance = new VehicleDataKeysLoader();
        }
        return instance;
    }
}

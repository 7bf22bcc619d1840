package unnamed;

import android.os.Bundle;

/**
 * Base class for objects that handle a {@link Bundle}.
 */
public abstract class BundleSource {
    /**
     * Method for handling the bundle.
     * @param bundle the bundle
     * @return the result of the handling
     */
    public abstract boolean handleBundle(Bundle bundle);
    /**
     * Method providing the version number.
     *
     * @return the current supported version
     */
    public abstract int getSupportedVersion();
}

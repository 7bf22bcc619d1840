/*
 * Loads an optional display name from a bundled plist resource when constructed; parse hands the
 * root dictionary to apply, which keeps the name only when that entry is a string.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Configuration to read the optional display name for this configuration from a plist file.
 */
public class DisplayNameConfiguration extends ConfigurationLoader {
    /**
     * Stays empty when the plist has no string-valued ConfigurationDisplayName entry.
     */
    private String displayName = "";

    /**
     * Default constructor.
     */
    /*package*/ DisplayNameConfiguration(Context context) {
        try (InputStream inputStream = context.getResources().openRawResource(R.raw.configuration_display_name)) {
            this.parse(inputStream);
        } catch (IOException | ConfigurationException2 e) {
            throw new RuntimeException("Error while reading raw resource configuration_display_name.", e);
        }
    }

    @Override
    /*package*/ void apply(PlistDict root) {
        if (root.containsKey("ConfigurationDisplayName") &&
                root.get("ConfigurationDisplayName").getClass().equals(PlistString.class)) {
            this.displayName = root.get("ConfigurationDisplayName").toString();
        }
    }

    public String getDisplayName() {
        return displayName;
    }
}

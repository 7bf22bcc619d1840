package unnamed;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Central access point for all configuration object.
 */
public final class ConfigurationManager {
    private static final Object lock = new Object();
    private static Map<Class<? extends ConfigurationLoader>, ConfigurationLoader> configs =
            new HashMap<>();

    /**
     * Get the configuration object of the given type.
     *
     * @param context The context.
     * @param type    The type to return.
     * @param <T>     The type of the object to return.
     * @return The configuration object for the desired type.
     */
    public static <T extends ConfigurationLoader> T get(Context context, Class<T> type) {
        if (type.equals(CloudConfiguration.class) && Boolean.valueOf(context.getString(R.string.load_cloud_config_from_cache))) {
            checkExternalStorage();
            File cacheDir = context.getApplicationContext().getExternalCacheDir();
            if (cacheDir == null) {
                Log.w("MySpin:Config.Manager", "External cache dir can not be found. "
                        + "This may be because the required right READ_EXTERNAL_STORAGE is not available.");
            } else {
                File source = new File(cacheDir.getAbsolutePath() + File.separator + "cloud_config.plist");
                if (source.exists()) {
                    try {
                        return type.cast(new CloudConfiguration(context, source));
                    } catch (ConfigurationException2 e) {
                        Log.w("MySpin:Config.Manager", "The found configuration file could not be processed!", e);
                    }
                } else {
                    Log.i("MySpin:Config.Manager", "CloudConfiguration file does not exist.");
                }
            }
            Log.i("MySpin:Config.Manager", "No valid configuration file found. A default configuration is set.");
        }
        synchronized (lock) {
            // If config is not instantiated - do so
            if (!configs.containsKey(type)) {
                if (type.equals(CloudConfiguration.class)) {
                    // Construct CloudConfiguration
                    configs.put(CloudConfiguration.class, new CloudConfiguration(context.getApplicationContext()));
                } else if (type.equals(FeatureSetConfiguration.class)) {
                    // Construct FeatureSetConfiguration
                    configs.put(FeatureSetConfiguration.class, new FeatureSetConfiguration(context.getApplicationContext()));
                } else if (type.equals(DisplayNameConfiguration.class)) {
                    configs.put(DisplayNameConfiguration.class, new DisplayNameConfiguration(context.getApplicationContext()));
                }
            }
        }

        return type.cast(configs.get(type));
    }

    /**
     * Convenience function which checks whether any of the primary, general or secondary features is enabled.
     *
     * @param context The context to fetch the configuration.
     * @return True, if any of these features is enabled, false otherwise.
     */
    public static boolean hasCloudFeatures(Context context) {
        return get(context, FeatureSetConfiguration.class).isPrimaryFeatureEnabled() ||
                get(context, FeatureSetConfiguration.class).isFeatureEnabled() ||
                get(context, FeatureSetConfiguration.class).isSecondaryFeatureEnabled();
    }

    /**
     * Helper to check if we have an external storage available which can be read honoring {@link android.Manifest.permission#READ_EXTERNAL_STORAGE}.
     */
    private static void checkExternalStorage() {
        final String storageState = Environment.getExternalStorageState();
        switch (storageState) {
            case Environment.MEDIA_MOUNTED:
            case Environment.MEDIA_MOUNTED_READ_ONLY:
                // External storage available
                break;
            default:
                Log.w("MySpin:Config.Manager", "No external storage available (state is: " + storageState + ")");
                break;
        }
    }
}

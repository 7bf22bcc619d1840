package unnamed;

import android.content.Context;
import android.util.Log;

import com.bosch.myspin.common.PrefManager;
import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;

/**
 * Configuration for the set of used standard features which is read from plist file.
 */
public class FeatureSetConfiguration extends ConfigurationLoader {
    /**
     * The different standard feature set.
     */
    public enum FeatureSet {
        /**
         * Basic feature set.
         */
        BASIC("basic"),

        /**
         * Full feature set.
         */
        FULL("full");

        private String key;

        /**
         * Private constructor.
         * @param key The string representation of the FeatureSet which is used in the .plist file.
         */
        FeatureSet(String key) {
            this.key = key;
        }

        /**
         * Get the FeatureSet represented by the given string. If no FeatureSet matches to the given string, null is returned.
         * @param key The string representation of the FeatureSet.
         * @return The FeatureSet represented by the given string or null if no FeatureSet matches.
         */
        private static FeatureSet fromString(String key) {
            if (null != key) {
                for (FeatureSet feature : FeatureSet.values()) {
                    if (key.equalsIgnoreCase(feature.key)) {
                        return feature;
                    }
                }
            }
            return null;
        }
    }

    private FeatureSet featureSet;
    private Context context;

    /**
     * Default constructor.
     */
    FeatureSetConfiguration(Context context) {
        this.context = context;
        try (InputStream in = this.context.getResources().openRawResource(R.raw.feature_set_config)) {
            parse(in);
        } catch (IOException | ConfigurationException2 e) {
            throw new RuntimeException("Error while reading raw resource feature_set_config.", e);
        }
    }

    @Override
    /*package*/ void apply(PlistDict root) {
        String featureSetAsString = null;
        if (root.containsKey("FeatureSet") && root.get("FeatureSet").getClass().equals(PlistString.class)) {
            featureSetAsString = root.get("FeatureSet").toString();
        }

        featureSet = FeatureSet.fromString(featureSetAsString);

        if (null == featureSet) {
            Log.w("MySpin:FeatureSetConfig", "Could not get feature set from plist file: "
                            + "\"" + featureSetAsString + "\" is not a valid feature set! "
                            + "Instead, the \"basic\" feature set is taken!"
                    );
            featureSet = FeatureSet.BASIC;
        }
    }

    /**
     * @return True if the primary feature is enabled. False otherwise.
     */
    public boolean isPrimaryFeatureEnabled() {
        boolean featureInEnglishLocalizationIsAllowed = Arrays.asList(context.getResources().getStringArray(R.array.primary_feature_sets))
                .contains(featureSet.key);
        if (featureInEnglishLocalizationIsAllowed && isChinaRegion(getRegionCode())) {
            return Arrays.asList(context.getResources().getStringArray(R.array.primary_feature_sets_china)).contains(featureSet.key);
        }
        return  featureInEnglishLocalizationIsAllowed;
    }

    /**
     * @return True if the feature is enabled in the current region. False otherwise.
     */
    public boolean isFeatureEnabled() {
        return isFeatureEnabledInRegion(getRegionCode());
    }

    public boolean isFeatureEnabledInRegion(final String region) {
        boolean featureInEnglishLocalizationIsAllowed = Arrays.asList(context.getResources().getStringArray(R.array.feature_sets))
                .contains(featureSet.key);
        if (featureInEnglishLocalizationIsAllowed && isChinaRegion(region != null ? region : getRegionCode())) {
            return Arrays.asList(context.getResources().getStringArray(R.array.feature_sets_china)).contains(featureSet.key);
        }
        return  featureInEnglishLocalizationIsAllowed;
    }

    /**
     * @return True if the secondary feature is enabled. False otherwise.
     */
    public boolean isSecondaryFeatureEnabled() {
        boolean featureInEnglishLocalizationIsAllowed = Arrays.asList(context.getResources().getStringArray(R.array.secondary_feature_sets))
                .contains(featureSet.key);
        if (featureInEnglishLocalizationIsAllowed && isChinaRegion(getRegionCode())) {
            return Arrays.asList(context.getResources().getStringArray(R.array.secondary_feature_sets_china)).contains(featureSet.key);
        }
        return  featureInEnglishLocalizationIsAllowed;
    }

    /**
     * @return True if the tertiary feature and the secondary feature are enabled. False otherwise.
     */
    public boolean isTertiaryFeatureEnabled() {
        return Arrays.asList(context.getResources().getStringArray(R.array.tertiary_feature_sets)).contains(featureSet.key) && isSecondaryFeatureEnabled();
    }

    /**
     * Takes a region code as input and returns true if the region code belongs to china.
     *
     * @param regionCode The region code (in ISO 3166 format). Has to be non-null.
     * @return True, if the given region is from china, false otherwise.
     */
    private boolean isChinaRegion(String regionCode) {
        String chinaCountryCode = Locale.CHINA.getCountry();

        Region region = new Region(regionCode.toLowerCase(Locale.ROOT));
        return chinaCountryCode.equalsIgnoreCase(region.getIsoCode());
    }

    /**
     * @return The region set by the user or the default region on the vehicle.
     */
    private String getRegionCode() {
        String region = PrefManager.getInstance(context).getPreferredRegion();
        if (null != region) {
            return region;
        } else {
            return Locale.getDefault().getCountry();
        }
    }

    /**
     * @return True if the basic feature is enabled. False otherwise.
     */
    public boolean isBasicFeatureEnabled() {
        return Arrays.asList(context.getResources().getStringArray(R.array.basic_feature_sets)).contains(featureSet.key);
    }

    /**
     * @return True if the extra feature is enabled. False otherwise.
     */
    public boolean isExtraFeatureEnabled() {
        return Arrays.asList(context.getResources().getStringArray(R.array.extra_feature_sets)).contains(featureSet.key);
    }

    /**
     * @return True if the full feature is enabled. False otherwise.
     */
    public boolean isFullFeatureEnabled() {
        return Arrays.asList(context.getResources().getStringArray(R.array.full_feature_sets)).contains(featureSet.key);
    }

    /**
     * @return True if the standard feature is enabled. False otherwise.
     */
    public boolean isStandardFeatureEnabled() {
        return Arrays.asList(context.getResources().getStringArray(R.array.standard_feature_sets)).contains(featureSet.key);
    }
}

package unnamed;

import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.bosch.myspin.serverimpl.whitelist.PackageInfo;
import com.bosch.myspin.serverimpl.whitelist.WhitelistInfo;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Class representing application information used by connected application.
 */
public class AppInfo
{

    /** Package label. */
    private String packageLabel = "";

    /** Application description from the configuration. */
    private String name = "";

    /** Application package name. */
    private String packageName = "";

    /**
     * Localized names by language. For case-sensitive language comparisons normalized language (see
     * {@link GlobalFunctions#getNormalizedLanguage(Locale)}) should be used.
     */
    private Map<String, String> labelsByLocale = new HashMap<>();

    /** Localized descriptions by language. */
    private Map<String, String> iconsByLocale = new HashMap<>();

    /**
     * Application version.
     */
    private String versionName = "";

    /**
     * Application version code
     */
    private int versionCode;

    /** Application categories. */
    private List<String> categories = new ArrayList<>();

    /** Application description. */
    private String description = "";

    /** Application icon. */
    private Drawable icon;

    /** Application fullscreen support. */
    private boolean fullscreen;

    /** Application voice enable flag. */
    private boolean voiceEnabled;

    /** Application background operation support. */
    private boolean allowsBackground;

    /** Application preinstalled flag. */
    private boolean preinstalled;

    /** Application icon path. */
    private String iconPath = "";

    /** Application last updated value. */
    private long lastUpdated;

    /** Application vehicle data support. */
    private Set<VehicleDataType> vehicleDataItems = new HashSet<>();

    /** Application localized tags. */
    private Set<String> localizedTags = new HashSet<>();

    /**
     * Localized names of the tags in {@link #localizedTags}, keyed by tag and then by language. For case-sensitive
     * language comparisons normalized language (see {@link GlobalFunctions#getNormalizedLanguage(Locale)}) should be used.
     */
    private Map<String, Map<String, String>> localizedTagMap = new HashMap<>();

    /** Application package identifier. */
    private String packageId = "";

    /**
     * Default constructor.
     */
    public AppInfo() {

    }

    /**
     * Constructor taking a {@link Context} and {@link Application2}.
     */
    public AppInfo(final Context context, final Application2 appConfig, final boolean isApplicationPreinstalled) {
        // packageId must be set before applyConfig, which reads it through loadDefaultIcon for
        // virtual apps.
        packageId = appConfig.getIdentifier() == null ? packageId : appConfig.getIdentifier();
        applyConfig(context, appConfig, isApplicationPreinstalled);
    }

    /**
     * Constructor taking a {@link Context}, {@link Application2} and a value that replaces the package name.
     */
    public AppInfo(final Context context, final Application2 appConfig, final boolean isApplicationPreinstalled, final String description) {
        // packageId must be set before applyConfig, which reads it through loadDefaultIcon for
        // virtual apps.
        this.packageId = appConfig.getIdentifier();
        applyConfig(context, appConfig, isApplicationPreinstalled);
        // Replaced only after applyConfig, so the version lookup still uses the config identifier.
        // From here on, equals and hashCode use this value.
        this.packageName = description;
    }

    /**
     * Applies configuration from {@link Application2} to the current {@link AppInfo} instance.
     */
    private void applyConfig(final Context context, final Application2 appConfig, final boolean isApplicationPreinstalled) {
        // A null config value leaves the current field value, which here is the initializer
        // default.
        packageLabel = appConfig.getName() == null ? packageLabel : appConfig.getName();
        name = appConfig.getDescription() == null ? name : appConfig.getDescription();
        packageName = appConfig.getIdentifier() == null ? packageName : appConfig.getIdentifier();
        labelsByLocale = appConfig.getLocalizedNames() == null ? labelsByLocale : appConfig.getLocalizedNames();
        iconsByLocale = appConfig.getLocalizedDescriptions() == null ? iconsByLocale : appConfig.getLocalizedDescriptions();
        try {
            // An unknown package yields an empty version name here and version code 0 below,
            // instead of an exception.
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            versionCode = 0;
        }
        // categories is filled from getUnsupportedVersions(); the config's getCategories() feeds
        // localizedTags further down.
        categories = appConfig.getUnsupportedVersions() == null ? categories : appConfig.getUnsupportedVersions();
        // Virtual apps get a built-in icon chosen by packageId. Others load through AppIconCache
        // only when both the icon and its path are non-null, and otherwise keep the previous icon.
        if (appConfig.isVirtual()) {
            icon = loadDefaultIcon(context);
        } else {
            icon = appConfig.getIcon() == null || appConfig.getIcon().getPath() == null ? icon : AppIconCache.getInstance().getIcon(context,
                    appConfig.getIcon().getPath());
        }
        description = appConfig.getCompany() == null ? description : appConfig.getCompany();
        // Several flags come from differently named config values: fullscreen from
        // isAllowedWhileMoving, voiceEnabled from isVirtual, allowsBackground from isNavigation.
        fullscreen = appConfig.isAllowedWhileMoving();
        voiceEnabled = appConfig.isVirtual();
        // iconPath holds the download URL, and lastUpdated holds the config version.
        iconPath = appConfig.getDownloadUrl() == null ? iconPath : appConfig.getDownloadUrl();
        lastUpdated = appConfig.getVersion();
        vehicleDataItems = appConfig.getAllowedVehicleDataTypes() == null ? vehicleDataItems : appConfig.getAllowedVehicleDataTypes();
        allowsBackground = appConfig.isNavigation();
        preinstalled = isApplicationPreinstalled;
        // Tags are added to the existing set and map, never replacing them. Localized names are
        // stored only when the category supplies them.
        if (appConfig.getCategories() != null) {
            for (Category category : appConfig.getCategories()) {
                if (category.getIdentifier() != null) {
                    localizedTags.add(category.getIdentifier());
                }
                if (category.getLocalizedNames() != null) {
                    localizedTagMap.put(category.getIdentifier(), category.getLocalizedNames());
                }
            }
        }
    }

    /**
     * Converts this {@link AppInfo} to a {@link PackageInfo} object.
     * 
     * @return a {@link PackageInfo}
     */
    public PackageInfo toPackageInfo() {
        // One container per vehicle data type, carrying its urgent flag and key.
        final ArrayList<VehicleDataContainer> vehicleDataContainers = new ArrayList<>();
        for (VehicleDataType vehicleDataType : vehicleDataItems) {
            vehicleDataContainers.add(new VehicleDataContainer(vehicleDataType.isUrgent(), vehicleDataType.getKey()));
        }
        final WhitelistInfo whitelistInfo = new WhitelistInfo.Builder()
                .setVehicleDataContainers(vehicleDataContainers)
                .setAllowsBackground(allowsBackground).setVoiceEnabled(voiceEnabled).setFullscreen(fullscreen).build();

        // Only the label, the package name and the whitelist flags pass into the result.
        return new PackageInfo(packageLabel, packageName, whitelistInfo);
    }

    /**
     * Getter for non localized name.
     * 
     * @return Application name.
     */
    public String getPackageLabel() {
        return packageLabel;
    }

    /**
     * Getter for localized name.
     * 
     * @return {@code String} if present, application {@link AppInfo#packageLabel} otherwise.
     */
    public String getLocalizedName() {
        // Looks up the normalized language of the default locale. A missing key falls back to
        // packageLabel.
        final String lang = GlobalFunctions.getNormalizedLanguage(Locale.getDefault());
        return labelsByLocale.containsKey(lang) ? labelsByLocale.get(lang) : packageLabel;
    }

    /**
     * Getter for application package name.
     * 
     * @return Application package name.
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * Getter for application icon.
     * 
     * @return A new copy of the application icon, or {@code null}.
     */
    public Drawable getIcon() {
        // Each call returns a new Drawable built from the shared constant state, so callers can
        // change bounds or alpha without affecting the stored icon.
        return icon == null ? null : icon.getConstantState().newDrawable();
    }

    /**
     * Getter for application description.
     * 
     * @return Application description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Getter for application fullscreen support flag.
     * 
     * @return {@code True} if the application supports fullscreen.
     */
    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * Getter for application voice support flag.
     * 
     * @return {@code True} if the application supports voice recognizing.
     */
    public boolean isVoiceEnabled() {
        return voiceEnabled;
    }

    /**
     * Getter for application background operation support flag.
     * 
     * @return A flag which indicates how application allows background operation.
     */
    public boolean allowsBackground() {
        return allowsBackground;
    }

    /**
     * Getter for application visibility.
     * 
     * @return {@code True} if the application is visible in applications list.
     */
    public boolean isVisibleInList() {
        // Visible when voiceEnabled (set from isVirtual) or preinstalled is true.
        return voiceEnabled || preinstalled;
    }

    /**
     * Returns the icon URL for AppInfo.
     * 
     * @return String URL for icon.
     */
    public String getIconPath() {
        return iconPath;
    }

    /**
     * Getter for application last updated value.
     * 
     * @return Application last updated value.
     */
    public long getLastUpdated() {
        return lastUpdated;
    }

    /**
     * Getter for application localized tags.
     * 
     * @return Localized tags
     */
    public Set<String> getLocalizedTags() {
        // Returns the internal set itself, so changes made by callers alter this object.
        return localizedTags;
    }

    /**
     * Getter for application localized tags. Unlike to {@link AppInfo#getLocalizedTags()}, all tags are localized to the selected {@link Locale}.
     * 
     * @param locale
     *            for which the tags will be returned
     * @return localized tags
     */
    public Set<String> getLocalizedTagsFor(Locale locale) {
        // A tag without a translation for the language appears as its identifier. Because the
        // result is a set, two tags with the same translated name produce one entry.
        Set<String> values = new HashSet<>();
        String language = GlobalFunctions.getNormalizedLanguage(locale);
        for (String string : localizedTags) {
            if (localizedTagMap.containsKey(string) && localizedTagMap.get(string).containsKey(language)) {
                values.add(localizedTagMap.get(string).get(language));
            } else {
                values.add(string);
            }
        }
        return values;
    }

    /**
     * Gets application package identifier from {@link Application2} configuration.
     * 
     * @return The package identifier.
     */
    public String getPackageId() {
        return packageId;
    }

    /**
     * Loads the default icon of the built-in application identified by the package id.
     * 
     * @param context
     *            A context.
     * @return Default drawable icon, or {@code null} for other applications.
     */
    private Drawable loadDefaultIcon(final Context context) {
        Drawable defaultIcon = null;
        // A String switch throws NullPointerException if packageId is null. Identifiers outside
        // the four cases give null.
        switch (packageId) {
            case "com.bosch.myspin.calendar":
                defaultIcon = ContextCompat.getDrawable(context, R.drawable.default_calendar_icon);
                break;
            case "com.bosch.myspin.contacts":
                defaultIcon = ContextCompat.getDrawable(context, R.drawable.default_contacts_icon);
                break;
            case "com.bosch.myspin.maps":
                defaultIcon = ContextCompat.getDrawable(context, R.drawable.default_maps_icon);
                break;
            case "com.bosch.myspin.music":
                defaultIcon = ContextCompat.getDrawable(context, R.drawable.default_music_icon);
                break;
            default:
                defaultIcon = null;
                break;
        }
        return defaultIcon;
    }

    /**
     * Loads the application icon of the built-in application identified by the package id.
     * 
     * @param context
     *            A context.
     * @return application icon drawable, or {@code null} for other applications.
     */
    public Drawable loadAppIcon(final Context context) {
        Drawable appIcon = null;
        // Same four identifiers as loadDefaultIcon, but returns the app icons instead of the
        // default icons.
        switch (packageId) {
            case "com.bosch.myspin.calendar":
                appIcon = ContextCompat.getDrawable(context, R.drawable.calendar_app_icon);
                break;
            case "com.bosch.myspin.contacts":
                appIcon = ContextCompat.getDrawable(context, R.drawable.contacts_app_icon);
                break;
            case "com.bosch.myspin.maps":
                appIcon = ContextCompat.getDrawable(context, R.drawable.maps_app_icon);
                break;
            case "com.bosch.myspin.music":
                appIcon = ContextCompat.getDrawable(context, R.drawable.music_app_icon);
                break;
            default:
                appIcon = null;
                break;
        }
        return appIcon;
    }

    @Override
    public boolean equals(final Object obj) {
        // Equality uses packageName only, matching hashCode; with the four-argument constructor
        // this is the replacement value passed in.
        return obj instanceof AppInfo && ((AppInfo) obj).getPackageName().equals(packageName);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 0;
        // Only packageName counts, e.g. a null packageName gives 31 + 0 = 31.
        result = prime + ((packageName == null) ? 0 : packageName.hashCode());
        return result;
    }
}

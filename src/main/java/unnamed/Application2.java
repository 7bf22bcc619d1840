package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class describes an application and its attributes.
 */
public class Application2 {
    private String identifier;
    private String name;
    private String description;
    private String company;
    private boolean allowedWhileMoving;
    private boolean virtual;
    private boolean navigation;
    private int textColor;
    private long version;
    private String downloadUrl;

    private Image icon;
    private Image tile;

    /**
     * Collection fields start empty, and no setter makes them null. Passing null to a setter
     * clears the current collection in place.
     */
    private Map<String, String> localizedNames = new HashMap<String, String>();
    private Map<String, String> localizedDescriptions = new HashMap<String, String>();

    private List<String> unsupportedVersions = new ArrayList<String>();

    private Set<VehicleDataType> allowedVehicleDataTypes = new HashSet<VehicleDataType>();
    private Set<Category> categories = new HashSet<Category>();

    /**
     * Returns the identifier.
     *
     * @return Application identifier
     */

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Sets the identifier
     *
     * @param identifier the application identifier.
     */

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Returns the name.
     *
     * @return Application name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name
     *
     * @param name the application name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the description.
     *
     * @return Application description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description
     *
     * @param description the application description.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns a collection of localized (application) names.
     *
     * @return Application names
     */
    public Map<String, String> getLocalizedNames() {
        // Returns the live map, not a copy, so edits go straight into this application.
        return localizedNames;
    }

    /**
     * Sets the localized names
     *
     * @param localizedNames The localized names.
     */
    public void setLocalizedNames(Map<String, String> localizedNames) {
        // A non-null map is kept by reference, so later changes by the caller show up here. Null
        // empties the map currently held, which also empties any map earlier returned by the
        // getter or passed to this setter.
        if (localizedNames != null) {
            this.localizedNames = localizedNames;
        } else {
            this.localizedNames.clear();
        }
    }

    /**
     * Returns a collection of localized (application) descriptions.
     *
     * @return Application descriptions
     */
    public Map<String, String> getLocalizedDescriptions() {
        return localizedDescriptions;
    }

    /**
     * Sets the localized descriptions
     *
     * @param localizedDescriptions The localized descriptions.
     */
    public void setLocalizedDescriptions(Map<String, String> localizedDescriptions) {
        // Same rule as setLocalizedNames: a non-null map is kept by reference, and null clears the
        // held map in place.
        if (localizedDescriptions != null) {
            this.localizedDescriptions = localizedDescriptions;
        } else {
            this.localizedDescriptions.clear();
        }
    }

    /**
     * Returns the company.
     *
     * @return Company for the app
     */
    public String getCompany() {
        return company;
    }

    /**
     * Sets the Company
     *
     * @param company Company for the app.
     */
    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Returns a list of strings, where each string represents a version
     * which is not supported.
     *
     * @return List of unsupported versions
     */
    public List<String> getUnsupportedVersions() {
        // Returns the live list, not a copy.
        return unsupportedVersions;
    }

    /**
     * Sets the unsupported versions
     *
     * @param unsupportedVersions The unsupported versions.
     * Each value represents an unsupported version.
     */
    public void setUnsupportedVersions(List<String> unsupportedVersions) {
        // A non-null list is kept by reference; null clears the held list in place.
        if (unsupportedVersions != null) {
            this.unsupportedVersions = unsupportedVersions;
        } else {
            this.unsupportedVersions.clear();
        }
    }

    /**
     * Returns flag indicating whether the app is allowed while moving.
     *
     * @return true indicates that moving is allowed
     */
    public boolean isAllowedWhileMoving() {
        return allowedWhileMoving;
    }

    /**
     * Sets the flag for the allowance while moving
     *
     * @param allowedWhileMoving true if moving is allowed for this application.
     */
    public void setAllowedWhileMoving(boolean allowedWhileMoving) {
        this.allowedWhileMoving = allowedWhileMoving;
    }

    /**
     * Returns flag indicating whether this app is a virtual app.
     *
     * @return true indicates that this app is a virtual app
     */
    public boolean isVirtual() {
        return virtual;
    }

    /**
     * Sets the flag for a virtual app
     *
     * @param virtual Is true if this is a virtual app.
     */
    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    /**
     * Returns flag indicating whether this is a navigation app
     *
     * @return true indicates that this app is a navigation app
     */
    public boolean isNavigation() {
        return navigation;
    }

    /**
     * Sets the flag for a navigation app
     *
     * @param navigation Is true if this is a navigation app.
     */
    public void setNavigation(boolean navigation) {
        this.navigation = navigation;
    }

    /**
     * Sets the text color
     *
     * @param textColor The text color as integer value
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Returns the time as the version code.
     *
     * @return Time as version code
     */
    public long getVersion() {
        return version;
    }

    /**
     * Sets the version time stamp.
     *
     * @param version Version time stamp
     */
    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Returns the download URL
     *
     * @return download URL of APK
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Sets the download URL
     *
     * @param downloadUrl URL for download
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Returns a set containing the list of allowed vehicle data
     *
     * @return Allowed vehicle data
     */
    public Set<VehicleDataType> getAllowedVehicleDataTypes() {
        return allowedVehicleDataTypes;
    }

    /**
     * Sets the allowed vehicle data.
     *
     * @param allowedVehicleData The allowed vehicle data.
     */
    public void setAllowedVehicleDataTypes(Set<VehicleDataType> allowedVehicleData) {
        // A non-null set is kept by reference; null clears the held set in place.
        if (allowedVehicleData != null) {
            this.allowedVehicleDataTypes = allowedVehicleData;
        } else {
            this.allowedVehicleDataTypes.clear();
        }
    }

    /**
     * Returns the categories the app is associated with
     *
     * @return App categories
     */
    public Set<Category> getCategories() {
        // Returns the live set. There is no setter, so categories are added through this set.
        return categories;
    }

    /**
     * Returns the application icon
     *
     * @return Application icon
     */
    public Image getIcon() {
        return icon;
    }

    /**
     * Sets the icon
     *
     * @param icon Icon of the application
     */
    public void setIcon(Image icon) {
        this.icon = icon;
    }

    /**
     * Returns tile
     *
     * @return Application tile
     */
    public Image getTile() {
        return tile;
    }

    /**
     * Sets the tile
     *
     * @param tile Tile assigned to this app.
     */
    public void setTile(Image tile) {
        this.tile = tile;
    }

    /**
     * Hash and equality both depend on identifier alone. Changing the identifier of an instance
     * held in a HashSet, or used as a HashMap key, makes it unfindable. A null identifier hashes
     * to 31; any other identifier hashes to 31 plus the string's hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result;
        result = prime + ((identifier == null) ? 0 : identifier.hashCode());

        return result;
    }

    /**
     * Two applications are equal when their identifiers are equal, including when both are null.
     * All other attributes are ignored. The getClass check keeps an instance of another class from
     * ever being equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Application2 other = (Application2) obj;
        if (identifier == null) {
            if (other.identifier != null)
                return false;
        } else if (!identifier.equals(other.identifier))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // textColor is printed in base 16 with no padding or prefix. For example, 0x00FF00 prints
        // as ff00 and -1 prints as -1.
        return "Application [identifier=" + identifier + ", name=" + name + ", description="
                + description + ", localizedNames=" + localizedNames + ", localizedDescriptions="
                + localizedDescriptions + ", company=" + company + ", unsupportedVersions="
                + unsupportedVersions + ", isAllowedWhileMoving=" + allowedWhileMoving
                + ", isVirtual=" + virtual + ", isNavigation=" + navigation + ", icon=" + icon
                + ", tile=" + tile + ", textColor=" + Integer.toString(textColor, 16)
                + ", allowedVehicleDataTypes=" + allowedVehicleDataTypes + ", downloadUrl="
                + downloadUrl + ", categories=" + categories + "]";
    }
}

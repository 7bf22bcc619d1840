/*
 * Keeps the latest whitelist and answers queries about it for one region and Android version. Each
 * query first maps the whitelist's apps that are not marked unsupported on that version, then
 * filters the region's app ids against that map. getApplications builds on getCategories, giving
 * each application the categories found for its region. Each query reads the volatile whitelist
 * once, so a concurrent setWhitelist cannot mix two lists within one answer.
 */
package unnamed;

import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Holds the current whitelist and turns it into the regions, applications and categories the
 * whitelist service hands out. Icons of integrated apps are assets ("asset://name"), the others
 * are downloaded files in the icon directory ("file://path").
 */
public class IconCache {

    private final File iconDirectory;
    /**
     * Volatile so that a list set on one thread is seen by queries on others; while it is null,
     * queries return empty results.
     */
    private volatile WhitelistResponse whitelist;

    public IconCache(File iconDirectory) {
        this.iconDirectory = iconDirectory;
    }

    public WhitelistResponse getWhitelist() {
        return whitelist;
    }

    public void setWhitelist(WhitelistResponse whitelist) {
        this.whitelist = whitelist;
    }

    /**
     * @return the regions of the whitelist that list at least one app supported on this Android
     * version
     */
    public List<Region> getRegions(String androidVersion, RequestInformation2 clientInfo) {
        List<Region> regions = new ArrayList<>();
        WhitelistResponse current = whitelist;
        if (current == null || current.getRegionLists() == null) {
            return regions;
        }
        Map<Integer, AppInfo2> apps = appsById(current, androidVersion);
        for (RegionList regionList : current.getRegionLists()) {
            // Region codes are lower-cased first; a code that Region rejects yields null, and that
            // region list is skipped.
            Region region = toRegion(regionList.getCode());
            // contains keeps a region listed twice in the whitelist from appearing twice.
            if (region != null && !regions.contains(region) && regionList.getApps() != null) {
                for (Integer id : regionList.getApps()) {
                    // One supported app is enough: a region listing ids 4 and 9, where only 9 is
                    // supported on this version, is still returned.
                    if (apps.containsKey(id)) {
                        regions.add(region);
                        break;
                    }
                }
            }
        }
        return regions;
    }

    /**
     * @throws IOException if the icon of a downloaded app is missing
     */
    public RegionApplications getApplications(Region region, String androidVersion) throws IOException {
        RegionApplications result = new RegionApplications(region);
        WhitelistResponse current = whitelist;
        if (current == null) {
            return result;
        }
        Map<Integer, AppInfo2> apps = appsById(current, androidVersion);
        Map<Integer, Long> availableSince = new HashMap<>();
        // Release time per app id; an app missing here gets version 0.
        for (TClientApp app : nullSafe(current.getUpdatedApps())) {
            if (app.getAppInfo() != null) {
                availableSince.put(app.getAppInfo().getId(), app.getAvailableSince());
            }
        }
        Set<Category> categories = getCategories(region, androidVersion);
        // Only the first region list matching the region is used.
        for (Integer id : regionApps(current, region)) {
            AppInfo2 info = apps.get(id);
            if (info != null) {
                Application2 application = toApplication(info, availableSince.get(id));
                for (AppCategory appCategory : nullSafe(current.getCategories())) {
                    if (appCategory.getApps() != null && appCategory.getApps().contains(id)) {
                        for (Category category : categories) {
                            // Categories are matched to the app by name, and only those holding an
                            // app of this region are candidates.
                            if (category.getIdentifier().equals(appCategory.getName())) {
                                application.getCategories().add(category);
                            }
                        }
                    }
                }
                // A missing downloaded icon throws from toApplication, so the whole call fails
                // instead of returning a partial result.
                result.addApplication(application);
            }
        }
        return result;
    }

    /**
     * @return the categories holding at least one app of the region
     */
    public Set<Category> getCategories(Region region, String androidVersion) {
        Set<Category> categories = new HashSet<>();
        WhitelistResponse current = whitelist;
        if (current == null) {
            return categories;
        }
        Map<Integer, AppInfo2> apps = appsById(current, androidVersion);
        List<Integer> inRegion = regionApps(current, region);
        for (AppCategory appCategory : nullSafe(current.getCategories())) {
            if (appCategory.getApps() == null) {
                continue;
            }
            for (Integer id : appCategory.getApps()) {
                if (inRegion.contains(id) && apps.containsKey(id)) {
                    // Built from the category name and its localized names; the break adds each
                    // whitelist category at most once.
                    categories.add(new Category(appCategory.getName(), texts(appCategory.getI18nNames())));
                    break;
                }
            }
        }
        return categories;
    }

    private Application2 toApplication(AppInfo2 info, Long availableSince) throws IOException {
        Application2 application = new Application2();
        application.setIdentifier(info.getAppId());
        application.setName(info.getName3());
        application.setDescription(info.getDesc());
        application.setLocalizedNames(texts(info.getI18nNames()));
        application.setLocalizedDescriptions(texts(info.getI18nDescriptions()));
        application.setCompany(info.getCompany());
        application.setUnsupportedVersions(info.getUnsupportedVersions() != null
                ? new ArrayList<>(info.getUnsupportedVersions()) : new ArrayList<String>());
        if (info.getProperties() != null) {
            application.setAllowedWhileMoving(info.getProperties().isWhileMoving());
            application.setVirtual(info.getProperties().isVirtualApp());
            application.setNavigation(info.getProperties().isNavigation());
        }
        application.setTextColor(info.getTextColor());
        application.setVersion(availableSince != null ? availableSince : 0);
        application.setDownloadUrl(info.getDownloadIdentifier());
        application.setIcon(image(info, info.getIcon(), info.getIconId()));
        application.setTile(image(info, info.getTile(), info.getTileId()));
        return application;
    }

    private Image image(AppInfo2 info, String name, int id) throws IOException {
        if (name == null || name.isEmpty()) {
            return null;
        }
        // Integrated icons are assets and are not checked on disk.
        if (info.isIntegratedIcon()) {
            return new Image("asset://" + name, id);
        }
        File file = new File(iconDirectory, name);
        // A downloaded icon must already exist as a regular file in the icon directory.
        if (!file.isFile()) {
            throw new IOException("Missing icon " + file);
        }
        return new Image("file://" + file.getAbsolutePath(), id);
    }

    private static Map<Integer, AppInfo2> appsById(WhitelistResponse whitelist, String androidVersion) {
        Map<Integer, AppInfo2> apps = new HashMap<>();
        for (TClientApp app : nullSafe(whitelist.getUpdatedApps())) {
            AppInfo2 info = app.getAppInfo();
            // An app is kept unless its unsupported list contains exactly the given version
            // string; a later entry with the same id replaces an earlier one.
            if (info != null && (info.getUnsupportedVersions() == null
                    || !info.getUnsupportedVersions().contains(androidVersion))) {
                apps.put(info.getId(), info);
            }
        }
        return apps;
    }

    private static List<Integer> regionApps(WhitelistResponse whitelist, Region region) {
        for (RegionList regionList : nullSafe(whitelist.getRegionLists())) {
            // Picks the first list with apps whose code matches the region's ISO code, ignoring
            // case; with no match the region has no apps.
            if (region.getIsoCode().equalsIgnoreCase(regionList.getCode()) && regionList.getApps() != null) {
                return regionList.getApps();
            }
        }
        return new ArrayList<>();
    }

    private static Map<String, String> texts(Set<TextI18n> texts) {
        Map<String, String> map = new HashMap<>();
        for (TextI18n text : nullSafe(texts)) {
            // A later text with the same code replaces an earlier one.
            map.put(text.getCode(), text.getText());
        }
        return map;
    }

    private static Region toRegion(String code) {
        try {
            // A null code is passed on as null; only IllegalArgumentException from Region is
            // caught.
            return new Region(code == null ? null : code.toLowerCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static <T> Set<T> nullSafe(Set<T> set) {
        // A null set counts as empty, so a whitelist without updated apps, categories or texts
        // gives empty results instead of failing.
        return set != null ? set : new HashSet<T>();
    }
}

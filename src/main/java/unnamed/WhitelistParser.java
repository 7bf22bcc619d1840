/*
 * Builds a WhitelistResponse from a UTF-8 JSON stream using Android's streaming JsonReader.
 * parseWhitelist walks the top-level object key by key and passes each nested value to a reader
 * method. That method consumes exactly that value by opening and closing its own object or array,
 * which leaves the stream positioned at the next key. Each reader gathers values into locals,
 * skips keys it does not know and builds its object only after the closing brace, so keys inside
 * an object may come in any order. Most optional values are applied through setters only when
 * present, and the reader is closed in every case.
 */
package unnamed;

import android.util.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WhitelistParser {
    public static WhitelistResponse parseWhitelist(InputStream in) throws IOException {
        // The bytes are decoded as UTF-8 explicitly rather than with the platform default charset.
        JsonReader reader = new JsonReader(new InputStreamReader(in,"UTF-8"));
        WhitelistResponse response;

        // The finally block closes the JsonReader, and through the InputStreamReader the stream it
        // wraps, even when malformed JSON throws halfway through.
        try{
            StructInformation2 structInfo = null;
            ResponseInformation2 responseInfo = null;
            Set<TClientApp> apps = null;
            Set<RegionList> regions = null;
            long lastUpdated = 0L;
            Set<AppCategory> categories = null;
            String whitelistName = null;
            String customer = null;

            reader.beginObject();
            while(reader.hasNext()){
                // Each case assigns a local, so if a key appears twice in the object the later
                // value replaces the earlier one.
                switch(reader.nextName()){
                    case "structInfo":
                        structInfo = readStructInfo(reader);
                        break;
                    case "responseInfo":
                        responseInfo = readResponseInfo(reader,structInfo);
                        break;
                    case "updatedApps":
                        apps = readUpdatedApps(reader,structInfo);
                        break;
                    case "regionLists":
                        regions = readRegionLists(reader,structInfo);
                        break;
                    case "lastUpdated":
                        lastUpdated = reader.nextLong();
                        break;
                    case "categories":
                        categories = readCategories(reader,structInfo);
                        break;
                    case "whitelistName":
                        whitelistName = reader.nextString();
                        break;
                    case "customer":
                        customer = reader.nextString();
                        break;
                    default:
                        // skipValue consumes the whole unknown value, including any nested objects
                        // or arrays, so the reader stays aligned on the next key.
                        reader.skipValue();
                }
            }
            reader.endObject();

            // structInfo stays null when the key is missing and is passed to the constructor as it
            // is.
            response = new WhitelistResponse(structInfo);
            if(responseInfo != null)
                response.setResponseInfo(responseInfo);
            if(apps != null)
                response.setUpdatedApps(apps);
            if(regions != null)
                response.setRegionLists(regions);
            // Unlike the null-checked fields, lastUpdated is always set and is 0 when the key was
            // absent.
            response.setLastUpdated(lastUpdated);
            if(categories != null)
                response.setCategories(categories);
            if(whitelistName != null)
                response.setWhitelistName(whitelistName);
            if(customer != null)
                response.setCustomer(customer);
        } finally {
            reader.close();
        }

        return response;
    }

    private static StructInformation2 readStructInfo(JsonReader reader) throws IOException {
        // Version keys that are absent default to 0.
        int majorVersion = 0;
        int minorVersion = 0;

        reader.beginObject();
        while(reader.hasNext()){
            switch (reader.nextName()){
                case "majorVersion":
                    // nextInt throws when the value cannot be read as an int, for example 1.5 or a
                    // string that is not a number.
                    majorVersion = reader.nextInt();
                    break;
                case "minorVersion":
                    minorVersion = reader.nextInt();
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        return new StructInformation2(majorVersion,minorVersion);
    }

    private static ResponseInformation2 readResponseInfo(JsonReader reader, StructInformation2 structInfo) throws IOException {
        int statusId = 0;
        String statusText = null;

        reader.beginObject();
        while(reader.hasNext()){
            switch(reader.nextName()){
                case "statusId":
                    statusId = reader.nextInt();
                    break;
                case "statusText":
                    statusText = reader.nextString();
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        // statusId is 0 when absent, and statusText is applied only when the key was present.
        ResponseInformation2 info = new ResponseInformation2(statusId);
        if(statusText != null)
            info.setStatusText(statusText);

        return info;
    }

    /**
     * Kept in a HashSet, so entries that are equal under TClientApp.equals end up stored once.
     */
    private static Set<TClientApp> readUpdatedApps(JsonReader reader, StructInformation2 structInfo) throws IOException {
        Set<TClientApp> updatedApps = new HashSet<>();

        reader.beginArray();
        // Each array element must be an object, and readAvailableApp consumes that object
        // completely.
        while(reader.hasNext())
            updatedApps.add(readAvailableApp(reader));
        reader.endArray();

        return updatedApps;
    }

    private static TClientApp readAvailableApp(JsonReader reader) throws IOException {
        AppInfo2 appInfo = null;
        long availableSince = 0L;

        reader.beginObject();
        while(reader.hasNext()){
            switch (reader.nextName()){
                case "appInfo":
                    appInfo = readAppInfo(reader);
                    break;
                case "availableSince":
                    availableSince = reader.nextLong();
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        // appInfo is null when the object has no appInfo key and is passed on as it is;
        // availableSince is always set and is 0 when absent.
        TClientApp app = new TClientApp(appInfo);
        app.setAvailableSince(availableSince);

        return app;
    }

    private static AppInfo2 readAppInfo(JsonReader reader) throws IOException {
        // The six constructor arguments default to 0 or empty strings so that an absent key still
        // yields a value. The optional fields start as null, or false, to mark them as absent.
        int id = 0;
        String appId = "";
        String name = "";
        String desc = "";
        String downloadIdentifier = "";
        String icon = "";
        TAppProperties properties = null;
        String company = null;
        Set<String> unsupportedVersions = null;
        String launchUrl = null;
        Set<TextI18n> i18nNames = null;
        Set<TextI18n> i18nDescriptions = null;
        boolean integratedIcon = false;
        Set<AllowedVehicleData> allowedVehicleData = null;
        String osVersionBlacklist = null;
        String tile = null;
        Integer textColor = null;
        Integer iconId = null;
        Integer tileId = null;

        reader.beginObject();
        while(reader.hasNext()){
            switch(reader.nextName()){
                case "id":
                    id = reader.nextInt();
                    break;
                case "appId":
                    appId = reader.nextString();
                    break;
                case "name":
                    name = reader.nextString();
                    break;
                case "desc":
                    desc = reader.nextString();
                    break;
                case "downloadIdentifier":
                    downloadIdentifier = reader.nextString();
                    break;
                case "icon":
                    icon = reader.nextString();
                    break;
                case "properties":
                    properties = readProperties(reader);
                    break;
                case "company":
                    company = reader.nextString();
                    break;
                case "unsupportedVersions":
                    unsupportedVersions = readUnsupportedVersions(reader);
                    break;
                case "launchUrl":
                    launchUrl = reader.nextString();
                    break;
                case "i18nNames":
                    i18nNames = readLocalizedTexts(reader);
                    break;
                case "i18nDescriptions":
                    i18nDescriptions = readLocalizedTexts(reader);
                    break;
                case "integratedIcon":
                    // Flags arrive as numbers and any non-zero value means true, so 2 gives true
                    // and 0 gives false; the value must be numeric for nextInt to read it.
                    integratedIcon = reader.nextInt() != 0;
                    break;
                case "allowedVehicleData":
                    allowedVehicleData = readVehicleDataKeys(reader);
                    break;
                case "osVersionBlacklist":
                    osVersionBlacklist = reader.nextString();
                    break;
                case "tile":
                    tile = reader.nextString();
                    break;
                case "textColor":
                    // The boxed Integer locals let null stand for an absent key, which the null
                    // checks after the loop depend on.
                    textColor = reader.nextInt();
                    break;
                case "iconId":
                    iconId = reader.nextInt();
                    break;
                case "tileId":
                    tileId = reader.nextInt();
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        // Only the six basic values go through the constructor; every other field is applied
        // afterwards.
        AppInfo2 appInfo = new AppInfo2(id,appId,name,desc,downloadIdentifier,icon);
        if(allowedVehicleData != null)
            appInfo.setAllowedVehicleData(allowedVehicleData);
        if(company != null)
            appInfo.setCompany(company);
        if(i18nDescriptions != null)
            appInfo.setI18nDescriptions(i18nDescriptions);
        if(i18nNames != null)
            appInfo.setI18nNames(i18nNames);
        // integratedIcon is always set and is false when absent, unlike the null-checked fields
        // around it.
        appInfo.setIntegratedIcon(integratedIcon);
        if(launchUrl != null)
            appInfo.setLaunchUrl(launchUrl);
        if(properties != null)
            appInfo.setProperties(properties);
        if(unsupportedVersions != null)
            appInfo.setUnsupportedVersions(unsupportedVersions);
        if(osVersionBlacklist != null)
            appInfo.setOsVersionBlacklist(osVersionBlacklist);
        if(tile != null)
            appInfo.setTile(tile);
        if(textColor != null)
            appInfo.setTextColor(textColor);
        if(iconId != null)
            appInfo.setIconId(iconId);
        if(tileId != null)
            appInfo.setTileId(tileId);

        return appInfo;
    }

    private static TAppProperties readProperties(JsonReader reader) throws IOException {
        boolean whileMoving = false;
        boolean virtualApp = false;
        boolean navigation = false;

        reader.beginObject();
        while(reader.hasNext()){
            switch(reader.nextName()){
                case "whileMoving":
                    whileMoving = reader.nextInt() != 0;
                    break;
                case "virtualApp":
                    virtualApp = reader.nextInt() != 0;
                    break;
                case "navigation":
                    navigation = reader.nextInt() != 0;
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        // Any flag missing from the object defaults to false.
        return new TAppProperties(whileMoving,virtualApp,navigation);
    }

    private static Set<String> readUnsupportedVersions(JsonReader reader) throws IOException {
        // Duplicate version strings in the array collapse into a single set entry.
        Set<String> versions = new HashSet<>();

        reader.beginArray();
        while(reader.hasNext())
            versions.add(reader.nextString());
        reader.endArray();

        return versions;
    }

    private static Set<TextI18n> readLocalizedTexts(JsonReader reader) throws IOException {
        // The HashSet keeps entries that are equal under TextI18n's equals only once.
        Set<TextI18n> texts = new HashSet<>();

        reader.beginArray();
        while(reader.hasNext())
            texts.add(readLocalizedText(reader));
        reader.endArray();

        return texts;
    }

    private static TextI18n readLocalizedText(JsonReader reader) throws IOException {
        // code and text default to empty strings when their keys are missing.
        String code = "";
        String text = "";

        reader.beginObject();
        while(reader.hasNext()){
            switch(reader.nextName()){
                case "code":
                    code = reader.nextString();
                    break;
                case "text":
                    text = reader.nextString();
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        return new TextI18n(code,text);
    }

    private static Set<AllowedVehicleData> readVehicleDataKeys(JsonReader reader) throws IOException {
        Set<AllowedVehicleData> keys = new HashSet<>();

        reader.beginArray();
        while(reader.hasNext()){
            keys.add(readVehicleDataKey(reader));
        }
        reader.endArray();

        return keys;
    }

    private static AllowedVehicleData readVehicleDataKey(JsonReader reader) throws IOException {
        // key is read as a long, so values beyond int range are accepted; urgent follows the same
        // non-zero rule as the other flags.
        long key = 0L;
        boolean urgent = false;

        reader.beginObject();
        while(reader.hasNext()){
            switch(reader.nextName()){
                case "key":
                    key = reader.nextLong();
                    break;
                case "urgent":
                    urgent = reader.nextInt() != 0;
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        return new AllowedVehicleData(key,urgent);
    }

    private static Set<RegionList> readRegionLists(JsonReader reader, StructInformation2 structInfo) throws IOException {
        Set<RegionList> regions = new HashSet<>();

        reader.beginArray();
        while(reader.hasNext())
            regions.add(readRegion(reader));
        reader.endArray();

        return regions;
    }

    private static RegionList readRegion(JsonReader reader) throws IOException {
        String code = "";
        // apps starts as an empty list, so a region with no apps key still passes a non-null list
        // to setApps.
        List<Integer> apps = new ArrayList<>();

        reader.beginObject();
        while(reader.hasNext()){
            switch(reader.nextName()){
                case "code":
                    code = reader.nextString();
                    break;
                case "apps":
                    apps = readIntList(reader);
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        RegionList region = new RegionList(code);
        region.setApps(apps);

        return region;
    }

    private static List<Integer> readIntList(JsonReader reader) throws IOException {
        // Every element must fit in an int; unlike the sets used elsewhere, this list keeps both
        // order and duplicates.
        List<Integer> list = new ArrayList<>();

        reader.beginArray();
        while(reader.hasNext())
            list.add(reader.nextInt());
        reader.endArray();

        return list;
    }

    private static Set<AppCategory> readCategories(JsonReader reader, StructInformation2 structInfo) throws IOException {
        Set<AppCategory> categories = new HashSet<>();

        reader.beginArray();
        while(reader.hasNext())
            categories.add(readCategory(reader));
        reader.endArray();

        return categories;
    }

    private static AppCategory readCategory(JsonReader reader) throws IOException {
        String name = "";
        Set<TextI18n> i18nNames = null;
        // apps starts empty and is filled with addAll, so duplicate ids collapse and a repeated
        // apps key merges both arrays instead of replacing the first.
        Set<Integer> apps = new HashSet<>();

        reader.beginObject();
        while(reader.hasNext()){
            switch(reader.nextName()){
                case "name":
                    name = reader.nextString();
                    break;
                case "i18nNames":
                    i18nNames = readLocalizedTexts(reader);
                    break;
                case "apps":
                    apps.addAll(readIntList(reader));
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        AppCategory category = new AppCategory(name);
        category.setApps(apps);
        // setI18nNames is called even when i18nNames is null, whereas readAppInfo applies its
        // localized texts only when present.
        category.setI18nNames(i18nNames);

        return category;
    }
}

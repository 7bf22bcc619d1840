/*
 * Defines a serializable record of one application, named TAppInfo on the wire, with six required
 * fields (an int id and five strings) and fourteen optional ones. An object field counts as
 * present when it is non-null, and a primitive field counts as present when its bit in a one-byte
 * bitfield is set. Reading and writing go through one of two nested schemes, picked by the
 * protocol's scheme class: a tagged field-by-field format that validates the record, or a compact
 * positional tuple format that uses a presence bit set. Equality, hashing, ordering and the string
 * form all check presence before they compare or print a value.
 */
package unnamed;

import org.apache.thrift.*;
import org.apache.thrift.meta_data.*;
import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Comparable is used here without a type argument, so the interface method takes Object and hands
 * off to the typed compareTo further down.
 */
public class AppInfo2 extends StructBase implements Serializable, Cloneable, Comparable, TBase {

    /**
     * The wire name given by writeStructBegin is TAppInfo, not the class name, and toString opens
     * with the same name.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TAppInfo");
    /**
     * Each descriptor holds the field name, the Thrift type code and the field id. In these
     * descriptors 8 is i32, 11 is string, 12 is struct, 14 is set and 2 is bool. The ids 1 to 20
     * must match the Field2 constants and the case labels in the standard read switch, or values
     * are skipped or land in the wrong field.
     */
    private static final TField ID_FIELD_DESC = new TField("id", (byte) 8, (short) 1);
    private static final TField APP_ID_FIELD_DESC = new TField("appId", (byte) 11, (short) 2);
    private static final TField NAME_FIELD_DESC = new TField("name", (byte) 11, (short) 3);
    private static final TField DESC_FIELD_DESC = new TField("desc", (byte) 11, (short) 4);
    private static final TField DOWNLOAD_IDENTIFIER_FIELD_DESC = new TField("downloadIdentifier", (byte) 11, (short) 5);
    private static final TField ICON_FIELD_DESC = new TField("icon", (byte) 11, (short) 6);
    /**
     * Type code 12 means the value is a nested struct, and TAppProperties serializes itself inside
     * this field.
     */
    private static final TField PROPERTIES_FIELD_DESC = new TField("properties", (byte) 12, (short) 7);
    private static final TField COMPANY_FIELD_DESC = new TField("company", (byte) 11, (short) 8);
    /**
     * Type code 14 marks a set, and the element type is given separately when the set header is
     * written (11 for these strings).
     */
    private static final TField UNSUPPORTED_VERSIONS_FIELD_DESC = new TField("unsupportedVersions", (byte) 14, (short) 9);
    private static final TField LAUNCH_URL_FIELD_DESC = new TField("launchUrl", (byte) 11, (short) 10);
    private static final TField I18N_NAMES_FIELD_DESC = new TField("i18nNames", (byte) 14, (short) 11);
    private static final TField I18N_DESCRIPTIONS_FIELD_DESC = new TField("i18nDescriptions", (byte) 14, (short) 12);
    /**
     * Type code 2 is a bool, so presence for this field comes from the bitfield and not from a
     * null check.
     */
    private static final TField INTEGRATED_ICON_FIELD_DESC = new TField("integratedIcon", (byte) 2, (short) 13);
    private static final TField ALLOWED_VEHICLE_DATA_FIELD_DESC = new TField("allowedVehicleData", (byte) 14, (short) 14);
    private static final TField OS_VERSION_BOUNDARIES_FIELD_DESC = new TField("osVersionBoundaries", (byte) 11, (short) 15);
    private static final TField OS_VERSION_BLACKLIST_FIELD_DESC = new TField("osVersionBlacklist", (byte) 11, (short) 16);
    private static final TField TILE_FIELD_DESC = new TField("tile", (byte) 11, (short) 17);
    private static final TField TEXT_COLOR_FIELD_DESC = new TField("textColor", (byte) 8, (short) 18);
    private static final TField ICON_ID_FIELD_DESC = new TField("iconId", (byte) 8, (short) 19);
    private static final TField TILE_ID_FIELD_DESC = new TField("tileId", (byte) 8, (short) 20);

    /**
     * Maps a scheme class to the factory for it. read and write look up the key returned by the
     * protocol's getScheme(), so a protocol whose scheme class is not one of the two keys gets
     * null back and fails on the lookup.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemeFactories = new HashMap<>();

    static {
        // Filled once during class initialization and never changed afterwards. Each call to
        // getScheme() on a factory makes a new scheme instance.
        schemeFactories.put(StandardScheme.class, new AppInfoStandardSchemeFactory());
        schemeFactories.put(TupleScheme.class, new AppInfoTupleSchemeFactory());
    }

    /**
     * The set of fields that are optional in this struct
     */
    private static final Field2 optionals[] = {Field2.PROPERTIES, Field2.COMPANY, Field2.UNSUPPORTED_VERSIONS, Field2.LAUNCH_URL, Field2.I18N_NAMES, Field2.I18N_DESCRIPTIONS, Field2.INTEGRATED_ICON, Field2.ALLOWED_VEHICLE_DATA, Field2.OS_VERSION_BOUNDARIES, Field2.OS_VERSION_BLACKLIST, Field2.TILE, Field2.TEXT_COLOR, Field2.ICON_ID, Field2.TILE_ID};
    /**
     * Public, read-only field metadata keyed by Field2, used by reflective Thrift tooling. It is
     * built in the static block below.
     */
    public static final Map<Field2, FieldMetaData> metaDataMap;

    // Requirement byte: 1 = required, 2 = optional
    static {
        // An EnumMap keeps its entries in Field2 declaration order, which is id order 1 to 20.
        Map<Field2, FieldMetaData> tmpMap = new EnumMap<>(Field2.class);
        // The second argument is the requirement level. The six fields with level 1 are the ones
        // that validate and the standard read insist on.
        tmpMap.put(Field2.ID, new FieldMetaData("id", (byte) 1,
                new FieldValueMetaData((byte) 8)));
        tmpMap.put(Field2.APP_ID, new FieldMetaData("appId", (byte) 1,
                new FieldValueMetaData((byte) 11)));
        tmpMap.put(Field2.NAME, new FieldMetaData("name", (byte) 1,
                new FieldValueMetaData((byte) 11)));
        tmpMap.put(Field2.DESC, new FieldMetaData("desc", (byte) 1,
                new FieldValueMetaData((byte) 11)));
        tmpMap.put(Field2.DOWNLOAD_IDENTIFIER, new FieldMetaData("downloadIdentifier", (byte) 1,
                new FieldValueMetaData((byte) 11)));
        tmpMap.put(Field2.ICON, new FieldMetaData("icon", (byte) 1,
                new FieldValueMetaData((byte) 11)));
        // Struct metadata records the nested class so tooling can walk into TAppProperties.
        tmpMap.put(Field2.PROPERTIES, new FieldMetaData("properties", (byte) 2,
                new StructMetaData((byte) 12, TAppProperties.class)));
        tmpMap.put(Field2.COMPANY, new FieldMetaData("company", (byte) 2,
                new FieldValueMetaData((byte) 11)));
        // Set metadata nests the element's metadata. Here the elements are strings, and for the
        // i18n and vehicle-data sets they are structs.
        tmpMap.put(Field2.UNSUPPORTED_VERSIONS, new FieldMetaData("unsupportedVersions", (byte) 2,
                new SetMetaData((byte) 14,
                        new FieldValueMetaData((byte) 11))));
        tmpMap.put(Field2.LAUNCH_URL, new FieldMetaData("launchUrl", (byte) 2,
                new FieldValueMetaData((byte) 11)));
        tmpMap.put(Field2.I18N_NAMES, new FieldMetaData("i18nNames", (byte) 2,
                new SetMetaData((byte) 14,
                        new StructMetaData((byte) 12, TextI18n.class))));
        tmpMap.put(Field2.I18N_DESCRIPTIONS, new FieldMetaData("i18nDescriptions", (byte) 2,
                new SetMetaData((byte) 14,
                        new StructMetaData((byte) 12, TextI18n.class))));
        tmpMap.put(Field2.INTEGRATED_ICON, new FieldMetaData("integratedIcon", (byte) 2,
                new FieldValueMetaData((byte) 2)));
        tmpMap.put(Field2.ALLOWED_VEHICLE_DATA, new FieldMetaData("allowedVehicleData", (byte) 2,
                new SetMetaData((byte) 14,
                        new StructMetaData((byte) 12, AllowedVehicleData.class))));
        tmpMap.put(Field2.OS_VERSION_BOUNDARIES, new FieldMetaData("osVersionBoundaries", (byte) 2,
                new FieldValueMetaData((byte) 11)));
        tmpMap.put(Field2.OS_VERSION_BLACKLIST, new FieldMetaData("osVersionBlacklist", (byte) 2,
                new FieldValueMetaData((byte) 11)));
        tmpMap.put(Field2.TILE, new FieldMetaData("tile", (byte) 2,
                new FieldValueMetaData((byte) 11)));
        tmpMap.put(Field2.TEXT_COLOR, new FieldMetaData("textColor", (byte) 2,
                new FieldValueMetaData((byte) 8)));
        tmpMap.put(Field2.ICON_ID, new FieldMetaData("iconId", (byte) 2,
                new FieldValueMetaData((byte) 8)));
        tmpMap.put(Field2.TILE_ID, new FieldMetaData("tileId", (byte) 2,
                new FieldValueMetaData((byte) 8)));
        // Wrapping the map stops callers from changing the shared metadata through the public
        // field.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map for this class in the library's global registry, keyed by
        // AppInfo2.class.
        FieldMetaData.addStructMetaDataMap(AppInfo2.class, metaDataMap);
    }

    /**
     * The set of fields this struct contains.
     */
    public enum Field2 implements TFieldIdEnum {
        /**
         * Each constant pairs a Thrift field id with the wire field name. The ids here have to
         * agree with the TField descriptors above and the read switch.
         */
        ID((short) 1, "id"),
        APP_ID((short) 2, "appId"),
        NAME((short) 3, "name"),
        DESC((short) 4, "desc"),
        DOWNLOAD_IDENTIFIER((short) 5, "downloadIdentifier"),
        ICON((short) 6, "icon"),
        PROPERTIES((short) 7, "properties"),
        COMPANY((short) 8, "company"),
        UNSUPPORTED_VERSIONS((short) 9, "unsupportedVersions"),
        LAUNCH_URL((short) 10, "launchUrl"),
        I18N_NAMES((short) 11, "i18nNames"),
        I18N_DESCRIPTIONS((short) 12, "i18nDescriptions"),
        INTEGRATED_ICON((short) 13, "integratedIcon"),
        ALLOWED_VEHICLE_DATA((short) 14, "allowedVehicleData"),
        OS_VERSION_BOUNDARIES((short) 15, "osVersionBoundaries"),
        OS_VERSION_BLACKLIST((short) 16, "osVersionBlacklist"),
        TILE((short) 17, "tile"),
        TEXT_COLOR((short) 18, "textColor"),
        ICON_ID((short) 19, "iconId"),
        TILE_ID((short) 20, "tileId");


        /**
         * A reverse index from wire field name to constant. All twenty names are distinct, so no
         * entry replaces another.
         */
        private static final Map<String, Field2> BY_NAME = new HashMap<>();

        static {
            // Runs once when the enum class is initialized, after all constants exist, so every
            // field gets an entry.
            for (Field2 field : EnumSet.allOf(Field2.class)) {
                BY_NAME.put(field.getFieldName(), field);
            }
        }

        /**
         * The numeric id written with each field in the tagged format. It is immutable per
         * constant.
         */
        private final short thriftId;
        private final String fieldName;

        Field2(short thriftId, String fieldName) {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        /**
         * Getter for {@link #fieldName}.
         *
         * @return the field name
         */
        public String getFieldName() {
            return fieldName;
        }
    

        /**
         * Satisfies TFieldIdEnum so generic Thrift code can turn a constant into its wire id.
         */
        @Override
        public short getThriftFieldId() {
            return thriftId;
        }
}

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public AppInfo2(AppInfo2 other) {
        // Copying the whole byte carries over the presence bits of all five primitive fields (id,
        // integratedIcon, textColor, iconId, tileId) in one step. A null argument throws
        // NullPointerException here.
        __isset_bitfield = other.__isset_bitfield;
        // Primitive values are copied no matter what their presence bits say, so an unset
        // primitive keeps whatever value the source held.
        this.id = other.id;
        if (other.isSetAppId()) {
            // Strings are immutable, so sharing the reference gives the copy the same independence
            // as duplicating it would.
            this.appId = other.appId;
        }
        if (other.isSetName()) {
            this.name = other.name;
        }
        if (other.isSetDesc()) {
            this.desc = other.desc;
        }
        if (other.isSetDownloadIdentifier()) {
            this.downloadIdentifier = other.downloadIdentifier;
        }
        if (other.isSetIcon()) {
            this.icon = other.icon;
        }
        if (other.isSetProperties()) {
            // The nested struct goes through its own copy constructor, so the copy does not share
            // the properties object with the source.
            this.properties = new TAppProperties(other.properties);
        }
        if (other.isSetCompany()) {
            this.company = other.company;
        }
        if (other.isSetUnsupportedVersions()) {
            // A new HashSet of the same strings, so adding to or removing from one set does not
            // affect the other.
            this.unsupportedVersions = new HashSet<>(other.unsupportedVersions);
        }
        if (other.isSetLaunchUrl()) {
            this.launchUrl = other.launchUrl;
        }
        if (other.isSetI18nNames()) {
            // The new set is sized to the source's size, and each TextI18n element goes through
            // its copy constructor, so the two records hold different element objects.
            Set<TextI18n> __this__i18nNames = new HashSet<>(other.i18nNames.size());
            for (TextI18n other_element : other.i18nNames) {
                __this__i18nNames.add(new TextI18n(other_element));
            }
            this.i18nNames = __this__i18nNames;
        }
        if (other.isSetI18nDescriptions()) {
            Set<TextI18n> __this__i18nDescriptions = new HashSet<>(other.i18nDescriptions.size());
            for (TextI18n other_element : other.i18nDescriptions) {
                __this__i18nDescriptions.add(new TextI18n(other_element));
            }
            this.i18nDescriptions = __this__i18nDescriptions;
        }
        // integratedIcon is copied unconditionally because its presence already came over with the
        // bitfield.
        this.integratedIcon = other.integratedIcon;
        if (other.isSetAllowedVehicleData()) {
            // Rebuilt element by element like the i18n sets, so AllowedVehicleData objects are not
            // shared with the source.
            Set<AllowedVehicleData> __this__allowedVehicleData = new HashSet<>(other.allowedVehicleData.size());
            for (AllowedVehicleData other_element : other.allowedVehicleData) {
                __this__allowedVehicleData.add(new AllowedVehicleData(other_element));
            }
            this.allowedVehicleData = __this__allowedVehicleData;
        }
        if (other.isSetOsVersionBoundaries()) {
            this.osVersionBoundaries = other.osVersionBoundaries;
        }
        if (other.isSetOsVersionBlacklist()) {
            this.osVersionBlacklist = other.osVersionBlacklist;
        }
        if (other.isSetTile()) {
            this.tile = other.tile;
        }
        // The three trailing ints are copied unconditionally, and the bitfield copied at the top
        // decides whether each one counts as set.
        this.textColor = other.textColor;
        this.iconId = other.iconId;
        this.tileId = other.tileId;
    }

    /**
     * Builds a record with all required fields filled in and every optional field unset. Any
     * string argument that is null leaves that required field absent, and validate will reject it
     * later.
     */
    public AppInfo2(
            int id,
            String appId,
            String name,
            String desc,
            String downloadIdentifier,
            String icon) {
        this();
        this.id = id;
        // id is a primitive, so assigning it does not record presence. Without this bit, the
        // standard read check, equality and compareTo would treat the id as unset.
        setIdIsSet(true);
        // For object fields a non-null assignment is enough to mark the field present, so no bit
        // call is needed.
        this.appId = appId;
        this.name = name;
        this.desc = desc;
        this.downloadIdentifier = downloadIdentifier;
        this.icon = icon;
    }

    // Bit positions in __isset_bitfield for the primitive fields
    private static final int __ID_ISSET_ID = 0;
    /**
     * Each primitive field owns one bit of __isset_bitfield. For example, after id and textColor
     * are set, bits 0 and 2 are on and the byte equals 5.
     */
    private static final int __INTEGRATEDICON_ISSET_ID = 1;
    private static final int __TEXTCOLOR_ISSET_ID = 2;
    private static final int __ICONID_ISSET_ID = 3;
    private static final int __TILEID_ISSET_ID = 4;
    /**
     * A single byte is enough for the five bits in use (0 to 4). It starts at 0, so every
     * primitive begins unset.
     */
    private byte __isset_bitfield = 0;
    /**
     * Fields are public, so direct writes skip the bitfield. Setting id this way needs a matching
     * setIdIsSet(true), or the id stays unset.
     */
    public int id; // required
    public String appId; // required
    public String name; // required
    public String desc; // required
    public String downloadIdentifier; // required
    public String icon; // required
    /**
     * Optional object fields use null to mean absent, so a field that is set always has a non-null
     * value.
     */
    public TAppProperties properties; // optional
    public String company; // optional
    public Set<String> unsupportedVersions; // optional
    public String launchUrl; // optional
    public Set<TextI18n> i18nNames; // optional
    public Set<TextI18n> i18nDescriptions; // optional
    /**
     * A false value and an unset field are different states, and only the bitfield tells them
     * apart.
     */
    public boolean integratedIcon; // optional
    public Set<AllowedVehicleData> allowedVehicleData; // optional
    public String osVersionBoundaries; // optional
    public String osVersionBlacklist; // optional
    public String tile; // optional
    public int textColor; // optional
    public int iconId; // optional
    public int tileId; // optional

    /**
     * Leaves every object field null and the bitfield 0, so nothing is present. Scheme reads start
     * from an instance like this.
     */
    public AppInfo2() {
    }

    public int getId() {
        return this.id;
    }

    /**
     * Reads bit 0. The value stays meaningful only if every write to id also goes through
     * setIdIsSet.
     */
    public boolean isSetId() {
        return EncodingUtils.testBit(__isset_bitfield, __ID_ISSET_ID);
    }

    /**
     * Passing false clears the presence bit but keeps the stored int.
     */
    public void setIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ID_ISSET_ID, value);
    }

    public String getAppId() {
        return appId;
    }

    /**
     * For object fields the presence test is simply a non-null check, with no separate flag kept.
     */
    public boolean isSetAppId() {
        return this.appId != null;
    }

    /**
     * Passing true has no effect because presence is the non-null value itself. Only false changes
     * state, by discarding the value. The same pattern holds for every object-field IsSet setter
     * below.
     */
    public void setAppIdIsSet(boolean value) {
        if (!value) {
            this.appId = null;
        }
    }

    /**
     * Returns the name field as stored, which may be null when it is absent.
     */
    public String getName3() {
        return name;
    }

    public boolean isSetName() {
        return this.name != null;
    }

    public void setNameIsSet(boolean value) {
        if (!value) {
            this.name = null;
        }
    }

    public String getDesc() {
        return desc;
    }

    public boolean isSetDesc() {
        return this.desc != null;
    }

    public void setDescIsSet(boolean value) {
        if (!value) {
            this.desc = null;
        }
    }

    public String getDownloadIdentifier() {
        return downloadIdentifier;
    }

    public boolean isSetDownloadIdentifier() {
        return this.downloadIdentifier != null;
    }

    public void setDownloadIdentifierIsSet(boolean value) {
        if (!value) {
            this.downloadIdentifier = null;
        }
    }

    public String getIcon() {
        return icon;
    }

    public boolean isSetIcon() {
        return this.icon != null;
    }

    public void setIconIsSet(boolean value) {
        if (!value) {
            this.icon = null;
        }
    }

    public TAppProperties getProperties() {
        return properties;
    }

    /**
     * Returns this so calls can be chained. Passing null makes the field absent.
     */
    public AppInfo2 setProperties(TAppProperties properties) {
        this.properties = properties;
        return this;
    }

    public boolean isSetProperties() {
        return this.properties != null;
    }

    public void setPropertiesIsSet(boolean value) {
        if (!value) {
            this.properties = null;
        }
    }

    public String getCompany() {
        return company;
    }

    public AppInfo2 setCompany(String company) {
        this.company = company;
        return this;
    }

    public boolean isSetCompany() {
        return this.company != null;
    }

    public void setCompanyIsSet(boolean value) {
        if (!value) {
            this.company = null;
        }
    }

    /**
     * Reports 0 for an absent set as well as for an empty one, so the size alone cannot tell the
     * two apart.
     */
    public int getUnsupportedVersionsSize() {
        return (this.unsupportedVersions == null) ? 0 : this.unsupportedVersions.size();
    }

    public Set<String> getUnsupportedVersions() {
        return this.unsupportedVersions;
    }

    /**
     * Keeps the caller's set by reference, so later changes the caller makes to that set show up
     * in this record and in what it serializes.
     */
    public AppInfo2 setUnsupportedVersions(Set<String> unsupportedVersions) {
        this.unsupportedVersions = unsupportedVersions;
        return this;
    }

    public boolean isSetUnsupportedVersions() {
        return this.unsupportedVersions != null;
    }

    public void setUnsupportedVersionsIsSet(boolean value) {
        if (!value) {
            this.unsupportedVersions = null;
        }
    }

    public AppInfo2 setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
        return this;
    }

    public boolean isSetLaunchUrl() {
        return this.launchUrl != null;
    }

    public void setLaunchUrlIsSet(boolean value) {
        if (!value) {
            this.launchUrl = null;
        }
    }

    public Set<TextI18n> getI18nNames() {
        return this.i18nNames;
    }

    public AppInfo2 setI18nNames(Set<TextI18n> i18nNames) {
        this.i18nNames = i18nNames;
        return this;
    }

    public boolean isSetI18nNames() {
        return this.i18nNames != null;
    }

    public void setI18nNamesIsSet(boolean value) {
        if (!value) {
            this.i18nNames = null;
        }
    }

    public Set<TextI18n> getI18nDescriptions() {
        return this.i18nDescriptions;
    }

    public AppInfo2 setI18nDescriptions(Set<TextI18n> i18nDescriptions) {
        this.i18nDescriptions = i18nDescriptions;
        return this;
    }

    public boolean isSetI18nDescriptions() {
        return this.i18nDescriptions != null;
    }

    public void setI18nDescriptionsIsSet(boolean value) {
        if (!value) {
            this.i18nDescriptions = null;
        }
    }

    public boolean isIntegratedIcon() {
        return integratedIcon;
    }

    /**
     * Stores the value and sets bit 1 together, so a false written through this setter counts as
     * present.
     */
    public AppInfo2 setIntegratedIcon(boolean integratedIcon) {
        this.integratedIcon = integratedIcon;
        setIntegratedIconIsSet(true);
        return this;
    }

    public boolean isSetIntegratedIcon() {
        return EncodingUtils.testBit(__isset_bitfield, __INTEGRATEDICON_ISSET_ID);
    }

    /**
     * Toggles bit 1 only. Clearing it hides integratedIcon from equality, hashing, ordering,
     * toString and both write paths, while the boolean keeps its value.
     */
    public void setIntegratedIconIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __INTEGRATEDICON_ISSET_ID, value);
    }

    public Set<AllowedVehicleData> getAllowedVehicleData() {
        return allowedVehicleData;
    }

    public AppInfo2 setAllowedVehicleData(Set<AllowedVehicleData> allowedVehicleData) {
        this.allowedVehicleData = allowedVehicleData;
        return this;
    }

    public boolean isSetAllowedVehicleData() {
        return this.allowedVehicleData != null;
    }

    public void setAllowedVehicleDataIsSet(boolean value) {
        if (!value) {
            this.allowedVehicleData = null;
        }
    }

    public boolean isSetOsVersionBoundaries() {
        return this.osVersionBoundaries != null;
    }

    public void setOsVersionBoundariesIsSet(boolean value) {
        if (!value) {
            this.osVersionBoundaries = null;
        }
    }

    public String getOsVersionBlacklist() {
        return osVersionBlacklist;
    }

    public AppInfo2 setOsVersionBlacklist(String osVersionBlacklist) {
        this.osVersionBlacklist = osVersionBlacklist;
        return this;
    }

    public boolean isSetOsVersionBlacklist() {
        return this.osVersionBlacklist != null;
    }

    public void setOsVersionBlacklistIsSet(boolean value) {
        if (!value) {
            this.osVersionBlacklist = null;
        }
    }

    public String getTile() {
        return tile;
    }

    public AppInfo2 setTile(String tile) {
        this.tile = tile;
        return this;
    }

    public boolean isSetTile() {
        return this.tile != null;
    }

    public void setTileIsSet(boolean value) {
        if (!value) {
            this.tile = null;
        }
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Sets bit 2 along with the value, so 0 written this way is a present colour and not an absent
     * one.
     */
    public AppInfo2 setTextColor(int textColor) {
        this.textColor = textColor;
        setTextColorIsSet(true);
        return this;
    }

    public boolean isSetTextColor() {
        return EncodingUtils.testBit(__isset_bitfield, __TEXTCOLOR_ISSET_ID);
    }

    public void setTextColorIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TEXTCOLOR_ISSET_ID, value);
    }

    public int getIconId() {
        return iconId;
    }

    /**
     * Sets bit 3. An iconId of 0 passed here is recorded as present.
     */
    public AppInfo2 setIconId(int iconId) {
        this.iconId = iconId;
        setIconIdIsSet(true);
        return this;
    }

    public boolean isSetIconId() {
        return EncodingUtils.testBit(__isset_bitfield, __ICONID_ISSET_ID);
    }

    public void setIconIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ICONID_ISSET_ID, value);
    }

    public int getTileId() {
        return tileId;
    }

    /**
     * Sets bit 4 in the same way, so the tuple and tagged writers emit tileId.
     */
    public AppInfo2 setTileId(int tileId) {
        this.tileId = tileId;
        setTileIdIsSet(true);
        return this;
    }

    public boolean isSetTileId() {
        return EncodingUtils.testBit(__isset_bitfield, __TILEID_ISSET_ID);
    }

    public void setTileIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TILEID_ISSET_ID, value);
    }

    @Override
    public boolean equals(Object that) {
        // Any object that is not an AppInfo2, including null, is unequal. Otherwise the work goes
        // to isEqualTo.
        if (that == null)
            return false;
        if (that instanceof AppInfo2)
            return this.isEqualTo((AppInfo2) that);
        return false;
    }

    /**
     * Compares all twenty fields in id order. For each field, presence must match first, and only
     * fields present on both sides have their values compared. Two records that lack the same
     * optional field are still equal there.
     */
    public boolean isEqualTo(AppInfo2 that) {
        if (that == null)
            return false;

        // id is treated as always present here, no matter what its bit says, so only its int
        // values matter.
        boolean this_present_id = true;
        boolean that_present_id = true;
        if (this_present_id || that_present_id) {
            if (!(this_present_id && that_present_id))
                return false;
            if (this.id != that.id)
                return false;
        }

        // The true && form keeps every field check the same shape. The value equals call runs only
        // after both sides are known non-null.
        boolean this_present_appId = true && this.isSetAppId();
        boolean that_present_appId = true && that.isSetAppId();
        if (this_present_appId || that_present_appId) {
            if (!(this_present_appId && that_present_appId))
                return false;
            if (!this.appId.equals(that.appId))
                return false;
        }

        boolean this_present_name = true && this.isSetName();
        boolean that_present_name = true && that.isSetName();
        if (this_present_name || that_present_name) {
            if (!(this_present_name && that_present_name))
                return false;
            if (!this.name.equals(that.name))
                return false;
        }

        boolean this_present_desc = true && this.isSetDesc();
        boolean that_present_desc = true && that.isSetDesc();
        if (this_present_desc || that_present_desc) {
            if (!(this_present_desc && that_present_desc))
                return false;
            if (!this.desc.equals(that.desc))
                return false;
        }

        boolean this_present_downloadIdentifier = true && this.isSetDownloadIdentifier();
        boolean that_present_downloadIdentifier = true && that.isSetDownloadIdentifier();
        if (this_present_downloadIdentifier || that_present_downloadIdentifier) {
            if (!(this_present_downloadIdentifier && that_present_downloadIdentifier))
                return false;
            if (!this.downloadIdentifier.equals(that.downloadIdentifier))
                return false;
        }

        boolean this_present_icon = true && this.isSetIcon();
        boolean that_present_icon = true && that.isSetIcon();
        if (this_present_icon || that_present_icon) {
            if (!(this_present_icon && that_present_icon))
                return false;
            if (!this.icon.equals(that.icon))
                return false;
        }

        boolean this_present_properties = true && this.isSetProperties();
        boolean that_present_properties = true && that.isSetProperties();
        if (this_present_properties || that_present_properties) {
            if (!(this_present_properties && that_present_properties))
                return false;
            // Nested structs are compared through equalsStruct and not through equals.
            if (!this.properties.equalsStruct(that.properties))
                return false;
        }

        boolean this_present_company = true && this.isSetCompany();
        boolean that_present_company = true && that.isSetCompany();
        if (this_present_company || that_present_company) {
            if (!(this_present_company && that_present_company))
                return false;
            if (!this.company.equals(that.company))
                return false;
        }

        boolean this_present_unsupportedVersions = true && this.isSetUnsupportedVersions();
        boolean that_present_unsupportedVersions = true && that.isSetUnsupportedVersions();
        if (this_present_unsupportedVersions || that_present_unsupportedVersions) {
            if (!(this_present_unsupportedVersions && that_present_unsupportedVersions))
                return false;
            // Set equality follows java.util.Set rules: same size and mutual containment, whatever
            // the iteration order.
            if (!this.unsupportedVersions.equals(that.unsupportedVersions))
                return false;
        }

        boolean this_present_launchUrl = true && this.isSetLaunchUrl();
        boolean that_present_launchUrl = true && that.isSetLaunchUrl();
        if (this_present_launchUrl || that_present_launchUrl) {
            if (!(this_present_launchUrl && that_present_launchUrl))
                return false;
            if (!this.launchUrl.equals(that.launchUrl))
                return false;
        }

        boolean this_present_i18nNames = true && this.isSetI18nNames();
        boolean that_present_i18nNames = true && that.isSetI18nNames();
        if (this_present_i18nNames || that_present_i18nNames) {
            if (!(this_present_i18nNames && that_present_i18nNames))
                return false;
            if (!this.i18nNames.equals(that.i18nNames))
                return false;
        }

        boolean this_present_i18nDescriptions = true && this.isSetI18nDescriptions();
        boolean that_present_i18nDescriptions = true && that.isSetI18nDescriptions();
        if (this_present_i18nDescriptions || that_present_i18nDescriptions) {
            if (!(this_present_i18nDescriptions && that_present_i18nDescriptions))
                return false;
            if (!this.i18nDescriptions.equals(that.i18nDescriptions))
                return false;
        }

        // For primitives the bitfield decides presence. With bit 1 clear on both sides, differing
        // stored booleans still count as equal.
        boolean this_present_integratedIcon = true && this.isSetIntegratedIcon();
        boolean that_present_integratedIcon = true && that.isSetIntegratedIcon();
        if (this_present_integratedIcon || that_present_integratedIcon) {
            if (!(this_present_integratedIcon && that_present_integratedIcon))
                return false;
            if (this.integratedIcon != that.integratedIcon)
                return false;
        }

        boolean this_present_allowedVehicleData = true && this.isSetAllowedVehicleData();
        boolean that_present_allowedVehicleData = true && that.isSetAllowedVehicleData();
        if (this_present_allowedVehicleData || that_present_allowedVehicleData) {
            if (!(this_present_allowedVehicleData && that_present_allowedVehicleData))
                return false;
            if (!this.allowedVehicleData.equals(that.allowedVehicleData))
                return false;
        }

        boolean this_present_osVersionBoundaries = true && this.isSetOsVersionBoundaries();
        boolean that_present_osVersionBoundaries = true && that.isSetOsVersionBoundaries();
        if (this_present_osVersionBoundaries || that_present_osVersionBoundaries) {
            if (!(this_present_osVersionBoundaries && that_present_osVersionBoundaries))
                return false;
            if (!this.osVersionBoundaries.equals(that.osVersionBoundaries))
                return false;
        }

        boolean this_present_osVersionBlacklist = true && this.isSetOsVersionBlacklist();
        boolean that_present_osVersionBlacklist = true && that.isSetOsVersionBlacklist();
        if (this_present_osVersionBlacklist || that_present_osVersionBlacklist) {
            if (!(this_present_osVersionBlacklist && that_present_osVersionBlacklist))
                return false;
            if (!this.osVersionBlacklist.equals(that.osVersionBlacklist))
                return false;
        }

        boolean this_present_tile = true && this.isSetTile();
        boolean that_present_tile = true && that.isSetTile();
        if (this_present_tile || that_present_tile) {
            if (!(this_present_tile && that_present_tile))
                return false;
            if (!this.tile.equals(that.tile))
                return false;
        }

        boolean this_present_textColor = true && this.isSetTextColor();
        boolean that_present_textColor = true && that.isSetTextColor();
        if (this_present_textColor || that_present_textColor) {
            if (!(this_present_textColor && that_present_textColor))
                return false;
            if (this.textColor != that.textColor)
                return false;
        }

        boolean this_present_iconId = true && this.isSetIconId();
        boolean that_present_iconId = true && that.isSetIconId();
        if (this_present_iconId || that_present_iconId) {
            if (!(this_present_iconId && that_present_iconId))
                return false;
            if (this.iconId != that.iconId)
                return false;
        }

        boolean this_present_tileId = true && this.isSetTileId();
        boolean that_present_tileId = true && that.isSetTileId();
        if (this_present_tileId || that_present_tileId) {
            if (!(this_present_tileId && that_present_tileId))
                return false;
            if (this.tileId != that.tileId)
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Builds a list of one presence flag per field, each followed by the value when present,
        // and then hashes that list. Absent fields add only false, so equal records give equal
        // lists.
        List<Object> list = new ArrayList<>();

        boolean present_id = true;
        // id is added unconditionally, as in isEqualTo, where it is always treated as present.
        list.add(present_id);
        if (present_id)
            list.add(id);

        boolean present_appId = true && (isSetAppId());
        list.add(present_appId);
        if (present_appId)
            list.add(appId);

        boolean present_name = true && (isSetName());
        list.add(present_name);
        if (present_name)
            list.add(name);

        boolean present_desc = true && (isSetDesc());
        list.add(present_desc);
        if (present_desc)
            list.add(desc);

        boolean present_downloadIdentifier = true && (isSetDownloadIdentifier());
        list.add(present_downloadIdentifier);
        if (present_downloadIdentifier)
            list.add(downloadIdentifier);

        boolean present_icon = true && (isSetIcon());
        list.add(present_icon);
        if (present_icon)
            list.add(icon);

        boolean present_properties = true && (isSetProperties());
        list.add(present_properties);
        if (present_properties)
            list.add(properties);

        boolean present_company = true && (isSetCompany());
        list.add(present_company);
        if (present_company)
            list.add(company);

        boolean present_unsupportedVersions = true && (isSetUnsupportedVersions());
        list.add(present_unsupportedVersions);
        if (present_unsupportedVersions)
            list.add(unsupportedVersions);

        boolean present_launchUrl = true && (isSetLaunchUrl());
        list.add(present_launchUrl);
        if (present_launchUrl)
            list.add(launchUrl);

        boolean present_i18nNames = true && (isSetI18nNames());
        list.add(present_i18nNames);
        if (present_i18nNames)
            list.add(i18nNames);

        boolean present_i18nDescriptions = true && (isSetI18nDescriptions());
        list.add(present_i18nDescriptions);
        if (present_i18nDescriptions)
            list.add(i18nDescriptions);

        boolean present_integratedIcon = true && (isSetIntegratedIcon());
        list.add(present_integratedIcon);
        // Autoboxing turns the primitive into a Boolean, and its hash joins the list.
        if (present_integratedIcon)
            list.add(integratedIcon);

        boolean present_allowedVehicleData = true && (isSetAllowedVehicleData());
        list.add(present_allowedVehicleData);
        if (present_allowedVehicleData)
            list.add(allowedVehicleData);

        boolean present_osVersionBoundaries = true && (isSetOsVersionBoundaries());
        list.add(present_osVersionBoundaries);
        if (present_osVersionBoundaries)
            list.add(osVersionBoundaries);

        boolean present_osVersionBlacklist = true && (isSetOsVersionBlacklist());
        list.add(present_osVersionBlacklist);
        if (present_osVersionBlacklist)
            list.add(osVersionBlacklist);

        boolean present_tile = true && (isSetTile());
        list.add(present_tile);
        if (present_tile)
            list.add(tile);

        boolean present_textColor = true && (isSetTextColor());
        list.add(present_textColor);
        if (present_textColor)
            list.add(textColor);

        boolean present_iconId = true && (isSetIconId());
        list.add(present_iconId);
        if (present_iconId)
            list.add(iconId);

        boolean present_tileId = true && (isSetTileId());
        list.add(present_tileId);
        if (present_tileId)
            list.add(tileId);

        // List.hashCode combines the elements in order, so moving fields around in this method
        // changes every hash value.
        return list.hashCode();
    }

    @Override
    public int compareTo(Object other) {
        // The cast throws ClassCastException for anything other than an AppInfo2, so the argument
        // must be this type.
        return compareTo((AppInfo2) other);
    }

    
    public int compareTo(AppInfo2 other) {
        // Records of different runtime classes are ordered by class name. A null argument fails
        // here with NullPointerException.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        // Fields are compared in id order, and the first difference decides the result.
        int lastComparison = 0;

        // Presence is compared before the value, and Boolean orders false below true, so the
        // record missing a field sorts first. For example, if this record has no company and the
        // other has one, the result is -1.
        lastComparison = Boolean.valueOf(isSetId()).compareTo(other.isSetId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetId()) {
            // Unlike isEqualTo, this comparison uses the id presence bit, so two records with
            // unset ids skip the value compare.
            lastComparison = TBaseHelper.compareTo(this.id, other.id);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAppId()).compareTo(other.isSetAppId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAppId()) {
            lastComparison = TBaseHelper.compareTo(this.appId, other.appId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetName()).compareTo(other.isSetName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetName()) {
            lastComparison = TBaseHelper.compareTo(this.name, other.name);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDesc()).compareTo(other.isSetDesc());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDesc()) {
            lastComparison = TBaseHelper.compareTo(this.desc, other.desc);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDownloadIdentifier()).compareTo(other.isSetDownloadIdentifier());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDownloadIdentifier()) {
            lastComparison = TBaseHelper.compareTo(this.downloadIdentifier, other.downloadIdentifier);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetIcon()).compareTo(other.isSetIcon());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetIcon()) {
            lastComparison = TBaseHelper.compareTo(this.icon, other.icon);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetProperties()).compareTo(other.isSetProperties());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetProperties()) {
            // The nested struct's own ordering decides here, through TBaseHelper.
            lastComparison = TBaseHelper.compareTo(this.properties, other.properties);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCompany()).compareTo(other.isSetCompany());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCompany()) {
            lastComparison = TBaseHelper.compareTo(this.company, other.company);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetUnsupportedVersions()).compareTo(other.isSetUnsupportedVersions());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetUnsupportedVersions()) {
            // Set ordering is delegated to TBaseHelper, which defines how two sets of strings are
            // ranked.
            lastComparison = TBaseHelper.compareTo(this.unsupportedVersions, other.unsupportedVersions);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLaunchUrl()).compareTo(other.isSetLaunchUrl());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLaunchUrl()) {
            lastComparison = TBaseHelper.compareTo(this.launchUrl, other.launchUrl);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetI18nNames()).compareTo(other.isSetI18nNames());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetI18nNames()) {
            lastComparison = TBaseHelper.compareTo(this.i18nNames, other.i18nNames);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetI18nDescriptions()).compareTo(other.isSetI18nDescriptions());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetI18nDescriptions()) {
            lastComparison = TBaseHelper.compareTo(this.i18nDescriptions, other.i18nDescriptions);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetIntegratedIcon()).compareTo(other.isSetIntegratedIcon());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetIntegratedIcon()) {
            // For booleans present on both sides, false sorts before true.
            lastComparison = TBaseHelper.compareTo(this.integratedIcon, other.integratedIcon);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAllowedVehicleData()).compareTo(other.isSetAllowedVehicleData());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAllowedVehicleData()) {
            lastComparison = TBaseHelper.compareTo(this.allowedVehicleData, other.allowedVehicleData);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetOsVersionBoundaries()).compareTo(other.isSetOsVersionBoundaries());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetOsVersionBoundaries()) {
            lastComparison = TBaseHelper.compareTo(this.osVersionBoundaries, other.osVersionBoundaries);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetOsVersionBlacklist()).compareTo(other.isSetOsVersionBlacklist());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetOsVersionBlacklist()) {
            lastComparison = TBaseHelper.compareTo(this.osVersionBlacklist, other.osVersionBlacklist);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTile()).compareTo(other.isSetTile());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTile()) {
            lastComparison = TBaseHelper.compareTo(this.tile, other.tile);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTextColor()).compareTo(other.isSetTextColor());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTextColor()) {
            // Integer comparison through TBaseHelper. For example, textColor 3 against 7 gives a
            // negative result.
            lastComparison = TBaseHelper.compareTo(this.textColor, other.textColor);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetIconId()).compareTo(other.isSetIconId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetIconId()) {
            lastComparison = TBaseHelper.compareTo(this.iconId, other.iconId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTileId()).compareTo(other.isSetTileId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTileId()) {
            lastComparison = TBaseHelper.compareTo(this.tileId, other.tileId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // Zero means every field matched in both presence and value.
        return 0;
    }

    // Reads this struct using the scheme that matches the protocol
    @Override
    public void read(TProtocol iprot) throws TException {
        // The protocol reports its scheme class, and the matching factory supplies a scheme that
        // fills this instance in place.
        schemeFactories.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    // Writes this struct using the scheme that matches the protocol
    @Override
    public void write(TProtocol oprot) throws TException {
        // Uses the same lookup as read, so a tuple protocol writes the compact form and any other
        // protocol writes the tagged form.
        schemeFactories.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Required fields are always printed, with null shown as the word null, while optional
        // fields appear only when present. For example, a record with id 7 and only company set
        // prints id, the five required fields, then company.
        StringBuilder sb = new StringBuilder("TAppInfo(");
        boolean first = true;

        sb.append("id:");
        sb.append(this.id);
        // first becomes false after id, so every later field gets a comma separator.
        first = false;
        if (!first) sb.append(", ");
        sb.append("appId:");
        if (this.appId == null) {
            sb.append("null");
        } else {
            sb.append(this.appId);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("name:");
        if (this.name == null) {
            sb.append("null");
        } else {
            sb.append(this.name);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("desc:");
        if (this.desc == null) {
            sb.append("null");
        } else {
            sb.append(this.desc);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("downloadIdentifier:");
        if (this.downloadIdentifier == null) {
            sb.append("null");
        } else {
            sb.append(this.downloadIdentifier);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("icon:");
        if (this.icon == null) {
            sb.append("null");
        } else {
            sb.append(this.icon);
        }
        first = false;
        // Inside this block properties is known to be non-null, so the null branch cannot be
        // reached.
        if (isSetProperties()) {
            if (!first) sb.append(", ");
            sb.append("properties:");
            if (this.properties == null) {
                sb.append("null");
            } else {
                sb.append(this.properties);
            }
            first = false;
        }
        if (isSetCompany()) {
            if (!first) sb.append(", ");
            sb.append("company:");
            if (this.company == null) {
                sb.append("null");
            } else {
                sb.append(this.company);
            }
            first = false;
        }
        if (isSetUnsupportedVersions()) {
            if (!first) sb.append(", ");
            sb.append("unsupportedVersions:");
            if (this.unsupportedVersions == null) {
                sb.append("null");
            } else {
                sb.append(this.unsupportedVersions);
            }
            first = false;
        }
        if (isSetLaunchUrl()) {
            if (!first) sb.append(", ");
            sb.append("launchUrl:");
            if (this.launchUrl == null) {
                sb.append("null");
            } else {
                sb.append(this.launchUrl);
            }
            first = false;
        }
        if (isSetI18nNames()) {
            if (!first) sb.append(", ");
            sb.append("i18nNames:");
            if (this.i18nNames == null) {
                sb.append("null");
            } else {
                sb.append(this.i18nNames);
            }
            first = false;
        }
        if (isSetI18nDescriptions()) {
            if (!first) sb.append(", ");
            sb.append("i18nDescriptions:");
            if (this.i18nDescriptions == null) {
                sb.append("null");
            } else {
                sb.append(this.i18nDescriptions);
            }
            first = false;
        }
        // Primitive optionals rely on their presence bit, and the stored value is printed
        // directly.
        if (isSetIntegratedIcon()) {
            if (!first) sb.append(", ");
            sb.append("integratedIcon:");
            sb.append(this.integratedIcon);
            first = false;
        }
        if (isSetAllowedVehicleData()) {
            if (!first) sb.append(", ");
            sb.append("allowedVehicleData:");
            if (this.allowedVehicleData == null) {
                sb.append("null");
            } else {
                sb.append(this.allowedVehicleData);
            }
            first = false;
        }
        if (isSetOsVersionBoundaries()) {
            if (!first) sb.append(", ");
            sb.append("osVersionBoundaries:");
            if (this.osVersionBoundaries == null) {
                sb.append("null");
            } else {
                sb.append(this.osVersionBoundaries);
            }
            first = false;
        }
        if (isSetOsVersionBlacklist()) {
            if (!first) sb.append(", ");
            sb.append("osVersionBlacklist:");
            if (this.osVersionBlacklist == null) {
                sb.append("null");
            } else {
                sb.append(this.osVersionBlacklist);
            }
            first = false;
        }
        if (isSetTile()) {
            if (!first) sb.append(", ");
            sb.append("tile:");
            if (this.tile == null) {
                sb.append("null");
            } else {
                sb.append(this.tile);
            }
            first = false;
        }
        if (isSetTextColor()) {
            if (!first) sb.append(", ");
            sb.append("textColor:");
            sb.append(this.textColor);
            first = false;
        }
        if (isSetIconId()) {
            if (!first) sb.append(", ");
            sb.append("iconId:");
            sb.append(this.iconId);
            first = false;
        }
        if (isSetTileId()) {
            if (!first) sb.append(", ");
            sb.append("tileId:");
            sb.append(this.tileId);
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks only the five required strings. id cannot be null, so its presence is checked by the
     * standard read.
     */
    public void validate() throws TException {
        // check for required fields
        if (appId == null) {
            // The message includes the whole toString output, which helps locate the record that
            // failed.
            throw new TProtocolException("Required field 'appId' was not present! Struct: " + toString());
        }
        if (name == null) {
            throw new TProtocolException("Required field 'name' was not present! Struct: " + toString());
        }
        if (desc == null) {
            throw new TProtocolException("Required field 'desc' was not present! Struct: " + toString());
        }
        if (downloadIdentifier == null) {
            throw new TProtocolException("Required field 'downloadIdentifier' was not present! Struct: " + toString());
        }
        if (icon == null) {
            throw new TProtocolException("Required field 'icon' was not present! Struct: " + toString());
        }
        // check for sub-struct validity
        if (properties != null) {
            // Recurses into the nested struct's own required-field checks whenever it is present.
            properties.validate();
        }
    }

    /**
     * Makes a new tagged-format scheme on each call, keyed under StandardScheme in
     * schemeFactories.
     */
    private static class AppInfoStandardSchemeFactory implements SchemeFactory {
        @Override
        public AppInfoStandardScheme getScheme() {
            return new AppInfoStandardScheme();
        }
    }

    /**
     * Tagged format: every field is written with its id and type, so a reader can skip fields it
     * does not know and take fields in any order.
     */
    private static class AppInfoStandardScheme extends StandardScheme<AppInfo2> {

        // Reads the struct field by field until the stop field
        public void read(TProtocol iprot, AppInfo2 struct) throws TException {
            // Fields are assigned into the given instance without clearing it first, so reading
            // into a reused object keeps any optional values the stream does not mention.
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                // Each loop reads one field header, handles or skips its payload, then closes the
                // field.
                schemeField = iprot.readFieldBegin();
                // Type 0 is the stop marker written after the last field, and it ends the loop.
                if (schemeField.type == 0) {
                    break;
                }
                // Dispatch is by numeric id, so the same ids must be used on the writing side.
                switch (schemeField.id) {
                    case 1: // ID
                        // A known id with an unexpected type is skipped and not read, so the field
                        // stays as it was.
                        if (schemeField.type == 8) {
                            struct.id = iprot.readI32();
                            // Sets the bit that the required-id check after the loop depends on.
                            struct.setIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2: // APP_ID
                        if (schemeField.type == 11) {
                            struct.appId = iprot.readString();
                            // Has no effect because appId is now non-null, which already makes it
                            // present.
                            struct.setAppIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3: // NAME
                        if (schemeField.type == 11) {
                            struct.name = iprot.readString();
                            struct.setNameIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4: // DESC
                        if (schemeField.type == 11) {
                            struct.desc = iprot.readString();
                            struct.setDescIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5: // DOWNLOAD_IDENTIFIER
                        if (schemeField.type == 11) {
                            struct.downloadIdentifier = iprot.readString();
                            struct.setDownloadIdentifierIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 6: // ICON
                        if (schemeField.type == 11) {
                            struct.icon = iprot.readString();
                            struct.setIconIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 7: // PROPERTIES
                        if (schemeField.type == 12) {
                            // A new TAppProperties is made for each occurrence, and its own read
                            // consumes the nested fields.
                            struct.properties = new TAppProperties();
                            struct.properties.read(iprot);
                            struct.setPropertiesIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 8: // COMPANY
                        if (schemeField.type == 11) {
                            struct.company = iprot.readString();
                            struct.setCompanyIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 9: // UNSUPPORTED_VERSIONS
                        if (schemeField.type == 14) {
                            {
                                // The set header carries the element count used by the loop below.
                                TSet set = iprot.readSetBegin();
                                // Twice the count gives the HashSet enough room for all elements
                                // without resizing at the default load factor. For example, 5
                                // elements gives a requested capacity of 10. A negative count
                                // makes the constructor throw IllegalArgumentException.
                                struct.unsupportedVersions = new HashSet<>(2 * set.size);
                                String element;
                                for (int i = 0; i < set.size; ++i) {
                                    element = iprot.readString();
                                    // Duplicate strings in the stream collapse to one entry, so
                                    // the set can end up smaller than the count.
                                    struct.unsupportedVersions.add(element);
                                }
                                // Must balance readSetBegin before the next field header is read.
                                iprot.readSetEnd();
                            }
                            struct.setUnsupportedVersionsIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 10: // LAUNCH_URL
                        if (schemeField.type == 11) {
                            struct.launchUrl = iprot.readString();
                            struct.setLaunchUrlIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 11: // I18N_NAMES
                        if (schemeField.type == 14) {
                            {
                                TSet set = iprot.readSetBegin();
                                struct.i18nNames = new HashSet<>(2 * set.size);
                                TextI18n element;
                                for (int i = 0; i < set.size; ++i) {
                                    // Each element is a fresh struct that reads itself. Elements
                                    // that decode as equal collapse into one entry of the HashSet.
                                    element = new TextI18n();
                                    element.read(iprot);
                                    struct.i18nNames.add(element);
                                }
                                iprot.readSetEnd();
                            }
                            struct.setI18nNamesIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 12: // I18N_DESCRIPTIONS
                        if (schemeField.type == 14) {
                            {
                                TSet set = iprot.readSetBegin();
                                struct.i18nDescriptions = new HashSet<>(2 * set.size);
                                TextI18n element;
                                for (int i = 0; i < set.size; ++i) {
                                    element = new TextI18n();
                                    element.read(iprot);
                                    struct.i18nDescriptions.add(element);
                                }
                                iprot.readSetEnd();
                            }
                            struct.setI18nDescriptionsIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 13: // INTEGRATED_ICON
                        if (schemeField.type == 2) {
                            // Sets bit 1 so the false value read here still counts as present.
                            struct.integratedIcon = iprot.readBool();
                            struct.setIntegratedIconIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 14: // ALLOWED_VEHICLE_DATA
                        if (schemeField.type == 14) {
                            {
                                TSet set = iprot.readSetBegin();
                                struct.allowedVehicleData = new HashSet<>(2 * set.size);
                                AllowedVehicleData element;
                                for (int i = 0; i < set.size; ++i) {
                                    element = new AllowedVehicleData();
                                    element.read(iprot);
                                    struct.allowedVehicleData.add(element);
                                }
                                iprot.readSetEnd();
                            }
                            struct.setAllowedVehicleDataIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 15: // OS_VERSION_BOUNDARIES
                        if (schemeField.type == 11) {
                            struct.osVersionBoundaries = iprot.readString();
                            struct.setOsVersionBoundariesIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 16: // OS_VERSION_BLACKLIST
                        if (schemeField.type == 11) {
                            struct.osVersionBlacklist = iprot.readString();
                            struct.setOsVersionBlacklistIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 17: // TILE
                        if (schemeField.type == 11) {
                            struct.tile = iprot.readString();
                            struct.setTileIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 18: // TEXT_COLOR
                        if (schemeField.type == 8) {
                            struct.textColor = iprot.readI32();
                            struct.setTextColorIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 19: // ICON_ID
                        if (schemeField.type == 8) {
                            struct.iconId = iprot.readI32();
                            struct.setIconIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 20: // TILE_ID
                        if (schemeField.type == 8) {
                            struct.tileId = iprot.readI32();
                            struct.setTileIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    // Ids outside 1 to 20 are skipped by type, so extra fields from a peer with a
                    // larger struct do not break decoding.
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                }
                // Called for every header except stop, including skipped ones, to keep the
                // protocol's field nesting balanced.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();

            // check for required fields of primitive type, which can't be checked in the validate method
            if (!struct.isSetId()) {
                // Checked after the loop because the id may appear anywhere in the stream. Without
                // this check a missing id would read as 0.
                throw new TProtocolException("Required field 'id' was not found in serialized data! Struct: " + struct.toString());
            }

            // Runs after the id check, so the string checks and nested validation both apply to
            // every record this scheme reads.
            struct.validate();
        }

        // Writes the struct field by field, skipping unset optional fields
        public void write(TProtocol oprot, AppInfo2 struct) throws TException {
            // Validation runs first, so a record missing a required string throws before any bytes
            // are written.
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            // id is always written, even when its bit is clear, because it is required.
            oprot.writeFieldBegin(ID_FIELD_DESC);
            oprot.writeI32(struct.id);
            oprot.writeFieldEnd();
            // After validate passes, the five required strings are non-null, so each of them is
            // written.
            if (struct.appId != null) {
                oprot.writeFieldBegin(APP_ID_FIELD_DESC);
                oprot.writeString(struct.appId);
                oprot.writeFieldEnd();
            }
            if (struct.name != null) {
                oprot.writeFieldBegin(NAME_FIELD_DESC);
                oprot.writeString(struct.name);
                oprot.writeFieldEnd();
            }
            if (struct.desc != null) {
                oprot.writeFieldBegin(DESC_FIELD_DESC);
                oprot.writeString(struct.desc);
                oprot.writeFieldEnd();
            }
            if (struct.downloadIdentifier != null) {
                oprot.writeFieldBegin(DOWNLOAD_IDENTIFIER_FIELD_DESC);
                oprot.writeString(struct.downloadIdentifier);
                oprot.writeFieldEnd();
            }
            if (struct.icon != null) {
                oprot.writeFieldBegin(ICON_FIELD_DESC);
                oprot.writeString(struct.icon);
                oprot.writeFieldEnd();
            }
            if (struct.properties != null) {
                // Optional object fields are written only when non-null. In this block the inner
                // presence test agrees with the outer null test.
                if (struct.isSetProperties()) {
                    oprot.writeFieldBegin(PROPERTIES_FIELD_DESC);
                    struct.properties.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.company != null) {
                if (struct.isSetCompany()) {
                    oprot.writeFieldBegin(COMPANY_FIELD_DESC);
                    oprot.writeString(struct.company);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.unsupportedVersions != null) {
                if (struct.isSetUnsupportedVersions()) {
                    oprot.writeFieldBegin(UNSUPPORTED_VERSIONS_FIELD_DESC);
                    {
                        // The set header records element type 11 and the size, and the reader uses
                        // that size to size its loop.
                        oprot.writeSetBegin(new TSet((byte) 11, struct.unsupportedVersions.size()));
                        for (String item : struct.unsupportedVersions) {
                            oprot.writeString(item);
                        }
                        oprot.writeSetEnd();
                    }
                    oprot.writeFieldEnd();
                }
            }
            if (struct.launchUrl != null) {
                if (struct.isSetLaunchUrl()) {
                    oprot.writeFieldBegin(LAUNCH_URL_FIELD_DESC);
                    oprot.writeString(struct.launchUrl);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.i18nNames != null) {
                if (struct.isSetI18nNames()) {
                    oprot.writeFieldBegin(I18N_NAMES_FIELD_DESC);
                    {
                        // Element type 12 tells the reader that each element is a struct, which is
                        // then written by its own write.
                        oprot.writeSetBegin(new TSet((byte) 12, struct.i18nNames.size()));
                        for (TextI18n item : struct.i18nNames) {
                            item.write(oprot);
                        }
                        oprot.writeSetEnd();
                    }
                    oprot.writeFieldEnd();
                }
            }
            if (struct.i18nDescriptions != null) {
                if (struct.isSetI18nDescriptions()) {
                    oprot.writeFieldBegin(I18N_DESCRIPTIONS_FIELD_DESC);
                    {
                        oprot.writeSetBegin(new TSet((byte) 12, struct.i18nDescriptions.size()));
                        for (TextI18n item : struct.i18nDescriptions) {
                            item.write(oprot);
                        }
                        oprot.writeSetEnd();
                    }
                    oprot.writeFieldEnd();
                }
            }
            // Primitive optionals are guarded only by their bit, because a null check cannot
            // express absence for them.
            if (struct.isSetIntegratedIcon()) {
                oprot.writeFieldBegin(INTEGRATED_ICON_FIELD_DESC);
                oprot.writeBool(struct.integratedIcon);
                oprot.writeFieldEnd();
            }
            if (struct.allowedVehicleData != null) {
                if (struct.isSetAllowedVehicleData()) {
                    oprot.writeFieldBegin(ALLOWED_VEHICLE_DATA_FIELD_DESC);
                    {
                        oprot.writeSetBegin(new TSet((byte) 12, struct.allowedVehicleData.size()));
                        for (AllowedVehicleData item : struct.allowedVehicleData) {
                            item.write(oprot);
                        }
                        oprot.writeSetEnd();
                    }
                    oprot.writeFieldEnd();
                }
            }
            if (struct.osVersionBoundaries != null) {
                if (struct.isSetOsVersionBoundaries()) {
                    oprot.writeFieldBegin(OS_VERSION_BOUNDARIES_FIELD_DESC);
                    oprot.writeString(struct.osVersionBoundaries);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.osVersionBlacklist != null) {
                if (struct.isSetOsVersionBlacklist()) {
                    oprot.writeFieldBegin(OS_VERSION_BLACKLIST_FIELD_DESC);
                    oprot.writeString(struct.osVersionBlacklist);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.tile != null) {
                if (struct.isSetTile()) {
                    oprot.writeFieldBegin(TILE_FIELD_DESC);
                    oprot.writeString(struct.tile);
                    oprot.writeFieldEnd();
                }
            }
            // Bit 2 clear means textColor is left out entirely, even if the int holds a non-zero
            // value.
            if (struct.isSetTextColor()) {
                oprot.writeFieldBegin(TEXT_COLOR_FIELD_DESC);
                oprot.writeI32(struct.textColor);
                oprot.writeFieldEnd();
            }
            if (struct.isSetIconId()) {
                oprot.writeFieldBegin(ICON_ID_FIELD_DESC);
                oprot.writeI32(struct.iconId);
                oprot.writeFieldEnd();
            }
            if (struct.isSetTileId()) {
                oprot.writeFieldBegin(TILE_ID_FIELD_DESC);
                oprot.writeI32(struct.tileId);
                oprot.writeFieldEnd();
            }
            // The stop marker is what the read loop waits for, and without it the reader would
            // keep consuming bytes.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

    }

    /**
     * Makes a new compact-format scheme on each call, keyed under TupleScheme in schemeFactories.
     */
    private static class AppInfoTupleSchemeFactory implements SchemeFactory {
        @Override
        public AppInfoTupleScheme getScheme() {
            return new AppInfoTupleScheme();
        }
    }

    /**
     * Positional format: no field ids or types are written, so reader and writer must agree
     * exactly on field order and on the meaning of each bit.
     */
    private static class AppInfoTupleScheme extends TupleScheme<AppInfo2> {

        // Writes the required fields, then a bit set of present optionals followed by their values
        @Override
        public void write(TProtocol prot, AppInfo2 struct) throws TException {
            // This scheme is only picked for tuple protocols, so the cast holds on that path. It
            // needs TTupleProtocol for the bit-set calls.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Required fields go first in a fixed order with no presence flags, and id is written
            // whatever its bit says. This path does not call validate, so the required strings
            // must be non-null before writing.
            oprot.writeI32(struct.id);
            oprot.writeString(struct.appId);
            oprot.writeString(struct.name);
            oprot.writeString(struct.desc);
            oprot.writeString(struct.downloadIdentifier);
            oprot.writeString(struct.icon);
            // Bit n marks the n-th optional field in id order, from properties at bit 0 to tileId
            // at bit 13. For example, a record with only company and tileId sets bits 1 and 13.
            BitSet optionals = new BitSet();
            if (struct.isSetProperties()) {
                optionals.set(0);
            }
            if (struct.isSetCompany()) {
                optionals.set(1);
            }
            if (struct.isSetUnsupportedVersions()) {
                optionals.set(2);
            }
            if (struct.isSetLaunchUrl()) {
                optionals.set(3);
            }
            if (struct.isSetI18nNames()) {
                optionals.set(4);
            }
            if (struct.isSetI18nDescriptions()) {
                optionals.set(5);
            }
            if (struct.isSetIntegratedIcon()) {
                optionals.set(6);
            }
            if (struct.isSetAllowedVehicleData()) {
                optionals.set(7);
            }
            if (struct.isSetOsVersionBoundaries()) {
                optionals.set(8);
            }
            if (struct.isSetOsVersionBlacklist()) {
                optionals.set(9);
            }
            if (struct.isSetTile()) {
                optionals.set(10);
            }
            if (struct.isSetTextColor()) {
                optionals.set(11);
            }
            if (struct.isSetIconId()) {
                optionals.set(12);
            }
            if (struct.isSetTileId()) {
                optionals.set(13);
            }
            // Writes exactly 14 bits, which the reader must request with the same width.
            oprot.writeBitSet(optionals, 14);
            // Values of the present optionals follow the bit set in the same bit order, with
            // nothing in between to mark where each one starts.
            if (struct.isSetProperties()) {
                struct.properties.write(oprot);
            }
            if (struct.isSetCompany()) {
                oprot.writeString(struct.company);
            }
            if (struct.isSetUnsupportedVersions()) {
                {
                    // Collections carry only an i32 count followed by the elements, with no
                    // element-type byte.
                    oprot.writeI32(struct.unsupportedVersions.size());
                    for (String item : struct.unsupportedVersions) {
                        oprot.writeString(item);
                    }
                }
            }
            if (struct.isSetLaunchUrl()) {
                oprot.writeString(struct.launchUrl);
            }
            if (struct.isSetI18nNames()) {
                {
                    oprot.writeI32(struct.i18nNames.size());
                    for (TextI18n item : struct.i18nNames) {
                        item.write(oprot);
                    }
                }
            }
            if (struct.isSetI18nDescriptions()) {
                {
                    oprot.writeI32(struct.i18nDescriptions.size());
                    for (TextI18n item : struct.i18nDescriptions) {
                        item.write(oprot);
                    }
                }
            }
            if (struct.isSetIntegratedIcon()) {
                // The bool is written only when bit 6 is set. Otherwise the reader would take this
                // byte as the start of the next field.
                oprot.writeBool(struct.integratedIcon);
            }
            if (struct.isSetAllowedVehicleData()) {
                {
                    oprot.writeI32(struct.allowedVehicleData.size());
                    for (AllowedVehicleData item : struct.allowedVehicleData) {
                        item.write(oprot);
                    }
                }
            }
            if (struct.isSetOsVersionBoundaries()) {
                oprot.writeString(struct.osVersionBoundaries);
            }
            if (struct.isSetOsVersionBlacklist()) {
                oprot.writeString(struct.osVersionBlacklist);
            }
            if (struct.isSetTile()) {
                oprot.writeString(struct.tile);
            }
            if (struct.isSetTextColor()) {
                oprot.writeI32(struct.textColor);
            }
            if (struct.isSetIconId()) {
                oprot.writeI32(struct.iconId);
            }
            if (struct.isSetTileId()) {
                oprot.writeI32(struct.tileId);
            }
        }

        // Reads the required fields, then the optionals flagged in the incoming bit set
        @Override
        public void read(TProtocol prot, AppInfo2 struct) throws TException {
            // Assumes the stream was written by the tuple write above, because values are taken
            // purely by position.
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Required fields are read in the same fixed order they were written, and each
            // presence bit or non-null value is set along the way.
            struct.id = iprot.readI32();
            // Records id presence, which the tuple path does not check afterwards.
            struct.setIdIsSet(true);
            struct.appId = iprot.readString();
            struct.setAppIdIsSet(true);
            struct.name = iprot.readString();
            struct.setNameIsSet(true);
            struct.desc = iprot.readString();
            struct.setDescIsSet(true);
            struct.downloadIdentifier = iprot.readString();
            struct.setDownloadIdentifierIsSet(true);
            struct.icon = iprot.readString();
            struct.setIconIsSet(true);
            // The width of 14 must match the writer, or the optional values that follow are read
            // from the wrong offsets.
            BitSet incoming = iprot.readBitSet(14);
            // Bits are tested in the same order the values were written, so one misread value
            // shifts every later field.
            if (incoming.get(0)) {
                struct.properties = new TAppProperties();
                struct.properties.read(iprot);
                struct.setPropertiesIsSet(true);
            }
            if (incoming.get(1)) {
                struct.company = iprot.readString();
                struct.setCompanyIsSet(true);
            }
            if (incoming.get(2)) {
                {
                    // The element count comes straight from the stream as an i32, and type 11 only
                    // labels the TSet.
                    TSet set = new TSet((byte) 11, iprot.readI32());
                    // Sized at twice the count, as in the tagged read, so filling it does not
                    // trigger a rehash.
                    struct.unsupportedVersions = new HashSet<>(2 * set.size);
                    String element;
                    for (int i = 0; i < set.size; ++i) {
                        element = iprot.readString();
                        struct.unsupportedVersions.add(element);
                    }
                }
                struct.setUnsupportedVersionsIsSet(true);
            }
            if (incoming.get(3)) {
                struct.launchUrl = iprot.readString();
                struct.setLaunchUrlIsSet(true);
            }
            if (incoming.get(4)) {
                {
                    TSet set = new TSet((byte) 12, iprot.readI32());
                    struct.i18nNames = new HashSet<>(2 * set.size);
                    TextI18n element;
                    // Each element is read as a whole struct before the next one starts, and equal
                    // elements merge in the set.
                    for (int i = 0; i < set.size; ++i) {
                        element = new TextI18n();
                        element.read(iprot);
                        struct.i18nNames.add(element);
                    }
                }
                struct.setI18nNamesIsSet(true);
            }
            if (incoming.get(5)) {
                {
                    TSet set = new TSet((byte) 12, iprot.readI32());
                    struct.i18nDescriptions = new HashSet<>(2 * set.size);
                    TextI18n element;
                    for (int i = 0; i < set.size; ++i) {
                        element = new TextI18n();
                        element.read(iprot);
                        struct.i18nDescriptions.add(element);
                    }
                }
                struct.setI18nDescriptionsIsSet(true);
            }
            // Bit 6 decides whether a bool byte is present. Reading it also sets the
            // integratedIcon presence bit.
            if (incoming.get(6)) {
                struct.integratedIcon = iprot.readBool();
                struct.setIntegratedIconIsSet(true);
            }
            if (incoming.get(7)) {
                {
                    TSet set = new TSet((byte) 12, iprot.readI32());
                    struct.allowedVehicleData = new HashSet<>(2 * set.size);
                    AllowedVehicleData element;
                    for (int i = 0; i < set.size; ++i) {
                        element = new AllowedVehicleData();
                        element.read(iprot);
                        struct.allowedVehicleData.add(element);
                    }
                }
                struct.setAllowedVehicleDataIsSet(true);
            }
            if (incoming.get(8)) {
                struct.osVersionBoundaries = iprot.readString();
                struct.setOsVersionBoundariesIsSet(true);
            }
            if (incoming.get(9)) {
                struct.osVersionBlacklist = iprot.readString();
                struct.setOsVersionBlacklistIsSet(true);
            }
            if (incoming.get(10)) {
                struct.tile = iprot.readString();
                struct.setTileIsSet(true);
            }
            if (incoming.get(11)) {
                // Assigning the int alone would leave it unset, so the bit is set right after.
                struct.textColor = iprot.readI32();
                struct.setTextColorIsSet(true);
            }
            if (incoming.get(12)) {
                struct.iconId = iprot.readI32();
                struct.setIconIdIsSet(true);
            }
            // The last optional. Once it is read, the record is complete, and no validate call
            // follows on this path.
            if (incoming.get(13)) {
                struct.tileId = iprot.readI32();
                struct.setTileIdIsSet(true);
            }
        }
    }

}

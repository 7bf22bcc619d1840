/*
 * Holds one event record as a Thrift struct and moves it to and from a Thrift protocol in either
 * of two encodings. Values live in public fields, and a field counts as present exactly when it is
 * non-null; equals, hashCode, compareFields, toString and both encodings depend on that. read and
 * write choose an encoding by looking up the protocol's scheme class in SCHEME_FACTORIES. The
 * standard scheme tags each value with its field id and wire type, while the tuple scheme writes
 * the seven required values by position and then a bit set for the six optional ones. validate
 * checks the required fields after a standard read and before a standard write.
 */
package unnamed;

import org.apache.thrift.*;
import org.apache.thrift.meta_data.*;
import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The public fields can be assigned directly, which skips the setters; the one setter that does
 * extra work is setPayload, which copies its array. There is no separate presence bit set, so
 * assigning null to a field is the same as unsetting it.
 */
public class Event extends StructBase implements Serializable, Cloneable, Comparable, TBase {
    /**
     * Required; a standard or tuple read always builds a fresh ZonedTime here and fills it from
     * the stream rather than reusing an existing instance.
     */
    public ZonedTime created;
    /**
     * Required; on the wire it travels as the i32 from getValue and is mapped back with
     * EventType.findByValue when read.
     */
    public EventType type;
    public String region;
    public String language;
    /**
     * Optional; each key is written as its MessageType i32 value and each value as a string, so
     * the map's order on the wire is whatever entrySet yields.
     */
    public Map<MessageType, String> appData;
    public String cloudSdkVersion;
    public String launcherId;
    public String launcherVersion;
    /**
     * Optional; encoded like type, as the i32 from SessionType.getValue.
     */
    public SessionType action;
    public String groupId;
    public String parentGroupId;
    /**
     * Optional string-to-string map; readers always build a new HashMap, while setProperties keeps
     * the caller's map object as given.
     */
    public Map<String, String> properties;
    /**
     * Optional binary value; equality and hashing go through ByteBuffer, which looks only at the
     * bytes between position and limit.
     */
    public ByteBuffer payload;

    /**
     * Struct name passed to writeStructBegin; protocols that record struct names use it, and the
     * others ignore it.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TEvent");
    /**
     * Each descriptor pairs a field name with its Thrift wire type (12 is a struct) and its field
     * id (1). The standard scheme writes it in front of the value, and the reader matches on the
     * same id and type.
     */
    private static final TField CREATED_FIELD_DESC = new TField("created", (byte) 12, (short) 1);
    /**
     * Type 8 is Thrift's i32, which is how both enum fields are carried.
     */
    private static final TField TYPE_FIELD_DESC = new TField("type", (byte) 8, (short) 2);
    /**
     * Type 11 is Thrift's string type, used here for every plain string field.
     */
    private static final TField REGION_FIELD_DESC = new TField("region", (byte) 11, (short) 3);
    private static final TField LANGUAGE_FIELD_DESC = new TField("language", (byte) 11, (short) 4);
    /**
     * Type 13 is Thrift's map; the element types are given separately when the map header is
     * written.
     */
    private static final TField APP_DATA_FIELD_DESC = new TField("appData", (byte) 13, (short) 5);
    private static final TField CLOUD_SDK_VERSION_FIELD_DESC = new TField("cloudSdkVersion", (byte) 11, (short) 6);
    private static final TField LAUNCHER_ID_FIELD_DESC = new TField("launcherId", (byte) 11, (short) 7);
    private static final TField LAUNCHER_VERSION_FIELD_DESC = new TField("launcherVersion", (byte) 11, (short) 8);
    private static final TField ACTION_FIELD_DESC = new TField("action", (byte) 8, (short) 9);
    private static final TField GROUP_ID_FIELD_DESC = new TField("groupId", (byte) 11, (short) 10);
    private static final TField PARENT_GROUP_ID_FIELD_DESC = new TField("parentGroupId", (byte) 11, (short) 11);
    private static final TField PROPERTIES_FIELD_DESC = new TField("properties", (byte) 13, (short) 12);
    /**
     * Binary data shares wire type 11 with strings; only the metadata entry marks it as binary.
     */
    private static final TField PAYLOAD_FIELD_DESC = new TField("payload", (byte) 11, (short) 13);
    /**
     * Keyed by the scheme class a protocol reports from getScheme; filled once in the static block
     * at the end of the class.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEME_FACTORIES = new HashMap<>();
    /**
     * The six optional fields, in the same order as bits 0 to 5 of the tuple scheme's bit set.
     */
    private static final Fields[] OPTIONAL_FIELDS;
    /**
     * Read-only per-field metadata built in the static block and also registered with Thrift's
     * global metadata registry.
     */
    public static final Map<Fields, FieldMetaData> META_DATA;

    /**
     * One constant per struct field; each id matches the id in the corresponding TField descriptor
     * above, and the wire format depends on that.
     */
    public static enum Fields implements TFieldIdEnum {
        CREATED((short) 1, "created"),
        TYPE((short) 2, "type"),
        REGION((short) 3, "region"),
        LANGUAGE((short) 4, "language"),
        APP_DATA((short) 5, "appData"),
        CLOUD_SDK_VERSION((short) 6, "cloudSdkVersion"),
        LAUNCHER_ID((short) 7, "launcherId"),
        LAUNCHER_VERSION((short) 8, "launcherVersion"),
        ACTION((short) 9, "action"),
        GROUP_ID((short) 10, "groupId"),
        PARENT_GROUP_ID((short) 11, "parentGroupId"),
        PROPERTIES((short) 12, "properties"),
        PAYLOAD((short) 13, "payload");

        /**
         * Maps each field name such as "appData" to its constant; the map is filled once when the
         * enum class initialises.
         */
        private static final Map<String, Fields> BY_NAME = new HashMap<>();
        private final short thriftId;
        private final String fieldName;

        private Fields(short thriftId, String fieldName) {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        public String getFieldName() {
            return this.fieldName;
        }

        static {
            // EnumSet.allOf yields every constant, so each of the thirteen names gets an entry.
            for (Fields field : EnumSet.allOf(Fields.class))
                BY_NAME.put(field.getFieldName(), field);
        }
    

        /**
         * Returns the same short id that is written on the wire for this field, e.g. 13 for
         * PAYLOAD.
         */
        @Override
        public short getThriftFieldId() {
            return thriftId;
        }
}

    /**
     * Casts before comparing, so a non-Event argument throws ClassCastException, and a null
     * argument fails inside compareFields when other.getClass() is called.
     */
    @Override
    public int compareTo(Object other) {
        return compareFields((Event) other);
    }

    /**
     * Returns the stored reference itself, so changes to the returned ZonedTime change this event.
     */
    public ZonedTime getCreated() {
        return created;
    }

    /**
     * Returns this so that calls can be chained, e.g. new Event().setCreated(t).setRegion("eu").
     * The same holds for every other setter that returns Event.
     */
    public Event setCreated(ZonedTime created) {
        this.created = created;
        return this;
    }

    /**
     * Presence is nullness; no separate flag is kept anywhere in the class.
     */
    public boolean isSetCreated() {
        return created != null;
    }

    /**
     * Passing true does nothing, because presence follows from a non-null value. Passing false
     * clears the field, and from then on the field is treated as absent by equals, the writers and
     * validate.
     */
    public void setCreatedIsSet(boolean value) {
        if (!value)
            created = null;
    }

    /**
     * Storing null here leaves a required field empty, which validate later rejects.
     */
    public Event setType(EventType type) {
        this.type = type;
        return this;
    }

    public boolean isSetType() {
        return type != null;
    }

    /**
     * Same rule as setCreatedIsSet: only false has an effect, and it unsets the type.
     */
    public void setTypeIsSet(boolean value) {
        if (!value)
            type = null;
    }

    public Event setRegion(String region) {
        this.region = region;
        return this;
    }

    public boolean isSetRegion() {
        return region != null;
    }

    public void setRegionIsSet(boolean value) {
        if (!value)
            region = null;
    }

    public Event setLanguage(String language) {
        this.language = language;
        return this;
    }

    public boolean isSetLanguage() {
        return language != null;
    }

    public void setLanguageIsSet(boolean value) {
        if (!value)
            language = null;
    }

    /**
     * appData has no setter in this class; it becomes present through direct assignment or through
     * either reader.
     */
    public boolean isSetAppData() {
        return appData != null;
    }

    /**
     * Clearing appData drops it from both encodings and from toString, since it is optional.
     */
    public void setAppDataIsSet(boolean value) {
        if (!value)
            appData = null;
    }

    public Event setCloudSdkVersion(String cloudSdkVersion) {
        this.cloudSdkVersion = cloudSdkVersion;
        return this;
    }

    public boolean isSetCloudSdkVersion() {
        return cloudSdkVersion != null;
    }

    public void setCloudSdkVersionIsSet(boolean value) {
        if (!value)
            cloudSdkVersion = null;
    }

    public Event setLauncherId(String launcherId) {
        this.launcherId = launcherId;
        return this;
    }

    public boolean isSetLauncherId() {
        return launcherId != null;
    }

    public void setLauncherIdIsSet(boolean value) {
        if (!value)
            launcherId = null;
    }

    public Event setLauncherVersion(String launcherVersion) {
        this.launcherVersion = launcherVersion;
        return this;
    }

    public boolean isSetLauncherVersion() {
        return launcherVersion != null;
    }

    public void setLauncherVersionIsSet(boolean value) {
        if (!value)
            launcherVersion = null;
    }

    public Event setAction(SessionType action) {
        this.action = action;
        return this;
    }

    public boolean isSetAction() {
        return action != null;
    }

    public void setActionIsSet(boolean value) {
        if (!value)
            action = null;
    }

    public Event setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public boolean isSetGroupId() {
        return groupId != null;
    }

    public void setGroupIdIsSet(boolean value) {
        if (!value)
            groupId = null;
    }

    public Event setParentGroupId(String parentGroupId) {
        this.parentGroupId = parentGroupId;
        return this;
    }

    public boolean isSetParentGroupId() {
        return parentGroupId != null;
    }

    public void setParentGroupIdIsSet(boolean value) {
        if (!value)
            parentGroupId = null;
    }

    /**
     * The map is stored as passed, not copied, so later changes by the caller show up in this
     * event.
     */
    public Event setProperties(Map<String, String> properties) {
        this.properties = properties;
        return this;
    }

    public boolean isSetProperties() {
        return properties != null;
    }

    public void setPropertiesIsSet(boolean value) {
        if (!value)
            properties = null;
    }

    /**
     * The array is copied before wrapping, so later edits to the caller's array leave the event
     * unchanged. A null argument unsets the field, and an empty array gives a present payload of
     * zero bytes.
     */
    public Event setPayload(byte[] payload) {
        this.payload = payload == null ? (ByteBuffer) null : ByteBuffer.wrap(Arrays.copyOf(payload, payload.length));
        return this;
    }

    public boolean isSetPayload() {
        return payload != null;
    }

    public void setPayloadIsSet(boolean value) {
        if (!value)
            payload = null;
    }

    /**
     * Any non-Event argument, including null, is unequal; otherwise the work is done field by
     * field in deepEquals.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null || !(that instanceof Event))
            return false;
        return deepEquals((Event) that);
    }

    /**
     * Walks the thirteen fields in declaration order and stops at the first mismatch, leaving
     * result false. The innermost branch is reached only when every field matched, and sets result
     * to true.
     */
    public boolean deepEquals(Event that) {
        boolean result = false;
        if (that != null) {
            result = true;
            boolean this_present_created = isSetCreated();
            boolean that_present_created = that.isSetCreated();
            // A field matches when it is absent on both sides, or present on both with equal
            // values. Worked through: if this has created and that does not, the first group is
            // true and !that_present_created is true, so result becomes false. created alone is
            // compared with ZonedTime.isEqualTo rather than equals.
            if ((this_present_created || that_present_created) && (!this_present_created || !that_present_created || !this.created.isEqualTo(that.created)))
                result = false;
            else {
                boolean this_present_type = isSetType();
                boolean that_present_type = that.isSetType();
                if ((this_present_type || that_present_type) && (!this_present_type || !that_present_type || !this.type.equals(that.type)))
                    result = false;
                else {
                    boolean this_present_region = isSetRegion();
                    boolean that_present_region = that.isSetRegion();
                    if ((this_present_region || that_present_region) && (!this_present_region || !that_present_region || !this.region.equals(that.region)))
                        result = false;
                    else {
                        boolean this_present_language = isSetLanguage();
                        boolean that_present_language = that.isSetLanguage();
                        if ((this_present_language || that_present_language) && (!this_present_language || !that_present_language || !this.language.equals(that.language)))
                            result = false;
                        else {
                            boolean this_present_appData = isSetAppData();
                            boolean that_present_appData = that.isSetAppData();
                            // Map.equals compares entry sets, so two maps with the same pairs
                            // match whatever their concrete types or iteration order.
                            if ((this_present_appData || that_present_appData) && (!this_present_appData || !that_present_appData || !this.appData.equals(that.appData)))
                                result = false;
                            else {
                                boolean this_present_cloudSdkVersion = isSetCloudSdkVersion();
                                boolean that_present_cloudSdkVersion = that.isSetCloudSdkVersion();
                                if ((this_present_cloudSdkVersion || that_present_cloudSdkVersion) && (!this_present_cloudSdkVersion || !that_present_cloudSdkVersion || !this.cloudSdkVersion.equals(that.cloudSdkVersion)))
                                    result = false;
                                else {
                                    boolean this_present_launcherId = isSetLauncherId();
                                    boolean that_present_launcherId = that.isSetLauncherId();
                                    if ((this_present_launcherId || that_present_launcherId) && (!this_present_launcherId || !that_present_launcherId || !this.launcherId.equals(that.launcherId)))
                                        result = false;
                                    else {
                                        boolean this_present_launcherVersion = isSetLauncherVersion();
                                        boolean that_present_launcherVersion = that.isSetLauncherVersion();
                                        if ((this_present_launcherVersion || that_present_launcherVersion) && (!this_present_launcherVersion || !that_present_launcherVersion || !this.launcherVersion.equals(that.launcherVersion)))
                                            result = false;
                                        else {
                                            boolean this_present_action = isSetAction();
                                            boolean that_present_action = that.isSetAction();
                                            if ((this_present_action || that_present_action) && (!this_present_action || !that_present_action || !this.action.equals(that.action)))
                                                result = false;
                                            else {
                                                boolean this_present_groupId = isSetGroupId();
                                                boolean that_present_groupId = that.isSetGroupId();
                                                if ((this_present_groupId || that_present_groupId) && (!this_present_groupId || !that_present_groupId || !this.groupId.equals(that.groupId)))
                                                    result = false;
                                                else {
                                                    boolean this_present_parentGroupId = isSetParentGroupId();
                                                    boolean that_present_parentGroupId = that.isSetParentGroupId();
                                                    if ((this_present_parentGroupId || that_present_parentGroupId) && (!this_present_parentGroupId || !that_present_parentGroupId || !this.parentGroupId.equals(that.parentGroupId)))
                                                        result = false;
                                                    else {
                                                        boolean this_present_properties = isSetProperties();
                                                        boolean that_present_properties = that.isSetProperties();
                                                        if ((this_present_properties || that_present_properties) && (!this_present_properties || !that_present_properties || !this.properties.equals(that.properties)))
                                                            result = false;
                                                        else {
                                                            boolean this_present_payload = isSetPayload();
                                                            boolean that_present_payload = that.isSetPayload();
                                                            // ByteBuffer.equals compares only the remaining
                                                            // bytes, so two buffers holding the same bytes at
                                                            // different positions can differ.
                                                            if ((this_present_payload || that_present_payload) && (!this_present_payload || !that_present_payload || !this.payload.equals(that.payload)))
                                                                result = false;
                                                            else
                                                                result = true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds a list with a presence flag for each field, followed by its value when the field is
     * present, and hashes that list. This keeps it in step with deepEquals, which likewise treats
     * absent-versus-present as a difference.
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<>();

        boolean present_created = isSetCreated();
        // Adding the flag even when the value is absent means an event with nothing set still
        // yields a list of thirteen Boolean.FALSE entries rather than an empty list.
        list.add(Boolean.valueOf(present_created));
        if (present_created)
            list.add(this.created);
        boolean present_type = isSetType();
        list.add(Boolean.valueOf(present_type));
        // The enum contributes its integer wire value, so the hash depends on the value carried on
        // the wire, not on enum identity.
        if (present_type)
            list.add(Integer.valueOf(this.type.getValue()));
        boolean present_region = isSetRegion();
        list.add(Boolean.valueOf(present_region));
        if (present_region)
            list.add(this.region);
        boolean present_language = isSetLanguage();
        list.add(Boolean.valueOf(present_language));
        if (present_language)
            list.add(this.language);
        boolean present_appData = isSetAppData();
        list.add(Boolean.valueOf(present_appData));
        if (present_appData)
            list.add(this.appData);
        boolean present_cloudSdkVersion = isSetCloudSdkVersion();
        list.add(Boolean.valueOf(present_cloudSdkVersion));
        if (present_cloudSdkVersion)
            list.add(this.cloudSdkVersion);
        boolean present_launcherId = isSetLauncherId();
        list.add(Boolean.valueOf(present_launcherId));
        if (present_launcherId)
            list.add(this.launcherId);
        boolean present_launcherVersion = isSetLauncherVersion();
        list.add(Boolean.valueOf(present_launcherVersion));
        if (present_launcherVersion)
            list.add(this.launcherVersion);
        boolean present_action = isSetAction();
        list.add(Boolean.valueOf(present_action));
        if (present_action)
            list.add(Integer.valueOf(this.action.getValue()));
        boolean present_groupId = isSetGroupId();
        list.add(Boolean.valueOf(present_groupId));
        if (present_groupId)
            list.add(this.groupId);
        boolean present_parentGroupId = isSetParentGroupId();
        list.add(Boolean.valueOf(present_parentGroupId));
        if (present_parentGroupId)
            list.add(this.parentGroupId);
        boolean present_properties = isSetProperties();
        list.add(Boolean.valueOf(present_properties));
        if (present_properties)
            list.add(this.properties);
        boolean present_payload = isSetPayload();
        list.add(Boolean.valueOf(present_payload));
        if (present_payload)
            list.add(this.payload);
        // List.hashCode folds the elements as 31*h + element hash, so both the order and the
        // content of the entries affect the result.
        return list.hashCode();
    }

    /**
     * Orders events field by field in declaration order. For each field it first compares
     * presence, then the values if both are present, and returns the first non-zero result.
     */
    public int compareFields(Event other) {
        int lastComparison = 0;
        // A subclass instance is ordered by class name before any field is looked at. A null other
        // throws NullPointerException here.
        if (!getClass().equals(other.getClass()))
            return getClass().getName().compareTo(other.getClass().getName());
        // Boolean orders false before true, so an event missing a field sorts before one that has
        // it; e.g. this unset and other set gives false.compareTo(true), a negative result.
        lastComparison = Boolean.valueOf(isSetCreated()).compareTo(Boolean.valueOf(other.isSetCreated()));
        if (lastComparison != 0)
            return lastComparison;
        // The value comparison runs only when this side is present; by this point the presence
        // check has shown that the other side is present too.
        if (isSetCreated()) {
            lastComparison = TBaseHelper.compareTo(this.created, other.created);
            if (lastComparison != 0)
                return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetType()).compareTo(Boolean.valueOf(other.isSetType()));
        if (lastComparison != 0)
            return lastComparison;
        if (isSetType()) {
            lastComparison = TBaseHelper.compareTo(this.type, other.type);
            if (lastComparison != 0)
                return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetRegion()).compareTo(Boolean.valueOf(other.isSetRegion()));
        if (lastComparison != 0)
            return lastComparison;
        if (isSetRegion()) {
            lastComparison = TBaseHelper.compareTo(this.region, other.region);
            if (lastComparison != 0)
                return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetLanguage()).compareTo(Boolean.valueOf(other.isSetLanguage()));
        if (lastComparison != 0)
            return lastComparison;
        if (isSetLanguage()) {
            lastComparison = TBaseHelper.compareTo(this.language, other.language);
            if (lastComparison != 0)
                return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetAppData()).compareTo(Boolean.valueOf(other.isSetAppData()));
        if (lastComparison != 0)
            return lastComparison;
        if (isSetAppData()) {
            // Maps are compared through TBaseHelper rather than by entry-set equality, which makes
            // ordering possible, not only an equal or not-equal answer.
            lastComparison = TBaseHelper.compareTo(this.appData, other.appData);
            if (lastComparison != 0)
                return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetCloudSdkVersion()).compareTo(Boolean.valueOf(other.isSetCloudSdkVersion()));
        if (lastComparison != 0)
            return lastComparison;
        if (isSetCloudSdkVersion()) {
            lastComparison = TBaseHelper.compareTo(this.cloudSdkVersion, other.cloudSdkVersion);
            if (lastComparison != 0)
                return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetLauncherId()).compareTo(Boolean.valueOf(other.isSetLauncherId()));
        if (lastComparison != 0)
            return lastComparison;
        if (isSetLauncherId()) {
            lastComparison = TBaseHelper.compareTo(this.launcherId, other.launcherId);
            if (lastComparison != 0)
                return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetLauncherVersion()).compareTo(Boolean.valueOf(other.isSetLauncherVersion()));
        if (lastComparison != 0)
            return lastComparison;
        if (isSetLauncherVersion()) {
            lastComparison = TBaseHelper.compareTo(this.launcherVersion, other.launcherVersion);
            if (lastComparison != 0)
                return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetAction()).compareTo(Boolean.valueOf(other.isSetAction()));
        if (lastComparison != 0)
            return lastComparison;
        if (isSetAction()) {
            lastComparison = TBaseHelper.compareTo(this.action, other.action);
            if (lastComparison != 0)
                return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetGroupId()).compareTo(Boolean.valueOf(other.isSetGroupId()));
        if (lastComparison != 0)
            return lastComparison;
        if (isSetGroupId()) {
            lastComparison = TBaseHelper.compareTo(this.groupId, other.groupId);
            if (lastComparison != 0)
                return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetParentGroupId()).compareTo(Boolean.valueOf(other.isSetParentGroupId()));
        if (lastComparison != 0)
            return lastComparison;
        if (isSetParentGroupId()) {
            lastComparison = TBaseHelper.compareTo(this.parentGroupId, other.parentGroupId);
            if (lastComparison != 0)
                return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetProperties()).compareTo(Boolean.valueOf(other.isSetProperties()));
        if (lastComparison != 0)
            return lastComparison;
        if (isSetProperties()) {
            lastComparison = TBaseHelper.compareTo(this.properties, other.properties);
            if (lastComparison != 0)
                return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetPayload()).compareTo(Boolean.valueOf(other.isSetPayload()));
        if (lastComparison != 0)
            return lastComparison;
        if (isSetPayload()) {
            // payload is compared as ByteBuffer through TBaseHelper.
            lastComparison = TBaseHelper.compareTo(this.payload, other.payload);
            if (lastComparison != 0)
                return lastComparison;
        }
        // Every field matched in presence and value, which is the case where deepEquals would also
        // report equality.
        return 0;
    }

    /**
     * The scheme is looked up with the key iprot.getScheme() returns. Only StandardScheme.class and
     * TupleScheme.class are registered in the static block; any other key gets null from the map
     * and this call throws NullPointerException.
     */
    @Override
    public void read(TProtocol iprot) throws TException {
        ((SchemeFactory) SCHEME_FACTORIES.get(iprot.getScheme())).getScheme().read(iprot, this);
    }

    /**
     * Uses the same scheme lookup as read, so a protocol reporting TupleScheme.class gets the
     * positional form and one reporting StandardScheme.class gets the tagged form.
     */
    @Override
    public void write(TProtocol oprot) throws TException {
        ((SchemeFactory) SCHEME_FACTORIES.get(oprot.getScheme())).getScheme().write(oprot, this);
    }

    /**
     * Required fields are always printed, with "null" when empty; optional ones appear only when
     * set. For an empty Event the result is "TEvent(created:null, type:null, region:null,
     * language:null, cloudSdkVersion:null, launcherId:null, launcherVersion:null)".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TEvent(");
        boolean first = true;

        sb.append("created:");
        if (this.created == null) {
            sb.append("null");
        } else {
            sb.append(this.created);
        }
        // first is false from here on, so each later field that is printed is preceded by ", ".
        first = false;
        if (!first) sb.append(", ");
        sb.append("type:");
        if (this.type == null) {
            sb.append("null");
        } else {
            sb.append(this.type);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("region:");
        if (this.region == null) {
            sb.append("null");
        } else {
            sb.append(this.region);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("language:");
        if (this.language == null) {
            sb.append("null");
        } else {
            sb.append(this.language);
        }
        first = false;
        // Optional fields are guarded by isSet, so the inner null branch is not taken for them.
        if (isSetAppData()) {
            if (!first) sb.append(", ");
            sb.append("appData:");
            if (this.appData == null) {
                sb.append("null");
            } else {
                sb.append(this.appData);
            }
            first = false;
        }
        if (!first) sb.append(", ");
        sb.append("cloudSdkVersion:");
        if (this.cloudSdkVersion == null) {
            sb.append("null");
        } else {
            sb.append(this.cloudSdkVersion);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("launcherId:");
        if (this.launcherId == null) {
            sb.append("null");
        } else {
            sb.append(this.launcherId);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("launcherVersion:");
        if (this.launcherVersion == null) {
            sb.append("null");
        } else {
            sb.append(this.launcherVersion);
        }
        first = false;
        if (isSetAction()) {
            if (!first) sb.append(", ");
            sb.append("action:");
            if (this.action == null) {
                sb.append("null");
            } else {
                sb.append(this.action);
            }
            first = false;
        }
        if (isSetGroupId()) {
            if (!first) sb.append(", ");
            sb.append("groupId:");
            if (this.groupId == null) {
                sb.append("null");
            } else {
                sb.append(this.groupId);
            }
            first = false;
        }
        if (isSetParentGroupId()) {
            if (!first) sb.append(", ");
            sb.append("parentGroupId:");
            if (this.parentGroupId == null) {
                sb.append("null");
            } else {
                sb.append(this.parentGroupId);
            }
            first = false;
        }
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
        if (isSetPayload()) {
            if (!first) sb.append(", ");
            sb.append("payload:");
            if (this.payload == null) {
                sb.append("null");
            } else {
                // The buffer is rendered as bytes through TBaseHelper instead of
                // ByteBuffer.toString, which would show only position, limit and capacity.
                TBaseHelper.toString(this.payload, sb);
            }
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks the seven required fields in declaration order and throws on the first one that is
     * null, so an event missing several fields reports only the earliest. The message includes
     * toString output for context.
     */
    public void validate() throws TException {
        if (this.created == null) {
            throw new TProtocolException("Required field 'created' was not present! Struct: " + toString());
        }
        if (this.type == null) {
            throw new TProtocolException("Required field 'type' was not present! Struct: " + toString());
        }
        if (this.region == null) {
            throw new TProtocolException("Required field 'region' was not present! Struct: " + toString());
        }
        if (this.language == null) {
            throw new TProtocolException("Required field 'language' was not present! Struct: " + toString());
        }
        // appData is skipped in this sequence because it is optional; only cloudSdkVersion,
        // launcherId and launcherVersion remain to be checked.
        if (this.cloudSdkVersion == null) {
            throw new TProtocolException("Required field 'cloudSdkVersion' was not present! Struct: " + toString());
        }
        if (this.launcherId == null) {
            throw new TProtocolException("Required field 'launcherId' was not present! Struct: " + toString());
        }
        if (this.launcherVersion == null) {
            throw new TProtocolException("Required field 'launcherVersion' was not present! Struct: " + toString());
        }

        // created is non-null at this point, so the nested struct's own rules are always applied
        // as well.
        if (this.created != null) {
            this.created.validate();
        }
    }

    /**
     * Registered under StandardScheme.class; each lookup through getScheme hands out a new scheme
     * object.
     */
    private static class EventStandardSchemeFactory
            implements SchemeFactory {

        /**
         * Returns a new scheme on every call; the scheme keeps no state between read and write
         * calls.
         */
        public EventStandardScheme createScheme() {
            return new EventStandardScheme();
        }

        @Override
        public IScheme getScheme() {
            return createScheme();
        }
    }

    /**
     * The tagged encoding: each value is preceded by its field id and wire type, and the field
     * list ends with a stop marker, so readers can skip ids they do not know.
     */
    private static class EventStandardScheme
            extends StandardScheme<Event> {

        @Override
        public void read(TProtocol iprot, Event struct) throws TException {
            // The read must be bracketed by readStructBegin and readStructEnd in this order,
            // matching the writer's writeStructBegin and writeStructEnd.
            iprot.readStructBegin();
            TField schemeField;

            while (true) {
                schemeField = iprot.readFieldBegin();
                // a field type of 0 marks the end of the struct
                if (schemeField.type == 0) {
                    break;
                }

                // Dispatches on the field id, not on the order of arrival, so fields may come in
                // any order. If an id repeats, the later value overwrites the earlier one.
                switch (schemeField.id) {
                    case 1:
                        // A known id with an unexpected wire type is skipped rather than read, so
                        // the field stays as it was and validate may then reject the struct.
                        if (schemeField.type == 12) {
                            struct.created = new ZonedTime();
                            struct.created.read(iprot);
                            struct.setCreatedIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 8) {
                            // The i32 is turned into an enum through EventType.findByValue; the
                            // raw number is not kept.
                            struct.type = EventType.findByValue(iprot.readI32());
                            struct.setTypeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 11) {
                            struct.region = iprot.readString();
                            struct.setRegionIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 11) {
                            struct.language = iprot.readString();
                            struct.setLanguageIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5:
                        if (schemeField.type == 13) {
                            // readMapBegin returns the element count. The HashMap is sized at
                            // twice that count, e.g. 3 entries give an initial capacity of 6.
                            TMap map = iprot.readMapBegin();
                            struct.appData = new HashMap<>(2 * map.size);
                            for (int i = 0; i < map.size; i++) {
                                // Duplicate keys in the stream overwrite earlier entries, so the
                                // map can hold fewer entries than map.size.
                                MessageType key = MessageType.findByValue(iprot.readI32());
                                String value = iprot.readString();
                                struct.appData.put(key, value);
                            }
                            iprot.readMapEnd();
                            struct.setAppDataIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 6:
                        if (schemeField.type == 11) {
                            struct.cloudSdkVersion = iprot.readString();
                            struct.setCloudSdkVersionIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 7:
                        if (schemeField.type == 11) {
                            struct.launcherId = iprot.readString();
                            struct.setLauncherIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 8:
                        if (schemeField.type == 11) {
                            struct.launcherVersion = iprot.readString();
                            struct.setLauncherVersionIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 9:
                        if (schemeField.type == 8) {
                            struct.action = SessionType.findByValue(iprot.readI32());
                            struct.setActionIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 10:
                        if (schemeField.type == 11) {
                            struct.groupId = iprot.readString();
                            struct.setGroupIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 11:
                        if (schemeField.type == 11) {
                            struct.parentGroupId = iprot.readString();
                            struct.setParentGroupIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 12:
                        if (schemeField.type == 13) {
                            TMap map = iprot.readMapBegin();
                            struct.properties = new HashMap<>(2 * map.size);
                            for (int i = 0; i < map.size; i++) {
                                String key = iprot.readString();
                                String value = iprot.readString();
                                struct.properties.put(key, value);
                            }
                            iprot.readMapEnd();
                            struct.setPropertiesIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 13:
                        if (schemeField.type == 11) {
                            // readBinary yields a ByteBuffer directly, so no array copy is made
                            // here as there is in setPayload.
                            struct.payload = iprot.readBinary();
                            struct.setPayloadIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    // Unknown field ids are consumed by skip so that the stream stays aligned for
                    // the next readFieldBegin.
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }

                // Called after every field, including skipped ones, to keep begin and end calls
                // paired.
                iprot.readFieldEnd();
            }

            iprot.readStructEnd();
            // Validation runs only after the whole struct has been consumed, so a missing required
            // field throws TProtocolException with the stream already past this struct.
            struct.validate();
        }

        @Override
        public void write(TProtocol oprot, Event struct) throws TException {
            // Runs before anything is written, so an event missing a required field throws before
            // any bytes reach the protocol.
            struct.validate();

            oprot.writeStructBegin(Event.STRUCT_DESC);

            // After validate these required-field checks always pass; the same pattern still
            // guards each write.
            if (struct.created != null) {
                oprot.writeFieldBegin(Event.CREATED_FIELD_DESC);
                struct.created.write(oprot);
                oprot.writeFieldEnd();
            }

            if (struct.type != null) {
                oprot.writeFieldBegin(Event.TYPE_FIELD_DESC);
                oprot.writeI32(struct.type.getValue());
                oprot.writeFieldEnd();
            }

            if (struct.region != null) {
                oprot.writeFieldBegin(Event.REGION_FIELD_DESC);
                oprot.writeString(struct.region);
                oprot.writeFieldEnd();
            }

            if (struct.language != null) {
                oprot.writeFieldBegin(Event.LANGUAGE_FIELD_DESC);
                oprot.writeString(struct.language);
                oprot.writeFieldEnd();
            }

            // Optional fields are written only when present, so an absent field leaves no trace on
            // the wire and the reader leaves it null.
            if (struct.appData != null && struct.isSetAppData()) {
                oprot.writeFieldBegin(Event.APP_DATA_FIELD_DESC);
                // The header gives key type 8 (i32, the MessageType value) and value type 11
                // (string) plus the entry count, which the reader uses to size its loop.
                oprot.writeMapBegin(new TMap((byte) 8, (byte) 11, struct.appData.size()));

                for (Map.Entry<MessageType, String> entry : struct.appData.entrySet()) {
                    oprot.writeI32(((MessageType) entry.getKey()).getValue());
                    oprot.writeString((String) entry.getValue());
                }

                oprot.writeMapEnd();
                oprot.writeFieldEnd();
            }

            if (struct.cloudSdkVersion != null) {
                oprot.writeFieldBegin(Event.CLOUD_SDK_VERSION_FIELD_DESC);
                oprot.writeString(struct.cloudSdkVersion);
                oprot.writeFieldEnd();
            }

            if (struct.launcherId != null) {
                oprot.writeFieldBegin(Event.LAUNCHER_ID_FIELD_DESC);
                oprot.writeString(struct.launcherId);
                oprot.writeFieldEnd();
            }

            if (struct.launcherVersion != null) {
                oprot.writeFieldBegin(Event.LAUNCHER_VERSION_FIELD_DESC);
                oprot.writeString(struct.launcherVersion);
                oprot.writeFieldEnd();
            }

            if (struct.action != null && struct.isSetAction()) {
                oprot.writeFieldBegin(Event.ACTION_FIELD_DESC);
                oprot.writeI32(struct.action.getValue());
                oprot.writeFieldEnd();
            }

            if (struct.groupId != null && struct.isSetGroupId()) {
                oprot.writeFieldBegin(Event.GROUP_ID_FIELD_DESC);
                oprot.writeString(struct.groupId);
                oprot.writeFieldEnd();
            }

            if (struct.parentGroupId != null && struct.isSetParentGroupId()) {
                oprot.writeFieldBegin(Event.PARENT_GROUP_ID_FIELD_DESC);
                oprot.writeString(struct.parentGroupId);
                oprot.writeFieldEnd();
            }

            if (struct.properties != null && struct.isSetProperties()) {
                oprot.writeFieldBegin(Event.PROPERTIES_FIELD_DESC);
                // Both key and value are strings, hence type 11 on each side of the header.
                oprot.writeMapBegin(new TMap((byte) 11, (byte) 11, struct.properties.size()));

                for (Map.Entry<String, String> entry : struct.properties.entrySet()) {
                    oprot.writeString((String) entry.getKey());
                    oprot.writeString((String) entry.getValue());
                }

                oprot.writeMapEnd();
                oprot.writeFieldEnd();
            }

            if (struct.payload != null && struct.isSetPayload()) {
                oprot.writeFieldBegin(Event.PAYLOAD_FIELD_DESC);
                oprot.writeBinary(struct.payload);
                oprot.writeFieldEnd();
            }

            // The stop marker ends the field list; without it the reader's loop would run on into
            // the next data.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    /**
     * Registered under TupleScheme.class and chosen when the protocol reports that class.
     */
    private static class EventTupleSchemeFactory implements SchemeFactory {

        public EventTupleScheme createScheme() {
            return new EventTupleScheme();
        }

        @Override
        public IScheme getScheme() {
            return createScheme();
        }
    }

    /**
     * The positional encoding carries no field ids or types, so both sides must use the same field
     * order and optional bit positions. Unknown fields cannot be skipped.
     */
    private static class EventTupleScheme extends TupleScheme<Event> {

        @Override
        public void write(TProtocol prot, Event struct) throws TException {
            // The cast requires a TTupleProtocol; any other protocol throws ClassCastException
            // here.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // The required fields go first, in fixed order and with no presence marker; this
            // method does not call validate and dereferences created and type directly.
            struct.created.write(oprot);
            oprot.writeI32(struct.type.getValue());
            oprot.writeString(struct.region);
            oprot.writeString(struct.language);
            oprot.writeString(struct.cloudSdkVersion);
            oprot.writeString(struct.launcherId);
            oprot.writeString(struct.launcherVersion);

            // one bit per optional field that follows
            BitSet optionals = new BitSet();
            // Bit i stands for the i-th entry of OPTIONAL_FIELDS; e.g. an event with only action
            // and properties set gets bits 1 and 4.
            if (struct.isSetAppData()) {
                optionals.set(0);
            }

            if (struct.isSetAction()) {
                optionals.set(1);
            }

            if (struct.isSetGroupId()) {
                optionals.set(2);
            }

            if (struct.isSetParentGroupId()) {
                optionals.set(3);
            }

            if (struct.isSetProperties()) {
                optionals.set(4);
            }

            if (struct.isSetPayload()) {
                optionals.set(5);
            }

            // The width of 6 must equal the width passed to readBitSet(6) on the reading side.
            oprot.writeBitSet(optionals, 6);

            // The optional values follow in bit order, each only when its bit was set, so the
            // reader can consume them in the same sequence.
            if (struct.isSetAppData()) {
                // Only the entry count is written; the key and value types are fixed by this class
                // rather than sent on the wire.
                oprot.writeI32(struct.appData.size());

                for (Map.Entry<MessageType, String> entry : struct.appData.entrySet()) {
                    oprot.writeI32(((MessageType) entry.getKey()).getValue());
                    oprot.writeString((String) entry.getValue());
                }
            }

            if (struct.isSetAction()) {
                oprot.writeI32(struct.action.getValue());
            }

            if (struct.isSetGroupId()) {
                oprot.writeString(struct.groupId);
            }

            if (struct.isSetParentGroupId()) {
                oprot.writeString(struct.parentGroupId);
            }

            if (struct.isSetProperties()) {
                oprot.writeI32(struct.properties.size());

                for (Map.Entry<String, String> entry : struct.properties.entrySet()) {
                    oprot.writeString((String) entry.getKey());
                    oprot.writeString((String) entry.getValue());
                }
            }

            if (struct.isSetPayload()) {
                oprot.writeBinary(struct.payload);
            }
        }

        @Override
        public void read(TProtocol prot, Event struct) throws TException {
            // Reads in exactly the order write used; a stream produced by any other order would be
            // misread without an error being detected.
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Required fields are read unconditionally because the writer always emits them, so
            // all seven are assigned whatever the bit set holds.
            struct.created = new ZonedTime();
            struct.created.read(iprot);
            struct.setCreatedIsSet(true);

            struct.type = EventType.findByValue(iprot.readI32());
            struct.setTypeIsSet(true);

            struct.region = iprot.readString();
            struct.setRegionIsSet(true);

            struct.language = iprot.readString();
            struct.setLanguageIsSet(true);

            struct.cloudSdkVersion = iprot.readString();
            struct.setCloudSdkVersionIsSet(true);

            struct.launcherId = iprot.readString();
            struct.setLauncherIdIsSet(true);

            struct.launcherVersion = iprot.readString();
            struct.setLauncherVersionIsSet(true);

            // Reading the bit set comes before any optional value, matching the writer's layout.
            BitSet incoming = iprot.readBitSet(6);
            if (incoming.get(0)) {
                // This TMap is built locally only to hold the count read from the stream together
                // with the fixed element types; it mirrors the header the standard scheme reads.
                TMap map = new TMap((byte) 8, (byte) 11, iprot.readI32());
                struct.appData = new HashMap<>(2 * map.size);
                for (int i = 0; i < map.size; i++) {
                    MessageType key = MessageType.findByValue(iprot.readI32());
                    String value = iprot.readString();
                    struct.appData.put(key, value);
                }
                struct.setAppDataIsSet(true);
            }

            if (incoming.get(1)) {
                struct.action = SessionType.findByValue(iprot.readI32());
                struct.setActionIsSet(true);
            }

            if (incoming.get(2)) {
                struct.groupId = iprot.readString();
                struct.setGroupIdIsSet(true);
            }

            if (incoming.get(3)) {
                struct.parentGroupId = iprot.readString();
                struct.setParentGroupIdIsSet(true);
            }

            if (incoming.get(4)) {
                TMap map = new TMap((byte) 11, (byte) 11, iprot.readI32());
                struct.properties = new HashMap<>(2 * map.size);
                for (int i = 0; i < map.size; i++) {
                    String key = iprot.readString();
                    String value = iprot.readString();
                    struct.properties.put(key, value);
                }
                struct.setPropertiesIsSet(true);
            }

            if (incoming.get(5)) {
                struct.payload = iprot.readBinary();
                struct.setPayloadIsSet(true);
            }
        }
    }

    static {
        // Filled once at class load, before any read or write can take place; these two entries
        // are the only scheme classes the lookup can resolve.
        SCHEME_FACTORIES.put(StandardScheme.class, new EventStandardSchemeFactory());
        SCHEME_FACTORIES.put(TupleScheme.class, new EventTupleSchemeFactory());

        // The order matters: it matches bits 0 to 5 used by the tuple scheme.
        Fields[] optionals = {Fields.APP_DATA, Fields.ACTION, Fields.GROUP_ID, Fields.PARENT_GROUP_ID, Fields.PROPERTIES, Fields.PAYLOAD};
        OPTIONAL_FIELDS = optionals;

        // An EnumMap keeps the entries in Fields declaration order.
        Map<Fields, FieldMetaData> tmpMap = new EnumMap<>(Fields.class);
        // In FieldMetaData, the requirement byte 1 marks a required field and 2 an optional one;
        // created is required and carries ZonedTime as its struct class.
        tmpMap.put(Fields.CREATED, new FieldMetaData("created", (byte) 1, new StructMetaData((byte) 12, ZonedTime.class)));
        // Type 16 is Thrift's enum marker for metadata, even though the value goes on the wire as
        // an i32.
        tmpMap.put(Fields.TYPE, new FieldMetaData("type", (byte) 1, new EnumMetaData((byte) 16, EventType.class)));
        tmpMap.put(Fields.REGION, new FieldMetaData("region", (byte) 1, new FieldValueMetaData((byte) 11)));
        tmpMap.put(Fields.LANGUAGE, new FieldMetaData("language", (byte) 1, new FieldValueMetaData((byte) 11)));
        // Optional map metadata: an enum key of MessageType and a string value.
        tmpMap.put(Fields.APP_DATA, new FieldMetaData("appData", (byte) 2, new MapMetaData((byte) 13, new EnumMetaData((byte) 16, MessageType.class), new FieldValueMetaData((byte) 11))));
        tmpMap.put(Fields.CLOUD_SDK_VERSION, new FieldMetaData("cloudSdkVersion", (byte) 1, new FieldValueMetaData((byte) 11)));
        tmpMap.put(Fields.LAUNCHER_ID, new FieldMetaData("launcherId", (byte) 1, new FieldValueMetaData((byte) 11)));
        tmpMap.put(Fields.LAUNCHER_VERSION, new FieldMetaData("launcherVersion", (byte) 1, new FieldValueMetaData((byte) 11)));
        tmpMap.put(Fields.ACTION, new FieldMetaData("action", (byte) 2, new EnumMetaData((byte) 16, SessionType.class)));
        tmpMap.put(Fields.GROUP_ID, new FieldMetaData("groupId", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(Fields.PARENT_GROUP_ID, new FieldMetaData("parentGroupId", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(Fields.PROPERTIES, new FieldMetaData("properties", (byte) 2, new MapMetaData((byte) 13, new FieldValueMetaData((byte) 11), new FieldValueMetaData((byte) 11))));
        // The extra true flags this string-typed field as binary, which is the only thing that
        // sets payload apart from the string fields in metadata.
        tmpMap.put(Fields.PAYLOAD, new FieldMetaData("payload", (byte) 2, new FieldValueMetaData((byte) 11, true)));
        // Wrapped as unmodifiable, so callers of META_DATA cannot add or replace entries.
        META_DATA = Collections.unmodifiableMap(tmpMap);
        // Registers the metadata under Event.class so that Thrift's generic metadata lookups can
        // find it.
        FieldMetaData.addStructMetaDataMap(Event.class, META_DATA);
    }
}

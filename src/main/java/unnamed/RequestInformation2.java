/*
 * A Thrift struct holding a required platform enum and seven optional strings, where a field
 * counts as present exactly when it is non-null. read and write look up a scheme factory in
 * SCHEMES by the protocol's scheme class and delegate either to the field-tagged standard form or
 * to the compact tuple form. Both forms walk the fields in id order 1 to 8, and the tuple form
 * works only while writer and reader agree on that order and on the seven-bit presence mask.
 * equals, hashCode and compareToValue all treat an unset field as different from any set value,
 * and validate demands platform before standard writes and after standard reads.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RequestInformation2 extends StructBase implements Serializable, Cloneable, Comparable, TBase {
    /**
     * The struct name emitted by the standard writer; toString uses the same text as its prefix.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TRequestInformation");
    /**
     * Each descriptor pairs a wire name with a type code and a field id; the ids 1 to 8 must match
     * the case labels in StandardSchemeImpl.read and the _Fields ids, and the type codes must
     * match the checks there (8 for platform, 11 for every string).
     */
    private static final TField PLATFORM_FIELD_DESC = new TField("platform", (byte) 8, (short) 1);
    private static final TField PLATFORM_VERSION_FIELD_DESC = new TField("platformVersion", (byte) 11, (short) 2);
    private static final TField REGION_FIELD_DESC = new TField("region", (byte) 11, (short) 3);
    private static final TField LANGUAGE_FIELD_DESC = new TField("language", (byte) 11, (short) 4);
    private static final TField CUSTOMER_ID_FIELD_DESC = new TField("customerId", (byte) 11, (short) 5);
    private static final TField CLOUD_SDK_VERSION_FIELD_DESC = new TField("cloudSdkVersion", (byte) 11, (short) 6);
    private static final TField LAUNCHER_ID_FIELD_DESC = new TField("launcherId", (byte) 11, (short) 7);
    private static final TField LAUNCHER_VERSION_FIELD_DESC = new TField("launcherVersion", (byte) 11, (short) 8);

    /**
     * Keyed by the scheme class a protocol reports through getScheme(). A protocol whose scheme
     * class is neither key gets null from this map in read and write, and the chained getScheme()
     * call then throws NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEMES = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    static {
        SCHEMES.put(StandardScheme.class, new StandardSchemeFactory());
        SCHEMES.put(TupleScheme.class, new TupleSchemeFactory());
    }

    /**
     * The seven optional fields in id order, the same order as bits 0 to 6 of the tuple scheme's
     * presence mask.
     */
    private static final _Fields[] OPTIONALS = { _Fields.PLATFORM_VERSION, _Fields.REGION,
            _Fields.LANGUAGE, _Fields.CUSTOMER_ID, _Fields.CLOUD_SDK_VERSION, _Fields.LAUNCHER_ID,
            _Fields.LAUNCHER_VERSION };
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    static {
        // Platform gets its own requirement code and names ClientPlatform as its enum class, while
        // each string field shares the other code; the finished map is wrapped unmodifiable and
        // then registered under this class so generic Thrift code can find it.
        Map tmpMap = new EnumMap(_Fields.class);
        tmpMap.put(_Fields.PLATFORM, new FieldMetaData("platform", (byte) 1,
                new EnumMetaData((byte) 16, ClientPlatform.class)));
        
        tmpMap.put(_Fields.PLATFORM_VERSION, new FieldMetaData("platformVersion", (byte) 2,
                new FieldValueMetaData((byte) 11)));
        
        tmpMap.put(_Fields.REGION, new FieldMetaData("region", (byte) 2,
                new FieldValueMetaData((byte) 11)));
        
        tmpMap.put(_Fields.LANGUAGE, new FieldMetaData("language", (byte) 2,
                new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.CUSTOMER_ID, new FieldMetaData("customerId", (byte) 2,
                new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.CLOUD_SDK_VERSION, new FieldMetaData("cloudSdkVersion", (byte) 2,
                new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.LAUNCHER_ID, new FieldMetaData("launcherId", (byte) 2,
                new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.LAUNCHER_VERSION, new FieldMetaData("launcherVersion", (byte) 2,
                new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(RequestInformation2.class, metaDataMap);
    }

    /**
     * Bridges the raw Comparable interface to compareToValue; an argument of another type makes
     * the cast throw ClassCastException, and a null argument reaches compareToValue, where
     * other.getClass() throws.
     */
    @Override
    public int compareTo(Object arg0) {
        return compareToValue((RequestInformation2) arg0);
    }

    /**
     * Public and assignable directly; a null value counts as unset for every isSet method and for
     * everything built on them.
     */
    public ClientPlatform platform;
    public String platformVersion;
    public String region;
    public String language;
    public String customerId;
    public String cloudSdkVersion;
    public String launcherId;
    public String launcherVersion;

    /**
     * Setters return this so calls can be chained.
     */
    public RequestInformation2 setPlatform(ClientPlatform platform) {
        this.platform = platform;
        return this;
    }

    /**
     * No separate flag exists, so assigning null through the setter or the public field also
     * unsets platform.
     */
    public boolean isSetPlatform() {
        return this.platform != null;
    }

    /**
     * Because presence is derived from the value, passing true changes nothing and only false has
     * an effect, clearing the field; the readers call this with true right after assigning, which
     * leaves the assigned value in place. The other IsSet methods below follow the same rule.
     */
    public void setPlatformIsSet(boolean value) {
        if (!value) {
            this.platform = null;
        }
    }

    public RequestInformation2 setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
        return this;
    }

    public boolean isSetPlatformVersion() {
        return this.platformVersion != null;
    }

    public void setPlatformVersionIsSet(boolean value) {
        if (!value) {
            this.platformVersion = null;
        }
    }

    public RequestInformation2 setRegion(String region) {
        this.region = region;
        return this;
    }

    public boolean isSetRegion() {
        return this.region != null;
    }

    public void setRegionIsSet(boolean value) {
        if (!value) {
            this.region = null;
        }
    }

    public RequestInformation2 setLanguage(String language) {
        this.language = language;
        return this;
    }

    public boolean isSetLanguage() {
        return this.language != null;
    }

    public void setLanguageIsSet(boolean value) {
        if (!value) {
            this.language = null;
        }
    }

    public RequestInformation2 setCustomerId(String customerId) {
        this.customerId = customerId;
        return this;
    }

    public boolean isSetCustomerId() {
        return this.customerId != null;
    }

    public void setCustomerIdIsSet(boolean value) {
        if (!value) {
            this.customerId = null;
        }
    }

    public RequestInformation2 setCloudSdkVersion(String cloudSdkVersion) {
        this.cloudSdkVersion = cloudSdkVersion;
        return this;
    }

    public boolean isSetCloudSdkVersion() {
        return this.cloudSdkVersion != null;
    }

    public void setCloudSdkVersionIsSet(boolean value) {
        if (!value) {
            this.cloudSdkVersion = null;
        }
    }

    public RequestInformation2 setLauncherId(String launcherId) {
        this.launcherId = launcherId;
        return this;
    }

    public boolean isSetLauncherId() {
        return this.launcherId != null;
    }

    public void setLauncherIdIsSet(boolean value) {
        if (!value) {
            this.launcherId = null;
        }
    }

    public RequestInformation2 setLauncherVersion(String launcherVersion) {
        this.launcherVersion = launcherVersion;
        return this;
    }

    public boolean isSetLauncherVersion() {
        return this.launcherVersion != null;
    }

    public void setLauncherVersionIsSet(boolean value) {
        if (!value) {
            this.launcherVersion = null;
        }
    }

    /**
     * Instances of this class or a subclass (instanceof) go to isEqualTo; null and any other type
     * give false.
     */
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }

        if ((that instanceof RequestInformation2)) {
            return isEqualTo((RequestInformation2) that);
        }

        return false;
    }

    /**
     * Compares field by field in id order and returns false at the first difference. For each
     * field, two unset sides match, one set and one unset side do not, and two set sides must be
     * equal by equals. For example, two structs with the same platform where only one has region
     * "eu" differ at region.
     */
    public boolean isEqualTo(RequestInformation2 that) {
        if (that == null) {
            return false;
        }

        boolean this_present_platform = isSetPlatform();
        boolean that_present_platform = that.isSetPlatform();
        // Entered when at least one side has the field; the inner check rejects the case where
        // only one side has it, so the equals call below never runs on a null receiver.
        if ((this_present_platform) || (that_present_platform)) {
            if ((!this_present_platform) || (!that_present_platform))
                return false;
            if (!this.platform.equals(that.platform)) {
                return false;
            }
        }

        boolean this_present_platformVersion = isSetPlatformVersion();
        boolean that_present_platformVersion = that.isSetPlatformVersion();
        if ((this_present_platformVersion) || (that_present_platformVersion)) {
            if ((!this_present_platformVersion) || (!that_present_platformVersion))
                return false;
            if (!this.platformVersion.equals(that.platformVersion)) {
                return false;
            }
        }

        boolean this_present_region = isSetRegion();
        boolean that_present_region = that.isSetRegion();
        if ((this_present_region) || (that_present_region)) {
            if ((!this_present_region) || (!that_present_region))
                return false;
            if (!this.region.equals(that.region)) {
                return false;
            }
        }

        boolean this_present_language = isSetLanguage();
        boolean that_present_language = that.isSetLanguage();
        if ((this_present_language) || (that_present_language)) {
            if ((!this_present_language) || (!that_present_language))
                return false;
            if (!this.language.equals(that.language)) {
                return false;
            }
        }

        boolean this_present_customerId = isSetCustomerId();
        boolean that_present_customerId = that.isSetCustomerId();
        if ((this_present_customerId) || (that_present_customerId)) {
            if ((!this_present_customerId) || (!that_present_customerId))
                return false;
            if (!this.customerId.equals(that.customerId)) {
                return false;
            }

        }

        boolean this_present_cloudSdkVersion = isSetCloudSdkVersion();
        boolean that_present_cloudSdkVersion = that.isSetCloudSdkVersion();
        if ((this_present_cloudSdkVersion) || (that_present_cloudSdkVersion)) {
            if ((!this_present_cloudSdkVersion) || (!that_present_cloudSdkVersion))
                return false;
            if (!this.cloudSdkVersion.equals(that.cloudSdkVersion)) {
                return false;
            }

        }

        boolean this_present_launcherId = isSetLauncherId();
        boolean that_present_launcherId = that.isSetLauncherId();
        if ((this_present_launcherId) || (that_present_launcherId)) {
            if ((!this_present_launcherId) || (!that_present_launcherId))
                return false;
            if (!this.launcherId.equals(that.launcherId)) {
                return false;
            }

        }

        boolean this_present_launcherVersion = isSetLauncherVersion();
        boolean that_present_launcherVersion = that.isSetLauncherVersion();
        if ((this_present_launcherVersion) || (that_present_launcherVersion)) {
            if ((!this_present_launcherVersion) || (!that_present_launcherVersion))
                return false;
            if (!this.launcherVersion.equals(that.launcherVersion)) {
                return false;
            }

        }

        return true;
    }

    /**
     * Collects a presence flag per field, followed by the value when present, then hashes the
     * list, so structs equal under isEqualTo produce equal lists. Platform contributes its
     * getValue integer rather than the enum object; equal enum constants give equal integers,
     * which keeps this consistent with equals.
     */
    public int hashCode() {
        List list = new ArrayList();

        boolean present_platform = isSetPlatform();
        // The flag keeps positions aligned even for unset fields: with only region "x" set the
        // list starts [false, false, true, "x", false, ...], while with only language "x" it
        // starts [false, false, false, true, "x", ...]; without flags both would collapse to
        // ["x"].
        list.add(Boolean.valueOf(present_platform));
        if (present_platform) {
            list.add(Integer.valueOf(this.platform.getValue()));
        }

        boolean present_platformVersion = isSetPlatformVersion();
        list.add(Boolean.valueOf(present_platformVersion));
        if (present_platformVersion) {
            list.add(this.platformVersion);
        }

        boolean present_region = isSetRegion();
        list.add(Boolean.valueOf(present_region));
        if (present_region) {
            list.add(this.region);
        }

        boolean present_language = isSetLanguage();
        list.add(Boolean.valueOf(present_language));
        if (present_language) {
            list.add(this.language);
        }

        boolean present_customerId = isSetCustomerId();
        list.add(Boolean.valueOf(present_customerId));
        if (present_customerId) {
            list.add(this.customerId);
        }

        boolean present_cloudSdkVersion = isSetCloudSdkVersion();
        list.add(Boolean.valueOf(present_cloudSdkVersion));
        if (present_cloudSdkVersion) {
            list.add(this.cloudSdkVersion);
        }

        boolean present_launcherId = isSetLauncherId();
        list.add(Boolean.valueOf(present_launcherId));
        if (present_launcherId) {
            list.add(this.launcherId);
        }

        boolean present_launcherVersion = isSetLauncherVersion();
        list.add(Boolean.valueOf(present_launcherVersion));
        if (present_launcherVersion) {
            list.add(this.launcherVersion);
        }

        return list.hashCode();
    }

    /**
     * Orders by class name when the runtime classes differ, otherwise field by field in id order.
     * For each field the presence flags compare first, and only when both sides are set are the
     * values compared through TBaseHelper. The first nonzero result is returned; 0 means every
     * field matched.
     */
    public int compareToValue(RequestInformation2 other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;

        // Boolean false sorts below true, so an unset field orders before a set one; a struct with
        // platform unset compared with one where it is set returns a negative value here, whatever
        // the later fields hold.
        lastComparison = Boolean.valueOf(isSetPlatform()).compareTo(Boolean.valueOf(other
                .isSetPlatform()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPlatform()) {
            // Reached only when both sides are set, because a presence mismatch already returned
            // above, so neither value is null here.
            lastComparison = TBaseHelper.compareTo(this.platform, other.platform);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPlatformVersion()).compareTo(
                Boolean.valueOf(other.isSetPlatformVersion()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPlatformVersion()) {
            lastComparison = TBaseHelper.compareTo(this.platformVersion, other.platformVersion);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRegion()).compareTo(Boolean.valueOf(other.isSetRegion()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRegion()) {
            lastComparison = TBaseHelper.compareTo(this.region, other.region);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLanguage()).compareTo(Boolean.valueOf(other.isSetLanguage()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLanguage()) {
            lastComparison = TBaseHelper.compareTo(this.language, other.language);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCustomerId()).compareTo(Boolean.valueOf(other.isSetCustomerId()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCustomerId()) {
            lastComparison = TBaseHelper.compareTo(this.customerId, other.customerId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCloudSdkVersion()).compareTo(Boolean.valueOf(other.isSetCloudSdkVersion()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCloudSdkVersion()) {
            lastComparison = TBaseHelper.compareTo(this.cloudSdkVersion, other.cloudSdkVersion);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLauncherId()).compareTo(Boolean.valueOf(other.isSetLauncherId()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLauncherId()) {
            lastComparison = TBaseHelper.compareTo(this.launcherId, other.launcherId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLauncherVersion()).compareTo(Boolean.valueOf(other.isSetLauncherVersion()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLauncherVersion()) {
            lastComparison = TBaseHelper.compareTo(this.launcherVersion, other.launcherVersion);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    // Reads this struct with the scheme matching the protocol.
    @Override
    public void read(TProtocol iprot) throws TException {
        // The factory's getScheme() builds a new scheme object on each call, so successive reads
        // share no scheme state.
        SCHEMES.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    // Writes this struct with the scheme matching the protocol.
    @Override
    public void write(TProtocol oprot) throws TException {
        // The scheme chosen here decides whether validate runs: the standard writer calls it
        // first, the tuple writer does not.
        SCHEMES.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Platform is always printed, as "null" when unset, while each optional field appears only
     * when set; with platform unset and only language "en" set the result is
     * TRequestInformation(platform:null, language:en).
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("TRequestInformation(");
        boolean first = true;

        sb.append("platform:");
        if (this.platform == null)
            sb.append("null");
        else {
            sb.append(this.platform);
        }
        // Cleared right after platform whether or not it was set, so every optional field that
        // follows is preceded by a comma separator.
        first = false;
        if (isSetPlatformVersion()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("platformVersion:");
            if (this.platformVersion == null) {
                sb.append("null");
            } else {
                sb.append(this.platformVersion);
            }
            first = false;
        }
        if (isSetRegion()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("region:");
            if (this.region == null) {
                sb.append("null");
            } else {
                sb.append(this.region);
            }
            first = false;
        }
        if (isSetLanguage()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("language:");
            if (this.language == null) {
                sb.append("null");
            } else {
                sb.append(this.language);
            }
            first = false;
        }
        if (isSetCustomerId()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("customerId:");
            if (this.customerId == null) {
                sb.append("null");
            } else {
                sb.append(this.customerId);
            }
            first = false;
        }
        if (isSetCloudSdkVersion()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("cloudSdkVersion:");
            if (this.cloudSdkVersion == null) {
                sb.append("null");
            } else {
                sb.append(this.cloudSdkVersion);
            }
            first = false;
        }
        if (isSetLauncherId()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("launcherId:");
            if (this.launcherId == null) {
                sb.append("null");
            } else {
                sb.append(this.launcherId);
            }
            first = false;
        }
        if (isSetLauncherVersion()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("launcherVersion:");
            if (this.launcherVersion == null) {
                sb.append("null");
            } else {
                sb.append(this.launcherVersion);
            }
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Only platform is checked; the message embeds the full toString output, so the exception text
     * carries every set optional value.
     */
    public void validate() throws TException {
        if (this.platform == null)
            throw new TProtocolException("Required field 'platform' was not present! Struct: "+ toString());
    }

    /**
     * Each getScheme() call returns a fresh StandardSchemeImpl.
     */
    private static class StandardSchemeFactory implements
            SchemeFactory {
        @Override
        public IScheme getScheme() {
            return newScheme();
        }

        public RequestInformation2.StandardSchemeImpl newScheme() {
            return new RequestInformation2.StandardSchemeImpl();
        }
    }

    /**
     * The untyped overrides cast to RequestInformation2 and forward to the typed overloads, so
     * passing another struct type throws ClassCastException.
     */
    private static class StandardSchemeImpl extends
            StandardScheme {
        // Writes the given struct.
        @Override
        public void write(TProtocol prot, TBase struct) throws TException {
            write(prot, (RequestInformation2) struct);
        }

        // Reads into the given struct.
        @Override
        public void read(TProtocol prot, TBase struct) throws TException {
            read(prot, (RequestInformation2) struct);
        }

        /**
         * Reads field headers until the stop marker, whose type code is 0, assigning each known id
         * when its wire type matches the declared one. Fields absent from the stream keep whatever
         * the struct held before the call, so reading into a reused struct can leave earlier
         * optional values in place.
         */
        public void read(TProtocol iprot, RequestInformation2 struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                // Unknown ids fall to the default branch and are skipped, so a stream carrying
                // extra field ids still decodes.
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 8) {
                            // If findByValue yields null for the integer read, platform stays
                            // unset and the validate call at the end throws.
                            struct.platform = ClientPlatform.findByValue(iprot.readI32());
                            struct.setPlatformIsSet(true);
                        } else {
                            // Skipping consumes the mismatched value so the next readFieldBegin
                            // lands on the following header rather than inside this value.
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.platformVersion = iprot.readString();
                            struct.setPlatformVersionIsSet(true);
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
                        if (schemeField.type == 11) {
                            struct.customerId = iprot.readString();
                            struct.setCustomerIdIsSet(true);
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

                default:
                    TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // Runs only after the whole struct is consumed, so a missing platform is reported with
            // the stream already positioned past this struct.
            struct.validate();
        }

        /**
         * validate comes before writeStructBegin, so a struct without platform throws before any
         * of its bytes are written.
         */
        public void write(TProtocol oprot, RequestInformation2 struct) throws TException {
            struct.validate();

            oprot.writeStructBegin(RequestInformation2.STRUCT_DESC);
            if (struct.platform != null) {
                oprot.writeFieldBegin(RequestInformation2.PLATFORM_FIELD_DESC);
                oprot.writeI32(struct.platform.getValue());
                oprot.writeFieldEnd();
            }
            // An optional field is emitted only when non-null, so an unset field leaves no header
            // at all, and the reader then leaves that field untouched.
            if ((struct.platformVersion != null) && (struct.isSetPlatformVersion())) {
                oprot.writeFieldBegin(RequestInformation2.PLATFORM_VERSION_FIELD_DESC);
                oprot.writeString(struct.platformVersion);
                oprot.writeFieldEnd();
            }
            if ((struct.region != null) && (struct.isSetRegion())) {
                oprot.writeFieldBegin(RequestInformation2.REGION_FIELD_DESC);
                oprot.writeString(struct.region);
                oprot.writeFieldEnd();
            }
            if ((struct.language != null) && (struct.isSetLanguage())) {
                oprot.writeFieldBegin(RequestInformation2.LANGUAGE_FIELD_DESC);
                oprot.writeString(struct.language);
                oprot.writeFieldEnd();
            }
            if ((struct.customerId != null) && (struct.isSetCustomerId())) {
                oprot.writeFieldBegin(RequestInformation2.CUSTOMER_ID_FIELD_DESC);
                oprot.writeString(struct.customerId);
                oprot.writeFieldEnd();
            }
            if ((struct.cloudSdkVersion != null) && (struct.isSetCloudSdkVersion())) {
                oprot.writeFieldBegin(RequestInformation2.CLOUD_SDK_VERSION_FIELD_DESC);
                oprot.writeString(struct.cloudSdkVersion);
                oprot.writeFieldEnd();
            }
            if ((struct.launcherId != null) && (struct.isSetLauncherId())) {
                oprot.writeFieldBegin(RequestInformation2.LAUNCHER_ID_FIELD_DESC);
                oprot.writeString(struct.launcherId);
                oprot.writeFieldEnd();
            }
            if ((struct.launcherVersion != null) && (struct.isSetLauncherVersion())) {
                oprot.writeFieldBegin(RequestInformation2.LAUNCHER_VERSION_FIELD_DESC);
                oprot.writeString(struct.launcherVersion);
                oprot.writeFieldEnd();
            }
            // The stop marker is what ends the reader's loop; without it the reader would treat
            // whatever follows as further field headers.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    /**
     * Each getScheme() call returns a fresh TupleSchemeImpl.
     */
    private static class TupleSchemeFactory implements
            SchemeFactory {
        @Override
        public IScheme getScheme() {
            return newScheme();
        }

        public RequestInformation2.TupleSchemeImpl newScheme() {
            return new RequestInformation2.TupleSchemeImpl();
        }
    }

    /**
     * Writes no field headers or ids: platform as a bare integer, then a seven-bit presence mask,
     * then only the present strings in id order. The reader consumes the same sequence blind, so
     * changing field order or mask width on one side breaks decoding of everything after the
     * change.
     */
    private static class TupleSchemeImpl extends TupleScheme<RequestInformation2> {
        // Writes the struct in tuple form.
        @Override
        public void write(TProtocol prot, RequestInformation2 struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Platform has no presence bit in this form, so it must be non-null here or getValue
            // throws; this path does not call validate.
            oprot.writeI32(struct.platform.getValue());
            // For example, with only region and language set, bits 1 and 2 are set, and after the
            // mask the strings for region and then language are written.
            BitSet optionals = new BitSet();
            if (struct.isSetPlatformVersion()) {
                optionals.set(0);
            }
            if (struct.isSetRegion()) {
                optionals.set(1);
            }
            if (struct.isSetLanguage()) {
                optionals.set(2);
            }
            if (struct.isSetCustomerId()) {
                optionals.set(3);
            }
            if (struct.isSetCloudSdkVersion()) {
                optionals.set(4);
            }
            if (struct.isSetLauncherId()) {
                optionals.set(5);
            }
            if (struct.isSetLauncherVersion()) {
                optionals.set(6);
            }
            // The width 7 matches readBitSet(7) in the reader and the seven entries of OPTIONALS.
            oprot.writeBitSet(optionals, 7);
            if (struct.isSetPlatformVersion()) {
                oprot.writeString(struct.platformVersion);
            }
            if (struct.isSetRegion()) {
                oprot.writeString(struct.region);
            }
            if (struct.isSetLanguage()) {
                oprot.writeString(struct.language);
            }
            if (struct.isSetCustomerId()) {
                oprot.writeString(struct.customerId);
            }
            if (struct.isSetCloudSdkVersion()) {
                oprot.writeString(struct.cloudSdkVersion);
            }
            if (struct.isSetLauncherId()) {
                oprot.writeString(struct.launcherId);
            }
            if (struct.isSetLauncherVersion()) {
                oprot.writeString(struct.launcherVersion);
            }
        }

        // Reads the struct from tuple form.
        @Override
        public void read(TProtocol prot, RequestInformation2 struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Read unconditionally, mirroring the writer; since this path never calls validate, a
            // null from findByValue leaves platform unset without any exception here.
            struct.platform = ClientPlatform.findByValue(iprot.readI32());
            struct.setPlatformIsSet(true);
            // Each bit, checked in the writer's order, says whether the next string in the stream
            // belongs to that field; a clear bit means nothing was written and the field is left
            // as it was.
            BitSet incoming = iprot.readBitSet(7);
            if (incoming.get(0)) {
                struct.platformVersion = iprot.readString();
                struct.setPlatformVersionIsSet(true);
            }
            if (incoming.get(1)) {
                struct.region = iprot.readString();
                struct.setRegionIsSet(true);
            }
            if (incoming.get(2)) {
                struct.language = iprot.readString();
                struct.setLanguageIsSet(true);
            }
            if (incoming.get(3)) {
                struct.customerId = iprot.readString();
                struct.setCustomerIdIsSet(true);
            }
            if (incoming.get(4)) {
                struct.cloudSdkVersion = iprot.readString();
                struct.setCloudSdkVersionIsSet(true);
            }
            if (incoming.get(5)) {
                struct.launcherId = iprot.readString();
                struct.setLauncherIdIsSet(true);
            }
            if (incoming.get(6)) {
                struct.launcherVersion = iprot.readString();
                struct.setLauncherVersionIsSet(true);
            }
        }
    }

    /**
     * Lists the struct's fields with the same ids 1 to 8 as the field descriptors; metaDataMap is
     * keyed by these constants.
     */
    public static enum _Fields implements TFieldIdEnum {
        PLATFORM((short) 1, "platform"), PLATFORM_VERSION((short) 2, "platformVersion"), REGION((short) 3, "region"), LANGUAGE(
                (short) 4, "language"), CUSTOMER_ID((short) 5, "customerId"), CLOUD_SDK_VERSION((short) 6,
                "cloudSdkVersion"), LAUNCHER_ID((short) 7, "launcherId"), LAUNCHER_VERSION((short) 8,
                "launcherVersion");

        /**
         * Maps each wire name to its constant; filled in the static block below.
         */
        private static final Map<String, _Fields> BY_NAME = new HashMap();
        private final short thriftId;
        private final String fieldName;

        static {
            // Enum constants are initialised before the other static members, so allOf here sees
            // all eight and each name lands in BY_NAME.
            Iterator i = EnumSet.allOf(_Fields.class).iterator();
            while (i.hasNext()) {
                _Fields field = (_Fields) i.next();
                BY_NAME.put(field.getFieldName(), field);
            }
        }

        private _Fields(short thriftId, String fieldName) {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        public String getFieldName() {
            return this.fieldName;
        }
    

        /**
         * Returns the same id that the matching field descriptor carries on the wire.
         */
        @Override
        public short getThriftFieldId() {
            return thriftId;
        }
}
}

/*
 * Holds a request's platform plus four optional strings, and converts it to and from Thrift
 * protocols. read and write look up a factory in SCHEMES by the protocol's scheme class, then hand
 * off to either a field-tagged standard codec or a compact tuple codec. A field counts as present
 * exactly when it is non-null. So the setXIsSet methods can only clear a field, and equality,
 * hashing, ordering and toString all branch on that presence. The standard codec calls validate,
 * which rejects a missing platform, right after reading and before writing.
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
import java.util.List;
import java.util.Map;

public class RequestInformation extends StructBase implements Serializable, Cloneable, Comparable, TBase {
  /**
   * The standard codec writes the struct name and each descriptor's id and type code on the wire.
   * The ids must match the case labels in readStruct and the Field2 constants.
   */
  private static final TStruct STRUCT_DESC = new TStruct("TRequestInformation");
  private static final TField PLATFORM_FIELD_DESC = new TField("platform", (byte)8, (short)1);
  private static final TField PLATFORM_VERSION_FIELD_DESC = new TField("platformVersion", (byte)11, (short)2);
  private static final TField REGION_FIELD_DESC = new TField("region", (byte)11, (short)3);
  private static final TField LANGUAGE_FIELD_DESC = new TField("language", (byte)11, (short)4);
  private static final TField CUSTOMER_ID_FIELD_DESC = new TField("customerId", (byte)11, (short)5);

  /**
   * Filled once in the static block below and keyed by scheme class. read and write look up the
   * factory with the protocol's getScheme(), so only the two scheme classes registered there are
   * found.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEMES = new HashMap<Class<? extends IScheme>, SchemeFactory>();

  public Platform platform;
  public String platformVersion;
  public String region;
  public String language;
  public String customerId;

  /**
   * Pairs each field with its Thrift id and wire name. The ids must stay in step with the field
   * descriptors above and with the readStruct case labels.
   */
  public enum Field2 implements TFieldIdEnum {
    PLATFORM((short)1, "platform"),
    PLATFORM_VERSION((short)2, "platformVersion"),
    REGION((short)3, "region"),
    LANGUAGE((short)4, "language"),
    CUSTOMER_ID((short)5, "customerId");

    private static final Map<String, Field2> BY_NAME = new HashMap<String, Field2>();

    static {
      // Fills BY_NAME once when the enum initializes, keyed by wire name, so "customerId" maps to
      // CUSTOMER_ID.
      for (Field2 field : EnumSet.allOf(Field2.class)) {
        BY_NAME.put(field.getFieldName(), field);
      }
    }
    private final short thriftId;
    private final String fieldName;

    private Field2(short thriftId, String fieldName) {
      this.thriftId = thriftId;
      this.fieldName = fieldName;
    }

    public String getFieldName() {
      return this.fieldName;
    }
  

        @Override
        public short getThriftFieldId() {
            return thriftId;
        }
}

  @Override
  public int compareTo(Object other) {
    // Casts without a type check. An argument that is not a RequestInformation throws
    // ClassCastException, and a null argument reaches compareToTyped, where other.getClass()
    // throws NullPointerException.
    return compareToTyped((RequestInformation) other);
  }

  static {
    // Runs at class load, so both codecs are registered before any read or write can dispatch
    // through SCHEMES.
    SCHEMES.put(StandardScheme.class, new StandardSchemeFactory());
    SCHEMES.put(TupleScheme.class, new TupleSchemeFactory());
  }

  public boolean isSetPlatform() {
    // Presence is just non-null; reference fields have no separate set-bit.
    return this.platform != null;
  }

  /**
   * Passing true does nothing, because assigning the field already marks it present. Passing false
   * nulls the value, so isSetPlatform turns false. The four setters below follow the same pattern.
   */
  public void setPlatformIsSet(boolean value) {
    if (!value) {
      this.platform = null;
    }
  }

  public boolean isSetPlatformVersion() {
    return this.platformVersion != null;
  }

  public void setPlatformVersionIsSet(boolean value) {
    if (!value) {
      this.platformVersion = null;
    }
  }

  public boolean isSetRegion() {
    return this.region != null;
  }

  public void setRegionIsSet(boolean value) {
    if (!value) {
      this.region = null;
    }
  }

  public boolean isSetLanguage() {
    return this.language != null;
  }

  public void setLanguageIsSet(boolean value) {
    if (!value) {
      this.language = null;
    }
  }

  public boolean isSetCustomerId() {
    return this.customerId != null;
  }

  public void setCustomerIdIsSet(boolean value) {
    if (!value) {
      this.customerId = null;
    }
  }

  @Override
  public boolean equals(Object that) {
    return that != null
        && that instanceof RequestInformation && equalsTo((RequestInformation) that);
  }

  /**
   * Checks fields in declaration order and returns false at the first mismatch. A field set on one
   * side only makes the structs unequal, while a field unset on both sides counts as equal.
   * Example: same platform, region "x" on one side and unset on the other, gives false.
   */
  public boolean equalsTo (RequestInformation that) {
    if (that == null) {
      return false;
    }

    // The "true &&" prefix does not change the result; the flag is simply isSetPlatform().
    boolean this_present_platform = true && this.isSetPlatform();
    boolean that_present_platform = true && that.isSetPlatform();
    if (this_present_platform || that_present_platform) {
      if (!(this_present_platform && that_present_platform))
        return false;
      if (!this.platform.equals(that.platform))
        return false;
    }

    boolean this_present_platformVersion = true && this.isSetPlatformVersion();
    boolean that_present_platformVersion = true && that.isSetPlatformVersion();
    if (this_present_platformVersion || that_present_platformVersion) {
      if (!(this_present_platformVersion && that_present_platformVersion))
        return false;
      if (!this.platformVersion.equals(that.platformVersion))
        return false;
    }

    boolean this_present_region = true && this.isSetRegion();
    boolean that_present_region = true && that.isSetRegion();
    if (this_present_region || that_present_region) {
      if (!(this_present_region && that_present_region))
        return false;
      if (!this.region.equals(that.region))
        return false;
    }

    boolean this_present_language = true && this.isSetLanguage();
    boolean that_present_language = true && that.isSetLanguage();
    if (this_present_language || that_present_language) {
      if (!(this_present_language && that_present_language))
        return false;
      if (!this.language.equals(that.language))
        return false;
    }

    boolean this_present_customerId = true && this.isSetCustomerId();
    boolean that_present_customerId = true && that.isSetCustomerId();
    if (this_present_customerId || that_present_customerId) {
      if (!(this_present_customerId && that_present_customerId))
        return false;
      if (!this.customerId.equals(that.customerId))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Builds a list that alternates presence flags and values, then uses List.hashCode. Structs
    // that are equal under equalsTo therefore hash alike, and an unset field adds only false, so
    // it hashes differently from a set one.
    List<Object> list = new ArrayList<Object>();

    boolean present_platform = true && (isSetPlatform());
    list.add(present_platform);
    if (present_platform)
      list.add(this.platform.getValue());

    boolean present_platformVersion = true && (isSetPlatformVersion());
    list.add(present_platformVersion);
    if (present_platformVersion)
      list.add(this.platformVersion);

    boolean present_region = true && (isSetRegion());
    list.add(present_region);
    if (present_region)
      list.add(this.region);

    boolean present_language = true && (isSetLanguage());
    list.add(present_language);
    if (present_language)
      list.add(this.language);

    boolean present_customerId = true && (isSetCustomerId());
    list.add(present_customerId);
    if (present_customerId)
      list.add(this.customerId);

    return list.hashCode();
  }

  /**
   * Compares fields in declaration order. For each field, unset sorts before set because Boolean
   * false is below true, and then set values are compared through TBaseHelper. The first nonzero
   * result is returned. Example: a has only platform, b has the same platform plus
   * platformVersion, so false vs true on platformVersion is negative and a sorts first.
   */
  public int compareToTyped(RequestInformation other) {
    int lastComparison = 0;

    // Objects of different runtime classes are ordered by class name instead of by field values.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    lastComparison = Boolean.valueOf(isSetPlatform()).compareTo(other.isSetPlatform());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPlatform()) {
      lastComparison = TBaseHelper.compareTo(this.platform, other.platform);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPlatformVersion()).compareTo(other.isSetPlatformVersion());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPlatformVersion()) {
      lastComparison = TBaseHelper.compareTo(this.platformVersion, other.platformVersion);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRegion()).compareTo(other.isSetRegion());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRegion()) {
      lastComparison = TBaseHelper.compareTo(this.region, other.region);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLanguage()).compareTo(other.isSetLanguage());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLanguage()) {
      lastComparison = TBaseHelper.compareTo(this.language, other.language);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCustomerId()).compareTo(other.isSetCustomerId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCustomerId()) {
      lastComparison = TBaseHelper.compareTo(this.customerId, other.customerId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  @Override
  public void read(TProtocol iprot) throws TException {
    // Dispatches to the codec registered for this protocol's scheme class. The factory creates a
    // new scheme object on every call.
    SCHEMES.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  @Override
  public void write(TProtocol oprot) throws TException {
    SCHEMES.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Always prints platform, showing "null" when it is missing (validate's error message relies
    // on this), but prints each optional field only when it is set.
    StringBuilder builder = new StringBuilder("TRequestInformation(");

    builder.append("platform:");
    if (this.platform == null) {
      builder.append("null");
    } else {
      builder.append(this.platform);
    }
    if (isSetPlatformVersion()) {
    
      builder.append(", ");
      builder.append("platformVersion:");
      if (this.platformVersion == null) {
        builder.append("null");
      } else {
        builder.append(this.platformVersion);
      }
      
    }
    if (isSetRegion()) {
    
      builder.append(", ");
      builder.append("region:");
      if (this.region == null) {
        builder.append("null");
      } else {
        builder.append(this.region);
      }
      
    }
    if (isSetLanguage()) {
    
      builder.append(", ");
      builder.append("language:");
      if (this.language == null) {
        builder.append("null");
      } else {
        builder.append(this.language);
      }
      
    }
    if (isSetCustomerId()) {
    
      builder.append(", ");
      builder.append("customerId:");
      if (this.customerId == null) {
        builder.append("null");
      } else {
        builder.append(this.customerId);
      }
      
    }
    builder.append(")");
    return builder.toString();
  }

  /**
   * Creates a new tuple codec on each getScheme call; nothing is cached.
   */
  private static final class TupleSchemeFactory implements SchemeFactory {
    @Override
    public IScheme getScheme() {
      return getTupleScheme();
    }

    public RequestInformation.RequestInformationTupleScheme getTupleScheme() {
      return new RequestInformation.RequestInformationTupleScheme();
    }
  }

  /**
   * The tuple codec writes no field ids or stop marker, so reader and writer must agree on layout.
   * Platform comes first as an i32, then a 4-bit presence set, then only the present strings in
   * bit order.
   */
  private static final class RequestInformationTupleScheme extends TupleScheme<RequestInformation> {
    @Override
    public void write(TProtocol prot, RequestInformation struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Platform is written unconditionally with no presence bit, matching validate's rule that it
      // is required.
      oprot.writeI32(struct.platform.getValue());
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
      // Example: if only region and customerId are set, bits 1 and 3 are on. After the bit set,
      // the region string follows, then the customerId string.
      oprot.writeBitSet(optionals, 4);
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
    }

    @Override
    public void read(TProtocol prot, RequestInformation struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Mirrors write: the i32 comes first, and the bit set width of 4 must equal the writer's.
      struct.platform = Platform.findByValue(iprot.readI32());
      struct.setPlatformIsSet(true);
      // Each set bit means its string follows, and the strings are read in the same order the
      // writer appended them.
      BitSet incoming = iprot.readBitSet(4);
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
    }
  }

  private static final class StandardSchemeFactory implements SchemeFactory {
    @Override
    public IScheme getScheme() {
      return getStandardScheme();
    }

    public RequestInformation.RequestInformationStandardScheme getStandardScheme() {
      return new RequestInformation.RequestInformationStandardScheme();
    }
  }

  /**
   * Field-tagged codec: each value is preceded by its id and type, so fields may arrive in any
   * order and unknown ones can be skipped.
   */
  private static final class RequestInformationStandardScheme extends StandardScheme {
    @Override
    public void read(TProtocol iprot, TBase struct) throws TException {
      readStruct(iprot, (RequestInformation) struct);
    }

    @Override
    public void write(TProtocol oprot, TBase struct) throws TException {
      writeStruct(oprot, (RequestInformation) struct);
    }

    /**
     * Reads fields until the stop marker. A known id with a mismatched type is skipped rather than
     * failing, and so is any id other than 1 to 5, so data with extra fields still decodes. A
     * field sent twice keeps its last value. After the loop, validate throws if platform never
     * arrived.
     */
    public void readStruct(TProtocol iprot, RequestInformation struct) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField schemeField = iprot.readFieldBegin();
        if (schemeField.type == 0) { // field stop marker
          break;
        }
        switch (schemeField.id) {
          case 1: // PLATFORM
            if (schemeField.type == 8) {
              // If findByValue returns null for the number read, platform stays null and validate
              // below rejects the struct.
              struct.platform = Platform.findByValue(iprot.readI32());
              struct.setPlatformIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // PLATFORM_VERSION
            if (schemeField.type == 11) {
              struct.platformVersion = iprot.readString();
              struct.setPlatformVersionIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // REGION
            if (schemeField.type == 11) {
              struct.region = iprot.readString();
              struct.setRegionIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // LANGUAGE
            if (schemeField.type == 11) {
              struct.language = iprot.readString();
              struct.setLanguageIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // CUSTOMER_ID
            if (schemeField.type == 11) {
              struct.customerId = iprot.readString();
              struct.setCustomerIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        // Each field, including a skipped one, must be closed with readFieldEnd to keep the
        // protocol in step.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      struct.validate();
    }

    /**
     * validate runs before anything is written, so a struct without platform throws instead of
     * producing partial output. Null fields are simply omitted, and the stop marker ends the
     * struct.
     */
    public void writeStruct(TProtocol oprot, RequestInformation struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.platform != null) {
        oprot.writeFieldBegin(PLATFORM_FIELD_DESC);
        oprot.writeI32(struct.platform.getValue());
        oprot.writeFieldEnd();
      }
      if (struct.platformVersion != null) {
        // The outer null check and isSetPlatformVersion test the same thing, since presence means
        // non-null; the same holds for the fields below.
        if (struct.isSetPlatformVersion()) {
          oprot.writeFieldBegin(PLATFORM_VERSION_FIELD_DESC);
          oprot.writeString(struct.platformVersion);
          oprot.writeFieldEnd();
        }
      }
      if (struct.region != null) {
        if (struct.isSetRegion()) {
          oprot.writeFieldBegin(REGION_FIELD_DESC);
          oprot.writeString(struct.region);
          oprot.writeFieldEnd();
        }
      }
      if (struct.language != null) {
        if (struct.isSetLanguage()) {
          oprot.writeFieldBegin(LANGUAGE_FIELD_DESC);
          oprot.writeString(struct.language);
          oprot.writeFieldEnd();
        }
      }
      if (struct.customerId != null) {
        if (struct.isSetCustomerId()) {
          oprot.writeFieldBegin(CUSTOMER_ID_FIELD_DESC);
          oprot.writeString(struct.customerId);
          oprot.writeFieldEnd();
        }
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Lists the four fields besides platform. These carry requirement byte 2 in METADATA, while
   * platform carries 1 and is the only field validate insists on.
   */
  private static final Field2[] OPTIONAL_FIELDS = {
    Field2.PLATFORM_VERSION,
    Field2.REGION,
    Field2.LANGUAGE,
    Field2.CUSTOMER_ID
  };

  public static final Map<Field2, FieldMetaData> METADATA;

  static {
    // Builds an EnumMap keyed by Field2, exposes it read-only as METADATA, and registers it for
    // this class through addStructMetaDataMap at class load.
    Map<Field2, FieldMetaData> tmpMap = new EnumMap<Field2, FieldMetaData>(Field2.class);
    tmpMap.put(Field2.PLATFORM, new FieldMetaData("platform", (byte) 1,
        new EnumMetaData((byte) 16, Platform.class)));
    tmpMap.put(Field2.PLATFORM_VERSION, new FieldMetaData("platformVersion", (byte) 2,
        new FieldValueMetaData((byte) 11)));
    tmpMap.put(Field2.REGION, new FieldMetaData("region", (byte) 2,
        new FieldValueMetaData((byte) 11)));
    tmpMap.put(Field2.LANGUAGE, new FieldMetaData("language", (byte) 2,
        new FieldValueMetaData((byte) 11)));
    tmpMap.put(Field2.CUSTOMER_ID, new FieldMetaData("customerId", (byte) 2,
        new FieldValueMetaData((byte) 11)));
    METADATA = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(RequestInformation.class, METADATA);
  }

  public void validate() throws TException {
    // Only platform is checked, so the optional strings may all be null. The message embeds
    // toString, which prints platform:null here.
    if (platform == null) {
      throw new TProtocolException("Required field 'platform' was not present! Struct: " + toString());
    }
  }

}

/*
 * Wraps a required AppInfo2 and an optional long availableSince as a Thrift struct. appInfo counts
 * as present when it is non-null, and availableSince when bit 0 of a bitfield is set. read and
 * write pick a scheme by the protocol's scheme class from a static map. The standard scheme writes
 * tagged fields, skips unknown or mistyped ones and calls validate, which throws when appInfo is
 * null. The tuple scheme writes appInfo first, then a one-bit set saying whether availableSince
 * follows. Equality, hashing and ordering all weigh presence before values.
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

public class TClientApp
  extends StructBase
  implements Serializable, Cloneable, Comparable, TBase
{
  private static final TStruct STRUCT_DESC = new TStruct("TClientApp");
  /**
   * The standard reader pairs type code 12 with a nested AppInfo2 read and code 10 with readI64;
   * ids 1 and 2 must match its case labels.
   */
  private static final TField APP_INFO_FIELD_DESC = new TField("appInfo", (byte)12, (short)1);
  private static final TField AVAILABLE_SINCE_FIELD_DESC = new TField("availableSince", (byte)10, (short)2);
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();

  /**
   * Null means absent; validate and the standard writer test the reference instead of a bit.
   */
  public AppInfo2 appInfo;
  /**
   * Assigning this field directly leaves bit 0 clear, so writers and equality treat it as absent;
   * setAvailableSince sets both the value and the bit.
   */
  public long availableSince;
  // one bit per primitive field, set once that field has been assigned
  private byte __isset_bitfield = 0;
  /**
   * Lists the optional fields, here only AVAILABLE_SINCE, whose presence the tuple scheme encodes
   * in its bit set.
   */
  private static final TClientAppField[] optionals;
  public static final Map<TClientAppField, FieldMetaData> metaDataMap;

  @Override
  public int compareTo(Object other) {
      return compareTo((TClientApp) other);
  }

  
  public int compareTo(TClientApp other)
  {
    return compareStruct(other);
  }

  public TClientApp()
  {
  }

  /**
   * Copies the bitfield and availableSince. It builds a new AppInfo2 from the source's appInfo
   * only when that is non-null, so a null stays null.
   */
  public TClientApp(TClientApp other)
  {
    this.__isset_bitfield = other.__isset_bitfield;
    if (other.isSetAppInfo()) {
      this.appInfo = new AppInfo2(other.appInfo);
    }
    this.availableSince = other.availableSince;
  }

  /**
   * Stores the given AppInfo2 reference as is and leaves availableSince unset.
   */
  public TClientApp(AppInfo2 appInfo)
  {
    this();
    this.appInfo = appInfo;
  }

  public AppInfo2 getAppInfo()
  {
    return this.appInfo;
  }

  public boolean isSetAppInfo()
  {
    return this.appInfo != null;
  }

  /**
   * Only false has an effect, clearing appInfo to null; true changes nothing, because presence is
   * read from the reference.
   */
  public void setAppInfoIsSet(boolean value)
  {
    if (!value)
      this.appInfo = null;
  }

  public long getAvailableSince()
  {
    return this.availableSince;
  }

  /**
   * Returns this so calls can be chained.
   */
  public TClientApp setAvailableSince(long availableSince)
  {
    this.availableSince = availableSince;
    setAvailableSinceIsSet(true);
    return this;
  }

  public boolean isSetAvailableSince()
  {
    return EncodingUtils.testBit(this.__isset_bitfield, 0);
  }

  public void setAvailableSinceIsSet(boolean value)
  {
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
  }

  @Override
  public boolean equals(Object that)
  {
    if ((that == null) || (!(that instanceof TClientApp))) {
      return false;
    }
    return equalsStruct((TClientApp)that);
  }

  /**
   * For each field, both absent counts as equal, one present and one absent as unequal, and both
   * present compares the values; appInfo is compared through isEqualTo. Example: two instances
   * with equal appInfo where only one has availableSince set, even to 0, are unequal.
   */
  public boolean equalsStruct(TClientApp that)
  {
    if (that == null) {
      return false;
    }

    boolean this_present_appInfo = isSetAppInfo();
    boolean that_present_appInfo = that.isSetAppInfo();
    if ((this_present_appInfo) || (that_present_appInfo)) {
      if ((!this_present_appInfo) || (!that_present_appInfo)) {
        return false;
      }
      if (!this.appInfo.isEqualTo(that.appInfo)) {
        return false;
      }
    }

    boolean this_present_availableSince = isSetAvailableSince();
    boolean that_present_availableSince = that.isSetAvailableSince();
    if ((this_present_availableSince) || (that_present_availableSince)) {
      if ((!this_present_availableSince) || (!that_present_availableSince)) {
        return false;
      }
      if (this.availableSince != that.availableSince) {
        return false;
      }
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    // Hashes a list of presence markers followed by each present value, so an unset availableSince
    // adds only false. Example: appInfo present and availableSince unset gives [true, appInfo,
    // false].
    List list = new ArrayList();

    boolean present_appInfo = isSetAppInfo();
    list.add(Boolean.valueOf(present_appInfo));
    if (present_appInfo) {
      list.add(this.appInfo);
    }
    boolean present_availableSince = true && isSetAvailableSince();
    list.add(Boolean.valueOf(present_availableSince));
    if (present_availableSince) {
      list.add(Long.valueOf(this.availableSince));
    }
    return list.hashCode();
  }

  /**
   * When the classes differ, orders by class name. Otherwise it compares appInfo, then
   * availableSince; for each, absent sorts before present, and values are compared only when both
   * are present. Example: an instance with availableSince unset sorts before one with it set,
   * whatever that value is.
   */
  public int compareStruct(TClientApp other)
  {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetAppInfo()).compareTo(Boolean.valueOf(other.isSetAppInfo()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAppInfo()) {
      lastComparison = TBaseHelper.compareTo(this.appInfo, other.appInfo);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAvailableSince()).compareTo(Boolean.valueOf(other.isSetAvailableSince()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAvailableSince()) {
      lastComparison = TBaseHelper.compareTo(this.availableSince, other.availableSince);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  @Override
  public void read(TProtocol iprot)
    throws TException
  {
    ((SchemeFactory)schemes.get(iprot.getScheme())).getScheme().read(iprot, this);
  }

  @Override
  public void write(TProtocol oprot)
    throws TException
  {
    ((SchemeFactory)schemes.get(oprot.getScheme())).getScheme().write(oprot, this);
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder("TClientApp(");

    sb.append("appInfo:");
    if (this.appInfo == null)
      sb.append("null");
    else {
      sb.append(this.appInfo);
    }
    // availableSince is left out of the text when unset, while appInfo is always printed, as null
    // when absent.
    if (isSetAvailableSince()) {
      sb.append(", ");
      sb.append("availableSince:");
      sb.append(this.availableSince);
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Throws when appInfo is null and otherwise delegates to appInfo's own validate; availableSince
   * is optional and is not checked.
   */
  public void validate()
    throws TException
  {
    if (this.appInfo == null) {
      throw new TProtocolException("Required field 'appInfo' was not present! Struct: " + toString());
    }

    if (this.appInfo != null)
      this.appInfo.validate();
  }

  static
  {
    schemes.put(StandardScheme.class, new TClientAppStandardSchemeFactory());
    schemes.put(TupleScheme.class, new TClientAppTupleSchemeFactory());

    optionals = new TClientAppField[] { TClientAppField.AVAILABLE_SINCE };

    Map tmpMap = new EnumMap(TClientAppField.class);
    // Requirement code 1 goes to appInfo and code 2 to availableSince, in line with validate's
    // check and the optionals array.
    tmpMap.put(TClientAppField.APP_INFO, new FieldMetaData("appInfo", (byte)1, new StructMetaData((byte)12, AppInfo2.class)));

    tmpMap.put(TClientAppField.AVAILABLE_SINCE, new FieldMetaData("availableSince", (byte)2, new FieldValueMetaData((byte)10)));

    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(TClientApp.class, metaDataMap);
  }

  public static enum TClientAppField implements TFieldIdEnum
  {
    APP_INFO((short)1, "appInfo"), AVAILABLE_SINCE((short)2, "availableSince");

    private static final Map<String, TClientAppField> BY_NAME = new HashMap();
    private final short thriftId;
    private final String fieldName;

    private TClientAppField(short thriftId, String fieldName)
    {
      this.thriftId = thriftId;
      this.fieldName = fieldName;
    }

    public String getFieldName()
    {
      return this.fieldName;
    }

    static
    {
      for (TClientAppField field : EnumSet.allOf(TClientAppField.class))
        BY_NAME.put(field.getFieldName(), field);
    }
  

        @Override
        public short getThriftFieldId() {
            return thriftId;
        }
}

  private static class TClientAppTupleSchemeFactory
    implements SchemeFactory
  {
    @Override
    public TClientApp.TClientAppTupleScheme getScheme()
    {
      return new TClientApp.TClientAppTupleScheme();
    }
  }

  /**
   * Writes appInfo with no presence marker, then a one-bit set whose bit 0 says whether an i64
   * availableSince follows. Example: with availableSince set to 5, the output is appInfo, the bit
   * set {0}, then 5. With availableSince unset, the output is only appInfo and an empty bit set.
   */
  private static class TClientAppTupleScheme extends TupleScheme<TClientApp> {
    @Override
    public void write(TProtocol prot, TClientApp struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol)prot;
      struct.appInfo.write(oprot);
      BitSet optionals = new BitSet();
      if (struct.isSetAvailableSince()) {
        optionals.set(0);
      }
      oprot.writeBitSet(optionals, 1);
      if (struct.isSetAvailableSince())
        oprot.writeI64(struct.availableSince);
    }

    /**
     * Mirrors write: appInfo is always read into a fresh AppInfo2. availableSince is read and
     * marked only when incoming bit 0 is set; otherwise it keeps its prior value and bit.
     */
    @Override
    public void read(TProtocol prot, TClientApp struct)
      throws TException
    {
      TTupleProtocol iprot = (TTupleProtocol)prot;
      struct.appInfo = new AppInfo2();
      struct.appInfo.read(iprot);
      // Has no effect, since appInfo was just made non-null.
      struct.setAppInfoIsSet(true);
      BitSet incoming = iprot.readBitSet(1);
      if (incoming.get(0)) {
        struct.availableSince = iprot.readI64();
        struct.setAvailableSinceIsSet(true);
      }
    }
  }

  private static class TClientAppStandardSchemeFactory implements SchemeFactory
  {
    @Override
    public TClientApp.TClientAppStandardScheme getScheme()
    {
      return new TClientApp.TClientAppStandardScheme();
    }
  }

  /**
   * Reads until a type-0 field ends the struct, skipping unknown ids and mismatched types;
   * afterwards validate rejects data without appInfo. A missing availableSince is accepted and
   * leaves its bit as it was.
   */
  private static class TClientAppStandardScheme extends StandardScheme<TClientApp> {
    @Override
    public void read(TProtocol iprot, TClientApp struct) throws TException {
      TField schemeField;
      for (iprot.readStructBegin(); ; iprot.readFieldEnd()) {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == 0) {
          break;
        }
        switch (schemeField.id) {
        case 1:
          if (schemeField.type == 12) {
            struct.appInfo = new AppInfo2();
            struct.appInfo.read(iprot);
            struct.setAppInfoIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == 10) {
            struct.availableSince = iprot.readI64();
            struct.setAvailableSinceIsSet(true);
          }
          else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, schemeField.type);
        }
      }

      iprot.readStructEnd();

      struct.validate();
    }

    @Override
    public void write(TProtocol oprot, TClientApp struct)
      throws TException
    {
      // validate runs first, so writing an instance without appInfo throws before anything is
      // emitted. availableSince is written only when its bit is set, and the stop marker then ends
      // the struct.
      struct.validate();

      oprot.writeStructBegin(TClientApp.STRUCT_DESC);
      if (struct.appInfo != null) {
        oprot.writeFieldBegin(TClientApp.APP_INFO_FIELD_DESC);
        struct.appInfo.write(oprot);
        oprot.writeFieldEnd();
      }
      if (struct.isSetAvailableSince()) {
        oprot.writeFieldBegin(TClientApp.AVAILABLE_SINCE_FIELD_DESC);
        oprot.writeI64(struct.availableSince);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }
}

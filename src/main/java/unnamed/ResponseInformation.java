/*
 * Carries a required integer status id and an optional status text, and moves them through Thrift
 * protocols. read and write pick the standard or tuple codec from SCHEMES by the protocol's scheme
 * class. Because statusId is a primitive int, its presence is tracked in a bit of issetBitfield
 * rather than by nullness, while statusText is present exactly when non-null. The standard reader
 * throws if no status id arrives, and validate itself checks nothing.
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

public class ResponseInformation extends StructBase implements Serializable, Cloneable, Comparable, TBase {
  private static final TStruct STRUCT_DESC = new TStruct("TResponseInformation");
  /**
   * These ids and type codes must match the readStruct case labels and the Field2 constants.
   */
  private static final TField STATUS_ID_FIELD_DESC = new TField("statusId", (byte)8, (short)1);
  private static final TField STATUS_TEXT_FIELD_DESC = new TField("statusText", (byte)11, (short)2);

  /**
   * Filled once in the static block below and keyed by scheme class, so read and write find only
   * the two registered codecs.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEMES = new HashMap<Class<? extends IScheme>, SchemeFactory>();

  public int statusId;
  public String statusText;

  /**
   * Pairs each field with its Thrift id and wire name; BY_NAME is keyed by that name.
   */
  public enum Field2 implements TFieldIdEnum {
    STATUS_ID((short)1, "statusId"),
    STATUS_TEXT((short)2, "statusText");

    private static final Map<String, Field2> BY_NAME = new HashMap<String, Field2>();

    static {
      // Runs once when the enum initializes, so "statusText" maps to STATUS_TEXT.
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
    // Casts without a type check, so a foreign type throws ClassCastException, and null fails in
    // compareToTyped at other.getClass().
    return compareToTyped((ResponseInformation) other);
  }

  static {
    // Registers both codecs at class load, before any read or write can dispatch.
    SCHEMES.put(StandardScheme.class, new StandardSchemeFactory());
    SCHEMES.put(TupleScheme.class, new TupleSchemeFactory());
  }

  // bit 0 records whether statusId has been set
  private byte issetBitfield = 0;

  public boolean isSetStatusId() {
    // A new instance starts with bit 0 clear. Assigning the public statusId directly, without
    // setStatusIdIsSet(true), leaves it reported as unset.
    return EncodingUtils.testBit(issetBitfield, 0);
  }

  public void setStatusIdIsSet(boolean value) {
    // Unlike the text setter, this records presence in both directions. Passing false clears the
    // bit but leaves the int value as it was.
    issetBitfield = EncodingUtils.setBit(issetBitfield, 0, value);
  }

  public boolean isSetStatusText() {
    return this.statusText != null;
  }

  public void setStatusTextIsSet(boolean value) {
    if (!value) {
      this.statusText = null;
    }
  }

  @Override
  public boolean equals(Object that) {
    return that != null
        && that instanceof ResponseInformation && equalsTo((ResponseInformation) that);
  }

  /**
   * statusId counts as present on both sides whatever its bit says, so only the two int values are
   * compared. A statusText set on one side only makes the structs unequal.
   */
  public boolean equalsTo (ResponseInformation that) {
    if (that == null) {
      return false;
    }

    boolean this_present_statusId = true;
    boolean that_present_statusId = true;
    if (this_present_statusId || that_present_statusId) {
      if (!(this_present_statusId && that_present_statusId))
        return false;
      if (this.statusId != that.statusId)
        return false;
    }

    boolean this_present_statusText = true && this.isSetStatusText();
    boolean that_present_statusText = true && that.isSetStatusText();
    if (this_present_statusText || that_present_statusText) {
      if (!(this_present_statusText && that_present_statusText))
        return false;
      if (!this.statusText.equals(that.statusText))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    List<Object> list = new ArrayList<Object>();

    // Always adds true and the int value, so the hash ignores the presence bit just as equalsTo
    // does.
    boolean present_statusId = true;
    list.add(present_statusId);
    if (present_statusId)
      list.add(this.statusId);

    boolean present_statusText = true && (isSetStatusText());
    list.add(present_statusText);
    if (present_statusText)
      list.add(this.statusText);

    return list.hashCode();
  }

  /**
   * Uses the presence bit first: an instance whose statusId bit is clear sorts before one where it
   * is set, and only then are the values compared. statusText follows the same unset-before-set
   * rule.
   */
  public int compareToTyped(ResponseInformation other) {
    int lastComparison = 0;

    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    lastComparison = Boolean.valueOf(isSetStatusId()).compareTo(other.isSetStatusId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStatusId()) {
      lastComparison = TBaseHelper.compareTo(this.statusId, other.statusId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetStatusText()).compareTo(other.isSetStatusText());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStatusText()) {
      lastComparison = TBaseHelper.compareTo(this.statusText, other.statusText);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  @Override
  public void read(TProtocol iprot) throws TException {
    SCHEMES.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  @Override
  public void write(TProtocol oprot) throws TException {
    SCHEMES.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("TResponseInformation(");

    builder.append("statusId:");
    // statusId is printed unconditionally, so a fresh instance shows 0.
    builder.append(this.statusId);
    if (isSetStatusText()) {
    
      builder.append(", ");
      builder.append("statusText:");
      if (this.statusText == null) {
        builder.append("null");
      } else {
        builder.append(this.statusText);
      }
      
    }
    builder.append(")");
    return builder.toString();
  }

  private static final class TupleSchemeFactory implements SchemeFactory {
    @Override
    public IScheme getScheme() {
      return getTupleScheme();
    }

    public ResponseInformation.ResponseInformationTupleScheme getTupleScheme() {
      return new ResponseInformation.ResponseInformationTupleScheme();
    }
  }

  /**
   * Always writes the i32, then a 1-bit set for statusText, then the text if it is present.
   * Reading marks statusId as set because this layout always carries it.
   */
  private static final class ResponseInformationTupleScheme extends TupleScheme<ResponseInformation> {
    @Override
    public void write(TProtocol prot, ResponseInformation struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      oprot.writeI32(struct.statusId);
      BitSet optionals = new BitSet();
      if (struct.isSetStatusText()) {
        optionals.set(0);
      }
      oprot.writeBitSet(optionals, 1);
      if (struct.isSetStatusText()) {
        oprot.writeString(struct.statusText);
      }
    }

    @Override
    public void read(TProtocol prot, ResponseInformation struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      struct.statusId = iprot.readI32();
      struct.setStatusIdIsSet(true);
      // The width of 1 must match the writer's.
      BitSet incoming = iprot.readBitSet(1);
      if (incoming.get(0)) {
        struct.statusText = iprot.readString();
        struct.setStatusTextIsSet(true);
      }
    }
  }

  private static final class StandardSchemeFactory implements SchemeFactory {
    @Override
    public IScheme getScheme() {
      return getStandardScheme();
    }

    public ResponseInformation.ResponseInformationStandardScheme getStandardScheme() {
      return new ResponseInformation.ResponseInformationStandardScheme();
    }
  }

  private static final class ResponseInformationStandardScheme extends StandardScheme {
    @Override
    public void read(TProtocol iprot, TBase struct) throws TException {
      readStruct(iprot, (ResponseInformation) struct);
    }

    @Override
    public void write(TProtocol oprot, TBase struct) throws TException {
      writeStruct(oprot, (ResponseInformation) struct);
    }

    /**
     * The loop skips unknown ids and mismatched types. After it, a status id that never arrived
     * throws, because validate does not check it. Example: a stream holding only field 2 reaches
     * that throw.
     */
    public void readStruct(TProtocol iprot, ResponseInformation struct) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField schemeField = iprot.readFieldBegin();
        if (schemeField.type == 0) { // field stop marker
          break;
        }
        switch (schemeField.id) {
          case 1: // STATUS_ID
            if (schemeField.type == 8) {
              struct.statusId = iprot.readI32();
              struct.setStatusIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // STATUS_TEXT
            if (schemeField.type == 11) {
              struct.statusText = iprot.readString();
              struct.setStatusTextIsSet(true);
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

      if (!struct.isSetStatusId()) {
        throw new TProtocolException("Required field 'statusId' was not found in serialized data! Struct: " + struct.toString());
      }
      struct.validate();
    }

    public void writeStruct(TProtocol oprot, ResponseInformation struct) throws TException {
      // statusId is written even when its bit is clear, so the wire always carries a value, which
      // is 0 for a fresh instance.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(STATUS_ID_FIELD_DESC);
      oprot.writeI32(struct.statusId);
      oprot.writeFieldEnd();
      // Both conditions test non-null statusText, so they agree.
      if (struct.statusText != null) {
        if (struct.isSetStatusText()) {
          oprot.writeFieldBegin(STATUS_TEXT_FIELD_DESC);
          oprot.writeString(struct.statusText);
          oprot.writeFieldEnd();
        }
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Only statusText is optional, matching requirement byte 2 in METADATA. statusId carries 1 and
   * is enforced in readStruct.
   */
  private static final Field2[] OPTIONAL_FIELDS = {
    Field2.STATUS_TEXT
  };

  public static final Map<Field2, FieldMetaData> METADATA;

  static {
    // Built as an EnumMap, exposed read-only and registered for this class at class load, as in
    // the request struct.
    Map<Field2, FieldMetaData> tmpMap = new EnumMap<Field2, FieldMetaData>(Field2.class);
    tmpMap.put(Field2.STATUS_ID, new FieldMetaData("statusId", (byte) 1,
        new FieldValueMetaData((byte) 8)));
    tmpMap.put(Field2.STATUS_TEXT, new FieldMetaData("statusText", (byte) 2,
        new FieldValueMetaData((byte) 11)));
    METADATA = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(ResponseInformation.class, METADATA);
  }

  /**
   * Accepts every instance; the required status id is enforced only by the standard reader.
   */
  public void validate() throws TException {}

}

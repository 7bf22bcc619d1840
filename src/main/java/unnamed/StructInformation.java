/*
 * Holds two required 32-bit version numbers as an Apache Thrift struct and moves them to and from
 * Thrift protocols. Each setter stores a value and raises its bit in a shared bitfield. The isSet
 * queries, the ordering and the standard reader's required-field check all read those bits. read
 * and write choose a scheme through a map filled in the static block: the standard scheme writes
 * tagged fields and a stop marker, and the tuple scheme writes the two bare integers in a fixed
 * order. Field2 and metaDataMap describe the fields to Thrift's metadata registry.
 */
package unnamed;

import org.apache.thrift.*;
import org.apache.thrift.meta_data.*;
import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class StructInformation extends StructBase implements Serializable, Cloneable, Comparable, TBase {
  private static final TStruct STRUCT_DESC = new TStruct("TStructInformation");
  /**
   * Type code 8 is Thrift's i32 type and the short is the field id; readFields accepts an incoming
   * field only when both its id and its type match these.
   */
  private static final TField MAJOR_VERSION_FIELD_DESC = new TField("majorVersion", (byte) 8, (short) 1);
  private static final TField MINOR_VERSION_FIELD_DESC = new TField("minorVersion", (byte) 8, (short) 2);
  /**
   * Keyed by scheme class; the static block registers only StandardScheme and TupleScheme, so
   * those are the only protocol schemes that read and write can serve.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEME_FACTORIES = new HashMap();
  public int majorVersion;
  public int minorVersion;
  /**
   * Bit 0 records that majorVersion was set and bit 1 that minorVersion was set; assigning the
   * public fields directly leaves these bits untouched.
   */
  private byte __isset_bitfield = 0;
  public static final Map<Field2, FieldMetaData> metaDataMap;

  @Override
  public int compareTo(Object other) {
    // The cast is unchecked, so passing an object of another type throws ClassCastException
    // instead of returning an ordering.
    return this.compareToStruct((StructInformation)other);
  }

  public StructInformation setMajorVersion(int majorVersion) {
    this.majorVersion = majorVersion;
    this.setMajorVersionIsSet(true);
    return this;
  }

  public boolean isSetMajorVersion() {
    return EncodingUtils.testBit(this.__isset_bitfield, 0);
  }

  public void setMajorVersionIsSet(boolean value) {
    // EncodingUtils.setBit returns a new byte with only bit 0 changed, and that byte has to be
    // stored back into the field to take effect.
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
  }

  public StructInformation setMinorVersion(int minorVersion) {
    this.minorVersion = minorVersion;
    this.setMinorVersionIsSet(true);
    return this;
  }

  public boolean isSetMinorVersion() {
    return EncodingUtils.testBit(this.__isset_bitfield, 1);
  }

  public void setMinorVersionIsSet(boolean value) {
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
  }

  @Override
  public boolean equals(Object that) {
    // Unlike compareToStruct, equality ignores the isset bits and compares only the two int
    // values.
    return that != null && that instanceof StructInformation?this.equalsTo((StructInformation)that):false;
  }

  public boolean equalsTo(StructInformation other) {
    return other != null && this.majorVersion == other.majorVersion && this.minorVersion == other.minorVersion;
  }

  @Override
  public int hashCode() {
    // A constant true goes before each value to stand for a present field, so structs with equal
    // values always give equal list hashes, in line with equals.
    ArrayList list = new ArrayList();
    list.add(Boolean.valueOf(true));
    list.add(Integer.valueOf(this.majorVersion));
    list.add(Boolean.valueOf(true));
    list.add(Integer.valueOf(this.minorVersion));
    return list.hashCode();
  }

  public int compareToStruct(StructInformation other) {
    // When the runtime classes differ, for example with a subclass, the structs are ordered by
    // class name and their fields are never compared.
    if(!this.getClass().equals(other.getClass())) {
      return this.getClass().getName().compareTo(other.getClass().getName());
    }

    // An unset field sorts before a set one because false compares below true; for example, unset
    // major against set major returns a negative result before any value is read.
    int lastComparison = Boolean.valueOf(this.isSetMajorVersion()).compareTo(Boolean.valueOf(other.isSetMajorVersion()));
    if(lastComparison != 0) {
      return lastComparison;
    }
    // The values are compared only when both are set, because the step above has already returned
    // if just one of them is.
    if(this.isSetMajorVersion()) {
      lastComparison = TBaseHelper.compareTo(this.majorVersion, other.majorVersion);
      if(lastComparison != 0) {
        return lastComparison;
      }
    }

    lastComparison = Boolean.valueOf(this.isSetMinorVersion()).compareTo(Boolean.valueOf(other.isSetMinorVersion()));
    if(lastComparison != 0) {
      return lastComparison;
    }
    if(this.isSetMinorVersion()) {
      lastComparison = TBaseHelper.compareTo(this.minorVersion, other.minorVersion);
      if(lastComparison != 0) {
        return lastComparison;
      }
    }

    return 0;
  }

  /* reads this struct with the scheme matching the protocol */
  @Override
  public void read(TProtocol iprot) throws TException {
    // The protocol reports its scheme class, which picks the standard or the tuple inner class
    // registered in the static block.
    SCHEME_FACTORIES.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  /* writes this struct with the scheme matching the protocol */
  @Override
  public void write(TProtocol oprot) throws TException {
    SCHEME_FACTORIES.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("TStructInformation(");
    sb.append("majorVersion:");
    sb.append(this.majorVersion);
    sb.append(", ");
    sb.append("minorVersion:");
    sb.append(this.minorVersion);
    sb.append(")");
    return sb.toString();
  }

  /**
   * Runs no checks; the required-field checks are done in the standard scheme's readFields after a
   * read.
   */
  public void validate() throws TException {
  }

  static {
    SCHEME_FACTORIES.put(StandardScheme.class, new StructInformation.StructInformationStandardSchemeFactory());
    SCHEME_FACTORIES.put(TupleScheme.class, new StructInformation.StructInformationTupleSchemeFactory());
    EnumMap tmpMap = new EnumMap(Field2.class);
    // Requirement code 1 marks each field as required and 8 is the i32 type, matching the field
    // descriptors above.
    tmpMap.put(Field2.MAJOR_VERSION, new FieldMetaData("majorVersion", (byte) 1, new FieldValueMetaData((byte) 8)));
    tmpMap.put(Field2.MINOR_VERSION, new FieldMetaData("minorVersion", (byte) 1, new FieldValueMetaData((byte) 8)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the read-only map under this class so that Thrift metadata lookups by class can
    // find these field descriptions.
    FieldMetaData.addStructMetaDataMap(StructInformation.class, metaDataMap);
  }

  /**
   * Writes no field ids and no stop marker, so read must consume the integers in exactly the order
   * write produced them. Both fields are always written, and both are marked set on read because
   * they are required.
   */
  private static class StructInformationTupleScheme extends TupleScheme<StructInformation> {
    /* writes the fields */
    @Override
    public void write(TProtocol prot, StructInformation struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol)prot;
      oprot.writeI32(struct.majorVersion);
      oprot.writeI32(struct.minorVersion);
    }

    /* reads the fields */
    @Override
    public void read(TProtocol prot, StructInformation struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol)prot;
      // The order must mirror write, major first and then minor; swapping either side would
      // silently exchange the two values.
      struct.majorVersion = iprot.readI32();
      struct.setMajorVersionIsSet(true);
      struct.minorVersion = iprot.readI32();
      struct.setMinorVersionIsSet(true);
    }
  }

  private static class StructInformationTupleSchemeFactory implements SchemeFactory {
    @Override
    public IScheme getScheme() {
      return newScheme();
    }

    public StructInformation.StructInformationTupleScheme newScheme() {
      return new StructInformation.StructInformationTupleScheme();
    }
  }

  private static class StructInformationStandardScheme extends StandardScheme {
    /* writes the struct */
    @Override
    public void write(TProtocol oprot, TBase struct) throws TException {
      writeFields(oprot, (StructInformation)struct);
    }

    /* reads the struct */
    @Override
    public void read(TProtocol iprot, TBase struct) throws TException {
      readFields(iprot, (StructInformation)struct);
    }

    public void readFields(TProtocol iprot, StructInformation struct) throws TException {
      iprot.readStructBegin();

      while(true) {
        // Reads field headers until the stop field, whose type is 0. A known id is read only when
        // its wire type is i32; any other value is skipped so that the stream stays positioned at
        // the next header.
        TField schemeField = iprot.readFieldBegin();
        if(schemeField.type == 0) {
          iprot.readStructEnd();
          // Missing required fields are found only after the whole struct has been consumed; for
          // example, a payload holding only field 1 passes the loop and then throws here for
          // minorVersion.
          if(!struct.isSetMajorVersion()) {
            throw new TProtocolException("Required field \'majorVersion\' was not found in serialized data! Struct: " + struct.toString());
          } else if(!struct.isSetMinorVersion()) {
            throw new TProtocolException("Required field \'minorVersion\' was not found in serialized data! Struct: " + struct.toString());
          } else {
            struct.validate();
            return;
          }
        }

        switch(schemeField.id) {
        case 1:
          if(schemeField.type == 8) {
            struct.majorVersion = iprot.readI32();
            struct.setMajorVersionIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if(schemeField.type == 8) {
            struct.minorVersion = iprot.readI32();
            struct.setMinorVersionIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        // Unknown field ids are skipped rather than rejected, so extra fields in the payload do
        // not make the read fail.
        default:
          TProtocolUtil.skip(iprot, schemeField.type);
        }

        iprot.readFieldEnd();
      }
    }

    public void writeFields(TProtocol oprot, StructInformation struct) throws TException {
      // Both fields are written whatever their isset bits say, because both are required.
      struct.validate();
      oprot.writeStructBegin(StructInformation.STRUCT_DESC);
      oprot.writeFieldBegin(StructInformation.MAJOR_VERSION_FIELD_DESC);
      oprot.writeI32(struct.majorVersion);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(StructInformation.MINOR_VERSION_FIELD_DESC);
      oprot.writeI32(struct.minorVersion);
      oprot.writeFieldEnd();
      // readFields ends its loop on this stop marker.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class StructInformationStandardSchemeFactory implements SchemeFactory {
    @Override
    public IScheme getScheme() {
      return newScheme();
    }

    public StructInformation.StructInformationStandardScheme newScheme() {
      return new StructInformation.StructInformationStandardScheme();
    }
  }

  /**
   * Pairs each Thrift field id with its field name; byName indexes the constants by name and is
   * filled once when the enum initializes.
   */
  public static enum Field2 implements TFieldIdEnum {
    MAJOR_VERSION((short)1, "majorVersion"),
    MINOR_VERSION((short)2, "minorVersion");

    private static final Map<String, Field2> byName = new HashMap();
    private final short thriftId;
    private final String fieldName;

    private Field2(short thriftId, String fieldName) {
      this.thriftId = thriftId;
      this.fieldName = fieldName;
    }

    public String getFieldName() {
      return this.fieldName;
    }

    static {
      for(Field2 field : EnumSet.allOf(Field2.class)) {
        byName.put(field.getFieldName(), field);
      }
    }
  

        @Override
        public short getThriftFieldId() {
            return thriftId;
        }
}
}

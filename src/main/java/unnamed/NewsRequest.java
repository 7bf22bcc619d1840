/*
 * Thrift struct for a news request. It carries a required version header (structInfo), optional
 * request details, an optional string-to-string criteria map and an optional 64-bit lastUpdated
 * value. Reference fields count as present when they are non-null, while the primitive lastUpdated
 * tracks its presence in a bit of setFieldsBitfield. The equals, hashCode, compareToValue and
 * toString methods and both serializers all use those presence checks. read and write choose a
 * serializer through SCHEME_FACTORIES: the standard scheme writes tagged fields and validates, and
 * the tuple scheme writes a compact positional form guarded by a three-bit presence set.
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

public class NewsRequest
  extends StructBase
  implements Serializable, Cloneable, Comparable, TBase
{
  /**
   * Each field descriptor pairs a name, a wire type code and a field id; type 12 is a struct, 13 a
   * map and 10 an i64, and ids 1 to 4 must stay in step with Field and with the switch in the
   * standard reader.
   */
  private static final TStruct STRUCT_DESC = new TStruct("TNewsRequest");

  private static final TField STRUCT_INFO_FIELD_DESC = new TField("structInfo", (byte)12, (short)1);

  private static final TField REQUEST_INFO_FIELD_DESC = new TField("requestInfo", (byte)12, (short)2);

  private static final TField CRITERIA_FIELD_DESC = new TField("criteria", (byte)13, (short)3);

  private static final TField LAST_UPDATED_FIELD_DESC = new TField("lastUpdated", (byte)10, (short)4);

  /**
   * Filled in the static block below; read and write look up the factory by the protocol's
   * getScheme() result, so only the standard and tuple scheme classes have an entry.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEME_FACTORIES = new HashMap();
  private static final Field[] OPTIONAL_FIELDS = { Field.REQUEST_INFO, Field.CRITERIA, Field.LAST_UPDATED };
  public static final Map<Field, FieldMetaData> metaDataMap;
  /**
   * Only bit 0 is used, for lastUpdated; a primitive long cannot be null, so its presence needs
   * separate tracking.
   */
  private byte setFieldsBitfield;
  public StructInformation2 structInfo;
  public RequestInformation2 requestInfo;
  public Map<String, String> criteria;
  public long lastUpdated;

  static
  {
    SCHEME_FACTORIES.put(StandardScheme.class, new NewsRequestStandardSchemeFactory());
    SCHEME_FACTORIES.put(TupleScheme.class, new NewsRequestTupleSchemeFactory());
  }

  @Override
  public int compareTo(Object other)
  {
    // The cast throws ClassCastException when other is not a NewsRequest.
    return compareToValue((NewsRequest)other);
  }

  public NewsRequest()
  {
    this.setFieldsBitfield = 0;

    // A fresh request already carries a structInfo at version 1.5, so validate passes without the
    // caller setting it.
    this.structInfo = new StructInformation2();
    this.structInfo.setMajorVersion(1);
    this.structInfo.setMinorVersion(5);
  }

  public boolean isSetStructInfo()
  {
    return this.structInfo != null;
  }

  /**
   * Passing true does nothing, since presence of this field is just a non-null reference; only
   * false changes state, by clearing it.
   */
  public void setStructInfoIsSet(boolean value) {
    if (!value)
      this.structInfo = null;
  }

  public NewsRequest setRequestInfo(RequestInformation2 requestInfo)
  {
    this.requestInfo = requestInfo;
    return this;
  }

  public boolean isSetRequestInfo()
  {
    return this.requestInfo != null;
  }

  public void setRequestInfoIsSet(boolean value) {
    if (!value)
      this.requestInfo = null;
  }

  public NewsRequest setCriteria(Map<String, String> criteria)
  {
    this.criteria = criteria;
    return this;
  }

  public boolean isSetCriteria()
  {
    return this.criteria != null;
  }

  public void setCriteriaIsSet(boolean value) {
    if (!value)
      this.criteria = null;
  }

  /**
   * Stores the value and marks it present in one call, so setting 0 still counts as set and is
   * serialized.
   */
  public NewsRequest setLastUpdated(long lastUpdated)
  {
    this.lastUpdated = lastUpdated;
    setLastUpdatedIsSet(true);
    return this;
  }

  // Bit 0 of the bitfield records whether the primitive lastUpdated was set
  public boolean isSetLastUpdated()
  {
    return EncodingUtils.testBit(this.setFieldsBitfield, 0);
  }

  /**
   * Clearing the bit leaves the stored long untouched; equals, hashCode and the serializers then
   * ignore the old value.
   */
  public void setLastUpdatedIsSet(boolean value)
  {
    this.setFieldsBitfield = EncodingUtils.setBit(this.setFieldsBitfield, 0, value);
  }

  @Override
  public boolean equals(Object that)
  {
    if ((that == null) || (!(that instanceof NewsRequest))) {
      return false;
    }

    return deepEquals((NewsRequest)that);
  }

  /**
   * For each field, presence must match on both sides before values are compared, so an unset
   * field equals only another unset field. For example, two requests whose lastUpdated bits are
   * both clear are equal on that field even if one holds 5 and the other 9.
   */
  public boolean deepEquals(NewsRequest that)
  {
    if (that == null) {
      return false;
    }

    boolean this_present_structInfo = isSetStructInfo();
    boolean that_present_structInfo = that.isSetStructInfo();
    if ((this_present_structInfo) || (that_present_structInfo)) {
      if ((!this_present_structInfo) || (!that_present_structInfo))
      {
        return false;
      }
      if (!this.structInfo.isEqualTo(that.structInfo))
      {
        return false;
      }
    }

    boolean this_present_requestInfo = isSetRequestInfo();
    boolean that_present_requestInfo = that.isSetRequestInfo();
    if ((this_present_requestInfo) || (that_present_requestInfo)) {
      if ((!this_present_requestInfo) || (!that_present_requestInfo))
      {
        return false;
      }
      if (!this.requestInfo.isEqualTo(that.requestInfo))
      {
        return false;
      }
    }

    boolean this_present_criteria = isSetCriteria();
    boolean that_present_criteria = that.isSetCriteria();
    if ((this_present_criteria) || (that_present_criteria)) {
      if ((!this_present_criteria) || (!that_present_criteria))
      {
        return false;
      }
      // Map.equals compares entries regardless of iteration order or concrete map type.
      if (!this.criteria.equals(that.criteria)) {
        return false;
      }
    }

    boolean this_present_lastUpdated = isSetLastUpdated();
    boolean that_present_lastUpdated = that.isSetLastUpdated();
    if ((this_present_lastUpdated) || (that_present_lastUpdated)) {
      if ((!this_present_lastUpdated) || (!that_present_lastUpdated))
      {
        return false;
      }
      if (this.lastUpdated != that.lastUpdated)
      {
        return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode()
  {
    // Mirrors deepEquals by adding a presence flag per field, followed by the value only when
    // present, so objects that deepEquals treats as equal hash the same.
    List list = new ArrayList();

    boolean present_structInfo = isSetStructInfo();
    list.add(Boolean.valueOf(present_structInfo));
    if (present_structInfo) {
      list.add(this.structInfo);
    }
    boolean present_requestInfo = isSetRequestInfo();
    list.add(Boolean.valueOf(present_requestInfo));
    if (present_requestInfo) {
      list.add(this.requestInfo);
    }
    boolean present_criteria = isSetCriteria();
    list.add(Boolean.valueOf(present_criteria));
    if (present_criteria) {
      list.add(this.criteria);
    }
    boolean present_lastUpdated = isSetLastUpdated();
    list.add(Boolean.valueOf(present_lastUpdated));
    if (present_lastUpdated) {
      list.add(Long.valueOf(this.lastUpdated));
    }
    return list.hashCode();
  }

  public int compareToValue(NewsRequest other)
  {
    // A different class can only appear here for a subclass, and such objects are ordered by class
    // name.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    // Boolean ordering puts false before true, so a request lacking a field sorts before one that
    // has it. For example, an unset requestInfo against a set one gives a negative result before
    // any value is compared.
    lastComparison = Boolean.valueOf(isSetStructInfo()).compareTo(Boolean.valueOf(other.isSetStructInfo()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStructInfo()) {
      lastComparison = TBaseHelper.compareTo(this.structInfo, other.structInfo);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRequestInfo()).compareTo(Boolean.valueOf(other.isSetRequestInfo()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRequestInfo()) {
      lastComparison = TBaseHelper.compareTo(this.requestInfo, other.requestInfo);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCriteria()).compareTo(Boolean.valueOf(other.isSetCriteria()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCriteria()) {
      lastComparison = TBaseHelper.compareTo(this.criteria, other.criteria);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLastUpdated()).compareTo(Boolean.valueOf(other.isSetLastUpdated()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLastUpdated()) {
      // Longs are compared numerically here.
      lastComparison = TBaseHelper.compareTo(this.lastUpdated, other.lastUpdated);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  // Reads this struct using the scheme that matches the protocol
  @Override
  public void read(TProtocol iprot)
    throws TException
  {
    ((SchemeFactory)SCHEME_FACTORIES.get(iprot.getScheme())).getScheme().read(iprot, this);
  }

  // Writes this struct using the scheme that matches the protocol
  @Override
  public void write(TProtocol oprot)
    throws TException
  {
    ((SchemeFactory)SCHEME_FACTORIES.get(oprot.getScheme())).getScheme().write(oprot, this);
  }

  @Override
  public String toString()
  {
    // structInfo is printed unconditionally, even when null, while later fields appear only when
    // present; first is cleared after structInfo, so every later field gets a leading comma.
    StringBuilder sb = new StringBuilder("TNewsRequest(");
    boolean first = true;

    sb.append("structInfo:");
    if (this.structInfo == null)
      sb.append("null");
    else {
      sb.append(this.structInfo);
    }
    first = false;
    if (isSetRequestInfo()) {
      if (!first) sb.append(", ");
      sb.append("requestInfo:");
      if (this.requestInfo == null)
        sb.append("null");
      else {
        sb.append(this.requestInfo);
      }
      first = false;
    }
    if (isSetCriteria()) {
      if (!first) sb.append(", ");
      sb.append("criteria:");
      if (this.criteria == null)
        sb.append("null");
      else {
        sb.append(this.criteria);
      }
      first = false;
    }
    if (isSetLastUpdated()) {
      if (!first) sb.append(", ");
      sb.append("lastUpdated:");
      sb.append(this.lastUpdated);
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Enforces the single required field, then recurses into nested structs that are present;
   * criteria and lastUpdated have no checks.
   */
  public void validate()
    throws TException
  {
    if (this.structInfo == null)
      throw new TProtocolException("Required field 'structInfo' was not present! Struct: " + toString());
    if (this.structInfo != null)
      this.structInfo.validate();
    if (this.requestInfo != null)
      this.requestInfo.validate();
  }

  static
  {
    Map tmpMap = new EnumMap(Field.class);
    // Requirement code 1 marks structInfo as required and 2 marks the others as optional; type 11
    // is a string, used for both key and value of the criteria map.
    tmpMap.put(Field.STRUCT_INFO, new FieldMetaData("structInfo", (byte)1, new StructMetaData((byte)12, StructInformation2.class)));

    tmpMap.put(Field.REQUEST_INFO, new FieldMetaData("requestInfo", (byte)2, new StructMetaData((byte)12, RequestInformation2.class)));

    tmpMap.put(Field.CRITERIA, new FieldMetaData("criteria", (byte)2, new MapMetaData((byte)13, new FieldValueMetaData((byte)11), new FieldValueMetaData((byte)11))));

    tmpMap.put(Field.LAST_UPDATED, new FieldMetaData("lastUpdated", (byte)2, new FieldValueMetaData((byte)10)));

    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers this map globally under the class, so generic Thrift code can look up the field
    // metadata.
    FieldMetaData.addStructMetaDataMap(NewsRequest.class, metaDataMap);
  }

  // Compact encoding: required struct first, then a bitset telling which optional fields follow
  private static class NewsRequestTupleScheme extends TupleScheme<NewsRequest>
  {
    @Override
    public void write(TProtocol prot, NewsRequest struct)
      throws TException
    {
      // Assumes a TTupleProtocol; the cast fails for any other protocol.
      TTupleProtocol oprot = (TTupleProtocol)prot;
      // Written first with no null check or presence bit, so structInfo must be non-null here;
      // this scheme does not call validate.
      struct.structInfo.write(oprot);
      // Bit order is fixed: bit 0 for requestInfo, 1 for criteria, 2 for lastUpdated. With only
      // criteria and lastUpdated set, bits 1 and 2 are written, and the reader expects the map
      // followed by the long.
      BitSet optionals = new BitSet();
      if (struct.isSetRequestInfo())
        optionals.set(0);
      if (struct.isSetCriteria())
        optionals.set(1);
      if (struct.isSetLastUpdated())
        optionals.set(2);
      oprot.writeBitSet(optionals, 3);
      if (struct.isSetRequestInfo())
        struct.requestInfo.write(oprot);
      if (struct.isSetCriteria()) {
        // No map header is written, only an i32 entry count followed by alternating key and value
        // strings.
        oprot.writeI32(struct.criteria.size());
        for (Map.Entry entry : struct.criteria.entrySet()) {
          oprot.writeString((String) entry.getKey());
          oprot.writeString((String) entry.getValue());
        }
      }
      if (struct.isSetLastUpdated())
        oprot.writeI64(struct.lastUpdated);
    }

    @Override
    public void read(TProtocol prot, NewsRequest struct)
      throws TException
    {
      TTupleProtocol iprot = (TTupleProtocol)prot;
      // Must mirror write step for step; any difference in order misaligns every value that
      // follows.
      struct.structInfo = new StructInformation2();
      struct.structInfo.read(iprot);
      struct.setStructInfoIsSet(true);
      BitSet incoming = iprot.readBitSet(3);
      if (incoming.get(0)) {
        struct.requestInfo = new RequestInformation2();
        struct.requestInfo.read(iprot);
        struct.setRequestInfoIsSet(true);
      }
      if (incoming.get(1)) {
        // Key and value types are fixed as strings here because the tuple form sends only the
        // count.
        TMap map = new TMap((byte)11, (byte)11, iprot.readI32());
        // Capacity is twice the entry count, so a count of 10 allocates room for 20; a repeated
        // key keeps the last value read.
        struct.criteria = new HashMap(2 * map.size);
        for (int i = 0; i < map.size; i++) {
          String key = iprot.readString();
          String value = iprot.readString();
          struct.criteria.put(key, value);
        }
        struct.setCriteriaIsSet(true);
      }
      if (incoming.get(2)) {
        struct.lastUpdated = iprot.readI64();
        struct.setLastUpdatedIsSet(true);
      }
    }
  }

  private static class NewsRequestTupleSchemeFactory
    implements SchemeFactory
  {
    @Override
    public NewsRequest.NewsRequestTupleScheme getScheme()
    {
      return new NewsRequest.NewsRequestTupleScheme();
    }
  }

  private static class NewsRequestStandardScheme extends StandardScheme<NewsRequest>
  {
    @Override
    public void read(TProtocol iprot, NewsRequest struct)
      throws TException
    {
      // Reads tagged fields until a STOP field (type 0). A field with a known id but the wrong
      // type is skipped, and so is any unknown id, so messages carrying extra fields still parse.
      iprot.readStructBegin();
      while (true) {
        TField schemeField = iprot.readFieldBegin();
        if (schemeField.type == 0) {
          break;
        }
        switch (schemeField.id) {
        case 1:
          if (schemeField.type == 12) {
            struct.structInfo = new StructInformation2();
            struct.structInfo.read(iprot);
            struct.setStructInfoIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == 12) {
            struct.requestInfo = new RequestInformation2();
            struct.requestInfo.read(iprot);
            struct.setRequestInfoIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:
          if (schemeField.type == 13) {
            TMap map = iprot.readMapBegin();
            struct.criteria = new HashMap(2 * map.size);
            for (int i = 0; i < map.size; i++) {
              String key = iprot.readString();
              String value = iprot.readString();
              struct.criteria.put(key, value);
            }
            iprot.readMapEnd();
            struct.setCriteriaIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 4:
          if (schemeField.type == 10) {
            struct.lastUpdated = iprot.readI64();
            struct.setLastUpdatedIsSet(true);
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

      // Checked only after all fields are read. Because the constructor already fills structInfo,
      // reading into a new instance from a message without field 1 keeps the default and still
      // passes.
      struct.validate();
    }

    @Override
    public void write(TProtocol oprot, NewsRequest struct)
      throws TException
    {
      // Runs before any bytes are emitted, so a missing structInfo throws without producing a
      // partial struct.
      struct.validate();

      oprot.writeStructBegin(NewsRequest.STRUCT_DESC);
      if (struct.structInfo != null) {
        oprot.writeFieldBegin(NewsRequest.STRUCT_INFO_FIELD_DESC);
        struct.structInfo.write(oprot);
        oprot.writeFieldEnd();
      }
      if ((struct.requestInfo != null) && 
        (struct.isSetRequestInfo())) {
        oprot.writeFieldBegin(NewsRequest.REQUEST_INFO_FIELD_DESC);
        struct.requestInfo.write(oprot);
        oprot.writeFieldEnd();
      }

      if ((struct.criteria != null) && 
        (struct.isSetCriteria())) {
        oprot.writeFieldBegin(NewsRequest.CRITERIA_FIELD_DESC);
        oprot.writeMapBegin(new TMap((byte)11, (byte)11, struct.criteria.size()));
        for (Map.Entry entry : struct.criteria.entrySet()) {
          oprot.writeString((String) entry.getKey());
          oprot.writeString((String) entry.getValue());
        }
        oprot.writeMapEnd();

        oprot.writeFieldEnd();
      }
      // Presence comes from the bitfield, not the value, so a set lastUpdated of 0 is still
      // written.
      if (struct.isSetLastUpdated()) {
        oprot.writeFieldBegin(NewsRequest.LAST_UPDATED_FIELD_DESC);
        oprot.writeI64(struct.lastUpdated);
        oprot.writeFieldEnd();
      }
      // The stop marker ends the field list that the reader's loop waits for.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  private static class NewsRequestStandardSchemeFactory
    implements SchemeFactory
  {
    @Override
    public NewsRequest.NewsRequestStandardScheme getScheme()
    {
      return new NewsRequest.NewsRequestStandardScheme();
    }
  }

  public static enum Field implements TFieldIdEnum
  {
    STRUCT_INFO((short)1, "structInfo"), 
    REQUEST_INFO((short)2, "requestInfo"), 
    CRITERIA((short)3, "criteria"), 
    LAST_UPDATED((short)4, "lastUpdated");

    /**
     * Filled once at enum initialization from every constant, keyed by field name.
     */
    private static final Map<String, Field> byName = new HashMap();
    private final short thriftId;
    private final String fieldName;

    static
    {
      for (Field field : EnumSet.allOf(Field.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    private Field(short thriftId, String fieldName)
    {
      this.thriftId = thriftId;
      this.fieldName = fieldName;
    }

    public String getFieldName()
    {
      return this.fieldName;
    }
  

        @Override
        public short getThriftFieldId() {
            return thriftId;
        }
}
}

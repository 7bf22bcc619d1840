/*
 * Holds a news response as a Thrift struct with one required field, structInfo, and four optional
 * ones, and moves it to and from a protocol. read and write look up the protocol's scheme class in
 * the static schemes map. They then hand the work to either the field-tagged standard scheme or
 * the compact tuple scheme. An object field counts as present when it is non-null, while
 * lastUpdated, a primitive, keeps its presence in bit 0 of __isset_bitfield. equals, hashCode,
 * compareTo, toString and both schemes all use that same presence test.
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

public class NewsResponse extends StructBase implements Serializable, Cloneable, Comparable, TBase
{
  /**
   * Struct name written by the standard scheme; it differs from the Java class name.
   */
  private static final TStruct STRUCT_DESC = new TStruct("TNewsResponse");
  /**
   * Each descriptor gives name, Thrift type code and field id; 12 is a struct, 14 a set and 10 an
   * i64, and ids 1 to 5 must match Fields and the switch in the standard reader.
   */
  private static final TField STRUCT_INFO_FIELD_DESC = new TField("structInfo", (byte)12, (short)1);
  private static final TField RESPONSE_INFO_FIELD_DESC = new TField("responseInfo", (byte)12, (short)2);
  private static final TField NEW_NEWS_MESSAGES_FIELD_DESC = new TField("newNewsMessages", (byte)14, (short)3);
  private static final TField LAST_UPDATED_FIELD_DESC = new TField("lastUpdated", (byte)10, (short)4);
  private static final TField AVAILABLE_NEWS_MESSAGES_FIELD_DESC = new TField("availableNewsMessages", (byte)14, (short)5);

  /**
   * Filled in the static initializer with one factory per scheme class; read and write look up the
   * protocol's getScheme() result here.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  /**
   * The four fields other than structInfo, in field-id order.
   */
  private static final Fields[] optionals;
  /**
   * Per-field metadata keyed by Fields, made unmodifiable and registered with FieldMetaData in the
   * static initializer.
   */
  public static final Map<Fields, FieldMetaData> metaDataMap;
  public StructInformation2 structInfo;
  public ResponseInformation2 responseInfo;
  public Set<NewsMessage2> newNewsMessages;
  /**
   * Assigning this public field directly does not mark it present; without
   * setLastUpdatedIsSet(true) both schemes leave it out and equals, hashCode and compareTo ignore
   * its value.
   */
  public long lastUpdated;
  public Set<Long> availableNewsMessages;
  /**
   * Bit 0 records whether lastUpdated is present, since a long has no null to mark absence.
   */
  private byte __isset_bitfield = 0;

  public NewsResponse()
  {
    // Starting with a non-null structInfo lets a new instance pass validate; it also means a
    // standard read into a fresh instance keeps this default if the stream lacks field 1.
    this.structInfo = new StructInformation2();

    // struct version 1.5
    this.structInfo.setMajorVersion(1);
    this.structInfo.setMinorVersion(5);
  }

  public boolean isSetStructInfo()
  {
    return this.structInfo != null;
  }

  /**
   * Passing true changes nothing, because presence is the field being non-null; only false has an
   * effect, by dropping the reference.
   */
  public void setStructInfoIsSet(boolean value) {
    if (!value)
      this.structInfo = null;
  }

  public ResponseInformation2 getResponseInfo()
  {
    return this.responseInfo;
  }

  public boolean isSetResponseInfo()
  {
    return this.responseInfo != null;
  }

  public void setResponseInfoIsSet(boolean value) {
    if (!value)
      this.responseInfo = null;
  }

  public Set<NewsMessage2> getNewNewsMessages()
  {
    return this.newNewsMessages;
  }

  public boolean isSetNewNewsMessages()
  {
    return this.newNewsMessages != null;
  }

  public void setNewNewsMessagesIsSet(boolean value) {
    if (!value)
      this.newNewsMessages = null;
  }

  public long getLastUpdated()
  {
    return this.lastUpdated;
  }

  public boolean isSetLastUpdated()
  {
    // Reads bit 0; the value itself cannot show absence because 0 is a valid long.
    return EncodingUtils.testBit(this.__isset_bitfield, 0);
  }

  public void setLastUpdatedIsSet(boolean value) {
    // Sets or clears bit 0 without touching the stored value.
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
  }

  public Set<Long> getAvailableNewsMessages()
  {
    return this.availableNewsMessages;
  }

  public boolean isSetAvailableNewsMessages()
  {
    return this.availableNewsMessages != null;
  }

  public void setAvailableNewsMessagesIsSet(boolean value) {
    if (!value)
      this.availableNewsMessages = null;
  }

  @Override
  public boolean equals(Object that)
  {
    // Only another NewsResponse can be equal; the typed overload does the field checks.
    if (that == null)
      return false;
    if (that instanceof NewsResponse) {
      return equals((NewsResponse)that);
    }
    return false;
  }

  public boolean equals(NewsResponse that) {
    if (that == null) {
      return false;
    }
    // Each field follows one pattern: both absent counts as equal, one present and one absent as
    // unequal, and values are compared only when both are present.
    boolean this_present_structInfo = isSetStructInfo();
    boolean that_present_structInfo = that.isSetStructInfo();
    if ((this_present_structInfo) || (that_present_structInfo)) {
      if ((!this_present_structInfo) || (!that_present_structInfo))
        return false;
      if (!this.structInfo.equals(that.structInfo)) {
        return false;
      }
    }

    boolean this_present_responseInfo = isSetResponseInfo();
    boolean that_present_responseInfo = that.isSetResponseInfo();
    if ((this_present_responseInfo) || (that_present_responseInfo)) {
      if ((!this_present_responseInfo) || (!that_present_responseInfo))
        return false;
      if (!this.responseInfo.equals(that.responseInfo)) {
        return false;
      }
    }

    boolean this_present_newNewsMessages = isSetNewNewsMessages();
    boolean that_present_newNewsMessages = that.isSetNewNewsMessages();
    if ((this_present_newNewsMessages) || (that_present_newNewsMessages)) {
      if ((!this_present_newNewsMessages) || (!that_present_newNewsMessages))
        return false;
      if (!this.newNewsMessages.equals(that.newNewsMessages)) {
        return false;
      }
    }

    boolean this_present_lastUpdated = isSetLastUpdated();
    boolean that_present_lastUpdated = that.isSetLastUpdated();
    if ((this_present_lastUpdated) || (that_present_lastUpdated)) {
      if ((!this_present_lastUpdated) || (!that_present_lastUpdated))
        return false;
      // The raw longs are compared only here, so two objects whose lastUpdated is unset on both
      // sides are equal whatever values they hold.
      if (this.lastUpdated != that.lastUpdated) {
        return false;
      }
    }

    boolean this_present_availableNewsMessages = isSetAvailableNewsMessages();
    boolean that_present_availableNewsMessages = that.isSetAvailableNewsMessages();
    if ((this_present_availableNewsMessages) || (that_present_availableNewsMessages)) {
      if ((!this_present_availableNewsMessages) || (!that_present_availableNewsMessages))
        return false;
      if (!this.availableNewsMessages.equals(that.availableNewsMessages)) {
        return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode()
  {
    // Each field adds its presence flag and, when present, its value, matching what equals
    // compares so equal objects get equal hashes; List.hashCode combines the entries in order.
    List list = new ArrayList();

    boolean present_structInfo = isSetStructInfo();
    list.add(Boolean.valueOf(present_structInfo));
    if (present_structInfo) {
      list.add(this.structInfo);
    }

    boolean present_responseInfo = isSetResponseInfo();
    list.add(Boolean.valueOf(present_responseInfo));
    if (present_responseInfo) {
      list.add(this.responseInfo);
    }

    boolean present_newNewsMessages = isSetNewNewsMessages();
    list.add(Boolean.valueOf(present_newNewsMessages));
    if (present_newNewsMessages) {
      list.add(this.newNewsMessages);
    }

    boolean present_lastUpdated = isSetLastUpdated();
    list.add(Boolean.valueOf(present_lastUpdated));
    if (present_lastUpdated) {
      list.add(Long.valueOf(this.lastUpdated));
    }

    boolean present_availableNewsMessages = isSetAvailableNewsMessages();
    list.add(Boolean.valueOf(present_availableNewsMessages));
    if (present_availableNewsMessages) {
      list.add(this.availableNewsMessages);
    }

    return list.hashCode();
  }

  @Override
  public int compareTo(Object other) {
      // Casts and delegates to the typed overload.
      return compareTo((NewsResponse) other);
  }

  
  public int compareTo(NewsResponse other)
  {
    // Objects of differing classes are ordered by class name before any field is looked at.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Boolean ordering puts false before true, so an object missing a field sorts first; e.g. this
    // without structInfo and other with it gives a negative result.
    lastComparison = Boolean.valueOf(isSetStructInfo()).compareTo(Boolean.valueOf(other.isSetStructInfo()));

    if (lastComparison != 0) {
      return lastComparison;
    }
    // Fields are compared in id order 1 to 5 and the first difference decides; values are compared
    // only when both are present, since a presence mismatch has already returned.
    if (isSetStructInfo()) {
      lastComparison = TBaseHelper.compareTo(this.structInfo, other.structInfo);

      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetResponseInfo()).compareTo(Boolean.valueOf(other.isSetResponseInfo()));

    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetResponseInfo()) {
      lastComparison = TBaseHelper.compareTo(this.responseInfo, other.responseInfo);

      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetNewNewsMessages()).compareTo(Boolean.valueOf(other.isSetNewNewsMessages()));

    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetNewNewsMessages()) {
      lastComparison = TBaseHelper.compareTo(this.newNewsMessages, other.newNewsMessages);

      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLastUpdated()).compareTo(Boolean.valueOf(other.isSetLastUpdated()));

    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLastUpdated()) {
      lastComparison = TBaseHelper.compareTo(this.lastUpdated, other.lastUpdated);

      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAvailableNewsMessages()).compareTo(Boolean.valueOf(other.isSetAvailableNewsMessages()));

    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAvailableNewsMessages()) {
      lastComparison = TBaseHelper.compareTo(this.availableNewsMessages, other.availableNewsMessages);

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
    // Looks up the factory by the protocol's scheme class and gets a new scheme object for each
    // call.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  @Override
  public void write(TProtocol oprot)
    throws TException
  {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString()
  {
    // structInfo is always printed, even when null; each optional field appears only when set,
    // preceded by a comma.
    StringBuilder sb = new StringBuilder("TNewsResponse(");
    sb.append("structInfo:");
    if (this.structInfo == null)
      sb.append("null");
    else {
      sb.append(this.structInfo);
    }
    if (isSetResponseInfo()) {
      sb.append(", ");
      sb.append("responseInfo:");
      if (this.responseInfo == null)
        sb.append("null");
      else {
        sb.append(this.responseInfo);
      }
    }
    if (isSetNewNewsMessages()) {
      sb.append(", ");
      sb.append("newNewsMessages:");
      if (this.newNewsMessages == null)
        sb.append("null");
      else {
        sb.append(this.newNewsMessages);
      }
    }
    if (isSetLastUpdated()) {
      sb.append(", ");
      sb.append("lastUpdated:");
      sb.append(this.lastUpdated);
    }
    if (isSetAvailableNewsMessages()) {
      sb.append(", ");
      sb.append("availableNewsMessages:");
      if (this.availableNewsMessages == null)
        sb.append("null");
      else {
        sb.append(this.availableNewsMessages);
      }
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException
  {
    // Throws with the struct's text when the required field is missing; otherwise nested
    // validation runs only for struct fields that are present.
    if (this.structInfo == null) {
      throw new TProtocolException("Required field 'structInfo' was not present! Struct: " + toString());
    }

    if (this.structInfo != null) {
      this.structInfo.validate();
    }
    // The optional responseInfo is validated only when present; the set fields and lastUpdated are
    // not checked.
    if (this.responseInfo != null)
      this.responseInfo.validate(); 
  }

  static
  {
    // Keys are the scheme classes that a protocol's getScheme() returns.
    schemes.put(StandardScheme.class, new NewsResponseStandardSchemeFactory());
    schemes.put(TupleScheme.class, new NewsResponseTupleSchemeFactory());

    optionals = new Fields[] { Fields.RESPONSE_INFO, Fields.NEW_NEWS_MESSAGES, Fields.LAST_UPDATED, Fields.AVAILABLE_NEWS_MESSAGES };

    Map tmpMap = new EnumMap(Fields.class);
    // The second FieldMetaData argument is the Thrift requirement code: 1 marks structInfo
    // required, 2 marks the rest optional.
    tmpMap.put(Fields.STRUCT_INFO, new FieldMetaData("structInfo", (byte)1, new StructMetaData((byte)12, StructInformation2.class)));

    tmpMap.put(Fields.RESPONSE_INFO, new FieldMetaData("responseInfo", (byte)2, new StructMetaData((byte)12, ResponseInformation2.class)));

    tmpMap.put(Fields.NEW_NEWS_MESSAGES, new FieldMetaData("newNewsMessages", (byte)2, new SetMetaData((byte)14, new StructMetaData((byte)12, NewsMessage2.class))));

    tmpMap.put(Fields.LAST_UPDATED, new FieldMetaData("lastUpdated", (byte)2, new FieldValueMetaData((byte)10)));

    tmpMap.put(Fields.AVAILABLE_NEWS_MESSAGES, new FieldMetaData("availableNewsMessages", (byte)2, new SetMetaData((byte)14, new FieldValueMetaData((byte)10))));

    metaDataMap = Collections.unmodifiableMap(tmpMap);

    // Registering makes this metadata reachable through FieldMetaData by class.
    FieldMetaData.addStructMetaDataMap(NewsResponse.class, metaDataMap);
  }

  /**
   * Ties each Thrift field id to its field name; ids must stay equal to those in the TField
   * descriptors.
   */
  public static enum Fields implements TFieldIdEnum
  {
    STRUCT_INFO((short)1, "structInfo"), 
    RESPONSE_INFO((short)2, "responseInfo"), 
    NEW_NEWS_MESSAGES((short)3, "newNewsMessages"), 
    LAST_UPDATED((short)4, "lastUpdated"), 
    AVAILABLE_NEWS_MESSAGES((short)5, "availableNewsMessages");

    /**
     * Filled once in the static block below from every constant, keyed by field name.
     */
    private static final Map<String, Fields> byName = new HashMap<String, Fields>();
    private final short thriftId;
    private final String fieldName;

    private Fields(short thriftId, String fieldName) {
      this.thriftId = thriftId;
      this.fieldName = fieldName;
    }

    public String getFieldName() {
      return this.fieldName;
    }

    static
    {
      for (Fields field : EnumSet.allOf(Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }
  

        @Override
        public short getThriftFieldId() {
            return thriftId;
        }
}

  private static class NewsResponseTupleSchemeFactory
    implements SchemeFactory
  {
    @Override
    public NewsResponseTupleScheme getScheme()
    {
      return new NewsResponseTupleScheme();
    }
  }

  private static class NewsResponseTupleScheme extends TupleScheme<NewsResponse> {
    @Override
    public void write(TProtocol prot, NewsResponse struct) throws TException {
      // The cast fails unless the protocol is a TTupleProtocol.
      TTupleProtocol oprot = (TTupleProtocol)prot;
      // structInfo is required, so it is written first with no presence bit.
      struct.structInfo.write(oprot);
      // one bit per optional field that follows
      BitSet optionals = new BitSet();
      // Bit order must match read: 0 responseInfo, 1 newNewsMessages, 2 lastUpdated, 3
      // availableNewsMessages; e.g. only responseInfo and lastUpdated set gives bits 0 and 2.
      if (struct.isSetResponseInfo()) {
        optionals.set(0);
      }
      if (struct.isSetNewNewsMessages()) {
        optionals.set(1);
      }
      if (struct.isSetLastUpdated()) {
        optionals.set(2);
      }
      if (struct.isSetAvailableNewsMessages()) {
        optionals.set(3);
      }
      // Exactly four bits are written, the same count read expects.
      oprot.writeBitSet(optionals, 4);
      // Values follow in the same bit order; sets carry only an i32 size and their elements,
      // without the element type the standard scheme writes.
      if (struct.isSetResponseInfo()) {
        struct.responseInfo.write(oprot);
      }
      if (struct.isSetNewNewsMessages()) {
        oprot.writeI32(struct.newNewsMessages.size());
        for (NewsMessage2 message : struct.newNewsMessages) {
          message.write(oprot);
        }
      }
      if (struct.isSetLastUpdated()) {
        oprot.writeI64(struct.lastUpdated);
      }
      if (struct.isSetAvailableNewsMessages()) {
        oprot.writeI32(struct.availableNewsMessages.size());
        for (Long messageId : struct.availableNewsMessages) {
          oprot.writeI64(messageId.longValue());
        }
      }
    }

    @Override
    public void read(TProtocol prot, NewsResponse struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol)prot;
      // structInfo is read unconditionally because the writer always writes it first.
      struct.structInfo = new StructInformation2();
      struct.structInfo.read(iprot);
      struct.setStructInfoIsSet(true);
      // The four presence bits must be read before any optional value, or every later value would
      // be read out of place.
      BitSet incoming = iprot.readBitSet(4);
      if (incoming.get(0)) {
        struct.responseInfo = new ResponseInformation2();
        struct.responseInfo.read(iprot);
        struct.setResponseInfoIsSet(true);
      }
      if (incoming.get(1)) {
        // No element type is on the wire here, so the TSet is built with struct type 12 and the
        // i32 size just read.
        TSet messageSet = new TSet((byte)12, iprot.readI32());
        // Capacity is twice the element count so the set does not grow while filling; e.g. 3
        // messages give a requested capacity of 6.
        struct.newNewsMessages = new HashSet(2 * messageSet.size);
        for (int index = 0; index < messageSet.size; index++) {
          NewsMessage2 message = new NewsMessage2();
          message.read(iprot);
          // Messages that are equal by their equals collapse into one entry, so the set can end
          // smaller than the count read.
          struct.newNewsMessages.add(message);
        }
        struct.setNewNewsMessagesIsSet(true);
      }
      if (incoming.get(2)) {
        struct.lastUpdated = iprot.readI64();
        struct.setLastUpdatedIsSet(true);
      }
      if (incoming.get(3)) {
        // Ids use type 10; repeated ids collapse into one entry.
        TSet idSet = new TSet((byte)10, iprot.readI32());
        struct.availableNewsMessages = new HashSet(2 * idSet.size);
        for (int index = 0; index < idSet.size; index++) {
          long messageId = iprot.readI64();
          struct.availableNewsMessages.add(Long.valueOf(messageId));
        }
        struct.setAvailableNewsMessagesIsSet(true);
      }
    }
  }

  private static class NewsResponseStandardSchemeFactory
    implements SchemeFactory
  {
    @Override
    public NewsResponseStandardScheme getScheme()
    {
      return new NewsResponseStandardScheme();
    }
  }

  private static class NewsResponseStandardScheme extends StandardScheme<NewsResponse> {
    @Override
    public void read(TProtocol iprot, NewsResponse struct) throws TException {
      iprot.readStructBegin();
      while (true)
      {
        // Fields may arrive in any order; each is matched by id and then by its type.
        TField schemeField = iprot.readFieldBegin();
        // a field of type 0 marks the end of the struct
        if (schemeField.type == 0) {
          break;
        }
        // An unknown id, or a known id with an unexpected type, is skipped so the rest of the
        // stream is still read.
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
            struct.responseInfo = new ResponseInformation2();
            struct.responseInfo.read(iprot);
            struct.setResponseInfoIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:
          if (schemeField.type == 14) {
            // readSetBegin supplies the element type and count; only the count is used.
            TSet messageSet = iprot.readSetBegin();
            struct.newNewsMessages = new HashSet(2 * messageSet.size);
            for (int index = 0; index < messageSet.size; index++) {
              NewsMessage2 message = new NewsMessage2();
              message.read(iprot);
              struct.newNewsMessages.add(message);
            }
            iprot.readSetEnd();
            struct.setNewNewsMessagesIsSet(true);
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
        case 5:
          if (schemeField.type == 14) {
            TSet idSet = iprot.readSetBegin();
            struct.availableNewsMessages = new HashSet(2 * idSet.size);
            for (int index = 0; index < idSet.size; index++) {
              long messageId = iprot.readI64();
              struct.availableNewsMessages.add(Long.valueOf(messageId));
            }
            iprot.readSetEnd();
            struct.setAvailableNewsMessagesIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, schemeField.type);
        }

        // readFieldEnd runs after every field, skipped or not, keeping the protocol in step.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Validation runs only once the whole struct is read, so a missing structInfo fails here
      // rather than mid-stream.
      struct.validate();
    }

    @Override
    public void write(TProtocol oprot, NewsResponse struct) throws TException {
      // Validating first means a struct without structInfo fails before any bytes are written.
      struct.validate();

      oprot.writeStructBegin(NewsResponse.STRUCT_DESC);
      if (struct.structInfo != null) {
        oprot.writeFieldBegin(NewsResponse.STRUCT_INFO_FIELD_DESC);
        struct.structInfo.write(oprot);
        oprot.writeFieldEnd();
      }
      // For object fields the null test and the isSet check are the same test.
      if ((struct.responseInfo != null) && (struct.isSetResponseInfo())) {
        oprot.writeFieldBegin(NewsResponse.RESPONSE_INFO_FIELD_DESC);
        struct.responseInfo.write(oprot);
        oprot.writeFieldEnd();
      }
      if ((struct.newNewsMessages != null) && (struct.isSetNewNewsMessages())) {
        oprot.writeFieldBegin(NewsResponse.NEW_NEWS_MESSAGES_FIELD_DESC);

        oprot.writeSetBegin(new TSet((byte)12, struct.newNewsMessages.size()));
        for (NewsMessage2 message : struct.newNewsMessages) {
          message.write(oprot);
        }
        oprot.writeSetEnd();
        oprot.writeFieldEnd();
      }
      // lastUpdated is written only when its bit is set; a stored value alone is not enough.
      if (struct.isSetLastUpdated()) {
        oprot.writeFieldBegin(NewsResponse.LAST_UPDATED_FIELD_DESC);
        oprot.writeI64(struct.lastUpdated);
        oprot.writeFieldEnd();
      }
      if ((struct.availableNewsMessages != null) && (struct.isSetAvailableNewsMessages())) {
        oprot.writeFieldBegin(NewsResponse.AVAILABLE_NEWS_MESSAGES_FIELD_DESC);

        // Elements are i64 ids, written with type code 10.
        oprot.writeSetBegin(new TSet((byte)10, struct.availableNewsMessages.size()));
        for (Long messageId : struct.availableNewsMessages) {
          oprot.writeI64(messageId.longValue());
        }
        oprot.writeSetEnd();
        oprot.writeFieldEnd();
      }
      // writeFieldStop ends the field list so the reader's loop can exit.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }
}

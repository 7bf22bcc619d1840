/*
 * Holds a Thrift response made of a required structInfo struct and four optional fields
 * (responseInfo, contentType, binary content, filePath), and serializes it with either the
 * field-tagged standard scheme or the compact tuple scheme. Each field counts as present exactly
 * when its reference is non-null, and equals, hashCode, compareTo, toString and both schemes all
 * test presence that way before touching a value. read and write pick the scheme from the
 * protocol's scheme class and hand this object to it. The standard path validates after reading
 * and before writing, so a missing structInfo surfaces as TProtocolException.
 */
package unnamed;

import org.apache.thrift.*;
import org.apache.thrift.meta_data.*;
import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TFileResponse extends StructBase implements Serializable, Cloneable, Comparable, TBase {
  /**
   * Name passed to writeStructBegin by the standard scheme.
   */
  private static final TStruct STRUCT_DESC = new TStruct("TFileResponse");

  // field type ids: 12 = struct, 11 = string
  private static final TField STRUCT_INFO_FIELD_DESC = new TField("structInfo", (byte)12, (short)1);
  /**
   * The ids 1 to 5 here must match the case labels in readStruct and the Fields enum, because the
   * standard scheme writes these ids and reads fields back by number alone.
   */
  private static final TField RESPONSE_INFO_FIELD_DESC = new TField("responseInfo", (byte)12, (short)2);
  private static final TField CONTENT_TYPE_FIELD_DESC = new TField("contentType", (byte)11, (short)3);
  private static final TField CONTENT_FIELD_DESC = new TField("content", (byte)11, (short)4);
  private static final TField FILE_PATH_FIELD_DESC = new TField("filePath", (byte)11, (short)5);

  /**
   * read and write look up the scheme by iprot.getScheme() or oprot.getScheme(). A key other than these two
   * classes gives a null factory, and the call fails with NullPointerException.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemeFactories = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    // Each getScheme call on these factories builds a new scheme object, and neither scheme class
    // keeps any state between calls.
    schemeFactories.put(StandardScheme.class, new TFileResponseStandardSchemeFactory());
    schemeFactories.put(TupleScheme.class, new TFileResponseTupleSchemeFactory());
  }

  public StructInformation2 structInfo; // required
  public ResponseInformation2 responseInfo; // optional
  public String contentType; // optional
  public ByteBuffer content; // optional
  public String filePath; // optional

  /** The fields of this struct, with their ids and names. */
  public enum Fields implements TFieldIdEnum {
    /**
     * Ids and names mirror the TField descriptors above; for example, FILE_PATH carries id 5 and
     * the name filePath.
     */
    STRUCT_INFO((short)1, "structInfo"),
    RESPONSE_INFO((short)2, "responseInfo"),
    CONTENT_TYPE((short)3, "contentType"),
    CONTENT((short)4, "content"),
    FILE_PATH((short)5, "filePath");

    /**
     * Filled once from every constant, keyed by wire name, so "filePath" maps to FILE_PATH.
     */
    private static final Map<String, Fields> byName = new HashMap<String, Fields>();

    static {
      for (Fields field : EnumSet.allOf(Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    private final short thriftId;
    private final String fieldName;

    Fields(short thriftId, String fieldName) {
      this.thriftId = thriftId;
      this.fieldName = fieldName;
    }

    public String getFieldName() {
      return fieldName;
    }
  

        @Override
        public short getThriftFieldId() {
            return thriftId;
        }
}

  /**
   * Same four fields, in the same order, as the four presence bits the tuple scheme writes;
   * structInfo is absent because it is required.
   */
  private static final Fields[] optionalFields = new Fields[]{Fields.RESPONSE_INFO,Fields.CONTENT_TYPE,Fields.CONTENT,Fields.FILE_PATH};
  public static final Map<Fields, FieldMetaData> metaDataMap;

  // requirement types: 1 = required, 2 = optional
  static {
    // EnumMap keeps entries in declaration order, so iteration runs from STRUCT_INFO to FILE_PATH.
    Map<Fields, FieldMetaData> tmpMap = new EnumMap<Fields, FieldMetaData>(Fields.class);
    tmpMap.put(Fields.STRUCT_INFO, new FieldMetaData("structInfo", (byte)1, 
        new StructMetaData((byte)12, StructInformation2.class)));
    tmpMap.put(Fields.RESPONSE_INFO, new FieldMetaData("responseInfo", (byte)2, 
        new StructMetaData((byte)12, ResponseInformation2.class)));
    tmpMap.put(Fields.CONTENT_TYPE, new FieldMetaData("contentType", (byte)2, 
        new FieldValueMetaData((byte)11)));
    // The true argument marks content as binary, so metadata readers treat it as bytes even though
    // its wire type is the string type.
    tmpMap.put(Fields.CONTENT, new FieldMetaData("content", (byte)2, 
        new FieldValueMetaData((byte)11, true)));
    tmpMap.put(Fields.FILE_PATH, new FieldMetaData("filePath", (byte)2, 
        new FieldValueMetaData((byte)11)));
    // The wrapper rejects any later put, and registering under TFileResponse.class lets
    // FieldMetaData look these entries up by class.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(TFileResponse.class, metaDataMap);
  }

  /**
   * Starts with a non-null structInfo carrying version values 1 and 5, so the required field is
   * present before any read; a standard read that never meets field 1 keeps this default and still
   * passes validate.
   */
  public TFileResponse() {
    this.structInfo = new StructInformation2();
    this.structInfo.setMajorVersion(1);
    this.structInfo.setMinorVersion(5);
  }

  /** Returns true if field structInfo is set (has been assigned a value) and false otherwise */
  public boolean isSetStructInfo() {
    return this.structInfo != null;
  }

  /**
   * Only false has an effect, clearing the field; true does nothing, because presence is the
   * reference being non-null, and the readers call it with true only after assigning a value.
   */
  public void setStructInfoIsSet(boolean value) {
    if (!value) {
      this.structInfo = null;
    }
  }

  public ResponseInformation2 getResponseInfo() {
    return this.responseInfo;
  }

  /** Returns true if field responseInfo is set (has been assigned a value) and false otherwise */
  public boolean isSetResponseInfo() {
    return this.responseInfo != null;
  }

  public void setResponseInfoIsSet(boolean value) {
    if (!value) {
      this.responseInfo = null;
    }
  }

  /** Returns true if field contentType is set (has been assigned a value) and false otherwise */
  public boolean isSetContentType() {
    return this.contentType != null;
  }

  public void setContentTypeIsSet(boolean value) {
    if (!value) {
      this.contentType = null;
    }
  }

  /**
   * Right-sizes the buffer, then stores a copy through setContent, so the returned array is the
   * whole backing array of the stored buffer, and writing into it changes content; null stays
   * null.
   */
  public byte[] getContent() {
    setContent(TBaseHelper.rightSize(content));
    return content == null ? null : content.array();
  }

  /**
   * TBaseHelper.copyBinary copies the caller's remaining bytes, so later changes to the passed
   * buffer do not reach this field; null clears it.
   */
  public TFileResponse setContent(ByteBuffer content) {
    this.content = TBaseHelper.copyBinary(content);
    return this;
  }

  /** Returns true if field content is set (has been assigned a value) and false otherwise */
  public boolean isSetContent() {
    return this.content != null;
  }

  public void setContentIsSet(boolean value) {
    if (!value) {
      this.content = null;
    }
  }

  /** Returns true if field filePath is set (has been assigned a value) and false otherwise */
  public boolean isSetFilePath() {
    return this.filePath != null;
  }

  public void setFilePathIsSet(boolean value) {
    if (!value) {
      this.filePath = null;
    }
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof TFileResponse)
      return this.fieldsEqual((TFileResponse)that);
    return false;
  }

  /**
   * Goes field by field in id order and returns false at the first difference.
   */
  public boolean fieldsEqual(TFileResponse that) {
    if (that == null)
      return false;

    // A field unset on both sides counts as equal; set on only one side makes the objects unequal.
    boolean this_present_structInfo = true && this.isSetStructInfo();
    boolean that_present_structInfo = true && that.isSetStructInfo();
    if (this_present_structInfo || that_present_structInfo) {
      if (!(this_present_structInfo && that_present_structInfo))
        return false;
      if (!this.structInfo.isEqualTo(that.structInfo))
        return false;
    }

    boolean this_present_responseInfo = true && this.isSetResponseInfo();
    boolean that_present_responseInfo = true && that.isSetResponseInfo();
    if (this_present_responseInfo || that_present_responseInfo) {
      if (!(this_present_responseInfo && that_present_responseInfo))
        return false;
      if (!this.responseInfo.isEqualTo(that.responseInfo))
        return false;
    }

    boolean this_present_contentType = true && this.isSetContentType();
    boolean that_present_contentType = true && that.isSetContentType();
    if (this_present_contentType || that_present_contentType) {
      if (!(this_present_contentType && that_present_contentType))
        return false;
      if (!this.contentType.equals(that.contentType))
        return false;
    }

    boolean this_present_content = true && this.isSetContent();
    boolean that_present_content = true && that.isSetContent();
    if (this_present_content || that_present_content) {
      if (!(this_present_content && that_present_content))
        return false;
      // ByteBuffer.equals compares the remaining bytes, not identity or position.
      if (!this.content.equals(that.content))
        return false;
    }

    boolean this_present_filePath = true && this.isSetFilePath();
    boolean that_present_filePath = true && that.isSetFilePath();
    if (this_present_filePath || that_present_filePath) {
      if (!(this_present_filePath && that_present_filePath))
        return false;
      if (!this.filePath.equals(that.filePath))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Adds a presence flag for every field and the value only when set, matching fieldsEqual; with
    // only structInfo set the list is [true, structInfo, false, false, false, false].
    List<Object> list = new ArrayList<Object>();

    boolean present_structInfo = true && (isSetStructInfo());
    list.add(present_structInfo);
    if (present_structInfo)
      list.add(structInfo);

    boolean present_responseInfo = true && (isSetResponseInfo());
    list.add(present_responseInfo);
    if (present_responseInfo)
      list.add(responseInfo);

    boolean present_contentType = true && (isSetContentType());
    list.add(present_contentType);
    if (present_contentType)
      list.add(contentType);

    boolean present_content = true && (isSetContent());
    list.add(present_content);
    if (present_content)
      list.add(content);

    boolean present_filePath = true && (isSetFilePath());
    list.add(present_filePath);
    if (present_filePath)
      list.add(filePath);

    return list.hashCode();
  }

  @Override
  public int compareTo(Object other) {
    // An argument of another type fails the cast with ClassCastException, and null reaches the
    // typed overload, which throws NullPointerException at other.getClass().
    return compareTo((TFileResponse) other);
  }

  public int compareTo(TFileResponse other) {
    // For a subclass instance, ordering falls back to comparing class names, so mixed types still
    // get a consistent order.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    TFileResponse typedOther = (TFileResponse)other;

    // Boolean ordering puts unset (false) before set (true): if this lacks structInfo and other
    // has it, the result is negative and later fields are never examined.
    lastComparison = Boolean.valueOf(isSetStructInfo()).compareTo(typedOther.isSetStructInfo());
    if (lastComparison != 0) {
      return lastComparison;
    }
    // Values are compared only after equal presence is confirmed, so both sides are set here.
    if (isSetStructInfo()) {
      lastComparison = TBaseHelper.compareTo(this.structInfo, typedOther.structInfo);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetResponseInfo()).compareTo(typedOther.isSetResponseInfo());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetResponseInfo()) {
      lastComparison = TBaseHelper.compareTo(this.responseInfo, typedOther.responseInfo);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetContentType()).compareTo(typedOther.isSetContentType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetContentType()) {
      lastComparison = TBaseHelper.compareTo(this.contentType, typedOther.contentType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetContent()).compareTo(typedOther.isSetContent());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetContent()) {
      // TBaseHelper compares the buffers' remaining bytes.
      lastComparison = TBaseHelper.compareTo(this.content, typedOther.content);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetFilePath()).compareTo(typedOther.isSetFilePath());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFilePath()) {
      lastComparison = TBaseHelper.compareTo(this.filePath, typedOther.filePath);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  @Override
  public void read(TProtocol iprot) throws TException {
    schemeFactories.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  @Override
  public void write(TProtocol oprot) throws TException {
    schemeFactories.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // structInfo is always printed, even as null, while each optional field appears only when set,
    // so an unset field leaves no label at all.
    StringBuilder sb = new StringBuilder("TFileResponse(");

    sb.append("structInfo:");
    if (this.structInfo == null) {
      sb.append("null");
    } else {
      sb.append(this.structInfo);
    }
    if (isSetResponseInfo()) {
      sb.append(", ");
      sb.append("responseInfo:");
      if (this.responseInfo == null) {
        sb.append("null");
      } else {
        sb.append(this.responseInfo);
      }
    }
    if (isSetContentType()) {
      sb.append(", ");
      sb.append("contentType:");
      if (this.contentType == null) {
        sb.append("null");
      } else {
        sb.append(this.contentType);
      }
    }
    if (isSetContent()) {
      sb.append(", ");
      sb.append("content:");
      if (this.content == null) {
        sb.append("null");
      } else {
        // TBaseHelper.toString appends the bytes as hex rather than decoding them as text.
        TBaseHelper.toString(this.content, sb);
      }
    }
    if (isSetFilePath()) {
      sb.append(", ");
      sb.append("filePath:");
      if (this.filePath == null) {
        sb.append("null");
      } else {
        sb.append(this.filePath);
      }
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Only structInfo is required; nested validate calls let a bad structInfo or responseInfo fail
   * this check as well.
   */
  public void validate() throws TException {
    // check for required fields
    if (structInfo == null) {
      throw new TProtocolException("Required field 'structInfo' was not present! Struct: " + toString());
    }
    // check for sub-struct validity
    if (structInfo != null) {
      structInfo.validate();
    }
    if (responseInfo != null) {
      responseInfo.validate();
    }
  }

  private static class TFileResponseStandardSchemeFactory implements SchemeFactory {
    public TFileResponseStandardScheme getScheme() {
      return new TFileResponseStandardScheme();
    }
  }

  private static class TFileResponseStandardScheme extends StandardScheme {

    @Override
    public void write(TProtocol oprot, TBase struct) throws TException {
      writeStruct(oprot, (TFileResponse) struct);
    }

    @Override
    public void read(TProtocol iprot, TBase struct) throws TException {
      readStruct(iprot, (TFileResponse) struct);
    }

    public void readStruct(TProtocol iprot, TFileResponse struct) throws TException {
      TField schemeField;
      // Reads field headers until the stop marker, dispatching on id; fields may arrive in any
      // order, and a repeated id overwrites the earlier value.
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        // Type 0 is the stop marker that ends the field list.
        if (schemeField.type == 0) { // end of struct
          break;
        }
        switch (schemeField.id) {
          case 1: // STRUCT_INFO
            // A known id arriving with an unexpected wire type is skipped rather than rejected,
            // leaving the field at its prior value.
            if (schemeField.type == 12) {
              struct.structInfo = new StructInformation2();
              struct.structInfo.read(iprot);
              struct.setStructInfoIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // RESPONSE_INFO
            if (schemeField.type == 12) {
              struct.responseInfo = new ResponseInformation2();
              struct.responseInfo.read(iprot);
              struct.setResponseInfoIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // CONTENT_TYPE
            if (schemeField.type == 11) {
              struct.contentType = iprot.readString();
              struct.setContentTypeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // CONTENT
            if (schemeField.type == 11) {
              struct.content = iprot.readBinary();
              struct.setContentIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // FILE_PATH
            if (schemeField.type == 11) {
              struct.filePath = iprot.readString();
              struct.setFilePathIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // Unknown ids are skipped by type, so data from a sender with extra fields still
            // reads.
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // Runs after the whole struct is consumed, so a missing structInfo throws only once the
      // stream position is past this struct.
      struct.validate();
    }

    public void writeStruct(TProtocol oprot, TFileResponse struct) throws TException {
      // Validating first means a missing structInfo throws before any bytes are written.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Each field is written in id order only when non-null; absent fields produce no header at
      // all.
      if (struct.structInfo != null) {
        oprot.writeFieldBegin(STRUCT_INFO_FIELD_DESC);
        struct.structInfo.write(oprot);
        oprot.writeFieldEnd();
      }
      if (struct.responseInfo != null) {
        if (struct.isSetResponseInfo()) {
          oprot.writeFieldBegin(RESPONSE_INFO_FIELD_DESC);
          struct.responseInfo.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      if (struct.contentType != null) {
        if (struct.isSetContentType()) {
          oprot.writeFieldBegin(CONTENT_TYPE_FIELD_DESC);
          oprot.writeString(struct.contentType);
          oprot.writeFieldEnd();
        }
      }
      if (struct.content != null) {
        if (struct.isSetContent()) {
          oprot.writeFieldBegin(CONTENT_FIELD_DESC);
          oprot.writeBinary(struct.content);
          oprot.writeFieldEnd();
        }
      }
      if (struct.filePath != null) {
        if (struct.isSetFilePath()) {
          oprot.writeFieldBegin(FILE_PATH_FIELD_DESC);
          oprot.writeString(struct.filePath);
          oprot.writeFieldEnd();
        }
      }
      // The stop marker tells readStruct where the field list ends.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class TFileResponseTupleSchemeFactory implements SchemeFactory {
    public TFileResponseTupleScheme getScheme() {
      return new TFileResponseTupleScheme();
    }
  }

  private static class TFileResponseTupleScheme extends TupleScheme<TFileResponse> {

    @Override
    public void write(TProtocol prot, TFileResponse struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // structInfo goes first with no presence bit, because the reader always expects it.
      struct.structInfo.write(oprot);
      // One bit per optional field in id order; with only contentType and filePath set, bits 1 and
      // 3 are on.
      BitSet optionals = new BitSet();
      if (struct.isSetResponseInfo()) {
        optionals.set(0);
      }
      if (struct.isSetContentType()) {
        optionals.set(1);
      }
      if (struct.isSetContent()) {
        optionals.set(2);
      }
      if (struct.isSetFilePath()) {
        optionals.set(3);
      }
      // Writes exactly 4 bits, the count read must pass to readBitSet.
      oprot.writeBitSet(optionals, 4);
      // Values follow the bit set in the same order as the bits, with no field headers, so the
      // reader must consume them in exactly this order.
      if (struct.isSetResponseInfo()) {
        struct.responseInfo.write(oprot);
      }
      if (struct.isSetContentType()) {
        oprot.writeString(struct.contentType);
      }
      if (struct.isSetContent()) {
        oprot.writeBinary(struct.content);
      }
      if (struct.isSetFilePath()) {
        oprot.writeString(struct.filePath);
      }
    }

    @Override
    public void read(TProtocol prot, TFileResponse struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Mirrors write step by step: structInfo first, then the 4-bit set, then each flagged value
      // in bit order.
      struct.structInfo = new StructInformation2();
      struct.structInfo.read(iprot);
      struct.setStructInfoIsSet(true);
      // Bit positions must match write: 0 responseInfo, 1 contentType, 2 content, 3 filePath.
      BitSet incoming = iprot.readBitSet(4);
      if (incoming.get(0)) {
        struct.responseInfo = new ResponseInformation2();
        struct.responseInfo.read(iprot);
        struct.setResponseInfoIsSet(true);
      }
      if (incoming.get(1)) {
        struct.contentType = iprot.readString();
        struct.setContentTypeIsSet(true);
      }
      if (incoming.get(2)) {
        struct.content = iprot.readBinary();
        struct.setContentIsSet(true);
      }
      if (incoming.get(3)) {
        struct.filePath = iprot.readString();
        struct.setFilePathIsSet(true);
      }
    }
  }

}

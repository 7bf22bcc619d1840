/*
 * Holds a Thrift response struct with a required structInfo and an optional responseInfo, and
 * converts it to and from a protocol through a standard or a tuple scheme. read and write pick the
 * scheme factory from SCHEME_FACTORIES by the protocol's scheme class. The standard scheme writes
 * tagged fields ending in a stop field, and the tuple scheme writes structInfo, a one-bit presence
 * mask, then responseInfo if set. A field is present exactly when it is non-null, and equality,
 * hashing and ordering all test presence before comparing values.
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

public class AnalyticsResponse extends StructBase implements Serializable, Cloneable, Comparable, TBase {
   /**
    * Struct name and descriptors for the two tagged fields; type code 12 marks a struct, and ids 1
    * and 2 are what the standard reader switches on.
    */
   private static final TStruct STRUCT_DESC = new TStruct("TAnalyticsResponse");
   private static final TField STRUCT_INFO_FIELD_DESC = new TField("structInfo", (byte)12, (short)1);
   private static final TField RESPONSE_INFO_FIELD_DESC = new TField("responseInfo", (byte)12, (short)2);
   /**
    * The static block registers exactly two factories here, one for StandardScheme and one for
    * TupleScheme.
    */
   private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEME_FACTORIES = new HashMap();
   public StructInformation2 structInfo;
   public ResponseInformation2 responseInfo;
   /**
    * Holds only RESPONSE_INFO, since structInfo is the one required field.
    */
   private static final Fields[] OPTIONAL_FIELDS;
   public static final Map<Fields, FieldMetaData> META_DATA_MAP;

   @Override
   public int compareTo(Object other) {
      // The cast throws ClassCastException for any argument that is not an AnalyticsResponse.
      return this.compareToValue((AnalyticsResponse)other);
   }

   /**
    * Sets structInfo to major version 1 and minor version 5 up front, so a new response passes
    * validate without further setup.
    */
   public AnalyticsResponse() {
      this.structInfo = new StructInformation2();
      this.structInfo.setMajorVersion(1);
      this.structInfo.setMinorVersion(5);
   }

   public boolean isSetStructInfo() {
      return this.structInfo != null;
   }

   /**
    * Passing false nulls structInfo; passing true does nothing, because presence comes only from
    * the field being non-null.
    */
   public void setStructInfoSet(boolean value) {
      if (!value) {
         this.structInfo = null;
      }

   }

   public ResponseInformation2 getResponseInfo() {
      return this.responseInfo;
   }

   public boolean isSetResponseInfo() {
      return this.responseInfo != null;
   }

   /**
    * As with structInfo, only false has an effect.
    */
   public void setResponseInfoSet(boolean value) {
      if (!value) {
         this.responseInfo = null;
      }

   }

   @Override
   public boolean equals(Object that) {
      return that == null ? false : (that instanceof AnalyticsResponse ? this.equalsTo((AnalyticsResponse)that) : false);
   }

   /**
    * A field that both sides lack counts as equal; if only one side has it the result is false,
    * and if both have it the result comes from isEqualTo.
    */
   public boolean equalsTo(AnalyticsResponse that) {
      if (that == null) {
         return false;
      } else {
         boolean this_present_structInfo = this.isSetStructInfo();
         boolean that_present_structInfo = that.isSetStructInfo();
         if (this_present_structInfo || that_present_structInfo) {
            if (!this_present_structInfo || !that_present_structInfo) {
               return false;
            }

            if (!this.structInfo.isEqualTo(that.structInfo)) {
               return false;
            }
         }

         boolean this_present_responseInfo = this.isSetResponseInfo();
         boolean that_present_responseInfo = that.isSetResponseInfo();
         if (this_present_responseInfo || that_present_responseInfo) {
            if (!this_present_responseInfo || !that_present_responseInfo) {
               return false;
            }

            if (!this.responseInfo.isEqualTo(that.responseInfo)) {
               return false;
            }
         }

         return true;
      }
   }

   @Override
   public int hashCode() {
      // Hashes a list of presence flags, each followed by its value when present, so two responses
      // that equalsTo treats as equal also hash alike; for example, [true, structInfo, false] when
      // there is no responseInfo.
      List<Object> list = new ArrayList();
      boolean present_structInfo = this.isSetStructInfo();
      list.add(Boolean.valueOf(present_structInfo));
      if (present_structInfo) {
         list.add(this.structInfo);
      }

      boolean present_responseInfo = this.isSetResponseInfo();
      list.add(Boolean.valueOf(present_responseInfo));
      if (present_responseInfo) {
         list.add(this.responseInfo);
      }

      return list.hashCode();
   }

   /**
    * A different class sorts by class name. Otherwise structInfo is compared, then responseInfo,
    * with an absent value sorting before a present one and values compared only when both are
    * present; the first nonzero result is returned.
    */
   public int compareToValue(AnalyticsResponse other) {
      int lastComparison;
      if (!this.getClass().equals(other.getClass())) {
         lastComparison = this.getClass().getName().compareTo(other.getClass().getName());
         return lastComparison;
      } else {
         lastComparison = Boolean.valueOf(this.isSetStructInfo()).compareTo(Boolean.valueOf(other.isSetStructInfo()));
         if (lastComparison != 0) {
            return lastComparison;
         } else {
            if (this.isSetStructInfo()) {
               lastComparison = TBaseHelper.compareTo(this.structInfo, other.structInfo);
               if (lastComparison != 0) {
                  return lastComparison;
               }
            }

            lastComparison = Boolean.valueOf(this.isSetResponseInfo()).compareTo(Boolean.valueOf(other.isSetResponseInfo()));
            if (lastComparison != 0) {
               return lastComparison;
            } else {
               if (this.isSetResponseInfo()) {
                  lastComparison = TBaseHelper.compareTo(this.responseInfo, other.responseInfo);
                  if (lastComparison != 0) {
                     return lastComparison;
                  }
               }

               return 0;
            }
         }
      }
   }

   @Override
   public void read(TProtocol iproto) throws TException {
      // Uses the protocol's scheme class as the key, so only StandardScheme and TupleScheme
      // protocols find a factory.
      SCHEME_FACTORIES.get(iproto.getScheme()).getScheme().read(iproto, this);
   }

   @Override
   public void write(TProtocol oproto) throws TException {
      SCHEME_FACTORIES.get(oproto.getScheme()).getScheme().write(oproto, this);
   }

   @Override
   public String toString() {
      // structInfo is always printed, as "null" when missing, while responseInfo appears only when
      // it is set.
      StringBuilder sb = new StringBuilder("TAnalyticsResponse(");
      sb.append("structInfo:");
      if (this.structInfo == null) {
         sb.append("null");
      } else {
         sb.append(this.structInfo);
      }

      if (this.isSetResponseInfo()) {
         sb.append(", ");
         sb.append("responseInfo:");
         if (this.responseInfo == null) {
            sb.append("null");
         } else {
            sb.append(this.responseInfo);
         }
      }

      sb.append(")");
      return sb.toString();
   }

   /**
    * Rejects a null structInfo with TProtocolException, then lets each non-null nested struct
    * validate itself.
    */
   public void validate() throws TException {
      if (this.structInfo == null) {
         throw new TProtocolException("Required field 'structInfo' was not present! Struct: " + this.toString());
      } else {
         if (this.structInfo != null) {
            this.structInfo.validate();
         }

         if (this.responseInfo != null) {
            this.responseInfo.validate();
         }

      }
   }

   static {
      SCHEME_FACTORIES.put(StandardScheme.class, new AnalyticsResponseStandardSchemeFactory());
      SCHEME_FACTORIES.put(TupleScheme.class, new AnalyticsResponseTupleSchemeFactory());
      OPTIONAL_FIELDS = new Fields[]{AnalyticsResponse.Fields.RESPONSE_INFO};
      Map<Fields, FieldMetaData> tmpMap = new EnumMap(Fields.class);
      // Requirement 1 marks structInfo required and 2 marks responseInfo optional, which matches
      // OPTIONAL_FIELDS and validate.
      tmpMap.put(AnalyticsResponse.Fields.STRUCT_INFO, new FieldMetaData("structInfo", (byte)1, new StructMetaData((byte)12, StructInformation2.class)));
      tmpMap.put(AnalyticsResponse.Fields.RESPONSE_INFO, new FieldMetaData("responseInfo", (byte)2, new StructMetaData((byte)12, ResponseInformation2.class)));
      // The map is made read-only before FieldMetaData registers it for this class.
      META_DATA_MAP = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(AnalyticsResponse.class, META_DATA_MAP);
   }

   /**
    * Links each field to its Thrift id and name; the enum's static initializer fills BY_NAME from
    * all constants.
    */
   public static enum Fields implements TFieldIdEnum {
      STRUCT_INFO((short)1, "structInfo"),
      RESPONSE_INFO((short)2, "responseInfo");

      private static final Map<String, Fields> BY_NAME = new HashMap();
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
         for (Fields field : EnumSet.allOf(Fields.class)) {
            BY_NAME.put(field.getFieldName(), field);
         }
      }
   

        @Override
        public short getThriftFieldId() {
            return thriftId;
        }
}

   /**
    * Compact form: structInfo with no tag, then a one-bit mask, then responseInfo only when bit 0
    * is set.
    */
   private static class AnalyticsResponseTupleScheme extends TupleScheme<AnalyticsResponse> {
      @Override
      public void write(TProtocol prot, AnalyticsResponse struct) throws TException {
         TTupleProtocol oprot = (TTupleProtocol)prot;
         // The required structInfo gets no presence bit and is written first, so it has to be
         // non-null here.
         struct.structInfo.write(oprot);
         // One bit per optional field tells the reader what follows.
         BitSet optionals = new BitSet();
         if (struct.isSetResponseInfo()) {
            optionals.set(0);
         }

         // The width 1 must match readBitSet(1) in read; if responseInfo is unset, only a zero bit
         // follows structInfo.
         oprot.writeBitSet(optionals, 1);
         if (struct.isSetResponseInfo()) {
            struct.responseInfo.write(oprot);
         }

      }

      @Override
      public void read(TProtocol prot, AnalyticsResponse struct) throws TException {
         TTupleProtocol iprot = (TTupleProtocol)prot;
         // Reads in the same order that write uses, replacing structInfo with a freshly read
         // object each time.
         struct.structInfo = new StructInformation2();
         struct.structInfo.read(iprot);
         struct.setStructInfoSet(true);
         BitSet incoming = iprot.readBitSet(1);
         if (incoming.get(0)) {
            struct.responseInfo = new ResponseInformation2();
            struct.responseInfo.read(iprot);
            struct.setResponseInfoSet(true);
         }

      }
   }

   private static class AnalyticsResponseTupleSchemeFactory implements SchemeFactory {
      @Override
      public AnalyticsResponseTupleScheme getScheme() {
         return new AnalyticsResponseTupleScheme();
      }
   }

   private static class AnalyticsResponseStandardScheme extends StandardScheme<AnalyticsResponse> {
      @Override
      public void read(TProtocol iprot, AnalyticsResponse struct) throws TException {
         iprot.readStructBegin();

         while(true) {
            // Fields arrive tagged and in any order, and a field of type 0 is the stop marker that
            // ends the loop.
            TField schemeField = iprot.readFieldBegin();
            if (schemeField.type == 0) {
               iprot.readStructEnd();
               // Checks the required field only after the stop marker, once every field has had
               // its chance to arrive.
               struct.validate();
               return;
            }

            switch(schemeField.id) {
            case 1:
               // A matching id with the wrong type is skipped rather than failing, and unknown ids
               // fall through to the default skip.
               if (schemeField.type == 12) {
                  struct.structInfo = new StructInformation2();
                  struct.structInfo.read(iprot);
                  struct.setStructInfoSet(true);
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            case 2:
               if (schemeField.type == 12) {
                  struct.responseInfo = new ResponseInformation2();
                  struct.responseInfo.read(iprot);
                  struct.setResponseInfoSet(true);
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            default:
               TProtocolUtil.skip(iprot, schemeField.type);
            }

            iprot.readFieldEnd();
         }
      }

      @Override
      public void write(TProtocol oprot, AnalyticsResponse struct) throws TException {
         // Validates before writing anything, so a missing structInfo throws before output starts.
         struct.validate();
         oprot.writeStructBegin(AnalyticsResponse.STRUCT_DESC);
         if (struct.structInfo != null) {
            oprot.writeFieldBegin(AnalyticsResponse.STRUCT_INFO_FIELD_DESC);
            struct.structInfo.write(oprot);
            oprot.writeFieldEnd();
         }

         // responseInfo is written only when present; an absent value leaves no tag on the wire.
         if (struct.responseInfo != null && struct.isSetResponseInfo()) {
            oprot.writeFieldBegin(AnalyticsResponse.RESPONSE_INFO_FIELD_DESC);
            struct.responseInfo.write(oprot);
            oprot.writeFieldEnd();
         }

         // Ends with the stop field that the standard reader's loop looks for.
         oprot.writeFieldStop();
         oprot.writeStructEnd();
      }
   }

   private static class AnalyticsResponseStandardSchemeFactory implements SchemeFactory {
      @Override
      public AnalyticsResponseStandardScheme getScheme() {
         return new AnalyticsResponseStandardScheme();
      }
   }
}

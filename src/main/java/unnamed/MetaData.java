/*
 * Holds a Thrift struct with one optional i32, timeOffset, and converts it to and from a protocol
 * through a standard or a tuple scheme, chosen in read and write by the protocol's scheme class.
 * Because an int cannot be null, presence is kept in bit 0 of __isset_bitfield: setTimeOffset and
 * both readers set the bit, and setIssetBit can clear it. equalsTo, hashCode, compareToValue,
 * toString and both writers all go by that bit rather than by the stored value.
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

public class MetaData extends StructBase implements Serializable, Cloneable, Comparable, TBase {
   private static final TStruct STRUCT_DESC = new TStruct("TMetaData");
   private static final TField TIME_OFFSET_FIELD_DESC = new TField("timeOffset", (byte)8, (short)1);
   private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEME_FACTORIES = new HashMap();
   /**
    * This value counts only while bit 0 of __isset_bitfield is set; when the bit is clear it is
    * ignored everywhere.
    */
   public int timeOffset;
   /**
    * Bit 0 records whether timeOffset is set; a new instance starts at 0, meaning unset.
    */
   private byte __isset_bitfield = 0;
   private static final Fields[] OPTIONAL_FIELDS;
   public static final Map<Fields, FieldMetaData> META_DATA_MAP;

   @Override
   public int compareTo(Object other) {
      return this.compareToValue((MetaData)other);
   }

   public MetaData() {
   }

   /**
    * Stores the value and marks it present in one step, then returns this for chaining.
    */
   public MetaData setTimeOffset(int timeOffset) {
      this.timeOffset = timeOffset;
      this.setIssetBit(true);
      return this;
   }

   public boolean isSetTimeOffset() {
      return EncodingUtils.testBit(this.__isset_bitfield, 0);
   }

   /**
    * Passing false marks timeOffset absent but keeps the stored int, which then plays no part in
    * equality, hashing or output.
    */
   public void setIssetBit(boolean is_timeOffset) {
      this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, is_timeOffset);
   }

   @Override
   public boolean equals(Object that) {
      return that == null ? false : (that instanceof MetaData ? this.equalsTo((MetaData)that) : false);
   }

   /**
    * When neither side has timeOffset set, the two are equal whatever ints they hold, so unset
    * values of 5 and 7 compare equal; when both are set, the ints must match.
    */
   public boolean equalsTo(MetaData that) {
      if (that == null) {
         return false;
      } else {
         boolean this_present_timeOffset = this.isSetTimeOffset();
         boolean that_present_timeOffset = that.isSetTimeOffset();
         if (this_present_timeOffset || that_present_timeOffset) {
            if (!this_present_timeOffset || !that_present_timeOffset) {
               return false;
            }

            if (this.timeOffset != that.timeOffset) {
               return false;
            }
         }

         return true;
      }
   }

   @Override
   public int hashCode() {
      // Hashes [flag] or [flag, value], so an unset instance hashes as [false] whatever int it
      // holds, which agrees with equalsTo.
      List<Object> list = new ArrayList();
      boolean present_timeOffset = this.isSetTimeOffset();
      list.add(Boolean.valueOf(present_timeOffset));
      if (present_timeOffset) {
         list.add(this.timeOffset);
      }

      return list.hashCode();
   }

   /**
    * After the class check, an unset timeOffset sorts before a set one, and two set values compare
    * numerically, so 3 sorts before 10.
    */
   public int compareToValue(MetaData other) {
      int lastComparison;
      if (!this.getClass().equals(other.getClass())) {
         lastComparison = this.getClass().getName().compareTo(other.getClass().getName());
         return lastComparison;
      } else {
         lastComparison = Boolean.valueOf(this.isSetTimeOffset()).compareTo(Boolean.valueOf(other.isSetTimeOffset()));
         if (lastComparison != 0) {
            return lastComparison;
         } else {
            if (this.isSetTimeOffset()) {
               lastComparison = TBaseHelper.compareTo(this.timeOffset, other.timeOffset);
               if (lastComparison != 0) {
                  return lastComparison;
               }
            }

            return 0;
         }
      }
   }

   @Override
   public void read(TProtocol iproto) throws TException {
      SCHEME_FACTORIES.get(iproto.getScheme()).getScheme().read(iproto, this);
   }

   @Override
   public void write(TProtocol oproto) throws TException {
      SCHEME_FACTORIES.get(oproto.getScheme()).getScheme().write(oproto, this);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder("TMetaData(");
      // Prints "TMetaData()" when unset and, for example, "TMetaData(timeOffset:-300)" when set to
      // -300.
      if (this.isSetTimeOffset()) {
         sb.append("timeOffset:");
         sb.append(this.timeOffset);
      }

      sb.append(")");
      return sb.toString();
   }

   /**
    * There is no required field, so there is nothing to check.
    */
   public void validate() throws TException {
   }

   static {
      SCHEME_FACTORIES.put(StandardScheme.class, new MetaDataStandardSchemeFactory());
      SCHEME_FACTORIES.put(TupleScheme.class, new MetaDataTupleSchemeFactory());
      OPTIONAL_FIELDS = new Fields[]{MetaData.Fields.TIME_OFFSET};
      Map<Fields, FieldMetaData> tmpMap = new EnumMap(Fields.class);
      // Requirement 2 marks timeOffset optional, and type code 8 is Thrift's i32.
      tmpMap.put(MetaData.Fields.TIME_OFFSET, new FieldMetaData("timeOffset", (byte)2, new FieldValueMetaData((byte)8)));
      META_DATA_MAP = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(MetaData.class, META_DATA_MAP);
   }

   public static enum Fields implements TFieldIdEnum {
      TIME_OFFSET((short)1, "timeOffset");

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
         // Fills BY_NAME with the single constant, keyed by its field name.
         for (Fields field : EnumSet.allOf(Fields.class)) {
            BY_NAME.put(field.getFieldName(), field);
         }
      }
   

        @Override
        public short getThriftFieldId() {
            return thriftId;
        }
}

   private static class MetaDataTupleScheme extends TupleScheme<MetaData> {
      @Override
      public void write(TProtocol prot, MetaData struct) throws TException {
         TTupleProtocol oprot = (TTupleProtocol)prot;
         // One bit per optional field tells the reader what follows.
         BitSet optionals = new BitSet();
         if (struct.isSetTimeOffset()) {
            optionals.set(0);
         }

         // Writes a one-bit mask, then the i32 only when bit 0 is set; an unset instance sends
         // just the mask.
         oprot.writeBitSet(optionals, 1);
         if (struct.isSetTimeOffset()) {
            oprot.writeI32(struct.timeOffset);
         }

      }

      @Override
      public void read(TProtocol prot, MetaData struct) throws TException {
         TTupleProtocol iprot = (TTupleProtocol)prot;
         // Reads the one-bit mask first and sets presence only when the i32 follows, so a stream
         // holding only the mask leaves timeOffset unset.
         BitSet incoming = iprot.readBitSet(1);
         if (incoming.get(0)) {
            struct.timeOffset = iprot.readI32();
            struct.setIssetBit(true);
         }

      }
   }

   private static class MetaDataTupleSchemeFactory implements SchemeFactory {
      @Override
      public MetaDataTupleScheme getScheme() {
         return new MetaDataTupleScheme();
      }
   }

   private static class MetaDataStandardScheme extends StandardScheme<MetaData> {
      @Override
      public void read(TProtocol iprot, MetaData struct) throws TException {
         iprot.readStructBegin();

         while(true) {
            TField schemeField = iprot.readFieldBegin();
            if (schemeField.type == 0) {
               iprot.readStructEnd();
               struct.validate();
               return;
            }

            switch(schemeField.id) {
            case 1:
               // Accepts field 1 only with type 8; any other type or id is skipped, leaving the
               // presence bit unchanged.
               if (schemeField.type == 8) {
                  struct.timeOffset = iprot.readI32();
                  struct.setIssetBit(true);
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
      public void write(TProtocol oprot, MetaData struct) throws TException {
         struct.validate();
         oprot.writeStructBegin(MetaData.STRUCT_DESC);
         // timeOffset is written only when its bit is set, so an unset instance writes just the
         // struct markers and the stop field.
         if (struct.isSetTimeOffset()) {
            oprot.writeFieldBegin(MetaData.TIME_OFFSET_FIELD_DESC);
            oprot.writeI32(struct.timeOffset);
            oprot.writeFieldEnd();
         }

         oprot.writeFieldStop();
         oprot.writeStructEnd();
      }
   }

   private static class MetaDataStandardSchemeFactory implements SchemeFactory {
      @Override
      public MetaDataStandardScheme getScheme() {
         return new MetaDataStandardScheme();
      }
   }
}

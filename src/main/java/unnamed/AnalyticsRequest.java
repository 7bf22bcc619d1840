/*
 * Holds a Thrift request struct with a required structInfo, an optional requestInfo and an
 * optional list of clientEvents, and converts it to and from a protocol using one of two schemes.
 * read and write look up a factory in SCHEME_FACTORIES by the protocol's scheme class and pass the
 * struct to it. The standard scheme writes tagged fields ending in a stop field; the tuple scheme
 * writes structInfo, then a two-bit presence mask, then the optional fields that are set. A field
 * counts as present exactly when it is non-null, and equalsTo, hashCode and compareToValue all
 * check presence before value, one field at a time in field-id order.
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

public class AnalyticsRequest extends StructBase implements Serializable, Cloneable, Comparable, TBase {
   /**
    * Struct name and per-field descriptors used by the standard scheme; the byte is the Thrift
    * type code (12 struct, 15 list) and the short is the field id that the reader switches on.
    */
   private static final TStruct STRUCT_DESC = new TStruct("TAnalyticsRequest");
   private static final TField STRUCT_INFO_FIELD_DESC = new TField("structInfo", (byte)12, (short)1);
   private static final TField REQUEST_INFO_FIELD_DESC = new TField("requestInfo", (byte)12, (short)2);
   private static final TField CLIENT_EVENTS_FIELD_DESC = new TField("clientEvents", (byte)15, (short)3);
   /**
    * Maps a scheme class to the factory that builds a scheme for it; the static block fills it, so
    * only StandardScheme and TupleScheme have entries.
    */
   private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEME_FACTORIES = new HashMap();
   /**
    * For all three public fields, null means absent, and that is what the isSet methods test.
    */
   public StructInformation2 structInfo;
   public RequestInformation2 requestInfo;
   public List<ClientEvents> clientEvents;
   private static final Fields[] OPTIONAL_FIELDS;
   /**
    * Read-only per-field metadata, built in the static block and registered with FieldMetaData
    * under this class.
    */
   public static final Map<Fields, FieldMetaData> META_DATA_MAP;

   @Override
   public int compareTo(Object other) {
      // An argument that is not an AnalyticsRequest fails the cast with ClassCastException before
      // any field is compared.
      return this.compareToValue((AnalyticsRequest)other);
   }

   /**
    * The request starts with structInfo already present, set to major version 1 and minor version
    * 5, so a freshly built request passes validate; both readers put a new object in its place
    * when they read field 1.
    */
   public AnalyticsRequest() {
      this.structInfo = new StructInformation2();
      this.structInfo.setMajorVersion(1);
      this.structInfo.setMinorVersion(5);
   }

   public boolean isSetStructInfo() {
      return this.structInfo != null;
   }

   /**
    * Only false has an effect, clearing the field to null; true changes nothing, because presence
    * is just the field being non-null, so a value must be assigned separately.
    */
   public void setStructInfoSet(boolean value) {
      if (!value) {
         this.structInfo = null;
      }

   }

   /**
    * Returns this so that setters can be chained.
    */
   public AnalyticsRequest setRequestInfo(RequestInformation2 requestInfo) {
      this.requestInfo = requestInfo;
      return this;
   }

   public boolean isSetRequestInfo() {
      return this.requestInfo != null;
   }

   public void setRequestInfoSet(boolean value) {
      if (!value) {
         this.requestInfo = null;
      }

   }

   public List<ClientEvents> getClientEvents() {
      return this.clientEvents;
   }

   /**
    * Stores the caller's list reference, so later changes to that list are seen by this request
    * and by anything that writes it.
    */
   public AnalyticsRequest setClientEvents(List<ClientEvents> clientEvents) {
      this.clientEvents = clientEvents;
      return this;
   }

   public boolean isSetClientEvents() {
      return this.clientEvents != null;
   }

   public void setClientEventsSet(boolean value) {
      if (!value) {
         this.clientEvents = null;
      }

   }

   @Override
   public boolean equals(Object that) {
      return that == null ? false : (that instanceof AnalyticsRequest ? this.equalsTo((AnalyticsRequest)that) : false);
   }

   /**
    * A field matches when both sides lack it. If only one side has it, the result is false; if
    * both have it, the values are compared, structs with isEqualTo and the list with List.equals,
    * which compares elements in order.
    */
   public boolean equalsTo(AnalyticsRequest that) {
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

         boolean this_present_requestInfo = this.isSetRequestInfo();
         boolean that_present_requestInfo = that.isSetRequestInfo();
         if (this_present_requestInfo || that_present_requestInfo) {
            if (!this_present_requestInfo || !that_present_requestInfo) {
               return false;
            }

            if (!this.requestInfo.isEqualTo(that.requestInfo)) {
               return false;
            }
         }

         boolean this_present_clientEvents = this.isSetClientEvents();
         boolean that_present_clientEvents = that.isSetClientEvents();
         if (this_present_clientEvents || that_present_clientEvents) {
            if (!this_present_clientEvents || !that_present_clientEvents) {
               return false;
            }

            if (!this.clientEvents.equals(that.clientEvents)) {
               return false;
            }
         }

         return true;
      }
   }

   @Override
   public int hashCode() {
      // Builds a list holding one presence flag per field, each followed by the value when it is
      // present, and hashes that list, so equal requests hash alike; a request with only
      // structInfo hashes [true, structInfo, false, false].
      List<Object> list = new ArrayList();
      boolean present_structInfo = this.isSetStructInfo();
      list.add(Boolean.valueOf(present_structInfo));
      if (present_structInfo) {
         list.add(this.structInfo);
      }

      boolean present_requestInfo = this.isSetRequestInfo();
      list.add(Boolean.valueOf(present_requestInfo));
      if (present_requestInfo) {
         list.add(this.requestInfo);
      }

      boolean present_clientEvents = this.isSetClientEvents();
      list.add(Boolean.valueOf(present_clientEvents));
      if (present_clientEvents) {
         list.add(this.clientEvents);
      }

      return list.hashCode();
   }

   /**
    * Orders by class name first, then field by field in id order. For each field an absent value
    * sorts before a present one, because Boolean false compares below true, and values are
    * compared only when both are present. The first nonzero result wins, so a request without
    * requestInfo sorts before one with it, whatever their clientEvents hold.
    */
   public int compareToValue(AnalyticsRequest other) {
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

            lastComparison = Boolean.valueOf(this.isSetRequestInfo()).compareTo(Boolean.valueOf(other.isSetRequestInfo()));
            if (lastComparison != 0) {
               return lastComparison;
            } else {
               if (this.isSetRequestInfo()) {
                  lastComparison = TBaseHelper.compareTo(this.requestInfo, other.requestInfo);
                  if (lastComparison != 0) {
                     return lastComparison;
                  }
               }

               lastComparison = Boolean.valueOf(this.isSetClientEvents()).compareTo(Boolean.valueOf(other.isSetClientEvents()));
               if (lastComparison != 0) {
                  return lastComparison;
               } else {
                  if (this.isSetClientEvents()) {
                     lastComparison = TBaseHelper.compareTo(this.clientEvents, other.clientEvents);
                     if (lastComparison != 0) {
                        return lastComparison;
                     }
                  }

                  return 0;
               }
            }
         }
      }
   }

   @Override
   public void read(TProtocol iproto) throws TException {
      // Dispatches on the protocol's scheme class and creates a new scheme object on every call;
      // only the classes registered in the static block have a factory.
      SCHEME_FACTORIES.get(iproto.getScheme()).getScheme().read(iproto, this);
   }

   @Override
   public void write(TProtocol oproto) throws TException {
      SCHEME_FACTORIES.get(oproto.getScheme()).getScheme().write(oproto, this);
   }

   @Override
   public String toString() {
      // structInfo is always printed, even when null, while requestInfo and clientEvents appear,
      // each after a comma, only when set.
      StringBuilder sb = new StringBuilder("TAnalyticsRequest(");
      sb.append("structInfo:");
      if (this.structInfo == null) {
         sb.append("null");
      } else {
         sb.append(this.structInfo);
      }

      if (this.isSetRequestInfo()) {
         sb.append(", ");
         sb.append("requestInfo:");
         if (this.requestInfo == null) {
            sb.append("null");
         } else {
            sb.append(this.requestInfo);
         }
      }

      if (this.isSetClientEvents()) {
         sb.append(", ");
         sb.append("clientEvents:");
         if (this.clientEvents == null) {
            sb.append("null");
         } else {
            sb.append(this.clientEvents);
         }
      }

      sb.append(")");
      return sb.toString();
   }

   /**
    * Throws TProtocolException when the required structInfo is null; otherwise it asks structInfo,
    * and requestInfo if present, to validate themselves, and leaves the clientEvents elements
    * unchecked.
    */
   public void validate() throws TException {
      if (this.structInfo == null) {
         throw new TProtocolException("Required field 'structInfo' was not present! Struct: " + this.toString());
      } else {
         if (this.structInfo != null) {
            this.structInfo.validate();
         }

         if (this.requestInfo != null) {
            this.requestInfo.validate();
         }

      }
   }

   static {
      // The class initializer runs this before any read or write can use the map.
      SCHEME_FACTORIES.put(StandardScheme.class, new AnalyticsRequestStandardSchemeFactory());
      SCHEME_FACTORIES.put(TupleScheme.class, new AnalyticsRequestTupleSchemeFactory());
      OPTIONAL_FIELDS = new Fields[]{AnalyticsRequest.Fields.REQUEST_INFO, AnalyticsRequest.Fields.CLIENT_EVENTS};
      Map<Fields, FieldMetaData> tmpMap = new EnumMap(Fields.class);
      // The second FieldMetaData argument is the Thrift requirement: 1 (required) for structInfo
      // and 2 (optional) for requestInfo and clientEvents, which matches OPTIONAL_FIELDS and the
      // null check in validate.
      tmpMap.put(AnalyticsRequest.Fields.STRUCT_INFO, new FieldMetaData("structInfo", (byte)1, new StructMetaData((byte)12, StructInformation2.class)));
      tmpMap.put(AnalyticsRequest.Fields.REQUEST_INFO, new FieldMetaData("requestInfo", (byte)2, new StructMetaData((byte)12, RequestInformation2.class)));
      tmpMap.put(AnalyticsRequest.Fields.CLIENT_EVENTS, new FieldMetaData("clientEvents", (byte)2, new ListMetaData((byte)15, new StructMetaData((byte)12, ClientEvents.class))));
      // The map is wrapped read-only before it is registered, so later changes through
      // META_DATA_MAP fail.
      META_DATA_MAP = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(AnalyticsRequest.class, META_DATA_MAP);
   }

   /**
    * Pairs each struct field with its Thrift id and name; the enum's static initializer fills
    * BY_NAME from every constant.
    */
   public static enum Fields implements TFieldIdEnum {
      STRUCT_INFO((short)1, "structInfo"),
      REQUEST_INFO((short)2, "requestInfo"),
      CLIENT_EVENTS((short)3, "clientEvents");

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
    * Writes a compact, untagged form in which nothing names the fields on the wire, so writer and
    * reader must agree on field order and mask width.
    */
   private static class AnalyticsRequestTupleScheme extends TupleScheme<AnalyticsRequest> {
      @Override
      public void write(TProtocol prot, AnalyticsRequest struct) throws TException {
         TTupleProtocol oprot = (TTupleProtocol)prot;
         // structInfo goes first with no presence bit because it is required; the reader reads it
         // unconditionally.
         struct.structInfo.write(oprot);
         // One bit per optional field tells the reader what follows.
         BitSet optionals = new BitSet();
         if (struct.isSetRequestInfo()) {
            optionals.set(0);
         }

         if (struct.isSetClientEvents()) {
            optionals.set(1);
         }

         // For example, if only clientEvents is set the mask is {1}, written as 2 bits, and the
         // reader reads back exactly 2 bits.
         oprot.writeBitSet(optionals, 2);
         if (struct.isSetRequestInfo()) {
            struct.requestInfo.write(oprot);
         }

         if (struct.isSetClientEvents()) {
            // The list is sent as an i32 count followed by its elements, with no list begin or end
            // markers.
            oprot.writeI32(struct.clientEvents.size());
            for (ClientEvents event : struct.clientEvents) {
               event.write(oprot);
            }
         }

      }

      @Override
      public void read(TProtocol prot, AnalyticsRequest struct) throws TException {
         TTupleProtocol iprot = (TTupleProtocol)prot;
         // Reading follows the write order exactly: structInfo, then the mask, then each flagged
         // field in bit order; reading in any other order would misalign every value after it.
         struct.structInfo = new StructInformation2();
         struct.structInfo.read(iprot);
         struct.setStructInfoSet(true);
         BitSet incoming = iprot.readBitSet(2);
         if (incoming.get(0)) {
            struct.requestInfo = new RequestInformation2();
            struct.requestInfo.read(iprot);
            struct.setRequestInfoSet(true);
         }

         if (incoming.get(1)) {
            // The element type is fixed to struct (12) because the tuple form does not send it,
            // and only the count comes from the stream; a count of 0 leaves an empty but present
            // list.
            TList list = new TList((byte)12, iprot.readI32());
            struct.clientEvents = new ArrayList(list.size);

            for(int i = 0; i < list.size; ++i) {
               ClientEvents event = new ClientEvents();
               event.read(iprot);
               struct.clientEvents.add(event);
            }

            struct.setClientEventsSet(true);
         }

      }
   }

   private static class AnalyticsRequestTupleSchemeFactory implements SchemeFactory {
      @Override
      public AnalyticsRequestTupleScheme getScheme() {
         return new AnalyticsRequestTupleScheme();
      }
   }

   private static class AnalyticsRequestStandardScheme extends StandardScheme<AnalyticsRequest> {
      @Override
      public void read(TProtocol iprot, AnalyticsRequest struct) throws TException {
         iprot.readStructBegin();

         while(true) {
            // Reads tagged fields, which may arrive in any order, until the stop field with type
            // 0.
            TField schemeField = iprot.readFieldBegin();
            if (schemeField.type == 0) {
               iprot.readStructEnd();
               // validate runs only after the stop field, and it throws only if structInfo is null
               // at that point; a struct built by the constructor keeps its default structInfo
               // when field 1 never arrives.
               struct.validate();
               return;
            }

            TList list;
            switch(schemeField.id) {
            case 1:
               // A known id with an unexpected type is skipped instead of causing an error, as are
               // unknown ids in the default branch, so fields this class does not handle are
               // passed over.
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
                  struct.requestInfo = new RequestInformation2();
                  struct.requestInfo.read(iprot);
                  struct.setRequestInfoSet(true);
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            case 3:
               if (schemeField.type == 15) {
                  // The size from the list header sets both the initial capacity and the number of
                  // elements read.
                  list = iprot.readListBegin();
                  struct.clientEvents = new ArrayList(list.size);

                  for(int i = 0; i < list.size; ++i) {
                     ClientEvents event = new ClientEvents();
                     event.read(iprot);
                     struct.clientEvents.add(event);
                  }

                  iprot.readListEnd();
                  struct.setClientEventsSet(true);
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
      public void write(TProtocol oprot, AnalyticsRequest struct) throws TException {
         // Validation comes before any output, so a request with a null structInfo throws before
         // any bytes reach the protocol.
         struct.validate();
         oprot.writeStructBegin(AnalyticsRequest.STRUCT_DESC);
         if (struct.structInfo != null) {
            oprot.writeFieldBegin(AnalyticsRequest.STRUCT_INFO_FIELD_DESC);
            struct.structInfo.write(oprot);
            oprot.writeFieldEnd();
         }

         // An absent optional field is left out entirely rather than written as an empty value.
         if (struct.requestInfo != null && struct.isSetRequestInfo()) {
            oprot.writeFieldBegin(AnalyticsRequest.REQUEST_INFO_FIELD_DESC);
            struct.requestInfo.write(oprot);
            oprot.writeFieldEnd();
         }

         if (struct.clientEvents != null && struct.isSetClientEvents()) {
            oprot.writeFieldBegin(AnalyticsRequest.CLIENT_EVENTS_FIELD_DESC);
            oprot.writeListBegin(new TList((byte)12, struct.clientEvents.size()));
            for (ClientEvents event : struct.clientEvents) {
               event.write(oprot);
            }

            oprot.writeListEnd();
            oprot.writeFieldEnd();
         }

         // The stop field marks the end that the reader's loop waits for.
         oprot.writeFieldStop();
         oprot.writeStructEnd();
      }
   }

   private static class AnalyticsRequestStandardSchemeFactory implements SchemeFactory {
      @Override
      public AnalyticsRequestStandardScheme getScheme() {
         return new AnalyticsRequestStandardScheme();
      }
   }
}

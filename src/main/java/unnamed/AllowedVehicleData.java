/*
 * Holds a 64-bit key and an urgent flag as a Thrift struct in which both fields are required, and
 * moves it to and from Thrift protocols. The instance read and write methods look up a factory in
 * SCHEMES by the protocol's scheme class. That factory's scheme either writes tagged fields ended
 * by a stop marker and rejects input missing either field, or writes just the two values in fixed
 * order. Presence of each primitive field is kept in one shared bit field, which the constructors
 * and readers set. Equality and hashing look only at the two values, while ordering also compares
 * the presence bits.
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
import java.util.List;
import java.util.Map;

public class AllowedVehicleData extends StructBase implements Serializable, Cloneable, Comparable, TBase {
    private static final TStruct STRUCT_DESC = new TStruct("TAllowedVehicleData");
    private static final TField KEY_FIELD_DESC = new TField("key", (byte) 10, (short)1);
    private static final TField URGENT_FIELD_DESC = new TField("urgent", (byte) 2, (short)2);
    private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEMES = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    /**
     * Presence bits for the primitive fields: bit 0 marks key and bit 1 marks urgent.
     */
    private byte __isset_bitfield = 0;
    public long key;
    public boolean urgent;

    /**
     * Leaves key at 0 and urgent at false with both presence bits clear, so isSetKey and
     * isSetUrgent report false.
     */
    public AllowedVehicleData() {
    }

    /**
     * Sets both values and both presence bits, so isSetKey and isSetUrgent report true.
     */
    public AllowedVehicleData(long key, boolean urgent) {
        this();
        this.key = key;
        setKeyIsSet(true);
        this.urgent = urgent;
        setUrgentIsSet(true);
    }

    public AllowedVehicleData(AllowedVehicleData other) {
        // Copying the whole bit field carries over the other instance's presence state as well as
        // its values, including fields it never set.
        __isset_bitfield = other.__isset_bitfield;
        this.key = other.key;
        this.urgent = other.urgent;
    }

    public long getKey() {
        return key;
    }

    public boolean isSetKey() {
        return EncodingUtils.testBit(__isset_bitfield, 0);
    }

    public void setKeyIsSet(boolean __value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, 0, __value);
    }

    public boolean getUrgent() {
        return urgent;
    }

    public boolean isSetUrgent() {
        return EncodingUtils.testBit(__isset_bitfield, 1);
    }

    public void setUrgentIsSet(boolean __value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, 1, __value);
    }

    @Override
    public boolean equals(Object that) {
        // Null or any object that is not an AllowedVehicleData is unequal; otherwise the two
        // values decide.
        return that == null || !(that instanceof AllowedVehicleData) ? false : deepEquals((AllowedVehicleData)that);
    }

    public boolean deepEquals(AllowedVehicleData that) {
        // Presence bits are not compared, so a default-constructed instance equals one built as
        // (0, false).
        return that != null && this.key == that.key && this.urgent == that.urgent;
    }

    @Override
    public int hashCode() {
        // Builds a list holding a presence flag and then the value for each field, and hashes that
        // list. The flags here are fixed at true, so the hash depends only on key and urgent,
        // matching deepEquals.
        List<Object> list = new ArrayList<Object>();
        boolean present_key = true;
        list.add(present_key);
        if (present_key) {
            list.add(this.key);
        }

        boolean present_urgent = true;
        list.add(present_urgent);
        if (present_urgent) {
            list.add(this.urgent);
        }

        return list.hashCode();
    }

    @Override
    public int compareTo(Object other) {
        // The argument is cast directly, so an object of another type throws ClassCastException.
        return compareToValue((AllowedVehicleData) other);
    }

    public int compareToValue(AllowedVehicleData other) {
        int lastComparison;
        // Different runtime classes are ordered by class name before any field is compared.
        if (!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            // An unset field sorts before a set one because Boolean false orders below true, and
            // values are compared only when both sides are set. Example: key set here but not on
            // other gives 1.
            lastComparison = Boolean.valueOf(this.isSetKey()).compareTo(other.isSetKey());
            if (lastComparison == 0) {
                if (this.isSetKey()) {
                    lastComparison = TBaseHelper.compareTo(this.key, other.key);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetUrgent()).compareTo(other.isSetUrgent());
                if (lastComparison == 0) {
                    if (this.isSetUrgent()) {
                        lastComparison = TBaseHelper.compareTo(this.urgent, other.urgent);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    // Reached only when both fields are equal or unset on both sides.
                    return 0;
                } else {
                    return lastComparison;
                }
            } else {
                return lastComparison;
            }
        }
    }

    // Reads this struct with the scheme of the given protocol.
    @Override
    public void read(TProtocol iprot) throws TException {
        // SCHEMES holds entries only for StandardScheme and TupleScheme, so the protocol's scheme
        // class must be one of these.
        SCHEMES.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    // Writes this struct with the scheme of the given protocol.
    @Override
    public void write(TProtocol oprot) throws TException {
        SCHEMES.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Prints both values even when their presence bits are clear, e.g.
        // TAllowedVehicleData(key:5, urgent:true).
        StringBuilder sb = new StringBuilder("TAllowedVehicleData(");
        sb.append("key:");
        sb.append(this.key);
        sb.append(", ");
        sb.append("urgent:");
        sb.append(this.urgent);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Does no checks; the required fields are enforced by the standard reader once it reaches the
     * stop marker.
     */
    public void validate() throws TException {
    }

    static {
        // read and write depend on these two entries to find a scheme.
        SCHEMES.put(StandardScheme.class, new AllowedVehicleDataSchemeFactory());
        SCHEMES.put(TupleScheme.class, new AllowedVehicleDataTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement code 1 marks both fields required; value types 10 and 2 are Thrift's I64 and
        // BOOL.
        tmpMap.put(_Fields.KEY, new FieldMetaData("key", (byte) 1, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.URGENT, new FieldMetaData("urgent", (byte) 1, new FieldValueMetaData((byte) 2)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(AllowedVehicleData.class, metaDataMap);
    }

    public enum _Fields implements TFieldIdEnum {
        KEY((short)1, "key"),
        URGENT((short)2, "urgent");

        /**
         * Maps each field name to its constant; filled by the static block below.
         */
        private static final Map<String, _Fields> BY_NAME = new HashMap<String, _Fields>();
        private final short thriftId;
        private final String fieldName;

        private _Fields(short thriftId, String fieldName) {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        public String getFieldName() {
            return fieldName;
        }

        static {
            for(_Fields field : EnumSet.allOf(_Fields.class)) {
                BY_NAME.put(field.getFieldName(), field);
            }

        }
    

        @Override
        public short getThriftFieldId() {
            // Id that tags the field on the wire: 1 for key, 2 for urgent.
            return thriftId;
        }
}

    /**
     * Returns a new standard scheme on each call.
     */
    private static class AllowedVehicleDataSchemeFactory implements SchemeFactory {
        @Override
        public IScheme getScheme() {
            return newScheme();
        }

        public AllowedVehicleDataStandardScheme newScheme() {
            return new AllowedVehicleDataStandardScheme();
        }
    }

    private static class AllowedVehicleDataStandardScheme extends StandardScheme {
        // Writes the struct.
        @Override
        public void write(TProtocol prot, TBase struct) throws TException {
            write(prot, (AllowedVehicleData) struct);
        }

        // Reads the struct.
        @Override
        public void read(TProtocol prot, TBase struct) throws TException {
            read(prot, (AllowedVehicleData) struct);
        }

        public void read(TProtocol iprot, AllowedVehicleData struct) throws TException {
            iprot.readStructBegin();

            // Fields may arrive in any order; the loop runs until the stop marker, type 0.
            while(true) {
                TField schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    iprot.readStructEnd();
                    // The required checks run only after the stop marker, because either field may
                    // come last.
                    if (!struct.isSetKey()) {
                        throw new TProtocolException("Required field 'key' was not found in serialized data! Struct: " + struct.toString());
                    }

                    if (!struct.isSetUrgent()) {
                        throw new TProtocolException("Required field 'urgent' was not found in serialized data! Struct: " + struct.toString());
                    }

                    struct.validate();
                    return;
                }

                switch (schemeField.id) {
                case 1:
                    // A known id with an unexpected wire type is skipped rather than rejected,
                    // which leaves the field unset so the required check then throws.
                    if (schemeField.type == 10) {
                        struct.key = iprot.readI64();
                        struct.setKeyIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 2:
                    if (schemeField.type == 2) {
                        struct.urgent = iprot.readBool();
                        struct.setUrgentIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                default:
                    // Unknown field ids are skipped, so input carrying extra fields still reads.
                    TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
        }

        public void write(TProtocol oprot, AllowedVehicleData struct) throws TException {
            struct.validate();
            // Writes both fields whatever their presence bits, then the stop marker.
            oprot.writeStructBegin(AllowedVehicleData.STRUCT_DESC);
            oprot.writeFieldBegin(AllowedVehicleData.KEY_FIELD_DESC);
            oprot.writeI64(struct.key);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(AllowedVehicleData.URGENT_FIELD_DESC);
            oprot.writeBool(struct.urgent);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class AllowedVehicleDataTupleSchemeFactory implements SchemeFactory {
        @Override
        public IScheme getScheme() {
            return newScheme();
        }

        public AllowedVehicleDataTupleScheme newScheme() {
            return new AllowedVehicleDataTupleScheme();
        }
    }

    /**
     * Writes no field ids, types or stop marker, so writer and reader must agree on the order:
     * key, then urgent.
     */
    private static class AllowedVehicleDataTupleScheme extends TupleScheme<AllowedVehicleData> {
        // Writes the struct.
        @Override
        public void write(TProtocol prot, AllowedVehicleData struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol)prot;
            oprot.writeI64(struct.key);
            oprot.writeBool(struct.urgent);
        }

        // Reads the struct.
        @Override
        public void read(TProtocol prot, AllowedVehicleData struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol)prot;
            // Expects both values in order and marks both set, since this form cannot leave either
            // one out.
            struct.key = iprot.readI64();
            struct.setKeyIsSet(true);
            struct.urgent = iprot.readBool();
            struct.setUrgentIsSet(true);
        }
    }
}

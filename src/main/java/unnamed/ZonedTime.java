/*
 * Holds a Thrift time value made of a required i64 timestamp and an optional i32 offset, and
 * serializes it through a standard or tuple scheme chosen from SCHEMES by the protocol's scheme
 * class. Both fields are primitives, so presence lives in issetBitfield: bit 0 for timestamp and
 * bit 1 for offset. The standard read rejects input lacking timestamp. Both writers emit timestamp
 * without condition and offset only when its bit is on. equals and hashCode compare timestamp by
 * value alone and offset by presence then value, whereas compareToTyped applies presence then
 * value to both.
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

/**
 * The fields are public; assigning offset directly instead of through setOffset leaves bit 1 off,
 * so writers and comparisons ignore the value.
 */
public class ZonedTime extends StructBase implements
        Serializable,
        Cloneable,
        Comparable,
        TBase
{
    private static final TStruct STRUCT_DESC;
    private static final TField TIMESTAMP_FIELD_DESC;
    private static final TField OFFSET_FIELD_DESC;
    /**
     * Maps each scheme class returned by TProtocol.getScheme() to its factory; only the two
     * classes registered in the static block resolve, and any other yields null.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEMES = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    /**
     * Names the optional fields, which here is only OFFSET.
     */
    private static final ZonedTimeField OPTIONALS[];
    public static final Map<ZonedTimeField, FieldMetaData> metaDataMap;

    @Override
    public int compareTo(Object obj)
    {
        // The cast throws ClassCastException when obj is not a ZonedTime.
        return compareToTyped((ZonedTime) obj);
    }

    /**
     * Pairs each field with its Thrift id and name; ids 1 and 2 must match the field descriptors
     * and the standard read's switch.
     */
    public enum ZonedTimeField implements TFieldIdEnum
    {
        TIMESTAMP((short) 1, "timestamp"),
        OFFSET((short) 2, "offset");
        private static final Map<String, ZonedTimeField> BY_NAME;

        static
        {
            // Built once from every constant, so "timestamp" maps to TIMESTAMP and "offset" to
            // OFFSET.
            BY_NAME = new HashMap<String, ZonedTimeField>();
            for (final ZonedTimeField r : EnumSet.allOf(ZonedTimeField.class))
            {
                ZonedTimeField.BY_NAME.put(r.getFieldName(), r);
            }
        }

        private final short thriftCode;

        private final String fieldName;

        private ZonedTimeField(final short thriftCode, final String fieldName)
        {
            this.thriftCode = thriftCode;
            this.fieldName = fieldName;
        }

        public String getFieldName()
        {
            return this.fieldName;
        }
    

        @Override
        public short getThriftFieldId() {
            return thriftCode;
        }
}

    /**
     * Bit 0 marks timestamp and bit 1 marks offset; e.g. both set gives 3, and only offset set
     * gives 2.
     */
    private byte issetBitfield;
    public long timestamp;
    public int offset;

    public ZonedTime()
    {
        this.issetBitfield = 0;
    }

    /**
     * Sets timestamp and bit 0; offset stays 0 with bit 1 off, so it is treated as absent.
     */
    public ZonedTime(final long timestamp)
    {
        this();
        this.timestamp = timestamp;
        setTimestampSet(true);
    }

    public boolean isTimestampSet()
    {
        return EncodingUtils.testBit(this.issetBitfield, 0);
    }

    public void setTimestampSet(final boolean set)
    {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 0, set);
    }

    /**
     * Sets the value and bit 1 together and returns this for chaining.
     */
    public ZonedTime setOffset(final int offset)
    {
        this.offset = offset;
        setOffsetSet(true);
        return this;
    }

    public boolean isOffsetSet()
    {
        return EncodingUtils.testBit(this.issetBitfield, 1);
    }

    /**
     * Clearing bit 1 keeps the stored offset but makes the writers, equals, hashCode and toString
     * ignore it.
     */
    public void setOffsetSet(final boolean set)
    {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 1, set);
    }

    @Override
    public boolean equals(final Object that)
    {
        if (that == null)
        {
            return false;
        }
        if (that instanceof ZonedTime)
        {
            return isEqualTo((ZonedTime) that);
        }
        return false;
    }

    /**
     * timestamp is compared by value whatever its bit says; offset counts only when set, so an
     * offset of 0 that is set differs from an unset one.
     */
    public boolean isEqualTo(final ZonedTime that)
    {
        if (that == null)
        {
            return false;
        }
        if (this.timestamp != that.timestamp)
        {
            return false;
        }
        final boolean isThisoffsetSet = this.isOffsetSet();
        final boolean isThatoffsetSet = that.isOffsetSet();
        if (isThisoffsetSet || isThatoffsetSet)
        {
            if (!isThisoffsetSet || !isThatoffsetSet)
            {
                return false;
            }
            if (this.offset != that.offset)
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Mirrors isEqualTo; e.g. timestamp 1000 with no offset hashes the list [true, 1000L,
        // false], and the boxed Long is hashed as a long.
        final List<Object> list = new ArrayList<Object>();
        list.add(true);
        list.add(this.timestamp);
        final boolean present_offset = this.isOffsetSet();
        list.add(present_offset);
        if (present_offset)
        {
            list.add(this.offset);
        }
        return list.hashCode();
    }

    /**
     * Orders by class name, then timestamp, then offset; an unset field sorts before a set one,
     * and values are compared only when both are set, e.g. timestamps 10 and 20 give a negative
     * result before offset is checked.
     */
    public int compareToTyped(final ZonedTime other)
    {
        if (!this.getClass().equals(other.getClass()))
        {
            return this.getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(this.isTimestampSet()).compareTo(other.isTimestampSet());
        if (lastComparison != 0)
        {
            return lastComparison;
        }
        if (this.isTimestampSet())
        {
            lastComparison = TBaseHelper.compareTo(this.timestamp, other.timestamp);
            if (lastComparison != 0)
            {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(this.isOffsetSet()).compareTo(other.isOffsetSet());
        if (lastComparison != 0)
        {
            return lastComparison;
        }
        if (this.isOffsetSet())
        {
            lastComparison = TBaseHelper.compareTo(this.offset, other.offset);
            if (lastComparison != 0)
            {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public void read(final TProtocol iprot) throws TException
    {
        // Picks the serializer from the protocol's scheme class and fills this object in place.
        SCHEMES.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(final TProtocol oprot) throws TException
    {
        SCHEMES.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString()
    {
        // timestamp is printed even when its bit is off; offset is printed only when bit 1 is on.
        final StringBuilder sb = new StringBuilder("TZonedTime");
        sb.append("(");
        sb.append("timestamp");
        sb.append(":");
        sb.append(this.timestamp);
        if (this.isOffsetSet())
        {
            sb.append(", ");
            sb.append("offset");
            sb.append(":");
            sb.append(this.offset);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Performs no checks; the required timestamp is instead enforced by the standard scheme's
     * read.
     */
    public void validate() throws TException
    {
    }

    static
    {
        // Type 10 is Thrift's i64 and 8 its i32; the shorts are the ids that the standard write
        // emits and the standard read matches.
        STRUCT_DESC = new TStruct("TZonedTime");
        TIMESTAMP_FIELD_DESC = new TField("timestamp", (byte) 10, (short) 1);
        OFFSET_FIELD_DESC = new TField("offset", (byte) 8, (short) 2);
        ZonedTime.SCHEMES.put(StandardScheme.class, new ZonedTimeStandardSchemeFactory());
        ZonedTime.SCHEMES.put(TupleScheme.class, new ZonedTimeTupleSchemeFactory());
        OPTIONALS = new ZonedTimeField[]{ZonedTimeField.OFFSET};
        final Map<ZonedTimeField, FieldMetaData> tmpMap = new EnumMap<ZonedTimeField, FieldMetaData>(ZonedTimeField.class);
        // The middle byte is Thrift's requirement type: 1 (required) for timestamp and 2
        // (optional) for offset, matching OPTIONALS.
        tmpMap.put(ZonedTimeField.TIMESTAMP, new FieldMetaData("timestamp", (byte) 1, new FieldValueMetaData((byte) 10)));
        tmpMap.put(ZonedTimeField.OFFSET, new FieldMetaData("offset", (byte) 2, new FieldValueMetaData((byte) 8)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(ZonedTime.class, ZonedTime.metaDataMap);
    }

    private static class ZonedTimeStandardSchemeFactory implements SchemeFactory
    {
        @Override
        public IScheme getScheme()
        {
            // Each call builds a new scheme object.
            return new ZonedTimeStandardScheme();
        }
    }

    private static class ZonedTimeStandardScheme extends StandardScheme<ZonedTime>
    {
        @Override
        public void read(final TProtocol iprot, final ZonedTime struct) throws TException
        {
            // Reads tagged fields until the stop field; unknown ids, and known ids carrying an
            // unexpected type, are skipped rather than rejected.
            iprot.readStructBegin();
            while (true)
            {
                final TField schemeField = iprot.readFieldBegin();
                // a field of type 0 marks the end of the struct
                if (schemeField.type == 0)
                {
                    break;
                }
                switch (schemeField.id)
                {
                    case 1:
                    {
                        if (schemeField.type == 10)
                        {
                            struct.timestamp = iprot.readI64();
                            struct.setTimestampSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    }
                    case 2:
                    {
                        if (schemeField.type == 8)
                        {
                            struct.offset = iprot.readI32();
                            struct.setOffsetSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    }
                    default:
                    {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    }
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // Checked after the struct end is consumed, so input lacking field 1 fails here, with
            // the partly filled struct in the message.
            if (!struct.isTimestampSet())
            {
                throw new TProtocolException("Required field 'timestamp' was not found in serialized data! Struct: " + struct.toString());
            }
            struct.validate();
        }

        @Override
        public void write(final TProtocol oprot, final ZonedTime struct) throws TException
        {
            // timestamp is written even if bit 0 is off; offset is written only when bit 1 is on.
            struct.validate();
            oprot.writeStructBegin(ZonedTime.STRUCT_DESC);
            oprot.writeFieldBegin(ZonedTime.TIMESTAMP_FIELD_DESC);
            oprot.writeI64(struct.timestamp);
            oprot.writeFieldEnd();
            if (struct.isOffsetSet())
            {
                oprot.writeFieldBegin(ZonedTime.OFFSET_FIELD_DESC);
                oprot.writeI32(struct.offset);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class ZonedTimeTupleSchemeFactory implements SchemeFactory
    {
        @Override
        public IScheme getScheme()
        {
            return new ZonedTimeTupleScheme();
        }
    }

    private static class ZonedTimeTupleScheme extends TupleScheme<ZonedTime>
    {
        @Override
        public void write(final TProtocol prot, final ZonedTime struct) throws TException
        {
            // The tuple form carries no ids: timestamp, then a one-bit presence set, then offset
            // if bit 0 of that set is on; read must follow this order exactly.
            final TTupleProtocol oprot = (TTupleProtocol) prot;
            oprot.writeI64(struct.timestamp);
            final BitSet optionals = new BitSet();
            if (struct.isOffsetSet())
            {
                optionals.set(0);
            }
            // Width 1 matches the single optional field; a different width on read would misalign
            // the i32 that follows.
            oprot.writeBitSet(optionals, 1);
            if (struct.isOffsetSet())
            {
                oprot.writeI32(struct.offset);
            }
        }

        @Override
        public void read(final TProtocol prot, final ZonedTime struct) throws TException
        {
            final TTupleProtocol iprot = (TTupleProtocol) prot;
            // Read without condition and marked set, because every tuple write emits timestamp
            // first.
            struct.timestamp = iprot.readI64();
            struct.setTimestampSet(true);
            final BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0))
            {
                struct.offset = iprot.readI32();
                struct.setOffsetSet(true);
            }
        }
    }
}

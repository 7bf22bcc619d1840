/*
 * Holds a Thrift status record made of a required i32 statusId and an optional statusText string,
 * and serializes it through one of two schemes picked by the protocol. read and write look up the
 * protocol's scheme class in SCHEMES. They hand the work to a new standard-scheme object, which
 * writes tagged fields ending in a stop field, or to a new tuple-scheme object, which writes a
 * fixed order plus a presence bitset. Bit 0 of issetBitfield records whether statusId is present,
 * while statusText counts as present when it is non-null. equals and hashCode compare statusId by
 * value alone, whereas compareToTyped first orders by whether it is set.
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
 * The fields are public, and assigning statusId directly leaves bit 0 of issetBitfield unchanged,
 * which compareToTyped consults, so such callers also need setStatusIdSet(true).
 */
public class ResponseInformation2 extends StructBase implements
        Serializable,
        Cloneable,
        Comparable,
        TBase
{
    /**
     * These descriptors are used only by the standard scheme's write to emit struct and field
     * headers; they are filled in by the static block.
     */
    private static final TStruct STRUCT_DESC;
    private static final TField STATUS_ID_FIELD_DESC;
    private static final TField STATUS_TEXT_FIELD_DESC;
    /**
     * Maps a scheme class, as returned by TProtocol.getScheme(), to the factory that builds its
     * serializer; only StandardScheme and TupleScheme are registered, so for any other class get
     * returns null and read or write throws NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEMES = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    /**
     * Names the optional fields, which here is only STATUS_TEXT.
     */
    private static final ResponseInformationField OPTIONALS[];
    /**
     * Unmodifiable per-field metadata keyed by the field enum, also registered with FieldMetaData
     * under this class in the static block.
     */
    public static final Map<ResponseInformationField, FieldMetaData> metaDataMap;

    @Override
    public int compareTo(Object obj)
    {
        // The cast throws ClassCastException when obj is not a ResponseInformation2.
        return compareToTyped((ResponseInformation2) obj);
    }

    /**
     * Pairs each field with its Thrift field id and name; ids 1 and 2 must match the field
     * descriptors and the cases in the standard scheme's read switch.
     */
    public enum ResponseInformationField implements TFieldIdEnum
    {
        STATUS_ID((short) 1, "statusId"),
        STATUS_TEXT((short) 2, "statusText");
        private static final Map<String, ResponseInformationField> BY_NAME;

        static
        {
            // Built once from every constant, so each field name maps back to its constant, e.g.
            // "statusText" to STATUS_TEXT.
            BY_NAME = new HashMap<String, ResponseInformationField>();
            for (final ResponseInformationField r : EnumSet.allOf(ResponseInformationField.class))
            {
                ResponseInformationField.BY_NAME.put(r.getFieldName(), r);
            }
        }

        private final short thriftCode;

        private final String fieldName;

        private ResponseInformationField(final short thriftCode, final String fieldName)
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
     * An int cannot be null to mark absence, so bit 0 records whether statusId was assigned; 0
     * means nothing is set.
     */
    private byte issetBitfield;
    public int statusId;
    public String statusText;

    public ResponseInformation2()
    {
        this.issetBitfield = 0;
    }

    /**
     * Copies the isset bits and both values; a String is immutable, so sharing the reference is
     * enough.
     */
    public ResponseInformation2(final ResponseInformation2 other)
    {
        this.issetBitfield = 0;
        this.issetBitfield = other.issetBitfield;
        this.statusId = other.statusId;
        if (other.isStatusTextSet())
        {
            this.statusText = other.statusText;
        }
    }

    /**
     * Marks statusId as set; statusText stays null and therefore counts as absent.
     */
    public ResponseInformation2(final int statusId)
    {
        this();
        this.statusId = statusId;
        setStatusIdSet(true);
    }

    public int getStatusId()
    {
        return this.statusId;
    }

    public boolean isStatusIdSet()
    {
        // Tests bit 0, e.g. a bitfield of 1 gives true and 0 gives false.
        return EncodingUtils.testBit(this.issetBitfield, 0);
    }

    public void setStatusIdSet(final boolean set)
    {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 0, set);
    }

    public String getStatusText()
    {
        return this.statusText;
    }

    /**
     * Returns this for chaining; passing null makes the field absent, because presence means
     * non-null.
     */
    public ResponseInformation2 setStatusText(final String statusText)
    {
        this.statusText = statusText;
        return this;
    }

    public boolean isStatusTextSet()
    {
        return this.statusText != null;
    }

    /**
     * Only false has an effect, by nulling the string; true changes nothing, so callers such as
     * read must assign the string before calling this.
     */
    public void setStatusTextSet(final boolean set)
    {
        if (!set)
        {
            this.statusText = null;
        }
    }

    @Override
    public boolean equals(final Object that)
    {
        if (that == null)
        {
            return false;
        }
        if (that instanceof ResponseInformation2)
        {
            return isEqualTo((ResponseInformation2) that);
        }
        return false;
    }

    /**
     * statusId is compared by value whatever its isset bit says; statusText must be null on both
     * sides or non-null and equal on both, e.g. null versus "" is unequal.
     */
    public boolean isEqualTo(final ResponseInformation2 that)
    {
        if (that == null)
        {
            return false;
        }
        if (this.statusId != that.statusId)
        {
            return false;
        }
        final boolean isThisstatusTextSet = this.isStatusTextSet();
        final boolean isThatstatusTextSet = that.isStatusTextSet();
        if (isThisstatusTextSet || isThatstatusTextSet)
        {
            if (!isThisstatusTextSet || !isThatstatusTextSet)
            {
                return false;
            }
            if (!this.statusText.equals(that.statusText))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Mirrors isEqualTo: a constant true stands for the always-compared statusId, then its
        // value, then a presence flag, and the text only when present; e.g. statusId 5 with no
        // text hashes the list [true, 5, false].
        final List<Object> list = new ArrayList<Object>();
        list.add(true);
        list.add(this.statusId);
        final boolean present_statusText = this.isStatusTextSet();
        list.add(present_statusText);
        if (present_statusText)
        {
            list.add(this.statusText);
        }
        return list.hashCode();
    }

    /**
     * Orders by class name first, then field by field in id order; an unset field sorts before a
     * set one because Boolean false compares below true, and values are compared only when both
     * are set, e.g. statusIds 3 and 7 give a negative result before statusText is checked.
     */
    public int compareToTyped(final ResponseInformation2 other)
    {
        if (!this.getClass().equals(other.getClass()))
        {
            return this.getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(this.isStatusIdSet()).compareTo(other.isStatusIdSet());
        if (lastComparison != 0)
        {
            return lastComparison;
        }
        if (this.isStatusIdSet())
        {
            lastComparison = TBaseHelper.compareTo(this.statusId, other.statusId);
            if (lastComparison != 0)
            {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(this.isStatusTextSet()).compareTo(other.isStatusTextSet());
        if (lastComparison != 0)
        {
            return lastComparison;
        }
        if (this.isStatusTextSet())
        {
            lastComparison = TBaseHelper.compareTo(this.statusText, other.statusText);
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
        // The prefix is the Thrift struct name rather than the Java class name; statusId is
        // printed even when its bit is off, and statusText only when non-null.
        final StringBuilder sb = new StringBuilder("TResponseInformation");
        sb.append("(");
        sb.append("statusId");
        sb.append(":");
        sb.append(this.statusId);
        if (this.isStatusTextSet())
        {
            sb.append(", ");
            sb.append("statusText");
            sb.append(":");
            if (this.statusText == null)
            {
                sb.append("null");
            } else
            {
                sb.append(this.statusText);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Performs no checks; the required statusId is instead enforced by the standard scheme's read
     * after the stop field.
     */
    public void validate() throws TException
    {
    }

    static
    {
        // Type codes 8 and 11 are Thrift's i32 and string types, and each short is the field id
        // that the standard write emits and the standard read switches on.
        STRUCT_DESC = new TStruct("TResponseInformation");
        STATUS_ID_FIELD_DESC = new TField("statusId", (byte) 8, (short) 1);
        STATUS_TEXT_FIELD_DESC = new TField("statusText", (byte) 11, (short) 2);
        ResponseInformation2.SCHEMES.put(StandardScheme.class, new ResponseInformationStandardSchemeFactory());
        ResponseInformation2.SCHEMES.put(TupleScheme.class, new ResponseInformationTupleSchemeFactory());
        OPTIONALS = new ResponseInformationField[]{ResponseInformationField.STATUS_TEXT};
        final Map<ResponseInformationField, FieldMetaData> tmpMap = new EnumMap<ResponseInformationField, FieldMetaData>(ResponseInformationField.class);
        // The middle byte is Thrift's requirement type: 1 (required) for statusId and 2 (optional)
        // for statusText, matching OPTIONALS.
        tmpMap.put(ResponseInformationField.STATUS_ID, new FieldMetaData("statusId", (byte) 1, new FieldValueMetaData((byte) 8)));
        tmpMap.put(ResponseInformationField.STATUS_TEXT, new FieldMetaData("statusText", (byte) 2, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(ResponseInformation2.class, ResponseInformation2.metaDataMap);
    }

    private static class ResponseInformationStandardSchemeFactory implements SchemeFactory
    {
        @Override
        public IScheme getScheme()
        {
            // Each call builds a new scheme object.
            return new ResponseInformationStandardScheme();
        }
    }

    private static class ResponseInformationStandardScheme extends StandardScheme<ResponseInformation2>
    {
        @Override
        public void read(final TProtocol iprot, final ResponseInformation2 struct) throws TException
        {
            // Reads tagged fields until the stop field; unknown ids, and known ids carrying an
            // unexpected type, are skipped rather than rejected, so data with extra fields still
            // parses.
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
                        if (schemeField.type == 8)
                        {
                            struct.statusId = iprot.readI32();
                            struct.setStatusIdSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    }
                    case 2:
                    {
                        if (schemeField.type == 11)
                        {
                            struct.statusText = iprot.readString();
                            struct.setStatusTextSet(true);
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
            // Checked only after the struct end is consumed, so an input missing field 1 fails
            // here, with the partly filled struct in the message.
            if (!struct.isStatusIdSet())
            {
                throw new TProtocolException("Required field 'statusId' was not found in serialized data! Struct: " + struct.toString());
            }
            struct.validate();
        }

        @Override
        public void write(final TProtocol oprot, final ResponseInformation2 struct) throws TException
        {
            // validate runs before any bytes go out; statusId is written even if its bit is off,
            // and statusText only when non-null.
            struct.validate();
            oprot.writeStructBegin(ResponseInformation2.STRUCT_DESC);
            oprot.writeFieldBegin(ResponseInformation2.STATUS_ID_FIELD_DESC);
            oprot.writeI32(struct.statusId);
            oprot.writeFieldEnd();
            if (struct.statusText != null && struct.isStatusTextSet())
            {
                oprot.writeFieldBegin(ResponseInformation2.STATUS_TEXT_FIELD_DESC);
                oprot.writeString(struct.statusText);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class ResponseInformationTupleSchemeFactory implements SchemeFactory
    {
        @Override
        public IScheme getScheme()
        {
            return new ResponseInformationTupleScheme();
        }
    }

    private static class ResponseInformationTupleScheme extends TupleScheme<ResponseInformation2>
    {
        @Override
        public void write(final TProtocol prot, final ResponseInformation2 struct) throws TException
        {
            // The tuple form carries no field ids: statusId, then a one-bit presence set, then
            // statusText if bit 0 is on, so read must consume exactly this order.
            final TTupleProtocol oprot = (TTupleProtocol) prot;
            oprot.writeI32(struct.statusId);
            final BitSet optionals = new BitSet();
            if (struct.isStatusTextSet())
            {
                optionals.set(0);
            }
            // Width 1 matches the single optional field; reading with a different width would
            // misalign the string that follows.
            oprot.writeBitSet(optionals, 1);
            if (struct.isStatusTextSet())
            {
                oprot.writeString(struct.statusText);
            }
        }

        @Override
        public void read(final TProtocol prot, final ResponseInformation2 struct) throws TException
        {
            final TTupleProtocol iprot = (TTupleProtocol) prot;
            // Read without condition and marked set, because every tuple write emits statusId
            // first.
            struct.statusId = iprot.readI32();
            struct.setStatusIdSet(true);
            final BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0))
            {
                struct.statusText = iprot.readString();
                struct.setStatusTextSet(true);
            }
        }
    }
}

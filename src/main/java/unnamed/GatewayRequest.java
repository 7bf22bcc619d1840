/*
 * Defines a Thrift message with a required structInfo struct, an optional requestInfo struct and
 * an optional routingKey string. It can be serialized through either a field-tagged standard
 * scheme or a compact tuple scheme. read and write look up the protocol's scheme class in SCHEMES
 * and pass this object to a new scheme instance, which fills or emits the public fields directly.
 * A field counts as present when it is non-null, so the isSet checks, equality, hashing, ordering,
 * toString and both schemes' optional branches all rest on null tests. The constructor pre-fills
 * structInfo with version 1.0, so a new request already has its required field.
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
 * Implements the raw Comparable, so compareTo takes Object and casts it; passing anything but a
 * GatewayRequest throws ClassCastException before any field is looked at.
 */
public class GatewayRequest
    extends StructBase
    implements
        Serializable,
        Cloneable,
        Comparable,
        TBase
{
    /**
     * Pairs each field with its Thrift id and wire name; ids 1 to 3 must stay in step with the
     * case labels in readFields and the TField descriptors below.
     */
    public static enum GatewayRequestFields implements TFieldIdEnum {
        STRUCT_INFO((short)1, "structInfo"),
        REQUEST_INFO((short)2, "requestInfo"),
        ROUTING_KEY((short)3, "routingKey");

        private final short thriftId;
        private final String fieldName;
        /**
         * Keyed by wire name, such as "routingKey", and filled once from every constant in the
         * static block below.
         */
        private static final Map<String, GatewayRequestFields> byName;

        static
        {
            byName = new HashMap<>();
            for (final GatewayRequestFields field: EnumSet.allOf(GatewayRequestFields.class))
            {
                byName.put(field.getFieldName(), field);
            }
        }

        GatewayRequestFields(
            final short thriftId,
            final String fieldName)
        {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        public String getFieldName()
        {
            return fieldName;
        }
    

        @Override
        public short getThriftFieldId() {
            return thriftId;
        }
}

    // requirement 1 = required, 2 = optional; type 12 = struct, 11 = string
    public static final Map<GatewayRequestFields, FieldMetaData> metaDataMap
            = Collections.unmodifiableMap(new EnumMap<GatewayRequestFields, FieldMetaData>(GatewayRequestFields.class)
    {{
            // structInfo is registered as required (1) while the other two are optional (2), which
            // matches validate rejecting only a missing structInfo.
            put(GatewayRequestFields.STRUCT_INFO,
                new FieldMetaData("structInfo",
                                  (byte)1,
                                  new StructMetaData((byte)12,
                                                     StructInformation.class)));
            put(GatewayRequestFields.REQUEST_INFO,
                new FieldMetaData("requestInfo",
                                  (byte)2,
                                  new StructMetaData((byte)12,
                                                     RequestInformation.class)));
            put(GatewayRequestFields.ROUTING_KEY,
                new FieldMetaData("routingKey",
                                  (byte)2,
                                  new FieldValueMetaData((byte)11)));
    }});

    static {FieldMetaData.addStructMetaDataMap(GatewayRequest.class, metaDataMap);}

    /**
     * Delegates to compareToValue after an unchecked cast from Object.
     */
    @Override
    public int compareTo(final Object other)
    {
        return this.compareToValue((GatewayRequest)other);
    }

    /**
     * Struct name passed to writeStructBegin by the standard scheme; the same text opens the
     * toString output.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TGatewayRequest");

    /**
     * Each descriptor carries the name, type code and id written in a field header; the type and
     * id must match what readFields checks for that field.
     */
    private static final TField STRUCT_INFO_FIELD_DESC = new TField("structInfo", (byte)12, (short)1);
    private static final TField REQUEST_INFO_FIELD_DESC = new TField("requestInfo", (byte)12, (short)2);
    private static final TField ROUTING_KEY_FIELD_DESC = new TField("routingKey", (byte)11, (short)3);

    /**
     * The public fields also serve as presence flags: null means unset, and both schemes assign
     * them directly.
     */
    public StructInformation structInfo;
    public RequestInformation requestInfo;
    public String routingKey;

    /**
     * Keyed by the scheme class that a protocol reports from getScheme; read and write index it
     * without a check, so a protocol reporting any other class gets null back and fails with a
     * NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEMES =
            new HashMap<>();

    static
    {
        SCHEMES.put(StandardScheme.class, new GatewayRequestStandardSchemeFactory());
        SCHEMES.put(TupleScheme.class, new GatewayRequestTupleSchemeFactory());
    }

    /**
     * Lists the two fields that the metadata marks optional (requirement 2).
     */
    private static final GatewayRequestFields[] optionalFields = new GatewayRequestFields[] {GatewayRequestFields.REQUEST_INFO, GatewayRequestFields.ROUTING_KEY};

    /**
     * Builds structInfo at once with major version 1 and minor 0, so the required field is present
     * from construction, while requestInfo and routingKey start null and therefore unset.
     */
    public GatewayRequest()
    {
        this.structInfo = new StructInformation();
        structInfo.setMinorVersion(0);
        structInfo.setMajorVersion(1);
    }

    // Returns true if field structInfo is set (has been assigned a value) and false otherwise
    public boolean isSetStructInfo() { return this.structInfo != null; }

    /**
     * Only false has an effect, by nulling structInfo; true leaves the field as it is, because
     * presence is derived from the reference being non-null, and the readers call it with true
     * only after they have assigned the field.
     */
    public void setStructInfoIsSet(final boolean value)
    {
        if (!value)
        {
            this.structInfo = null;
        }
    }

    // Returns true if field requestInfo is set (has been assigned a value) and false otherwise
    public boolean isSetRequestInfo() { return this.requestInfo != null; }

    /**
     * As with structInfo, false clears requestInfo and true changes nothing.
     */
    public void setRequestInfoIsSet(final boolean value)
    {
        if (!value)
        {
            this.requestInfo = null;
        }
    }

    /**
     * Returns this so calls can be chained; passing null makes the key unset again.
     */
    public GatewayRequest setRoutingKey(final String routingKey)
    {
        this.routingKey = routingKey;
        return this;
    }

    // Returns true if field routingKey is set (has been assigned a value) and false otherwise
    public boolean isSetRoutingKey() { return this.routingKey != null; }

    public void setRoutingKeyIsSet(final boolean value)
    {
        if (!value)
        {
            this.routingKey = null;
        }
    }

    /**
     * Null and any object that is not a GatewayRequest are unequal; otherwise deepEquals compares
     * field by field.
     */
    @Override
    public boolean equals(final Object that)
    {
        if (that == null) {
            return false;
        }

        if (that instanceof GatewayRequest)
        {
            return this.deepEquals((GatewayRequest)that);
        }

        return false;
    }

    /**
     * Checks the three fields in id order: a field set on only one side makes the objects unequal,
     * a field unset on both sides is skipped, and fields set on both are compared with equalsTo or
     * String.equals. For example, two requests with equal structInfo, no requestInfo and routing
     * keys both "a" are equal, but unsetting the key on one of them makes them unequal.
     */
    public boolean deepEquals(final GatewayRequest other)
    {
        if (other == null) {
            return false;
        }

        boolean thisPresentStructInfo = true && this.isSetStructInfo();
        boolean otherPresentStructInfo = true && other.isSetStructInfo();
        if (thisPresentStructInfo || otherPresentStructInfo)
        {
            if (!(thisPresentStructInfo && otherPresentStructInfo)) {
                return false;
            }
            if (!this.structInfo.equalsTo(other.structInfo)) {
                return false;
            }
        }

        boolean thisPresentRequestInfo = true && this.isSetRequestInfo();
        boolean otherPresentRequestInfo = true && other.isSetRequestInfo();
        if (thisPresentRequestInfo || otherPresentRequestInfo)
        {
            if (!(thisPresentRequestInfo && otherPresentRequestInfo)) {
                return false;
            }
            if (!this.requestInfo.equalsTo(other.requestInfo)) {
                return false;
            }
        }

        boolean thisPresentRoutingKey = true && this.isSetRoutingKey();
        boolean otherPresentRoutingKey = true && other.isSetRoutingKey();
        if (thisPresentRoutingKey || otherPresentRoutingKey)
        {
            if (!(thisPresentRoutingKey && otherPresentRoutingKey)) {
                return false;
            }
            if (!this.routingKey.equals(other.routingKey)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Hashes a list that holds each presence flag followed by the value when present, so unset
     * fields still add their false flag; with only structInfo set the list is [true, structInfo,
     * false, false].
     */
    @Override
    public int hashCode()
    {
        final List<Object> list = new ArrayList<>();

        boolean presentStructInfo = true && (this.isSetStructInfo());
        list.add(Boolean.valueOf(presentStructInfo));
        if (presentStructInfo) {
            list.add(this.structInfo);
        }

        boolean presentRequestInfo = true && (this.isSetRequestInfo());
        list.add(Boolean.valueOf(presentRequestInfo));
        if (presentRequestInfo) {
            list.add(this.requestInfo);
        }

        boolean presentRoutingKey = true && (this.isSetRoutingKey());
        list.add(Boolean.valueOf(presentRoutingKey));
        if (presentRoutingKey) {
            list.add(this.routingKey);
        }

        return list.hashCode();
    }

    /**
     * Orders by class name when the classes differ, then field by field in id order. An unset
     * field sorts before a set one because Boolean false compares below true, and values are
     * compared through TBaseHelper only when both sides are set. Example: if this has requestInfo
     * and other does not, that step gives 1 and routingKey is never examined.
     */
    @SuppressWarnings("unchecked")
    public int compareToValue(final GatewayRequest other)
    {
        int compareToValue = 0;

        if (!getClass().equals(other.getClass()))
        {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        compareToValue = Boolean.valueOf(this.isSetStructInfo()).compareTo(other.isSetStructInfo());
        if (compareToValue == 0)
        {
            if (this.isSetStructInfo())
            {
                compareToValue = TBaseHelper.compareTo(this.structInfo, other.structInfo);
                if (compareToValue != 0) {
                    return compareToValue;
                }
            }
        }
        else
        {
            return compareToValue;
        }

        compareToValue = Boolean.valueOf(this.isSetRequestInfo()).compareTo(other.isSetRequestInfo());
        if (compareToValue == 0)
        {
            if (this.isSetRequestInfo())
            {
                compareToValue = TBaseHelper.compareTo(this.requestInfo, other.requestInfo);
                if (compareToValue != 0) {
                    return compareToValue;
                }
            }
        }
        else
        {
            return compareToValue;
        }

        compareToValue = Boolean.valueOf(this.isSetRoutingKey()).compareTo(other.isSetRoutingKey());
        if (compareToValue == 0)
        {
            if (this.isSetRoutingKey())
            {
                compareToValue = TBaseHelper.compareTo(this.routingKey, other.routingKey);
                if (compareToValue != 0) {
                    return compareToValue;
                }
            }
        }
        else
        {
            return compareToValue;
        }

        return 0;
    }

    /**
     * Finds the scheme for the protocol's scheme class and lets it overwrite this object's fields;
     * the factory creates a new scheme object on every call.
     */
    @Override
    public void read(final TProtocol iprot) throws TException
    {
        SCHEMES.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    /**
     * Same dispatch as read; the standard scheme validates before writing, while the tuple scheme
     * does not.
     */
    @Override
    public void write(final TProtocol oprot) throws TException
    {
        SCHEMES.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * structInfo is always printed, even as "null", while the optional fields are appended only
     * when set. For example, a new request with only a routing key "k" prints structInfo followed
     * by ", routingKey:k".
     */
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("TGatewayRequest(");

        sb.append("structInfo:");
        if (this.structInfo == null)
        {
            sb.append("null");
        }
        else
        {
            sb.append(this.structInfo);
        }
        if (this.isSetRequestInfo())
        {
            sb.append(", ");
            sb.append("requestInfo:");
            if (this.requestInfo == null)
            {
                sb.append("null");
            }
            else
            {
                sb.append(this.requestInfo);
            }
        }
        if (this.isSetRoutingKey())
        {
            sb.append(", ");
            sb.append("routingKey:");
            if (this.routingKey == null)
            {
                sb.append("null");
            }
            else
            {
                sb.append(this.routingKey);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Throws TProtocolException when structInfo is null, with the current toString in the message,
     * then has each present nested struct validate itself; routingKey has no check, so any string,
     * including an empty one, passes.
     */
    public void validate() throws TException
    {
        // check for required fields
        if (this.structInfo == null)
        {
            throw new TProtocolException("Required field 'structInfo' was not present! Struct: " + this.toString());
        }
        // check for sub-struct validity
        if (this.structInfo != null)
        {
            this.structInfo.validate();
        }

        if (this.requestInfo != null)
        {
            this.requestInfo.validate();
        }
    }

    /**
     * getScheme returns a new standard scheme on every call; the scheme class has no fields, so
     * nothing is shared between reads or writes.
     */
    private static class GatewayRequestStandardSchemeFactory implements SchemeFactory
    {
        public GatewayRequestStandardScheme newScheme()
        {
            return new GatewayRequestStandardScheme();
        }

        @Override
        public IScheme getScheme()
        {
            return newScheme();
        }
    }

    /**
     * Field-tagged encoding: each present field is written with an id and type header and the
     * struct is closed by a stop marker, so a reader can skip ids it does not recognise.
     */
    private static class GatewayRequestStandardScheme extends StandardScheme
    {
        @Override
        public void write(
            final TProtocol oprot,
            final TBase struct) throws TException
        {
            writeFields(oprot, (GatewayRequest)struct);
        }

        @Override
        public void read(
            final TProtocol iprot,
            final TBase struct) throws TException
        {
            readFields(iprot, (GatewayRequest)struct);
        }

        /**
         * Reads field headers until the stop marker and dispatches on the id. A known id with the
         * wrong type, and any unknown id, is skipped with TProtocolUtil.skip rather than failing.
         * Fields missing from the input keep whatever value the target already held, such as the
         * default structInfo from the constructor, and that value is what the closing validate
         * then sees.
         */
        public void readFields(
            final TProtocol iprot,
            final GatewayRequest struct) throws TException
        {
            iprot.readStructBegin();
            while (true)
            {
                final TField schemeField = iprot.readFieldBegin();
                // type 0 marks the end of the struct
                if (schemeField.type == 0)
                {
                    break;
                }
                switch (schemeField.id)
                {
                    // REQUIRED
                    case 1:
                        if (schemeField.type == 12)
                        {
                            // A new StructInformation replaces the existing one before reading, so
                            // values held by the earlier object do not carry over.
                            struct.structInfo = new StructInformation();
                            struct.structInfo.read(iprot);
                            struct.setStructInfoIsSet(true);
                        }
                        else
                        {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;

                    // OPTIONAL
                    case 2:
                        if (schemeField.type == 12)
                        {
                            struct.requestInfo = new RequestInformation();
                            struct.requestInfo.read(iprot);
                            struct.setRequestInfoIsSet(true);
                        }
                        else
                        {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;

                    // OPTIONAL
                    case 3:
                        if (schemeField.type == 11)
                        {
                            struct.routingKey = iprot.readString();
                            struct.setRoutingKeyIsSet(true);
                        }
                        else
                        {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;

                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                // Called after every field, whether it was handled or skipped, as the protocol's
                // read sequence expects.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();

            // check required fields once the struct has been read
            struct.validate();
        }

        /**
         * Validates first, so a request without structInfo throws before any bytes are written;
         * then it emits only the non-null fields in id order and ends with the stop marker that
         * readFields waits for.
         */
        public void writeFields(
            final TProtocol oprot,
            final GatewayRequest struct) throws TException
        {
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);

            // validate has already thrown if structInfo were null, so this branch always runs
            // here.
            if (struct.structInfo != null)
            {
                oprot.writeFieldBegin(STRUCT_INFO_FIELD_DESC);
                struct.structInfo.write(oprot);
                oprot.writeFieldEnd();
            }

            if (struct.requestInfo != null)
            {
                if (struct.isSetRequestInfo())
                {
                    oprot.writeFieldBegin(REQUEST_INFO_FIELD_DESC);
                    struct.requestInfo.write(oprot);
                    oprot.writeFieldEnd();
                }
            }

            if (struct.routingKey != null)
            {
                if (struct.isSetRoutingKey())
                {
                    oprot.writeFieldBegin(ROUTING_KEY_FIELD_DESC);
                    oprot.writeString(struct.routingKey);
                    oprot.writeFieldEnd();
                }
            }
            // The stop marker ends the loop in readFields; without it a reader would go on reading
            // whatever data follows as further fields.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    /**
     * Like the standard factory, it builds a new tuple scheme on every getScheme call.
     */
    private static class GatewayRequestTupleSchemeFactory implements SchemeFactory
    {
        public GatewayRequestTupleScheme newScheme()
        {
            return new GatewayRequestTupleScheme();
        }

        @Override
        public IScheme getScheme()
        {
            return newScheme();
        }
    }

    /**
     * Positional encoding with no field headers: structInfo first, then a two-bit presence set,
     * then the present optionals in bit order. Writer and reader must agree on this layout
     * exactly, so adding a field means changing both methods together.
     */
    private static class GatewayRequestTupleScheme extends TupleScheme<GatewayRequest>
    {
        @Override
        public void write(
            final TProtocol prot,
            final GatewayRequest struct) throws TException
        {
            // The cast throws ClassCastException if this scheme is reached through a protocol
            // other than TTupleProtocol.
            final TTupleProtocol oprot = (TTupleProtocol)prot;

            // Written without a presence bit, so structInfo must be non-null; unlike writeFields,
            // this path does not call validate first.
            struct.structInfo.write(oprot);

            // Bit 0 stands for requestInfo and bit 1 for routingKey; with only routingKey set, bit
            // 1 alone is on.
            final BitSet optionals = new BitSet();
            if (struct.isSetRequestInfo())
            {
                optionals.set(0);
            }
            if (struct.isSetRoutingKey())
            {
                optionals.set(1);
            }

            // The width of 2 must match the readBitSet(2) call in read, or the values that follow
            // would be misaligned.
            oprot.writeBitSet(optionals, 2);

            // Values follow in the same order as their bits, so read can take them one after
            // another.
            if (struct.isSetRequestInfo())
            {
                struct.requestInfo.write(oprot);
            }
            if (struct.isSetRoutingKey())
            {
                oprot.writeString(struct.routingKey);
            }
        }

        @Override
        public void read(
            final TProtocol prot,
            final GatewayRequest struct) throws TException
        {
            final TTupleProtocol iprot = (TTupleProtocol)prot;

            // structInfo is read without checking any flag, mirroring write, and no validate call
            // follows on this path.
            struct.structInfo = new StructInformation();
            struct.structInfo.read(iprot);
            struct.setStructInfoIsSet(true);

            // Checks bit 0 and then bit 1, in the order the writer emitted the values; a cleared
            // bit leaves that field as it already was on the target.
            final BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0))
            {
                struct.requestInfo = new RequestInformation();
                struct.requestInfo.read(iprot);
                struct.setRequestInfoIsSet(true);
            }
            if (incoming.get(1))
            {
                struct.routingKey = iprot.readString();
                struct.setRoutingKeyIsSet(true);
            }
        }
    }
}

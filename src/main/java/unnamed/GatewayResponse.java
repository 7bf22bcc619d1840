/*
 * Defines a Thrift reply message with a required structInfo and two optional nested structs,
 * responseInfo and provider, serialized through a field-tagged standard scheme or a compact tuple
 * scheme. read and write choose the scheme by the protocol's scheme class from SCHEMES, and the
 * chosen scheme reads or writes the public fields directly. Each field is present exactly when it
 * is non-null, and equality, hashing, ordering, toString and the schemes' optional branches all
 * test that. The constructor pre-fills structInfo with version 1.0, and validate checks each
 * present nested struct before the standard scheme writes, and again after it reads.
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
 * The raw Comparable means compareTo receives Object and casts it, so comparing against any other
 * type throws ClassCastException.
 */
public class GatewayResponse
    extends StructBase
    implements Serializable, Cloneable, Comparable, TBase
{
    /**
     * Gives each field its Thrift id and wire name; ids 1 to 3 have to agree with the case labels
     * in readFields and with the descriptors below.
     */
    public static enum GatewayResponseFields implements TFieldIdEnum
    {
        STRUCT_INFO((short)1, "structInfo"),
        RESPONSE_INFO((short)2, "responseInfo"),
        PROVIDER((short)3, "provider");

        private final short thriftId;
        private final String fieldName;
        /**
         * Built once in the static block from every constant, keyed by the wire name such as
         * "provider".
         */
        private static final Map<String, GatewayResponseFields> byName;

        static
        {
            byName = new HashMap<>();
            for (final GatewayResponseFields field: EnumSet.allOf(GatewayResponseFields.class))
            {
                byName.put(field.getFieldName(), field);
            }
        }

        GatewayResponseFields(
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

    // requirement 1 = required, 2 = optional; type 12 = struct
    public static final Map<GatewayResponseFields, FieldMetaData> metaDataMap
            = Collections.unmodifiableMap(new EnumMap<GatewayResponseFields, FieldMetaData>(GatewayResponseFields.class)
    {{
            // Only structInfo carries requirement 1; responseInfo and provider are registered with
            // 2 and are both struct-typed, matching the type 12 checks in readFields.
            put(GatewayResponseFields.STRUCT_INFO,
                new FieldMetaData("structInfo",
                                  (byte)1,
                                  new StructMetaData((byte)12,
                                                     StructInformation.class)));
            put(GatewayResponseFields.RESPONSE_INFO,
                new FieldMetaData("responseInfo",
                                  (byte)2,
                                  new StructMetaData((byte)12,
                                                     ResponseInformation.class)));
            put(GatewayResponseFields.PROVIDER,
                new FieldMetaData("provider",
                                  (byte)2,
                                  new StructMetaData((byte)12,
                                                     Provider.class)));
    }});

    static {FieldMetaData.addStructMetaDataMap(GatewayResponse.class, metaDataMap);}

    /**
     * Forwards to compareToValue after an unchecked cast from Object.
     */
    @Override
    public int compareTo(final Object other)
    {
        return this.compareToValue((GatewayResponse)other);
    }

    /**
     * Name passed to writeStructBegin in the standard scheme and also used as the prefix of
     * toString.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TGatewayResponse");

    /**
     * All three descriptors use type 12, since every field of this message is a nested struct;
     * name, type and id go into each field header.
     */
    private static final TField STRUCT_INFO_FIELD_DESC = new TField("structInfo", (byte)12, (short)1);
    private static final TField RESPONSE_INFO_FIELD_DESC = new TField("responseInfo", (byte)12, (short)2);
    private static final TField PROVIDER_FIELD_DESC = new TField("provider", (byte)12, (short)3);

    /**
     * Null in any of these fields means unset, and the schemes assign them directly rather than
     * through setters.
     */
    public StructInformation structInfo;
    public ResponseInformation responseInfo;
    public Provider provider;

    /**
     * Looked up with the class a protocol returns from getScheme; a protocol whose scheme class is
     * not one of these two keys gets null here and fails with a NullPointerException in read or
     * write.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEMES = new HashMap<>();

    static
    {
        SCHEMES.put(StandardScheme.class, new GatewayResponseStandardSchemeFactory());
        SCHEMES.put(TupleScheme.class, new GatewayResponseTupleSchemeFactory());
    }

    /**
     * The two fields whose metadata requirement is optional (2).
     */
    private static final GatewayResponseFields[] optionalFields = new GatewayResponseFields[] {GatewayResponseFields.RESPONSE_INFO, GatewayResponseFields.PROVIDER};

    /**
     * Creates structInfo with major version 1 and minor 0, so the required field exists from
     * construction; responseInfo and provider start null.
     */
    public GatewayResponse()
    {
        this.structInfo = new StructInformation();
        structInfo.setMajorVersion(1);
        structInfo.setMinorVersion(0);
    }

    // Returns true if field structInfo is set (has been assigned a value) and false otherwise
    public boolean isSetStructInfo() { return this.structInfo != null; }

    /**
     * Only false does something, by nulling structInfo; true is a no-op because being set simply
     * means being non-null.
     */
    public void setStructInfoIsSet(final boolean value)
    {
        if (!value)
        {
            this.structInfo = null;
        }
    }

    // Returns true if field responseInfo is set (has been assigned a value) and false otherwise
    public boolean isSetResponseInfo() { return this.responseInfo != null; }

    /**
     * false clears responseInfo; true leaves it unchanged, and the readers call it only after
     * assigning the field.
     */
    public void setResponseInfoIsSet(final boolean value)
    {
        if (!value)
        {
            this.responseInfo = null;
        }
    }

    /**
     * Returns the field as it is, which may be null when no provider is set.
     */
    public Provider getProvider()
    {
        return provider;
    }

    /**
     * Follows the same rule as the other clear methods: false nulls provider and true has no
     * effect.
     */
    public void setProviderIsSet(final boolean value)
    {
        if (!value)
        {
            this.provider = null;
        }
    }

    // Returns true if field provider is set (has been assigned a value) and false otherwise
    public boolean isSetProvider() { return this.provider != null; }

    /**
     * Returns false for null or any other type, and otherwise defers to the field-by-field
     * deepEquals.
     */
    @Override
    public boolean equals(final Object that)
    {
        if (that == null) {
            return false;
        }

        if (that instanceof GatewayResponse)
        {
            return this.deepEquals((GatewayResponse)that);
        }

        return false;
    }

    /**
     * Checks structInfo, responseInfo and provider in id order: set on one side only means
     * unequal, unset on both means skip, and set on both means compare with the nested equalsTo.
     * So a response holding a provider never equals one without it, whatever the other fields
     * hold.
     */
    public boolean deepEquals(final GatewayResponse other)
    {
        if (other == null)
        {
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

        boolean thisPresentResponseInfo = true && this.isSetResponseInfo();
        boolean otherPresentResponseInfo = true && other.isSetResponseInfo();
        if (thisPresentResponseInfo || otherPresentResponseInfo)
        {
            if (!(thisPresentResponseInfo && otherPresentResponseInfo)) {
                return false;
            }
            if (!this.responseInfo.equalsTo(other.responseInfo)) {
                return false;
            }
        }

        boolean thisPresentProvider = true && this.isSetProvider();
        boolean otherPresentProvider = true && other.isSetProvider();
        if (thisPresentProvider || otherPresentProvider)
        {
            if (!(thisPresentProvider && otherPresentProvider)) {
                return false;
            }
            if (!this.provider.equalsTo(other.provider)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Builds a list of a presence flag per field, each followed by the value when set, and returns
     * the list's hash; a response with only structInfo and provider set hashes [true, structInfo,
     * false, true, provider].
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

        boolean presentResponseInfo = true && (this.isSetResponseInfo());
        list.add(Boolean.valueOf(presentResponseInfo));
        if (presentResponseInfo) {
            list.add(this.responseInfo);
        }

        boolean presentProvider = true && (this.isSetProvider());
        list.add(Boolean.valueOf(presentProvider));
        if (presentProvider) {
            list.add(this.provider);
        }

        return list.hashCode();
    }

    /**
     * Differing classes are ordered by class name; otherwise the fields are compared in id order.
     * For each field, the unset side sorts first because false compares below true, and
     * TBaseHelper compares the values only when both are set. For example, if both lack
     * responseInfo but only other has a provider, the result is -1.
     */
    public int compareToValue(final GatewayResponse other)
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

        compareToValue = Boolean.valueOf(this.isSetResponseInfo()).compareTo(other.isSetResponseInfo());
        if (compareToValue == 0)
        {
            if (this.isSetResponseInfo())
            {
                compareToValue = TBaseHelper.compareTo(this.responseInfo, other.responseInfo);
                if (compareToValue != 0) {
                    return compareToValue;
                }
            }
        }
        else
        {
            return compareToValue;
        }

        compareToValue = Boolean.valueOf(this.isSetProvider()).compareTo(other.isSetProvider());
        if (compareToValue == 0)
        {
            if (this.isSetProvider())
            {
                compareToValue = TBaseHelper.compareTo(this.provider, other.provider);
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
     * Looks up the scheme for the protocol and lets a new scheme instance fill this object's
     * fields.
     */
    @Override
    public void read(final TProtocol iprot) throws TException
    {
        SCHEMES.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    /**
     * Uses the same dispatch as read; only the standard scheme runs validate before writing.
     */
    @Override
    public void write(final TProtocol oprot) throws TException
    {
        SCHEMES.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * structInfo is always printed, even as "null"; responseInfo and provider appear, each after
     * ", ", only when set. So a new response prints just its structInfo.
     */
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("TGatewayResponse(");

        sb.append("structInfo:");
        if (this.structInfo == null)
        {
            sb.append("null");
        }
        else
        {
            sb.append(this.structInfo);
        }
        if (this.isSetResponseInfo())
        {
            sb.append(", ");
            sb.append("responseInfo:");
            if (this.responseInfo == null)
            {
                sb.append("null");
            }
            else
            {
                sb.append(this.responseInfo);
            }
        }
        if (this.isSetProvider())
        {
            sb.append(", ");
            sb.append("provider:");
            if (this.provider == null)
            {
                sb.append("null");
            }
            else
            {
                sb.append(this.provider);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Rejects a null structInfo with a TProtocolException whose message includes the current
     * toString, then calls validate on each nested struct that is present, skipping responseInfo
     * or provider when they are null.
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

        if (this.responseInfo != null)
        {
            this.responseInfo.validate();
        }

        if (this.provider != null)
        {
            this.provider.validate();
        }
    }

    /**
     * getScheme hands out a new standard scheme each time; the scheme has no fields, so instances
     * share nothing.
     */
    private static class GatewayResponseStandardSchemeFactory implements SchemeFactory
    {
        public GatewayResponseStandardScheme newScheme()
        {
            return new GatewayResponseStandardScheme();
        }

        @Override
        public IScheme getScheme()
        {
            return newScheme();
        }
    }

    /**
     * Writes each present field behind an id and type header and ends with a stop marker, which
     * lets readers skip unknown or mistyped fields.
     */
    private static class GatewayResponseStandardScheme extends StandardScheme
    {
        @Override
        public void write(
            final TProtocol oprot,
            final TBase struct) throws TException
        {
            writeFields(oprot, (GatewayResponse)struct);
        }

        @Override
        public void read(
            final TProtocol iprot,
            final TBase struct) throws TException
        {
            readFields(iprot, (GatewayResponse)struct);
        }

        /**
         * Loops over field headers until the stop marker and dispatches on the id. Mismatched
         * types and unknown ids are skipped instead of raising errors. A field absent from the
         * input keeps the target's existing value, so reading into a new GatewayResponse still
         * leaves the constructor's structInfo in place when id 1 never arrives, and validate then
         * passes on that default.
         */
        public void readFields(
            final TProtocol iprot,
            final GatewayResponse struct) throws TException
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
                            // Replaces any existing structInfo with a new object before reading,
                            // so earlier values cannot leak into the result.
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
                            struct.responseInfo = new ResponseInformation();
                            struct.responseInfo.read(iprot);
                            struct.setResponseInfoIsSet(true);
                        }
                        else
                        {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;

                    // OPTIONAL
                    case 3:
                        if (schemeField.type == 12)
                        {
                            // Every nested struct is read into a newly created object in the same
                            // way, including provider here.
                            struct.provider = new Provider();
                            struct.provider.read(iprot);
                            struct.setProviderIsSet(true);
                        }
                        else
                        {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;

                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);

                }
                // Runs after every field, whether it was read or skipped, keeping the protocol's
                // begin/end calls paired.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();

            // check required fields once the struct has been read
            struct.validate();
        }

        public void writeFields(
            final TProtocol oprot,
            final GatewayResponse struct) throws TException
        {
            // Throws before anything is written if structInfo is missing or any present nested
            // struct fails its own validate call.
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);

            // After validate succeeds, structInfo is non-null, so this header is always written.
            if (struct.structInfo != null)
            {
                oprot.writeFieldBegin(STRUCT_INFO_FIELD_DESC);
                struct.structInfo.write(oprot);
                oprot.writeFieldEnd();
            }

            if (struct.responseInfo != null)
            {
                if (struct.isSetResponseInfo())
                {
                    oprot.writeFieldBegin(RESPONSE_INFO_FIELD_DESC);
                    struct.responseInfo.write(oprot);
                    oprot.writeFieldEnd();
                }
            }

            if (struct.provider != null)
            {
                if (struct.isSetProvider())
                {
                    oprot.writeFieldBegin(PROVIDER_FIELD_DESC);
                    struct.provider.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            // Closes the field list; readFields stops its loop only on this marker.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    /**
     * Creates a new tuple scheme on each getScheme call, just like the standard factory.
     */
    private static class GatewayResponseTupleSchemeFactory implements SchemeFactory
    {
        public GatewayResponseTupleScheme newScheme()
        {
            return new GatewayResponseTupleScheme();
        }

        @Override
        public IScheme getScheme()
        {
            return newScheme();
        }
    }

    /**
     * Headerless layout: structInfo, then a two-bit presence set, then responseInfo and provider
     * if their bits are on. read mirrors write step for step, so any change to one must be made to
     * the other.
     */
    private static class GatewayResponseTupleScheme extends TupleScheme<GatewayResponse>
    {
        @Override
        public void write(
            final TProtocol prot,
            final GatewayResponse struct) throws TException
        {
            // Throws ClassCastException unless the protocol really is a TTupleProtocol.
            final TTupleProtocol oprot = (TTupleProtocol)prot;

            // There is no presence bit for structInfo, so it must be non-null here; this path does
            // not call validate first.
            struct.structInfo.write(oprot);

            // Bit 0 marks responseInfo and bit 1 marks provider; with both set, bits 0 and 1 are
            // on and both structs follow in that order.
            final BitSet optionals = new BitSet();
            if (struct.isSetResponseInfo())
            {
                optionals.set(0);
            }
            if (struct.isSetProvider())
            {
                optionals.set(1);
            }

            // Width 2 must equal the readBitSet(2) in read so the reader consumes the same number
            // of bits.
            oprot.writeBitSet(optionals, 2);

            // Values are emitted in bit order, which is the order read expects them in.
            if (struct.isSetResponseInfo())
            {
                struct.responseInfo.write(oprot);
            }
            if (struct.isSetProvider())
            {
                struct.provider.write(oprot);
            }
        }

        @Override
        public void read(
            final TProtocol prot,
            final GatewayResponse struct) throws TException
        {
            final TTupleProtocol iprot = (TTupleProtocol)prot;

            // Reads structInfo first without a flag, matching write, and no validate call follows
            // on this path.
            struct.structInfo = new StructInformation();
            struct.structInfo.read(iprot);
            struct.setStructInfoIsSet(true);

            // A cleared bit leaves that field untouched on the target; a set bit makes read create
            // and fill a new nested struct.
            final BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0))
            {
                struct.responseInfo = new ResponseInformation();
                struct.responseInfo.read(iprot);
                struct.setResponseInfoIsSet(true);
            }
            if (incoming.get(1))
            {
                struct.provider = new Provider();
                struct.provider.read(iprot);
                struct.setProviderIsSet(true);
            }
        }
    }
}

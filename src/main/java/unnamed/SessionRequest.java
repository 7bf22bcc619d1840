/*
 * Carries a request made of a required structInfo record plus optional requestInfo, sessionId and
 * metaData, serialized through Thrift. Each instance starts with structInfo already built and
 * given major 1 and minor 0 by the constructor, so the required field is present before anything
 * is set. read and write dispatch through SCHEMES to a standard scheme, which exchanges tagged
 * fields and reads nested structs recursively, or a tuple scheme, which writes structInfo untagged
 * and then a three-bit mask saying which optionals follow. validate requires structInfo and also
 * validates every nested struct that is present. equalsTo, hashCode and compareTo walk the four
 * fields in id order, treating non-null as present.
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

@SuppressWarnings("all") public class SessionRequest extends StructBase implements Serializable, Cloneable, Comparable, TBase {
    /**
     * The struct name written by writeStructBegin is "TEstablishedSessionRequest", which toString
     * also prints, not the Java class name.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TEstablishedSessionRequest");

    /**
     * Type code 12 is Thrift's struct type and 11 its string type; ids 1 to 4 must match the cases
     * in the standard read switch or fields are skipped on input.
     */
    private static final TField STRUCT_INFO_FIELD_DESC = new TField("structInfo", (byte) 12, (short)1);
    private static final TField REQUEST_INFO_FIELD_DESC = new TField("requestInfo", (byte) 12, (short)2);
    private static final TField SESSION_ID_FIELD_DESC = new TField("sessionId", (byte) 11, (short)3);
    private static final TField META_DATA_FIELD_DESC = new TField("metaData", (byte) 12, (short)4);

    // Scheme factories keyed by the scheme type the protocol asks for
    private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEMES = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        // A protocol reporting a scheme class other than these two finds no entry, and read or
        // write then fail with a NullPointerException.
        SCHEMES.put(StandardScheme.class, new SessionRequestStandardSchemeFactory());
        SCHEMES.put(TupleScheme.class, new SessionRequestTupleSchemeFactory());
    }

    /**
     * Initialised at declaration, before the constructor body runs, so every new instance already
     * has this required field; both read paths replace it with a freshly read instance.
     */
    public StructInformation structInfo = new StructInformation();
    /**
     * The three optional fields stay null, meaning absent, until assigned.
     */
    public RequestInformation requestInfo;
    public String sessionId;
    public MetaData metaData;

    /**
     * Pairs each Thrift field id with its name, ids 1 to 4 in declaration order; BY_NAME indexes
     * them by name once at enum initialisation.
     */
    public enum _Fields implements TFieldIdEnum {
        STRUCT_INFO((short)1, "structInfo"),
        REQUEST_INFO((short)2, "requestInfo"),
        SESSION_ID((short)3, "sessionId"),
        META_DATA((short)4, "metaData");

        private static final Map<String, _Fields> BY_NAME = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                BY_NAME.put(field.getFieldName(), field);
            }
        }

        private final short thriftId;
        private final String fieldName;

        _Fields(short thriftId, String fieldName) {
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

    private static final _Fields[] OPTIONALS = {
        _Fields.REQUEST_INFO,
        _Fields.SESSION_ID,
        _Fields.META_DATA
    };

    public static final Map<_Fields, FieldMetaData> metaDataMap;

    static {
        // structInfo has requirement byte 1, Thrift's REQUIRED, and the other three have 2,
        // OPTIONAL; StructMetaData records the nested class for each struct-valued field.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.STRUCT_INFO, new FieldMetaData("structInfo", (byte) 1,
            new StructMetaData((byte) 12, StructInformation.class)));
        tmpMap.put(_Fields.REQUEST_INFO, new FieldMetaData("requestInfo", (byte) 2,
            new StructMetaData((byte) 12, RequestInformation.class)));
        tmpMap.put(_Fields.SESSION_ID, new FieldMetaData("sessionId", (byte) 2,
            new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.META_DATA, new FieldMetaData("metaData", (byte) 2,
            new StructMetaData((byte) 12, MetaData.class)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(SessionRequest.class, metaDataMap);
    }

    /**
     * The field initializer has already created structInfo, so these calls write into that
     * instance: major 1, minor 0.
     */
    public SessionRequest() {
        this.structInfo.setMajorVersion(1);

        this.structInfo.setMinorVersion(0);

    }

    public boolean isSetStructInfo() {
        return this.structInfo != null;
    }

    /**
     * Passing false nulls structInfo, after which validate and the standard write throw
     * TProtocolException and the tuple write, which skips validate, throws NullPointerException at
     * structInfo.write.
     */
    public void setStructInfoIsSet(boolean value) {
        if (!value) {
            this.structInfo = null;
        }
    }

    public boolean isSetRequestInfo() {
        return this.requestInfo != null;
    }

    public void setRequestInfoIsSet(boolean value) {
        if (!value) {
            this.requestInfo = null;
        }
    }

    /**
     * Returns this so setters can chain; passing null makes the session id absent.
     */
    public SessionRequest setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public boolean isSetSessionId() {
        return this.sessionId != null;
    }

    public void setSessionIdIsSet(boolean value) {
        if (!value) {
            this.sessionId = null;
        }
    }

    /**
     * Chains like setSessionId; a null argument marks metaData absent.
     */
    public SessionRequest setMetaData(MetaData metaData) {
        this.metaData = metaData;
        return this;
    }

    public boolean isSetMetaData() {
        return this.metaData != null;
    }

    public void setMetaDataIsSet(boolean value) {
        if (!value) {
            this.metaData = null;
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof SessionRequest)
            return equalsTo((SessionRequest)that);
        return false;
    }

    /**
     * Per field, both absent is equal, exactly one absent is unequal, and both present compares
     * nested structs with their own equalsTo and the session id with String.equals. Two fresh
     * instances are equal only if their default structInfo values compare equal through
     * StructInformation.equalsTo.
     */
    public boolean equalsTo(SessionRequest that) {
        if (that == null)
            return false;

        boolean this_present_structInfo = true && this.isSetStructInfo();
        boolean that_present_structInfo = true && that.isSetStructInfo();
        if (this_present_structInfo || that_present_structInfo) {
            if (!(this_present_structInfo && that_present_structInfo))
                return false;
            if (!this.structInfo.equalsTo(that.structInfo))
                return false;
        }

        boolean this_present_requestInfo = true && this.isSetRequestInfo();
        boolean that_present_requestInfo = true && that.isSetRequestInfo();
        if (this_present_requestInfo || that_present_requestInfo) {
            if (!(this_present_requestInfo && that_present_requestInfo))
                return false;
            if (!this.requestInfo.equalsTo(that.requestInfo))
                return false;
        }

        boolean this_present_sessionId = true && this.isSetSessionId();
        boolean that_present_sessionId = true && that.isSetSessionId();
        if (this_present_sessionId || that_present_sessionId) {
            if (!(this_present_sessionId && that_present_sessionId))
                return false;
            if (!this.sessionId.equals(that.sessionId))
                return false;
        }

        boolean this_present_metaData = true && this.isSetMetaData();
        boolean that_present_metaData = true && that.isSetMetaData();
        if (this_present_metaData || that_present_metaData) {
            if (!(this_present_metaData && that_present_metaData))
                return false;
            if (!this.metaData.equalsTo(that.metaData))
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Adds a presence flag per field and the value when present, so the result depends on the
        // nested structs' own hashCode and matches equalsTo only as far as those do.
        List<Object> list = new ArrayList<Object>();

        boolean present_structInfo = true && (isSetStructInfo());
        list.add(present_structInfo);
        if (present_structInfo)
            list.add(structInfo);

        boolean present_requestInfo = true && (isSetRequestInfo());
        list.add(present_requestInfo);
        if (present_requestInfo)
            list.add(requestInfo);

        boolean present_sessionId = true && (isSetSessionId());
        list.add(present_sessionId);
        if (present_sessionId)
            list.add(sessionId);

        boolean present_metaData = true && (isSetMetaData());
        list.add(present_metaData);
        if (present_metaData)
            list.add(metaData);

        return list.hashCode();
    }

    @Override
    public int compareTo(Object other) {
        return compareTo((SessionRequest) other);
    }

    
    /**
     * Compares field by field in id order; at each step an unset value sorts before a set one,
     * then set values compare through TBaseHelper. Two requests differing only in sessionId
     * therefore order the one without it first, and the first difference found decides.
     */
    public int compareTo(SessionRequest other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;

        lastComparison = Boolean.valueOf(isSetStructInfo()).compareTo(other.isSetStructInfo());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetStructInfo()) {
            lastComparison = TBaseHelper.compareTo(this.structInfo, other.structInfo);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRequestInfo()).compareTo(other.isSetRequestInfo());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRequestInfo()) {
            lastComparison = TBaseHelper.compareTo(this.requestInfo, other.requestInfo);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSessionId()).compareTo(other.isSetSessionId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSessionId()) {
            lastComparison = TBaseHelper.compareTo(this.sessionId, other.sessionId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetMetaData()).compareTo(other.isSetMetaData());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMetaData()) {
            lastComparison = TBaseHelper.compareTo(this.metaData, other.metaData);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // Hands the whole struct to the scheme matching the protocol; write below does the same
        // for output.
        SCHEMES.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        SCHEMES.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // structInfo is always printed, as "null" if cleared; each optional field appears only
        // when set, preceded by a comma.
        StringBuilder sb = new StringBuilder("TEstablishedSessionRequest(");

        sb.append("structInfo:");
        if (this.structInfo == null) {
            sb.append("null");
        } else {
            sb.append(this.structInfo);
        }
        if (isSetRequestInfo()) {
            sb.append(", ");
            sb.append("requestInfo:");
            if (this.requestInfo == null) {
                sb.append("null");
            } else {
                sb.append(this.requestInfo);
            }
        }
        if (isSetSessionId()) {
            sb.append(", ");
            sb.append("sessionId:");
            if (this.sessionId == null) {
                sb.append("null");
            } else {
                sb.append(this.sessionId);
            }
        }
        if (isSetMetaData()) {
            sb.append(", ");
            sb.append("metaData:");
            if (this.metaData == null) {
                sb.append("null");
            } else {
                sb.append(this.metaData);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * The explicit null check throws first, so the nested calls run only on non-null values; a
     * present requestInfo whose own validate fails makes this whole struct fail too.
     */
    public void validate() throws TException {
        if (structInfo == null) {
            throw new TProtocolException("Required field 'structInfo' was not present! Struct: " + toString());
        }
        if (structInfo != null) {
            structInfo.validate();
        }
        if (requestInfo != null) {
            requestInfo.validate();
        }
        if (metaData != null) {
            metaData.validate();
        }
    }

    private static class SessionRequestStandardSchemeFactory implements SchemeFactory {
        @Override
        public IScheme getScheme() {
            return newScheme();
        }

        public SessionRequestStandardScheme newScheme() {
            return new SessionRequestStandardScheme();
        }
    }

    private static class SessionRequestStandardScheme extends StandardScheme {
        @Override
        public void write(TProtocol oprot, TBase struct) throws TException {
            write(oprot, (SessionRequest) struct);
        }

        @Override
        public void read(TProtocol iprot, TBase struct) throws TException {
            read(iprot, (SessionRequest) struct);
        }

        /**
         * Fields are not reset before reading, so if the stream omits field 1 the constructor's
         * default structInfo stays and validate still passes. The loop stops at field type 0,
         * Thrift's stop marker.
         */
        public void read(TProtocol iprot, SessionRequest struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 12) {
                            // A new instance is created for each nested struct before reading, so
                            // no values from the previous object leak into the incoming one.
                            struct.structInfo = new StructInformation();
                            struct.structInfo.read(iprot);
                            struct.setStructInfoIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 12) {
                            struct.requestInfo = new RequestInformation();
                            struct.requestInfo.read(iprot);
                            struct.setRequestInfoIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 11) {
                            struct.sessionId = iprot.readString();
                            struct.setSessionIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 12) {
                            struct.metaData = new MetaData();
                            struct.metaData.read(iprot);
                            struct.setMetaDataIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                // Called after every field, including skipped ones, to keep the protocol's field
                // framing balanced.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // Checked only after readStructEnd, so a missing or invalid structInfo throws once the
            // whole struct has been consumed.
            struct.validate();
        }

        /**
         * Validating first means nothing is written when a required field is missing or a nested
         * struct fails its own check. Fields go out in ascending id order, optionals only when
         * non-null, then the stop marker.
         */
        public void write(TProtocol oprot, SessionRequest struct) throws TException {
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.structInfo != null) {
                oprot.writeFieldBegin(STRUCT_INFO_FIELD_DESC);
                struct.structInfo.write(oprot);
                oprot.writeFieldEnd();
            }
            if (struct.requestInfo != null) {
                // Repeats the enclosing null check, because presence is defined as non-null.
                if (struct.isSetRequestInfo()) {
                    oprot.writeFieldBegin(REQUEST_INFO_FIELD_DESC);
                    struct.requestInfo.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.sessionId != null) {
                if (struct.isSetSessionId()) {
                    oprot.writeFieldBegin(SESSION_ID_FIELD_DESC);
                    oprot.writeString(struct.sessionId);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.metaData != null) {
                if (struct.isSetMetaData()) {
                    oprot.writeFieldBegin(META_DATA_FIELD_DESC);
                    struct.metaData.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

    }

    private static class SessionRequestTupleSchemeFactory implements SchemeFactory {
        @Override
        public IScheme getScheme() {
            return newScheme();
        }

        public SessionRequestTupleScheme newScheme() {
            return new SessionRequestTupleScheme();
        }
    }

    private static class SessionRequestTupleScheme extends TupleScheme<SessionRequest> {
        @Override
        public void write(TProtocol prot, SessionRequest struct) throws TException {
            // The cast throws ClassCastException for a non-tuple protocol. structInfo is written
            // first with no tag, which relies on it being non-null because this path never calls
            // validate.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            struct.structInfo.write(oprot);
            // Bits 0..2 mark which optional fields follow
            BitSet optionals = new BitSet();
            if (struct.isSetRequestInfo()) {
                optionals.set(0);
            }
            if (struct.isSetSessionId()) {
                optionals.set(1);
            }
            if (struct.isSetMetaData()) {
                optionals.set(2);
            }
            // The width of 3 must equal the readBitSet width on input. For example, with only
            // sessionId set, bit 1 alone is set and the session id string is the only value after
            // the mask.
            oprot.writeBitSet(optionals, 3);
            // The values must follow in the same order as the bits, requestInfo, sessionId,
            // metaData, because the reader consumes them positionally.
            if (struct.isSetRequestInfo()) {
                struct.requestInfo.write(oprot);
            }
            if (struct.isSetSessionId()) {
                oprot.writeString(struct.sessionId);
            }
            if (struct.isSetMetaData()) {
                struct.metaData.write(oprot);
            }
        }

        @Override
        public void read(TProtocol prot, SessionRequest struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Always replaces structInfo, including the constructor's default, with the value read
            // from the stream.
            struct.structInfo = new StructInformation();
            struct.structInfo.read(iprot);
            struct.setStructInfoIsSet(true);
            // Each set bit means the matching value follows, in bit order; the reader has no field
            // tags, so a differing order or width on the writer misreads everything after the
            // mask.
            BitSet incoming = iprot.readBitSet(3);
            if (incoming.get(0)) {
                struct.requestInfo = new RequestInformation();
                struct.requestInfo.read(iprot);
                struct.setRequestInfoIsSet(true);
            }
            if (incoming.get(1)) {
                struct.sessionId = iprot.readString();
                struct.setSessionIdIsSet(true);
            }
            if (incoming.get(2)) {
                struct.metaData = new MetaData();
                struct.metaData.read(iprot);
                struct.setMetaDataIsSet(true);
            }
        }
    }

}

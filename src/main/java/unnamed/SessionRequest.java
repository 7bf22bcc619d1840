package unnamed;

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
 * Request holding a required structInfo plus three optional parts. Each part counts as present
 * exactly when its field is non-null.
 */
@SuppressWarnings("all") public class SessionRequest implements Serializable, Cloneable, Comparable<SessionRequest>, uw {
    private static final vu STRUCT_DESC = new vu("TEstablishedSessionRequest");

    /**
     * Ids 1 to 4 must match _Fields and the case labels in read. Fields 1, 2 and 4 share type code
     * 12, and sessionId uses 11.
     */
    private static final vk STRUCT_INFO_FIELD_DESC = new vk("structInfo", (byte) 12, (short)1);
    private static final vk REQUEST_INFO_FIELD_DESC = new vk("requestInfo", (byte) 12, (short)2);
    private static final vk SESSION_ID_FIELD_DESC = new vk("sessionId", (byte) 11, (short)3);
    private static final vk META_DATA_FIELD_DESC = new vk("metaData", (byte) 12, (short)4);

    // Scheme factories keyed by the scheme type the protocol asks for
    private static final Map<Class<? extends vw>, vx> SCHEMES = new HashMap<Class<? extends vw>, vx>();
    static {
        SCHEMES.put(vy.class, new SessionRequestStandardSchemeFactory());
        SCHEMES.put(vz.class, new SessionRequestTupleSchemeFactory());
    }

    /**
     * Created with the object, so a fresh request already passes validate for this field.
     */
    public StructInformation structInfo = new StructInformation();
    public RequestInformation requestInfo;
    public String sessionId;
    public MetaData metaData;

    public enum _Fields {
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
    }

    /**
     * Everything but structInfo is optional, and validate only insists on structInfo.
     */
    private static final _Fields[] OPTIONALS = {
        _Fields.REQUEST_INFO,
        _Fields.SESSION_ID,
        _Fields.META_DATA
    };

    public static final Map<_Fields, vc> metaDataMap;

    static {
        Map<_Fields, vc> tmpMap = new EnumMap<_Fields, vc>(_Fields.class);
        tmpMap.put(_Fields.STRUCT_INFO, new vc("structInfo", (byte) 1,
            new vh((byte) 12, StructInformation.class)));
        tmpMap.put(_Fields.REQUEST_INFO, new vc("requestInfo", (byte) 2,
            new vh((byte) 12, RequestInformation.class)));
        tmpMap.put(_Fields.SESSION_ID, new vc("sessionId", (byte) 2,
            new vd((byte) 11)));
        tmpMap.put(_Fields.META_DATA, new vc("metaData", (byte) 2,
            new vh((byte) 12, MetaData.class)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        vc.a(SessionRequest.class, metaDataMap);
    }

    /**
     * Sets the default version 1.0. Reading replaces this object, so received versions always win.
     */
    public SessionRequest() {
        this.structInfo.setMajorVersion(1);

        this.structInfo.setMinorVersion(0);

    }

    public boolean isSetStructInfo() {
        return this.structInfo != null;
    }

    /**
     * Passing true changes nothing, and false drops the value.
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
     * Returns this for chaining. Passing null makes the field unset.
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
     * Nested parts are compared with their own equalsTo, and sessionId with String.equals. A field
     * absent on both sides counts as equal.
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
        List<Object> list = new ArrayList<Object>();

        // Presence flags precede values. A new request holding only the default structInfo hashes
        // the list [true, structInfo, false, false, false].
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
    public int compareTo(SessionRequest other) {
        // other must not be null. Different classes order by class name.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;

        // Fields are compared in id order, and an unset field sorts before a set one.
        lastComparison = Boolean.valueOf(isSetStructInfo()).compareTo(other.isSetStructInfo());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetStructInfo()) {
            lastComparison = ux.a(this.structInfo, other.structInfo);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRequestInfo()).compareTo(other.isSetRequestInfo());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRequestInfo()) {
            lastComparison = ux.a(this.requestInfo, other.requestInfo);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSessionId()).compareTo(other.isSetSessionId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSessionId()) {
            lastComparison = ux.a(this.sessionId, other.sessionId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetMetaData()).compareTo(other.isSetMetaData());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMetaData()) {
            lastComparison = ux.a(this.metaData, other.metaData);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public void a(vo iprot) throws uz {
        // Only the two registered scheme types work. Any other key yields null and a
        // NullPointerException.
        SCHEMES.get(iprot.z()).b().b(iprot, this);
    }

    @Override
    public void b(vo oprot) throws uz {
        SCHEMES.get(oprot.z()).b().a(oprot, this);
    }

    @Override
    public String toString() {
        // structInfo is always printed, as "null" when cleared. The other parts appear only when
        // set.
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
     * Only structInfo is required. Each nested part that is present is validated too, so its
     * failure propagates from here. sessionId is never checked.
     */
    public void validate() throws uz {
        if (structInfo == null) {
            throw new vp("Required field 'structInfo' was not present! Struct: " + toString());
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

    private static class SessionRequestStandardSchemeFactory implements vx {
        @Override
        public vw b() {
            return getScheme();
        }

        public SessionRequestStandardScheme getScheme() {
            return new SessionRequestStandardScheme();
        }
    }

    private static class SessionRequestStandardScheme extends vy {
        @Override
        public void a(vo oprot, uw struct) throws uz {
            write(oprot, (SessionRequest) struct);
        }

        @Override
        public void b(vo iprot, uw struct) throws uz {
            read(iprot, (SessionRequest) struct);
        }

        public void read(vo iprot, SessionRequest struct) throws uz {
            vk schemeField;
            iprot.g();
            // Fields may come in any order. A type code that does not match the expected one is
            // handled like an unknown id and leaves the field untouched.
            while (true) {
                schemeField = iprot.i();
                if (schemeField.b == 0) {
                    break;
                }
                switch (schemeField.c) {
                    case 1:
                        if (schemeField.b == 12) {
                            // A new instance replaces whatever was there, so nothing of the
                            // constructor default survives.
                            struct.structInfo = new StructInformation();
                            struct.structInfo.a(iprot);
                            struct.setStructInfoIsSet(true);
                        } else {
                            vr.a(iprot, schemeField.b);
                        }
                        break;
                    case 2:
                        if (schemeField.b == 12) {
                            struct.requestInfo = new RequestInformation();
                            struct.requestInfo.a(iprot);
                            struct.setRequestInfoIsSet(true);
                        } else {
                            vr.a(iprot, schemeField.b);
                        }
                        break;
                    case 3:
                        if (schemeField.b == 11) {
                            struct.sessionId = iprot.w();
                            struct.setSessionIdIsSet(true);
                        } else {
                            vr.a(iprot, schemeField.b);
                        }
                        break;
                    case 4:
                        if (schemeField.b == 12) {
                            struct.metaData = new MetaData();
                            struct.metaData.a(iprot);
                            struct.setMetaDataIsSet(true);
                        } else {
                            vr.a(iprot, schemeField.b);
                        }
                        break;
                    default:
                        vr.a(iprot, schemeField.b);
                }
                iprot.j();
            }
            iprot.h();
            // If the target came from the constructor, input lacking field 1 keeps the default
            // structInfo and still passes.
            struct.validate();
        }

        public void write(vo oprot, SessionRequest struct) throws uz {
            // Validating first means an invalid request writes nothing.
            struct.validate();

            oprot.a(STRUCT_DESC);
            if (struct.structInfo != null) {
                oprot.a(STRUCT_INFO_FIELD_DESC);
                struct.structInfo.b(oprot);
                oprot.b();
            }
            // Unset optional parts are left out, so the reader sees them as absent.
            if (struct.requestInfo != null) {
                if (struct.isSetRequestInfo()) {
                    oprot.a(REQUEST_INFO_FIELD_DESC);
                    struct.requestInfo.b(oprot);
                    oprot.b();
                }
            }
            if (struct.sessionId != null) {
                if (struct.isSetSessionId()) {
                    oprot.a(SESSION_ID_FIELD_DESC);
                    oprot.a(struct.sessionId);
                    oprot.b();
                }
            }
            if (struct.metaData != null) {
                if (struct.isSetMetaData()) {
                    oprot.a(META_DATA_FIELD_DESC);
                    struct.metaData.b(oprot);
                    oprot.b();
                }
            }
            oprot.c();
            oprot.a();
        }

    }

    private static class SessionRequestTupleSchemeFactory implements vx {
        @Override
        public vw b() {
            return getScheme();
        }

        public SessionRequestTupleScheme getScheme() {
            return new SessionRequestTupleScheme();
        }
    }

    private static class SessionRequestTupleScheme extends vz<SessionRequest> {
        @Override
        public void a(vo prot, SessionRequest struct) throws uz {
            vv oprot = (vv) prot;
            // structInfo is written unconditionally with no presence bit, so it must be non-null
            // here.
            struct.structInfo.b(oprot);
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
            // The width 3 must equal the one read in b. With only sessionId set, only bit 1 is on
            // and only the sessionId follows.
            oprot.a(optionals, 3);
            if (struct.isSetRequestInfo()) {
                struct.requestInfo.b(oprot);
            }
            if (struct.isSetSessionId()) {
                oprot.a(struct.sessionId);
            }
            if (struct.isSetMetaData()) {
                struct.metaData.b(oprot);
            }
        }

        @Override
        public void b(vo prot, SessionRequest struct) throws uz {
            vv iprot = (vv) prot;
            // structInfo always comes first and replaces the default instance.
            struct.structInfo = new StructInformation();
            struct.structInfo.a(iprot);
            struct.setStructInfoIsSet(true);
            // Bit positions and the order of the values below must match a exactly.
            BitSet incoming = iprot.b(3);
            if (incoming.get(0)) {
                struct.requestInfo = new RequestInformation();
                struct.requestInfo.a(iprot);
                struct.setRequestInfoIsSet(true);
            }
            if (incoming.get(1)) {
                struct.sessionId = iprot.w();
                struct.setSessionIdIsSet(true);
            }
            if (incoming.get(2)) {
                struct.metaData = new MetaData();
                struct.metaData.a(iprot);
                struct.setMetaDataIsSet(true);
            }
        }
    }

}

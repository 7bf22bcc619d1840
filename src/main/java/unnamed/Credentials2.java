/*
 * Holds a user name and an optional password and moves them through Thrift protocols. read and
 * write look up a scheme factory in SCHEMES by the scheme class the protocol reports. The standard
 * scheme reads tagged fields until a stop marker and skips unknown ids or mismatched types. The
 * tuple scheme writes the user with no tag, then a one-bit presence mask and the password if set.
 * Both standard paths call validate, which rejects a missing user, and equalsTo, hashCode and
 * compareTo all treat a field as present exactly when it is non-null.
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

@SuppressWarnings("all") public class Credentials2 extends StructBase implements Serializable, Cloneable, Comparable, TBase {
    /**
     * The struct name written by writeStructBegin is "TCredentials", which is also the prefix
     * toString prints, not the Java class name.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TCredentials");

    /**
     * Type code 11 is Thrift's string type and the short is the field id; the standard read switch
     * matches on these same ids and types, so changing one side alone breaks round trips.
     */
    private static final TField USER_FIELD_DESC = new TField("user", (byte) 11, (short)1);
    private static final TField PASSWORD_FIELD_DESC = new TField("password", (byte) 11, (short)2);

    // Scheme factories keyed by the scheme type the protocol asks for
    private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEMES = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        // A protocol reporting any scheme class other than these two finds no entry, so read and
        // write fail with a NullPointerException.
        SCHEMES.put(StandardScheme.class, new CredentialsStandardSchemeFactory());
        SCHEMES.put(TupleScheme.class, new CredentialsTupleSchemeFactory());
    }

    /**
     * Required: validate throws when it is null, and presence is just non-null, so assigning the
     * public field directly is equivalent to any setter.
     */
    public String user;
    public String password;

    /**
     * Pairs each Thrift field id with its name; BY_NAME indexes the constants by name, filled once
     * when the enum initialises.
     */
    public enum _Fields implements TFieldIdEnum {
        USER((short)1, "user"),
        PASSWORD((short)2, "password");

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
        _Fields.PASSWORD
    };

    public static final Map<_Fields, FieldMetaData> metaDataMap;

    static {
        // Requirement byte 1 is Thrift's REQUIRED and 2 is OPTIONAL; the unmodifiable map is
        // registered globally under Credentials2.class so class-keyed metadata lookups find it.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.USER, new FieldMetaData("user", (byte) 1,
            new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.PASSWORD, new FieldMetaData("password", (byte) 2,
            new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(Credentials2.class, metaDataMap);
    }

    public Credentials2() {
    }

    /**
     * Stores both values as given; a null user is accepted here and only rejected later by
     * validate.
     */
    public Credentials2(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public String getUser() {
        return this.user;
    }

    public boolean isSetUser() {
        return this.user != null;
    }

    /**
     * Passing true does nothing because presence is derived from the field being non-null; only
     * false changes state by clearing the value.
     */
    public void setUserIsSet(boolean value) {
        if (!value) {
            this.user = null;
        }
    }

    public String getPassword() {
        return this.password;
    }

    public boolean isSetPassword() {
        return this.password != null;
    }

    public void setPasswordIsSet(boolean value) {
        if (!value) {
            this.password = null;
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof Credentials2)
            return equalsTo((Credentials2)that);
        return false;
    }

    /**
     * Per field, both absent counts as equal, exactly one absent as unequal, and both present
     * compares with String.equals; for example ("a", null) differs from ("a", "") because an empty
     * password still counts as set.
     */
    public boolean equalsTo(Credentials2 that) {
        if (that == null)
            return false;

        boolean this_present_user = true && this.isSetUser();
        boolean that_present_user = true && that.isSetUser();
        if (this_present_user || that_present_user) {
            if (!(this_present_user && that_present_user))
                return false;
            if (!this.user.equals(that.user))
                return false;
        }

        boolean this_present_password = true && this.isSetPassword();
        boolean that_present_password = true && that.isSetPassword();
        if (this_present_password || that_present_password) {
            if (!(this_present_password && that_present_password))
                return false;
            if (!this.password.equals(that.password))
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Each field contributes a presence flag and, when present, its value, so objects that
        // equalsTo considers equal build identical lists and therefore equal hashes.
        List<Object> list = new ArrayList<Object>();

        boolean present_user = true && (isSetUser());
        list.add(present_user);
        if (present_user)
            list.add(user);

        boolean present_password = true && (isSetPassword());
        list.add(present_password);
        if (present_password)
            list.add(password);

        return list.hashCode();
    }

    @Override
    public int compareTo(Object other) {
        return compareTo((Credentials2) other);
    }

    
    /**
     * Different classes order by class name; otherwise per field an unset value sorts before a set
     * one (Boolean false before true), then values compare, so user "a" without a password sorts
     * before user "a" with one. A null argument throws at getClass.
     */
    public int compareTo(Credentials2 other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;

        lastComparison = Boolean.valueOf(isSetUser()).compareTo(other.isSetUser());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetUser()) {
            lastComparison = TBaseHelper.compareTo(this.user, other.user);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPassword()).compareTo(other.isSetPassword());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPassword()) {
            lastComparison = TBaseHelper.compareTo(this.password, other.password);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // Dispatches to the standard or tuple scheme chosen by the protocol; write does the same
        // for output.
        SCHEMES.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        SCHEMES.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // The user is always printed, as "null" when absent, while the password appears only when
        // set, preceded by a comma.
        StringBuilder sb = new StringBuilder("TCredentials(");

        sb.append("user:");
        if (this.user == null) {
            sb.append("null");
        } else {
            sb.append(this.user);
        }
        if (isSetPassword()) {
            sb.append(", ");
            sb.append("password:");
            if (this.password == null) {
                sb.append("null");
            } else {
                sb.append(this.password);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Only the user is checked; an absent password is allowed.
     */
    public void validate() throws TException {
        if (user == null) {
            throw new TProtocolException("Required field 'user' was not present! Struct: " + toString());
        }
    }

    private static class CredentialsStandardSchemeFactory implements SchemeFactory {
        @Override
        public IScheme getScheme() {
            return newScheme();
        }

        public CredentialsStandardScheme newScheme() {
            return new CredentialsStandardScheme();
        }
    }

    private static class CredentialsStandardScheme extends StandardScheme {
        @Override
        public void write(TProtocol oprot, TBase struct) throws TException {
            write(oprot, (Credentials2) struct);
        }

        @Override
        public void read(TProtocol iprot, TBase struct) throws TException {
            read(iprot, (Credentials2) struct);
        }

        /**
         * Fields are not cleared first, so a value already on the object survives when the stream
         * omits it. The loop ends at field type 0, Thrift's stop marker.
         */
        public void read(TProtocol iprot, Credentials2 struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 11) {
                            struct.user = iprot.readString();
                            struct.setUserIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.password = iprot.readString();
                            struct.setPasswordIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // Runs after the whole struct is consumed, so a missing user throws only once the
            // input is positioned past this struct.
            struct.validate();
        }

        public void write(TProtocol oprot, Credentials2 struct) throws TException {
            // Validating before writeStructBegin means a null user throws without emitting any
            // partial struct.
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.user != null) {
                oprot.writeFieldBegin(USER_FIELD_DESC);
                oprot.writeString(struct.user);
                oprot.writeFieldEnd();
            }
            if (struct.password != null) {
                // Repeats the enclosing null test, since isSetPassword is itself a null check.
                if (struct.isSetPassword()) {
                    oprot.writeFieldBegin(PASSWORD_FIELD_DESC);
                    oprot.writeString(struct.password);
                    oprot.writeFieldEnd();
                }
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

    }

    private static class CredentialsTupleSchemeFactory implements SchemeFactory {
        @Override
        public IScheme getScheme() {
            return newScheme();
        }

        public CredentialsTupleScheme newScheme() {
            return new CredentialsTupleScheme();
        }
    }

    private static class CredentialsTupleScheme extends TupleScheme<Credentials2> {
        @Override
        public void write(TProtocol prot, Credentials2 struct) throws TException {
            // The cast throws ClassCastException for a non-tuple protocol. Writer and reader must
            // agree on this order: user, a one-bit mask, then the password only if bit 0 is set.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            oprot.writeString(struct.user);
            // Bit 0 marks the optional password as present
            BitSet optionals = new BitSet();
            if (struct.isSetPassword()) {
                optionals.set(0);
            }
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetPassword()) {
                oprot.writeString(struct.password);
            }
        }

        @Override
        public void read(TProtocol prot, Credentials2 struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Mirrors the write order exactly and does not call validate.
            struct.user = iprot.readString();
            struct.setUserIsSet(true);
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                struct.password = iprot.readString();
                struct.setPasswordIsSet(true);
            }
        }
    }

}

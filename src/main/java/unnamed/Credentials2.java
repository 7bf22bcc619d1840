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
 * Carries a required user name and an optional password. Each field counts as set exactly when it
 * is non-null, so no separate presence flag has to be kept in step with the value.
 */
@SuppressWarnings("all") public class Credentials2 implements Serializable, Cloneable, Comparable<Credentials2>, uw {
    private static final vu STRUCT_DESC = new vu("TCredentials");

    /**
     * The short ids here must match the _Fields ids and the case labels in read. The byte is the
     * type code that read checks for these String fields.
     */
    private static final vk USER_FIELD_DESC = new vk("user", (byte) 11, (short)1);
    private static final vk PASSWORD_FIELD_DESC = new vk("password", (byte) 11, (short)2);

    // Scheme factories keyed by the scheme type the protocol asks for
    private static final Map<Class<? extends vw>, vx> SCHEMES = new HashMap<Class<? extends vw>, vx>();
    static {
        SCHEMES.put(vy.class, new CredentialsStandardSchemeFactory());
        SCHEMES.put(vz.class, new CredentialsTupleSchemeFactory());
    }

    public String user;
    public String password;

    public enum _Fields {
        USER((short)1, "user"),
        PASSWORD((short)2, "password");

        private static final Map<String, _Fields> BY_NAME = new HashMap<String, _Fields>();

        static {
            // Fills the name lookup from every constant. Field names must stay unique, or a later
            // constant replaces an earlier one.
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
     * Password is the only optional field. User is the one validate insists on.
     */
    private static final _Fields[] OPTIONALS = {
        _Fields.PASSWORD
    };

    public static final Map<_Fields, vc> metaDataMap;

    static {
        // EnumMap keeps entries in declaration order. The map is wrapped unmodifiable so this
        // shared static map cannot be altered by callers.
        Map<_Fields, vc> tmpMap = new EnumMap<_Fields, vc>(_Fields.class);
        tmpMap.put(_Fields.USER, new vc("user", (byte) 1,
            new vd((byte) 11)));
        tmpMap.put(_Fields.PASSWORD, new vc("password", (byte) 2,
            new vd((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        vc.a(Credentials2.class, metaDataMap);
    }

    public Credentials2() {
    }

    public String getUser() {
        return this.user;
    }

    public boolean isSetUser() {
        return this.user != null;
    }

    /**
     * Passing true changes nothing, because presence comes from the value itself: assign the field
     * first. Passing false drops the value.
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
     * Two absent fields count as equal, and one present against one absent does not. Present
     * values are compared with String.equals.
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
        // Each presence flag goes in ahead of its value, so set and unset fields hash differently.
        // For example, only user "a" set gives the list [true, "a", false].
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
    public int compareTo(Credentials2 other) {
        // other must not be null. An instance of a different class orders by class name before any
        // field is looked at.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;

        // false sorts before true, so an instance without user orders before one with it,
        // regardless of values.
        lastComparison = Boolean.valueOf(isSetUser()).compareTo(other.isSetUser());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetUser()) {
            lastComparison = ux.a(this.user, other.user);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPassword()).compareTo(other.isSetPassword());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPassword()) {
            lastComparison = ux.a(this.password, other.password);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public void a(vo iprot) throws uz {
        // Only the two scheme types registered in SCHEMES are handled. Any other key gets null
        // from the map and throws NullPointerException here.
        SCHEMES.get(iprot.z()).b().b(iprot, this);
    }

    @Override
    public void b(vo oprot) throws uz {
        SCHEMES.get(oprot.z()).b().a(oprot, this);
    }

    @Override
    public String toString() {
        // User is always printed, as "null" when unset. Password appears only when set.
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
     * Only user is checked, and password may stay null.
     */
    public void validate() throws uz {
        if (user == null) {
            throw new vp("Required field 'user' was not present! Struct: " + toString());
        }
    }

    private static class CredentialsStandardSchemeFactory implements vx {
        @Override
        public vw b() {
            return getScheme();
        }

        public CredentialsStandardScheme getScheme() {
            return new CredentialsStandardScheme();
        }
    }

    private static class CredentialsStandardScheme extends vy {
        @Override
        public void a(vo oprot, uw struct) throws uz {
            write(oprot, (Credentials2) struct);
        }

        @Override
        public void b(vo iprot, uw struct) throws uz {
            read(iprot, (Credentials2) struct);
        }

        public void read(vo iprot, Credentials2 struct) throws uz {
            vk schemeField;
            iprot.g();
            // Fields may arrive in any order. A field whose type code differs from the expected
            // one goes to the same call as an unknown id and is not assigned.
            while (true) {
                schemeField = iprot.i();
                // A type code of 0 ends the struct.
                if (schemeField.b == 0) {
                    break;
                }
                switch (schemeField.c) {
                    case 1:
                        if (schemeField.b == 11) {
                            struct.user = iprot.w();
                            struct.setUserIsSet(true);
                        } else {
                            vr.a(iprot, schemeField.b);
                        }
                        break;
                    case 2:
                        if (schemeField.b == 11) {
                            struct.password = iprot.w();
                            struct.setPasswordIsSet(true);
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
            // Checked only after the whole struct has been consumed, so a missing user throws once
            // the input is already past this struct.
            struct.validate();
        }

        public void write(vo oprot, Credentials2 struct) throws uz {
            // Validating before any output means a struct without user writes nothing at all.
            struct.validate();

            oprot.a(STRUCT_DESC);
            if (struct.user != null) {
                oprot.a(USER_FIELD_DESC);
                oprot.a(struct.user);
                oprot.b();
            }
            // An unset password is left out entirely, so the reader sees it as absent.
            if (struct.password != null) {
                if (struct.isSetPassword()) {
                    oprot.a(PASSWORD_FIELD_DESC);
                    oprot.a(struct.password);
                    oprot.b();
                }
            }
            oprot.c();
            oprot.a();
        }

    }

    private static class CredentialsTupleSchemeFactory implements vx {
        @Override
        public vw b() {
            return getScheme();
        }

        public CredentialsTupleScheme getScheme() {
            return new CredentialsTupleScheme();
        }
    }

    private static class CredentialsTupleScheme extends vz<Credentials2> {
        @Override
        public void a(vo prot, Credentials2 struct) throws uz {
            vv oprot = (vv) prot;
            // User goes first with no presence marker, so the reader always reads it first. Field
            // order and bit count must stay identical to b.
            oprot.a(struct.user);
            // Bit 0 marks the optional password as present
            BitSet optionals = new BitSet();
            if (struct.isSetPassword()) {
                optionals.set(0);
            }
            oprot.a(optionals, 1);
            if (struct.isSetPassword()) {
                oprot.a(struct.password);
            }
        }

        @Override
        public void b(vo prot, Credentials2 struct) throws uz {
            vv iprot = (vv) prot;
            struct.user = iprot.w();
            struct.setUserIsSet(true);
            // The width 1 must equal the one passed on write, or the following values are read out
            // of step.
            BitSet incoming = iprot.b(1);
            if (incoming.get(0)) {
                struct.password = iprot.w();
                struct.setPasswordIsSet(true);
            }
        }
    }

}

/*
 * Holds a category with a required name, an optional set of localized names stored as TextI18n
 * structs, and an optional set of integer app ids, and moves it to and from Thrift protocols. The
 * instance read and write methods pick a scheme from SCHEMES by the protocol's scheme class. The
 * standard scheme writes tagged fields and skips absent or unknown ones. The tuple scheme writes
 * the name, then a two-bit mask saying which optional sets follow, then those sets. A field counts
 * as present exactly when it is non-null, and validate rejects a null name at the start of each
 * standard write and the end of each standard read.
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppCategory extends StructBase implements Serializable, Cloneable, Comparable, TBase {
    private static final TStruct STRUCT_DESC = new TStruct("TAppCategory");
    private static final TField NAME_FIELD_DESC = new TField("name", (byte) 11, (short)1);
    private static final TField I18N_NAMES_FIELD_DESC = new TField("i18nNames", (byte) 14, (short)2);
    private static final TField APPS_FIELD_DESC = new TField("apps", (byte) 14, (short)3);
    private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEMES = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    /**
     * Lists the two optional fields in the same order as the bits of the tuple mask: i18nNames
     * first, then apps.
     */
    private static final _Fields[] optionals;
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    public String name;
    /**
     * Null means absent; an empty set counts as present.
     */
    public Set<TextI18n> i18nNames;
    public Set<Integer> apps;

    public AppCategory() {
    }

    /**
     * Sets only the required name; both sets stay null and so count as absent.
     */
    public AppCategory(String name) {
        this();
        this.name = name;
    }

    /**
     * Each field is copied only if present on other, so absent fields stay null. Both sets are
     * rebuilt, so adding or removing elements on the copy leaves other unchanged. Each localized
     * name goes through new TextI18n(element), and the app ids are immutable Integers.
     */
    public AppCategory(AppCategory other) {
        if (other.isSetName()) {
            this.name = other.name;
        }

        if (other.isSetI18nNames()) {
            Set<TextI18n> __this__i18nNames = new HashSet<TextI18n>(other.i18nNames.size());

            for(TextI18n other_element : other.i18nNames) {
                __this__i18nNames.add(new TextI18n(other_element));
            }

            this.i18nNames = __this__i18nNames;
        }

        if (other.isSetApps()) {
            Set<Integer> __this__apps = new HashSet<Integer>(other.apps);
            this.apps = __this__apps;
        }

    }

    public String getName() {
        return this.name;
    }

    public boolean isSetName() {
        return this.name != null;
    }

    /**
     * Only clearing has an effect: false nulls the name, while true leaves it as it is, since
     * presence simply means non-null.
     */
    public void setNameIsSet(boolean __value) {
        if (!__value) {
            this.name = null;
        }

    }

    public Set<TextI18n> getI18nNames() {
        return this.i18nNames;
    }

    public AppCategory setI18nNames(Set<TextI18n> i18nNames) {
        // Stores the given set itself rather than a copy, and returns this for chaining; passing
        // null marks the field absent.
        this.i18nNames = i18nNames;
        return this;
    }

    public boolean isSetI18nNames() {
        return this.i18nNames != null;
    }

    public void setI18nNamesIsSet(boolean __value) {
        if (!__value) {
            this.i18nNames = null;
        }

    }

    public int getAppsSize() {
        // Reports 0 both for an absent set and for an empty one.
        return this.apps == null ? 0 : this.apps.size();
    }

    public Set<Integer> getApps() {
        return this.apps;
    }

    public AppCategory setApps(Set<Integer> apps) {
        this.apps = apps;
        return this;
    }

    public boolean isSetApps() {
        return this.apps != null;
    }

    public void setAppsIsSet(boolean __value) {
        if (!__value) {
            this.apps = null;
        }

    }

    @Override
    public boolean equals(Object that) {
        return that == null || !(that instanceof AppCategory) ? false : deepEquals((AppCategory)that);
    }

    public boolean deepEquals(AppCategory that) {
        if (that == null) {
            return false;
        } else {
            // For each field, absent on both sides counts as equal and absent on one side only as
            // unequal; present on both sides compares with equals. So an empty set differs from
            // null.
            boolean this_present_name = this.isSetName();
            boolean that_present_name = that.isSetName();
            if (this_present_name || that_present_name) {
                if (!this_present_name || !that_present_name) {
                    return false;
                }

                if (!this.name.equals(that.name)) {
                    return false;
                }
            }

            boolean this_present_i18nNames = this.isSetI18nNames();
            boolean that_present_i18nNames = that.isSetI18nNames();
            if (this_present_i18nNames || that_present_i18nNames) {
                if (!this_present_i18nNames || !that_present_i18nNames) {
                    return false;
                }

                // Set equality relies on TextI18n's equals and hashCode for its elements.
                if (!this.i18nNames.equals(that.i18nNames)) {
                    return false;
                }
            }

            boolean this_present_apps = this.isSetApps();
            boolean that_present_apps = that.isSetApps();
            if (this_present_apps || that_present_apps) {
                if (!this_present_apps || !that_present_apps) {
                    return false;
                }

                if (!this.apps.equals(that.apps)) {
                    return false;
                }
            }

            return true;
        }
    }

    @Override
    public int hashCode() {
        // Adds a presence flag for each field and the value only when present, so an absent set
        // and an empty one hash differently, in line with deepEquals.
        List<Object> list = new ArrayList<Object>();
        boolean present_name = this.isSetName();
        list.add(present_name);
        if (present_name) {
            list.add(this.name);
        }

        boolean present_i18nNames = this.isSetI18nNames();
        list.add(present_i18nNames);
        if (present_i18nNames) {
            list.add(this.i18nNames);
        }

        boolean present_apps = this.isSetApps();
        list.add(present_apps);
        if (present_apps) {
            list.add(this.apps);
        }

        return list.hashCode();
    }

    @Override
    public int compareTo(Object other) {
        return compareToValue((AppCategory) other);
    }

    public int compareToValue(AppCategory other) {
        int lastComparison;
        if (!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            // Fields are compared in id order. For each one, an absent field sorts before a
            // present one, and values are compared only when both are present. Example: with equal
            // names, if this has i18nNames and other does not, the result is 1 and apps are never
            // looked at.
            lastComparison = Boolean.valueOf(this.isSetName()).compareTo(other.isSetName());
            if (lastComparison == 0) {
                if (this.isSetName()) {
                    lastComparison = TBaseHelper.compareTo(this.name, other.name);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetI18nNames()).compareTo(other.isSetI18nNames());
                if (lastComparison == 0) {
                    if (this.isSetI18nNames()) {
                        lastComparison = TBaseHelper.compareTo(this.i18nNames, other.i18nNames);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    lastComparison = Boolean.valueOf(this.isSetApps()).compareTo(other.isSetApps());
                    if (lastComparison == 0) {
                        if (this.isSetApps()) {
                            lastComparison = TBaseHelper.compareTo(this.apps, other.apps);
                            if (lastComparison != 0) {
                                return lastComparison;
                            }
                        }

                        return 0;
                    } else {
                        return lastComparison;
                    }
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
        SCHEMES.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    // Writes this struct with the scheme of the given protocol.
    @Override
    public void write(TProtocol oprot) throws TException {
        SCHEMES.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TAppCategory(");
        sb.append("name:");
        // The required name is always printed, as null when missing; the sets appear only when
        // present, e.g. TAppCategory(name:Tools, apps:[3, 7]).
        if (this.name == null) {
            sb.append("null");
        } else {
            sb.append(this.name);
        }

        if (this.isSetI18nNames()) {
            sb.append(", ");
            sb.append("i18nNames:");
            if (this.i18nNames == null) {
                sb.append("null");
            } else {
                sb.append(this.i18nNames);
            }
        }

        if (this.isSetApps()) {
            sb.append(", ");
            sb.append("apps:");
            if (this.apps == null) {
                sb.append("null");
            } else {
                sb.append(this.apps);
            }
        }

        sb.append(")");
        return sb.toString();
    }

    public void validate() throws TException {
        // Only name is checked; either set may be absent.
        if (this.name == null) {
            throw new TProtocolException("Required field 'name' was not present! Struct: " + this.toString());
        }
    }

    static {
        SCHEMES.put(StandardScheme.class, new AppCategorySchemeFactory());
        SCHEMES.put(TupleScheme.class, new AppCategoryTupleSchemeFactory());
        optionals = new _Fields[]{_Fields.I18N_NAMES, _Fields.APPS};
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.NAME, new FieldMetaData("name", (byte) 1, new FieldValueMetaData((byte) 11)));
        // Requirement 1 is required and 2 optional; i18nNames is a set (14) of structs (12) and
        // apps is a set of I32 (8).
        tmpMap.put(_Fields.I18N_NAMES, new FieldMetaData("i18nNames", (byte) 2, new SetMetaData((byte) 14, new StructMetaData((byte) 12, TextI18n.class))));
        tmpMap.put(_Fields.APPS, new FieldMetaData("apps", (byte) 2, new SetMetaData((byte) 14, new FieldValueMetaData((byte) 8))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(AppCategory.class, metaDataMap);
    }

    public enum _Fields implements TFieldIdEnum {
        NAME((short)1, "name"),
        I18N_NAMES((short)2, "i18nNames"),
        APPS((short)3, "apps");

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
            return thriftId;
        }
}

    private static class AppCategorySchemeFactory implements SchemeFactory {
        @Override
        public IScheme getScheme() {
            return newScheme();
        }

        public AppCategoryStandardScheme newScheme() {
            return new AppCategoryStandardScheme();
        }
    }

    private static class AppCategoryStandardScheme extends StandardScheme {
        // Writes the struct.
        @Override
        public void write(TProtocol prot, TBase struct) throws TException {
            write(prot, (AppCategory) struct);
        }

        // Reads the struct.
        @Override
        public void read(TProtocol prot, TBase struct) throws TException {
            read(prot, (AppCategory) struct);
        }

        public void read(TProtocol iprot, AppCategory struct) throws TException {
            iprot.readStructBegin();

            while(true) {
                TField schemeField = iprot.readFieldBegin();
                // Type 0 is the stop marker; validation runs only here, after every field is read,
                // so a missing name is caught whatever the field order.
                if (schemeField.type == 0) {
                    iprot.readStructEnd();
                    struct.validate();
                    return;
                }

                switch (schemeField.id) {
                case 1:
                    if (schemeField.type == 11) {
                        struct.name = iprot.readString();
                        struct.setNameIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 2:
                    if (schemeField.type == 14) {
                        TSet set = iprot.readSetBegin();
                        // The element count given in the stream drives the loop, and the HashSet
                        // is sized to twice that count. Duplicate elements merge, so the set can
                        // end up smaller than the count.
                        struct.i18nNames = new HashSet<TextI18n>(2 * set.size);

                        for(int i = 0; i < set.size; ++i) {
                            TextI18n element;
                            element = new TextI18n();
                            // Each element decodes itself through TextI18n's own read on the same
                            // protocol.
                            element.read(iprot);
                            struct.i18nNames.add(element);
                        }

                        iprot.readSetEnd();
                        struct.setI18nNamesIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 3:
                    if (schemeField.type == 14) {
                        TSet set = iprot.readSetBegin();
                        struct.apps = new HashSet<Integer>(2 * set.size);

                        for(int i = 0; i < set.size; ++i) {
                            int element;
                            element = iprot.readI32();
                            struct.apps.add(element);
                        }

                        iprot.readSetEnd();
                        struct.setAppsIsSet(true);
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

        public void write(TProtocol oprot, AppCategory struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(AppCategory.STRUCT_DESC);
            // Skipped only when name is null, and validate above has already thrown in that case.
            if (struct.name != null) {
                oprot.writeFieldBegin(AppCategory.NAME_FIELD_DESC);
                oprot.writeString(struct.name);
                oprot.writeFieldEnd();
            }

            // An absent set is left out entirely rather than written as empty, so a reader leaves
            // that field null.
            if (struct.i18nNames != null && struct.isSetI18nNames()) {
                oprot.writeFieldBegin(AppCategory.I18N_NAMES_FIELD_DESC);
                // Element type 12 marks structs; the count is the set's current size.
                oprot.writeSetBegin(new TSet((byte) 12, struct.i18nNames.size()));

                for(TextI18n element : struct.i18nNames) {
                    element.write(oprot);
                }

                oprot.writeSetEnd();
                oprot.writeFieldEnd();
            }

            if (struct.apps != null && struct.isSetApps()) {
                oprot.writeFieldBegin(AppCategory.APPS_FIELD_DESC);
                oprot.writeSetBegin(new TSet((byte) 8, struct.apps.size()));

                for(int app : struct.apps) {
                    oprot.writeI32(app);
                }

                oprot.writeSetEnd();
                oprot.writeFieldEnd();
            }

            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class AppCategoryTupleSchemeFactory implements SchemeFactory {
        @Override
        public IScheme getScheme() {
            return newScheme();
        }

        public AppCategoryTupleScheme newScheme() {
            return new AppCategoryTupleScheme();
        }
    }

    private static class AppCategoryTupleScheme extends TupleScheme<AppCategory> {
        // Writes the struct.
        @Override
        public void write(TProtocol prot, AppCategory struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol)prot;
            // The name comes first with no presence marker; the reader always expects it.
            oprot.writeString(struct.name);
            BitSet optionals = new BitSet();
            if (struct.isSetI18nNames()) {
                optionals.set(0);
            }

            if (struct.isSetApps()) {
                optionals.set(1);
            }

            // Writes exactly two bits: bit 0 when i18nNames is present and bit 1 when apps is.
            // Example: with only apps present, just bit 1 is set.
            oprot.writeBitSet(optionals, 2);
            if (struct.isSetI18nNames()) {
                // Each present set is written as a count followed by its elements, in bit order,
                // which the reader must follow.
                oprot.writeI32(struct.i18nNames.size());

                for(TextI18n element : struct.i18nNames) {
                    element.write(oprot);
                }
            }

            if (struct.isSetApps()) {
                oprot.writeI32(struct.apps.size());

                for(int app : struct.apps) {
                    oprot.writeI32(app);
                }
            }

        }

        // Reads the struct.
        @Override
        public void read(TProtocol prot, AppCategory struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol)prot;
            // Reads the name unconditionally, mirroring the writer.
            struct.name = iprot.readString();
            struct.setNameIsSet(true);
            // An unset bit leaves that set null, so it reads back as absent.
            BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0)) {
                // Only the count is in the stream, so the element type is given here rather than
                // read.
                TSet set = new TSet((byte) 12, iprot.readI32());
                struct.i18nNames = new HashSet<TextI18n>(2 * set.size);

                for(int i = 0; i < set.size; ++i) {
                    TextI18n element;
                    element = new TextI18n();
                    element.read(iprot);
                    struct.i18nNames.add(element);
                }

                struct.setI18nNamesIsSet(true);
            }

            if (incoming.get(1)) {
                TSet set = new TSet((byte) 8, iprot.readI32());
                struct.apps = new HashSet<Integer>(2 * set.size);

                for(int i = 0; i < set.size; ++i) {
                    int element;
                    element = iprot.readI32();
                    struct.apps.add(element);
                }

                struct.setAppsIsSet(true);
            }

        }
    }
}

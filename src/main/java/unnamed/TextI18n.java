/*
 * Holds a Thrift pair of two required strings, code and text, and serializes it through a standard
 * or tuple scheme chosen from SCHEMES by the protocol's scheme class. A field counts as present
 * when it is non-null, so there is no isset bitfield. validate requires both strings to be
 * non-null. The standard scheme calls validate after reading and before writing, while the tuple
 * scheme writes and reads both strings in a fixed order without calling it. equals, hashCode and
 * compareToTyped each check presence first and then value, field by field.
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

/**
 * The fields are public; assigning null to either makes validate, and therefore the standard
 * scheme's write, throw.
 */
public class TextI18n extends StructBase implements
        Serializable,
        Cloneable,
        Comparable,
        TBase
{

    private static final TStruct STRUCT_DESC;
    private static final TField CODE_FIELD_DESC;
    private static final TField TEXT_FIELD_DESC;
    /**
     * Maps each scheme class returned by TProtocol.getScheme() to its factory; only the two
     * classes registered in the static block resolve, and any other yields null.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEMES = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    /**
     * Unmodifiable per-field metadata keyed by the field enum, also registered with FieldMetaData
     * in the static block.
     */
    public static final Map<TextI18nField, FieldMetaData> metaDataMap;

    @Override
    public int compareTo(Object obj)
    {
        // The cast throws ClassCastException when obj is not a TextI18n.
        return this.compareToTyped((TextI18n) obj);
    }

    /**
     * Pairs each field with its Thrift id and name; ids 1 and 2 must match the field descriptors
     * and the standard read's switch.
     */
    public enum TextI18nField implements TFieldIdEnum
    {
        CODE((short) 1, "code"),
        TEXT((short) 2, "text");
        private static final Map<String, TextI18nField> BY_NAME;

        static
        {
            // Built once from every constant, so "code" maps to CODE and "text" to TEXT.
            BY_NAME = new HashMap<String, TextI18nField>();
            for (final TextI18nField r : EnumSet.allOf(TextI18nField.class))
            {
                TextI18nField.BY_NAME.put(r.getFieldName(), r);
            }
        }

        private final short thriftCode;

        private final String fieldName;

        private TextI18nField(final short thriftCode, final String fieldName)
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

    public String code;
    public String text;

    public TextI18n()
    {
    }

    /**
     * Either argument may be null here; the check happens only later, in validate.
     */
    public TextI18n(final String code, final String text)
    {
        this();
        this.code = code;
        this.text = text;
    }

    /**
     * Copies each string only when non-null; otherwise the field keeps its default of null, so the
     * result equals a plain copy.
     */
    public TextI18n(final TextI18n other)
    {
        if (other.isCodeSet())
        {
            this.code = other.code;
        }
        if (other.isTextSet())
        {
            this.text = other.text;
        }
    }

    public String getCode()
    {
        return this.code;
    }

    public boolean isCodeSet()
    {
        return this.code != null;
    }

    /**
     * false clears code; true has no effect, because presence just means non-null.
     */
    public void setCodeSet(final boolean set)
    {
        if (!set)
        {
            this.code = null;
        }
    }

    public String getText()
    {
        return this.text;
    }

    public boolean isTextSet()
    {
        return this.text != null;
    }

    /**
     * As with setCodeSet, only false has an effect, by nulling text.
     */
    public void setTextSet(final boolean set)
    {
        if (!set)
        {
            this.text = null;
        }
    }

    @Override
    public boolean equals(final Object that)
    {
        if (that == null)
        {
            return false;
        }
        if (that instanceof TextI18n)
        {
            return this.isEqualTo((TextI18n) that);
        }
        return false;
    }

    /**
     * Each field must be null on both sides or non-null and equal on both, e.g. code "a" versus a
     * null code is unequal.
     */
    public boolean isEqualTo(final TextI18n that)
    {
        if (that == null)
        {
            return false;
        }
        final boolean isThiscodeSet = this.isCodeSet();
        final boolean isThatcodeSet = that.isCodeSet();
        if (isThiscodeSet || isThatcodeSet)
        {
            if (!isThiscodeSet || !isThatcodeSet)
            {
                return false;
            }
            if (!this.code.equals(that.code))
            {
                return false;
            }
        }
        final boolean isThistextSet = this.isTextSet();
        final boolean isTexttextSet = that.isTextSet();
        if (isThistextSet || isTexttextSet)
        {
            if (!isThistextSet || !isTexttextSet)
            {
                return false;
            }
            if (!this.text.equals(that.text))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Mirrors isEqualTo: a presence flag per field, followed by the value only when present;
        // e.g. code "a" with a null text hashes the list [true, "a", false].
        final List<Object> list = new ArrayList<Object>();
        final boolean present_code = this.isCodeSet();
        list.add(present_code);
        if (present_code)
        {
            list.add(this.code);
        }
        final boolean present_text = this.isTextSet();
        list.add(present_text);
        if (present_text)
        {
            list.add(this.text);
        }
        return list.hashCode();
    }

    /**
     * Orders by class name, then by code and then text; for each, an absent value sorts before a
     * present one, and values are compared only when both are present.
     */
    public int compareToTyped(final TextI18n other)
    {
        if (!this.getClass().equals(other.getClass()))
        {
            return this.getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(this.isCodeSet()).compareTo(other.isCodeSet());
        if (lastComparison != 0)
        {
            return lastComparison;
        }
        if (this.isCodeSet())
        {
            lastComparison = TBaseHelper.compareTo(this.code, other.code);
            if (lastComparison != 0)
            {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(this.isTextSet()).compareTo(other.isTextSet());
        if (lastComparison != 0)
        {
            return lastComparison;
        }
        if (this.isTextSet())
        {
            lastComparison = TBaseHelper.compareTo(this.text, other.text);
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
        TextI18n.SCHEMES.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(final TProtocol oprot) throws TException
    {
        TextI18n.SCHEMES.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString()
    {
        // Prints both fields, writing null literally for an absent one, so it can describe an
        // incomplete object inside validate's exception message.
        final StringBuilder sb = new StringBuilder("TTextI18n");
        sb.append("(");
        sb.append("code");
        sb.append(":");
        if (this.code == null)
        {
            sb.append("null");
        } else
        {
            sb.append(this.code);
        }
        sb.append(", ");
        sb.append("text");
        sb.append(":");
        if (this.text == null)
        {
            sb.append("null");
        } else
        {
            sb.append(this.text);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Both fields are required; code is checked first, so when both are null the message names
     * code.
     */
    public void validate() throws TException
    {
        if (this.code == null)
        {
            throw new TProtocolException("Required field 'code' was not present! Struct: " + this.toString());
        }
        if (this.text == null)
        {
            throw new TProtocolException("Required field 'text' was not present! Struct: " + this.toString());
        }
    }

    static
    {
        STRUCT_DESC = new TStruct("TTextI18n");
        // Type 11 is Thrift's string type; the shorts are the ids that the standard write emits
        // and the standard read matches.
        CODE_FIELD_DESC = new TField("code", (byte) 11, (short) 1);
        TEXT_FIELD_DESC = new TField("text", (byte) 11, (short) 2);
        TextI18n.SCHEMES.put(StandardScheme.class, new TextI18nStandardSchemeFactory());
        TextI18n.SCHEMES.put(TupleScheme.class, new TextI18nTupleSchemeFactory());
        final Map<TextI18nField, FieldMetaData> tmpMap = new EnumMap<TextI18nField, FieldMetaData>(TextI18nField.class);
        // Requirement type 1, Thrift's required, is given for both fields, in line with validate.
        tmpMap.put(TextI18nField.CODE, new FieldMetaData("code", (byte) 1, new FieldValueMetaData((byte) 11)));
        tmpMap.put(TextI18nField.TEXT, new FieldMetaData("text", (byte) 1, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(TextI18n.class, TextI18n.metaDataMap);
    }

    private static class TextI18nStandardSchemeFactory implements SchemeFactory
    {
        @Override
        public TextI18nStandardScheme getScheme()
        {
            // Each call builds a new scheme object.
            return new TextI18nStandardScheme();
        }
    }

    private static class TextI18nStandardScheme extends StandardScheme<TextI18n>
    {
        @Override
        public void read(final TProtocol iprot, final TextI18n struct) throws TException
        {
            // Reads tagged fields until the stop field; unknown ids, and ids 1 or 2 carrying a
            // non-string type, are skipped rather than rejected.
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
                        if (schemeField.type == 11)
                        {
                            struct.code = iprot.readString();
                            struct.setCodeSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    }
                    case 2:
                    {
                        if (schemeField.type == 11)
                        {
                            struct.text = iprot.readString();
                            struct.setTextSet(true);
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
            // Runs after the whole struct is consumed, so input lacking field 1 or 2 is rejected
            // here, with the partly filled struct in the message.
            struct.validate();
        }

        @Override
        public void write(final TProtocol oprot, final TextI18n struct) throws TException
        {
            // validate throws before any header is written when either field is null.
            struct.validate();
            oprot.writeStructBegin(TextI18n.STRUCT_DESC);
            if (struct.code != null)
            {
                oprot.writeFieldBegin(TextI18n.CODE_FIELD_DESC);
                oprot.writeString(struct.code);
                oprot.writeFieldEnd();
            }
            if (struct.text != null)
            {
                oprot.writeFieldBegin(TextI18n.TEXT_FIELD_DESC);
                oprot.writeString(struct.text);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class TextI18nTupleSchemeFactory implements SchemeFactory
    {
        @Override
        public TextI18nTupleScheme getScheme()
        {
            return new TextI18nTupleScheme();
        }
    }

    private static class TextI18nTupleScheme extends TupleScheme<TextI18n>
    {
        @Override
        public void write(final TProtocol prot, final TextI18n struct) throws TException
        {
            // Writes both strings in id order with no ids, no presence bits and no validate call;
            // read must consume them in the same order.
            final TTupleProtocol oprot = (TTupleProtocol) prot;
            oprot.writeString(struct.code);
            oprot.writeString(struct.text);
        }

        @Override
        public void read(final TProtocol prot, final TextI18n struct) throws TException
        {
            final TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads both strings without condition, because the tuple write always emits exactly
            // two strings.
            struct.code = iprot.readString();
            struct.setCodeSet(true);
            struct.text = iprot.readString();
            struct.setTextSet(true);
        }
    }
}

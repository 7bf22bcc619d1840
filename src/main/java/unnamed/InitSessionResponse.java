/*
 * Models the reply to a session-opening request: a required structInfo plus an optional
 * responseInfo and sessionId, converted to and from Thrift protocols. Presence is a plain non-null
 * test that equals, hashCode, compareTo, toString and both encodings share. read and write choose
 * a scheme by the protocol's scheme class. The standard scheme writes tagged fields ending in a
 * stop field, and the tuple scheme writes structInfo, a two-bit mask and the set optional values.
 * The standard scheme calls validate before writing and after reading, so a reply lacking
 * structInfo fails on that path.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InitSessionResponse extends StructBase implements Serializable, Cloneable, Comparable, TBase
{
    /**
     * Name passed to writeStructBegin, on the standard path only.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TInitSessionResponse");
    /**
     * Name, Thrift type code (12 for a struct, 11 for a string) and id for each field. Ids 1 to 3
     * must line up with the reader's switch and with the enum, or decoded values land in the wrong
     * member or get skipped.
     */
    private static final TField STRUCT_INFO_FIELD_DESC = new TField("structInfo",(byte) 12,(short) 1);
    private static final TField RESPONSE_INFO_FIELD_DESC = new TField("responseInfo",(byte) 12,(short) 2);
    private static final TField SESSION_ID_FIELD_DESC = new TField("sessionId",(byte) 11,(short) 3);
    /**
     * Holds one factory for StandardScheme and one for TupleScheme, filled in the static block. A
     * protocol reporting any other scheme class finds no entry, and read or write then throw
     * NullPointerException.
     */
    private static final Map<Class<? extends IScheme>,SchemeFactory> schemes = new HashMap();
    /**
     * responseInfo and sessionId in id order, the same order as tuple bits 0 and 1.
     */
    private static final InitSessionResponseField optionalFields[];
    /**
     * Read-only per-field metadata, built in the static block and keyed by the field enum.
     */
    public static final Map<InitSessionResponseField, FieldMetaData> metaDataMap;
    /**
     * Public and assignable directly; null means absent for every check in this class.
     */
    public StructInformation structInfo;
    public ResponseInformation responseInfo;
    public String sessionId;

    @Override
    public int compareTo(Object obj)
    {
        // Bridge for raw Comparable: a non-response argument throws ClassCastException, and null
        // throws NullPointerException once the typed overload calls getClass on it.
        return compareTo((InitSessionResponse) obj);
    }

    public InitSessionResponse()
    {
        // Starts with structInfo at version 1.0, so a fresh response already meets validate's
        // required-field rule; responseInfo and sessionId start absent.
        structInfo = new StructInformation();
        structInfo.setMajorVersion(1);
        structInfo.setMinorVersion(0);
    }

    public boolean isSetStructInfo()
    {
        return structInfo != null;
    }

    /**
     * true is a no-op because presence depends only on the field being non-null; false sets the
     * field to null. setResponseInfoIsSet and setSessionIdIsSet behave the same way.
     */
    public void setStructInfoIsSet(boolean flag)
    {
        if(!flag)
        {
            structInfo = null;
        }
    }

    public boolean isSetResponseInfo()
    {
        return responseInfo != null;
    }

    public void setResponseInfoIsSet(boolean flag)
    {
        if(!flag)
        {
            responseInfo = null;
        }
    }

    /**
     * Returns null when no sessionId was received or set.
     */
    public String getSessionId()
    {
        return sessionId;
    }

    public boolean isSetSessionId()
    {
        return sessionId != null;
    }

    public void setSessionIdIsSet(boolean flag)
    {
        if(!flag)
        {
            sessionId = null;
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj == null)
        {
            return false;
        }
        if(obj instanceof InitSessionResponse)
        {
            return equals((InitSessionResponse)obj);
        } else
        {
            return false;
        }
    }

    /**
     * Checks structInfo, responseInfo and sessionId in order. A field missing from both sides
     * passes, a field missing from one side fails, and a field present on both must match by
     * equals. Two responses alike except that only one has a sessionId are unequal.
     */
    public boolean equals(InitSessionResponse initsessionresponse)
    {
        if(initsessionresponse == null)
        {
            return false;
        }
        boolean thisStructInfoSet = isSetStructInfo();
        boolean otherStructInfoSet = initsessionresponse.isSetStructInfo();
        if(thisStructInfoSet || otherStructInfoSet)
        {
            if(!thisStructInfoSet || !otherStructInfoSet)
            {
                return false;
            }
            if(!structInfo.equals(initsessionresponse.structInfo))
            {
                return false;
            }
        }
        boolean thisResponseInfoSet = isSetResponseInfo();
        boolean otherResponseInfoSet = initsessionresponse.isSetResponseInfo();
        if(thisResponseInfoSet || otherResponseInfoSet)
        {
            if(!thisResponseInfoSet || !otherResponseInfoSet)
            {
                return false;
            }
            if(!responseInfo.equals(initsessionresponse.responseInfo))
            {
                return false;
            }
        }
        boolean thisSessionIdSet = isSetSessionId();
        boolean otherSessionIdSet = initsessionresponse.isSetSessionId();
        if(thisSessionIdSet || otherSessionIdSet)
        {
            if(!thisSessionIdSet || !otherSessionIdSet)
            {
                return false;
            }
            if(!sessionId.equals(initsessionresponse.sessionId))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Hashes a list holding each field's presence flag and, when present, its value, using the
        // same tests equals makes. A response with just structInfo and sessionId hashes [true,
        // structInfo, false, true, sessionId].
        List list = new ArrayList();
        boolean structInfoSet = isSetStructInfo();
        list.add(Boolean.valueOf(structInfoSet));
        if(structInfoSet)
        {
            list.add(structInfo);
        }
        boolean responseInfoSet = isSetResponseInfo();
        list.add(Boolean.valueOf(responseInfoSet));
        if(responseInfoSet)
        {
            list.add(responseInfo);
        }
        boolean sessionIdSet = isSetSessionId();
        list.add(Boolean.valueOf(sessionIdSet));
        if(sessionIdSet)
        {
            list.add(sessionId);
        }
        return list.hashCode();
    }

    /**
     * Differing runtime classes are ordered by class name. Otherwise, each field in id order
     * compares presence first (absent before present), then values through TBaseHelper, and the
     * first nonzero result wins. A response without responseInfo therefore ranks below one with
     * it, regardless of sessionId.
     */
    public int compareTo(InitSessionResponse initsessionresponse)
    {
        int i = 0;
        if(!getClass().equals(initsessionresponse.getClass()))
        {
            i = getClass().getName().compareTo(initsessionresponse.getClass().getName());
        } else
        {
            i = Boolean.valueOf(isSetStructInfo()).compareTo(Boolean.valueOf(initsessionresponse.isSetStructInfo()));
            if(i == 0)
            {
                if(isSetStructInfo())
                {
                    i = TBaseHelper.compareTo(structInfo, initsessionresponse.structInfo);
                    if(i != 0)
                    {
                        return i;
                    }
                }
                i = Boolean.valueOf(isSetResponseInfo()).compareTo(Boolean.valueOf(initsessionresponse.isSetResponseInfo()));
                if(i == 0)
                {
                    if(isSetResponseInfo())
                    {
                        i = TBaseHelper.compareTo(responseInfo, initsessionresponse.responseInfo);
                        if(i != 0)
                        {
                            return i;
                        }
                    }
                    i = Boolean.valueOf(isSetSessionId()).compareTo(Boolean.valueOf(initsessionresponse.isSetSessionId()));
                    if(i == 0)
                    {
                        if(isSetSessionId())
                        {
                            i = TBaseHelper.compareTo(sessionId, initsessionresponse.sessionId);
                            if(i != 0)
                            {
                                return i;
                            }
                        }
                        // structInfo, responseInfo and sessionId all tied.
                        i = 0;
                    }
                }
            }
        }
        return i;
    }

    // Reads this struct with the scheme registered for the protocol's scheme type
    @Override
    public void read(TProtocol tprotocol) throws TException
    {
        schemes.get(tprotocol.getScheme()).getScheme().read(tprotocol, this);
    }

    // Writes this struct with the scheme registered for the protocol's scheme type
    @Override
    public void write(TProtocol tprotocol) throws TException
    {
        schemes.get(tprotocol.getScheme()).getScheme().write(tprotocol, this);
    }

    @Override
    public String toString()
    {
        // structInfo always appears, printed as null if cleared; responseInfo and sessionId appear
        // only when present, and sessionId is printed in full.
        StringBuilder stringbuilder = new StringBuilder("TInitSessionResponse(");
        stringbuilder.append("structInfo:");
        if(structInfo == null)
        {
            stringbuilder.append("null");
        } else
        {
            stringbuilder.append(structInfo);
        }
        if(isSetResponseInfo())
        {
            stringbuilder.append(", ");
            stringbuilder.append("responseInfo:");
            if(responseInfo == null)
            {
                stringbuilder.append("null");
            } else
            {
                stringbuilder.append(responseInfo);
            }
        }
        if(isSetSessionId())
        {
            stringbuilder.append(", ");
            stringbuilder.append("sessionId:");
            if(sessionId == null)
            {
                stringbuilder.append("null");
            } else
            {
                stringbuilder.append(sessionId);
            }
        }
        stringbuilder.append(")");
        return stringbuilder.toString();
    }

    /**
     * structInfo is the only required field; without it TProtocolException is thrown with this struct's text.
     * responseInfo is validated when present, and sessionId is not checked.
     */
    public void validate() throws TException
    {
        if(structInfo == null)
        {
            throw new TProtocolException((new StringBuilder()).append("Required field 'structInfo' was not present! Struct: ").append(toString()).toString());
        }
        if(structInfo != null)
        {
            // A failure inside structInfo or responseInfo propagates out of this method unchanged.
            structInfo.validate();
        }
        if(responseInfo != null)
        {
            responseInfo.validate();
        }
    }

    /**
     * Executes once at class initialization, ahead of any instance, so the scheme map and metadata
     * exist before any read or write.
     */
    static 
    {
        schemes.put(StandardScheme.class, new InitSessionResponseStandardSchemeFactory());
        schemes.put(TupleScheme.class, new InitSessionResponseTupleSchemeFactory());
        optionalFields = (new InitSessionResponseField[] {
            InitSessionResponseField.RESPONSE_INFO, InitSessionResponseField.SESSION_ID
        });
        // The second FieldMetaData argument is 1 for the required structInfo and 2 for the two fields in
        // optionalFields.
        Map map = new EnumMap(InitSessionResponseField.class);
        // The third argument gives the value type: a struct class for structInfo and responseInfo,
        // and type code 11 for sessionId.
        map.put(InitSessionResponseField.STRUCT_INFO, new FieldMetaData("structInfo",(byte) 1, new StructMetaData((byte) 12, StructInformation.class)));
        map.put(InitSessionResponseField.RESPONSE_INFO, new FieldMetaData("responseInfo",(byte) 2, new StructMetaData((byte) 12, ResponseInformation.class)));
        map.put(InitSessionResponseField.SESSION_ID, new FieldMetaData("sessionId",(byte) 2, new FieldValueMetaData((byte) 11)));
        // Wrapped read-only; the EnumMap underneath iterates in id order.
        metaDataMap = Collections.unmodifiableMap(map);
        // Registered with FieldMetaData under this class, so generic Thrift code can look up the
        // metadata by class.
        FieldMetaData.addStructMetaDataMap(InitSessionResponse.class, metaDataMap);
    }

    /**
     * Tagged encoding in which each field carries its id and type code, letting the reader match
     * by id and skip the rest.
     */
    private static class InitSessionResponseStandardScheme extends StandardScheme
    {

        @Override
        public void write(TProtocol tprotocol, TBase tbase) throws TException
        {
            // Casts to the concrete type; any other TBase throws ClassCastException.
            write(tprotocol, (InitSessionResponse) tbase);
        }

        @Override
        public void read(TProtocol tprotocol, TBase tbase) throws TException
        {
            read(tprotocol, (InitSessionResponse) tbase);
        }

        /**
         * Loops until a type-0 field. An unknown id, or a known id with the wrong type code, is
         * handed to TProtocolUtil.a and not stored. A repeated id replaces the earlier value. Fields absent
         * from the input keep the target's existing values, including the constructor's structInfo
         * 1.0.
         */
        public void read(TProtocol tprotocol, InitSessionResponse initsessionresponse) throws TException
        {
            tprotocol.readStructBegin();
            do
            {
                TField tfield = tprotocol.readFieldBegin();
                // type 0 marks the end of the fields
                if(tfield.type == 0)
                {
                    tprotocol.readStructEnd();
                    // Runs only once the struct end is read, so the check sees every field the
                    // input supplied.
                    initsessionresponse.validate();
                    return;
                }
                switch(tfield.id)
                {
                case 1:
                    if(tfield.type == 12)
                    {
                        // Decoding into a new object keeps the result from mixing with the
                        // previous value, such as the default 1.0 structInfo.
                        initsessionresponse.structInfo = new StructInformation();
                        initsessionresponse.structInfo.read(tprotocol);
                        initsessionresponse.setStructInfoIsSet(true);
                        break;
                    }
                    // skip reads past the value by its type code, so the next field header is read
                    // from the right position.
                    TProtocolUtil.skip(tprotocol, tfield.type);
                    break;

                case 2:
                    if(tfield.type == 12)
                    {
                        initsessionresponse.responseInfo = new ResponseInformation();
                        initsessionresponse.responseInfo.read(tprotocol);
                        initsessionresponse.setResponseInfoIsSet(true);
                        break;
                    }
                    TProtocolUtil.skip(tprotocol, tfield.type);
                    break;

                case 3:
                    if(tfield.type == 11)
                    {
                        initsessionresponse.sessionId = tprotocol.readString();
                        initsessionresponse.setSessionIdIsSet(true);
                        break;
                    }
                    TProtocolUtil.skip(tprotocol, tfield.type);
                    break;

                default:
                    TProtocolUtil.skip(tprotocol, tfield.type);
                    break;
                }
                // Ends each consumed field; the stop field returns before reaching here.
                tprotocol.readFieldEnd();
            } while(true);
        }

        /**
         * validate runs first, so a response missing structInfo throws before anything is written.
         * Present fields follow in id order, and writeFieldStop emits the type-0 marker the reader
         * ends on.
         */
        public void write(TProtocol tprotocol, InitSessionResponse initsessionresponse) throws TException
        {
            initsessionresponse.validate();
            tprotocol.writeStructBegin(InitSessionResponse.STRUCT_DESC);
            if(initsessionresponse.structInfo != null)
            {
                tprotocol.writeFieldBegin(InitSessionResponse.STRUCT_INFO_FIELD_DESC);
                initsessionresponse.structInfo.write(tprotocol);
                tprotocol.writeFieldEnd();
            }
            // Absent optional fields are left out instead of written empty; a reader keeps its
            // target's current values for them.
            if(initsessionresponse.responseInfo != null && initsessionresponse.isSetResponseInfo())
            {
                tprotocol.writeFieldBegin(InitSessionResponse.RESPONSE_INFO_FIELD_DESC);
                initsessionresponse.responseInfo.write(tprotocol);
                tprotocol.writeFieldEnd();
            }
            if(initsessionresponse.sessionId != null && initsessionresponse.isSetSessionId())
            {
                tprotocol.writeFieldBegin(InitSessionResponse.SESSION_ID_FIELD_DESC);
                tprotocol.writeString(initsessionresponse.sessionId);
                tprotocol.writeFieldEnd();
            }
            tprotocol.writeFieldStop();
            tprotocol.writeStructEnd();
        }

    }

    /**
     * Returns a new scheme each time getScheme is called; the scheme classes have no fields to
     * share.
     */
    private static class InitSessionResponseStandardSchemeFactory implements SchemeFactory
    {

        @Override
        public IScheme getScheme()
        {
            return newScheme();
        }

        public InitSessionResponseStandardScheme newScheme()
        {
            return new InitSessionResponseStandardScheme();
        }

    }

    /**
     * No ids, types or stop marker are written: structInfo, a two-bit mask, then the present
     * optional values in bit order. Both sides depend on this exact layout, because the data does
     * not identify fields.
     */
    private static class InitSessionResponseTupleScheme extends TupleScheme<InitSessionResponse>
    {

        @Override
        public void write(TProtocol tprotocol, InitSessionResponse initsessionresponse) throws TException
        {
            // Fails with ClassCastException unless the protocol is a TTupleProtocol.
            TTupleProtocol ttupleprotocol = (TTupleProtocol)tprotocol;
            // Written with no presence bit and no prior validate call, so structInfo has to be
            // non-null here.
            initsessionresponse.structInfo.write(ttupleprotocol);
            // one bit per optional field that follows
            BitSet bitset = new BitSet();
            if(initsessionresponse.isSetResponseInfo())
            {
                bitset.set(0);
            }
            if(initsessionresponse.isSetSessionId())
            {
                bitset.set(1);
            }
            // For example, a response with only sessionId sets bit 1, and the sessionId string
            // follows the mask directly.
            ttupleprotocol.writeBitSet(bitset, 2);
            if(initsessionresponse.isSetResponseInfo())
            {
                initsessionresponse.responseInfo.write(ttupleprotocol);
            }
            if(initsessionresponse.isSetSessionId())
            {
                ttupleprotocol.writeString(initsessionresponse.sessionId);
            }
        }

        @Override
        public void read(TProtocol tprotocol, InitSessionResponse initsessionresponse) throws TException
        {
            TTupleProtocol ttupleprotocol = (TTupleProtocol)tprotocol;
            // structInfo is always read first and replaces the target's existing value; no
            // validate call follows on this path.
            initsessionresponse.structInfo = new StructInformation();
            initsessionresponse.structInfo.read(ttupleprotocol);
            initsessionresponse.setStructInfoIsSet(true);
            // Width 2 matches the writer. Each set bit consumes one value in order, and a clear
            // bit leaves that field as the target had it.
            BitSet bitset = ttupleprotocol.readBitSet(2);
            if(bitset.get(0))
            {
                initsessionresponse.responseInfo = new ResponseInformation();
                initsessionresponse.responseInfo.read(ttupleprotocol);
                initsessionresponse.setResponseInfoIsSet(true);
            }
            if(bitset.get(1))
            {
                initsessionresponse.sessionId = ttupleprotocol.readString();
                initsessionresponse.setSessionIdIsSet(true);
            }
        }

    }

    /**
     * Hands out a fresh tuple scheme per call, like the standard factory.
     */
    private static class InitSessionResponseTupleSchemeFactory implements SchemeFactory
    {

        @Override
        public IScheme getScheme()
        {
            return newScheme();
        }

        public InitSessionResponseTupleScheme newScheme()
        {
            return new InitSessionResponseTupleScheme();
        }

    }

    /**
     * Field ids and names for the three members; the ids repeat those in the descriptors and in
     * the standard reader's cases.
     */
    public static enum InitSessionResponseField implements TFieldIdEnum
    {
        STRUCT_INFO((short) 1, "structInfo"),
        RESPONSE_INFO((short) 2, "responseInfo"),
        SESSION_ID((short) 3, "sessionId");

        /**
         * Every constant keyed by its field name, for example "sessionId" to SESSION_ID, filled
         * once in the static block.
         */
        private static final Map<String, InitSessionResponseField> byName;
        private final short thriftId;
        private final String fieldName;

        public String getFieldName()
        {
            return fieldName;
        }

        /**
         * Runs after all constants exist, so each getFieldName already returns its name; the loop
         * stops when the iterator runs out.
         */
        static 
        {
            byName = new HashMap();
            Iterator<InitSessionResponseField> iterator = EnumSet.allOf(InitSessionResponseField.class).iterator();
            do
            {
                if(!iterator.hasNext())
                {
                    break;
                }
                InitSessionResponseField initsessionresponsefield = iterator.next();
                byName.put(initsessionresponsefield.getFieldName(), initsessionresponsefield);
            } while(true);
        }

        private InitSessionResponseField(short thriftId, String fieldName)
        {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }
    

        /**
         * Returns the declared id, for example 3 for SESSION_ID.
         */
        @Override
        public short getThriftFieldId() {
            return thriftId;
        }
}

}

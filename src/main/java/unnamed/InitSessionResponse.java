package unnamed;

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

/**
 * Response struct with public fields. A field counts as "set" only when it is non-null, so
 * clearing a field and assigning null are the same.
 */
public class InitSessionResponse implements Serializable, Cloneable, Comparable, uw
{
    /**
     * Field ids 1 to 3 must match the reader's case labels and InitSessionResponseField. Type code
     * 12 marks the nested struct fields and 11 the sessionId string.
     */
    private static final vu STRUCT_DESC = new vu("TInitSessionResponse");
    private static final vk STRUCT_INFO_FIELD_DESC = new vk("structInfo",(byte) 12,(short) 1);
    private static final vk RESPONSE_INFO_FIELD_DESC = new vk("responseInfo",(byte) 12,(short) 2);
    private static final vk SESSION_ID_FIELD_DESC = new vk("sessionId",(byte) 11,(short) 3);
    /**
     * Holds exactly the two factories put in the static block. Any other scheme class from z()
     * yields null, and a(...) or b(...) then throws NullPointerException.
     */
    private static final Map<Class<? extends vw>,vx> schemes = new HashMap();
    private static final InitSessionResponseField optionalFields[];
    public static final Map<InitSessionResponseField, vc> metaDataMap;
    public StructInformation structInfo;
    public ResponseInformation responseInfo;
    public String sessionId;

    /**
     * Raw Comparable entry point; a non-InitSessionResponse argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object obj)
    {
        return compareTo((InitSessionResponse) obj);
    }

    /**
     * structInfo starts as version 1.0 so a fresh response passes validate(); responseInfo and
     * sessionId start unset.
     */
    public InitSessionResponse()
    {
        structInfo = new StructInformation();
        structInfo.setMajorVersion(1);
        structInfo.setMinorVersion(0);
    }

    public boolean isSetStructInfo()
    {
        return structInfo != null;
    }

    /**
     * Only false does anything, clearing the field. True is a no-op because set means non-null.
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
     * Fields match when both are unset, or both set and equal. A set/unset mismatch makes the
     * responses unequal, consistent with hashCode.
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
        // Each set flag is followed by the value only when set. Example: with structInfo and
        // sessionId set, the list is [true, structInfo, false, true, sessionId].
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
     * Different runtime classes order by class name. Otherwise fields are compared in id order,
     * with unset before set, and the first nonzero result wins. A null argument throws
     * NullPointerException at getClass().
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
                    i = ux.a(structInfo, initsessionresponse.structInfo);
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
                        i = ux.a(responseInfo, initsessionresponse.responseInfo);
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
                            i = ux.a(sessionId, initsessionresponse.sessionId);
                            if(i != 0)
                            {
                                return i;
                            }
                        }
                        i = 0;
                    }
                }
            }
        }
        return i;
    }

    // Reads this struct with the scheme registered for the protocol's scheme type
    @Override
    public void a(vo tprotocol) throws uz
    {
        schemes.get(tprotocol.z()).b().b(tprotocol, this);
    }

    // Writes this struct with the scheme registered for the protocol's scheme type
    @Override
    public void b(vo tprotocol) throws uz
    {
        schemes.get(tprotocol.z()).b().a(tprotocol, this);
    }

    @Override
    public String toString()
    {
        // structInfo is always printed; responseInfo and sessionId appear only when set.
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
     * structInfo is the only required field; without it vp is thrown with this struct's text.
     * responseInfo is validated when present, and sessionId is not checked.
     */
    public void validate() throws uz
    {
        if(structInfo == null)
        {
            throw new vp((new StringBuilder()).append("Required field 'structInfo' was not present! Struct: ").append(toString()).toString());
        }
        if(structInfo != null)
        {
            structInfo.validate();
        }
        if(responseInfo != null)
        {
            responseInfo.validate();
        }
    }

    static 
    {
        schemes.put(vy.class, new InitSessionResponseStandardSchemeFactory());
        schemes.put(vz.class, new InitSessionResponseTupleSchemeFactory());
        optionalFields = (new InitSessionResponseField[] {
            InitSessionResponseField.RESPONSE_INFO, InitSessionResponseField.SESSION_ID
        });
        // The second vc argument is 1 for the required structInfo and 2 for the two fields in
        // optionalFields.
        Map map = new EnumMap(InitSessionResponseField.class);
        map.put(InitSessionResponseField.STRUCT_INFO, new vc("structInfo",(byte) 1, new vh((byte) 12, StructInformation.class)));
        map.put(InitSessionResponseField.RESPONSE_INFO, new vc("responseInfo",(byte) 2, new vh((byte) 12, ResponseInformation.class)));
        map.put(InitSessionResponseField.SESSION_ID, new vc("sessionId",(byte) 2, new vd((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(map);
        vc.a(InitSessionResponse.class, metaDataMap);
    }

    private static class InitSessionResponseStandardScheme extends vy
    {

        @Override
        public void a(vo tprotocol, uw tbase) throws uz
        {
            write(tprotocol, (InitSessionResponse) tbase);
        }

        @Override
        public void b(vo tprotocol, uw tbase) throws uz
        {
            read(tprotocol, (InitSessionResponse) tbase);
        }

        /**
         * Loops until a type-0 field. An unknown id, or a known id with the wrong type code, is
         * handed to vr.a and not stored. A repeated id replaces the earlier value. Fields absent
         * from the input keep the target's existing values, including the constructor's structInfo
         * 1.0.
         */
        public void read(vo tprotocol, InitSessionResponse initsessionresponse) throws uz
        {
            tprotocol.g();
            do
            {
                vk tfield = tprotocol.i();
                // type 0 marks the end of the fields
                if(tfield.b == 0)
                {
                    tprotocol.h();
                    initsessionresponse.validate();
                    return;
                }
                switch(tfield.c)
                {
                case 1:
                    if(tfield.b == 12)
                    {
                        initsessionresponse.structInfo = new StructInformation();
                        initsessionresponse.structInfo.a(tprotocol);
                        initsessionresponse.setStructInfoIsSet(true);
                        break;
                    }
                    vr.a(tprotocol, tfield.b);
                    break;

                case 2:
                    if(tfield.b == 12)
                    {
                        initsessionresponse.responseInfo = new ResponseInformation();
                        initsessionresponse.responseInfo.a(tprotocol);
                        initsessionresponse.setResponseInfoIsSet(true);
                        break;
                    }
                    vr.a(tprotocol, tfield.b);
                    break;

                case 3:
                    if(tfield.b == 11)
                    {
                        initsessionresponse.sessionId = tprotocol.w();
                        initsessionresponse.setSessionIdIsSet(true);
                        break;
                    }
                    vr.a(tprotocol, tfield.b);
                    break;

                default:
                    vr.a(tprotocol, tfield.b);
                    break;
                }
                tprotocol.j();
            } while(true);
        }

        public void write(vo tprotocol, InitSessionResponse initsessionresponse) throws uz
        {
            // Runs before any output, so an invalid response throws without writing a partial
            // struct.
            initsessionresponse.validate();
            tprotocol.a(InitSessionResponse.STRUCT_DESC);
            // Written in id order; unset fields are omitted.
            if(initsessionresponse.structInfo != null)
            {
                tprotocol.a(InitSessionResponse.STRUCT_INFO_FIELD_DESC);
                initsessionresponse.structInfo.b(tprotocol);
                tprotocol.b();
            }
            if(initsessionresponse.responseInfo != null && initsessionresponse.isSetResponseInfo())
            {
                tprotocol.a(InitSessionResponse.RESPONSE_INFO_FIELD_DESC);
                initsessionresponse.responseInfo.b(tprotocol);
                tprotocol.b();
            }
            if(initsessionresponse.sessionId != null && initsessionresponse.isSetSessionId())
            {
                tprotocol.a(InitSessionResponse.SESSION_ID_FIELD_DESC);
                tprotocol.a(initsessionresponse.sessionId);
                tprotocol.b();
            }
            tprotocol.c();
            tprotocol.a();
        }

    }

    private static class InitSessionResponseStandardSchemeFactory implements vx
    {

        @Override
        public vw b()
        {
            return getScheme();
        }

        public InitSessionResponseStandardScheme getScheme()
        {
            return new InitSessionResponseStandardScheme();
        }

    }

    /**
     * Compact form: structInfo with no presence bit, then a 2-bit set, then only the set optional
     * fields in bit order. Example: with only sessionId set, bit 1 alone is on and only sessionId
     * follows.
     */
    private static class InitSessionResponseTupleScheme extends vz<InitSessionResponse>
    {

        @Override
        public void a(vo tprotocol, InitSessionResponse initsessionresponse) throws uz
        {
            vv ttupleprotocol = (vv)tprotocol;
            // structInfo must be non-null; there is no bit for it and no validate() call here.
            initsessionresponse.structInfo.b(ttupleprotocol);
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
            ttupleprotocol.a(bitset, 2);
            if(initsessionresponse.isSetResponseInfo())
            {
                initsessionresponse.responseInfo.b(ttupleprotocol);
            }
            if(initsessionresponse.isSetSessionId())
            {
                ttupleprotocol.a(initsessionresponse.sessionId);
            }
        }

        @Override
        public void b(vo tprotocol, InitSessionResponse initsessionresponse) throws uz
        {
            vv ttupleprotocol = (vv)tprotocol;
            initsessionresponse.structInfo = new StructInformation();
            initsessionresponse.structInfo.a(ttupleprotocol);
            initsessionresponse.setStructInfoIsSet(true);
            // The count 2 must match a(...). Bit 0 is responseInfo and bit 1 is sessionId, in id
            // order.
            BitSet bitset = ttupleprotocol.b(2);
            if(bitset.get(0))
            {
                initsessionresponse.responseInfo = new ResponseInformation();
                initsessionresponse.responseInfo.a(ttupleprotocol);
                initsessionresponse.setResponseInfoIsSet(true);
            }
            if(bitset.get(1))
            {
                initsessionresponse.sessionId = ttupleprotocol.w();
                initsessionresponse.setSessionIdIsSet(true);
            }
        }

    }

    private static class InitSessionResponseTupleSchemeFactory implements vx
    {

        @Override
        public vw b()
        {
            return getScheme();
        }

        public InitSessionResponseTupleScheme getScheme()
        {
            return new InitSessionResponseTupleScheme();
        }

    }

    /**
     * Ids and names must stay aligned with the descriptors and the reader's case labels.
     */
    public static enum InitSessionResponseField
    {
        STRUCT_INFO((short) 1, "structInfo"),
        RESPONSE_INFO((short) 2, "responseInfo"),
        SESSION_ID((short) 3, "sessionId");

        private static final Map<String, InitSessionResponseField> byName;
        private final short thriftId;
        private final String fieldName;

        public String getFieldName()
        {
            return fieldName;
        }

        static 
        {
            // Built from every constant by field name; the names are distinct, so each maps to
            // exactly one constant.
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
    }

}

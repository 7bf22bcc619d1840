/*
 * Models the request that opens a session, carrying a required structInfo and four optional
 * values, and moves it to and from Thrift protocols. A field is present exactly when it is
 * non-null, and equals, hashCode, compareTo, toString and both encodings all apply that same test.
 * read and write pick a scheme factory by the protocol's scheme class: the standard scheme writes
 * tagged fields in id order ending with a stop field, while the tuple scheme writes structInfo, a
 * four-bit presence mask and then the set optional values. validate guards the standard path,
 * running before every write and after every read.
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

public class InitSessionRequest extends StructBase implements Serializable, Cloneable, Comparable, TBase
{
    /**
     * Struct name given to writeStructBegin by the standard scheme; the tuple scheme never writes
     * a struct header.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TInitSessionRequest");
    /**
     * Each descriptor pairs a field name with its Thrift type code (12 for a struct, 11 for a
     * string) and its field id. Ids 1 to 5 have to agree with the standard reader's switch cases
     * and with the enum constants, or a written field would be read back into the wrong member or
     * skipped.
     */
    private static final TField STRUCT_INFO_FIELD_DESC = new TField("structInfo",(byte) 12,(short) 1);
    private static final TField REQUEST_INFO_FIELD_DESC = new TField("requestInfo",(byte) 12,(short) 2);
    private static final TField USER_FIELD_DESC = new TField("user",(byte) 11,(short) 3);
    private static final TField PASSWORD_FIELD_DESC = new TField("password",(byte) 11,(short) 4);
    private static final TField META_DATA_FIELD_DESC = new TField("metaData",(byte) 12,(short) 5);
    /**
     * Keyed by scheme class; the static block puts exactly two entries, for StandardScheme and TupleScheme. A protocol
     * whose z() returns any other class gets null here, and a(...) or b(...) then fails with a
     * NullPointerException.
     */
    private static final Map<Class<? extends IScheme>,SchemeFactory> schemes = new HashMap();
    /**
     * The four fields other than structInfo, in id order, which is also the order of tuple-scheme
     * bits 0 to 3.
     */
    private static final InitSessionRequestField optionalFields[];
    /**
     * Per-field metadata keyed by the field enum and filled once in the static block; the map is
     * read-only, so put or remove on it throws UnsupportedOperationException.
     */
    public static final Map<InitSessionRequestField, FieldMetaData> metaDataMap;
    /**
     * Fields are public and may be assigned directly; storing null is the same as clearing the
     * field, because every presence check is a null test.
     */
    public StructInformation structInfo;
    public RequestInformation requestInfo;
    public String user;
    public String password;
    public MetaData metaData;

    @Override
    public int compareTo(Object obj)
    {
        // Untyped Comparable entry: an argument of another type fails with ClassCastException, and
        // null passes the cast and then throws NullPointerException at the typed overload's
        // getClass call.
        return compareTo((InitSessionRequest) obj);
    }

    public InitSessionRequest()
    {
        // A new request already carries structInfo at version 1.0, so it passes the required-field
        // check in validate before anything else is set; the four optional fields start absent.
        structInfo = new StructInformation();
        structInfo.setMajorVersion(1);
        structInfo.setMinorVersion(0);
    }

    public boolean isSetStructInfo()
    {
        return structInfo != null;
    }

    /**
     * Passing true changes nothing, since only a non-null value makes a field present; passing
     * false clears it. Every setXIsSet method here follows this rule.
     */
    public void setStructInfoIsSet(boolean flag)
    {
        if(!flag)
        {
            structInfo = null;
        }
    }

    public boolean isSetRequestInfo()
    {
        return requestInfo != null;
    }

    public void setRequestInfoIsSet(boolean flag)
    {
        if(!flag)
        {
            requestInfo = null;
        }
    }

    /**
     * Returns this for chaining, as in new InitSessionRequest().setUser(u).setPassword(p); passing
     * null leaves the user absent.
     */
    public InitSessionRequest setUser(String s)
    {
        user = s;
        return this;
    }

    public boolean isSetUser()
    {
        return user != null;
    }

    public void setUserIsSet(boolean flag)
    {
        if(!flag)
        {
            user = null;
        }
    }

    /**
     * Held as plain text and written as an ordinary string field by both schemes; only toString
     * masks it.
     */
    public InitSessionRequest setPassword(String s)
    {
        password = s;
        return this;
    }

    public boolean isSetPassword()
    {
        return password != null;
    }

    public void setPasswordIsSet(boolean flag)
    {
        if(!flag)
        {
            password = null;
        }
    }

    /**
     * Stores the reference itself, so later changes to the MetaData object show through this
     * request.
     */
    public InitSessionRequest setMetaData(MetaData metadata)
    {
        metaData = metadata;
        return this;
    }

    public boolean isSetMetaData()
    {
        return metaData != null;
    }

    public void setMetaDataIsSet(boolean flag)
    {
        if(!flag)
        {
            metaData = null;
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj == null)
        {
            return false;
        }
        if(obj instanceof InitSessionRequest)
        {
            return equals((InitSessionRequest)obj);
        } else
        {
            return false;
        }
    }

    /**
     * Walks the fields in id order. A field absent on both sides counts as a match, a field
     * present on only one side returns false, and a field present on both defers to that field's
     * own equals. For example, two requests alike except that one has user "a" and the other has
     * no user stop at the user step with false.
     */
    public boolean equals(InitSessionRequest initsessionrequest)
    {
        if(initsessionrequest == null)
        {
            return false;
        }
        boolean thisStructInfoSet = isSetStructInfo();
        boolean otherStructInfoSet = initsessionrequest.isSetStructInfo();
        if(thisStructInfoSet || otherStructInfoSet)
        {
            if(!thisStructInfoSet || !otherStructInfoSet)
            {
                return false;
            }
            if(!structInfo.equals(initsessionrequest.structInfo))
            {
                return false;
            }
        }
        boolean thisRequestInfoSet = isSetRequestInfo();
        boolean otherRequestInfoSet = initsessionrequest.isSetRequestInfo();
        if(thisRequestInfoSet || otherRequestInfoSet)
        {
            if(!thisRequestInfoSet || !otherRequestInfoSet)
            {
                return false;
            }
            if(!requestInfo.equals(initsessionrequest.requestInfo))
            {
                return false;
            }
        }
        boolean thisUserSet = isSetUser();
        boolean otherUserSet = initsessionrequest.isSetUser();
        if(thisUserSet || otherUserSet)
        {
            if(!thisUserSet || !otherUserSet)
            {
                return false;
            }
            if(!user.equals(initsessionrequest.user))
            {
                return false;
            }
        }
        boolean thisPasswordSet = isSetPassword();
        boolean otherPasswordSet = initsessionrequest.isSetPassword();
        if(thisPasswordSet || otherPasswordSet)
        {
            if(!thisPasswordSet || !otherPasswordSet)
            {
                return false;
            }
            if(!password.equals(initsessionrequest.password))
            {
                return false;
            }
        }
        boolean thisMetaDataSet = isSetMetaData();
        boolean otherMetaDataSet = initsessionrequest.isSetMetaData();
        if(thisMetaDataSet || otherMetaDataSet)
        {
            if(!thisMetaDataSet || !otherMetaDataSet)
            {
                return false;
            }
            if(!metaData.equals(initsessionrequest.metaData))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Collects, for each field, a presence flag followed by the value when present, using the
        // same tests equals uses. With only structInfo and user set, the list is [true,
        // structInfo, false, true, user, false, false], and List.hashCode combines it element by
        // element.
        List list = new ArrayList();
        boolean structInfoSet = isSetStructInfo();
        list.add(Boolean.valueOf(structInfoSet));
        if(structInfoSet)
        {
            list.add(structInfo);
        }
        boolean requestInfoSet = isSetRequestInfo();
        list.add(Boolean.valueOf(requestInfoSet));
        if(requestInfoSet)
        {
            list.add(requestInfo);
        }
        boolean userSet = isSetUser();
        list.add(Boolean.valueOf(userSet));
        if(userSet)
        {
            list.add(user);
        }
        boolean passwordSet = isSetPassword();
        list.add(Boolean.valueOf(passwordSet));
        if(passwordSet)
        {
            list.add(password);
        }
        boolean metaDataSet = isSetMetaData();
        list.add(Boolean.valueOf(metaDataSet));
        if(metaDataSet)
        {
            list.add(metaData);
        }
        return list.hashCode();
    }

    /**
     * Orders by class name when the runtime classes differ; otherwise it goes field by field in id
     * order. An absent field sorts before a present one because Boolean false precedes true, and
     * two present values go through TBaseHelper.compareTo. The first nonzero step decides, so if
     * this lacks requestInfo and the other has it, the result is negative whatever user, password
     * or metaData hold.
     */
    public int compareTo(InitSessionRequest initsessionrequest)
    {
        int i = 0;
        if(!getClass().equals(initsessionrequest.getClass()))
        {
            i = getClass().getName().compareTo(initsessionrequest.getClass().getName());
        } else
        {
            i = Boolean.valueOf(isSetStructInfo()).compareTo(Boolean.valueOf(initsessionrequest.isSetStructInfo()));
            if(i == 0)
            {
                if(isSetStructInfo())
                {
                    i = TBaseHelper.compareTo(structInfo, initsessionrequest.structInfo);
                    if(i != 0)
                    {
                        return i;
                    }
                }
                i = Boolean.valueOf(isSetRequestInfo()).compareTo(Boolean.valueOf(initsessionrequest.isSetRequestInfo()));
                if(i == 0)
                {
                    if(isSetRequestInfo())
                    {
                        i = TBaseHelper.compareTo(requestInfo, initsessionrequest.requestInfo);
                        if(i != 0)
                        {
                            return i;
                        }
                    }
                    i = Boolean.valueOf(isSetUser()).compareTo(Boolean.valueOf(initsessionrequest.isSetUser()));
                    if(i == 0)
                    {
                        if(isSetUser())
                        {
                            i = TBaseHelper.compareTo(user, initsessionrequest.user);
                            if(i != 0)
                            {
                                return i;
                            }
                        }
                        i = Boolean.valueOf(isSetPassword()).compareTo(Boolean.valueOf(initsessionrequest.isSetPassword()));
                        if(i == 0)
                        {
                            if(isSetPassword())
                            {
                                i = TBaseHelper.compareTo(password, initsessionrequest.password);
                                if(i != 0)
                                {
                                    return i;
                                }
                            }
                            i = Boolean.valueOf(isSetMetaData()).compareTo(Boolean.valueOf(initsessionrequest.isSetMetaData()));
                            if(i == 0)
                            {
                                if(isSetMetaData())
                                {
                                    i = TBaseHelper.compareTo(metaData, initsessionrequest.metaData);
                                    if(i != 0)
                                    {
                                        return i;
                                    }
                                }
                                // All five fields tied, so the requests rank equal.
                                i = 0;
                            }
                        }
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
        // structInfo is always printed, even as null, while optional fields appear only when
        // present.
        StringBuilder stringbuilder = new StringBuilder("TInitSessionRequest(");
        stringbuilder.append("structInfo:");
        if(structInfo == null)
        {
            stringbuilder.append("null");
        } else
        {
            stringbuilder.append(structInfo);
        }
        if(isSetRequestInfo())
        {
            stringbuilder.append(", ");
            stringbuilder.append("requestInfo:");
            if(requestInfo == null)
            {
                stringbuilder.append("null");
            } else
            {
                stringbuilder.append(requestInfo);
            }
        }
        if(isSetUser())
        {
            stringbuilder.append(", ");
            stringbuilder.append("user:");
            if(user == null)
            {
                stringbuilder.append("null");
            } else
            {
                stringbuilder.append(user);
            }
        }
        if(isSetPassword())
        {
            stringbuilder.append(", ");
            stringbuilder.append("password:");
            if(password == null)
            {
                stringbuilder.append("null");
            } else
            {
                // Only a placeholder is printed, so neither this text nor the validate error
                // message built from it contains the password; whether a password is set still
                // shows.
                stringbuilder.append("***");
            }
        }
        if(isSetMetaData())
        {
            stringbuilder.append(", ");
            stringbuilder.append("metaData:");
            if(metaData == null)
            {
                stringbuilder.append("null");
            } else
            {
                stringbuilder.append(metaData);
            }
        }
        stringbuilder.append(")");
        return stringbuilder.toString();
    }

    /**
     * Only structInfo is required; its absence throws TProtocolException carrying this struct's text. Nested
     * structs that are present are validated in turn; user and password are not checked.
     */
    public void validate() throws TException
    {
        if(structInfo == null)
        {
            throw new TProtocolException((new StringBuilder()).append("Required field 'structInfo' was not present! Struct: ").append(toString()).toString());
        }
        if(structInfo != null)
        {
            // A nested validate failure propagates unchanged and stops the check before the later
            // fields are looked at.
            structInfo.validate();
        }
        if(requestInfo != null)
        {
            requestInfo.validate();
        }
        if(metaData != null)
        {
            metaData.validate();
        }
    }

    /**
     * Runs once at class initialization, which completes before any instance exists, so the scheme
     * map is filled before read or write can consult it.
     */
    static 
    {
        schemes.put(StandardScheme.class, new InitSessionRequestStandardSchemeFactory());
        schemes.put(TupleScheme.class, new InitSessionRequestTupleSchemeFactory());
        optionalFields = (new InitSessionRequestField[] {
            InitSessionRequestField.REQUEST_INFO, InitSessionRequestField.USER, InitSessionRequestField.PASSWORD, InitSessionRequestField.META_DATA
        });
        // In each FieldMetaData the second argument is 1 for structInfo, the one field validate() requires,
        // and 2 for the fields listed in optionalFields.
        Map map = new EnumMap(InitSessionRequestField.class);
        // The third argument records the value type: the struct class for structInfo, requestInfo
        // and metaData, and type code 11 for the two strings.
        map.put(InitSessionRequestField.STRUCT_INFO, new FieldMetaData("structInfo",(byte) 1, new StructMetaData((byte) 12, StructInformation.class)));
        map.put(InitSessionRequestField.REQUEST_INFO, new FieldMetaData("requestInfo",(byte) 2, new StructMetaData((byte) 12, RequestInformation.class)));
        map.put(InitSessionRequestField.USER, new FieldMetaData("user",(byte) 2, new FieldValueMetaData((byte) 11)));
        map.put(InitSessionRequestField.PASSWORD, new FieldMetaData("password",(byte) 2, new FieldValueMetaData((byte) 11)));
        map.put(InitSessionRequestField.META_DATA, new FieldMetaData("metaData",(byte) 2, new StructMetaData((byte) 12, MetaData.class)));
        // EnumMap iterates in declaration order, which here is id order; the unmodifiable wrapper
        // keeps callers from changing it.
        metaDataMap = Collections.unmodifiableMap(map);
        // Also registers the map with FieldMetaData under this class, so generic Thrift code can
        // look up the field metadata by class.
        FieldMetaData.addStructMetaDataMap(InitSessionRequest.class, metaDataMap);
    }

    /**
     * Tagged encoding: every written field carries its id and type, which is what lets the reader
     * below match fields by id and skip anything it does not recognize.
     */
    private static class InitSessionRequestStandardScheme extends StandardScheme
    {

        @Override
        public void write(TProtocol tprotocol, TBase tbase) throws TException
        {
            // Adapts the generic scheme signature to the typed overload; any other TBase fails the
            // cast with ClassCastException.
            write(tprotocol, (InitSessionRequest) tbase);
        }

        @Override
        public void read(TProtocol tprotocol, TBase tbase) throws TException
        {
            read(tprotocol, (InitSessionRequest) tbase);
        }

        /**
         * Reads fields until one of type 0 arrives. Fields may come in any order, and a repeated
         * id replaces the earlier value. A field with an unknown id, or a known id with an
         * unexpected type code, goes to TProtocolUtil.a with its type and is not stored. Fields absent from
         * the input keep the target's current values. For example, a default-constructed target
         * still holds structInfo 1.0 when field 1 is missing.
         */
        public void read(TProtocol tprotocol, InitSessionRequest initsessionrequest) throws TException
        {
            tprotocol.readStructBegin();
            do
            {
                TField tfield = tprotocol.readFieldBegin();
                // type 0 marks the end of the fields
                if(tfield.type == 0)
                {
                    tprotocol.readStructEnd();
                    // Validation runs only after the struct end has been read, so a missing
                    // structInfo is reported once the whole struct has been consumed from the
                    // protocol.
                    initsessionrequest.validate();
                    return;
                }
                switch(tfield.id)
                {
                case 1:
                    if(tfield.type == 12)
                    {
                        // Decoding goes into a fresh object, so the result never mixes with what
                        // the target held before, such as the constructor's 1.0 structInfo.
                        initsessionrequest.structInfo = new StructInformation();
                        initsessionrequest.structInfo.read(tprotocol);
                        initsessionrequest.setStructInfoIsSet(true);
                        break;
                    }
                    // skip consumes the value according to its type code, keeping the stream
                    // aligned on the next field header.
                    TProtocolUtil.skip(tprotocol, tfield.type);
                    break;

                case 2:
                    if(tfield.type == 12)
                    {
                        initsessionrequest.requestInfo = new RequestInformation();
                        initsessionrequest.requestInfo.read(tprotocol);
                        initsessionrequest.setRequestInfoIsSet(true);
                        break;
                    }
                    TProtocolUtil.skip(tprotocol, tfield.type);
                    break;

                case 3:
                    if(tfield.type == 11)
                    {
                        initsessionrequest.user = tprotocol.readString();
                        initsessionrequest.setUserIsSet(true);
                        break;
                    }
                    TProtocolUtil.skip(tprotocol, tfield.type);
                    break;

                case 4:
                    if(tfield.type == 11)
                    {
                        initsessionrequest.password = tprotocol.readString();
                        initsessionrequest.setPasswordIsSet(true);
                        break;
                    }
                    TProtocolUtil.skip(tprotocol, tfield.type);
                    break;

                case 5:
                    if(tfield.type == 12)
                    {
                        initsessionrequest.metaData = new MetaData();
                        initsessionrequest.metaData.read(tprotocol);
                        initsessionrequest.setMetaDataIsSet(true);
                        break;
                    }
                    TProtocolUtil.skip(tprotocol, tfield.type);
                    break;

                default:
                    TProtocolUtil.skip(tprotocol, tfield.type);
                    break;
                }
                // Closes each consumed field before the next header is read; the stop field
                // returns above and never reaches this.
                tprotocol.readFieldEnd();
            } while(true);
        }

        /**
         * Validates before writing anything, so a request without structInfo throws with nothing
         * yet sent to the protocol. Present fields then go out in id order, and writeFieldStop
         * supplies the type-0 marker the reader waits for.
         */
        public void write(TProtocol tprotocol, InitSessionRequest initsessionrequest) throws TException
        {
            initsessionrequest.validate();
            tprotocol.writeStructBegin(InitSessionRequest.STRUCT_DESC);
            if(initsessionrequest.structInfo != null)
            {
                tprotocol.writeFieldBegin(InitSessionRequest.STRUCT_INFO_FIELD_DESC);
                initsessionrequest.structInfo.write(tprotocol);
                tprotocol.writeFieldEnd();
            }
            // Absent optional fields are omitted rather than written empty, so a reader leaves
            // them at its target's current value.
            if(initsessionrequest.requestInfo != null && initsessionrequest.isSetRequestInfo())
            {
                tprotocol.writeFieldBegin(InitSessionRequest.REQUEST_INFO_FIELD_DESC);
                initsessionrequest.requestInfo.write(tprotocol);
                tprotocol.writeFieldEnd();
            }
            if(initsessionrequest.user != null && initsessionrequest.isSetUser())
            {
                tprotocol.writeFieldBegin(InitSessionRequest.USER_FIELD_DESC);
                tprotocol.writeString(initsessionrequest.user);
                tprotocol.writeFieldEnd();
            }
            if(initsessionrequest.password != null && initsessionrequest.isSetPassword())
            {
                tprotocol.writeFieldBegin(InitSessionRequest.PASSWORD_FIELD_DESC);
                tprotocol.writeString(initsessionrequest.password);
                tprotocol.writeFieldEnd();
            }
            if(initsessionrequest.metaData != null && initsessionrequest.isSetMetaData())
            {
                tprotocol.writeFieldBegin(InitSessionRequest.META_DATA_FIELD_DESC);
                initsessionrequest.metaData.write(tprotocol);
                tprotocol.writeFieldEnd();
            }
            tprotocol.writeFieldStop();
            tprotocol.writeStructEnd();
        }
    }

    /**
     * getScheme builds a new scheme object on every call; the scheme classes have no fields, so no
     * state is shared between uses.
     */
    private static class InitSessionRequestStandardSchemeFactory implements SchemeFactory
    {

        @Override
        public IScheme getScheme()
        {
            return newScheme();
        }

        public InitSessionRequestStandardScheme newScheme()
        {
            return new InitSessionRequestStandardScheme();
        }
    }

    /**
     * Compact encoding with no field ids, types or stop marker: structInfo, then a presence mask,
     * then the set optional values in bit order. Reader and writer have to agree on that order and
     * on the four-bit width, since nothing in the data names a field.
     */
    private static class InitSessionRequestTupleScheme extends TupleScheme<InitSessionRequest>
    {

        @Override
        public void write(TProtocol tprotocol, InitSessionRequest initsessionrequest) throws TException
        {
            // Only a TTupleProtocol works here; any other protocol fails the cast with
            // ClassCastException.
            TTupleProtocol ttupleprotocol = (TTupleProtocol)tprotocol;
            // structInfo has no presence bit and is written unconditionally, so it has to be
            // non-null, and no validate call runs beforehand on this path.
            initsessionrequest.structInfo.write(ttupleprotocol);
            // one bit per optional field that follows
            BitSet bitset = new BitSet();
            if(initsessionrequest.isSetRequestInfo())
            {
                bitset.set(0);
            }
            if(initsessionrequest.isSetUser())
            {
                bitset.set(1);
            }
            if(initsessionrequest.isSetPassword())
            {
                bitset.set(2);
            }
            if(initsessionrequest.isSetMetaData())
            {
                bitset.set(3);
            }
            // With user and metaData set, bits 1 and 3 are on, and then user's string and
            // metaData's struct follow in that order.
            ttupleprotocol.writeBitSet(bitset, 4);
            // The same isSet tests set the bits and choose the values, so mask and payload match.
            if(initsessionrequest.isSetRequestInfo())
            {
                initsessionrequest.requestInfo.write(ttupleprotocol);
            }
            if(initsessionrequest.isSetUser())
            {
                ttupleprotocol.writeString(initsessionrequest.user);
            }
            if(initsessionrequest.isSetPassword())
            {
                ttupleprotocol.writeString(initsessionrequest.password);
            }
            if(initsessionrequest.isSetMetaData())
            {
                initsessionrequest.metaData.write(ttupleprotocol);
            }
        }

        @Override
        public void read(TProtocol tprotocol, InitSessionRequest initsessionrequest) throws TException
        {
            TTupleProtocol ttupleprotocol = (TTupleProtocol)tprotocol;
            // structInfo is read unconditionally, mirroring the writer, and replaces whatever the
            // target held; this path ends without a validate call.
            initsessionrequest.structInfo = new StructInformation();
            initsessionrequest.structInfo.read(ttupleprotocol);
            initsessionrequest.setStructInfoIsSet(true);
            // The width 4 has to match the writer's. Each set bit then consumes exactly one value,
            // in bit order, and fields whose bit is clear keep the target's existing values.
            BitSet bitset = ttupleprotocol.readBitSet(4);
            if(bitset.get(0))
            {
                initsessionrequest.requestInfo = new RequestInformation();
                initsessionrequest.requestInfo.read(ttupleprotocol);
                initsessionrequest.setRequestInfoIsSet(true);
            }
            if(bitset.get(1))
            {
                initsessionrequest.user = ttupleprotocol.readString();
                initsessionrequest.setUserIsSet(true);
            }
            if(bitset.get(2))
            {
                initsessionrequest.password = ttupleprotocol.readString();
                initsessionrequest.setPasswordIsSet(true);
            }
            if(bitset.get(3))
            {
                initsessionrequest.metaData = new MetaData();
                initsessionrequest.metaData.read(ttupleprotocol);
                initsessionrequest.setMetaDataIsSet(true);
            }
        }
    }

    /**
     * Same shape as the standard factory, returning a fresh tuple scheme per call.
     */
    private static class InitSessionRequestTupleSchemeFactory implements SchemeFactory
    {

        @Override
        public IScheme getScheme()
        {
            return newScheme();
        }

        public InitSessionRequestTupleScheme newScheme()
        {
            return new InitSessionRequestTupleScheme();
        }
    }

    /**
     * Names the five fields with their Thrift ids; the ids repeat those in the field descriptors
     * and in the standard reader's cases.
     */
    public static enum InitSessionRequestField implements TFieldIdEnum
    {
        STRUCT_INFO((short) 1, "structInfo"),
        REQUEST_INFO((short) 2, "requestInfo"),
        USER((short) 3, "user"),
        PASSWORD((short) 4, "password"),
        META_DATA((short) 5, "metaData");

        /**
         * Filled in the static block with every constant keyed by its field name, for example
         * "user" to USER.
         */
        private static final Map<String, InitSessionRequestField> byName;
        private final short thriftId;
        private final String fieldName;

        public String getFieldName()
        {
            return fieldName;
        }

        /**
         * Constants are built before this block runs, so getFieldName already returns each name;
         * the loop ends once the iterator is exhausted.
         */
        static 
        {
            byName = new HashMap();
            Iterator<InitSessionRequestField> iterator = EnumSet.allOf(InitSessionRequestField.class).iterator();
            do
            {
                if(!iterator.hasNext())
                {
                    break;
                }
                InitSessionRequestField initsessionrequestfield = iterator.next();
                byName.put(initsessionrequestfield.getFieldName(), initsessionrequestfield);
            } while(true);
        }

        private InitSessionRequestField(short thriftId, String fieldName)
        {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }
    

        /**
         * Returns the id from the constant's declaration, for example 4 for PASSWORD.
         */
        @Override
        public short getThriftFieldId() {
            return thriftId;
        }
}

}

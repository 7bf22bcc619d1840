/*
 * Holds a Thrift request struct and converts it to and from a protocol stream. The struct has a
 * required nested version struct and three optional fields: a nested request struct, a name string
 * and a 64-bit timestamp. read and write pick a field-tagged standard scheme or a compact tuple
 * scheme from the static schemes map by the protocol's scheme class. The three object fields
 * record presence by nullness, while the primitive timestamp uses a bit in __isset_bitfield. The
 * default constructor pre-fills the version struct, so a fresh instance already passes validate,
 * and equality, hashing, ordering and toString all consult the same presence checks.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhitelistRequest2 extends StructBase implements Serializable, Cloneable, Comparable, TBase
{

	private static final TStruct STRUCT_DESC = new TStruct("TWhitelistRequest");

	/**
	 * Type 12 is Thrift's STRUCT, 11 is STRING and 10 is I64. Ids 1 to 4 are matched in the
	 * standard read switch and set the order of fields in comparisons.
	 */
	private static final TField STRUCT_INFO_FIELD_DESC = new TField("structInfo", (byte)12, (short)1);
	private static final TField REQUEST_INFO_FIELD_DESC = new TField("requestInfo", (byte)12, (short)2);
	private static final TField WHITELIST_NAME_FIELD_DESC = new TField("whitelistName", (byte)11, (short)3);
	private static final TField LAST_UPDATED_FIELD_DESC = new TField("lastUpdated", (byte)10, (short)4);
	public RequestInformation2 requestInfo;
	public String whitelistName;
	/**
	 * A primitive cannot be null, so its presence lives in bit 0 of __isset_bitfield; the stored
	 * number may be stale while that bit is clear.
	 */
	public long lastUpdated;
	public StructInformation2 structInfo;
	/**
	 * Only bit 0 is used, for lastUpdated; the other fields need no bit because null marks them
	 * unset.
	 */
	private byte __isset_bitfield = 0;
	private static final Map schemes = new HashMap();

	/**
	 * Names the fields that may be left unset; structInfo is not listed because validate requires
	 * it.
	 */
	private static final _Fields OPTIONALS[] = {
		_Fields.REQUEST_INFO, _Fields.WHITELIST_NAME, _Fields.LAST_UPDATED
	};

	public static final Map<_Fields, FieldMetaData> metaDataMap;

	/**
	 * Because structInfo is set here, an instance decoded by the standard scheme from a stream
	 * that lacks field 1 still passes validate and keeps these defaults.
	 */
	public WhitelistRequest2()
	{
		// Default struct version 1.5
		structInfo = new StructInformation2();
		structInfo.setMajorVersion(1);
		structInfo.setMinorVersion(5);
	}

	public boolean isSetStructInfo()
	{
		return structInfo != null;
	}

	public void setStructInfoIsSet(boolean flag)
	{
		if(!flag)
			structInfo = null;
	}

	/**
	 * Stores the reference as given, and null unsets the field. Returns this so setters can be
	 * chained.
	 */
	public WhitelistRequest2 setRequestInfo(RequestInformation2 requestInfo)
	{
		this.requestInfo = requestInfo;
		return this;
	}

	public boolean isSetRequestInfo()
	{
		return requestInfo != null;
	}

	public void setRequestInfoIsSet(boolean flag)
	{
		if(!flag)
			requestInfo = null;
	}

	public WhitelistRequest2 setWhitelistName(String whitelistName)
	{
		this.whitelistName = whitelistName;
		return this;
	}

	public boolean isSetWhitelistName()
	{
		return whitelistName != null;
	}

	public void setWhitelistNameIsSet(boolean flag)
	{
		if(!flag)
			whitelistName = null;
	}

	/**
	 * Unlike the object setters, this must also set bit 0, since a zero timestamp could not
	 * otherwise be told apart from an unset one.
	 */
	public WhitelistRequest2 setLastUpdated(long lastUpdated)
	{
		this.lastUpdated = lastUpdated;
		setLastUpdatedIsSet(true);
		return this;
	}

	public boolean isSetLastUpdated()
	{
		return EncodingUtils.testBit(__isset_bitfield, 0);
	}

	/**
	 * Clearing the bit hides lastUpdated from deepEquals, hashCode, toString and both writers, but
	 * leaves the stored number unchanged.
	 */
	public void setLastUpdatedIsSet(boolean flag)
	{
		__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, 0, flag);
	}

	@Override public boolean equals(Object that)
	{
		if(that == null)
			return false;
		else if(that instanceof WhitelistRequest2)
			return deepEquals((WhitelistRequest2)that);
		else
			return false;
	}

	/**
	 * Each field matches when both sides are unset, or both are set and equal. Nested structs are
	 * compared with their isEqualTo, the name with String.equals and the timestamp numerically.
	 * Two lastUpdated values that differ still match while both bits are clear.
	 */
	public boolean deepEquals(WhitelistRequest2 other)
	{
		if(other == null)
			return false;
		boolean this_present_structInfo = isSetStructInfo();
		boolean other_present_structInfo = other.isSetStructInfo();
		if(this_present_structInfo || other_present_structInfo)
		{
			if(!this_present_structInfo || !other_present_structInfo)
				return false;
			if(!structInfo.isEqualTo(other.structInfo))
				return false;
		}
		boolean this_present_requestInfo = isSetRequestInfo();
		boolean other_present_requestInfo = other.isSetRequestInfo();
		if(this_present_requestInfo || other_present_requestInfo)
		{
			if(!this_present_requestInfo || !other_present_requestInfo)
				return false;
			if(!requestInfo.isEqualTo(other.requestInfo))
				return false;
		}
		boolean this_present_whitelistName = isSetWhitelistName();
		boolean other_present_whitelistName = other.isSetWhitelistName();
		if(this_present_whitelistName || other_present_whitelistName)
		{
			if(!this_present_whitelistName || !other_present_whitelistName)
				return false;
			if(!whitelistName.equals(other.whitelistName))
				return false;
		}
		boolean this_present_lastUpdated = isSetLastUpdated();
		boolean other_present_lastUpdated = other.isSetLastUpdated();
		if(this_present_lastUpdated || other_present_lastUpdated)
		{
			if(!this_present_lastUpdated || !other_present_lastUpdated)
				return false;
			if(lastUpdated != other.lastUpdated)
				return false;
		}
		return true;
	}

	/**
	 * Mixes in each presence flag and, when present, the value, mirroring deepEquals; the
	 * timestamp is boxed as a Long. A struct holding only the default structInfo hashes the list
	 * [true, structInfo, false, false, false].
	 */
	@Override public int hashCode()
	{
		List<Object> list = new ArrayList();
		boolean present_structInfo = isSetStructInfo();
		list.add(present_structInfo);
		if(present_structInfo)
			list.add(structInfo);
		boolean present_requestInfo = isSetRequestInfo();
		list.add(present_requestInfo);
		if(present_requestInfo)
			list.add(requestInfo);
		boolean present_whitelistName = isSetWhitelistName();
		list.add(present_whitelistName);
		if(present_whitelistName)
			list.add(whitelistName);
		boolean present_lastUpdated = isSetLastUpdated();
		list.add(present_lastUpdated);
		if(present_lastUpdated)
			list.add(Long.valueOf(lastUpdated));
		return list.hashCode();
	}

	@Override public int compareTo(Object other)
	{
		return compareTo((WhitelistRequest2)other);
	}

	/**
	 * Fields are compared in id order 1 to 4, with unset before set at each step. A null other
	 * throws NullPointerException, and a non-WhitelistRequest2 passed to compareTo(Object) throws
	 * ClassCastException.
	 */
	public int compareTo(WhitelistRequest2 other)
	{
		// Objects whose runtime classes differ, such as a subclass, are ordered by class name
		// before any field is compared.
		if(!getClass().equals(other.getClass()))
			return getClass().getName().compareTo(other.getClass().getName());
		int lastComparison = 0;
		WhitelistRequest2 typedOther = (WhitelistRequest2)other;
		lastComparison = Boolean.valueOf(isSetStructInfo()).compareTo(Boolean.valueOf(typedOther.isSetStructInfo()));
		if(lastComparison != 0)
			return lastComparison;
		if(isSetStructInfo())
		{
			lastComparison = TBaseHelper.compareTo(structInfo, typedOther.structInfo);
			if(lastComparison != 0)
				return lastComparison;
		}
		lastComparison = Boolean.valueOf(isSetRequestInfo()).compareTo(Boolean.valueOf(typedOther.isSetRequestInfo()));
		if(lastComparison != 0)
			return lastComparison;
		if(isSetRequestInfo())
		{
			lastComparison = TBaseHelper.compareTo(requestInfo, typedOther.requestInfo);
			if(lastComparison != 0)
				return lastComparison;
		}
		lastComparison = Boolean.valueOf(isSetWhitelistName()).compareTo(Boolean.valueOf(typedOther.isSetWhitelistName()));
		if(lastComparison != 0)
			return lastComparison;
		if(isSetWhitelistName())
		{
			lastComparison = TBaseHelper.compareTo(whitelistName, typedOther.whitelistName);
			if(lastComparison != 0)
				return lastComparison;
		}
		lastComparison = Boolean.valueOf(isSetLastUpdated()).compareTo(Boolean.valueOf(typedOther.isSetLastUpdated()));
		if(lastComparison != 0)
			return lastComparison;
		if(isSetLastUpdated())
		{
			lastComparison = TBaseHelper.compareTo(lastUpdated, typedOther.lastUpdated);
			if(lastComparison != 0)
				return lastComparison;
		}
		return 0;
	}

	/**
	 * Builds a fresh scheme from the factory registered for the protocol's scheme class and
	 * decodes into this object.
	 */
	@Override public void read(TProtocol iprot)
		throws TException
	{
		((SchemeFactory)schemes.get(iprot.getScheme())).getScheme().read(iprot, this);
	}

	@Override public void write(TProtocol oprot)
		throws TException
	{
		((SchemeFactory)schemes.get(oprot.getScheme())).getScheme().write(oprot, this);
	}

	/**
	 * structInfo is printed even when null, while the optional fields appear only when set; a
	 * lastUpdated whose bit is clear is left out.
	 */
	@Override public String toString()
	{
		StringBuilder sb = new StringBuilder("TWhitelistRequest(");
		sb.append("structInfo:");
		if(structInfo == null)
			sb.append("null");
		else
			sb.append(structInfo);
		if(isSetRequestInfo())
		{
			sb.append(", ");
			sb.append("requestInfo:");
			if(requestInfo == null)
				sb.append("null");
			else
				sb.append(requestInfo);
		}
		if(isSetWhitelistName())
		{
			sb.append(", ");
			sb.append("whitelistName:");
			if(whitelistName == null)
				sb.append("null");
			else
				sb.append(whitelistName);
		}
		if(isSetLastUpdated())
		{
			sb.append(", ");
			sb.append("lastUpdated:");
			sb.append(lastUpdated);
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * structInfo must be present, and each nested struct that is present must pass its own
	 * validate; whitelistName and lastUpdated carry no checks. The standard scheme calls this
	 * before writing and after reading.
	 */
	public void validate() throws TException
	{
		if(structInfo == null)
			throw new TProtocolException((new StringBuilder("Required field 'structInfo' was not present! Struct: ")).append(toString()).toString());
		if(structInfo != null)
			structInfo.validate();
		if(requestInfo != null)
			requestInfo.validate();
	}

	/**
	 * Registers both serializers and builds the metadata. Requirement byte 1 marks structInfo as
	 * required and 2 marks the others as optional, and the nested struct classes are recorded for
	 * fields 1 and 2. The unmodifiable map is then registered globally under this class.
	 */
	static
	{
		schemes.put(StandardScheme.class, new WhitelistRequestStandardSchemeFactory());
		schemes.put(TupleScheme.class, new WhitelistRequestTupleSchemeFactory());
		Map tmpMap = new EnumMap(_Fields.class);
		tmpMap.put(_Fields.STRUCT_INFO, new FieldMetaData("structInfo", (byte)1, new StructMetaData((byte)12, unnamed.StructInformation2.class)));
		tmpMap.put(_Fields.REQUEST_INFO, new FieldMetaData("requestInfo", (byte)2, new StructMetaData((byte)12, unnamed.RequestInformation2.class)));
		tmpMap.put(_Fields.WHITELIST_NAME, new FieldMetaData("whitelistName", (byte)2, new FieldValueMetaData((byte)11)));
		tmpMap.put(_Fields.LAST_UPDATED, new FieldMetaData("lastUpdated", (byte)2, new FieldValueMetaData((byte)10)));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		FieldMetaData.addStructMetaDataMap(unnamed.WhitelistRequest2.class, metaDataMap);
	}

	private static class WhitelistRequestStandardSchemeFactory implements SchemeFactory
	{

		public WhitelistRequestStandardScheme createScheme()
		{
			return new WhitelistRequestStandardScheme();
		}

		@Override public IScheme getScheme()
		{
			return createScheme();
		}

		private WhitelistRequestStandardSchemeFactory()
		{
		}

	}

	private static class WhitelistRequestStandardScheme extends StandardScheme
	{

		/**
		 * Reads tagged fields until the STOP type 0, skipping unknown ids and any known id sent
		 * with an unexpected type. Each nested struct is read into a new instance that replaces
		 * the current one. Fields not in the stream keep their earlier values, including the
		 * default structInfo, and validate runs once the struct ends.
		 */
		public void read(TProtocol iprot, WhitelistRequest2 struct)
			throws TException
		{
			iprot.readStructBegin();
			do
			{
				TField schemeField = iprot.readFieldBegin();
				if(schemeField.type == 0)
					break;
				switch(schemeField.id)
				{
				default:
					TProtocolUtil.skip(iprot, schemeField.type);
					break;

				case 1: // '\001'
					if(schemeField.type == 12)
					{
						struct.structInfo = new StructInformation2();
						struct.structInfo.read(iprot);
						struct.setStructInfoIsSet(true);
					} else
					{
						TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;

				case 2: // '\002'
					if(schemeField.type == 12)
					{
						struct.requestInfo = new RequestInformation2();
						struct.requestInfo.read(iprot);
						struct.setRequestInfoIsSet(true);
					} else
					{
						TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;

				case 3: // '\003'
					if(schemeField.type == 11)
					{
						struct.whitelistName = iprot.readString();
						struct.setWhitelistNameIsSet(true);
					} else
					{
						TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;

				case 4: // '\004'
					if(schemeField.type == 10)
					{
						struct.lastUpdated = iprot.readI64();
						struct.setLastUpdatedIsSet(true);
					} else
					{
						TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				}
				iprot.readFieldEnd();
			} while(true);
			iprot.readStructEnd();
			struct.validate();
		}

		/**
		 * Validation comes first, so an invalid struct writes nothing. Once it passes, structInfo
		 * is always written. Each optional field goes out only when set, with lastUpdated judged
		 * by its bit, and the STOP marker closes the struct.
		 */
		public void write(TProtocol oprot, WhitelistRequest2 struct)
			throws TException
		{
			struct.validate();
			oprot.writeStructBegin(unnamed.WhitelistRequest2.STRUCT_DESC);
			if(struct.structInfo != null)
			{
				oprot.writeFieldBegin(unnamed.WhitelistRequest2.STRUCT_INFO_FIELD_DESC);
				struct.structInfo.write(oprot);
				oprot.writeFieldEnd();
			}
			if(struct.requestInfo != null && struct.isSetRequestInfo())
			{
				oprot.writeFieldBegin(unnamed.WhitelistRequest2.REQUEST_INFO_FIELD_DESC);
				struct.requestInfo.write(oprot);
				oprot.writeFieldEnd();
			}
			if(struct.whitelistName != null && struct.isSetWhitelistName())
			{
				oprot.writeFieldBegin(unnamed.WhitelistRequest2.WHITELIST_NAME_FIELD_DESC);
				oprot.writeString(struct.whitelistName);
				oprot.writeFieldEnd();
			}
			if(struct.isSetLastUpdated())
			{
				oprot.writeFieldBegin(unnamed.WhitelistRequest2.LAST_UPDATED_FIELD_DESC);
				oprot.writeI64(struct.lastUpdated);
				oprot.writeFieldEnd();
			}
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}

		@Override public void write(TProtocol tprotocol, TBase tbase)
			throws TException
		{
			write(tprotocol, (WhitelistRequest2)tbase);
		}

		@Override public void read(TProtocol tprotocol, TBase tbase)
			throws TException
		{
			read(tprotocol, (WhitelistRequest2)tbase);
		}

		private WhitelistRequestStandardScheme()
		{
		}

	}


	private static class WhitelistRequestTupleSchemeFactory
		implements SchemeFactory
	{

		public WhitelistRequestTupleScheme createScheme()
		{
			return new WhitelistRequestTupleScheme();
		}

		@Override public IScheme getScheme()
		{
			return createScheme();
		}

		private WhitelistRequestTupleSchemeFactory()
		{
		}

	}


	/**
	 * Carries no field ids or types, so reader and writer must agree on this exact order:
	 * structInfo, a three-bit presence set, then the set optional fields in id order. With only
	 * whitelistName set, the stream is structInfo, the bit set {1}, then the name string.
	 */
	private static class WhitelistRequestTupleScheme extends TupleScheme<WhitelistRequest2>
	{

		@Override
		public void write(TProtocol prot, WhitelistRequest2 struct)
			throws TException
		{
			TTupleProtocol oprot = (TTupleProtocol)prot;
			// structInfo has no presence bit and is written directly, so it must be non-null; this
			// scheme does not call validate.
			struct.structInfo.write(oprot);
			// A bit set marks which optional fields follow.
			BitSet optionals = new BitSet();
			if(struct.isSetRequestInfo())
				optionals.set(0);
			if(struct.isSetWhitelistName())
				optionals.set(1);
			if(struct.isSetLastUpdated())
				optionals.set(2);
			// Bit 0 is requestInfo, bit 1 is whitelistName and bit 2 is lastUpdated; the width 3
			// must match the readBitSet(3) call in read.
			oprot.writeBitSet(optionals, 3);
			if(struct.isSetRequestInfo())
				struct.requestInfo.write(oprot);
			if(struct.isSetWhitelistName())
				oprot.writeString(struct.whitelistName);
			if(struct.isSetLastUpdated())
				oprot.writeI64(struct.lastUpdated);
		}

		@Override
		public void read(TProtocol prot, WhitelistRequest2 struct)
			throws TException
		{
			// Always replaces structInfo with a newly read instance, then reads only the optional
			// fields whose bits are set, in bit order. Optional fields whose bits are clear keep
			// the values the struct held before.
			TTupleProtocol iprot = (TTupleProtocol)prot;
			struct.structInfo = new StructInformation2();
			struct.structInfo.read(iprot);
			struct.setStructInfoIsSet(true);
			BitSet incoming = iprot.readBitSet(3);
			if(incoming.get(0))
			{
				struct.requestInfo = new RequestInformation2();
				struct.requestInfo.read(iprot);
				struct.setRequestInfoIsSet(true);
			}
			if(incoming.get(1))
			{
				struct.whitelistName = iprot.readString();
				struct.setWhitelistNameIsSet(true);
			}
			if(incoming.get(2))
			{
				struct.lastUpdated = iprot.readI64();
				struct.setLastUpdatedIsSet(true);
			}
		}

		private WhitelistRequestTupleScheme()
		{
		}

	}


	/**
	 * Maps each field to its wire id and name; the static block fills BY_NAME from every
	 * constant's name.
	 */
	public static enum _Fields implements TFieldIdEnum
	{

		STRUCT_INFO((short)1, "structInfo"),
		REQUEST_INFO((short)2, "requestInfo"),
		WHITELIST_NAME((short)3, "whitelistName"),
		LAST_UPDATED((short)4, "lastUpdated");
		private static final Map BY_NAME = new HashMap();
		private final short thriftId;
		private final String fieldName;

		public String getFieldName()
		{
			return fieldName;
		}

		static
		{
			_Fields fields[] = values();
			int i = fields.length;
			for(int j = 0; j < i; j++)
			{
				_Fields field = fields[j];
				BY_NAME.put(field.getFieldName(), field);
			}

		}

		private _Fields(short thriftId, String fieldName)
		{
			this.thriftId = thriftId;
			this.fieldName = fieldName;
		}
	

        @Override
        public short getThriftFieldId() {
            return thriftId;
        }
}

}

/*
 * Holds a Thrift struct with a required string code and an optional list of 32-bit integers, and
 * converts it to and from a protocol stream. Each read or write call looks up a scheme factory in
 * the static schemes map by the protocol's scheme class. It then hands the work to either a
 * field-tagged standard scheme or a compact tuple scheme. Field presence is tracked by nullness
 * alone, and equals, hashCode, compareTo and toString all treat an unset field as distinct from
 * any set value. The static block fills both the scheme map and the field metadata before any
 * instance can be read or written.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RegionList extends StructBase implements Serializable, Cloneable, Comparable, TBase
{

	private static final TStruct STRUCT_DESC = new TStruct("TRegionList");

	/**
	 * Type byte 11 is Thrift's STRING and 15 is LIST. The shorts 1 and 2 are the field ids written
	 * on the wire and matched in the standard scheme's read switch.
	 */
	private static final TField CODE_FIELD_DESC = new TField("code", (byte)11, (short)1);
	private static final TField APPS_FIELD_DESC = new TField("apps", (byte)15, (short)2);
	public String code;
	public List<Integer> apps;
	/**
	 * Maps a scheme class to the factory that builds the matching serializer. It is filled once in
	 * the static block, and only StandardScheme and TupleScheme are registered.
	 */
	private static final Map schemes = new HashMap();

	/**
	 * Names the fields that may be left unset; code is not listed because validate requires it.
	 */
	private static final _Fields OPTIONALS[] = {
		_Fields.APPS
	};

	public static final Map<_Fields, FieldMetaData> metaDataMap;

	public RegionList()
	{
	}

	public RegionList(String code)
	{
		this();
		this.code = code;
	}

	/**
	 * Copies the other struct's set fields. apps goes into a new ArrayList, so later adds or
	 * removes on either list do not reach the other, while code shares the same String. A null
	 * other throws NullPointerException at the first isSetCode call.
	 */
	public RegionList(RegionList other)
	{
		if(other.isSetCode())
			code = other.code;
		if(other.isSetApps())
			apps = new ArrayList(other.apps);
	}

	public String getCode()
	{
		return code;
	}

	public boolean isSetCode()
	{
		return code != null;
	}

	/**
	 * Since presence is nullness, true changes nothing and false clears code; the read schemes
	 * call it with true right after assigning the value.
	 */
	public void setCodeIsSet(boolean flag)
	{
		if(!flag)
			code = null;
	}

	/**
	 * Returns 0 both when apps is unset and when it is an empty list, so use isSetApps to tell
	 * these apart.
	 */
	public int getAppsSize()
	{
		return apps != null ? apps.size() : 0;
	}

	public List<Integer> getApps()
	{
		return apps;
	}

	/**
	 * Stores the given list reference without copying, so later changes to the caller's list show
	 * up here; passing null unsets the field.
	 */
	public RegionList setApps(List<Integer> apps)
	{
		this.apps = apps;
		return this;
	}

	public boolean isSetApps()
	{
		return apps != null;
	}

	public void setAppsIsSet(boolean flag)
	{
		if(!flag)
			apps = null;
	}

	@Override public boolean equals(Object that)
	{
		if(that == null)
			return false;
		else if(that instanceof RegionList)
			return deepEquals((RegionList)that);
		else
			return false;
	}

	/**
	 * Two fields match when both are unset, or both are set with equal values; one set and one
	 * unset fails at once. For example, code "a" with apps null differs from code "a" with an
	 * empty apps list.
	 */
	public boolean deepEquals(RegionList other)
	{
		if(other == null)
			return false;
		boolean this_present_code = isSetCode();
		boolean other_present_code = other.isSetCode();
		if(this_present_code || other_present_code)
		{
			if(!this_present_code || !other_present_code)
				return false;
			if(!code.equals(other.code))
				return false;
		}
		boolean this_present_apps = isSetApps();
		boolean other_present_apps = other.isSetApps();
		if(this_present_apps || other_present_apps)
		{
			if(!this_present_apps || !other_present_apps)
				return false;
			if(!apps.equals(other.apps))
				return false;
		}
		return true;
	}

	/**
	 * Builds a list of each presence flag followed by the value when present, then hashes that
	 * list, which keeps it in step with deepEquals. Code "x" with apps unset hashes the list
	 * [true, "x", false].
	 */
	@Override public int hashCode()
	{
		List<Object> list = new ArrayList();
		boolean present_code = isSetCode();
		list.add(present_code);
		if(present_code)
			list.add(code);
		boolean present_apps = isSetApps();
		list.add(present_apps);
		if(present_apps)
			list.add(apps);
		return list.hashCode();
	}

	@Override public int compareTo(Object other)
	{
		return compareTo((RegionList)other);
	}

	/**
	 * Orders by code, then apps; at each step an unset field sorts before a set one because
	 * Boolean false compares below true. Objects of different runtime classes are ordered by class
	 * name instead. A non-RegionList passed to compareTo(Object) throws ClassCastException.
	 */
	public int compareTo(RegionList other)
	{
		if(!getClass().equals(other.getClass()))
			return getClass().getName().compareTo(other.getClass().getName());
		int lastComparison = 0;
		RegionList typedOther = (RegionList)other;
		lastComparison = Boolean.valueOf(isSetCode()).compareTo(Boolean.valueOf(typedOther.isSetCode()));
		if(lastComparison != 0)
			return lastComparison;
		if(isSetCode())
		{
			lastComparison = TBaseHelper.compareTo(code, typedOther.code);
			if(lastComparison != 0)
				return lastComparison;
		}
		lastComparison = Boolean.valueOf(isSetApps()).compareTo(Boolean.valueOf(typedOther.isSetApps()));
		if(lastComparison != 0)
			return lastComparison;
		if(isSetApps())
		{
			lastComparison = TBaseHelper.compareTo(apps, typedOther.apps);
			if(lastComparison != 0)
				return lastComparison;
		}
		return 0;
	}

	/**
	 * Builds a fresh scheme from the factory registered for this protocol's scheme class and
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
	 * Always prints code, even when null, but prints apps only when set, e.g. TRegionList(code:eu)
	 * for a struct without apps.
	 */
	@Override public String toString()
	{
		StringBuilder sb = new StringBuilder("TRegionList(");
		sb.append("code:");
		if(code == null)
			sb.append("null");
		else
			sb.append(code);
		if(isSetApps())
		{
			sb.append(", ");
			sb.append("apps:");
			if(apps == null)
				sb.append("null");
			else
				sb.append(apps);
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Only code is checked, since it is the one required field, and apps may be null. The standard
	 * scheme calls this after reading and before writing.
	 */
	public void validate() throws TException
	{
		if(code == null)
			throw new TProtocolException((new StringBuilder("Required field 'code' was not present! Struct: ")).append(toString()).toString());
	}

	/**
	 * Registers both serializers and builds the field metadata. Requirement byte 1 marks code as
	 * required and 2 marks apps as optional, and the apps list is declared with I32 (8) elements.
	 * The unmodifiable map is also registered globally under this class.
	 */
	static
	{
		schemes.put(StandardScheme.class, new RegionListStandardSchemeFactory());
		schemes.put(TupleScheme.class, new RegionListTupleSchemeFactory());
		Map tmpMap = new EnumMap(_Fields.class);
		tmpMap.put(_Fields.CODE, new FieldMetaData("code", (byte)1, new FieldValueMetaData((byte)11)));
		tmpMap.put(_Fields.APPS, new FieldMetaData("apps", (byte)2, new ListMetaData((byte)15, new FieldValueMetaData((byte)8))));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		FieldMetaData.addStructMetaDataMap(unnamed.RegionList.class, metaDataMap);
	}

	private static class RegionListStandardSchemeFactory implements SchemeFactory
	{

		public RegionListStandardScheme createScheme()
		{
			return new RegionListStandardScheme();
		}

		@Override public IScheme getScheme()
		{
			return createScheme();
		}

		private RegionListStandardSchemeFactory()
		{
		}

	}

	private static class RegionListStandardScheme extends StandardScheme
	{

		/**
		 * Reads fields until the STOP marker (type 0). Unknown ids, and known ids that arrive with
		 * the wrong type, are skipped rather than failing the decode. Fields absent from the
		 * stream keep whatever value the struct already held, and validate runs last, so a missing
		 * code raises TProtocolException.
		 */
		public void read(TProtocol iprot, RegionList struct)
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
					if(schemeField.type == 11)
					{
						struct.code = iprot.readString();
						struct.setCodeIsSet(true);
					} else
					{
						TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;

				case 2: // '\002'
					if(schemeField.type == 15)
					{
						TList appsList = iprot.readListBegin();
						// Presizes the list from the count in the list header, then reads exactly
						// that many I32 values.
						struct.apps = new ArrayList(appsList.size);
						for(int i = 0; i < appsList.size; i++)
						{
							int elem = iprot.readI32();
							struct.apps.add(Integer.valueOf(elem));
						}

						iprot.readListEnd();
						struct.setAppsIsSet(true);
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
		 * Validates first, so nothing is written for a struct lacking code. It then writes code,
		 * writes apps only when set, and ends with the STOP marker that ends the reader's loop.
		 */
		public void write(TProtocol oprot, RegionList struct)
			throws TException
		{
			struct.validate();
			oprot.writeStructBegin(unnamed.RegionList.STRUCT_DESC);
			if(struct.code != null)
			{
				oprot.writeFieldBegin(unnamed.RegionList.CODE_FIELD_DESC);
				oprot.writeString(struct.code);
				oprot.writeFieldEnd();
			}
			if(struct.apps != null && struct.isSetApps())
			{
				oprot.writeFieldBegin(unnamed.RegionList.APPS_FIELD_DESC);
				// The list header carries the element type I32 (8) and the count; a null element
				// throws NullPointerException at intValue.
				oprot.writeListBegin(new TList((byte)8, struct.apps.size()));
				for(Iterator iterator = struct.apps.iterator(); iterator.hasNext();)
				{
					Integer app = (Integer)iterator.next();
					oprot.writeI32(app.intValue());
				}

				oprot.writeListEnd();
				oprot.writeFieldEnd();
			}
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}

		@Override public void write(TProtocol tprotocol, TBase tbase)
			throws TException
		{
			write(tprotocol, (RegionList)tbase);
		}

		@Override public void read(TProtocol tprotocol, TBase tbase)
			throws TException
		{
			read(tprotocol, (RegionList)tbase);
		}

		private RegionListStandardScheme()
		{
		}

	}

	private static class RegionListTupleSchemeFactory implements SchemeFactory
	{

		public RegionListTupleScheme createScheme()
		{
			return new RegionListTupleScheme();
		}

		@Override public IScheme getScheme()
		{
			return createScheme();
		}

		private RegionListTupleSchemeFactory()
		{
		}

	}

	/**
	 * Writes no field ids or types, so the reader must consume values in exactly this order: code,
	 * a one-bit presence set, then apps. For apps [3, 7] the stream is code, the bit set {0}, the
	 * count 2, then 3 and 7.
	 */
	private static class RegionListTupleScheme extends TupleScheme<RegionList>
	{

		@Override
		public void write(TProtocol prot, RegionList struct)
			throws TException
		{
			TTupleProtocol oprot = (TTupleProtocol)prot;
			// code is written unconditionally because it is required; this scheme does not call
			// validate.
			oprot.writeString(struct.code);
			// A bit set marks which optional fields follow.
			BitSet optionals = new BitSet();
			if(struct.isSetApps())
				optionals.set(0);
			oprot.writeBitSet(optionals, 1);
			if(struct.isSetApps())
			{
				oprot.writeI32(struct.apps.size());
				for(Iterator iterator = struct.apps.iterator(); iterator.hasNext();)
				{
					Integer app = (Integer)iterator.next();
					oprot.writeI32(app.intValue());
				}

			}
		}

		@Override
		public void read(TProtocol prot, RegionList struct)
			throws TException
		{
			// Mirrors write: code is read first and marked set, then bit 0 of the one-bit set
			// decides whether a count and that many I32 values follow. When the bit is clear, apps
			// keeps its earlier value.
			TTupleProtocol iprot = (TTupleProtocol)prot;
			struct.code = iprot.readString();
			struct.setCodeIsSet(true);
			BitSet incoming = iprot.readBitSet(1);
			if(incoming.get(0))
			{
				TList appsList = new TList((byte)8, iprot.readI32());
				struct.apps = new ArrayList(appsList.size);
				for(int i = 0; i < appsList.size; i++)
				{
					int elem = iprot.readI32();
					struct.apps.add(Integer.valueOf(elem));
				}

				struct.setAppsIsSet(true);
			}
		}

		private RegionListTupleScheme()
		{
		}

	}


	/**
	 * Maps each field to its wire id and name; the static block indexes every constant by name in
	 * BY_NAME.
	 */
	public static enum _Fields implements TFieldIdEnum
	{

		CODE((short)1, "code"),
		APPS((short)2, "apps");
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

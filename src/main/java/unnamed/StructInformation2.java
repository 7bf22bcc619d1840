/*
 * Holds a two-part version number and converts it to and from Thrift's standard and tuple wire
 * encodings, chosen through a scheme-factory map keyed by protocol scheme class. The two int
 * fields cannot be null, so their presence is kept in the issetBitfield byte, which each setter
 * and both readers update. The standard reader checks that both fields arrived, while validate
 * itself checks nothing. compareVersion gives a plain numeric ordering alongside compareWith,
 * which also orders by presence.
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

public class StructInformation2
		extends StructBase
		implements Serializable, Cloneable, Comparable, TBase
{
	/**
	 * Name carried in standard-encoded headers; it differs from the Java class name.
	 */
	private static final TStruct STRUCT_DESC =
			new TStruct("TStructInformation");
	private static final TField MAJOR_VERSION_FIELD_DESC =
			new TField("majorVersion", TType.I32, (short)1);
	private static final TField MINOR_VERSION_FIELD_DESC =
			new TField("minorVersion", TType.I32, (short)2);
	private static final Map<Class<? extends IScheme>, SchemeFactory> schemeFactories =
			new HashMap<Class<? extends IScheme>, SchemeFactory>();
	/**
	 * Both are required I32 values; zero is a valid value, so presence lives in issetBitfield
	 * rather than in the number.
	 */
	public int majorVersion;
	public int minorVersion;
	public static final Map<Fields, FieldMetaData> metaDataMap;
	/**
	 * Bit 0 records majorVersion as set and bit 1 records minorVersion; the other bits stay clear.
	 */
	private byte issetBitfield = 0;

	static
	{
		schemeFactories.put(StandardScheme.class, new
				StructInformationStandardSchemeFactory());
		schemeFactories.put(TupleScheme.class, new
				StructInformationTupleSchemeFactory());

		Map<Fields, FieldMetaData> tmpMap =
				new EnumMap<Fields, FieldMetaData>(Fields.class);
		// Requirement byte 1 marks both fields required; type byte 8 is Thrift's I32 code.
		tmpMap.put(Fields.MAJOR_VERSION, new FieldMetaData("majorVersion",
				(byte) 1, new FieldValueMetaData((byte) 8)));
		tmpMap.put(Fields.MINOR_VERSION, new FieldMetaData("minorVersion",
				(byte) 1, new FieldValueMetaData((byte) 8)));
		metaDataMap = Collections.unmodifiableMap(tmpMap);

		FieldMetaData.addStructMetaDataMap(StructInformation2.class, metaDataMap);
	}

	public StructInformation2()
	{}

	/**
	 * Copies the presence bits along with the values, so a field unset in the source stays unset
	 * in the copy.
	 */
	public StructInformation2(StructInformation2 other)
	{
		this.issetBitfield = other.issetBitfield;

		this.majorVersion = other.majorVersion;

		this.minorVersion = other.minorVersion;
	}

	/**
	 * Unlike the no-argument constructor, this one marks both fields as set.
	 */
	public StructInformation2(int majorVersion, int minorVersion)
	{
		this();
		this.majorVersion = majorVersion;
		setMajorVersionIsSet(true);

		this.minorVersion = minorVersion;
		setMinorVersionIsSet(true);
	}

	@Override
	public int compareTo(Object other) {
	    return compareTo((StructInformation2) other);
	}

	public int compareTo(StructInformation2 other)
	{
		return compareWith(other);
	}

	public StructInformation2 setMajorVersion(int majorVersion)
	{
		this.majorVersion = majorVersion;
		setMajorVersionIsSet(true);

		return this;
	}

	public boolean isSetMajorVersion()
	{
		return EncodingUtils.testBit(this.issetBitfield, 0);
	}

	public void setMajorVersionIsSet(boolean value)
	{
		// EncodingUtils.setBit returns a new byte with bit 0 set or cleared, so the result has to
		// be stored back into the field.
		this.issetBitfield =
				EncodingUtils.setBit(this.issetBitfield, 0, value);
	}

	public StructInformation2 setMinorVersion(int minorVersion)
	{
		this.minorVersion = minorVersion;
		setMinorVersionIsSet(true);

		return this;
	}

	public boolean isSetMinorVersion()
	{
		return EncodingUtils.testBit(this.issetBitfield, 1);
	}

	public void setMinorVersionIsSet(boolean value)
	{
		this.issetBitfield =
				EncodingUtils.setBit(this.issetBitfield, 1, value);
	}

	public boolean equals(Object that)
	{
		if ((that == null) || (!(that instanceof StructInformation2)))
		{
			return false;
		}
		return isEqualTo((StructInformation2) that);
	}

	/**
	 * Compares only the two numbers; the presence bits play no part.
	 */
	public boolean isEqualTo(StructInformation2 that)
	{
		if (that == null)
		{
			return false;
		}

		if (this.majorVersion != that.majorVersion)
		{
			return false;
		}

		if (this.minorVersion != that.minorVersion)
		{
			return false;
		}

		return true;
	}

	/**
	 * The presence flags are constant true, so the hash depends only on the two values, consistent
	 * with isEqualTo.
	 */
	public int hashCode()
	{
		List list = new ArrayList();

		// both fields are required and therefore always counted as present
		list.add(Boolean.valueOf(true));
		list.add(Integer.valueOf(this.majorVersion));

		list.add(Boolean.valueOf(true));
		list.add(Integer.valueOf(this.minorVersion));

		return list.hashCode();
	}

	/**
	 * Orders by version only: the major version first, then the minor version.
	 */
	public int compareVersion(StructInformation2 other)
	{
		// Example: 3.0 against 2.9 returns 1 here because the major parts differ, while 2.5
		// against 2.7 falls through to the minor comparison and returns -1. Explicit comparisons
		// avoid the overflow that subtracting two ints could cause.
		if (majorVersion != other.majorVersion)
		{
			return majorVersion < other.majorVersion ? -1 : 1;
		}
		return minorVersion < other.minorVersion ? -1 : (minorVersion == other.minorVersion ? 0 : 1);
	}

	/**
	 * Unlike compareVersion, an unset field sorts before a set one whatever number it holds; when
	 * both are set, the values decide, major first.
	 */
	public int compareWith(StructInformation2 other)
	{
		int lastComparison = 0;

		// Instances of different runtime classes are ordered by class name instead of by content.
		if (!getClass().equals(other.getClass()))
		{
			return getClass().getName().compareTo(other.getClass().getName());
		}

		lastComparison =
				Boolean.valueOf(isSetMajorVersion()).compareTo(Boolean.valueOf(other.isSetMajorVersion()));
		if (lastComparison != 0)
		{
			return lastComparison;
		}
		if (isSetMajorVersion())
		{
			lastComparison = TBaseHelper.compareTo(this.majorVersion, other.majorVersion);
			if (lastComparison != 0)
			{
				return lastComparison;
			}
		}
		lastComparison =
				Boolean.valueOf(isSetMinorVersion()).compareTo(Boolean.valueOf(other.isSetMinorVersion()));
		if (lastComparison != 0)
		{
			return lastComparison;
		}
		if (isSetMinorVersion())
		{
			lastComparison = TBaseHelper.compareTo(this.minorVersion, other.minorVersion);
			if (lastComparison != 0)
			{
				return lastComparison;
			}
		}
		return 0;
	}

	/**
	 * The protocol's scheme class picks the standard or tuple serializer, and a new scheme object
	 * is built on each call.
	 */
	public void read(TProtocol iprot) throws TException
	{
		schemeFactories.get(iprot.getScheme()).getScheme().read(iprot,
				this);
	}

	public void write(TProtocol oprot) throws TException
	{
		schemeFactories.get(oprot.getScheme()).getScheme().write(oprot,
				this);
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder("TStructInformation(");

		sb.append("majorVersion:");
		sb.append(this.majorVersion);

		sb.append(", ");

		sb.append("minorVersion:");
		sb.append(this.minorVersion);

		sb.append(")");
		return sb.toString();
	}

	/**
	 * Checks nothing; for the standard encoding, the reader enforces required fields through the
	 * presence bits instead.
	 */
	public void validate() throws TException
	{}

	private static class StructInformationStandardSchemeFactory
			implements SchemeFactory
	{
		private StructInformationStandardSchemeFactory()
		{}

		public StructInformation2.StructInformationStandardScheme getScheme()
		{
			return new StructInformation2.StructInformationStandardScheme();
		}
	}

	private static class StructInformationStandardScheme extends StandardScheme<StructInformation2>
	{
		/**
		 * Reads fields until a STOP header, skipping unknown ids and mistyped fields. The ints
		 * default to 0, so the presence bits are the only sign that a field was missing; both are
		 * checked after the loop, and a missing one throws TProtocolException.
		 */
		public void read(TProtocol iprot, StructInformation2 struct) throws TException
		{
			iprot.readStructBegin();
			while (true)
			{
				TField schemeField = iprot.readFieldBegin();
				if (schemeField.type == 0)
				{
					break;
				}
				switch (schemeField.id)
				{
					case 1:
						if (schemeField.type == 8)
						{
							struct.majorVersion = iprot.readI32();
							struct.setMajorVersionIsSet(true);
						}
						else
						{
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 2:
						if (schemeField.type == 8)
						{
							struct.minorVersion = iprot.readI32();
							struct.setMinorVersionIsSet(true);
						}
						else
						{
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					default:
						TProtocolUtil.skip(iprot, schemeField.type);
				}

				iprot.readFieldEnd();
			}

			iprot.readStructEnd();

			if (!struct.isSetMajorVersion())
			{
				throw new TProtocolException("Required field 'majorVersion' was not found in serialized data! Struct: " + struct.toString());
			}

			if (!struct.isSetMinorVersion())
			{
				throw new TProtocolException("Required field 'minorVersion' was not found in serialized data! Struct: " + struct.toString());
			}

			struct.validate();
		}

		/**
		 * Writes both fields, id 1 then id 2, even when a presence bit is clear, since an int
		 * always holds a value.
		 */
		public void write(TProtocol oprot, StructInformation2 struct) throws TException
		{
			struct.validate();

			oprot.writeStructBegin(StructInformation2.STRUCT_DESC);
			oprot.writeFieldBegin(StructInformation2.MAJOR_VERSION_FIELD_DESC);
			oprot.writeI32(struct.majorVersion);
			oprot.writeFieldEnd();
			oprot.writeFieldBegin(StructInformation2.MINOR_VERSION_FIELD_DESC);
			oprot.writeI32(struct.minorVersion);
			oprot.writeFieldEnd();
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}
	}

	private static class StructInformationTupleSchemeFactory
			implements SchemeFactory
	{
		private StructInformationTupleSchemeFactory()
		{}

		public StructInformation2.StructInformationTupleScheme getScheme()
		{
			return new StructInformation2.StructInformationTupleScheme();
		}
	}

	/**
	 * The tuple form is just two I32 values, major then minor, with no ids. The reader marks both
	 * fields present because this layout has no way to omit either.
	 */
	private static class StructInformationTupleScheme extends TupleScheme<StructInformation2>
	{
		public void write(TProtocol prot, StructInformation2 struct) throws TException
		{
			TTupleProtocol oprot = (TTupleProtocol)prot;
			oprot.writeI32(struct.majorVersion);
			oprot.writeI32(struct.minorVersion);
		}

		public void read(TProtocol prot, StructInformation2 struct) throws TException
		{
			TTupleProtocol iprot = (TTupleProtocol)prot;
			struct.majorVersion = iprot.readI32();
			struct.setMajorVersionIsSet(true);
			struct.minorVersion = iprot.readI32();
			struct.setMinorVersionIsSet(true);
		}
	}

	/**
	 * Maps each field to its Thrift id and name; the static block indexes the constants by name in
	 * byName.
	 */
	public static enum Fields implements TFieldIdEnum
	{
		MAJOR_VERSION((short) 1, "majorVersion"),
		MINOR_VERSION((short) 2, "minorVersion");

		private static final Map<String, Fields> byName =
				new HashMap();
		private final short thriftId;
		private final String fieldName;

		static
		{
			for (Fields field : EnumSet.allOf(Fields.class))
				byName.put(field.getFieldName(), field);
		}

		private Fields(short thriftId, String fieldName)
		{
			this.thriftId = thriftId;
			this.fieldName = fieldName;
		}

		public String getFieldName()
		{
			return this.fieldName;
		}
	

        @Override
        public short getThriftFieldId() {
            return thriftId;
        }
}
}

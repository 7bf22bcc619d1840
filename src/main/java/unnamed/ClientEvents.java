/*
 * Holds a batch of Event records plus three identifying strings, and converts them to and from
 * Thrift's standard and tuple wire encodings. The static block registers one scheme factory per
 * encoding and publishes field metadata. read and write then look up the factory by the protocol's
 * scheme class and hand off to the matching nested scheme. A field counts as present only when its
 * reference is non-null, and equality, hashing, ordering, validation and both schemes all rely on
 * that. All four fields are marked required, so validate rejects a struct with any of them null,
 * both after a standard read and before a standard write.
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

public class ClientEvents
        extends StructBase
        implements Serializable, Cloneable, Comparable, TBase
{
	/**
	 * Struct name written in standard-encoded headers; it differs from the Java class name.
	 */
	private static final TStruct STRUCT_DESC =
			new TStruct("TClientEvents");
	/**
	 * The events list carries id 4 while the three strings use ids 1 to 3; the standard writer
	 * emits the strings first and the list last.
	 */
	private static final TField EVENTS_FIELD_DESC =
			new TField("events", TType.LIST, (short)4);
	private static final TField SDK_VERSION_FIELD_DESC =
			new TField("sdkVersion", TType.STRING, (short)1);
	private static final TField APP_ID_FIELD_DESC =
			new TField("appID", TType.STRING, (short)2);
	private static final TField APP_VERSION_FIELD_DESC =
			new TField("appVersion", TType.STRING, (short)3);
	/**
	 * Keyed by scheme class, holding the factory that builds the serializer for that encoding;
	 * only the two classes registered in the static block are keys, and read and write index it
	 * with the protocol's getScheme() result.
	 */
	private static final Map<Class<? extends IScheme>, SchemeFactory> schemeFactories =
			new HashMap<Class<? extends IScheme>, SchemeFactory>();
	/**
	 * For each of these four fields, a null reference means unset; no separate presence bits
	 * exist.
	 */
	public List<Event> events;
	public String sdkVersion;
	public String appID;
	public String appVersion;
	/**
	 * Per-field metadata keyed by Fields; the unmodifiable wrapper keeps callers from changing it
	 * after the static block fills it.
	 */
	public static final Map<Fields, FieldMetaData> metaDataMap;

	static
	{
		schemeFactories.put(StandardScheme.class, new
				ClientEventsStandardSchemeFactory());
		schemeFactories.put(TupleScheme.class, new
				ClientEventsTupleSchemeFactory());

		Map<Fields, FieldMetaData> tmpMap =
				new EnumMap<Fields, FieldMetaData>(Fields.class);
		// Requirement byte 1 marks every field required; the type bytes follow Thrift's TType
		// codes, where 15 is a list, 12 a struct and 11 a string.
		tmpMap.put(Fields.EVENTS, new FieldMetaData("events", (byte) 1, new
				ListMetaData((byte) 15, new StructMetaData((byte) 12,
				Event.class))));
		tmpMap.put(Fields.SDK_VERSION, new FieldMetaData("sdkVersion", (byte) 1,
				new FieldValueMetaData((byte) 11)));
		tmpMap.put(Fields.APP_ID, new FieldMetaData("appID", (byte) 1, new
				FieldValueMetaData((byte) 11)));
		tmpMap.put(Fields.APP_VERSION, new FieldMetaData("appVersion", (byte) 1,
										 new FieldValueMetaData((byte) 11)));
		metaDataMap = Collections.unmodifiableMap(tmpMap);

		// Registers the map with Thrift so metadata lookups by class can find these field
		// descriptions.
		FieldMetaData.addStructMetaDataMap(ClientEvents.class, metaDataMap);
	}

	public ClientEvents()
	{}

	@Override
	public int compareTo(Object other) {
	    return compareTo((ClientEvents) other);
	}

	public int compareTo(ClientEvents other)
	{
		return compareWith(other);
	}

	/**
	 * Returns 0 for both an unset list and an empty one, so the size alone cannot tell them apart;
	 * isSetEvents does.
	 */
	public int getEventsSize()
	{
		return this.events == null ? 0 : this.events.size();
	}

	public ClientEvents setEvents(List<Event> events)
	{
		this.events = events;

		return this;
	}

	public boolean isSetEvents()
	{
		return this.events != null;
	}

	/**
	 * Passing true does nothing, since presence comes only from a non-null reference; passing
	 * false clears the field. The other three IsSet setters follow the same rule.
	 */
	public void setEventsIsSet(boolean value)
	{
		if (!value)
			this.events = null;
	}

	public String getSdkVersion()
	{
		return this.sdkVersion;
	}

	/**
	 * Returns this so setters can be chained; storing null here marks the field unset.
	 */
	public ClientEvents setSdkVersion(String sdkVersion)
	{
		this.sdkVersion = sdkVersion;

		return this;
	}

	public boolean isSetSdkVersion()
	{
		return this.sdkVersion != null;
	}

	public void setSdkVersionIsSet(boolean value)
	{
		if (!value)
			this.sdkVersion = null;
	}

	public String getAppID()
	{
		return this.appID;
	}

	public ClientEvents setAppID(String appID)
	{
		this.appID = appID;

		return this;
	}

	public boolean isSetAppID()
	{
		return this.appID != null;
	}

	public void setAppIDIsSet(boolean value)
	{
		if (!value)
			this.appID = null;
	}

	public String getAppVersion()
	{
		return this.appVersion;
	}

	public ClientEvents setAppVersion(String appVersion)
	{
		this.appVersion = appVersion;

		return this;
	}

	public boolean isSetAppVersion()
	{
		return this.appVersion != null;
	}

	public void setAppVersionIsSet(boolean value)
	{
		if (!value)
			this.appVersion = null;
	}

	public boolean equals(Object that)
	{
		if ((that == null) || (!(that instanceof ClientEvents)))
		{
			return false;
		}
		return isEqualTo((ClientEvents) that);
	}

	/**
	 * For each field in turn, both sides must be unset, or both set and equal; one set and one
	 * unset returns false at once. Two structs with every field null compare equal.
	 */
	public boolean isEqualTo(ClientEvents that)
	{
		if (that == null)
		{
			return false;
		}

		boolean this_present_events = isSetEvents();
		boolean that_present_events = that.isSetEvents();
		if ((this_present_events) || (that_present_events))
		{
			if ((!this_present_events) || (!that_present_events))
			{
				return false;
			}
			if (!this.events.equals(that.events))
			{
				return false;
			}
		}

		boolean this_present_sdkVersion = isSetSdkVersion();
		boolean that_present_sdkVersion = that.isSetSdkVersion();
		if ((this_present_sdkVersion) || (that_present_sdkVersion))
		{
			if ((!this_present_sdkVersion) || (!that_present_sdkVersion))
			{
				return false;
			}
			if (!this.sdkVersion.equals(that.sdkVersion))
			{
				return false;
			}
		}

		boolean this_present_appID = isSetAppID();
		boolean that_present_appID = that.isSetAppID();
		if ((this_present_appID) || (that_present_appID))
		{
			if ((!this_present_appID) || (!that_present_appID))
			{
				return false;
			}
			if (!this.appID.equals(that.appID))
			{
				return false;
			}
		}

		boolean this_present_appVersion = isSetAppVersion();
		boolean that_present_appVersion = that.isSetAppVersion();
		if ((this_present_appVersion) || (that_present_appVersion))
		{
			if ((!this_present_appVersion) || (!that_present_appVersion))
			{
				return false;
			}
			if (!this.appVersion.equals(that.appVersion))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Builds a list holding, for each field, a presence flag followed by the value when present,
	 * then hashes that list. Example: with only appID set to "a" the list is [false, false, true,
	 * "a", false], so unset fields still shape the hash through their flags.
	 */
	public int hashCode()
	{
		List list = new ArrayList();

		boolean present_events = isSetEvents();
		list.add(Boolean.valueOf(present_events));
		if (present_events)
		{
			list.add(this.events);
		}

		boolean present_sdkVersion = isSetSdkVersion();
		list.add(Boolean.valueOf(present_sdkVersion));
		if (present_sdkVersion)
		{
			list.add(this.sdkVersion);
		}

		boolean present_appID = isSetAppID();
		list.add(Boolean.valueOf(present_appID));
		if (present_appID)
		{
			list.add(this.appID);
		}

		boolean present_appVersion = isSetAppVersion();
		list.add(Boolean.valueOf(present_appVersion));
		if (present_appVersion)
		{
			list.add(this.appVersion);
		}

		return list.hashCode();
	}

	/**
	 * Compares field by field in the order events, sdkVersion, appID, appVersion, and the first
	 * difference decides. For each field an unset value sorts before a set one, because Boolean
	 * false compares below true; two set values go to TBaseHelper. Example: if this has events
	 * unset and other has it set, the result is negative and later fields are never looked at.
	 */
	public int compareWith(ClientEvents other)
	{
		int lastComparison = 0;

		// Instances of different runtime classes are ordered by class name instead of by content.
		if (!getClass().equals(other.getClass()))
		{
			return getClass().getName().compareTo(other.getClass().getName());
		}

		lastComparison =
				Boolean.valueOf(isSetEvents()).compareTo(Boolean.valueOf(other.isSetEvents()));
		if (lastComparison != 0)
		{
			return lastComparison;
		}
		if (isSetEvents())
		{
			lastComparison = TBaseHelper.compareTo(this.events, other.events);
			if (lastComparison != 0)
			{
				return lastComparison;
			}
		}
		lastComparison =
				Boolean.valueOf(isSetSdkVersion()).compareTo(Boolean.valueOf(other.isSetSdkVersion()));
		if (lastComparison != 0)
		{
			return lastComparison;
		}
		if (isSetSdkVersion())
		{
			lastComparison = TBaseHelper.compareTo(this.sdkVersion, other.sdkVersion);
			if (lastComparison != 0)
			{
				return lastComparison;
			}
		}
		lastComparison =
				Boolean.valueOf(isSetAppID()).compareTo(Boolean.valueOf(other.isSetAppID()));
		if (lastComparison != 0)
		{
			return lastComparison;
		}
		if (isSetAppID())
		{
			lastComparison = TBaseHelper.compareTo(this.appID, other.appID);
			if (lastComparison != 0)
			{
				return lastComparison;
			}
		}
		lastComparison =
				Boolean.valueOf(isSetAppVersion()).compareTo(Boolean.valueOf(other.isSetAppVersion()));
		if (lastComparison != 0)
		{
			return lastComparison;
		}
		if (isSetAppVersion())
		{
			lastComparison = TBaseHelper.compareTo(this.appVersion, other.appVersion);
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
		StringBuilder sb = new StringBuilder("TClientEvents(");

		sb.append("events:");
		if (this.events == null)
		{
			sb.append("null");
		}
		else
		{
			sb.append(this.events);
		}

		sb.append(", ");

		sb.append("sdkVersion:");
		if (this.sdkVersion == null)
		{
			sb.append("null");
		}
		else
		{
			sb.append(this.sdkVersion);
		}

		sb.append(", ");

		sb.append("appID:");
		if (this.appID == null)
		{
			sb.append("null");
		}
		else
		{
			sb.append(this.appID);
		}

		sb.append(", ");

		sb.append("appVersion:");
		if (this.appVersion == null)
		{
			sb.append("null");
		}
		else
		{
			sb.append(this.appVersion);
		}

		sb.append(")");
		return sb.toString();
	}

	/**
	 * Checks the fields in declaration order and throws on the first null one, with the struct's
	 * text in the message; an empty events list passes.
	 */
	public void validate() throws TException
	{
		if (this.events == null)
		{
			throw new TProtocolException("Required field 'events' was not present! Struct: " + toString());
		}

		if (this.sdkVersion == null)
		{
			throw new TProtocolException("Required field 'sdkVersion' was not present! Struct: " + toString());
		}

		if (this.appID == null)
		{
			throw new TProtocolException("Required field 'appID' was not present! Struct: " + toString());
		}

		if (this.appVersion == null)
		{
			throw new TProtocolException("Required field 'appVersion' was not present! Struct: " + toString());
		}
	}

	private static class ClientEventsStandardSchemeFactory
			implements SchemeFactory
	{
		private ClientEventsStandardSchemeFactory()
		{}

		public ClientEvents.ClientEventsStandardScheme getScheme()
		{
			return new ClientEvents.ClientEventsStandardScheme();
		}
	}

	private static class ClientEventsStandardScheme extends StandardScheme<ClientEvents>
	{
		/**
		 * Reads field headers until a STOP header (type 0), accepting fields in any order. A field
		 * with an unknown id, or whose type differs from the expected code, is skipped rather than
		 * rejected. Validation runs only after the whole struct is consumed, so a missing required
		 * field shows up at the end as a TProtocolException.
		 */
		public void read(TProtocol iprot, ClientEvents struct) throws TException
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
						if (schemeField.type == 11)
						{
							struct.sdkVersion = iprot.readString();
							struct.setSdkVersionIsSet(true);
						}
						else
						{
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 2:
						if (schemeField.type == 11)
						{
							struct.appID = iprot.readString();
							struct.setAppIDIsSet(true);
						}
						else
						{
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 3:
						if (schemeField.type == 11)
						{
							struct.appVersion = iprot.readString();
							struct.setAppVersionIsSet(true);
						}
						else
						{
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 4:
						if (schemeField.type == 15)
						{
							// The list is pre-sized from the declared element count, and each
							// element is decoded by Event's own read on the same protocol.
							TList eventList = iprot.readListBegin();
							struct.events =
									new ArrayList(eventList.size);
							for (int i = 0; i < eventList.size; i++)
							{
								Event event =
										new Event();
								event.read(iprot);
								struct.events.add(event);
							}
							iprot.readListEnd();
							// Has no effect here, because the list was just assigned a non-null
							// value.
							struct.setEventsIsSet(true);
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

			struct.validate();
		}

		/**
		 * Validates first, so a null field throws before any bytes are written, and after that the
		 * null checks below all pass. The strings are written with ids 1 to 3, then the events
		 * list with id 4, then the STOP marker.
		 */
		public void write(TProtocol oprot, ClientEvents struct) throws TException
		{
			struct.validate();

			oprot.writeStructBegin(ClientEvents.STRUCT_DESC);
			if (struct.sdkVersion != null)
			{
				oprot.writeFieldBegin(ClientEvents.SDK_VERSION_FIELD_DESC);
				oprot.writeString(struct.sdkVersion);
				oprot.writeFieldEnd();
			}
			if (struct.appID != null)
			{
				oprot.writeFieldBegin(ClientEvents.APP_ID_FIELD_DESC);
				oprot.writeString(struct.appID);
				oprot.writeFieldEnd();
			}
			if (struct.appVersion != null)
			{
				oprot.writeFieldBegin(ClientEvents.APP_VERSION_FIELD_DESC);
				oprot.writeString(struct.appVersion);
				oprot.writeFieldEnd();
			}
			if (struct.events != null)
			{
				oprot.writeFieldBegin(ClientEvents.EVENTS_FIELD_DESC);
				// Element type 12 marks the entries as structs; the count is taken from the list's
				// current size.
				oprot.writeListBegin(new TList((byte)12,
						struct.events.size()));
				for (Event event : struct.events)
				{
					event.write(oprot);
				}
				oprot.writeListEnd();
				oprot.writeFieldEnd();
			}
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}
	}

	private static class ClientEventsTupleSchemeFactory
			implements SchemeFactory
	{
		private ClientEventsTupleSchemeFactory()
		{}

		public ClientEvents.ClientEventsTupleScheme getScheme()
		{
			return new ClientEvents.ClientEventsTupleScheme();
		}
	}

	/**
	 * The tuple encoding carries no field ids or presence bits. It writes the events count and
	 * elements, then the three strings, in a fixed order that the reader mirrors exactly. No
	 * validate call runs on this path, so every field must be non-null before writing.
	 */
	private static class ClientEventsTupleScheme extends TupleScheme<ClientEvents>
	{
		public void write(TProtocol prot, ClientEvents struct) throws TException
		{
			TTupleProtocol oprot = (TTupleProtocol)prot;
			oprot.writeI32(struct.events.size());
			for (Event event : struct.events)
			{
				event.write(oprot);
			}
			oprot.writeString(struct.sdkVersion);
			oprot.writeString(struct.appID);
			oprot.writeString(struct.appVersion);
		}

		public void read(TProtocol prot, ClientEvents struct) throws TException
		{
			TTupleProtocol iprot = (TTupleProtocol)prot;
			// The element type 12 is supplied here, since the tuple stream carries only the count.
			TList eventList = new TList((byte)12, iprot.readI32());
			struct.events =
					new ArrayList(eventList.size);
			for (int i = 0; i < eventList.size; i++)
			{
				Event event =
						new Event();
				event.read(iprot);
				struct.events.add(event);
			}
			struct.setEventsIsSet(true);
			struct.sdkVersion = iprot.readString();
			struct.setSdkVersionIsSet(true);
			struct.appID = iprot.readString();
			struct.setAppIDIsSet(true);
			struct.appVersion = iprot.readString();
			struct.setAppVersionIsSet(true);
		}
	}

	/**
	 * Maps each field to its Thrift id and name; declaration order differs from id order, with
	 * EVENTS first but id 4.
	 */
	public static enum Fields implements TFieldIdEnum
	{
		EVENTS((short) 4, "events"),
		SDK_VERSION((short) 1, "sdkVersion"),
		APP_ID((short) 2, "appID"),
		APP_VERSION((short) 3, "appVersion");

		/**
		 * Filled once by the static block below, keyed by field name.
		 */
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

/*
 * Holds a Thrift request record with four fields: a nested struct-info record, a nested
 * request-info record, a uri string and an accept string. It also converts the record to and from
 * a Thrift protocol. read and write pick a scheme factory by the protocol's scheme class. The
 * standard scheme walks tagged fields, while the tuple scheme writes structInfo, then a three-bit
 * presence mask, then the optional fields that are set. A field counts as set exactly when it is
 * non-null. equals, hashCode, compareTo and toString all tell unset fields apart from set ones,
 * and validate requires only structInfo.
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
import java.util.List;
import java.util.Map;

public class FileRequest extends StructBase implements Serializable, Cloneable, Comparable, TBase {
	/**
	 * The struct name that the standard scheme passes to writeStructBegin.
	 */
	private static final TStruct structDesc = new TStruct("TFileRequest");
	/**
	 * Each descriptor pairs a field id with its Thrift wire type, 12 for a struct and 11 for a
	 * string. The standard reader matches incoming fields against these same id and type pairs.
	 */
	private static final TField structInfoField = new TField("structInfo", (byte) 12, (short) 1);
	private static final TField requestInfoField = new TField("requestInfo", (byte) 12, (short) 2);
	private static final TField uriField = new TField("uri", (byte) 11, (short) 3);
	private static final TField acceptField = new TField("accept", (byte) 11, (short) 4);
	/**
	 * Filled in the static block and keyed by the class that TProtocol.getScheme() returns. read
	 * and write fetch their factory from here.
	 */
	private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<>();
	/**
	 * Assigned in the static block to REQUEST_INFO, URI and ACCEPT, the three fields that the
	 * metadata marks with requirement code 2.
	 */
	private static final FileRequest.Field2[] requiredFields;
	/**
	 * Unmodifiable field metadata, also registered with FieldMetaData under this class.
	 */
	public static final Map<FileRequest.Field2, FieldMetaData> metaDataMap;
	/**
	 * A null value means unset. validate throws when this is null, so it must be present before
	 * any standard write.
	 */
	public StructInformation2 structInfo;
	public RequestInformation2 requestInfo;
	public String uri;
	public String accept;

	/**
	 * Casts the argument, so passing any object that is not a FileRequest throws
	 * ClassCastException.
	 */
	@Override
	public int compareTo(Object other) {
	    return compareTo((FileRequest) other);
	}

	
	public int compareTo(FileRequest other) {
		return compareFields(other);
	}

	/**
	 * Starts structInfo at version 1.5. The standard reader replaces structInfo only when field 1
	 * arrives. So a message without field 1, read into a fresh instance, keeps this default and
	 * still passes validate.
	 */
	public FileRequest() {
		this.structInfo = new StructInformation2();
		this.structInfo.setMajorVersion(1);
		this.structInfo.setMinorVersion(5);
	}

	public boolean isSetStructInfo() {
		return this.structInfo != null;
	}

	/**
	 * Only false has an effect, clearing the field. Passing true leaves the field as it is, so the
	 * readers' calls with true after assigning a value change nothing.
	 */
	public void setStructInfoSet(boolean value) {
		if (!value) {
			this.structInfo = null;
		}

	}

	public FileRequest setRequestInfo(RequestInformation2 requestInfo) {
		this.requestInfo = requestInfo;
		return this;
	}

	public boolean isSetRequestInfo() {
		return this.requestInfo != null;
	}

	public void setRequestInfoSet(boolean value) {
		if (!value) {
			this.requestInfo = null;
		}

	}

	public FileRequest setUri(String uri) {
		this.uri = uri;
		return this;
	}

	public boolean isSetUri() {
		return this.uri != null;
	}

	public void setUriSet(boolean value) {
		if (!value) {
			this.uri = null;
		}

	}

	public boolean isSetAccept() {
		return this.accept != null;
	}

	public void setAcceptSet(boolean value) {
		if (!value) {
			this.accept = null;
		}

	}

	@Override
	public boolean equals(Object that) {
		return that != null && that instanceof FileRequest ? this.equalsFields((FileRequest) that) : false;
	}

	/**
	 * Compares fields in declaration order and stops at the first mismatch. A pair matches when
	 * both sides are unset, or both are set and equal by isEqualTo or String.equals. For example,
	 * two requests whose uri fields are both null still match on uri.
	 */
	public boolean equalsFields(FileRequest that) {
		if (that == null) {
			return false;
		} else {
			boolean this_present_structInfo = true && this.isSetStructInfo();
			boolean that_present_structInfo = true && that.isSetStructInfo();
			if (!this_present_structInfo && !that_present_structInfo || this_present_structInfo && that_present_structInfo && this.structInfo.isEqualTo(that.structInfo)) {
				boolean this_present_requestInfo = true && this.isSetRequestInfo();
				boolean that_present_requestInfo = true && that.isSetRequestInfo();
				if (!this_present_requestInfo && !that_present_requestInfo || this_present_requestInfo && that_present_requestInfo && this.requestInfo.isEqualTo(that.requestInfo)) {
					boolean this_present_uri = true && this.isSetUri();
					boolean that_present_uri = true && that.isSetUri();
					if (!this_present_uri && !that_present_uri || this_present_uri && that_present_uri && this.uri.equals(that.uri)) {
						boolean this_present_accept = true && this.isSetAccept();
						boolean that_present_accept = true && that.isSetAccept();
						if (!this_present_accept && !that_present_accept) {
							return true;
						} else {
							return this_present_accept && that_present_accept ? this.accept.equals(that.accept) : false;
						}
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
	}

	@Override
	public int hashCode() {
		// Each field adds a presence flag before its value, so an unset field adds only false. A
		// set field adds true followed by its value, which keeps the hash in line with
		// equalsFields.
		List<Object> list = new ArrayList<>();
		boolean present_structInfo = true && this.isSetStructInfo();
		list.add(Boolean.valueOf(present_structInfo));
		if (present_structInfo)
			list.add(this.structInfo);

		boolean present_requestInfo = true && this.isSetRequestInfo();
		list.add(Boolean.valueOf(present_requestInfo));
		if (present_requestInfo)
			list.add(this.requestInfo);

		boolean present_uri = true && this.isSetUri();
		list.add(Boolean.valueOf(present_uri));
		if (present_uri)
			list.add(this.uri);

		boolean present_accept = true && this.isSetAccept();
		list.add(Boolean.valueOf(present_accept));
		if (present_accept)
			list.add(this.accept);

		return list.hashCode();
	}

	/**
	 * Instances of different classes order by class name. Otherwise each field is compared in
	 * declaration order, presence first, and the first nonzero result wins. Boolean false sorts
	 * before true, so a request without requestInfo sorts ahead of one that has it. Values are
	 * compared only when both sides have the field set.
	 */
	public int compareFields(FileRequest other) {
		int lastComparison = 0;
		if (!this.getClass().equals(other.getClass())) {
			return this.getClass().getName().compareTo(other.getClass().getName());
		} else {
			lastComparison = Boolean.valueOf(this.isSetStructInfo()).compareTo(other.isSetStructInfo());
			if (lastComparison != 0) {
				return lastComparison;
			} else {
				if (this.isSetStructInfo()) {
					lastComparison = TBaseHelper.compareTo(this.structInfo, other.structInfo);
					if (lastComparison != 0) {
						return lastComparison;
					}
				}

				lastComparison = Boolean.valueOf(this.isSetRequestInfo()).compareTo(other.isSetRequestInfo());
				if (lastComparison != 0) {
					return lastComparison;
				} else {
					if (this.isSetRequestInfo()) {
						lastComparison = TBaseHelper.compareTo(this.requestInfo, other.requestInfo);
						if (lastComparison != 0) {
							return lastComparison;
						}
					}

					lastComparison = Boolean.valueOf(this.isSetUri()).compareTo(other.isSetUri());
					if (lastComparison != 0) {
						return lastComparison;
					} else {
						if (this.isSetUri()) {
							lastComparison = TBaseHelper.compareTo(this.uri, other.uri);
							if (lastComparison != 0) {
								return lastComparison;
							}
						}

						lastComparison = Boolean.valueOf(this.isSetAccept()).compareTo(other.isSetAccept());
						if (lastComparison != 0) {
							return lastComparison;
						} else {
							if (this.isSetAccept()) {
								lastComparison = TBaseHelper.compareTo(this.accept, other.accept);
								if (lastComparison != 0) {
									return lastComparison;
								}
							}

							return 0;
						}
					}
				}
			}
		}
	}

	@Override
	public void read(TProtocol iprot) throws TException {
		// Each call gets a new scheme object from the factory registered for the protocol's scheme
		// class.
		schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
	}

	@Override
	public void write(TProtocol oprot) throws TException {
		schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
	}

	@Override
	public String toString() {
		// structInfo is always printed, shown as "null" when unset. Each other field is added,
		// with a leading comma, only when it is set.
		StringBuilder sb = new StringBuilder("TFileRequest(");
		sb.append("structInfo:");
		if (this.structInfo == null) {
			sb.append("null");
		} else {
			sb.append(this.structInfo);
		}

		if (this.isSetRequestInfo()) {
			sb.append(", ");
			sb.append("requestInfo:");
			if (this.requestInfo == null) {
				sb.append("null");
			} else {
				sb.append(this.requestInfo);
			}
		}

		if (this.isSetUri()) {
			sb.append(", ");
			sb.append("uri:");
			if (this.uri == null) {
				sb.append("null");
			} else {
				sb.append(this.uri);
			}
		}

		if (this.isSetAccept()) {
			sb.append(", ");
			sb.append("accept:");
			if (this.accept == null) {
				sb.append("null");
			} else {
				sb.append(this.accept);
			}
		}

		sb.append(")");
		return sb.toString();
	}

	/**
	 * Only a missing structInfo throws, and the message includes toString(). The nested records
	 * are validated when present, and uri and accept are not checked.
	 */
	public void validate() throws TException {
		if (this.structInfo == null) {
			throw new TProtocolException("Required field 'structInfo' was not present! Struct: " + this.toString());
		} else {
			if (this.structInfo != null) {
				this.structInfo.validate();
			}

			if (this.requestInfo != null) {
				this.requestInfo.validate();
			}

		}
	}

	static {
		// Registers the two schemes this struct supports, keyed by the scheme base classes.
		schemes.put(StandardScheme.class, new FileRequestStandardSchemeFactory());
		schemes.put(TupleScheme.class, new FileRequestTupleSchemeFactory());
		requiredFields = new FileRequest.Field2[]{FileRequest.Field2.REQUEST_INFO, FileRequest.Field2.URI, FileRequest.Field2.ACCEPT};
		Map<FileRequest.Field2, FieldMetaData> tmpMap = new EnumMap<>(FileRequest.Field2.class);
		// In Thrift's TFieldRequirementType, code 1 means required and 2 means optional. Type 12
		// is a struct and type 11 is a string.
		tmpMap.put(FileRequest.Field2.STRUCT_INFO, new FieldMetaData("structInfo", (byte) 1, new StructMetaData((byte) 12, StructInformation2.class)));
		tmpMap.put(FileRequest.Field2.REQUEST_INFO, new FieldMetaData("requestInfo", (byte) 2, new StructMetaData((byte) 12, RequestInformation2.class)));
		tmpMap.put(FileRequest.Field2.URI, new FieldMetaData("uri", (byte) 2, new FieldValueMetaData((byte) 11)));
		tmpMap.put(FileRequest.Field2.ACCEPT, new FieldMetaData("accept", (byte) 2, new FieldValueMetaData((byte) 11)));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		// Makes the metadata available to generic Thrift code that looks it up by struct class.
		FieldMetaData.addStructMetaDataMap(FileRequest.class, metaDataMap);
	}

	private static class FileRequestTupleScheme extends TupleScheme<FileRequest> {
		private FileRequestTupleScheme() {
		}

		@Override
		public void write(TProtocol prot, FileRequest struct) throws TException {
			// This cast only succeeds when a tuple protocol is in use.
			TTupleProtocol oprot = (TTupleProtocol) prot;
			// structInfo is written first with no presence bit, so it must be non-null here.
			// Unlike the standard writer, this path does not call validate first.
			struct.structInfo.write(oprot);
			// marks which optional fields follow
			BitSet optionals = new BitSet();
			if (struct.isSetRequestInfo()) {
				optionals.set(0);
			}

			if (struct.isSetUri()) {
				optionals.set(1);
			}

			if (struct.isSetAccept()) {
				optionals.set(2);
			}

			// Bit 0 stands for requestInfo, bit 1 for uri and bit 2 for accept. For example, if
			// only uri and accept are set, bits 1 and 2 are written, followed by the two strings
			// in that order. The reader depends on this exact order.
			oprot.writeBitSet(optionals, 3);
			if (struct.isSetRequestInfo()) {
				struct.requestInfo.write(oprot);
			}

			if (struct.isSetUri()) {
				oprot.writeString(struct.uri);
			}

			if (struct.isSetAccept()) {
				oprot.writeString(struct.accept);
			}

		}

		@Override
		public void read(TProtocol prot, FileRequest struct) throws TException {
			TTupleProtocol iprot = (TTupleProtocol) prot;
			// Mirrors write by reading structInfo first, before the bit set, with no presence
			// check.
			struct.structInfo = new StructInformation2();
			struct.structInfo.read(iprot);
			struct.setStructInfoSet(true);
			// Reads the three presence bits written above. A field whose bit is clear keeps
			// whatever value the struct already held; it is not reset to null.
			BitSet incoming = iprot.readBitSet(3);
			if (incoming.get(0)) {
				struct.requestInfo = new RequestInformation2();
				struct.requestInfo.read(iprot);
				struct.setRequestInfoSet(true);
			}

			if (incoming.get(1)) {
				struct.uri = iprot.readString();
				struct.setUriSet(true);
			}

			if (incoming.get(2)) {
				struct.accept = iprot.readString();
				struct.setAcceptSet(true);
			}

		}
	}

	private static class FileRequestTupleSchemeFactory implements SchemeFactory {
		private FileRequestTupleSchemeFactory() {
		}

		@Override
		public FileRequestTupleScheme getScheme() {
			return new FileRequestTupleScheme();
		}
	}

	private static class FileRequestStandardScheme extends StandardScheme<FileRequest> {
		private FileRequestStandardScheme() {
		}

		@Override
		public void read(TProtocol iprot, FileRequest struct) throws TException {
			iprot.readStructBegin();

			while (true) {
				TField schemeField = iprot.readFieldBegin();
				// Type 0 is Thrift's STOP marker. validate runs only after the whole struct has
				// been consumed, so a missing structInfo fails at that point.
				if (schemeField.type == 0) {
					iprot.readStructEnd();
					struct.validate();
					return;
				}

				switch (schemeField.id) {
					case 1:
						// A known id with an unexpected wire type has its value skipped rather
						// than raising an error. Unknown ids are skipped the same way in the
						// default branch.
						if (schemeField.type == 12) {
							struct.structInfo = new StructInformation2();
							struct.structInfo.read(iprot);
							struct.setStructInfoSet(true);
						} else {
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 2:
						if (schemeField.type == 12) {
							struct.requestInfo = new RequestInformation2();
							struct.requestInfo.read(iprot);
							struct.setRequestInfoSet(true);
						} else {
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 3:
						if (schemeField.type == 11) {
							struct.uri = iprot.readString();
							struct.setUriSet(true);
						} else {
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 4:
						if (schemeField.type == 11) {
							struct.accept = iprot.readString();
							struct.setAcceptSet(true);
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

		@Override
		public void write(TProtocol oprot, FileRequest struct) throws TException {
			// Validating first means nothing is written when structInfo is null.
			struct.validate();
			oprot.writeStructBegin(FileRequest.structDesc);
			if (struct.structInfo != null) {
				oprot.writeFieldBegin(FileRequest.structInfoField);
				struct.structInfo.write(oprot);
				oprot.writeFieldEnd();
			}

			// isSetRequestInfo is itself a null test, so this condition is just requestInfo !=
			// null. Unset optional fields are left out of the output entirely.
			if (struct.requestInfo != null && struct.isSetRequestInfo()) {
				oprot.writeFieldBegin(FileRequest.requestInfoField);
				struct.requestInfo.write(oprot);
				oprot.writeFieldEnd();
			}

			if (struct.uri != null && struct.isSetUri()) {
				oprot.writeFieldBegin(FileRequest.uriField);
				oprot.writeString(struct.uri);
				oprot.writeFieldEnd();
			}

			if (struct.accept != null && struct.isSetAccept()) {
				oprot.writeFieldBegin(FileRequest.acceptField);
				oprot.writeString(struct.accept);
				oprot.writeFieldEnd();
			}

			// The stop field ends the struct, and the reader detects it through its type 0 check.
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}
	}

	private static class FileRequestStandardSchemeFactory implements SchemeFactory {
		private FileRequestStandardSchemeFactory() {
		}

		@Override
		public FileRequestStandardScheme getScheme() {
			return new FileRequestStandardScheme();
		}
	}

	/**
	 * Ties each field's Thrift id to its name. The ids match the TField descriptors and the cases
	 * in the standard reader.
	 */
	public static enum Field2 implements TFieldIdEnum {
		STRUCT_INFO((short) 1, "structInfo"),
		REQUEST_INFO((short) 2, "requestInfo"),
		URI((short) 3, "uri"),
		ACCEPT((short) 4, "accept");

		/**
		 * Maps each field name to its constant, built from every constant in the static block
		 * below.
		 */
		private static final Map<String, FileRequest.Field2> byName = new HashMap<>();
		private final short thriftIndex;
		private final String fieldName;

		static {
			for (FileRequest.Field2 field : EnumSet.allOf(FileRequest.Field2.class)) {
				byName.put(field.getFieldName(), field);
			}

		}

		private Field2(short thriftIndex, String fieldName) {
			this.thriftIndex = thriftIndex;
			this.fieldName = fieldName;
		}

		public String getFieldName() {
			return this.fieldName;
		}
	

        @Override
        public short getThriftFieldId() {
            return thriftIndex;
        }
}
}

/*
 * Thrift struct with one optional string field, id 1, holding an address. read scans fields until
 * STOP, keeping an id 1 string and skipping everything else, and write emits the field only when
 * it is set. equals, hashCode and compareTo all compare just the address, with null allowed.
 * Fields maps the same id to its name.
 */
package unnamed;

import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Wire struct TProvider: the service provider a gateway hands out, as one "host:port" address.
 */
public class Provider extends StructBase {
    private static final TStruct STRUCT_DESC = new TStruct("TProvider");
    private static final TField ADDRESS_FIELD_DESC = new TField("address", TType.STRING, (short) 1);

    public String address;

    public Provider() {
    }

    public String getAddress() {
        return address;
    }

    /**
     * Checks nothing, so a struct read without an address, or written with none, passes.
     */
    public void validate() throws TException {
    }

    public boolean equalsTo(Provider that) {
        return that != null && (address == null ? that.address == null : address.equals(that.address));
    }

    @Override
    public boolean equals(Object that) {
        return that instanceof Provider && equalsTo((Provider) that);
    }

    @Override
    public int hashCode() {
        return address == null ? 0 : address.hashCode();
    }

    @Override
    public int compareTo(Object other) {
        // The cast is unchecked, so a non-Provider argument throws ClassCastException.
        String otherAddress = ((Provider) other).address;
        if (address == null || otherAddress == null) {
            // If either address is null, null sorts first: null against "x" gives
            // false.compareTo(true), which is -1, and two nulls give 0.
            return Boolean.valueOf(address != null).compareTo(otherAddress != null);
        }
        return address.compareTo(otherAddress);
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        for (TField field = iprot.readFieldBegin(); field.type != TType.STOP; field = iprot.readFieldBegin()) {
            // Both id and type must match; field 1 arriving with another type is skipped like an
            // unknown field, and if field 1 appears twice the last one wins.
            if (field.id == 1 && field.type == TType.STRING) {
                address = iprot.readString();
            } else {
                TProtocolUtil.skip(iprot, field.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        validate();
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        // A null address is left out entirely rather than written empty, so a reader sees it as
        // unset.
        if (address != null) {
            oprot.writeFieldBegin(ADDRESS_FIELD_DESC);
            oprot.writeString(address);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public String toString() {
        return "TProvider(address:" + address + ")";
    }

    public enum Fields implements TFieldIdEnum {
        /**
         * Id 1 here must match ADDRESS_FIELD_DESC and the id checked in read.
         */
        ADDRESS((short) 1, "address");

        private final short thriftId;
        private final String fieldName;

        Fields(short thriftId, String fieldName) {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        @Override
        public short getThriftFieldId() {
            return thriftId;
        }

        @Override
        public String getFieldName() {
            return fieldName;
        }
    }
}

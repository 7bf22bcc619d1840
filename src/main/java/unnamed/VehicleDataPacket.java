/*
 * Serializes a type 55 packet as the header, a four-byte UInt32 key, then a StringValue, read and
 * written in that order. getSize counts the key as four bytes and asks value for its own length,
 * so a longer value string makes the packet larger.
 */
package unnamed;

import java.io.IOException;

/**
 * Vehicle data: key and JSON value (type 55).
 */
public class VehicleDataPacket extends Packet2 {

	public PacketHeader header = new PacketHeader();
	public UInt32 key = new UInt32();
	public StringValue value = new StringValue();

	public VehicleDataPacket() {
		header.type = 55;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		4 +
		value.getSize();
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		// The key must come before the value here, just as it does in write.
		key.readFrom(input);
		value.read(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		key.writeTo(output);
		value.write(output);
	}

	@Override
	public void setHeader(PacketHeader header) {
		this.header = header;
	}

	@Override
	public PacketHeader getHeader() {
		return header;
	}

	@Override
	public String toString() {
		return "VehicleDataPacket(" + header + " key=" + key + " value=" + value + " )";
	}
}

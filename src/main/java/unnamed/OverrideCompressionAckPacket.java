/*
 * One-byte answer packet of the 1.1.x stack, type 24. It is the header followed by a single
 * version byte, 10 bytes in all. read and write use the same field order, so a packet written by
 * one side reads back unchanged on the other.
 */
package unnamed;

import java.io.IOException;

/**
 * Answer to a compression override (type 24).
 */
public class OverrideCompressionAckPacket extends Packet2 {

	public PacketHeader header = new PacketHeader();
	/**
	 * Kept as 0 to 255 because read masks the signed byte with 0xFF. write sends only the low
	 * eight bits, so 300 would go out as 44.
	 */
	public int version = 0;

	public OverrideCompressionAckPacket() {
		header.type = 24;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		1;
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		version = input.readByte() & 0xFF;
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) version);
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
		return "OverrideCompressionAckPacket(" + header + " version=" + version + " )";
	}
}

/*
 * Lays out a type 2 packet as the header and one unsigned byte, the protocol version, read and
 * written in that order.
 */
package unnamed;

import java.io.IOException;

/**
 * Accepts the protocol version of the head unit (type 2).
 */
public class ServerProtocolAckPacketV11 extends Packet2 {

	public PacketHeader header = new PacketHeader();
	public int protocolVersion = 0;

	public ServerProtocolAckPacketV11() {
		header.type = 2;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		1;
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		// Masking keeps the version in 0..255; e.g. a wire byte 0x81 reads as 129, and write casts
		// it back to the same byte.
		protocolVersion = input.readByte() & 0xFF;
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) protocolVersion);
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
		return "ServerProtocolAckPacketV11(" + header + " protocolVersion=" + protocolVersion + " )";
	}
}

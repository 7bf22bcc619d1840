/*
 * Packet of type 2 carrying one unsigned byte after the header, so its size is the header size
 * plus one.
 */
package unnamed;

import java.io.IOException;

/**
 * Accepts the protocol version of the head unit (type 2).
 */
public class InitAckPacket extends BasePacket {

	public PacketHeader header = new PacketHeader();
	public int kind = 0;

	public InitAckPacket() {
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
		// Masked to 0..255; write casts it back and keeps only the low eight bits.
		kind = input.readByte() & 0xFF;
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) kind);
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
		return "InitAckPacket(" + header + " kind=" + kind + " )";
	}
}

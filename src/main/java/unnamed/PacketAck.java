/*
 * Type 24 answer of the 1.2.x stack: the header plus one value byte, 10 bytes in all. read and
 * write use the same order, and parse creates this class when a 1.2.x packet starts with byte 24.
 */
package unnamed;

import java.io.IOException;

/**
 * Answer to a compression override (type 24).
 */
public class PacketAck extends PacketBase {

	public PacketHeader header = new PacketHeader();
	/**
	 * Holds 0 to 255 after read, because of the 0xFF mask. On write only the low eight bits are
	 * sent.
	 */
	public int value = 0;

	public PacketAck() {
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
		value = input.readByte() & 0xFF;
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) value);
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
		return "PacketAck(" + header + " value=" + value + " )";
	}
}

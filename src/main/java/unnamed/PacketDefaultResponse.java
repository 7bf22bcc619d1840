/*
 * Type 20 packet: the header plus one value byte, 10 bytes in all. read masks the byte to 0 to
 * 255, and write sends its low eight bits back in the same position.
 */
package unnamed;

import java.io.IOException;

/**
 * Plain answer to a head unit request (type 20).
 */
public class PacketDefaultResponse extends PacketBase {

	public PacketHeader header = new PacketHeader();
	/**
	 * Only the low eight bits are sent; 257 goes out as 1.
	 */
	public int value = 0;

	public PacketDefaultResponse() {
		header.type = 20;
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
		return "PacketDefaultResponse(" + header + " value=" + value + " )";
	}
}

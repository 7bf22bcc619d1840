/*
 * Type 23 request of the 1.1.x stack, made of the header and one compression byte, 9 + 1 = 10
 * bytes. read and write walk the same order, header first, so either side can rebuild the other's
 * packet field for field.
 */
package unnamed;

import java.io.IOException;

/**
 * Head unit asks for another frame compression (type 23).
 */
public class OverrideCompressionPacket extends Packet2 {

	public PacketHeader header = new PacketHeader();
	/**
	 * Range is 0 to 255 after read, because of the 0xFF mask. write casts to byte, so only the low
	 * eight bits of a larger value are sent.
	 */
	public int compressionType = 0;

	public OverrideCompressionPacket() {
		header.type = 23;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		1;
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		compressionType = input.readByte() & 0xFF;
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) compressionType);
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
		return "OverrideCompressionPacket(" + header + " compressionType=" + compressionType + " )";
	}
}

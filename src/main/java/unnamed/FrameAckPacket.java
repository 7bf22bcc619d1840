/*
 * Carries a packet header preset to type 22 and one kind byte; getSize, read and write all go
 * header first, then kind.
 */
package unnamed;

import java.io.IOException;

/**
 * Acknowledges a frame (type 22).
 */
public class FrameAckPacket extends BasePacket {

	public PacketHeader header = new PacketHeader();
	public int kind = 0;

	public FrameAckPacket() {
		header.type = 22;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		1;
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		// The mask turns the signed byte into 0 to 255.
		kind = input.readByte() & 0xFF;
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		// Only the low 8 bits are sent, so 300 goes out as 44.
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
		return "FrameAckPacket(" + header + " kind=" + kind + " )";
	}
}

/*
 * Carries the packet header preset to type 25 and one byte that says whether a full or an
 * incremental frame is wanted.
 */
package unnamed;

import java.io.IOException;

/**
 * Head unit asks for a frame (0 full, 1 incremental) (type 25).
 */
public class FrameUpdateRequestPacket extends Packet2 {

	public PacketHeader header = new PacketHeader();
	public int incremental = 0;

	public FrameUpdateRequestPacket() {
		header.type = 25;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		1;
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		// Masked to 0 to 255; per the class comment, 0 means full and 1 incremental.
		incremental = input.readByte() & 0xFF;
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		// Only the low 8 bits are sent.
		output.writeByte((byte) incremental);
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
		return "FrameUpdateRequestPacket(" + header + " incremental=" + incremental + " )";
	}
}

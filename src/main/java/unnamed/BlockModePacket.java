/*
 * Holds a header typed 39 and one unsigned mode byte. getSize, read and write share that order:
 * header, then mode.
 */
package unnamed;

import java.io.IOException;

/**
 * Block mode of the head unit (type 39).
 */
public class BlockModePacket extends Packet2 {

	public PacketHeader header = new PacketHeader();
	public int mode = 0;

	public BlockModePacket() {
		header.type = 39;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		1;
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		// Masking with 0xFF reads the byte as 0..255, so 0xFF gives mode 255 rather than -1.
		mode = input.readByte() & 0xFF;
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) mode);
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
		return "BlockModePacket(" + header + " mode=" + mode + " )";
	}
}

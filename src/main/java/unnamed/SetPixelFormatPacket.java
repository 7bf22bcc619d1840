/*
 * Lays out a type 21 packet as the header followed by three unsigned bytes: format, depth and
 * colour format. read, write and getSize handle the fields in the same order, so the bytes cannot
 * be reordered in only one of these methods.
 */
package unnamed;

import java.io.IOException;

/**
 * Head unit asks for a pixel format (type 21).
 */
public class SetPixelFormatPacket extends Packet2 {

	public PacketHeader header = new PacketHeader();
	public int format = 0;
	public int depth = 0;
	public int colorFormat = 0;

	public SetPixelFormatPacket() {
		header.type = 21;
	}

	@Override
	public int getSize() {
		// The size is fixed: the header plus one byte for each of the three fields.
		return header.getSize() +
		1 +
		1 +
		1;
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		// Each byte is masked to 0..255; e.g. a depth byte 0x20 reads as 32.
		format = input.readByte() & 0xFF;
		depth = input.readByte() & 0xFF;
		colorFormat = input.readByte() & 0xFF;
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) format);
		output.writeByte((byte) depth);
		output.writeByte((byte) colorFormat);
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
		return "SetPixelFormatPacket(" + header + " format=" + format + " depth=" + depth + " colorFormat=" + colorFormat + " )";
	}
}

/*
 * Consists of the packet header alone, preset to type 21; getSize, read and write all defer to it.
 */
package unnamed;

import java.io.IOException;

/**
 * Head unit asks to acknowledge a frame (type 21).
 */
public class FrameAckRequestPacket extends BasePacket {

	public PacketHeader header = new PacketHeader();

	public FrameAckRequestPacket() {
		header.type = 21;
	}

	@Override
	public int getSize() {
		return header.getSize();
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
	}

	@Override
	public void setHeader(PacketHeader header) {
		// The given header replaces the preset one, type included.
		this.header = header;
	}

	@Override
	public PacketHeader getHeader() {
		return header;
	}

	@Override
	public String toString() {
		return "FrameAckRequestPacket(" + header + " )";
	}
}

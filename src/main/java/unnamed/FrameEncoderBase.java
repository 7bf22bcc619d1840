/*
 * Packet of type 26 whose body is a FrameBlockList, the 1.1.x form; FrameMessage carries the same
 * type with the 1.0.x FrameContent body. The header comes before the block list on the wire, and
 * getSize adds the two.
 */
package unnamed;

import java.io.IOException;

/**
 * Screen frames for the head unit (type 26).
 */
public class FrameEncoderBase extends Packet2 {

	public PacketHeader header = new PacketHeader();
	public FrameBlockList message = new FrameBlockList();

	public FrameEncoderBase() {
		header.type = 26;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		message.getSize();
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		message.read(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		message.write(output);
	}

	@Override
	public void setHeader(PacketHeader header) {
		// Replacing the header also replaces the preset type 26.
		this.header = header;
	}

	@Override
	public PacketHeader getHeader() {
		return header;
	}

	@Override
	public String toString() {
		return "FrameEncoderBase(" + header + " message=" + message + " )";
	}
}

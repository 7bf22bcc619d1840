/*
 * Packet of type 26 whose body is a FrameContent of images, the 1.0.x counterpart of
 * FrameEncoderBase; the header comes first on the wire and in getSize.
 */
package unnamed;

import java.io.IOException;

/**
 * Screen frames for the head unit (type 26).
 */
public class FrameMessage extends BasePacket {

	public PacketHeader header = new PacketHeader();
	public FrameContent content = new FrameContent();

	public FrameMessage() {
		header.type = 26;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		content.getSize();
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		content.read(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		content.write(output);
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
		return "FrameMessage(" + header + " content=" + content + " )";
	}
}

/*
 * Packet of type 26 whose body is an image stream, read and written as header then stream; its
 * size is the header size plus the stream size.
 */
package unnamed;

import java.io.IOException;

/**
 * Screen frames for the head unit (type 26).
 */
public class ImageStreamPacket extends PacketBase {

	public PacketHeader header = new PacketHeader();
	public ImageStream payload = new ImageStream();

	public ImageStreamPacket() {
		header.type = 26;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		payload.getSize();
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		payload.read(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		payload.write(output);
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
		return "ImageStreamPacket(" + header + " payload=" + payload + " )";
	}
}

/*
 * Packet of type 33 whose body is a key layout, read and written as header then layout; its size
 * is the header size plus the layout size.
 */
package unnamed;

import java.io.IOException;

/**
 * Touch points on the head unit screen (type 33).
 */
public class KeyLayoutPacket extends Packet2 {

	public PacketHeader header = new PacketHeader();
	public KeyLayout layout = new KeyLayout();

	public KeyLayoutPacket() {
		header.type = 33;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		layout.getSize();
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		// The layout reads its own count byte first, which decides how many descriptors follow.
		layout.read(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		layout.write(output);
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
		return "KeyLayoutPacket(" + header + " layout=" + layout + " )";
	}
}

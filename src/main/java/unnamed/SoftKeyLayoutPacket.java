/*
 * Lays out a type 33 packet whose body is one key info list after the header; the list's own read,
 * write and getSize define the body, so this class fixes only the header type and the order.
 */
package unnamed;

import java.io.IOException;

/**
 * Touch points on the head unit screen (type 33).
 */
public class SoftKeyLayoutPacket extends BasePacket {

	public PacketHeader header = new PacketHeader();
	public KeyInfoList layout = new KeyInfoList();

	public SoftKeyLayoutPacket() {
		header.type = 33;
	}

	@Override
	public int getSize() {
		// The size depends on how many entries the list holds.
		return header.getSize() +
		layout.getSize();
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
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
		return "SoftKeyLayoutPacket(" + header + " layout=" + layout + " )";
	}
}

/*
 * Packet of the header followed by a UInt32 counter. read and write use the header-then-counter
 * order, and getSize counts the header plus four bytes, which must equal what UInt32 writes.
 */
package unnamed;

import java.io.IOException;

/**
 * Heartbeat carrying a counter (type 128).
 */
public class PingPacket extends Packet2 {

	public PacketHeader header = new PacketHeader();
	public UInt32 counter = new UInt32();

	public PingPacket() {
		// Set only on the default header; setHeader installs a header whose type is used instead.
		header.type = 128;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		4;
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		counter.readFrom(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		counter.writeTo(output);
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
		return "PingPacket(" + header + " counter=" + counter + " )";
	}
}

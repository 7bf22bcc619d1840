/*
 * Heartbeat packet: the header, then a counter held in a UInt32. getSize counts four bytes for the
 * counter, so it must match what UInt32 writes, and read and write keep the header-then-counter
 * order.
 */
package unnamed;

import java.io.IOException;

/**
 * Heartbeat carrying a counter (type 128).
 */
public class PacketPing extends PacketBase {

	public PacketHeader header = new PacketHeader();
	public UInt32 value = new UInt32();

	public PacketPing() {
		// Only the default header gets this type; a header given to setHeader replaces it together
		// with its type.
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
		value.readFrom(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		value.writeTo(output);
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
		return "PacketPing(" + header + " value=" + value + " )";
	}
}

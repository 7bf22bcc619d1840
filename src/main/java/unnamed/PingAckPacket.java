/*
 * Packet of the header followed by a UInt32 counter. getSize counts four bytes for the counter,
 * matching what UInt32 reads and writes, and read and write keep the header-then-counter order
 * that both ends share.
 */
package unnamed;

import java.io.IOException;

/**
 * Head unit answer to a ping, carrying its counter (type 129).
 */
public class PingAckPacket extends Packet2 {

	public PacketHeader header = new PacketHeader();
	public UInt32 counter = new UInt32();

	public PingAckPacket() {
		// Only the default header carries this type; a header passed to setHeader replaces it,
		// type and all.
		header.type = 129;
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
		return "PingAckPacket(" + header + " counter=" + counter + " )";
	}
}

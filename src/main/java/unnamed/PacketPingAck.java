/*
 * Packet of the header followed by a UInt32 timestamp. read and write process the two in the same
 * order, and getSize counts the header plus four bytes, which must stay equal to what UInt32 reads
 * and writes.
 */
package unnamed;

import java.io.IOException;

/**
 * Head unit answer to a ping, carrying its counter (type 129).
 */
public class PacketPingAck extends PacketBase {

	public PacketHeader header = new PacketHeader();
	public UInt32 timestamp = new UInt32();

	public PacketPingAck() {
		// This type lives on the default header only; after setHeader the packet reports the
		// supplied header's type.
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
		timestamp.readFrom(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		timestamp.writeTo(output);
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
		return "PacketPingAck(" + header + " timestamp=" + timestamp + " )";
	}
}

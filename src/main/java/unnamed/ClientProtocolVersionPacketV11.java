/*
 * Reads and writes a type-1 packet made of a header and a version; ClientDataV11x takes its major,
 * minor and patch numbers as its protocol version.
 */
package unnamed;

import java.io.IOException;

/**
 * Protocol version the head unit speaks (type 1).
 */
public class ClientProtocolVersionPacketV11 extends Packet2 {

	public PacketHeader header = new PacketHeader();
	public Version version = new Version();

	public ClientProtocolVersionPacketV11() {
		header.type = 1;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		version.size();
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		version.readFrom(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		version.writeTo(output);
	}

	@Override
	public void setHeader(PacketHeader header) {
		// The type 1 that the constructor set goes with the old header; the given one is written
		// as it is.
		this.header = header;
	}

	@Override
	public PacketHeader getHeader() {
		return header;
	}

	@Override
	public String toString() {
		return "ClientProtocolVersionPacketV11(" + header + " version=" + version + " )";
	}
}

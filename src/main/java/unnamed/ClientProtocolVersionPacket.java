/*
 * Reads and writes a type-1 packet that holds just a header and a version value; getSize adds the
 * two sizes.
 */
package unnamed;

import java.io.IOException;

/**
 * Protocol version the head unit speaks (type 1).
 */
public class ClientProtocolVersionPacket extends PacketBase {

	public PacketHeader header = new PacketHeader();
	public Version version = new Version();

	public ClientProtocolVersionPacket() {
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
		return "ClientProtocolVersionPacket(" + header + " version=" + version + " )";
	}
}

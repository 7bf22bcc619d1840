/*
 * Packet of the header followed by a StringValue location. The packet size comes from the header
 * plus the string's own size, and read and write must keep the header-then-location order both
 * ends expect.
 */
package unnamed;

import java.io.IOException;

/**
 * Vehicle position as an NMEA sentence (type 37).
 */
public class PositionPacket extends BasePacket {

	public PacketHeader header = new PacketHeader();
	public StringValue location = new StringValue();

	public PositionPacket() {
		// This type is set only on the default header; setHeader replaces the header, type
		// included.
		header.type = 37;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		location.getSize();
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		location.read(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		location.write(output);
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
		return "PositionPacket(" + header + " location=" + location + " )";
	}
}

/*
 * Packet of the header followed by a StringValue position. getSize adds the string's own size, so
 * the total varies with its length, and read and write process header then string in the same
 * order.
 */
package unnamed;

import java.io.IOException;

/**
 * Vehicle position as an NMEA sentence (type 37).
 */
public class PositionInformationPacket extends Packet2 {

	public PacketHeader header = new PacketHeader();
	public StringValue position = new StringValue();

	public PositionInformationPacket() {
		// Only the default header gets this type; a header passed to setHeader keeps its own.
		header.type = 37;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		position.getSize();
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		position.read(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		position.write(output);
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
		return "PositionInformationPacket(" + header + " position=" + position + " )";
	}
}

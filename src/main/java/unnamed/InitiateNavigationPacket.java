/*
 * Packet of type 52 carrying a distance string, a one-byte selector, a position and an address.
 * All four are read and written in that order whatever the selector holds. The size adds the
 * header and each part.
 */
package unnamed;

import java.io.IOException;

/**
 * Asks the head unit to navigate to a place (type 1 coordinates, 2 address) (type 52).
 */
public class InitiateNavigationPacket extends Packet2 {

	public PacketHeader header = new PacketHeader();
	public StringValue distance = new StringValue();
	/**
	 * Part of the body and separate from header.type, which stays 52.
	 */
	public int type = 0;
	public WGSPosition position = new WGSPosition();
	public NavigationAddress address = new NavigationAddress();

	public InitiateNavigationPacket() {
		header.type = 52;
	}

	@Override
	public int getSize() {
		// The selector adds one byte; the other parts add their own sizes, so the total varies
		// with the text in the strings and address.
		return header.getSize() +
		distance.getSize() +
		1 +
		position.size() +
		address.getSize();
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		distance.read(input);
		type = input.readByte() & 0xFF;
		position.readFrom(input);
		address.read(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		distance.write(output);
		output.writeByte((byte) type);
		position.writeTo(output);
		address.write(output);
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
		return "InitiateNavigationPacket(" + header + " distance=" + distance + " type=" + type + " position=" + position + " address=" + address + " )";
	}
}

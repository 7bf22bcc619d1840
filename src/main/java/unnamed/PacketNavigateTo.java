/*
 * Type 52 packet: the header, an IntValue name, a type byte, then coordinates and details. All
 * four fields are read and written in that fixed order. Per the class comment, the type byte
 * selects coordinates (1) or an address (2). read and write still handle both blocks every time.
 */
package unnamed;

import java.io.IOException;

/**
 * Asks the head unit to navigate to a place (type 1 coordinates, 2 address) (type 52).
 */
public class PacketNavigateTo extends PacketBase {

	public PacketHeader header = new PacketHeader();
	public IntValue name = new IntValue();
	/**
	 * Separate from header.type, which is always 52 for this class. This byte sits after the name
	 * on the wire.
	 */
	public int type = 0;
	public NavigationCoordinates coordinates = new NavigationCoordinates();
	public NavigationDetails details = new NavigationDetails();

	public PacketNavigateTo() {
		header.type = 52;
	}

	@Override
	public int getSize() {
		// Both the coordinates and details sizes are counted whatever the type, since both blocks
		// are always written.
		return header.getSize() +
		name.getSize() +
		1 +
		coordinates.getSize() +
		details.getSize();
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		name.read(input);
		type = input.readByte() & 0xFF;
		coordinates.read(input);
		details.read(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		name.write(output);
		output.writeByte((byte) type);
		coordinates.write(output);
		details.write(output);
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
		return "PacketNavigateTo(" + header + " name=" + name + " type=" + type + " coordinates=" + coordinates + " details=" + details + " )";
	}
}

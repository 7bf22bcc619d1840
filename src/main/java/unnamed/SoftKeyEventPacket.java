/*
 * Lays out a type 31 packet as the header, a key byte and an action byte. Both bytes are read as
 * unsigned 0..255 and written back as their low 8 bits, and getSize adds the two bytes to the
 * header.
 */
package unnamed;

import java.io.IOException;

/**
 * Hard key of the head unit (1 home, 2 back, 3 menu) and its event (1 pressed, 2 released) (type 31).
 */
public class SoftKeyEventPacket extends Packet2 {

	public PacketHeader header = new PacketHeader();
	public int key = 0;
	public int action = 0;

	public SoftKeyEventPacket() {
		header.type = 31;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		1 +
		1;
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		// The key is read before the action, the same order write uses.
		key = input.readByte() & 0xFF;
		action = input.readByte() & 0xFF;
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) key);
		output.writeByte((byte) action);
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
		return "SoftKeyEventPacket(" + header + " key=" + key + " action=" + action + " )";
	}
}

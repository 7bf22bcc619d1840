package unnamed;

import java.io.IOException;

/**
 * Head of every packet of the head-unit protocol: a one-byte type, the packet's whole size in
 * bytes (0 when the sender does not give it) and four reserved bytes, big-endian.
 */
public class PacketHeader {
	public static final int SIZE = 9;

	public int type = 0;
	public int length = 0;
	public int reserved = 0;

	public int getSize() {
		return SIZE;
	}

	public void read(BinaryReader input) throws IOException {
		type = input.readByte() & 0xFF;
		length = input.readInt();
		reserved = input.readInt();
	}

	public void write(BinaryWriter output) throws IOException {
		output.writeByte((byte) type);
		output.writeInt(length);
		output.writeInt(reserved);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PacketHeader && ((PacketHeader) o).type == type;
	}

	@Override
	public int hashCode() {
		return type;
	}

	@Override
	public String toString() {
		return "PacketHeader( type=" + type + " length=" + length + " )";
	}
}

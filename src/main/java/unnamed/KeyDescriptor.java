package unnamed;

import java.io.IOException;

/**
 * One touch point of a 1.1.x touch packet: kind (1 down, 2 up, 3 move), x, y and pointer id.
 */
public class KeyDescriptor {

	public int kind = 0;
	public UInt16 x = new UInt16();
	public UInt16 y = new UInt16();
	public UInt32 flags = new UInt32();

	public int getSize() {
		return 1 +
		2 +
		2 +
		4;
	}

	public void read(BinaryReader input) throws IOException {
		kind = input.readByte() & 0xFF;
		x.readFrom(input);
		y.readFrom(input);
		flags.readFrom(input);
	}

	public void write(BinaryWriter output) throws IOException {
		output.writeByte((byte) kind);
		x.writeTo(output);
		y.writeTo(output);
		flags.writeTo(output);
	}

	@Override
	public String toString() {
		return "KeyDescriptor(" + " kind=" + kind + " x=" + x + " y=" + y + " flags=" + flags + " )";
	}
}

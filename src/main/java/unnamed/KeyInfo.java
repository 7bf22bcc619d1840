package unnamed;

import java.io.IOException;

/**
 * One touch point of a 1.0.x touch packet: kind (1 down, 2 up, 3 move), x, y and pointer id.
 */
public class KeyInfo {

	public int code = 0;
	public UInt16 state = new UInt16();
	public UInt16 flags = new UInt16();
	public UInt32 id = new UInt32();

	public int getSize() {
		return 1 +
		2 +
		2 +
		4;
	}

	public void read(BinaryReader input) throws IOException {
		code = input.readByte() & 0xFF;
		state.readFrom(input);
		flags.readFrom(input);
		id.readFrom(input);
	}

	public void write(BinaryWriter output) throws IOException {
		output.writeByte((byte) code);
		state.writeTo(output);
		flags.writeTo(output);
		id.writeTo(output);
	}

	@Override
	public String toString() {
		return "KeyInfo(" + " code=" + code + " state=" + state + " flags=" + flags + " id=" + id + " )";
	}
}

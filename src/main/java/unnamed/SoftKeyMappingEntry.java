package unnamed;

import java.io.IOException;

/**
 * One touch point of a 1.2.x touch packet: kind (1 down, 2 up, 3 move), x, y and pointer id.
 */
public class SoftKeyMappingEntry {

	public int index = 0;
	public UInt16 keyValue = new UInt16();
	public UInt16 keyStatus = new UInt16();
	public UInt32 keyType = new UInt32();

	public int getSize() {
		return 1 +
		2 +
		2 +
		4;
	}

	public void read(BinaryReader input) throws IOException {
		index = input.readByte() & 0xFF;
		keyValue.readFrom(input);
		keyStatus.readFrom(input);
		keyType.readFrom(input);
	}

	public void write(BinaryWriter output) throws IOException {
		output.writeByte((byte) index);
		keyValue.writeTo(output);
		keyStatus.writeTo(output);
		keyType.writeTo(output);
	}

	@Override
	public String toString() {
		return "SoftKeyMappingEntry(" + " index=" + index + " keyValue=" + keyValue + " keyStatus=" + keyStatus + " keyType=" + keyType + " )";
	}
}

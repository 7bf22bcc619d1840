/*
 * Describes a pixel format as three unsigned bytes followed by a 16-bit flags value. getSize
 * counts 1+1+1+2 = 5, and read and write use that same field order.
 */
package unnamed;

import java.io.IOException;

/**
 * Pixel format of a 1.1.x frame block or of a requested app icon.
 */
public class BlockFormat {

	public int compression = 0;
	public int pixelFormat = 0;
	public int endianness = 0;
	public UInt16 flags = new UInt16();

	public int getSize() {
		return 1 +
		1 +
		1 +
		2;
	}

	public void read(BinaryReader input) throws IOException {
		compression = input.readByte() & 0xFF;
		pixelFormat = input.readByte() & 0xFF;
		endianness = input.readByte() & 0xFF;
		// The flags value follows the three bytes, and write keeps the same order.
		flags.readFrom(input);
	}

	public void write(BinaryWriter output) throws IOException {
		output.writeByte((byte) compression);
		output.writeByte((byte) pixelFormat);
		output.writeByte((byte) endianness);
		flags.writeTo(output);
	}

	@Override
	public String toString() {
		return "BlockFormat(" + " compression=" + compression + " pixelFormat=" + pixelFormat + " endianness=" + endianness + " flags=" + flags + " )";
	}
}

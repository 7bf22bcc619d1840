/*
 * Reads and writes a fixed five-byte block: three unsigned bytes followed by a two-byte field, in
 * the same order both ways.
 */
package unnamed;

import java.io.IOException;

/**
 * Pixel format of a 1.2.x frame or client screen: compression, pixel format, endianness and input capabilities.
 */
public class ImageFormat {

	public int compression = 0;
	public int pixelFormat = 0;
	public int pixelEndianness = 0;
	public UInt16 inputCapabilities = new UInt16();

	public int getSize() {
		// The size is constant, 1 + 1 + 1 + 2 = 5, whatever the field values are.
		return 1 +
		1 +
		1 +
		2;
	}

	public void read(BinaryReader input) throws IOException {
		// Masking with 0xFF keeps the byte unsigned, so a wire byte 0xFF becomes 255 rather than
		// -1.
		compression = input.readByte() & 0xFF;
		pixelFormat = input.readByte() & 0xFF;
		pixelEndianness = input.readByte() & 0xFF;
		inputCapabilities.readFrom(input);
	}

	public void write(BinaryWriter output) throws IOException {
		// The cast keeps only the low eight bits, so a value of 300 would be written as 44.
		output.writeByte((byte) compression);
		output.writeByte((byte) pixelFormat);
		output.writeByte((byte) pixelEndianness);
		inputCapabilities.writeTo(output);
	}

	@Override
	public String toString() {
		return "ImageFormat(" + " compression=" + compression + " pixelFormat=" + pixelFormat + " pixelEndianness=" + pixelEndianness + " inputCapabilities=" + inputCapabilities + " )";
	}
}

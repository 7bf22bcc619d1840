/*
 * Four two-byte values in the order x, y, width, height, read and written in that same order.
 */
package unnamed;

import java.io.IOException;

/**
 * Position and size of a frame region on the head unit screen, in pixels.
 */
public class FrameBounds {

	public UInt16 x = new UInt16();
	public UInt16 y = new UInt16();
	public UInt16 width = new UInt16();
	public UInt16 height = new UInt16();

	public int getSize() {
		// Always 8 bytes, whatever the values.
		return 2 +
		2 +
		2 +
		2;
	}

	public void read(BinaryReader input) throws IOException {
		x.readFrom(input);
		y.readFrom(input);
		width.readFrom(input);
		height.readFrom(input);
	}

	public void write(BinaryWriter output) throws IOException {
		x.writeTo(output);
		y.writeTo(output);
		width.writeTo(output);
		height.writeTo(output);
	}

	@Override
	public String toString() {
		return "FrameBounds(" + " x=" + x + " y=" + y + " width=" + width + " height=" + height + " )";
	}
}

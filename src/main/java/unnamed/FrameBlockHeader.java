/*
 * Reads and writes the one-byte block count that FrameBlockList uses to size its array and bound
 * its loops.
 */
package unnamed;

import java.io.IOException;

/**
 * Number of blocks in a 1.1.x frame packet.
 */
public class FrameBlockHeader {

	public UInt8 count = new UInt8();

	public int getSize() {
		return 1;
	}

	public void read(BinaryReader input) throws IOException {
		count.readFrom(input);
	}

	public void write(BinaryWriter output) throws IOException {
		count.writeTo(output);
	}

	@Override
	public String toString() {
		return "FrameBlockHeader(" + " count=" + count + " )";
	}
}

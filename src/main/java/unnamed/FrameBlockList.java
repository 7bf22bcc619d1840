/*
 * Reads the count header, then that many FrameBlocks. write and getSize loop over the same count,
 * so blocks must hold at least that many entries before either is called.
 */
package unnamed;

import java.io.IOException;

/**
 * The blocks of a 1.1.x frame packet.
 */
public class FrameBlockList {

	public FrameBlockHeader header = new FrameBlockHeader();
	public FrameBlock[] blocks = null;

	public int getSize() {
		// For example, two blocks of 114 and 214 bytes give 1 + 114 + 214 = 329.
		return header.getSize() +
		blocksSize();
	}

	private int blocksSize() {
		int size = 0;
		for (int i = 0; i < header.count.getValue(); i++) {
			size += blocks[i].getSize();
		}
		return size;
	}

	public void read(BinaryReader input) throws IOException {
		header.read(input);
		// The array and its block objects are reused across reads when large enough.
		if (blocks == null || blocks.length < header.count.getValue()) blocks = new FrameBlock[header.count.getValue()];
		for (int i = 0; i < header.count.getValue(); i++) {
			if (blocks[i] == null) blocks[i] = new FrameBlock();
			blocks[i].read(input);
		}
	}

	public void write(BinaryWriter output) throws IOException {
		header.write(output);
		for (int i = 0; i < header.count.getValue(); i++) {
			blocks[i].write(output);
		}
	}

	@Override
	public String toString() {
		return "FrameBlockList(" + " header=" + header + " blocks=" + java.util.Arrays.toString(blocks) + " )";
	}
}

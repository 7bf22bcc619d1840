/*
 * One block on the wire is its bounds, a 4-byte data length, one-byte x and y scales, the block
 * format, then dataLength payload bytes. read, write and getSize all keep that order, so
 * dataLength must match the payload.
 */
package unnamed;

import java.io.IOException;

/**
 * One frame block of a 1.1.x frame packet.
 */
public class FrameBlock {

	public FrameBounds params = new FrameBounds();
	public UInt32 dataLength = new UInt32();
	public UInt8 scaleX = new UInt8();
	public UInt8 scaleY = new UInt8();
	public BlockFormat format = new BlockFormat();
	public byte[] data = null;

	public int getSize() {
		// Bounds take 8 bytes, so with 100 data bytes this is 8 + 4 + 1 + 1 + format size + 100.
		return params.getSize() +
		4 +
		1 +
		1 +
		format.getSize() +
		(dataLength.getValue());
	}

	public void read(BinaryReader input) throws IOException {
		params.read(input);
		dataLength.readFrom(input);
		scaleX.readFrom(input);
		scaleY.readFrom(input);
		format.read(input);
		// A reused buffer can be longer than dataLength; only its first dataLength bytes belong to
		// this block.
		if (data == null || data.length < dataLength.getValue()) data = new byte[dataLength.getValue()];
		input.read(data, 0, dataLength.getValue());
	}

	public void write(BinaryWriter output) throws IOException {
		params.write(output);
		dataLength.writeTo(output);
		scaleX.writeTo(output);
		scaleY.writeTo(output);
		format.write(output);
		if (data != null) output.write(data, 0, dataLength.getValue());
	}

	@Override
	public String toString() {
		return "FrameBlock(" + " params=" + params + " dataLength=" + dataLength + " scaleX=" + scaleX + " scaleY=" + scaleY + " format=" + format + " data[" + (dataLength.getValue()) + "]" + " )";
	}
}

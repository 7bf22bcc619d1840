/*
 * One image is its bounds, a 4-byte size, then that many data bytes, read and written in that
 * order.
 */
package unnamed;

import java.io.IOException;

/**
 * One image of a 1.0.x frame packet.
 */
public class FrameImage {

	public FrameBounds region = new FrameBounds();
	public UInt32 dataSize = new UInt32();
	public byte[] data = null;

	public int getSize() {
		// With 1000 data bytes this gives 8 + 4 + 1000 = 1012.
		return region.getSize() +
		4 +
		(dataSize.getValue());
	}

	public void read(BinaryReader input) throws IOException {
		region.read(input);
		dataSize.readFrom(input);
		// A reused buffer may be longer than dataSize; only its first dataSize bytes belong to
		// this image.
		if (data == null || data.length < dataSize.getValue()) data = new byte[dataSize.getValue()];
		input.read(data, 0, dataSize.getValue());
	}

	public void write(BinaryWriter output) throws IOException {
		region.write(output);
		dataSize.writeTo(output);
		if (data != null) output.write(data, 0, dataSize.getValue());
	}

	@Override
	public String toString() {
		return "FrameImage(" + " region=" + region + " dataSize=" + dataSize + " data[" + (dataSize.getValue()) + "]" + " )";
	}
}

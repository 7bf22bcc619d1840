/*
 * Serializes one frame as bounds, a four-byte data length, two one-byte scales and the format
 * block, then that many payload bytes. The length field read first decides how many bytes follow.
 */
package unnamed;

import java.io.IOException;

/**
 * One frame of a 1.2.x frame packet.
 */
public class ImageFrame {

	public FrameBounds bounds = new FrameBounds();
	public UInt32 dataSize = new UInt32();
	public UInt8 horizontalScale = new UInt8();
	public UInt8 verticalScale = new UInt8();
	public ImageFormat format = new ImageFormat();
	public byte[] data = null;

	/**
	 * The size grows with the payload: with a 5-byte format and dataSize 1000, it is the bounds
	 * size plus 4 + 1 + 1 + 5 + 1000.
	 */
	public int getSize() {
		return bounds.getSize() +
		4 +
		1 +
		1 +
		format.getSize() +
		(dataSize.getValue());
	}

	public void read(BinaryReader input) throws IOException {
		bounds.read(input);
		dataSize.readFrom(input);
		horizontalScale.readFrom(input);
		verticalScale.readFrom(input);
		format.read(input);
		// The buffer is reused and only replaced when too small, so after reading 100 and then 40
		// bytes it still has length 100, and only the first dataSize bytes are current.
		if (data == null || data.length < dataSize.getValue()) data = new byte[dataSize.getValue()];
		input.read(data, 0, dataSize.getValue());
	}

	public void write(BinaryWriter output) throws IOException {
		bounds.write(output);
		dataSize.writeTo(output);
		horizontalScale.writeTo(output);
		verticalScale.writeTo(output);
		format.write(output);
		if (data != null) output.write(data, 0, dataSize.getValue());
	}

	@Override
	public String toString() {
		return "ImageFrame(" + " bounds=" + bounds + " dataSize=" + dataSize + " horizontalScale=" + horizontalScale + " verticalScale=" + verticalScale + " format=" + format + " data[" + (dataSize.getValue()) + "]" + " )";
	}
}

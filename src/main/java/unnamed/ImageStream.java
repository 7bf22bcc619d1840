/*
 * Holds a one-byte frame count followed by that many frames, serialized in order. Reading reuses
 * the frames array and its frame objects across calls. getSize and write walk only the first
 * frameCount entries, so frames must hold at least that many non-null elements before either is
 * called.
 */
package unnamed;

import java.io.IOException;

/**
 * The frames of a 1.2.x frame packet.
 */
public class ImageStream {

	public UInt8 frameCount = new UInt8();
	public ImageFrame[] frames = null;

	public int getSize() {
		return 1 +
		framesSize();
	}

	private int framesSize() {
		int size = 0;
		for (int i = 0; i < frameCount.getValue(); i++) {
			size += frames[i].getSize();
		}
		return size;
	}

	public void read(BinaryReader input) throws IOException {
		frameCount.readFrom(input);
		// A longer array is kept as is, so entries past frameCount can remain from an earlier read
		// and still show up in toString.
		if (frames == null || frames.length < frameCount.getValue()) frames = new ImageFrame[frameCount.getValue()];
		for (int i = 0; i < frameCount.getValue(); i++) {
			// Existing frame objects are overwritten in place, including their data buffers.
			if (frames[i] == null) frames[i] = new ImageFrame();
			frames[i].read(input);
		}
	}

	public void write(BinaryWriter output) throws IOException {
		frameCount.writeTo(output);
		for (int i = 0; i < frameCount.getValue(); i++) {
			frames[i].write(output);
		}
	}

	@Override
	public String toString() {
		return "ImageStream(" + " frameCount=" + frameCount + " frames=" + java.util.Arrays.toString(frames) + " )";
	}
}

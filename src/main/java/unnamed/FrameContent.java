/*
 * Holds a one-byte image count followed by that many FrameImages. read, write and getSize all loop
 * over imageCount, so images must have that many entries before writing or sizing.
 */
package unnamed;

import java.io.IOException;

/**
 * The images of a 1.0.x frame packet.
 */
public class FrameContent {

	public UInt8 imageCount = new UInt8();
	public FrameImage[] images = null;

	public int getSize() {
		// Two images of 100 data bytes each give 1 + 2 × (8 + 4 + 100) = 225.
		return 1 +
		imagesSize();
	}

	private int imagesSize() {
		int size = 0;
		for (int i = 0; i < imageCount.getValue(); i++) {
			size += images[i].getSize();
		}
		return size;
	}

	public void read(BinaryReader input) throws IOException {
		imageCount.readFrom(input);
		// The array and its image objects are reused across reads when large enough.
		if (images == null || images.length < imageCount.getValue()) images = new FrameImage[imageCount.getValue()];
		for (int i = 0; i < imageCount.getValue(); i++) {
			if (images[i] == null) images[i] = new FrameImage();
			images[i].read(input);
		}
	}

	public void write(BinaryWriter output) throws IOException {
		imageCount.writeTo(output);
		for (int i = 0; i < imageCount.getValue(); i++) {
			images[i].write(output);
		}
	}

	@Override
	public String toString() {
		return "FrameContent(" + " imageCount=" + imageCount + " images=" + java.util.Arrays.toString(images) + " )";
	}
}

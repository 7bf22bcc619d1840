/*
 * Holds a one-byte count followed by that many 4-byte ids, read and written in that order.
 */
package unnamed;

import java.io.IOException;

/**
 * Display ids a 1.0.x server offers.
 */
public class DisplayInfo {

	public UInt8 count = new UInt8();
	public int[] ids = null;

	public int getSize() {
		// For example, a count of 3 gives 1 + 3×4 = 13 bytes.
		return 1 +
		(count.getValue() * 4);
	}

	public void read(BinaryReader input) throws IOException {
		count.readFrom(input);
		// The array is reused when it is long enough, so entries past count can be left from an
		// earlier read.
		if (ids == null || ids.length < count.getValue()) ids = new int[count.getValue()];
		for (int i = 0; i < count.getValue(); i++) {
			ids[i] = input.readInt();
		}
	}

	public void write(BinaryWriter output) throws IOException {
		count.writeTo(output);
		for (int i = 0; i < count.getValue(); i++) {
			output.writeInt(ids[i]);
		}
	}

	@Override
	public String toString() {
		return "DisplayInfo(" + " count=" + count + " ids=" + java.util.Arrays.toString(ids) + " )";
	}
}

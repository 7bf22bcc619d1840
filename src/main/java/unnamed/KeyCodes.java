/*
 * Holds a one-byte count followed by that many one-byte codes; reading always allocates a fresh
 * array of exactly count entries.
 */
package unnamed;

import java.io.IOException;

/**
 * Key codes a head unit supports (knob, direction keys, OK, back).
 */
public class KeyCodes {

	public UInt8 count = new UInt8();
	public int[] codes = null;

	public int getSize() {
		// The size uses the array length while write uses count, so count must equal codes.length
		// for the two to agree.
		return 1 +
		(codes == null ? 0 : codes.length);
	}

	public void read(BinaryReader input) throws IOException {
		count.readFrom(input);
		int n = count.getValue();
		codes = new int[n];
		for (int i = 0; i < n; i++) {
			codes[i] = input.readByte() & 0xFF;
		}
	}

	public void write(BinaryWriter output) throws IOException {
		count.writeTo(output);
		// codes must hold at least count entries when this runs.
		for (int i = 0; i < count.getValue(); i++) {
			output.writeByte((byte) codes[i]);
		}
	}

	@Override
	public String toString() {
		return "KeyCodes(" + " count=" + count + " codes=" + java.util.Arrays.toString(codes) + " )";
	}
}

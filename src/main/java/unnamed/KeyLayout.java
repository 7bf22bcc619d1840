/*
 * Holds a one-byte count followed by that many key descriptors, serialized in order. Reading
 * reuses the keys array and its elements. getSize and write walk only the first count entries, so
 * keys must contain at least count non-null elements first.
 */
package unnamed;

import java.io.IOException;

/**
 * The touch points of a 1.1.x touch packet.
 */
public class KeyLayout {

	public UInt8 count = new UInt8();
	public KeyDescriptor[] keys = null;

	public int getSize() {
		return 1 +
		keysSize();
	}

	private int keysSize() {
		int size = 0;
		for (int i = 0; i < count.getValue(); i++) {
			size += keys[i].getSize();
		}
		return size;
	}

	public void read(BinaryReader input) throws IOException {
		count.readFrom(input);
		// A longer array is kept, so entries past count can linger from an earlier read and appear
		// in toString.
		if (keys == null || keys.length < count.getValue()) keys = new KeyDescriptor[count.getValue()];
		for (int i = 0; i < count.getValue(); i++) {
			// Missing slots get new descriptors, and existing ones are refilled in place.
			if (keys[i] == null) keys[i] = new KeyDescriptor();
			keys[i].read(input);
		}
	}

	public void write(BinaryWriter output) throws IOException {
		count.writeTo(output);
		for (int i = 0; i < count.getValue(); i++) {
			keys[i].write(output);
		}
	}

	@Override
	public String toString() {
		return "KeyLayout(" + " count=" + count + " keys=" + java.util.Arrays.toString(keys) + " )";
	}
}

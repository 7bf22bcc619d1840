/*
 * Holds a count byte followed by that many entries. read grows the entries array only when it is
 * too small and reuses existing entry objects, while getSize and write walk only the first count
 * entries.
 */
package unnamed;

import java.io.IOException;

/**
 * The touch points of a 1.2.x touch packet.
 */
public class SoftKeyMapping {

	public UInt8 count = new UInt8();
	public SoftKeyMappingEntry[] entries = null;

	public int getSize() {
		return 1 +
		entriesSize();
	}

	private int entriesSize() {
		int size = 0;
		for (int i = 0; i < count.getValue(); i++) {
			size += entries[i].getSize();
		}
		return size;
	}

	public void read(BinaryReader input) throws IOException {
		count.readFrom(input);
		// The array is replaced only when it is shorter than count, so it may be longer; entries
		// past count are skipped by getSize and write but still appear in toString.
		if (entries == null || entries.length < count.getValue()) entries = new SoftKeyMappingEntry[count.getValue()];
		for (int i = 0; i < count.getValue(); i++) {
			if (entries[i] == null) entries[i] = new SoftKeyMappingEntry();
			entries[i].read(input);
		}
	}

	public void write(BinaryWriter output) throws IOException {
		// write needs entries to hold at least count non-null elements.
		count.writeTo(output);
		for (int i = 0; i < count.getValue(); i++) {
			entries[i].write(output);
		}
	}

	@Override
	public String toString() {
		return "SoftKeyMapping(" + " count=" + count + " entries=" + java.util.Arrays.toString(entries) + " )";
	}
}

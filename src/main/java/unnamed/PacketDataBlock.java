/*
 * Counted list of 32-bit values: a one-byte count, then count values of 4 bytes each. getSize is 1
 * + count * 4, so 3 values take 13 bytes. read and write are also exposed as readFrom and writeTo,
 * the names other field types use.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

/**
 * A counted list of 32-bit values: a one-byte count, then the values.
 */
public class PacketDataBlock {
	public PacketCountedArray count = new PacketCountedArray();
	/**
	 * May hold more entries than count after read reuses a larger array. write requires at least
	 * count entries.
	 */
	public int[] values = null;

	public int getSize() {
		return 1 + count.getValue() * 4;
	}

	public int size() {
		return getSize();
	}

	public void read( BinaryReader r ) throws IOException {
		// The count comes first and decides how many values follow. It is read as 0 to 255, so at
		// most 255 values.
		count.read(r);
		// Reuses the array when it is big enough, leaving any entries past count untouched.
		if ( values == null || values.length < count.getValue() ) values = new int[count.getValue()];
		for ( int i = 0; i < count.getValue(); i++ ) {
			values[i] = r.readInt32();
		}
	}

	public void write( BinaryWriter w ) throws IOException {
		count.write(w);
		for ( int i = 0; i < count.getValue(); i++ ) {
			w.writeInt32(values[i]);
		}
	}

	public void readFrom( BinaryReader r ) throws IOException {
		read(r);
	}

	public void writeTo( BinaryWriter w ) throws IOException {
		write(w);
	}

	@Override
	public boolean equals( Object o ) {
		if ( !(o instanceof PacketDataBlock) ) return false;
		PacketDataBlock other = (PacketDataBlock) o;
		return count.equals(other.count) && Arrays.equals(values, other.values);
	}

	@Override
	public int hashCode() {
		return count.hashCode() ^ Arrays.hashCode(values);
	}

	@Override
	public String toString() {
		return "PacketDataBlock ( " + Arrays.toString(values) + " )";
	}
}

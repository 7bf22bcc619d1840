package unnamed;

import java.io.IOException;

/**
 * An unsigned 8-bit field, mostly the number of entries that follow.
 */
public class PacketCountedArray {
	public int count;

	public PacketCountedArray() {
	}

	public PacketCountedArray( int count ) {
		this.count = count;
	}

	public void setValue( int count ) {
		this.count = count;
	}

	public int getValue() {
		return count;
	}

	/**
	 * The value itself, i.e. the number of entries that follow.
	 */
	public int getSize() {
		return count;
	}

	public void read( BinaryReader r ) throws IOException {
		count = r.readByte() & 0xFF;
	}

	public void write( BinaryWriter w ) throws IOException {
		w.writeByte((byte) count);
	}

	@Override
	public boolean equals( Object o ) {
		return o instanceof PacketCountedArray && ((PacketCountedArray) o).count == count;
	}

	@Override
	public int hashCode() {
		return count;
	}

	@Override
	public String toString() {
		return "PacketCountedArray ( " + count + " )";
	}
}

package unnamed;

import java.io.IOException;

/**
 * An unsigned 16-bit field: a key, or the length of the bytes that follow (count).
 */
public class PacketShortArray {
	public int value;
	public int count;

	public PacketShortArray() {
	}

	public PacketShortArray( int value ) {
		this.value = value;
		this.count = value;
	}

	/**
	 * The length the field gives, i.e. the number of bytes that follow.
	 */
	public int getSize() {
		return count;
	}

	public int getValue() {
		return value;
	}

	public void read( BinaryReader r ) throws IOException {
		value = r.readInt16() & 0xFFFF;
		count = value;
	}

	public void write( BinaryWriter w ) throws IOException {
		w.writeInt16(value);
	}

	@Override
	public boolean equals( Object o ) {
		return o instanceof PacketShortArray && ((PacketShortArray) o).value == value;
	}

	@Override
	public int hashCode() {
		return value;
	}

	@Override
	public String toString() {
		return "PacketShortArray ( " + value + " )";
	}
}

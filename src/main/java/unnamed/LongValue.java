/*
 * Wraps one long that is read and written as a signed 64-bit integer and compared and hashed by
 * that value alone.
 */
package unnamed;

import java.io.IOException;

/**
 * A signed 64-bit field.
 */
public class LongValue {
	public long value;

	public LongValue() {
	}

	public LongValue( long value ) {
		this.value = value;
	}

	public long getValue() {
		return value;
	}

	public void setValue( long value ) {
		this.value = value;
	}

	public int getSize() {
		return 8;
	}

	public void read( BinaryReader r ) throws IOException {
		value = r.readInt64();
	}

	public void write( BinaryWriter w ) throws IOException {
		w.writeInt64(value);
	}

	@Override
	public boolean equals( Object o ) {
		return o instanceof LongValue && ((LongValue) o).value == value;
	}

	@Override
	public int hashCode() {
		// Folds the high half onto the low half like Long.hashCode; e.g. -1 gives
		// 0xFFFFFFFF00000000, which casts to 0.
		return (int) (value ^ (value >>> 32));
	}

	@Override
	public String toString() {
		return "LongValue ( " + value + " )";
	}
}

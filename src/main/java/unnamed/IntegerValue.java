/*
 * Wraps one int that is read and written as four bytes through the reader's and writer's 32-bit
 * calls; equality and hash use only the value.
 */
package unnamed;

import java.io.IOException;

/**
 * A signed 32-bit field.
 */
public class IntegerValue {
	public int value;

	public IntegerValue() {
	}

	public IntegerValue( int value ) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue( int value ) {
		this.value = value;
	}

	public int getSize() {
		return 4;
	}

	public void read( BinaryReader r ) throws IOException {
		value = r.readInt32();
	}

	public void write( BinaryWriter w ) throws IOException {
		w.writeInt32(value);
	}

	@Override
	public boolean equals( Object o ) {
		// Any subclass instance with the same value counts as equal, so an Int32 and an
		// IntValueV11 holding 7 compare equal.
		return o instanceof IntegerValue && ((IntegerValue) o).value == value;
	}

	@Override
	public int hashCode() {
		// The value itself serves as the hash, which keeps it consistent with equals.
		return value;
	}

	@Override
	public String toString() {
		return "IntegerValue ( " + value + " )";
	}
}

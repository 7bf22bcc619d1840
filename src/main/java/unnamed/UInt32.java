/*
 * Wraps a 32-bit value and reads and writes it as a 32-bit integer.
 */
package unnamed;

import java.io.IOException;

public class UInt32 {
	public int value;
		
	public UInt32() {
		value = 0;
	}
	
	public UInt32( int value ) {
		this.value = value;
	}
	
	public int getValue() {
		// No masking is applied, so stored bits above 2^31 - 1 come back negative; all 32 bits set
		// return -1.
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
	
	public void readFrom( BinaryReader r ) throws IOException {
		value = r.readInt32();
	}
	
	public void writeTo( BinaryWriter w ) throws IOException {
		w.writeInt32(value);
	}
	
	@Override
	public boolean equals(Object obj) {
		return (obj instanceof UInt32) && (value == ((UInt32)obj).value);
	}
	
	@Override
	public int hashCode() {
		return ((Integer)value).hashCode();
	}

	@Override
	public String toString() {
		return "UInt32 ( " + value + " )";
	}
}

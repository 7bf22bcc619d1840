/*
 * Keeps 16 bits in a signed short and exposes them unsigned through getValue.
 */
package unnamed;

import java.io.IOException;

public class UInt16 {
	public short value;
		
	public UInt16() {
		value = 0;
	}
	
	public UInt16( int value ) {
		this.value = (short)value;
	}
	
	public int getValue() {
		// Masking maps the signed short to 0..65535; a stored -1 reads as 65535.
		return (int)value & 0xffff;
	}

	public void setValue(int value) {
		// Only the low 16 bits are kept, so 65536 becomes 0 and 65535 is stored as -1.
		this.value = (short)value;
	}
	
	public void readFrom( BinaryReader r ) throws IOException {
		value = r.readInt16();
	}
	
	public void writeTo( BinaryWriter w ) throws IOException {
		w.writeInt16(value);
	}
	
	@Override
	public boolean equals(Object obj) {
		return (obj instanceof UInt16) && (value == ((UInt16)obj).value);
	}
	
	@Override
	public int hashCode() {
		return ((Short)value).hashCode();
	}
	
	@Override
	public String toString() {
		return "UInt16 ( " + getValue() + " )";
	}
}

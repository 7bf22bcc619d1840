/*
 * Keeps 8 bits in a signed byte and exposes them unsigned through getValue.
 */
package unnamed;

import java.io.IOException;

public class UInt8 {
	public byte value = 0;
	
	public int getValue() {
		// The mask maps a stored -128 to 128.
		return (int)value & 0xff;
	}

	public void setValue(int value) {
		// Only the low 8 bits are kept, so 300 is stored as 44.
		this.value = (byte)value;
	}
	
	public void readFrom( BinaryReader r ) throws IOException {
		value = r.readByte();
	}
	
	public void writeTo( BinaryWriter w ) throws IOException {
		w.writeByte(value);
	}
	
	@Override
	public boolean equals(Object obj) {
		return (obj instanceof UInt8) && (value == ((UInt8)obj).value);
	}
	
	@Override
	public int hashCode() {
		return ((Byte)value).hashCode();
	}
	
	@Override
	public String toString() {
		return "UInt8 ( " + getValue() + " )";
	}
}

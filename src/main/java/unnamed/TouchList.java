/*
 * A one-byte count followed by that many Touch records, so at most 255 touches. Every operation
 * iterates over count, so touches must hold at least count non-null elements before writing,
 * sizing, comparing or hashing.
 */
package unnamed;

import java.io.IOException;

public class TouchList {
	public UInt8 count = new UInt8();
	public Touch[] touches = null;
		
	public TouchList() { }
	
	public int size() {
		// Each touch is 9 bytes, so 3 touches give 3 * 9 + 1 = 28 bytes.
		return touchesSize() + 1;
	}

	public void readFrom( BinaryReader r ) throws IOException {
		count.readFrom(r);
		// The array is reused when it is long enough, and existing Touch objects are refilled
		// instead of being replaced.
		if ( touches == null || touches.length < count.getValue() ) touches = new Touch[count.getValue()];
		for(int i=0; i<count.getValue(); i++) {
			if ( touches[i] == null ) touches[i] = new Touch();
			touches[i].readFrom(r);
		}
	}
	
	public void writeTo( BinaryWriter w ) throws IOException {
		count.writeTo(w);
		for(int i=0; i<count.getValue(); i++) {
			touches[i].writeTo(w);
		}
	}
	
	public int touchesSize() {
		int size = 0;
		for(int i=0; i<count.getValue(); i++) {
			size = size + touches[i].size();
		}
		return size;
	}

	@Override
	public boolean equals(Object obj) {
		boolean equals = false;
		if ( obj instanceof TouchList ) {
			TouchList p = (TouchList)obj;
			equals = count.equals(p.count);
			// Only the first count touches are compared.
			for(int i=0; i<count.getValue() && equals; i++) {
				equals = equals && touches[i].equals(p.touches[i]);
			}
		}
		return equals;
	}
	
	@Override
	public int hashCode() {
		int hash = count.hashCode();
		for(int i=0; i<count.getValue(); i++) {
			hash = 31 * hash + touches[i].hashCode();
		}
		return hash;
	}

	@Override
	public String toString() {
		return "TouchList ( " + count.toString() + " )";
	}
}

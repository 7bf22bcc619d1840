/*
 * A fixed 9-byte touch record made of a one-byte kind, two UInt16 coordinates and a UInt32
 * timestamp. It is read and written in that order.
 */
package unnamed;

import java.io.IOException;

public class Touch {
	public int kind = 1;
	public UInt16 xCoordinate = new UInt16();
	public UInt16 yCoordinate = new UInt16();
	public UInt32 timestamp = new UInt32();
		
	public Touch() { }
	
	public int size() {
		// 1 byte for kind, 2 for each coordinate and 4 for the timestamp.
		return 9;
	}

	public void readFrom( BinaryReader r ) throws IOException {
		// The mask maps the signed byte to 0..255.
		kind = r.readByte() & 0xff;
		xCoordinate.readFrom(r);
		yCoordinate.readFrom(r);
		timestamp.readFrom(r);
	}
	
	public void writeTo( BinaryWriter w ) throws IOException {
		w.writeByte((byte)kind);
		xCoordinate.writeTo(w);
		yCoordinate.writeTo(w);
		timestamp.writeTo(w);
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean equals = false;
		if ( obj instanceof Touch ) {
			Touch p = (Touch)obj;
			equals = (kind == p.kind) && xCoordinate.equals(p.xCoordinate) &&
				yCoordinate.equals(p.yCoordinate) &&
				timestamp.equals(p.timestamp);
		}
		return equals;
	}
	
	@Override
	public int hashCode() {
		return ((Integer)kind).hashCode() ^ xCoordinate.hashCode() ^ yCoordinate.hashCode() ^ timestamp.hashCode();
	}

	@Override
	public String toString() {
		return "Touch ( ENUM[ " + kind + " ]" + xCoordinate.toString() + yCoordinate.toString() + timestamp.toString() + " )";
	}
}

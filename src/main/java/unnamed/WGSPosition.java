/*
 * A position made of a latitude coordinate followed by a longitude coordinate. Both are read and
 * written in that order, and the size is the sum of the two.
 */
package unnamed;

import java.io.IOException;

public class WGSPosition {
	public Coordinate latitude = new Coordinate();
	public Coordinate longitude = new Coordinate();
		
	public WGSPosition() { }
	
	public int size() {
		return latitude.size() +
			longitude.size();
	}

	public void readFrom( BinaryReader r ) throws IOException {
		latitude.readFrom(r);
		longitude.readFrom(r);
	}
	
	public void writeTo( BinaryWriter w ) throws IOException {
		latitude.writeTo(w);
		longitude.writeTo(w);
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean equals = false;
		if ( obj instanceof WGSPosition ) {
			WGSPosition p = (WGSPosition)obj;
			equals = latitude.equals(p.latitude) &&
				longitude.equals(p.longitude);
		}
		return equals;
	}
	
	@Override
	public int hashCode() {
		// XOR is symmetric, so a position with latitude and longitude swapped gets the same hash
		// while equals still separates them.
		return latitude.hashCode() ^ longitude.hashCode();
	}

	@Override
	public String toString() {
		return "WGSPosition ( " + latitude.toString() + longitude.toString() + " )";
	}
}

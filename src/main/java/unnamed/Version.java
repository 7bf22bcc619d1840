/*
 * A 6-byte version made of three UInt16 parts, major, minor and patch. They are read and written
 * in that order.
 */
package unnamed;

import java.io.IOException;

public class Version {
	public UInt16 major = new UInt16();
	public UInt16 minor = new UInt16();
	public UInt16 patch = new UInt16();
		
	public Version() { }
	
	public int size() {
		// Three 2-byte fields give 6 bytes.
		return 6;
	}

	public void readFrom( BinaryReader r ) throws IOException {
		major.readFrom(r);
		minor.readFrom(r);
		patch.readFrom(r);
	}
	
	public void writeTo( BinaryWriter w ) throws IOException {
		major.writeTo(w);
		minor.writeTo(w);
		patch.writeTo(w);
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean equals = false;
		if ( obj instanceof Version ) {
			Version p = (Version)obj;
			equals = major.equals(p.major) &&
				minor.equals(p.minor) &&
				patch.equals(p.patch);
		}
		return equals;
	}
	
	@Override
	public int hashCode() {
		// XOR ignores field order, so versions with major and minor swapped hash the same even
		// though equals tells them apart.
		return major.hashCode() ^ minor.hashCode() ^ patch.hashCode();
	}

	@Override
	public String toString() {
		return "Version ( " + major.toString() + minor.toString() + patch.toString() + " )";
	}
}

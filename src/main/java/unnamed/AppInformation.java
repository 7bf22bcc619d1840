/*
 * Holds one application record: five nested values, a signature, two one-byte version numbers and
 * three reserved bytes. readFrom and writeTo walk the fields in the same fixed order, so that
 * order must stay identical in both. size() adds up the bytes that writeTo emits. equals and
 * hashCode treat a null reserved array as three zero bytes, so a record that was never given
 * reserved bytes matches one that was read with zeros.
 */
package unnamed;

import java.io.IOException;

public class AppInformation {
	public IntValue primary = new IntValue();
	public IntValue secondary = new IntValue();
	public Count tertiary = new Count();
	public IntValue quaternary = new IntValue();
	public IntValue quinary = new IntValue();
	public Signature signature = new Signature();
	public int majorVersion = 0;
	public int minorVersion = 0;
	public byte[] reserved = null;
		
	public AppInformation() { }
	
	/**
	 * tertiary counts as a fixed 4 bytes instead of calling its size(), and the version bytes and
	 * reserved bytes add 1 + 1 + 3.
	 */
	public int size() {
		return primary.size() +
			secondary.size() +
			4 +
			quaternary.size() +
			quinary.size() +
			signature.size() +
			1 +
			1 +
			3;
	}

	public void readFrom( PacketInput r ) throws IOException {
		primary.readFrom(r);
		secondary.readFrom(r);
		tertiary.readFrom(r);
		quaternary.readFrom(r);
		quinary.readFrom(r);
		signature.readFrom(r);
		// Masking with 0xff turns the signed byte into 0..255; a byte of -1 becomes 255.
		majorVersion = r.readByte() & 0xff;
		minorVersion = r.readByte() & 0xff;
		// An existing array of at least 3 bytes is reused, so repeated reads into one object don't
		// allocate.
		if ( reserved == null || reserved.length < 3 ) reserved = new byte[3];
		r.read(reserved,0,3);
	}
	
	public void writeTo( PacketOutput w ) throws IOException {
		primary.writeTo(w);
		secondary.writeTo(w);
		tertiary.writeTo(w);
		quaternary.writeTo(w);
		quinary.writeTo(w);
		signature.writeTo(w);
		// The cast keeps only the low 8 bits, so a majorVersion of 256 is written as 0.
		w.writeByte((byte)majorVersion);
		w.writeByte((byte)minorVersion);
		// When reserved is null, 3 zero bytes are written in its place, so the output always
		// matches size().
		if ( reserved != null ) w.write(reserved,0,3);
		else w.write(new byte[3],0,3);
	}

	/**
	 * A null array yields 0 at every index, which lets equals and hashCode treat null and three
	 * zero bytes alike.
	 */
	private static byte reservedAt( byte[] b, int i ) {
		return b == null ? 0 : b[i];
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean equals = false;
		if ( obj instanceof AppInformation ) {
			AppInformation p = (AppInformation)obj;
			equals = primary.equals(p.primary) &&
				secondary.equals(p.secondary) &&
				tertiary.equals(p.tertiary) &&
				quaternary.equals(p.quaternary) &&
				quinary.equals(p.quinary) &&
				signature.equals(p.signature) &&
				(majorVersion == p.majorVersion) &&
				(minorVersion == p.minorVersion);
			// Only the first three reserved bytes are compared; any extra array length is ignored.
			for(int i=0; i<3 && equals; i++) {
				equals = equals && (reservedAt(reserved,i) == reservedAt(p.reserved,i));
			}
		}
		return equals;
	}
	
	@Override
	public int hashCode() {
		// The reserved bytes are rebuilt through reservedAt so that hashCode agrees with equals
		// when one side's array is null.
		return primary.hashCode() ^ secondary.hashCode() ^ tertiary.hashCode() ^ quaternary.hashCode() ^ quinary.hashCode() ^ signature.hashCode() ^ ((Integer)majorVersion).hashCode() ^ ((Integer)minorVersion).hashCode() ^ java.util.Arrays.hashCode(new byte[] { reservedAt(reserved,0), reservedAt(reserved,1), reservedAt(reserved,2) });
	}

	@Override
	public String toString() {
		// The reserved bytes are left out of this text.
		return "AppInformation ( " + primary.toString() + secondary.toString() + tertiary.toString() + quaternary.toString() + quinary.toString() + signature.toString() + "ENUM[ " + majorVersion + " ]ENUM[ " + minorVersion + " ] )";
	}
}

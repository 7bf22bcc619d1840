package unnamed;

import java.io.IOException;

/**
 * An unsigned 32-bit count or number, read and written as 4 bytes.
 */
public class Count {
	public int count;

	public Count() {
	}

	public Count( int count ) {
		this.count = count;
	}

	/**
	 * The value itself, e.g. the number of bytes or entries that follow.
	 */
	public int size() {
		return count;
	}

	public int getValue() {
		return count;
	}

	public void setValue( int count ) {
		this.count = count;
	}

	public void read( BinaryReader r ) throws IOException {
		count = r.readInt32();
	}

	public void write( BinaryWriter w ) throws IOException {
		w.writeInt32(count);
	}

	public void readFrom( BinaryReader r ) throws IOException {
		read(r);
	}

	public void writeTo( BinaryWriter w ) throws IOException {
		write(w);
	}

	@Override
	public boolean equals( Object o ) {
		return o instanceof Count && ((Count) o).count == count;
	}

	@Override
	public int hashCode() {
		return count;
	}

	@Override
	public String toString() {
		return "Count ( " + count + " )";
	}
}

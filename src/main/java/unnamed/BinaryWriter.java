/*
 * Wraps an OutputStream in a DataOutputStream and forwards each call to it, so every multi-byte
 * value goes out big-endian. It is the write-side twin of BinaryReader.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the big-endian wire types of the head-unit protocol to a stream.
 */
public class BinaryWriter {
	private final DataOutputStream out;

	public BinaryWriter( OutputStream out ) {
		this.out = new DataOutputStream(out);
	}

	/**
	 * Only the low 8 bits of value are written, so 300 goes out as 44.
	 */
	public void writeByte( int value ) throws IOException {
		out.writeByte(value);
	}

	public void writeInt16( int value ) throws IOException {
		out.writeShort(value);
	}

	public void writeInt32( int value ) throws IOException {
		out.writeInt(value);
	}

	public void writeInt( int value ) throws IOException {
		out.writeInt(value);
	}

	public void writeInt64( long value ) throws IOException {
		out.writeLong(value);
	}

	public void write( byte[] data, int offset, int length ) throws IOException {
		out.write(data, offset, length);
	}

	public void close() throws IOException {
		out.close();
	}
}

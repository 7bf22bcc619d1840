package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the big-endian wire types of the head-unit protocol from a stream.
 */
public class BinaryReader {
	private final DataInputStream in;

	public BinaryReader( InputStream in ) {
		this.in = new DataInputStream(in);
	}

	public byte readByte() throws IOException {
		return in.readByte();
	}

	public short readInt16() throws IOException {
		return in.readShort();
	}

	public int readInt32() throws IOException {
		return in.readInt();
	}

	public int readInt() throws IOException {
		return in.readInt();
	}

	public long readInt64() throws IOException {
		return in.readLong();
	}

	/**
	 * Reads exactly length bytes; a short stream throws EOFException.
	 */
	public void read( byte[] data, int offset, int length ) throws IOException {
		in.readFully(data, offset, length);
	}

	public void close() throws IOException {
		in.close();
	}
}

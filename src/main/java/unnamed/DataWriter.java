package unnamed;

import java.io.OutputStream;

/**
 * Packet writer of the 1.1.x stack; the wire types are those of {@link BinaryWriter}.
 */
public class DataWriter extends BinaryWriter {
	public DataWriter( OutputStream out ) {
		super(out);
	}
}

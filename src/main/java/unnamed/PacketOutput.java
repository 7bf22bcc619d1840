package unnamed;

import java.io.OutputStream;

/**
 * Packet writer of the 1.2.x stack; the wire types are those of {@link BinaryWriter}.
 */
public class PacketOutput extends BinaryWriter {
	public PacketOutput( OutputStream out ) {
		super(out);
	}
}

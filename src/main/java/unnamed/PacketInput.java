package unnamed;

import java.io.InputStream;

/**
 * Packet reader of the 1.2.x stack; the wire types are those of {@link BinaryReader}.
 */
public class PacketInput extends BinaryReader {
	public PacketInput( InputStream in ) {
		super(in);
	}
}

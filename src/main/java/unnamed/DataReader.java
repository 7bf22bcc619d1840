package unnamed;

import java.io.InputStream;

/**
 * Packet reader of the 1.1.x stack; the wire types are those of {@link BinaryReader}.
 */
public class DataReader extends BinaryReader {
	public DataReader( InputStream in ) {
		super(in);
	}
}

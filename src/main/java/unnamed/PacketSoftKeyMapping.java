/*
 * Packet of the header followed by a SoftKeyMapping whose size comes from the mapping itself, so
 * the total varies with its content. read and write keep header-then-mapping order, which both
 * sides of the stream must share.
 */
package unnamed;

import java.io.IOException;

/**
 * Touch points on the head unit screen (type 33).
 */
public class PacketSoftKeyMapping extends PacketBase {

	public PacketHeader header = new PacketHeader();
	public SoftKeyMapping mapping = new SoftKeyMapping();

	public PacketSoftKeyMapping() {
		// This type is set only on the default header; a header installed with setHeader replaces
		// it, type included.
		header.type = 33;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		mapping.getSize();
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		mapping.read(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		mapping.write(output);
	}

	@Override
	public void setHeader(PacketHeader header) {
		this.header = header;
	}

	@Override
	public PacketHeader getHeader() {
		return header;
	}

	@Override
	public String toString() {
		return "PacketSoftKeyMapping(" + header + " mapping=" + mapping + " )";
	}
}

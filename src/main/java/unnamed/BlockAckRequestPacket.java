/*
 * A header-only packet that the constructor types 23. Size, read and write all defer to the
 * header, so it carries no payload.
 */
package unnamed;

import java.io.IOException;

/**
 * Head unit asks to acknowledge a block (type 23).
 */
public class BlockAckRequestPacket extends BasePacket {

	public PacketHeader header = new PacketHeader();

	public BlockAckRequestPacket() {
		header.type = 23;
	}

	@Override
	public int getSize() {
		return header.getSize();
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
	}

	/**
	 * Replacing the header drops the type 23 set in the constructor unless the new header carries
	 * it.
	 */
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
		return "BlockAckRequestPacket(" + header + " )";
	}
}

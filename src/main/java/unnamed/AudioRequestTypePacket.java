/*
 * Holds the header-only packet of type 64 that asks for the current audio type. Its size, read and
 * write all consist of the header alone, so the packet carries no body.
 */
package unnamed;

import java.io.IOException;

/**
 * Asks the head unit for the current audio type (type 64).
 */
public class AudioRequestTypePacket extends Packet2 {

	public PacketHeader header = new PacketHeader();

	public AudioRequestTypePacket() {
		header.type = 64;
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
		return "AudioRequestTypePacket(" + header + " )";
	}
}

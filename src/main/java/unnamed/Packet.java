/*
 * Type 1 packet whose body is a Version object. read and write pass the stream to the header first
 * and then to the body. getSize adds body.size() to the 9 header bytes, so the packet's length is
 * whatever the Version reports plus 9.
 */
package unnamed;

import java.io.IOException;

/**
 * Protocol version the head unit speaks; the first packet of every connection (type 1).
 */
public class Packet extends BasePacket {

	public PacketHeader header = new PacketHeader();
	/**
	 * Reads and writes itself through readFrom and writeTo, right after the header, so its size
	 * must match what it emits.
	 */
	public Version body = new Version();

	public Packet() {
		header.type = 1;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		body.size();
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		body.readFrom(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		body.writeTo(output);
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
		return "Packet(" + header + " body=" + body + " )";
	}
}

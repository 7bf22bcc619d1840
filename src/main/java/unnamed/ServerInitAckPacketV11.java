/*
 * Lays out a type 12 packet as the header plus one unsigned byte, the ack code; getSize, read and
 * write agree on this layout.
 */
package unnamed;

import java.io.IOException;

/**
 * Accepts the head unit description (type 12).
 */
public class ServerInitAckPacketV11 extends Packet2 {

	public PacketHeader header = new PacketHeader();
	public int ackCode = 0;

	public ServerInitAckPacketV11() {
		header.type = 12;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		1;
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		ackCode = input.readByte() & 0xFF;
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		// Only the low 8 bits of ackCode are written, so values above 255 do not survive a round
		// trip; e.g. 257 reads back as 1.
		output.writeByte((byte) ackCode);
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
		return "ServerInitAckPacketV11(" + header + " ackCode=" + ackCode + " )";
	}
}

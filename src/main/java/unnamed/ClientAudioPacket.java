/*
 * Holds a header typed 59, a 32-bit request id and two unsigned bytes, state then type: six bytes
 * after the header, as getSize counts them. read and write keep that order.
 */
package unnamed;

import java.io.IOException;

/**
 * Head unit answer to an audio focus request (type 59).
 */
public class ClientAudioPacket extends Packet2 {

	public PacketHeader header = new PacketHeader();
	public UInt32 requestId = new UInt32();
	public int state = 0;
	public int type = 0;

	public ClientAudioPacket() {
		header.type = 59;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		4 +
		1 +
		1;
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		// The request id precedes the two single bytes, and write emits them in the same order, so
		// reordering one side breaks the other.
		requestId.readFrom(input);
		state = input.readByte() & 0xFF;
		type = input.readByte() & 0xFF;
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		requestId.writeTo(output);
		output.writeByte((byte) state);
		output.writeByte((byte) type);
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
		return "ClientAudioPacket(" + header + " requestId=" + requestId + " state=" + state + " type=" + type + " )";
	}
}

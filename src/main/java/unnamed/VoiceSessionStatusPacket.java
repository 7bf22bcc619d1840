/*
 * Serializes a type 63 packet as the header, then status and constraints as one unsigned byte
 * each. getSize is the header size plus 2. Both values are masked to 0 to 255 on read, and write
 * keeps only their low eight bits, so larger values wrap.
 */
package unnamed;

import java.io.IOException;

/**
 * Voice control session status of the head unit (type 63).
 */
public class VoiceSessionStatusPacket extends Packet2 {

	public PacketHeader header = new PacketHeader();
	public int status = 0;
	public int constraints = 0;

	public VoiceSessionStatusPacket() {
		header.type = 63;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		1 +
		1;
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		status = input.readByte() & 0xFF;
		// constraints is the second byte; read and write must keep status before it.
		constraints = input.readByte() & 0xFF;
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) status);
		output.writeByte((byte) constraints);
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
		return "VoiceSessionStatusPacket(" + header + " status=" + status + " constraints=" + constraints + " )";
	}
}

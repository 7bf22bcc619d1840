/*
 * Packet of the header followed by two unsigned bytes, voiceInfo then constraints. getSize counts
 * the header plus two bytes, and read and write must list the bytes in the same order or the two
 * values swap on the other end.
 */
package unnamed;

import java.io.IOException;

/**
 * Voice control support of the head unit (type 61).
 */
public class PacketVoiceSupportInfo extends PacketBase {

	public PacketHeader header = new PacketHeader();
	public int voiceInfo = 0;
	public int constraints = 0;

	public PacketVoiceSupportInfo() {
		header.type = 61;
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
		// Masking keeps each byte unsigned, so 0x90 reads as 144 rather than -112.
		voiceInfo = input.readByte() & 0xFF;
		constraints = input.readByte() & 0xFF;
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) voiceInfo);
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
		return "PacketVoiceSupportInfo(" + header + " voiceInfo=" + voiceInfo + " constraints=" + constraints + " )";
	}
}

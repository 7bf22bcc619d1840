/*
 * Serializes a type 62 packet that holds only the header and one byte, code. read masks the byte
 * so code comes back as 0 to 255. write keeps only the low eight bits, so a code of 256 goes out
 * as 0.
 */
package unnamed;

import java.io.IOException;

/**
 * Voice control session request (type 62).
 */
public class VoiceControlPacket extends Packet2 {

	public PacketHeader header = new PacketHeader();
	public int code = 0;

	public VoiceControlPacket() {
		header.type = 62;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		1;
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		code = input.readByte() & 0xFF;
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) code);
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
		return "VoiceControlPacket(" + header + " code=" + code + " )";
	}
}

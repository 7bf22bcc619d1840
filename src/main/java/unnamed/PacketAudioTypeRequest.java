/*
 * Type 65 packet: the header followed by one audio type byte, 10 bytes in all. read masks the byte
 * to 0 to 255, and write sends it back in the same position.
 */
package unnamed;

import java.io.IOException;

/**
 * Head unit reports the current audio type (type 65).
 */
public class PacketAudioTypeRequest extends PacketBase {

	public PacketHeader header = new PacketHeader();
	/**
	 * Only the low eight bits survive write; 256 would be sent as 0.
	 */
	public int audioType = 0;

	public PacketAudioTypeRequest() {
		header.type = 65;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		1;
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		audioType = input.readByte() & 0xFF;
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) audioType);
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
		return "PacketAudioTypeRequest(" + header + " audioType=" + audioType + " )";
	}
}

/*
 * Holds the audio focus request packet of type 58. Its fixed body follows the header: four bytes
 * of request id, one byte each of control and audio type, and two bytes of timeout, eight bytes in
 * all.
 */
package unnamed;

import java.io.IOException;

/**
 * Audio focus request of an app (type 58).
 */
public class AudioFocusRequestPacket extends Packet2 {

	public PacketHeader header = new PacketHeader();
	public UInt32 requestId = new UInt32();
	public int control = 0;
	public int audioType = 0;
	public UInt16 timeout = new UInt16();

	public AudioFocusRequestPacket() {
		header.type = 58;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		4 +
		1 +
		1 +
		2;
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		requestId.readFrom(input);
		// Masking with 0xFF reads the byte as 0 to 255, so 0xC8 gives 200 instead of -56.
		control = input.readByte() & 0xFF;
		audioType = input.readByte() & 0xFF;
		timeout.readFrom(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		requestId.writeTo(output);
		// Only the low eight bits are written, so 257 goes out as 1.
		output.writeByte((byte) control);
		output.writeByte((byte) audioType);
		timeout.writeTo(output);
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
		return "AudioFocusRequestPacket(" + header + " requestId=" + requestId + " control=" + control + " audioType=" + audioType + " timeout=" + timeout + " )";
	}
}

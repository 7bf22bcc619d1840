/*
 * Holds a packet made of a header, a one-byte message id and a string. The constructor sets header
 * type 43. read and write handle the three fields in the same order, and getSize adds up their
 * sizes.
 */
package unnamed;

import java.io.IOException;

/**
 * Custom text from the head unit: Bluetooth address, version texts (type 43).
 */
public class CustomMessagePacket extends BasePacket {

	public PacketHeader header = new PacketHeader();
	public int messageId = 0;
	public StringValue text = new StringValue();

	public CustomMessagePacket() {
		header.type = 43;
	}

	@Override
	public int getSize() {
		// The 1 is the single byte of messageId.
		return header.getSize() +
		1 +
		text.getSize();
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		// Masking reads the byte as unsigned, giving 0 to 255.
		messageId = input.readByte() & 0xFF;
		text.read(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		// The cast keeps only the low 8 bits, so ids above 255 wrap.
		output.writeByte((byte) messageId);
		text.write(output);
	}

	@Override
	public void setHeader(PacketHeader header) {
		// Replaces the whole header, including the type set in the constructor.
		this.header = header;
	}

	@Override
	public PacketHeader getHeader() {
		return header;
	}

	@Override
	public String toString() {
		return "CustomMessagePacket(" + header + " messageId=" + messageId + " text=" + text + " )";
	}
}

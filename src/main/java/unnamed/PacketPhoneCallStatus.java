/*
 * Packet made of the common header followed by one unsigned status byte. read and write handle the
 * header first and then the byte, and getSize adds one byte to the header's size, so all three
 * must change together.
 */
package unnamed;

import java.io.IOException;

/**
 * Phone call status of the head unit (type 51).
 */
public class PacketPhoneCallStatus extends PacketBase {

	public PacketHeader header = new PacketHeader();
	public int status = 0;

	public PacketPhoneCallStatus() {
		// Only the default header gets this type; a header passed to setHeader keeps whatever type
		// it already carries.
		header.type = 51;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		1;
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		// The mask widens the signed byte to 0..255, so 0xFF reads as 255, not -1.
		status = input.readByte() & 0xFF;
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) status);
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
		return "PacketPhoneCallStatus(" + header + " status=" + status + " )";
	}
}

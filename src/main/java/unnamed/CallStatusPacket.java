/*
 * Holds a header typed 36, an unsigned kind byte and a one-byte status, in the order getSize
 * counts them and read and write process them. getSize fixes the body at 2 bytes after the header.
 */
package unnamed;

import java.io.IOException;

/**
 * Server state: 1 phone call, 2 app transition; status 1 begins, 0 ends (type 36).
 */
public class CallStatusPacket extends BasePacket {

	public PacketHeader header = new PacketHeader();
	public int kind = 0;
	public UInt8 status = new UInt8();

	public CallStatusPacket() {
		header.type = 36;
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
		kind = input.readByte() & 0xFF;
		// status reads itself through UInt8, whereas kind is read directly and masked to 0..255.
		status.readFrom(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) kind);
		status.writeTo(output);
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
		return "CallStatusPacket(" + header + " kind=" + kind + " status=" + status + " )";
	}
}

/*
 * Serializes a type 44 packet as the header, one unsigned byte kind, then the TimeValue payload,
 * in the same order for read and write. getSize adds up these three parts, so it stays correct
 * only while read and write keep this layout.
 */
package unnamed;

import java.io.IOException;

/**
 * Time for the head unit (kind 4 UTC seconds) (type 44).
 */
public class TimePacket extends BasePacket {

	public PacketHeader header = new PacketHeader();
	public int kind = 0;
	public TimeValue payload = new TimeValue();

	public TimePacket() {
		header.type = 44;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		1 +
		payload.getSize();
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		// Masking with 0xFF turns the signed byte into a value from 0 to 255.
		kind = input.readByte() & 0xFF;
		payload.read(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) kind);
		payload.write(output);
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
		return "TimePacket(" + header + " kind=" + kind + " payload=" + payload + " )";
	}
}

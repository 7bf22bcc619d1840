/*
 * Type 35 packet: the header, a state byte and a UInt8 data field, 9 + 1 + 1 = 11 bytes. The class
 * comment pairs state 1 with data 0 and state 2 with data above 0. Neither field is checked on
 * read or write.
 */
package unnamed;

import java.io.IOException;

/**
 * Vehicle state: 1 stationary (data 0), 2 night mode (data > 0) (type 35).
 */
public class PacketClientState extends PacketBase {

	public PacketHeader header = new PacketHeader();
	public int state = 0;
	/**
	 * getSize counts one byte for this field, so UInt8 must read and write exactly one.
	 */
	public UInt8 data = new UInt8();

	public PacketClientState() {
		header.type = 35;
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
		// Masked to 0 to 255. write sends the low eight bits back in the same spot.
		state = input.readByte() & 0xFF;
		data.readFrom(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) state);
		data.writeTo(output);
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
		return "PacketClientState(" + header + " state=" + state + " data=" + data + " )";
	}
}

/*
 * Reads and writes a type-17 packet: a header followed by one byte, kept in successful as a value
 * from 0 to 255.
 */
package unnamed;

import java.io.IOException;

/**
 * Head unit has finished its init (type 17).
 */
public class ClientInitDonePacket extends PacketBase {

	public PacketHeader header = new PacketHeader();
	public int successful = 0;

	public ClientInitDonePacket() {
		header.type = 17;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		1;
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		successful = input.readByte() & 0xFF;
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) successful);
	}

	@Override
	public void setHeader(PacketHeader header) {
		// Replacing the header drops the type 17 that the constructor set; the given header is
		// written as it is.
		this.header = header;
	}

	@Override
	public PacketHeader getHeader() {
		return header;
	}

	@Override
	public String toString() {
		return "ClientInitDonePacket(" + header + " successful=" + successful + " )";
	}
}

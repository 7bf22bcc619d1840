/*
 * Reads and writes a type-35 packet: a header, a state-type byte and a one-byte value, in the same
 * order in read, write and getSize.
 */
package unnamed;

import java.io.IOException;

/**
 * Vehicle state: 1 stationary (value 0), 2 night mode (value > 0) (type 35).
 */
public class ClientStatePacket extends Packet2 {

	public PacketHeader header = new PacketHeader();
	public int stateType = 0;
	public UInt8 value = new UInt8();

	public ClientStatePacket() {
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
		// Masked to 0..255; per the class comment, 1 means stationary and 2 means night mode.
		stateType = input.readByte() & 0xFF;
		value.readFrom(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) stateType);
		value.writeTo(output);
	}

	@Override
	public void setHeader(PacketHeader header) {
		// Swapping the header drops the type 35 that the constructor set.
		this.header = header;
	}

	@Override
	public PacketHeader getHeader() {
		return header;
	}

	@Override
	public String toString() {
		return "ClientStatePacket(" + header + " stateType=" + stateType + " value=" + value + " )";
	}
}

/*
 * Serializes a type 36 packet as the header, one unsigned byte type, then the one-byte UInt8
 * state, in the same order for read and write. getSize is the header size plus 2, one byte for
 * each of these fields.
 */
package unnamed;

import java.io.IOException;

/**
 * Server state of the 1.0.x and 1.1.x protocols: type 1 phone call, 2 app transition, 3 inactive; state 1 begins, 0 ends (type 36).
 */
public class TransitionEvent extends Packet2 {

	public PacketHeader header = new PacketHeader();
	/**
	 * This holds the event kind, which is separate from header.type, the packet type 36.
	 */
	public int type = 0;
	public UInt8 state = new UInt8();

	public TransitionEvent() {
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
		// The 0xFF mask keeps type in 0 to 255; write sends only the low eight bits back.
		type = input.readByte() & 0xFF;
		state.readFrom(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) type);
		state.writeTo(output);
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
		return "TransitionEvent(" + header + " type=" + type + " state=" + state + " )";
	}
}

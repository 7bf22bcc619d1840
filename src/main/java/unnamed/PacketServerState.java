/*
 * Encodes and decodes a state packet: a header, a one-byte state, then a counted array of state
 * data that reads and writes itself. getSize adds one byte for state and one for stateData to the
 * header size, without asking stateData for its own size.
 */
package unnamed;

import java.io.IOException;

public class PacketServerState extends PacketBase {


	public PacketHeader header = new PacketHeader();
	/**
	 * state starts at 1, so a freshly built packet sends 1 unless it is changed.
	 */
	public int state = 1;
	public PacketCountedArray stateData = new PacketCountedArray();


	public PacketServerState() {
		header.type = 36;
	}


	@Override
	public int getSize() {
		return header.getSize() +
		1 +
		1;
	}


	@Override
	public void read (PacketInput input) throws IOException {
		header.read(input);
		// Read before stateData so the stream stays aligned with the order that write uses.
		state = input.readByte() & 0xFF;
		stateData.read(input);
	}


	@Override
	public void write (PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) state);
		stateData.write(output);
	}


	@Override
	public void setHeader (PacketHeader header) {
		this.header = header;
	}


	@Override
	public PacketHeader getHeader () {
		return header;
	}


	@Override
	public boolean equals (Object o) {
		boolean result = false;
		if (o instanceof PacketServerState) {
			PacketServerState other = (PacketServerState) o;
			result = (header.equals(other.header) ? true : false) &&
			(state == other.state ? true : false) &&
			stateData.equals(other.stateData);
		}
		return result;
	}


	@Override
	public int hashCode() {
		return header.hashCode() ^
		Integer.valueOf(state).hashCode() ^
		stateData.hashCode();
	}


	@Override
	public String toString() {
		return "PacketServerState( " +
		header.toString() +
		"ENUM[ "+state+" ]" +
		stateData.toString() +
		" )";
	}


}

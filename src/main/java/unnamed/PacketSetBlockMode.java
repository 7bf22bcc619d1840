/*
 * Encodes and decodes a packet that sets a block mode: a header and then one mode byte, written
 * and read in that order.
 */
package unnamed;

import java.io.IOException;

public class PacketSetBlockMode extends PacketBase {


	public PacketHeader header = new PacketHeader();
	/**
	 * Defaults to 1, so a new packet sends mode 1 unless it is changed.
	 */
	public int blockMode = 1;


	public PacketSetBlockMode() {
		header.type = 39;
	}


	@Override
	public int getSize() {
		return header.getSize() +
		1;
	}


	@Override
	public void read (PacketInput input) throws IOException {
		header.read(input);
		// The 0xFF mask yields 0 to 255. The cast in write drops any higher bits.
		blockMode = input.readByte() & 0xFF;
	}


	@Override
	public void write (PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) blockMode);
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
		if (o instanceof PacketSetBlockMode) {
			PacketSetBlockMode other = (PacketSetBlockMode) o;
			result = (header.equals(other.header) ? true : false) &&
			(blockMode == other.blockMode ? true : false);
		}
		return result;
	}


	@Override
	public int hashCode() {
		return header.hashCode() ^
		Integer.valueOf(blockMode).hashCode();
	}


	@Override
	public String toString() {
		return "PacketSetBlockMode( " +
		header.toString() +
		"ENUM[ "+blockMode+" ]" +
		" )";
	}


}

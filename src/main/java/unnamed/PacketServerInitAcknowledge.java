/*
 * Encodes and decodes an acknowledgement packet made of a header followed by one ack code byte.
 * getSize is the header size plus that byte.
 */
package unnamed;

import java.io.IOException;

public class PacketServerInitAcknowledge extends PacketBase {


	public PacketHeader header = new PacketHeader();
	public int ackCode = 0;


	public PacketServerInitAcknowledge() {
		header.type = 12;
	}


	@Override
	public int getSize() {
		return header.getSize() +
		1;
	}


	@Override
	public void read (PacketInput input) throws IOException {
		header.read(input);
		// The 0xFF mask keeps ackCode in 0 to 255. write sends only the low eight bits, so a value
		// of 256 goes out as 0.
		ackCode = input.readByte() & 0xFF;
	}


	@Override
	public void write (PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) ackCode);
	}


	@Override
	public void setHeader (PacketHeader header) {
		// Replacing the header object also replaces the type preset in the constructor.
		this.header = header;
	}


	@Override
	public PacketHeader getHeader () {
		return header;
	}


	@Override
	public boolean equals (Object o) {
		boolean result = false;
		if (o instanceof PacketServerInitAcknowledge) {
			PacketServerInitAcknowledge other = (PacketServerInitAcknowledge) o;
			result = (header.equals(other.header) ? true : false) &&
			(ackCode == other.ackCode ? true : false);
		}
		return result;
	}


	@Override
	public int hashCode() {
		return header.hashCode() ^
		Integer.valueOf(ackCode).hashCode();
	}


	@Override
	public String toString() {
		return "PacketServerInitAcknowledge( " +
		header.toString() +
		"ENUM[ "+ackCode+" ]" +
		" )";
	}


}

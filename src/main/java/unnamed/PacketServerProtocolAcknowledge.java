/*
 * Encodes and decodes a packet that pairs a header with a one-byte protocol version. read and
 * write handle the header first and the version byte second.
 */
package unnamed;

import java.io.IOException;

public class PacketServerProtocolAcknowledge extends PacketBase {


	public PacketHeader header = new PacketHeader();
	public int protocolVersion = 0;


	public PacketServerProtocolAcknowledge() {
		header.type = 2;
	}


	@Override
	public int getSize() {
		return header.getSize() +
		1;
	}


	@Override
	public void read (PacketInput input) throws IOException {
		header.read(input);
		// The mask turns the signed byte into 0 to 255, so a byte of 0xFF reads as 255 rather than
		// -1.
		protocolVersion = input.readByte() & 0xFF;
	}


	@Override
	public void write (PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) protocolVersion);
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
		if (o instanceof PacketServerProtocolAcknowledge) {
			PacketServerProtocolAcknowledge other = (PacketServerProtocolAcknowledge) o;
			result = (header.equals(other.header) ? true : false) &&
			(protocolVersion == other.protocolVersion ? true : false);
		}
		return result;
	}


	@Override
	public int hashCode() {
		// Mixes the header hash with the version by XOR, covering the same two fields that equals
		// compares.
		return header.hashCode() ^
		Integer.valueOf(protocolVersion).hashCode();
	}


	@Override
	public String toString() {
		return "PacketServerProtocolAcknowledge( " +
		header.toString() +
		"ENUM[ "+protocolVersion+" ]" +
		" )";
	}


}

/*
 * Encodes and decodes a packet holding a header, an app name and a one-byte status, in that order
 * on the wire. getSize adds one byte for the status to the header and name sizes.
 */
package unnamed;

import java.io.IOException;

public class PacketServerAppStarted extends PacketBase {


	public PacketHeader header = new PacketHeader();
	public IntValue appName = new IntValue();
	public int status = 0;


	public PacketServerAppStarted() {
		header.type = 74;
	}


	@Override
	public int getSize() {
		return header.getSize() +
		appName.getSize() +
		1;
	}


	@Override
	public void read (PacketInput input) throws IOException {
		header.read(input);
		appName.read(input);
		// Masking with 0xFF keeps the status in 0 to 255 instead of the signed range -128 to 127.
		status = input.readByte() & 0xFF;
	}


	@Override
	public void write (PacketOutput output) throws IOException {
		header.write(output);
		appName.write(output);
		// Only the low eight bits survive the cast, so a status of 300 is sent as 44 and reads
		// back as 44.
		output.writeByte((byte) status);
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
		if (o instanceof PacketServerAppStarted) {
			PacketServerAppStarted other = (PacketServerAppStarted) o;
			result = (header.equals(other.header) ? true : false) &&
			(appName.equals(other.appName) ? true : false) &&
			(status == other.status ? true : false);
		}
		return result;
	}


	@Override
	public int hashCode() {
		return header.hashCode() ^
		appName.hashCode() ^
		Integer.valueOf(status).hashCode();
	}


	@Override
	public String toString() {
		return "PacketServerAppStarted( " +
		header.toString() +
		appName.toString() +
		"ENUM[ "+status+" ]" +
		" )";
	}


}

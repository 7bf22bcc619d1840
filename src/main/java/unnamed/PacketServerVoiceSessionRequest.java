/*
 * Encodes and decodes a packet of a header followed by one session type byte. getSize counts the
 * header plus that byte.
 */
package unnamed;

import java.io.IOException;

public class PacketServerVoiceSessionRequest extends PacketBase {


	public PacketHeader header = new PacketHeader();
	public int sessionType = 0;


	public PacketServerVoiceSessionRequest() {
		header.type = 62;
	}


	@Override
	public int getSize() {
		return header.getSize() +
		1;
	}


	@Override
	public void read (PacketInput input) throws IOException {
		header.read(input);
		// Masked to 0 to 255. write keeps only the low eight bits, so 258 goes out and comes back
		// as 2.
		sessionType = input.readByte() & 0xFF;
	}


	@Override
	public void write (PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) sessionType);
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
		if (o instanceof PacketServerVoiceSessionRequest) {
			PacketServerVoiceSessionRequest other = (PacketServerVoiceSessionRequest) o;
			// The instanceof check makes a null or different-class argument return false without a
			// cast error. A match then compares the header and the session type.
			result = (header.equals(other.header) ? true : false) &&
			(sessionType == other.sessionType ? true : false);
		}
		return result;
	}


	@Override
	public int hashCode() {
		return header.hashCode() ^
		Integer.valueOf(sessionType).hashCode();
	}


	@Override
	public String toString() {
		return "PacketServerVoiceSessionRequest( " +
		header.toString() +
		"ENUM[ "+sessionType+" ]" +
		" )";
	}


}

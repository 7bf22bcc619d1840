/*
 * Encodes and decodes an audio packet: a header, a request id, one byte each for control and audio
 * type, then a timeout, always in that order. getSize adds fixed counts of 4, 1, 1 and 2 bytes to
 * the header size rather than asking requestId and timeout for their sizes.
 */
package unnamed;

import java.io.IOException;

public class PacketServerAudio extends PacketBase {


	public PacketHeader header = new PacketHeader();
	public Count requestId = new Count();
	/**
	 * control and audioType start at 1, so a packet built without setting them writes 1 for each.
	 */
	public int control = 1;
	public int audioType = 1;
	public PacketShortArray timeout = new PacketShortArray();


	public PacketServerAudio() {
		header.type = 58;
	}


	@Override
	public int getSize() {
		return header.getSize() +
		4 +
		1 +
		1 +
		2;
	}


	@Override
	public void read (PacketInput input) throws IOException {
		header.read(input);
		requestId.read(input);
		// Both single bytes are masked with 0xFF, giving 0 to 255. write casts them back, so any
		// value above 255 keeps only its low eight bits.
		control = input.readByte() & 0xFF;
		audioType = input.readByte() & 0xFF;
		timeout.read(input);
	}


	@Override
	public void write (PacketOutput output) throws IOException {
		header.write(output);
		requestId.write(output);
		output.writeByte((byte) control);
		output.writeByte((byte) audioType);
		timeout.write(output);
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
		if (o instanceof PacketServerAudio) {
			PacketServerAudio other = (PacketServerAudio) o;
			result = (header.equals(other.header) ? true : false) &&
			(requestId.equals(other.requestId) ? true : false) &&
			(control == other.control ? true : false) &&
			(audioType == other.audioType ? true : false) &&
			timeout.equals(other.timeout);
		}
		return result;
	}


	@Override
	public int hashCode() {
		return header.hashCode() ^
		requestId.hashCode() ^
		Integer.valueOf(control).hashCode() ^
		Integer.valueOf(audioType).hashCode() ^
		timeout.hashCode();
	}


	@Override
	public String toString() {
		return "PacketServerAudio( " +
		header.toString() +
		requestId.toString() +
		"ENUM[ "+control+" ]" +
		"ENUM[ "+audioType+" ]" +
		timeout.toString() +
		" )";
	}


}

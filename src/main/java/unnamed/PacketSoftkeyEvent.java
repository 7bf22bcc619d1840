/*
 * Encodes and decodes a softkey event packet: a header, then one byte for the key code and one for
 * the event type, in that order.
 */
package unnamed;

import java.io.IOException;

public class PacketSoftkeyEvent extends PacketBase {


	public PacketHeader header = new PacketHeader();
	public int keyCode = 1;
	public int eventType = 1;


	public PacketSoftkeyEvent() {
		header.type = 31;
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
		// Masked to 0 to 255. keyCode must be read before eventType to match write.
		keyCode = input.readByte() & 0xFF;
		eventType = input.readByte() & 0xFF;
	}


	@Override
	public void write (PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) keyCode);
		output.writeByte((byte) eventType);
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
		if (o instanceof PacketSoftkeyEvent) {
			PacketSoftkeyEvent other = (PacketSoftkeyEvent) o;
			result = (header.equals(other.header) ? true : false) &&
			(keyCode == other.keyCode ? true : false) &&
			(eventType == other.eventType ? true : false);
		}
		return result;
	}


	@Override
	public int hashCode() {
		// XOR is order-free, so key code 5 with event 7 hashes the same as key code 7 with event
		// 5. equals still compares each field on its own.
		return header.hashCode() ^
		Integer.valueOf(keyCode).hashCode() ^
		Integer.valueOf(eventType).hashCode();
	}


	@Override
	public String toString() {
		return "PacketSoftkeyEvent( " +
		header.toString() +
		"ENUM[ "+keyCode+" ]" +
		"ENUM[ "+eventType+" ]" +
		" )";
	}


}

/*
 * Packet of type 50 whose body is two strings, the phone number then the name, following the
 * header in that order both ways.
 */
package unnamed;

import java.io.IOException;

/**
 * Asks the head unit to dial a number (type 50).
 */
public class InitiatePhoneCallPacket extends Packet2 {

	public PacketHeader header = new PacketHeader();
	public StringValue phoneNumber = new StringValue();
	public StringValue name = new StringValue();

	public InitiatePhoneCallPacket() {
		header.type = 50;
	}

	@Override
	public int getSize() {
		// The size depends on the string contents, so it is only correct once both strings are
		// set.
		return header.getSize() +
		phoneNumber.getSize() +
		name.getSize();
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		// Both strings have the same type, so swapping these two reads would load the name into
		// phoneNumber without any error.
		phoneNumber.read(input);
		name.read(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		phoneNumber.write(output);
		name.write(output);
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
		return "InitiatePhoneCallPacket(" + header + " phoneNumber=" + phoneNumber + " name=" + name + " )";
	}
}

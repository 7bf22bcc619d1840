/*
 * Type 50 packet with two IntValue fields after the header, phone number first and name second.
 * getSize, read and write all handle them in that same order, so swapping either step would
 * misplace both fields. The packet is 9 bytes plus the two fields' reported sizes.
 */
package unnamed;

import java.io.IOException;

/**
 * Asks the head unit to dial a number (type 50).
 */
public class PacketInitiatePhoneCall extends PacketBase {

	public PacketHeader header = new PacketHeader();
	public IntValue phoneNumber = new IntValue();
	public IntValue name = new IntValue();

	public PacketInitiatePhoneCall() {
		header.type = 50;
	}

	@Override
	public int getSize() {
		// Must match what the two fields write, because serialize stores this sum in the header.
		return header.getSize() +
		phoneNumber.getSize() +
		name.getSize();
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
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
		return "PacketInitiatePhoneCall(" + header + " phoneNumber=" + phoneNumber + " name=" + name + " )";
	}
}

/*
 * Encodes and decodes a packet holding a header and a single done code byte, read and written in
 * that order.
 */
package unnamed;

import java.io.IOException;

public class PacketServerInitDone extends PacketBase {


	public PacketHeader header = new PacketHeader();
	public int doneCode = 0;


	public PacketServerInitDone() {
		// The type is preset only on the header created here. setHeader swaps in another object,
		// and with it another type.
		header.type = 18;
	}


	@Override
	public int getSize() {
		return header.getSize() +
		1;
	}


	@Override
	public void read (PacketInput input) throws IOException {
		header.read(input);
		// Masked to 0 to 255. A value written above 255 loses its high bits, so 511 is sent and
		// read back as 255.
		doneCode = input.readByte() & 0xFF;
	}


	@Override
	public void write (PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) doneCode);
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
		if (o instanceof PacketServerInitDone) {
			PacketServerInitDone other = (PacketServerInitDone) o;
			result = (header.equals(other.header) ? true : false) &&
			(doneCode == other.doneCode ? true : false);
		}
		return result;
	}


	@Override
	public int hashCode() {
		return header.hashCode() ^
		Integer.valueOf(doneCode).hashCode();
	}


	@Override
	public String toString() {
		return "PacketServerInitDone( " +
		header.toString() +
		"ENUM[ "+doneCode+" ]" +
		" )";
	}


}

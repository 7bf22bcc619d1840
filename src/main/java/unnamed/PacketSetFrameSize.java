/*
 * Encodes and decodes a frame-size packet: a header and then four short-array values, left, top,
 * right and bottom, in that exact order. getSize counts two bytes for each of the four rather than
 * asking them for their sizes. equals, hashCode and toString go through the same four in the same
 * order.
 */
package unnamed;

import java.io.IOException;

public class PacketSetFrameSize extends PacketBase {


	public PacketHeader header = new PacketHeader();
	public PacketShortArray left = new PacketShortArray();
	public PacketShortArray top = new PacketShortArray();
	public PacketShortArray right = new PacketShortArray();
	public PacketShortArray bottom = new PacketShortArray();


	public PacketSetFrameSize() {
		header.type = 27;
	}


	@Override
	public int getSize() {
		return header.getSize() +
		2 +
		2 +
		2 +
		2;
	}


	@Override
	public void read (PacketInput input) throws IOException {
		header.read(input);
		// The order left, top, right, bottom must stay the same as in write, since nothing on the
		// wire labels which value is which.
		left.read(input);
		top.read(input);
		right.read(input);
		bottom.read(input);
	}


	@Override
	public void write (PacketOutput output) throws IOException {
		header.write(output);
		left.write(output);
		top.write(output);
		right.write(output);
		bottom.write(output);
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
		if (o instanceof PacketSetFrameSize) {
			PacketSetFrameSize other = (PacketSetFrameSize) o;
			result = (header.equals(other.header) ? true : false) &&
			(left.equals(other.left) ? true : false) &&
			(top.equals(other.top) ? true : false) &&
			(right.equals(other.right) ? true : false) &&
			bottom.equals(other.bottom);
		}
		return result;
	}


	@Override
	public int hashCode() {
		// XOR ignores order, so swapping left with right, or top with bottom, leaves the hash
		// unchanged. equals still tells them apart.
		return header.hashCode() ^
		left.hashCode() ^
		top.hashCode() ^
		right.hashCode() ^
		bottom.hashCode();
	}


	@Override
	public String toString() {
		return "PacketSetFrameSize( " +
		header.toString() +
		left.toString() +
		top.toString() +
		right.toString() +
		bottom.toString() +
		" )";
	}


}

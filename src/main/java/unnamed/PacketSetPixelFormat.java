/*
 * Encodes and decodes a pixel-format packet: a header, one byte each for bits per pixel and depth,
 * then a counted array describing the colour format. getSize adds three single bytes to the header
 * size, counting one of them for colorFormat.
 */
package unnamed;

import java.io.IOException;

public class PacketSetPixelFormat extends PacketBase {


	public PacketHeader header = new PacketHeader();
	/**
	 * Both byte fields default to 1, so an unset packet sends 1 and 1.
	 */
	public int bitsPerPixel = 1;
	public int depth = 1;
	public PacketCountedArray colorFormat = new PacketCountedArray();


	public PacketSetPixelFormat() {
		header.type = 21;
	}


	@Override
	public int getSize() {
		return header.getSize() +
		1 +
		1 +
		1;
	}


	@Override
	public void read (PacketInput input) throws IOException {
		header.read(input);
		// Each byte is masked to 0 to 255, so 0x80 reads as 128. bitsPerPixel must be read before
		// depth to match the order in write.
		bitsPerPixel = input.readByte() & 0xFF;
		depth = input.readByte() & 0xFF;
		colorFormat.read(input);
	}


	@Override
	public void write (PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) bitsPerPixel);
		output.writeByte((byte) depth);
		colorFormat.write(output);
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
		if (o instanceof PacketSetPixelFormat) {
			PacketSetPixelFormat other = (PacketSetPixelFormat) o;
			result = (header.equals(other.header) ? true : false) &&
			(bitsPerPixel == other.bitsPerPixel ? true : false) &&
			(depth == other.depth ? true : false) &&
			colorFormat.equals(other.colorFormat);
		}
		return result;
	}


	@Override
	public int hashCode() {
		return header.hashCode() ^
		Integer.valueOf(bitsPerPixel).hashCode() ^
		Integer.valueOf(depth).hashCode() ^
		colorFormat.hashCode();
	}


	@Override
	public String toString() {
		return "PacketSetPixelFormat( " +
		header.toString() +
		"ENUM[ "+bitsPerPixel+" ]" +
		"ENUM[ "+depth+" ]" +
		colorFormat.toString() +
		" )";
	}


}

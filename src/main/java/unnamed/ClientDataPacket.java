/*
 * Reads and writes a type-11 packet: a header, a name string, 16-bit width and height, three
 * single bytes for compression, pixel format and pixel endianness, then a 32-bit capability word;
 * read, write and getSize all walk the fields in this same order.
 */
package unnamed;

import java.io.IOException;

/**
 * Head unit description of the 1.0.x protocol (type 11).
 */
public class ClientDataPacket extends BasePacket {

	public PacketHeader header = new PacketHeader();
	public StringValue name = new StringValue();
	public UInt16 screenWidth = new UInt16();
	public UInt16 screenHeight = new UInt16();
	public int compressionType = 0;
	public int pixelFormat = 0;
	public int pixelEndianess = 0;
	public UInt32 capabilities = new UInt32();

	public ClientDataPacket() {
		header.type = 11;
	}

	@Override
	public int getSize() {
		// The name is the only part whose size varies; the fixed fields add 2+2+1+1+1+4 = 11 bytes
		// after it.
		return header.getSize() +
		name.getSize() +
		2 +
		2 +
		1 +
		1 +
		1 +
		4;
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		name.read(input);
		screenWidth.readFrom(input);
		screenHeight.readFrom(input);
		// Masking with 0xFF keeps each byte in 0..255; write casts back to byte, so any value
		// above 255 loses its high bits.
		compressionType = input.readByte() & 0xFF;
		pixelFormat = input.readByte() & 0xFF;
		pixelEndianess = input.readByte() & 0xFF;
		capabilities.readFrom(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		name.write(output);
		screenWidth.writeTo(output);
		screenHeight.writeTo(output);
		output.writeByte((byte) compressionType);
		output.writeByte((byte) pixelFormat);
		output.writeByte((byte) pixelEndianess);
		capabilities.writeTo(output);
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
		return "ClientDataPacket(" + header + " name=" + name + " screenWidth=" + screenWidth + " screenHeight=" + screenHeight + " compressionType=" + compressionType + " pixelFormat=" + pixelFormat + " pixelEndianess=" + pixelEndianess + " capabilities=" + capabilities + " )";
	}
}

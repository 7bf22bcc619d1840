/*
 * Reads and writes a type-11 packet with the layout of ClientInitPacket but without key codes: a
 * header, a name, four 16-bit sizes, a 32-bit capability word, a compression byte and the image
 * format. ClientDataV11x copies its fields in applyClientInit.
 */
package unnamed;

import java.io.IOException;

/**
 * Head unit description: name, screen, capabilities, compressions and pixel format (type 11).
 */
public class ClientInitPacketV11 extends Packet2 {

	public PacketHeader header = new PacketHeader();
	public StringValue name = new StringValue();
	public UInt16 screenWidth = new UInt16();
	public UInt16 screenHeight = new UInt16();
	public UInt16 physicalWidth = new UInt16();
	public UInt16 physicalHeight = new UInt16();
	public int capabilities = 0;
	public int supportedCompressions = 0;
	public ImageFormat format = new ImageFormat();

	public ClientInitPacketV11() {
		header.type = 11;
	}

	@Override
	public int getSize() {
		// The fixed parts add 2+2+2+2+4+1 = 13 bytes; the name and format give their own sizes,
		// and nothing follows the format.
		return header.getSize() +
		name.getSize() +
		2 +
		2 +
		2 +
		2 +
		4 +
		1 +
		format.getSize();
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		name.read(input);
		screenWidth.readFrom(input);
		screenHeight.readFrom(input);
		physicalWidth.readFrom(input);
		physicalHeight.readFrom(input);
		// This is read as a whole int; ClientDataV11x tests its bits 0x01, 0x02, 0x08 and 0x10.
		capabilities = input.readInt();
		supportedCompressions = input.readByte() & 0xFF;
		format.read(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		name.write(output);
		screenWidth.writeTo(output);
		screenHeight.writeTo(output);
		physicalWidth.writeTo(output);
		physicalHeight.writeTo(output);
		output.writeInt(capabilities);
		output.writeByte((byte) supportedCompressions);
		format.write(output);
	}

	@Override
	public void setHeader(PacketHeader header) {
		// The type 11 that the constructor set goes with the old header; the given one is written
		// as it is.
		this.header = header;
	}

	@Override
	public PacketHeader getHeader() {
		return header;
	}

	@Override
	public String toString() {
		return "ClientInitPacketV11(" + header + " name=" + name + " screenWidth=" + screenWidth + " screenHeight=" + screenHeight + " physicalWidth=" + physicalWidth + " physicalHeight=" + physicalHeight + " capabilities=" + capabilities + " supportedCompressions=" + supportedCompressions + " format=" + format + " )";
	}
}

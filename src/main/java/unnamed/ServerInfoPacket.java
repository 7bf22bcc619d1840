/*
 * Lays out a type 14 packet as the header, a one-byte mode, a server name string, the display info
 * and a 32-bit flags word. read and write keep this field order, and getSize adds up the same
 * parts.
 */
package unnamed;

import java.io.IOException;

/**
 * Describes this server to the head unit (type 14).
 */
public class ServerInfoPacket extends BasePacket {

	public PacketHeader header = new PacketHeader();
	public int mode = 0;
	public StringValue serverName = new StringValue();
	public DisplayInfo displayInfo = new DisplayInfo();
	public UInt32 flags = new UInt32();

	public ServerInfoPacket() {
		header.type = 14;
	}

	@Override
	public int getSize() {
		// The name and the display info report their own sizes because these depend on their
		// content; the trailing 4 is the flags word.
		return header.getSize() +
		1 +
		serverName.getSize() +
		displayInfo.getSize() +
		4;
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		// mode is unsigned, 0..255, and only its low 8 bits are written back.
		mode = input.readByte() & 0xFF;
		serverName.read(input);
		displayInfo.read(input);
		flags.readFrom(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) mode);
		serverName.write(output);
		displayInfo.write(output);
		flags.writeTo(output);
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
		return "ServerInfoPacket(" + header + " mode=" + mode + " serverName=" + serverName + " displayInfo=" + displayInfo + " flags=" + flags + " )";
	}
}

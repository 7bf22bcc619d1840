/*
 * Lays out a type 14 packet in the 1.1 form: the header, a version string, a one-byte flags field,
 * a capabilities data block, a 4-byte timestamp, the server name and an extra string. read and
 * write visit the fields in this order and getSize sums the same parts, so a new field must go
 * into all three at the same position.
 */
package unnamed;

import java.io.IOException;

/**
 * Describes this server to the head unit (type 14).
 */
public class ServerInitPacketV11 extends Packet2 {

	public PacketHeader header = new PacketHeader();
	public StringValue version = new StringValue();
	public int flags = 0;
	public PacketDataBlock capabilities = new PacketDataBlock();
	public int timestamp = 0;
	public StringValue serverName = new StringValue();
	public StringValue extra = new StringValue();

	public ServerInitPacketV11() {
		header.type = 14;
	}

	@Override
	public int getSize() {
		// The variable-length parts report their own sizes; the literal 1 is the flags byte and
		// the 4 is the timestamp int.
		return header.getSize() +
		version.getSize() +
		1 +
		capabilities.getSize() +
		4 +
		serverName.getSize() +
		extra.getSize();
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		version.read(input);
		flags = input.readByte() & 0xFF;
		capabilities.read(input);
		// The timestamp is kept as a plain int, with no masking, unlike the flags byte read before
		// it.
		timestamp = input.readInt();
		serverName.read(input);
		extra.read(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		version.write(output);
		output.writeByte((byte) flags);
		capabilities.write(output);
		output.writeInt(timestamp);
		serverName.write(output);
		extra.write(output);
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
		return "ServerInitPacketV11(" + header + " version=" + version + " flags=" + flags + " capabilities=" + capabilities + " timestamp=" + timestamp + " serverName=" + serverName + " extra=" + extra + " )";
	}
}

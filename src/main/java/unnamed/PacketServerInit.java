/*
 * Encodes and decodes an initialisation packet carrying a header, a version, a one-byte flags
 * field, a capabilities block, a four-byte timestamp, a server name and an extra value. read,
 * write, getSize, equals and hashCode all walk these fields in the same order. Any new field must
 * sit at the same position in read and write to keep the wire layout matching.
 */
package unnamed;

import java.io.IOException;

public class PacketServerInit extends PacketBase {


	public PacketHeader header = new PacketHeader();
	public IntValue version = new IntValue();
	public int flags = 0;
	public PacketDataBlock capabilities = new PacketDataBlock();
	public int timestamp = 0;
	public IntValue serverName = new IntValue();
	public IntValue extra = new IntValue();


	public PacketServerInit() {
		header.type = 14;
	}


	@Override
	public int getSize() {
		return header.getSize() +
		version.getSize() +
		1 +
		capabilities.getSize() +
		4 +
		serverName.getSize() +
		extra.getSize();
	}


	@Override
	public void read (PacketInput input) throws IOException {
		header.read(input);
		version.read(input);
		// flags is a single byte masked to 0 to 255. The timestamp below is a full signed
		// four-byte int and is not masked.
		flags = input.readByte() & 0xFF;
		capabilities.read(input);
		timestamp = input.readInt();
		serverName.read(input);
		extra.read(input);
	}


	@Override
	public void write (PacketOutput output) throws IOException {
		header.write(output);
		version.write(output);
		output.writeByte((byte) flags);
		capabilities.write(output);
		output.writeInt(timestamp);
		serverName.write(output);
		extra.write(output);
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
		if (o instanceof PacketServerInit) {
			PacketServerInit other = (PacketServerInit) o;
			result = (header.equals(other.header) ? true : false) &&
			(version.equals(other.version) ? true : false) &&
			(flags == other.flags ? true : false) &&
			(capabilities.equals(other.capabilities) ? true : false) &&
			(timestamp == other.timestamp ? true : false) &&
			(serverName.equals(other.serverName) ? true : false) &&
			extra.equals(other.extra);
		}
		return result;
	}


	@Override
	public int hashCode() {
		// XOR merges the field hashes without regard to order, so two packets that differ only by
		// swapped flags and timestamp values hash alike. equals still tells them apart.
		return header.hashCode() ^
		version.hashCode() ^
		Integer.valueOf(flags).hashCode() ^
		capabilities.hashCode() ^
		Integer.valueOf(timestamp).hashCode() ^
		serverName.hashCode() ^
		extra.hashCode();
	}


	@Override
	public String toString() {
		return "PacketServerInit( " +
		header.toString() +
		version.toString() +
		"ENUM[ "+flags+" ]" +
		capabilities.toString() +
		"ENUM[ "+timestamp+" ]" +
		serverName.toString() +
		extra.toString() +
		" )";
	}


}

/*
 * Holds a header whose type the constructor sets to 20, plus one version byte. getSize, read and
 * write all walk the same order, header then byte, so the three must change together.
 */
package unnamed;

import java.io.IOException;

/**
 * Plain answer to a head unit request (type 20).
 */
public class AudioVolumeLevelPacket extends Packet2 {

	public PacketHeader header = new PacketHeader();
	public int version = 0;

	public AudioVolumeLevelPacket() {
		header.type = 20;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		1;
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		// The 0xFF mask keeps the byte unsigned: wire byte 0xC8 reads as 200, not -56.
		version = input.readByte() & 0xFF;
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) version);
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
		return "AudioVolumeLevelPacket(" + header + " version=" + version + " )";
	}
}

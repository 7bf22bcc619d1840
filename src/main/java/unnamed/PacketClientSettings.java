/*
 * Type 69 packet holding a fixed 3-byte language code after the header, 12 bytes in all. The bytes
 * are copied raw with no decoding.
 */
package unnamed;

import java.io.IOException;

/**
 * Head unit settings: its language code (type 69).
 */
public class PacketClientSettings extends PacketBase {

	public PacketHeader header = new PacketHeader();
	/**
	 * Null until read or set. write then sends three zero bytes in its place, so the size stays
	 * 12.
	 */
	public byte[] languageBytes = null;

	public PacketClientSettings() {
		header.type = 69;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		(3);
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		// An existing array of 3 or more bytes is reused. Only the first three are filled, and
		// only the first three are written.
		if (languageBytes == null || languageBytes.length < 3) languageBytes = new byte[3];
		input.read(languageBytes, 0, 3);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.write(languageBytes != null ? languageBytes : new byte[3], 0, 3);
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
		return "PacketClientSettings(" + header + " languageBytes[" + (3) + "]" + " )";
	}
}

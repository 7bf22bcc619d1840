/*
 * Type 59 packet: the header, a 4-byte session id, then a status byte and a result byte. That
 * makes 9 + 4 + 1 + 1 = 15 bytes. read and write walk the fields in the same order, so the layout
 * stays symmetric.
 */
package unnamed;

import java.io.IOException;

/**
 * Head unit answer to an audio focus request (type 59).
 */
public class PacketClientAudioMessage extends PacketBase {

	public PacketHeader header = new PacketHeader();
	/**
	 * getSize counts 4 bytes for this field, so UInt32's readFrom and writeTo must move exactly
	 * that many.
	 */
	public UInt32 sessionId = new UInt32();
	/**
	 * statusCode and resultCode are each masked to 0 to 255 on read and cut to their low eight
	 * bits on write.
	 */
	public int statusCode = 0;
	public int resultCode = 0;

	public PacketClientAudioMessage() {
		header.type = 59;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		4 +
		1 +
		1;
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		sessionId.readFrom(input);
		statusCode = input.readByte() & 0xFF;
		resultCode = input.readByte() & 0xFF;
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		sessionId.writeTo(output);
		output.writeByte((byte) statusCode);
		output.writeByte((byte) resultCode);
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
		return "PacketClientAudioMessage(" + header + " sessionId=" + sessionId + " statusCode=" + statusCode + " resultCode=" + resultCode + " )";
	}
}

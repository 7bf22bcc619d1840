/*
 * Builds a type 68 packet: a header, a one-byte version, a 16-bit message type, a 16-bit length
 * and then that many data bytes. getSize, read and write all walk the fields in this order, so a
 * change to one must be made in the others.
 */
package unnamed;

import java.io.IOException;

/**
 * Custom data for the head unit: Bluetooth information, time (type 68).
 */
public class ServerCustomMessagePacket extends Packet2 {

	public PacketHeader header = new PacketHeader();
	public int version = 0;
	public UInt16 messageType = new UInt16();
	public UInt16 length = new UInt16();
	public byte[] data = null;

	public ServerCustomMessagePacket() {
		header.type = 68;
	}

	@Override
	public int getSize() {
		// Counts the length field's value, not data.length; e.g. length 10 gives the header plus
		// 1+2+2+10, that is 15 more bytes.
		return header.getSize() +
		1 +
		2 +
		2 +
		(length.getValue());
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		version = input.readByte() & 0xFF;
		messageType.readFrom(input);
		length.readFrom(input);
		// The buffer is reused when it is big enough, so bytes past length may be left over from
		// an earlier read; only the first length bytes count.
		if (data == null || data.length < length.getValue()) data = new byte[length.getValue()];
		input.read(data, 0, length.getValue());
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) version);
		messageType.writeTo(output);
		length.writeTo(output);
		// Callers must keep length equal to the number of bytes in data; when data is null,
		// nothing follows the length field.
		if (data != null) output.write(data, 0, length.getValue());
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
		return "ServerCustomMessagePacket(" + header + " version=" + version + " messageType=" + messageType + " length=" + length + " data[" + (length.getValue()) + "]" + " )";
	}
}

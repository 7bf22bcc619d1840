/*
 * Reads and writes a type-67 packet as a header, an event-type byte, a 16-bit message type, a
 * 16-bit length and then that many data bytes; read, write and getSize all follow this same order.
 */
package unnamed;

import java.io.IOException;

/**
 * Custom data from the head unit: Bluetooth address, version texts (type 67).
 */
public class ClientCustomMessagePacket extends Packet2 {

	public PacketHeader header = new PacketHeader();
	public int eventType = 0;
	public UInt16 messageType = new UInt16();
	public UInt16 length = new UInt16();
	public byte[] data = null;

	public ClientCustomMessagePacket() {
		header.type = 67;
	}

	@Override
	public int getSize() {
		// For example, a 10-byte payload gives header size + 1 + 2 + 2 + 10.
		return header.getSize() +
		1 +
		2 +
		2 +
		(length.getValue());
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		eventType = input.readByte() & 0xFF;
		messageType.readFrom(input);
		length.readFrom(input);
		// The buffer is reused when it is big enough, so after a shorter packet data can be longer
		// than length; only its first length bytes count, as write and toString show.
		if (data == null || data.length < length.getValue()) data = new byte[length.getValue()];
		input.read(data, 0, length.getValue());
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) eventType);
		messageType.writeTo(output);
		length.writeTo(output);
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
		return "ClientCustomMessagePacket(" + header + " eventType=" + eventType + " messageType=" + messageType + " length=" + length + " data[" + (length.getValue()) + "]" + " )";
	}
}

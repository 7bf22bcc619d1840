/*
 * Type 67 packet: the header, an event type byte, a key and a length field of 2 bytes each, then
 * as many raw bytes as length.getSize() reports. With a reported 5, the packet is 9 + 1 + 2 + 2 +
 * 5 = 19 bytes. The payload's size comes only from length, so it must be set before writing.
 */
package unnamed;

import java.io.IOException;

/**
 * Custom data from the head unit: focus control events, Bluetooth address, version texts (type 67).
 */
public class PacketCustomDataEvent extends PacketBase {

	public PacketHeader header = new PacketHeader();
	public int eventType = 0;
	public PacketShortArray key = new PacketShortArray();
	public PacketShortArray length = new PacketShortArray();
	/**
	 * Can be longer than the payload, because read reuses a larger array. Only the first
	 * length.getSize() bytes belong to the packet.
	 */
	public byte[] bytes = null;

	public PacketCustomDataEvent() {
		header.type = 67;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		1 +
		2 +
		2 +
		(length.getSize());
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		eventType = input.readByte() & 0xFF;
		key.read(input);
		length.read(input);
		// Grows the array only when it is too small, so a packet reused for several reads keeps
		// its largest buffer.
		if (bytes == null || bytes.length < length.getSize()) bytes = new byte[length.getSize()];
		input.read(bytes, 0, length.getSize());
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) eventType);
		key.write(output);
		length.write(output);
		// The length field has already been sent above, whether or not bytes is null.
		if (bytes != null) output.write(bytes, 0, length.getSize());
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
		return "PacketCustomDataEvent(" + header + " eventType=" + eventType + " key=" + key + " length=" + length + " bytes[" + (length.getSize()) + "]" + " )";
	}
}

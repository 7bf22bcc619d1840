/*
 * Holds a header typed 46, an unsigned kind byte and a StringValue, in that order for getSize,
 * read and write. The size is variable because it includes value.getSize(), so it must be taken
 * after value is set.
 */
package unnamed;

import java.io.IOException;

/**
 * Bluetooth information for the head unit (type 46).
 */
public class BluetoothInfoPacket extends BasePacket {

	public PacketHeader header = new PacketHeader();
	public int kind = 0;
	public StringValue value = new StringValue();

	public BluetoothInfoPacket() {
		header.type = 46;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		1 +
		value.getSize();
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		kind = input.readByte() & 0xFF;
		// value comes last, after the fixed-size fields, so its length decides where the packet
		// ends.
		value.read(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) kind);
		value.write(output);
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
		return "BluetoothInfoPacket(" + header + " kind=" + kind + " value=" + value + " )";
	}
}

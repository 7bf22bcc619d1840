/*
 * Serializes a type 54 packet as the header, a one-byte count, then count four-byte keys. getSize
 * and write both go by count, not keys.length, so count must be set to match the keys before the
 * packet is sent.
 */
package unnamed;

import java.io.IOException;

/**
 * Vehicle data keys the phone wants (type 54).
 */
public class VehicleDataFilterPacket extends Packet2 {

	public PacketHeader header = new PacketHeader();
	public UInt8 count = new UInt8();
	public int[] keys = null;

	public VehicleDataFilterPacket() {
		header.type = 54;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		1 +
		(count.getValue() * 4);
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		count.readFrom(input);
		// The array is reused when it is long enough, so only the first count entries are valid.
		// For example, reading 3 keys after a packet of 5 leaves keys[3] and keys[4] from the
		// earlier packet.
		if (keys == null || keys.length < count.getValue()) keys = new int[count.getValue()];
		for (int i = 0; i < count.getValue(); i++) {
			keys[i] = input.readInt();
		}
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		count.writeTo(output);
		// keys needs at least count entries, or this throws ArrayIndexOutOfBoundsException; a null
		// keys with count 0 writes nothing.
		for (int i = 0; i < count.getValue(); i++) {
			output.writeInt(keys[i]);
		}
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
		return "VehicleDataFilterPacket(" + header + " count=" + count + " keys=" + java.util.Arrays.toString(keys) + " )";
	}
}

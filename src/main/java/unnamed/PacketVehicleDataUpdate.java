/*
 * Packet of the header, a four-byte fieldMask and a variable-size vehicleData value, in that fixed
 * order. getSize adds the header, four bytes for the mask and the data's own size; changing the
 * order in read but not in write would misalign every byte after the header.
 */
package unnamed;

import java.io.IOException;

/**
 * Vehicle data: key and JSON value (type 55).
 */
public class PacketVehicleDataUpdate extends PacketBase {

	public PacketHeader header = new PacketHeader();
	public UInt32 fieldMask = new UInt32();
	public IntValue vehicleData = new IntValue();

	public PacketVehicleDataUpdate() {
		header.type = 55;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		4 +
		vehicleData.getSize();
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		fieldMask.readFrom(input);
		vehicleData.read(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		fieldMask.writeTo(output);
		vehicleData.write(output);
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
		return "PacketVehicleDataUpdate(" + header + " fieldMask=" + fieldMask + " vehicleData=" + vehicleData + " )";
	}
}

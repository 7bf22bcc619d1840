/*
 * Encodes and decodes a filter packet: a header, a counted array whose getSize() gives how many
 * entries follow, and then that many four-byte ints. read reuses vehicleData when it is long
 * enough, so entries past the count may be stale. equals and hashCode therefore look only at the
 * first filter.getSize() entries.
 */
package unnamed;

import java.io.IOException;

public class PacketSetVehicleDataFilter extends PacketBase {


	public PacketHeader header = new PacketHeader();
	public PacketCountedArray filter = new PacketCountedArray();
	public int[] vehicleData = null;


	public PacketSetVehicleDataFilter() {
		header.type = 54;
	}


	@Override
	public int getSize() {
		return header.getSize() +
		1 +
		(filter.count * 4);
	}


	@Override
	public void read (PacketInput input) throws IOException {
		header.read(input);
		filter.read(input);
		if(vehicleData == null || vehicleData.length < filter.getSize())
			vehicleData = new int[filter.getSize()];
		for(int i = 0; i < filter.getSize(); i++){
			vehicleData[i] = input.readInt();
		}
	}


	@Override
	public void write (PacketOutput output) throws IOException {
		header.write(output);
		filter.write(output);
		// When the count is above zero, vehicleData must hold at least filter.getSize() ints.
		for(int i = 0; i < filter.getSize(); i++){
			output.writeInt(vehicleData[i]);
		}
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
		boolean equal = false;
		if (o instanceof PacketSetVehicleDataFilter) {
			PacketSetVehicleDataFilter other = (PacketSetVehicleDataFilter) o;
			equal = (header.equals(other.header) ? true : false) &&
			(filter.equals(other.filter));
			for(int i = 0; i < filter.getSize() && equal; i++){
				if(equal && (vehicleData[i] == other.vehicleData[i]))
					equal = true;
				else
					equal = false;
			}
		}
		return equal;
	}


	@Override
	public int hashCode() {
		// Starts from header XOR filter, then folds each int in as 31 * hash + v. From a start of
		// 0, the values 2 and 3 give 2 and then 65.
		int hash = header.hashCode() ^
		filter.hashCode();
		for(int i = 0; vehicleData != null && i < filter.getSize(); i++){
			hash = 31 * hash + vehicleData[i];
		}
		return hash;
	}


	@Override
	public String toString() {
		return "PacketSetVehicleDataFilter( " +
		header.toString() +
		filter.toString() +
		" )";
	}


}

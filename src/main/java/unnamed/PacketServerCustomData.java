/*
 * Encodes and decodes a custom-data packet: a header, a one-byte data type, a key, a value, then
 * raw bytes whose count comes from value.getSize(). read reuses the bytes array when it is long
 * enough, so the array may hold more than the payload. equals and bytesHash therefore look only at
 * the first value.getSize() entries.
 */
package unnamed;

import java.io.IOException;

public class PacketServerCustomData extends PacketBase {


	public PacketHeader header = new PacketHeader();
	public int dataType = 1;
	public PacketShortArray key = new PacketShortArray();
	public PacketShortArray value = new PacketShortArray();
	public byte[] bytes = null;


	public PacketServerCustomData() {
		header.type = 68;
	}


	@Override
	public int getSize() {
		return header.getSize() +
		1 +
		2 +
		2 +
		(value.count * 1);
	}


	@Override
	public void read (PacketInput input) throws IOException {
		header.read(input);
		dataType = input.readByte() & 0xFF;
		key.read(input);
		value.read(input);
		// The array is reallocated only when it is too short. A longer array is refilled from
		// index 0 and keeps stale bytes past the payload.
		if(bytes == null || bytes.length < value.getSize())
			bytes = new byte[value.getSize()];
		input.read(bytes, 0, value.getSize());
	}


	@Override
	public void write (PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) dataType);
		key.write(output);
		value.write(output);
		if(bytes != null)
			output.write(bytes, 0, value.getSize());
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
		if (o instanceof PacketServerCustomData) {
			PacketServerCustomData other = (PacketServerCustomData) o;
			equal = (header.equals(other.header) ? true : false) &&
			(dataType == other.dataType ? true : false) &&
			(key.equals(other.key)) &&
			(value.equals(other.value));
			for(int i = 0; i < value.getSize() && equal; i++){
				if(equal && (bytes[i] == other.bytes[i]))
					equal = true;
				else
					equal = false;
			}
		}
		return equal;
	}


	@Override
	public int hashCode() {
		return header.hashCode() ^
		Integer.valueOf(dataType).hashCode() ^
		key.hashCode() ^
		value.hashCode() ^
		bytesHash();
	}


	/**
	 * Folds the payload with the rule 31 * h + b, stopping at whichever of value.getSize() and
	 * bytes.length is smaller. For bytes 1 and 2 it gives 31 * 32 + 2 = 994. A null array yields
	 * 1.
	 */
	private int bytesHash() {
		int h = 1;
		for(int i = 0; bytes != null && i < value.getSize() && i < bytes.length; i++)
			h = 31 * h + bytes[i];
		return h;
	}


	@Override
	public String toString() {
		return "PacketServerCustomData( " +
		header.toString() +
		"ENUM[ "+dataType+" ]" +
		key.toString() +
		value.toString() +
		" )";
	}


}

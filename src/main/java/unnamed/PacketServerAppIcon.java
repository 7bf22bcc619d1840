/*
 * Holds one app-icon packet and moves it to and from the wire as header, name, description, a
 * four-byte flags int, an icon length and that many raw icon bytes, always in that order. read
 * refills this object in place and reuses iconData when it is already big enough, so the array can
 * be longer than the icon it holds. For that reason equals and hashCode look only at the first
 * iconSize.size() bytes.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public class PacketServerAppIcon extends PacketBase {


	public PacketHeader header = new PacketHeader();
	public IntValue name = new IntValue();
	public Count description = new Count();
	public int flags = 0;
	public Count iconSize = new Count();
	public byte[] iconData = null;


	public PacketServerAppIcon() {
		header.type = 72;
	}


	@Override
	public int getSize() {
		return header.getSize() +
		name.getSize() +
		4 +
		4 +
		4 +
		(iconSize.count * 1);
	}


	@Override
	public void read (PacketInput input) throws IOException {
		header.read(input);
		name.read(input);
		description.read(input);
		flags = input.readInt();
		iconSize.read(input);
		int size = iconSize.size();
		// A negative length is rejected before any buffer work, so neither the allocation nor the
		// in-place read ever sees it.
		if(size < 0)
			throw new IOException("Invalid icon size: " + size);
		// A buffer at least size long is refilled from index 0. Any bytes past size keep their
		// older content.
		if(iconData == null || iconData.length < size)
			iconData = readBytes(input, size);
		else
			input.read(iconData, 0, size);
	}


	/**
	 * Grows the array in steps instead of allocating the declared size up front. It starts at
	 * min(size, 8192) and doubles, capped at size, each time the filled part reaches the end. For
	 * size 20000 the array goes 8192, 16384, 20000, so it ends exactly size long.
	 */
	private static byte[] readBytes (PacketInput input, int size) throws IOException {
		byte[] data = new byte[Math.min(size, 8192)];
		int offset = 0;
		while(offset < size){
			if(offset == data.length)
				data = Arrays.copyOf(data, (int) Math.min(size, 2L * data.length));
			int chunk = data.length - offset;
			input.read(data, offset, chunk);
			offset += chunk;
		}
		return data;
	}


	@Override
	public void write (PacketOutput output) throws IOException {
		header.write(output);
		name.write(output);
		description.write(output);
		output.writeInt(flags);
		iconSize.write(output);
		if(iconData != null)
			output.write(iconData, 0, iconSize.size());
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
		if (o instanceof PacketServerAppIcon) {
			PacketServerAppIcon other = (PacketServerAppIcon) o;
			equal = (header.equals(other.header) ? true : false) &&
			(name.equals(other.name) ? true : false) &&
			(description.equals(other.description) ? true : false) &&
			(flags == other.flags ? true : false) &&
			(iconSize.equals(other.iconSize));
			for(int i = 0; i < iconSize.size() && equal; i++){
				if(equal && (iconData[i] == other.iconData[i]))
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
		name.hashCode() ^
		description.hashCode() ^
		Integer.valueOf(flags).hashCode() ^
		iconSize.hashCode() ^
		(iconData == null ? 0 : Arrays.hashCode(Arrays.copyOf(iconData, Math.min(iconData.length, iconSize.size()))));
	}


	@Override
	public String toString() {
		return "PacketServerAppIcon( " +
		header.toString() +
		name.toString() +
		description.toString() +
		"ENUM[ "+flags+" ]" +
		iconSize.toString() +
		" )";
	}


}

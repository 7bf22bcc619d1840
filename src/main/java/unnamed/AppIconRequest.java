/*
 * Holds the icon request packet of type 71. read and write walk the fields in the same order,
 * which is the wire layout: header, package name, width, height and format.
 */
package unnamed;

import java.io.IOException;

/**
 * Head unit asks for the icon of an app (type 71).
 */
public class AppIconRequest extends PacketBase {

	/**
	 * Replacing the header through setHeader drops the type 71 set in the constructor unless the
	 * new header carries it.
	 */
	public PacketHeader header = new PacketHeader();
	public IntValue packageName = new IntValue();
	public UInt16 width = new UInt16();
	public UInt16 height = new UInt16();
	public BlockFormat format = new BlockFormat();

	public AppIconRequest() {
		header.type = 71;
	}

	@Override
	public int getSize() {
		// Each 2 stands for width or height, a UInt16 of two bytes; the other parts report their
		// own size.
		return header.getSize() +
		packageName.getSize() +
		2 +
		2 +
		format.getSize();
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		packageName.read(input);
		width.readFrom(input);
		height.readFrom(input);
		format.read(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		packageName.write(output);
		width.writeTo(output);
		height.writeTo(output);
		format.write(output);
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
		return "AppIconRequest(" + header + " packageName=" + packageName + " width=" + width + " height=" + height + " format=" + format + " )";
	}
}

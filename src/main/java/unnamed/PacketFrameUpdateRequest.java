/*
 * Type 25 packet carrying one request byte after the header, 10 bytes in all. The class comment
 * reads 0 as a full frame and 1 as incremental. Any other byte value is read and written
 * unchanged.
 */
package unnamed;

import java.io.IOException;

/**
 * Head unit asks for a frame (0 full, 1 incremental) (type 25).
 */
public class PacketFrameUpdateRequest extends PacketBase {

	public PacketHeader header = new PacketHeader();
	/**
	 * Masked to 0 to 255 on read. write keeps only the low eight bits.
	 */
	public int requested = 0;

	public PacketFrameUpdateRequest() {
		header.type = 25;
	}

	@Override
	public int getSize() {
		return header.getSize() +
		1;
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		requested = input.readByte() & 0xFF;
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		output.writeByte((byte) requested);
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
		return "PacketFrameUpdateRequest(" + header + " requested=" + requested + " )";
	}
}

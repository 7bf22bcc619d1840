/*
 * Type 73 packet carrying a single IntValue after the header. Size, reading and writing are all
 * delegated to that field, so the packet is 9 bytes plus whatever appName.getSize() reports.
 */
package unnamed;

import java.io.IOException;

/**
 * Head unit asks to start an app (type 73).
 */
public class PacketAppLaunchRequest extends PacketBase {

	public PacketHeader header = new PacketHeader();
	public IntValue appName = new IntValue();

	public PacketAppLaunchRequest() {
		header.type = 73;
	}

	@Override
	public int getSize() {
		// Must agree with what appName.write emits, since serialize stores this total in the
		// header's length.
		return header.getSize() +
		appName.getSize();
	}

	@Override
	public void read(PacketInput input) throws IOException {
		header.read(input);
		appName.read(input);
	}

	@Override
	public void write(PacketOutput output) throws IOException {
		header.write(output);
		appName.write(output);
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
		return "PacketAppLaunchRequest(" + header + " appName=" + appName + " )";
	}
}

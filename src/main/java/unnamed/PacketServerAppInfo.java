/*
 * Carries a packet made of a header followed by an application information list. read and write
 * handle the header first and then pass the rest of the stream to the list's readFrom and writeTo.
 * equals, hashCode and toString combine the same two parts.
 */
package unnamed;

import java.io.IOException;

public class PacketServerAppInfo extends PacketBase {


	public PacketHeader header = new PacketHeader();
	public AppInformationList appInfo = new AppInformationList();


	public PacketServerAppInfo() {
		header.type = 70;
	}


	@Override
	public int getSize() {
		return header.getSize() +
		appInfo.size();
	}


	@Override
	public void read (PacketInput input) throws IOException {
		header.read(input);
		appInfo.readFrom(input);
	}


	@Override
	public void write (PacketOutput output) throws IOException {
		header.write(output);
		appInfo.writeTo(output);
	}


	@Override
	public void setHeader (PacketHeader header) {
		// Swaps in a different header object, which drops the type preset by the constructor along
		// with the old header.
		this.header = header;
	}


	@Override
	public PacketHeader getHeader () {
		return header;
	}


	@Override
	public boolean equals (Object o) {
		boolean result = false;
		if (o instanceof PacketServerAppInfo) {
			PacketServerAppInfo other = (PacketServerAppInfo) o;
			result = (header.equals(other.header) ? true : false) &&
			appInfo.equals(other.appInfo);
		}
		return result;
	}


	@Override
	public int hashCode() {
		return header.hashCode() ^
		appInfo.hashCode();
	}


	@Override
	public String toString() {
		return "PacketServerAppInfo( " +
		header.toString() +
		appInfo.toString() +
		" )";
	}


}

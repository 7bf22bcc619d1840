package unnamed;

import java.io.IOException;

public class PacketServerAudio extends PacketBase {


	public PacketHeader header = new PacketHeader();
	public Count title = new Count();
	public int leftVolume = 1;
	public int rightVolume = 1;
	public PacketShortArray data = new PacketShortArray();


	public PacketServerAudio() {
		header.type = 58;
	}


	@Override
	public int getSize() {
		return header.getSize() +
		4 +
		1 +
		1 +
		2;
	}


	@Override
	public void read (PacketInput input) throws IOException {
		header.read(input);
		title.read(input);
		leftVolume = input.readByte() & 0xFF;
		rightVolume = input.readByte() & 0xFF;
		data.read(input);
	}


	@Override
	public void write (PacketOutput output) throws IOException {
		header.write(output);
		title.write(output);
		output.writeByte((byte) leftVolume);
		output.writeByte((byte) rightVolume);
		data.write(output);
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
		boolean result = false;
		if (o instanceof PacketServerAudio) {
			PacketServerAudio other = (PacketServerAudio) o;
			result = (header.equals(other.header) ? true : false) &&
			(title.equals(other.title) ? true : false) &&
			(leftVolume == other.leftVolume ? true : false) &&
			(rightVolume == other.rightVolume ? true : false) &&
			data.equals(other.data);
		}
		return result;
	}


	@Override
	public int hashCode() {
		return header.hashCode() ^
		title.hashCode() ^
		Integer.valueOf(leftVolume).hashCode() ^
		Integer.valueOf(rightVolume).hashCode() ^
		data.hashCode();
	}


	@Override
	public String toString() {
		return "PacketServerAudio( " +
		header.toString() +
		title.toString() +
		"ENUM[ "+leftVolume+" ]" +
		"ENUM[ "+rightVolume+" ]" +
		data.toString() +
		" )";
	}


}

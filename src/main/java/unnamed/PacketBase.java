/*
 * Shared framing for the 1.2.x packets. Each subclass lays out its fields after a PacketHeader and
 * reports its size, while the static parse and serialize do the framing. parse takes the type from
 * the first byte, asks a Registry for a fresh packet and lets it read itself from a stream over
 * the given bytes. serialize stores getSize() in the header's length before the packet writes
 * itself, so getSize, read and write must stay in step in every subclass.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Base of the packets of the 1.2.x protocol. Packets are read field by field after their header;
 * the header's type picks the packet class.
 */
public abstract class PacketBase {

	/**
	 * Whole packet size in bytes with the header included. serialize copies it into the header, so
	 * it must equal the number of bytes write emits.
	 */
	public abstract int getSize();

	/**
	 * Reads the header first, then the fields in wire order. parse turns an EOFException thrown
	 * here into a null result.
	 */
	public abstract void read(PacketInput input) throws IOException;

	public abstract void write(PacketOutput output) throws IOException;

	public abstract void setHeader(PacketHeader header);

	public abstract PacketHeader getHeader();

	/**
	 * Makes the packet class for a type code of one protocol version.
	 */
	protected interface Registry {
		/**
		 * Returns a new, empty packet for a type code, or null when that protocol version has no
		 * class for it.
		 */
		PacketBase create(int type);
	}

	/**
	 * Each call builds a new object. A code missing from the switch returns null, and parse then
	 * falls back to UnknownPacket for this registry.
	 */
	private static final Registry REGISTRY = new Registry() {
		@Override
		public PacketBase create(int type) {
			switch (type) {
				case 1: return new ClientProtocolVersionPacket();
				case 2: return new PacketServerProtocolAcknowledge();
				case 11: return new ClientInitPacket();
				case 12: return new PacketServerInitAcknowledge();
				case 14: return new PacketServerInit();
				case 17: return new ClientInitDonePacket();
				case 18: return new PacketServerInitDone();
				case 21: return new PacketSetPixelFormat();
				case 22: return new PacketPixelFormatResponse();
				case 23: return new PacketOverrideCompression();
				case 24: return new PacketAck();
				case 25: return new PacketFrameUpdateRequest();
				case 26: return new ImageStreamPacket();
				case 27: return new PacketSetFrameSize();
				case 31: return new PacketSoftkeyEvent();
				case 33: return new PacketSoftKeyMapping();
				case 35: return new PacketClientState();
				case 36: return new PacketServerState();
				case 37: return new PacketPositionInformation();
				case 39: return new PacketSetBlockMode();
				case 50: return new PacketInitiatePhoneCall();
				case 51: return new PacketPhoneCallStatus();
				case 52: return new PacketNavigateTo();
				case 54: return new PacketSetVehicleDataFilter();
				case 55: return new PacketVehicleDataUpdate();
				case 58: return new PacketServerAudio();
				case 59: return new PacketClientAudioMessage();
				case 61: return new PacketVoiceSupportInfo();
				case 62: return new PacketServerVoiceSessionRequest();
				case 63: return new PacketVoiceSessionStatus();
				case 64: return new PacketAudioRequestType();
				case 65: return new PacketAudioTypeRequest();
				case 67: return new PacketCustomDataEvent();
				case 68: return new PacketServerCustomData();
				case 69: return new PacketClientSettings();
				case 70: return new PacketServerAppInfo();
				case 71: return new AppIconRequest();
				case 72: return new PacketServerAppIcon();
				case 73: return new PacketAppLaunchRequest();
				case 74: return new PacketServerAppStarted();
				case 128: return new PacketPing();
				case 129: return new PacketPingAck();
				default: return null;
			}
		}
	};

	/**
	 * Reads one 1.2.x packet from data; null when the bytes do not yet hold a whole packet.
	 */
	public static PacketBase parse(byte[] data, int offset, int length) throws IOException {
		return parse(data, offset, length, REGISTRY);
	}

	protected static PacketBase parse(byte[] data, int offset, int length, Registry registry) throws IOException {
		// Fewer than 9 bytes cannot hold a header, so this gets the same null answer as an
		// incomplete packet.
		if (data == null || length < PacketHeader.SIZE) {
			return null;
		}
		// The type byte is read straight from the array because the packet object must exist
		// before its header is read. For example, a first byte of 0x18 gives type 24, a PacketAck.
		int type = data[offset] & 0xFF;
		PacketBase packet = registry.create(type);
		if (packet == null) {
			// Only this class's own registry skips unknown types. With any other registry, such as
			// the one Packet2.parse passes in, an unknown type aborts with an IOException.
			if (registry != REGISTRY) {
				throw new IOException("Unknown packet type " + type);
			}
			packet = new UnknownPacket();
		}
		// The stream covers only length bytes from offset, so the packet cannot read past that
		// range. Bytes after the packet stay unread, and the number consumed is not returned.
		PacketInput input = new PacketInput(new ByteArrayInputStream(data, offset, length));
		try {
			packet.read(input);
		} catch (EOFException e) {
			return null;
		}
		return packet;
	}

	/**
	 * The bytes of a packet, its header carrying the packet's size.
	 */
	public static byte[] serialize(PacketBase packet) throws IOException {
		int size = packet.getSize();
		// Set before writing so the wire copy carries the full size. For a PacketAck this is 9 + 1
		// = 10.
		packet.getHeader().length = size;
		// Sized to the expected total so the buffer normally does not have to grow.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(size);
		PacketOutput output = new PacketOutput(bytes);
		packet.write(output);
		output.close();
		return bytes.toByteArray();
	}

	/**
	 * A packet of a type this side does not know. Its body is skipped by the size its header
	 * gives; without a size it cannot be skipped.
	 */
	static class UnknownPacket extends PacketBase {
		public PacketHeader header = new PacketHeader();
		/**
		 * Empty until read. write sends the body back unchanged after the header.
		 */
		public byte[] body = new byte[0];

		@Override
		public int getSize() {
			// Equals the length the header gave when the packet was read, so a read packet
			// serializes to its original size.
			return header.getSize() + body.length;
		}

		@Override
		public void read(PacketInput input) throws IOException {
			header.read(input);
			// A length below 9 means the sender gave no size (0) or an impossible one, and without
			// it the end of the body cannot be found.
			if (header.length < PacketHeader.SIZE) {
				throw new IOException("Unknown packet type " + header.type + " without a size");
			}
			// The body is everything after the 9 header bytes; a header length of 13 leaves 4 body
			// bytes.
			body = new byte[header.length - PacketHeader.SIZE];
			input.read(body, 0, body.length);
		}

		@Override
		public void write(PacketOutput output) throws IOException {
			header.write(output);
			output.write(body, 0, body.length);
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
			return "UnknownPacket( " + header + " )";
		}
	}
}

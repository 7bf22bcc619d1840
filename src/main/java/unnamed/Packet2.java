/*
 * Connects the 1.1.x packet classes to the shared four-argument parse of PacketBase. Its own
 * registry maps each header type byte to a new, empty packet, and parse hands that registry over,
 * so only the codes in its switch get a class. toByteArray goes the other way and returns the
 * serialized bytes with the size stored in the header.
 */
package unnamed;

import java.io.IOException;

/**
 * Base of the packets of the 1.1.x protocol; the wire layout is that of {@link PacketBase}.
 */
public abstract class Packet2 extends BasePacket {

	/**
	 * Each call builds a new object, so parsed packets are never shared. Requests and their
	 * answers sit side by side: type 23 gives an OverrideCompressionPacket and type 24 its ack. A
	 * code missing here returns null.
	 */
	private static final Registry REGISTRY = new Registry() {
		@Override
		public PacketBase create(int type) {
			switch (type) {
				case 1: return new ClientProtocolVersionPacketV11();
				case 11: return new ClientInitPacketV11();
				case 21: return new SetPixelFormatPacket();
				case 23: return new OverrideCompressionPacket();
				case 25: return new FrameUpdateRequestPacket();
				case 31: return new SoftKeyEventPacket();
				case 33: return new KeyLayoutPacket();
				case 35: return new ClientStatePacket();
				case 37: return new PositionInformationPacket();
				case 39: return new BlockModePacket();
				case 51: return new PhoneCallStatusPacket();
				case 55: return new VehicleDataPacket();
				case 59: return new ClientAudioPacket();
				case 61: return new VoiceSupportInfoPacket();
				case 63: return new VoiceSessionStatusPacket();
				case 65: return new ClientAudioTypeRequestPacket();
				case 67: return new ClientCustomMessagePacket();
				case 129: return new PingAckPacket();
				case 2: return new ServerProtocolAckPacketV11();
				case 12: return new ServerInitAckPacketV11();
				case 14: return new ServerInitPacketV11();
				case 20: return new AudioVolumeLevelPacket();
				case 22: return new PixelFormatPacket();
				case 24: return new OverrideCompressionAckPacket();
				case 26: return new FrameEncoderBase();
				case 36: return new TransitionEvent();
				case 50: return new InitiatePhoneCallPacket();
				case 52: return new InitiateNavigationPacket();
				case 54: return new VehicleDataFilterPacket();
				case 58: return new AudioFocusRequestPacket();
				case 62: return new VoiceControlPacket();
				case 64: return new AudioRequestTypePacket();
				case 68: return new ServerCustomMessagePacket();
				case 128: return new PingPacket();
				default: return null;
			}
		}
	};

	/**
	 * Whole packet size with the header included. For an OverrideCompressionPacket this is 9 + 1 =
	 * 10.
	 */
	public int getLength() {
		return getSize();
	}

	/**
	 * Reads one 1.1.x packet from data; null when the bytes do not yet hold a whole packet.
	 */
	public static Packet2 parse(byte[] data, int offset, int length) throws IOException {
		// Passes this class's registry rather than the 1.2.x one, so an unknown type code ends in
		// an IOException instead of an UnknownPacket.
		return (Packet2) parse(data, offset, length, REGISTRY);
	}

	/**
	 * The array holds the header, with its length set to getSize(), followed by the fields in the
	 * order write emits them.
	 */
	public static byte[] toByteArray(Packet2 packet) throws IOException {
		return serialize(packet);
	}
}

/*
 * Gives the 1.0.x packets a shared type registry and a parse entry point. parse hands the bytes
 * and REGISTRY to the inherited parse and casts its result to BasePacket. getLength returns the
 * same value as getSize.
 */
package unnamed;

import java.io.IOException;

/**
 * Base of the packets of the 1.0.x protocol; the wire layout is that of {@link PacketBase}.
 */
public abstract class BasePacket extends PacketBase {

	/**
	 * Maps a wire type code to a new, empty packet of that type; for example, 24 gives a fresh
	 * BlockAckPacket. Any code not listed, such as 20, gives null. Each call builds a new object,
	 * so callers never share instances.
	 */
	private static final Registry REGISTRY = new Registry() {
		@Override
		public PacketBase create(int type) {
			switch (type) {
				case 1: return new Packet();
				case 11: return new ClientDataPacket();
				case 21: return new FrameAckRequestPacket();
				case 25: return new FrameUpdateRequestPacket();
				case 23: return new BlockAckRequestPacket();
				case 31: return new SoftKeyEventPacket();
				case 33: return new SoftKeyLayoutPacket();
				case 35: return new ClientStatePacket();
				case 37: return new PositionPacket();
				case 39: return new BlockModePacket();
				case 43: return new CustomMessagePacket();
				case 51: return new PhoneCallStatusPacket();
				case 61: return new VoiceSupportInfoPacket();
				case 63: return new VoiceSessionStatusPacket();
				case 129: return new PingAckPacket();
				case 2: return new InitAckPacket();
				case 12: return new ServerHelloPacket();
				case 14: return new ServerInfoPacket();
				case 22: return new FrameAckPacket();
				case 24: return new BlockAckPacket();
				case 26: return new FrameMessage();
				case 36: return new TransitionEvent();
				case 44: return new TimePacket();
				case 46: return new BluetoothInfoPacket();
				case 50: return new InitiatePhoneCallPacket();
				case 62: return new VoiceControlPacket();
				case 128: return new PingPacket();
				default: return null;
			}
		}
	};

	public int getLength() {
		return getSize();
	}

	/**
	 * Reads one 1.0.x packet from data; null when the bytes do not yet hold a whole packet.
	 */
	public static BasePacket parse(byte[] data, int offset, int length) throws IOException {
		return (BasePacket) parse(data, offset, length, REGISTRY);
	}
}

/*
 * Serialises default-built packets of protocol versions 12, 11 and 10 with PacketBase.serialize
 * and reads each back with that version's parser: PacketBase for 12, Packet2 for 11 and BasePacket
 * for 10. roundTrip is the shared check: the written length, getSize and the header's length
 * agree, the parsed packet has the same class and size and serialises to the same bytes, and a
 * buffer one byte short parses to null. fieldsSurviveTheWire sets fields before the trip and reads
 * them back from the returned packet. Two hand-built buffers check that a ping with value 0 parses
 * and that a packet of an unknown type is read only as a header and a size.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.IOException;

import org.junit.Test;

/**
 * Every packet of the three protocol versions is written and read back by its version's parser;
 * a packet cut short is not parsed.
 */
public class PacketCodecTest {

    /**
     * Gives the three static parse methods one shape, so roundTrip and the three version tests
     * share one code path.
     */
    private interface Parser {
        PacketBase parse(byte[] data, int offset, int length) throws IOException;
    }

    private static final Parser V12 = new Parser() {
        @Override
        public PacketBase parse(byte[] data, int offset, int length) throws IOException {
            return PacketBase.parse(data, offset, length);
        }
    };

    private static final Parser V11 = new Parser() {
        @Override
        public PacketBase parse(byte[] data, int offset, int length) throws IOException {
            return Packet2.parse(data, offset, length);
        }
    };

    private static final Parser V10 = new Parser() {
        @Override
        public PacketBase parse(byte[] data, int offset, int length) throws IOException {
            return BasePacket.parse(data, offset, length);
        }
    };

    /**
     * All versions are written with PacketBase.serialize; only the reader changes with the
     * version. The parsed packet is returned for field checks.
     */
    private static PacketBase roundTrip(Parser parser, PacketBase packet) throws IOException {
        byte[] bytes = PacketBase.serialize(packet);
        assertEquals(packet.toString(), packet.getSize(), bytes.length);
        // The header's length counts the whole packet, not just the body after the header.
        assertEquals(packet.getSize(), packet.getHeader().length);
        PacketBase read = parser.parse(bytes, 0, bytes.length);
        // assertSame on the classes requires the parser to pick the exact subclass, not a parent
        // class with the same bytes.
        assertSame(packet.getClass(), read.getClass());
        assertEquals(packet.getSize(), read.getSize());
        // Serialising the parsed packet again must give the same bytes, which catches a field that
        // is read but not kept, or kept but not written.
        assertArrayEquals(packet.toString(), bytes, PacketBase.serialize(read));
        // A truncated buffer must give null; an IOException thrown here would fail the test
        // instead.
        assertNull("a cut packet must not parse: " + packet, parser.parse(bytes, 0, bytes.length - 1));
        return read;
    }

    @Test
    public void packetsOfProtocol12() throws IOException {
        // Every packet is default-built, so this checks the layout and sizes of each type with
        // default values.
        PacketBase[] packets = {new ClientProtocolVersionPacket(), new PacketServerProtocolAcknowledge(),
            new ClientInitPacket(), new PacketServerInitAcknowledge(), new PacketServerInit(), new ClientInitDonePacket(),
            new PacketServerInitDone(), new PacketSetPixelFormat(), new PacketPixelFormatResponse(),
            new PacketOverrideCompression(), new PacketAck(), new PacketFrameUpdateRequest(), new ImageStreamPacket(),
            new PacketSetFrameSize(), new PacketSoftkeyEvent(), new PacketSoftKeyMapping(), new PacketClientState(),
            new PacketServerState(), new PacketPositionInformation(), new PacketSetBlockMode(),
            new PacketInitiatePhoneCall(), new PacketPhoneCallStatus(), new PacketNavigateTo(),
            new PacketSetVehicleDataFilter(), new PacketVehicleDataUpdate(), new PacketServerAudio(),
            new PacketClientAudioMessage(), new PacketVoiceSupportInfo(), new PacketServerVoiceSessionRequest(),
            new PacketVoiceSessionStatus(), new PacketAudioRequestType(), new PacketAudioTypeRequest(),
            new PacketCustomDataEvent(), new PacketServerCustomData(), new PacketClientSettings(),
            new PacketServerAppInfo(), new AppIconRequest(), new PacketServerAppIcon(), new PacketAppLaunchRequest(),
            new PacketServerAppStarted(), new PacketPing(), new PacketPingAck()};
        for (PacketBase packet : packets) {
            roundTrip(V12, packet);
        }
    }

    @Test
    public void packetsOfProtocol11() throws IOException {
        // Version 11 packets are written by the same serializer as version 12 but read back only
        // by Packet2.
        PacketBase[] packets = {new ClientProtocolVersionPacketV11(), new ClientInitPacketV11(),
            new SetPixelFormatPacket(), new OverrideCompressionPacket(), new FrameUpdateRequestPacket(),
            new SoftKeyEventPacket(), new KeyLayoutPacket(), new ClientStatePacket(), new PositionInformationPacket(),
            new BlockModePacket(), new PhoneCallStatusPacket(), new VehicleDataPacket(), new ClientAudioPacket(),
            new VoiceSupportInfoPacket(), new VoiceSessionStatusPacket(), new ClientAudioTypeRequestPacket(),
            new ClientCustomMessagePacket(), new PingAckPacket(), new ServerProtocolAckPacketV11(),
            new ServerInitAckPacketV11(), new ServerInitPacketV11(), new AudioVolumeLevelPacket(),
            new PixelFormatPacket(), new OverrideCompressionAckPacket(), new FrameEncoderBase(), new TransitionEvent(),
            new InitiatePhoneCallPacket(), new InitiateNavigationPacket(), new VehicleDataFilterPacket(),
            new AudioFocusRequestPacket(), new VoiceControlPacket(), new AudioRequestTypePacket(),
            new ServerCustomMessagePacket(), new PingPacket()};
        for (PacketBase packet : packets) {
            roundTrip(V11, packet);
        }
    }

    @Test
    public void packetsOfProtocol10() throws IOException {
        // Version 10 packets are read back only by BasePacket.
        PacketBase[] packets = {new Packet(), new ClientDataPacket(), new FrameAckRequestPacket(),
            new BlockAckRequestPacket(), new SoftKeyLayoutPacket(), new PositionPacket(), new CustomMessagePacket(),
            new InitAckPacket(), new ServerHelloPacket(), new ServerInfoPacket(), new FrameAckPacket(),
            new BlockAckPacket(), new FrameMessage(), new TimePacket(), new BluetoothInfoPacket()};
        for (PacketBase packet : packets) {
            roundTrip(V10, packet);
        }
    }

    @Test
    public void fieldsSurviveTheWire() throws IOException {
        ClientInitPacket init = new ClientInitPacket();
        // A non-ASCII character checks that the name's text encoding is the same when written and
        // when read.
        init.name.setValue("Head unit ä");
        init.screenWidth.setValue(800);
        init.screenHeight.setValue(480);
        init.capabilities = 0x1B;
        init.supportedCompressions = 6;
        init.format.pixelFormat = 3;
        init.format.inputCapabilities.setValue(2);
        // The code array and its count are set to agree, four codes and a count of 4, before the
        // packet is written.
        init.keyCodes.codes = new int[] {12, 14, 20, 21};
        init.keyCodes.count.setValue(4);
        ClientInitPacket readInit = (ClientInitPacket) roundTrip(V12, init);
        assertEquals("Head unit ä", readInit.name.getValue());
        assertEquals(800, readInit.screenWidth.getValue());
        assertEquals(0x1B, readInit.capabilities);
        assertArrayEquals(new int[] {12, 14, 20, 21}, readInit.keyCodes.codes);

        ImageStreamPacket frames = new ImageStreamPacket();
        ImageFrame frame = new ImageFrame();
        // A frame of width 2 and height 1 with four data bytes; dataSize 4 and frameCount 1 agree
        // with the arrays set beside them.
        frame.bounds.width.setValue(2);
        frame.bounds.height.setValue(1);
        frame.data = new byte[] {1, 2, 3, 4};
        frame.dataSize.setValue(4);
        frames.payload.frameCount.setValue(1);
        frames.payload.frames = new ImageFrame[] {frame};
        ImageStreamPacket readFrames = (ImageStreamPacket) roundTrip(V12, frames);
        assertArrayEquals(new byte[] {1, 2, 3, 4}, readFrames.payload.frames[0].data);

        PacketServerCustomData custom = new PacketServerCustomData();
        custom.key.value = 4;
        custom.bytes = new byte[] {0, 0, 0, 0, 0x12, 0x34, 0x56, 0x78};
        // The short array is sized from the byte array, eight here, so both describe the same
        // payload.
        custom.value = new PacketShortArray(custom.bytes.length);
        PacketServerCustomData readCustom = (PacketServerCustomData) roundTrip(V12, custom);
        assertEquals(4, readCustom.key.value);
        assertArrayEquals(custom.bytes, readCustom.bytes);

        Packet version = new Packet();
        version.body.major.setValue(1);
        version.body.minor.setValue(2);
        version.body.patch.setValue(3);
        // The patch field, set last, is read back from a version 10 packet.
        assertEquals(3, ((Packet) roundTrip(V10, version)).body.patch.getValue());
    }

    @Test
    public void theVerificationPingIsAPingWithCounterZero() throws IOException {
        byte[] ping = {(byte) 0x80, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        // A 13-byte buffer parses as a PacketPing whose value is 0 and whose size covers the whole
        // buffer.
        PacketPing packet = (PacketPing) PacketBase.parse(ping, 0, ping.length);
        assertEquals(0, packet.value.getValue());
        assertEquals(ping.length, packet.getSize());
    }

    @Test
    public void unknownTypesWithASizeAreSkipped() throws IOException {
        byte[] unknown = {(byte) 200, 0, 0, 0, 11, 0, 0, 0, 0, 7, 7};
        // The parsed packet keeps the type it could not match and a size equal to the 11-byte
        // buffer, so a reader can step over the whole packet.
        PacketBase packet = PacketBase.parse(unknown, 0, unknown.length);
        assertEquals(200, packet.getHeader().type);
        assertEquals(11, packet.getSize());
    }
}

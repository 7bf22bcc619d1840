/*
 * Exercises the cloud transport's frame codec and its login check. Frames built by the frame
 * helper are encoded, decoded in pieces, and corrupted at fixed byte offsets. A ConnectionService
 * is also sent against a CloudGatewayStandIn that holds a different password. The codec tests need
 * no network; the credential test starts and stops a server of its own.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

import standin.CloudGatewayStandIn;

/**
 * The cloud transport's frames (encoder, decoder) and its refusal of wrong credentials. Runs under
 * Robolectric for the Android logging behind the transport's loggers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudTransportTest {

    @Test
    public void frameSplitIntoChunksDecodesToWhatWasEncoded() throws Exception {
        byte[] bytes = FrameEncoder.encode(frame(FrameCode.SERVICE_REQUEST, new byte[] {1, 2, 3})).array();
        // frameLength reads the total length out of the encoded bytes, so it must match the buffer
        // the encoder produced.
        assertEquals(bytes.length, Frame.frameLength(bytes));

        FrameDecoder decoder = new FrameDecoder();
        // Nine bytes do not complete the frame, so the decoder returns null and holds them; the
        // remaining bytes then finish the same frame.
        assertNull(decoder.decode(Arrays.copyOfRange(bytes, 0, 9), 9));
        byte[] rest = Arrays.copyOfRange(bytes, 9, bytes.length);
        Frame decoded = decoder.decode(rest, rest.length);
        // frame sets no version, so 3000 is what the encoder writes by itself.
        assertEquals(3000, decoded.getVersion());
        assertEquals(SessionCode.AUTHENTICATE, decoded.getSessionCode());
        assertEquals(PayloadType.THRIFT_009, decoded.getPayloadType());
        assertEquals(7, decoded.getCounter());
        assertArrayEquals(new byte[] {1, 2, 3}, decoded.getSessionPayload());
        assertArrayEquals(new byte[] {4, 5}, decoded.getPayload());
    }

    @Test
    public void encoderRefusesUnsetCodesAndAnEmptySessionPayload() {
        // Each case must raise FrameEncodeException. fail's AssertionError is not caught by that
        // handler, so an accepted frame fails the test.
        for (Frame invalid : new Frame[] {frame(FrameCode.UNKNOWN, new byte[] {1}), frame(FrameCode.SERVICE_REQUEST, new byte[0])}) {
            try {
                FrameEncoder.encode(invalid);
                fail("encoded " + invalid);
            } catch (FrameEncodeException expected) {
                // refused
            }
        }
    }

    @Test
    public void decoderRefusesUnknownCodesAndNegativeSizesThenStartsAfresh() throws Exception {
        byte[] valid = FrameEncoder.encode(frame(FrameCode.SERVICE_REQUEST, new byte[] {1})).array();
        byte[] unknownCode = valid.clone();
        // Puts 999 into the two bytes at offset 4, a code the decoder must not know. The second
        // copy puts -1 into the four bytes at offset 8, a size that must be refused.
        ByteBuffer.wrap(unknownCode).putShort(4, (short) 999);
        byte[] negativeSize = valid.clone();
        ByteBuffer.wrap(negativeSize).putInt(8, -1);

        FrameDecoder decoder = new FrameDecoder();
        for (byte[] invalid : new byte[][] {unknownCode, negativeSize}) {
            try {
                decoder.decode(invalid, invalid.length);
                fail("decoded an invalid frame");
            } catch (FrameDecodeException expected) {
                // refused
            }
        }
        // The same decoder still reads a valid frame after both refusals, so it did not keep the
        // refused bytes buffered.
        assertEquals(7, decoder.decode(valid, valid.length).getCounter());

        byte[] otherMajor = valid.clone();
        // With 4000 in the first four bytes, the decoder still returns a frame carrying that
        // version but leaves the session code unset.
        ByteBuffer.wrap(otherMajor).putInt(0, 4000);
        Frame unsupported = decoder.decode(otherMajor, otherMajor.length);
        assertEquals(4000, unsupported.getVersion());
        assertNull(unsupported.getSessionCode());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // The server gets a new key in a temporary directory and accepts "launcher" with "secret".
        // The client uses the same user and the server's trust store, so only the password
        // differs.
        CloudGatewayStandIn server = CloudGatewayStandIn.startWithNewKey(
                Files.createTempDirectory("transport").toFile(), "launcher", "secret");
        GatewayConfig config = new GatewayConfig();
        config.setUsername("launcher");
        config.setPassword("wrong");
        config.setGenericUser(false);
        config.setCommunicationEnabled(true);
        config.setRoutingKey("local");
        config.setGateways(new String[] {server.getAddress()});
        config.setKeyStore(server.getTrustStore());
        ConnectionService connection = new ConnectionService() {
        };
        connection.configure(config);
        connection.start();
        try {
            // The refusal is expected to surface from send as InvalidCredentialsException. The
            // finally block stops the connection and the server on every outcome.
            connection.send(new Request() {
                @Override
                public PayloadType getDestination() {
                    return PayloadType.THRIFT_009;
                }

                @Override
                public byte[] getData() {
                    return new byte[] {0};
                }

                @Override
                public String getTargetName() {
                    return "whitelist";
                }
            });
            fail("a wrong password was taken");
        } catch (InvalidCredentialsException expected) {
            // refused
        } finally {
            connection.stop();
            server.stop();
        }
    }

    /**
     * Every frame shares the session code, payload type, counter 7 and payload {4, 5}; only the
     * frame code and session payload vary, and those are what the encoder tests change.
     */
    private static Frame frame(FrameCode code, byte[] sessionPayload) {
        Frame frame = new Frame();
        frame.setCode(code);
        frame.setSessionCode(SessionCode.AUTHENTICATE);
        frame.setPayloadType(PayloadType.THRIFT_009);
        frame.setCounter(7);
        frame.setSessionPayload(sessionPayload);
        frame.setPayload(new byte[] {4, 5});
        return frame;
    }
}

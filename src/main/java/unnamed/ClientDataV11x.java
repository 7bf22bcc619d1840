/*
 * Builds the head unit's description for the 1.1.x protocol in two steps: a constructor takes the
 * protocol version, then applyClientInit copies the name, screen and physical size, capabilities
 * and pixel format from the ClientInit packet and derives the compression to use.
 * overrideCompression can later replace that choice. The ClientInfo methods hand the screen facts
 * to a frame writer.
 */
package unnamed;

/**
 * What a 1.1.x head unit tells about itself in its ClientInit packet.
 */
public class ClientDataV11x extends ClientDataBase implements ClientInfo {
    private int physicalWidth;
    private int physicalHeight;
    private int compressionSupported;
    private int compressionOverride;
    private int compressionType;
    private int inputCapabilities;

    public ClientDataV11x(ClientProtocolVersionPacketV11 packet) {
        // The packet's patch number becomes the build version.
        super(packet.version.major.getValue(), packet.version.minor.getValue(), packet.version.patch.getValue());
    }

    public ClientDataV11x(ProtocolVersion version) {
        super(version.getMajor(), version.getMinor(), version.getBuild());
    }

    /**
     * This must run before the screen, capability and compression getters mean anything; until
     * then they return 0 or null.
     */
    public void applyClientInit(ClientInitPacketV11 packet) {
        if (packet == null) {
            throw new IllegalArgumentException("ClientInitPacket is null!");
        }
        name = packet.name.getValue();
        screenWidth = packet.screenWidth.getValue();
        screenHeight = packet.screenHeight.getValue();
        physicalWidth = packet.physicalWidth.getValue();
        physicalHeight = packet.physicalHeight.getValue();
        capabilities = packet.capabilities;
        compressionSupported = packet.supportedCompressions;
        compressionOverride = packet.format.compression;
        pixelFormat = packet.format.pixelFormat;
        pixelEndianness = packet.format.pixelEndianness;
        inputCapabilities = packet.format.inputCapabilities.getValue();
        // This runs last because it reads compressionSupported and compressionOverride, which are
        // set just above.
        compressionType = computeCompressionType();
    }

    /**
     * The override when given (4 meaning uncompressed), else JPEG, ZLIB or none, in that order of
     * what the head unit supports.
     */
    private int computeCompressionType() {
        // For example, override 0 with supported bits 3 gives 1, since bit 1 is tested before bit
        // 2; override 4 gives 0, and override 2 gives 2.
        if (compressionOverride == 4) {
            return 0;
        }
        if (compressionOverride != 0) {
            return compressionOverride;
        }
        if ((compressionSupported & 1) == 1) {
            return 1;
        }
        if ((compressionSupported & 2) == 2) {
            return 2;
        }
        return 0;
    }

    /**
     * The type is recomputed at once so that getCompressionType matches the new override; passing
     * 0 goes back to choosing by the supported bits.
     */
    public void overrideCompression(int compression) {
        compressionOverride = compression;
        compressionType = computeCompressionType();
    }

    public int getPhysicalWidth() {
        return physicalWidth;
    }

    public int getPhysicalHeight() {
        return physicalHeight;
    }

    public int getCompressionOverride() {
        return compressionOverride;
    }

    public int getCompressionSupported() {
        return compressionSupported;
    }

    @Override
    public int getCompressionType() {
        return compressionType;
    }

    public int getPixelEndianess() {
        return pixelEndianness;
    }

    @Override
    public int getWidth() {
        return screenWidth;
    }

    @Override
    public int getHeight() {
        return screenHeight;
    }

    @Override
    public int getEndianness() {
        return pixelEndianness;
    }

    @Override
    public int getFlags() {
        // The flags are the input capabilities from the image format, not the capability bits
        // tested below.
        return inputCapabilities;
    }

    public boolean hasPhoneCallCapability() {
        // Each of these tests checks one bit of the capability word; bit 0x04 has no query here.
        return (capabilities & 0x01) == 0x01;
    }

    public boolean hasRouteGuidanceCapability() {
        return (capabilities & 0x02) == 0x02;
    }

    public boolean hasPositionInformationCapability() {
        return (capabilities & 0x08) == 0x08;
    }

    public boolean hasAudioHandlingCapability() {
        return (capabilities & 0x10) == 0x10;
    }

    /**
     * A computed type is never 4, because override 4 maps to 0; values other than 0, 1, 2 and 4
     * are named with their number.
     */
    public static String compressionTypeName(int type) {
        switch (type) {
            case 0:
                return "NONE";
            case 1:
                return "JPEG";
            case 2:
                return "ZLIB";
            case 4:
                return "UNCOMPRESSED";
            default:
                return "UNKNOWN_COMPRESSION: [" + type + "]";
        }
    }

    @Override
    public String toString() {
        return "ClientData [_protocolVersion=" + majorVersion + "." + minorVersion + "." + buildVersion + ", _name=" + name
                + ", _screenWidth=" + screenWidth + ", _screenHeight=" + screenHeight + ", _compressionType="
                + compressionTypeName(compressionType) + ", _pixelFormat=" + pixelFormat + ", _pixelEndianness="
                + pixelEndianness + ", _capabilities=" + capabilities + "]";
    }
}

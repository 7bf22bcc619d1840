package unnamed;

/**
 * Class to store current information about data, sent from the connected
 * IVI to this SPI
 */
public class ClientData extends AbstractClientData {

    /**
     * Stays 0 until populateFrom is called.
     */
    private int compressionType;

    /**
     * Only the protocol version is taken from the packet; screen, format and capability fields
     * keep their defaults until populateFrom.
     */
    public ClientData(final Packet packet) {
        super(
            packet.body.major.getValue(),
            packet.body.minor.getValue(),
            packet.body.patch.getValue()
        );
    }

    public ClientData(ProtocolVersion version) {
        super(
                version.getMajor(),
                version.getMinor(),
                version.getBuild()
        );
    }

    /**
     * Overwrites every descriptive field at once. A null packet throws IllegalArgumentException
     * and leaves the object unchanged.
     */
    public void populateFrom(ClientDataPacket packet) {
        if (packet == null) {
            throw new IllegalArgumentException("packet is null!");
        }

        name = packet.name.getText();
        screenWidth = packet.screenWidth.getValue();
        screenHeight = packet.screenHeight.getValue();
        compressionType = packet.compressionType;
        pixelFormat = packet.pixelFormat;
        endianness = packet.pixelEndianess;
        capabilities = packet.capabilities.value;
    }

    public int getCompressionType() {
        return compressionType;
    }

    public boolean hasPhoneCallCapability() {
        // Bit 0 is phone call, bit 1 route guidance; capabilities 3 reports both, 2 only route
        // guidance.
        return (capabilities & 1) > 0;
    }

    public boolean hasRouteGuidanceCapability() {
        return (capabilities & 2) > 0;
    }

    /**
     * Always true; no field is checked.
     */
    public boolean isValid() {
        return true;
    }

    /**
     * Create a human readable String form of the given compression type
     *
     * @param IG_COMPRESSION
     *            compression type value
     * @return readable String
     */
    private String compressionTypeName(final int IG_COMPRESSION) {
        String compressionName;
        // Unknown values still produce a string containing the raw number, so toString never fails
        // on them.
        switch (IG_COMPRESSION) {
            case 0:
                compressionName = "NONE";
                break;
            case 1:
                compressionName = "JPEG";
                break;
            case 2:
                compressionName = "ZLIB";
                break;
            default:
                compressionName = "UNKNOWN_COMPRESSION_TYPE: [" + IG_COMPRESSION + "]";
        }
        return compressionName;
    }

    /**
     * Create a human readable String form of the given pixel format
     *
     * @param IG_FORMAT
     *            pixel format value
     * @return readable String
     */
    private String pixelFormatName(final int IG_FORMAT) {
        String pixelFormatName;
        // Value 2 matches the 2-bytes-per-pixel case in PixelFrameBuilder; 3 and 4 both count as 4
        // bytes there.
        switch (IG_FORMAT) {
            case 2:
                pixelFormatName = "RGB565";
                break;

            case 3:
                pixelFormatName = "ARGB8888";
                break;

            case 4:
                pixelFormatName = "RGBA888";
                break;

            default:
                pixelFormatName = "UNKNOWN_PIXELFORMAT: [" + IG_FORMAT + "]";
        }
        return pixelFormatName;
    }

    /**
     * Create a human readable String form of the endianess used within the
     * image
     *
     * @param IG_ENDIANESS
     *            pixel endianess value
     * @return readable String
     */
    private String pixelEndianessName(final int IG_ENDIANESS) {
        String pixelEndianessName;
        switch (IG_ENDIANESS) {
            // 1 is big endian and 2 little endian; anything else is reported with its number.
            case 1:
                pixelEndianessName = "BigEndian";
                break;
            case 2:
                pixelEndianessName = "LittleEndian";
                break;
            default:
                pixelEndianessName = "UNKNOWN_PIXELENDIANESS: [" + IG_ENDIANESS + "]";
        }
        return pixelEndianessName;
    }

    /**
     * Create a human readable String description of the given capability
     *
     * @param CAPABILITIES
     *            capability bit mask
     * @return readable descrption of all active capabilities
     */
    private String capabilitiesDescription(final int CAPABILITIES) {
        String capabilitiesDescription = "";
        // there are no capabilities
        if (0 == CAPABILITIES) {
            capabilitiesDescription = "None";
        }
        // there are all capabilities
        else if (31 == CAPABILITIES) {
            capabilitiesDescription = "All";
        }
        // we have to check each bit in singular
        else {
            if ((CAPABILITIES & 1) > 0) { // PhoneCall
                capabilitiesDescription += "InitiatePhoneCall; ";
            }

            if ((CAPABILITIES & 2) > 0) { // RouteGuidance
                capabilitiesDescription += "StartRouteGuidance; ";
            }
        }

        return capabilitiesDescription;
    }

    /**
     * Create a nice looking string containing the information stored within
     * this class
     */
    @Override
    public String toString() {
        // Used for logging. Coded fields go through the name helpers, so unknown values appear as
        // their raw number.
        StringBuilder result = new StringBuilder();

        result.append("ClientData [");
        result.append("_protocolVersion=");
        result.append(major);
        result.append(".");
        result.append(minor);
        result.append(".");
        result.append(build);
        result.append("_name=");
        result.append(name);
        result.append(", _screenWidth=");
        result.append(screenWidth);
        result.append(", _screenHeight=");
        result.append(screenHeight);
        result.append(", _compressionType=");
        result.append(compressionTypeName(compressionType));
        result.append(", _pixelFormat=");
        result.append(pixelFormatName(pixelFormat));
        result.append(", _pixelEndianess=");
        result.append(pixelEndianessName(endianness));
        result.append(", _capabilities=");
        result.append(capabilitiesDescription(capabilities));
        result.append("]");

        return result.toString();
    }
}

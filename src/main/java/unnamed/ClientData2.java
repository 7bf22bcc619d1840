package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppLogger.LogCategory;

/**
 * Class, which contains whole state and information about client connection
 * 
 */
public class ClientData2 extends ClientDataBase {
    private static final LogCategory TAG = LogCategory.MySpinProtocol;

    /**
     * The 4-way set contains both 2-way sets, so it has to be tested first. The knob set shares
     * codes 12 and 14 with all of them.
     */
    static final List<Integer> ARROW_4_WAY_KEYS = Arrays.asList(12, 14, 30, 31, 32, 33);
    static final List<Integer> ARROW_2_WAY_KEYS = Arrays.asList(12, 14, 30, 31);
    static final List<Integer> ARROW_2_WAY_ALT_KEYS = Arrays.asList(12, 14, 32, 33);
    static final List<Integer> KNOB_KEYS = Arrays.asList(12, 14, 20, 21);

    private int physicalWidth;
    private int physicalHeight;

    private int supportedCompressions;
    private int overrideCompression;
    private int frameCompression;
    private int inputCapabilities;
    private KeyCodes keyCodes;

    /**
     * This stays 0 until a client init has been applied.
     */
    private int focusControlCapability = 0;

    /**
     * Creates new instance using the data in <code>packetClientVersion</code> and sets the capabilities to their
     * minimum.
     */
    public ClientData2(ClientProtocolVersionPacket packetClientVersion) {
        super(packetClientVersion.version.major.getValue(), packetClientVersion.version.minor.getValue(), packetClientVersion.version.patch.getValue());
    }

    /**
     * Creates new instance using the data in <code>packetClientVersion</code> and sets the capabilities to their
     * minimum.
     */
    public ClientData2(ProtocolVersion packetClientVersion) {
        super(packetClientVersion.getMajor(), packetClientVersion.getMinor(), packetClientVersion.getBuild());
    }

    /**
     * Add informationen of the received packet to the existing data.
     */
    public void applyClientInit(ClientInitPacket packetClientInit) {
        if (packetClientInit == null) {
            throw new IllegalArgumentException("PacketClientInit is null!");
        }
        // Every field is overwritten from the packet, so a second client init fully replaces the
        // first.
        name = packetClientInit.name.getValue();
        screenWidth = packetClientInit.screenWidth.getValue();
        screenHeight = packetClientInit.screenHeight.getValue();
        physicalWidth = packetClientInit.physicalWidth.getValue();
        physicalHeight = packetClientInit.physicalHeight.getValue();
        capabilities = packetClientInit.capabilities;
        supportedCompressions = packetClientInit.supportedCompressions;
        overrideCompression = packetClientInit.format.compression;
        pixelFormat = packetClientInit.format.pixelFormat;
        pixelEndianness = packetClientInit.format.pixelEndianness;
        inputCapabilities = packetClientInit.format.inputCapabilities.value;
        keyCodes = packetClientInit.keyCodes;
        // The derived values are computed last, after supportedCompressions, overrideCompression
        // and keyCodes have been set.
        frameCompression = computeFrameCompression();
        focusControlCapability = computeFocusControlCapability();

        Logger.logDebug(TAG,"ClientDataV12x/" + "frameCompression type: " + compressionName(frameCompression));
    }

    /**
     * Calculates the compression to use for streaming frames: if an override compression is set, this will be used
     * (4 is mapped to 0); otherwise JPEG (1) is chosen if supported, then ZLIB (2), else 0.
     * 
     * @return the compression to use for streaming frames.
     */
    private int computeFrameCompression() {
        Logger.logDebug(LogCategory.MySpinProtocol,"ClientDataV12x/" + "overrideCompression type: " + compressionName(overrideCompression));
        Logger.logDebug(LogCategory.MySpinProtocol,"ClientDataV12x/" + "supportedCompressions type: " + compressionName(supportedCompressions));

        // With no override, the supported bits are picked in order 1, then 2, else 0. For example,
        // 7 gives 1, 6 gives 2, and 4 or 0 gives 0.
        if (overrideCompression == 0) {
            if (!((supportedCompressions & 1) == 1)) {
                if ((supportedCompressions & 2) == 2) {
                    return 2;
                } else if ((supportedCompressions & 4) == 4) {
                    //Uncompressed
                    return 0;
                } else if ((supportedCompressions & 0) != 0) {
                    throw new IllegalArgumentException("No compression type is set " + supportedCompressions);
                }
                return 0;
            } else {
                // JPEG
                return 1;
            }
        }

        // An override of 4 maps to 0. Any other non-zero override is returned as it is, even if
        // the client does not list it as supported.
        if (overrideCompression == 4) {
            return 0;
        }
        return overrideCompression;
    }

    /**
     * @return the compression to use for streaming frames.
     */
    @Deprecated
    int getFrameCompression() {
        // The value is cached and recomputed only by applyClientInit and setOverrideCompression.
        return frameCompression;
    }

    /**
     * @return the compressions this devices supports.
     */
    public int getSupportedCompressions() {
        return supportedCompressions;
    }

    /**
     * @return the override compression to use, or 0 if no override compression has been provided.
     */
    public int getOverrideCompression() {
        return overrideCompression;
    }
    
    /**
     * Returns the width of the connected device's physical screen.
     * 
     * @return The physical width of the display.
     */
    public int getPhysicalWidth() {
        return physicalWidth;
    }

    /**
     * Returns the height of the connected device's physical screen.
     * 
     * @return The physical height of the display.
     */
    public int getPhysicalHeight() {
        return physicalHeight;
    }

    /**
     * 
     * @return true if connected device is capable of having a phone call, false otherwise.
     */
    public boolean hasPhoneCallCapability() {
        return (capabilities & 0x01) == 0x01;
    }

    /**
     * 
     * @return true if connected device is capable of navigating somewhere, false otherwise.
     */
    public boolean hasNavigateToCapability() {
        return (capabilities & 0x02) == 0x02;
    }

    /**
     * 
     * @return true if connected device has position capability, false otherwise.
     */
    public boolean hasPositionCapability() {
        return (capabilities & 0x08) == 0x08;
    }

    /**
     * 
     * @return true if the connected device is capable of audio handling, false otherwise.
     */
    public boolean hasAudioHandlingCapability() {
        return (capabilities & 0x10) == 0x10;
    }

    /**
     * 
     * @return <b>true</b> if the connected device has the capability of 512, <b>false</b> otherwise
     */
    public boolean hasCapabilityBit512() {
        return (capabilities & 0x200) == 0x200;
    }

    /**
     * 
     * @return <b>true</b> if the connected device has the capability of 1024, <b>false</b> otherwise
     */
    public boolean hasCapabilityBit1024() {
        return (capabilities & 0x400) == 0x400;
    }

    /**
     * 
     * @return <b>true</b> if the connected device has the capability of 256, <b>false</b> otherwise
     */
    public boolean hasCapabilityBit256() {
        return (capabilities & 0x100) == 0x100;
    }

    /**
     * 
     * @return the focus control capability.
     */
    private int computeFocusControlCapability() {
        int capability = 0;
        // Null or empty key codes give capability 0.
        if (keyCodes != null && keyCodes.codes != null && keyCodes.codes.length > 0) {
            // we know that we have a KeyCodes field
            int arrowCapability = 2;
            List<Integer> keyCodes2 = toIntegerList(keyCodes.codes);
            if (keyCodes2.containsAll(ClientData2.ARROW_4_WAY_KEYS)) {
                Logger.logDebug(TAG, "MySpinStackV12x/" + "generateFocusControlCapability, " + "ARROW_4_WAY found");
                arrowCapability = 4;
            } else if (keyCodes2.containsAll(ClientData2.ARROW_2_WAY_KEYS)) {
                Logger.logDebug(TAG, "MySpinStackV12x/" + "generateFocusControlCapability, " + "ARROW_2_WAY found");
            } else if (keyCodes2.containsAll(ClientData2.ARROW_2_WAY_ALT_KEYS)) {
                Logger.logDebug(TAG, "MySpinStackV12x/" + "generateFocusControlCapability, " + "ARROW_2_WAY found");
            } else {
                // no ARROWS found
                arrowCapability = 0;
            }
            if (keyCodes2.containsAll(ClientData2.KNOB_KEYS)) {
                // we have found KNOB up down capability
                Logger.logDebug(TAG, "MySpinStackV12x/" + "generateFocusControlCapability, " + "KNOB found");
                // The knob adds bit 1. For example, 4-way plus knob gives 5, 2-way plus knob gives
                // 3, and knob alone gives 1.
                capability = arrowCapability | 1;
            } else {
                capability = arrowCapability;
            }
            // log out if no Capability has been found
            if (capability == 0) {
                Logger.logWarning(TAG, "MySpinStackV12x/" + "generateFocusControlCapability, "
                        + "Unhandled Capability found with the supported keyCodes: " + keyCodes2);
            }
        } else {
            // no key codes, no support
            Logger.logDebug(TAG, "MySpinStackV12x/" + "getFocusControlCapability, " + "No FocusControl Support");
        }
        return capability;
    }

    private List<Integer> toIntegerList(int[] intArray) {
        List<Integer> resultList = new ArrayList<Integer>(intArray.length);
        for (int i = 0; i < intArray.length; i++ ) {
            // Each index equals the current size, so list order matches the array. Duplicate codes
            // are kept, which does not affect containsAll.
            resultList.add(i, Integer.valueOf(intArray[i]));
        }
        return resultList;
    }

    /**
     * @return Client Focus Control capability
     */
    public int getFocusControlCapability() {
        return focusControlCapability;
    }

    /**
     * @return true if the focus control capability has the bit 4 set
     */
    boolean hasFocusControlBit4() {
        // Bit 4 is set only when the full 4-way arrow key set was found.
        return (focusControlCapability & 4) == 4;
    }

    /**
     * This is also used to log the supportedCompressions bit mask. There only 7 (all three bits)
     * has a name; combinations such as 3 or 6 print as unknown.
     */
    static String compressionName(int type) {
        switch (type) {
            case 0:
                return "None";
            case 1:
                return "JPEG";
            case 2:
                return "ZLIB";
            case 4:
                return "Uncompressed";
            case 7:
                return "All";
            default:
                return "UNKNOWN_COMPRESSION_TYPE: [" + type + "]";
        }
    }

    private String pixelFormatName(int type) {
        switch (type) {
            case 1:
                return "RGB888";
            case 2:
                return "RGB565";
            case 3:
                return "ARGB8888";
            case 4:
                return "RGBA888";
            default:
                return "UNKNOWN_PIXELFORMAT: [" + type + "]";
        }
    }

    private String pixelEndiannessName(int type) {
        switch (type) {
            case 1:
                return "BigEndian";
            case 2:
                return "LittleEndian";
            default:
                return "UNKNOWN_PIXEL_ENDIANNESS: [" + type + "]";
        }
    }

    private String capabilityNames(int caps) {
        String out = "";
        // 0x7ff means all eleven bits. Other values list only the four named bits, so the result
        // may be an empty string.
        if (caps == 0) {
            out = "None";
        } else if (caps == 0x7ff){  
            out = "All";
        } else {
            if ((caps & 0x01) == 0x01) {
                out += "InitiatePhoneCall; ";
            }
            if ((caps & 0x02) == 0x02) {
                out += "NavigateTo; ";
            }
            if ((caps & 0x08) == 0x08) {
                out += "PositionInformation; ";
            }
            if ((caps & 0x10) == 0x10) {
                out += "AudioHandling; ";
            }
        }
        return out;
    }

    /**
     * Returns the inputcapabilities.
     * 
     * @return inputCapbilities.
     */
    public int getInputCapabilities() {
        return inputCapabilities;
    }

    @Override
    public String toString() {

        return "ClientData [_protocolVersion=" + majorVersion + "." + minorVersion + "." + buildVersion + "_name="
                + name + ", _screenWidth=" + screenWidth + ", _screenHeight="
                + screenHeight + ", _supportedCompressionTypes="
                + compressionName(supportedCompressions) + ", _overrideCompressionType="
                + compressionName(overrideCompression) + ", _pixelFormat=" + pixelFormatName(pixelFormat)
                + ", _pixelEndianness=" + pixelEndiannessName(pixelEndianness) + ", _capabilities=" + capabilityNames(capabilities) + "]";
    }

    /**
     * Sets the compression to override the usually provided compression in this client data.
     * 
     * @param overrideCompression  compression type.
     */
    public void setOverrideCompression(int overrideCompression) {
        this.overrideCompression = overrideCompression;
        // Frame compression is recomputed at once. Before any client init the supported set is 0,
        // so an override of 0 gives 0.
        this.frameCompression = computeFrameCompression();
    }

}

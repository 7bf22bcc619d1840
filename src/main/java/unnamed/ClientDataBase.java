/*
 * Holds the head unit's self-description for the protocol-specific client data classes; the
 * constructor sets only the three version numbers, and subclasses fill in the name, screen,
 * capability and pixel fields later.
 */
package unnamed;

/**
 * What a 1.1.x or 1.2.x head unit tells about itself: protocol version, name, screen, pixel
 * format and capabilities.
 */
public abstract class ClientDataBase {
    protected int majorVersion;
    protected int minorVersion;
    protected int buildVersion;
    protected String name;
    protected int screenWidth;
    protected int screenHeight;
    /**
     * This bit field has no getter here; subclasses test its bits.
     */
    protected int capabilities;
    protected int pixelFormat;
    protected int pixelEndianness;

    /**
     * Until a subclass fills them, name stays null and the other fields stay 0.
     */
    protected ClientDataBase(int majorVersion, int minorVersion, int buildVersion) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.buildVersion = buildVersion;
    }

    public String getName() {
        return name;
    }

    public int getProtocolVersionMajor() {
        return majorVersion;
    }

    public int getProtocolVersionMinor() {
        return minorVersion;
    }

    public int getProtocolVersionRevision() {
        return buildVersion;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getPixelFormat() {
        return pixelFormat;
    }

    public int getPixelEndianness() {
        return pixelEndianness;
    }
}

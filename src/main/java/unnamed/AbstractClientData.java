/*
 * Holds the self-description of a 1.0.x head unit for subclasses to fill. The constructor sets
 * only the protocol version; the name, screen size, pixel format, endianness and capabilities keep
 * their defaults of null or 0 until a subclass assigns the protected fields.
 */
package unnamed;

/**
 * What a 1.0.x head unit tells about itself: protocol version, name, screen, pixel format and
 * capabilities.
 */
public abstract class AbstractClientData {
    protected int major;
    protected int minor;
    protected int build;
    protected String name;
    protected int screenWidth;
    protected int screenHeight;
    protected int pixelFormat;
    protected int endianness;
    protected int capabilities;

    protected AbstractClientData(int major, int minor, int build) {
        this.major = major;
        this.minor = minor;
        this.build = build;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getBuild() {
        return build;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return screenWidth;
    }

    public int getHeight() {
        return screenHeight;
    }

    public int getEndianness() {
        return endianness;
    }

    public int getPixelFormat() {
        return pixelFormat;
    }
}

/*
 * Value type for a three-part protocol version with non-negative parts. Equality compares the
 * three numbers. The hash code is computed once from toString, which contains the same three
 * numbers, so equal versions hash alike. getVersionCode turns the version into the single number
 * MySpinStackProxy uses to choose a stack.
 */
package unnamed;

/**
 * The class contains information about the <code>ProtocolVersion</code>
 */
public class ProtocolVersion {

    /** <code>ProtocolVersionMajor</code> number*/
    protected int major;

    /** <code>ProtocolVersionMinor</code> number*/
    protected int minor;

    private int hash;

    /** <code>ProtocolVersionBuild</code> number*/
    protected int build;

    /**
     * Constructor.
     * @param major protocolVersionMajor number
     * @param minor protocolVersionMinor number
     * @param build protocolVersionBuild number
     *
     */
    public ProtocolVersion(int major, int minor, int build) {
        // Zero is accepted for each part; only negative values are rejected.
        if (major < 0) throw new IllegalArgumentException("protocolVersionMajor have to be > 0");
        if (minor < 0) throw new IllegalArgumentException("protocolVersionMinor have to be > 0");
        if (build < 0) throw new IllegalArgumentException("protocolVersionBuild have to be > 0");
        this.major = major;
        this.minor = minor;
        this.build = build;
        hash = computeHash();
    }

    private int computeHash() {
        return toString().hashCode();
    }

    /**
     * @return the protocolVersionMajor
     */
    public int getMajor() {
        return major;
    }

    /**
     * @return the protocolVersionMinor
     */
    public int getMinor() {
        return minor;
    }

    /**
     * @return the protocolVersionBuild
     */
    public int getBuild() {
        return build;
    }

    public int getVersionCode() {
        // The decimal digits are joined: 1.1.2 gives "112" and so 112. A result beyond the int
        // range makes Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(String.valueOf(major) + String.valueOf(minor) + String.valueOf(build));
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so null returns false before any cast.
        if (!(o instanceof ProtocolVersion)) {
            return false;
        }
        if (o == this) {
            return true;
        }
        ProtocolVersion other = (ProtocolVersion) o;
        // Equality uses the three fields.
        return major == other.major && minor == other.minor && build == other.build;
    }

    @Override
    public String toString() {
        String protocolVersion = "ClientProtocolVersion [_protocolVersion=" + major + "." + minor + "." + build + "]";
        return protocolVersion;
    }
}

/*
 * Holds one client's audio focus request: its package, control, audio type, timeout and request
 * id. AudioFocusManager stores these objects in hash sets grouped by package and finds them by
 * package and type or by id. Control and timeout stay mutable so that a repeated request can
 * update the stored entry in place.
 */
package unnamed;

/**
 * Represents the audio focus request to be sent to the client.
 * @see AudioFocusManager
 */
public class AudioFocusRequest {
    /**
     * the requestID is an unique id for the client side. May be used to identify received audio status.
     */
    public final int requestId;
    public final String packageName;
    public AudioControl control;
    public final AudioType audioType;
    public int timeout;

    public AudioFocusRequest(final String packageName, final AudioControl control, final AudioType audioType,
            final int timeout, final int requestId) {
        this.packageName = packageName;
        this.control = control;
        this.audioType = audioType;
        this.timeout = timeout;
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        return new StringBuilder("{\n").append("    id: ").append(this.requestId).append(",\n").append("    packageName: ")
                .append(this.packageName).append(",\n").append("    control: ").append(this.control.name()).append(",\n")
                .append("    type: ").append(this.audioType.name()).append(",\n").append("    timeout: ")
                .append(this.timeout).append("}").toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final AudioFocusRequest that = (AudioFocusRequest) o;
        // Equality uses only requestId, packageName and audioType. Control and timeout are left
        // out, so changing them on a request that is already in a HashSet still lets the set find
        // and remove it.
        return requestId == that.requestId &&
                (packageName != null ? packageName.equals(that.packageName) : that.packageName == null) &&
                !(audioType != that.audioType);
    }

    @Override
    public int hashCode() {
        // The hash is built from the same three fields as equals, with a null package or type
        // counting as 0, so equal requests always hash alike.
        int result = packageName != null ? packageName.hashCode() : 0;
        result = 31 * result + (audioType != null ? audioType.hashCode() : 0);
        result = 31 * result + requestId;
        return result;
    }
}

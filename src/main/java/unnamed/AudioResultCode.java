package unnamed;

/**
 * Why the head unit gave an audio focus status.
 */
public enum AudioResultCode {
    NoError(0),
    Denied(1),
    Timeout(2),
    Interrupted(3),
    Unknown(255);

    private final int value;

    AudioResultCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The constant for a wire value; Unknown for a value this side does not know.
     */
    public static AudioResultCode fromValue(int value) {
        for (AudioResultCode item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return Unknown;
    }
}

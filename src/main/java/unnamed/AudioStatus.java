package unnamed;

/**
 * State of an app's audio focus as the head unit reports it.
 */
public enum AudioStatus {
    Open(1),
    Close(2),
    Suspended(3);

    private final int value;

    AudioStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The constant for a wire value; Close for a value this side does not know.
     */
    public static AudioStatus fromValue(int value) {
        for (AudioStatus item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return Close;
    }
}

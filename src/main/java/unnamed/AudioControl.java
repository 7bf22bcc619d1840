package unnamed;

/**
 * What an app asks of the head unit's audio focus: request, release, or the current audio type.
 */
public enum AudioControl {
    Request(1),
    Release(2),
    CurrentAudioType(3);

    private final int value;

    AudioControl(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The constant for a wire value; Release for a value this side does not know.
     */
    public static AudioControl fromValue(int value) {
        for (AudioControl item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return Release;
    }
}

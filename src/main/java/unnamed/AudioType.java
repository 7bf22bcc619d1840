package unnamed;

/**
 * Audio source kinds of the head unit; Ignore when no type applies.
 */
public enum AudioType {
    Ignore(0),
    Main(1),
    Navigation(2),
    Announcement(3),
    Phone(4),
    Voice(5);

    private final int value;

    AudioType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The constant for a wire value; Ignore for a value this side does not know.
     */
    public static AudioType fromValue(int value) {
        for (AudioType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return Ignore;
    }
}

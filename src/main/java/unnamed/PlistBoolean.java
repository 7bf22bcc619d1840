package unnamed;

/**
 * A {@code <true/>} or {@code <false/>} of a property list.
 */
public class PlistBoolean extends PlistElement {
    private final Boolean value;

    public PlistBoolean(Boolean value) {
        this.value = value;
    }

    public boolean isDefined() {
        return value != null;
    }

    public boolean getValue() {
        return value != null && value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}

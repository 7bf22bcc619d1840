package unnamed;

/**
 * A string (or any other scalar kept as its text: integer, real, date, data) of a property list.
 */
public class PlistString extends PlistElement {
    private final String value;

    public PlistString(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}

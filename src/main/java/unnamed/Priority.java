/*
 * Maps four priority levels to wire integers 1 to 4; fromValue reverses this and returns null for
 * any other integer.
 */
package unnamed;

public enum Priority implements org.apache.thrift.TEnum {
    LOW(1), NORMAL(2), HIGH(3), URGENT(4);

    private final int value;

    private Priority(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static Priority fromValue(int value) {
        switch (value) {
            case 1: return LOW;
            case 2: return NORMAL;
            case 3: return HIGH;
            case 4: return URGENT;
            default: return null;
        }
    }
}

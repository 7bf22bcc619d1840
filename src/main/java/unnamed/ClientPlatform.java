/*
 * Maps each client platform to a fixed integer code for Thrift; findByValue turns a code back into
 * its constant and returns null for any code not listed.
 */
package unnamed;

public enum ClientPlatform implements org.apache.thrift.TEnum {
	IOS(1), ANDROID(2), WINDOWS(3), UNKNOWN(100);

	private final int value;

	private ClientPlatform(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static ClientPlatform findByValue(int value) {
		switch (value) {
		case 1:
			return IOS;
		case 2:
			return ANDROID;
		case 3:
			return WINDOWS;
		case 100:
			return UNKNOWN;
		default:
			return null;
		}
	}
}

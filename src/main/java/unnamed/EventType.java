package unnamed;

/**
 * Each constant's integer is its wire value. A new constant needs its own case in findByValue, or
 * its value will map back to null.
 */
public enum EventType implements org.apache.thrift.TEnum
{
	START(1),
	STOP(2),
	ERROR(3),
	CRASH(4),
	PROTOCOL_CONNECTION(5),
	APP_REGISTRATION(6),
	APP_VISIBILITY(7),
	VIEW(8),
	USER_ACTION(9),
	LAUNCHER_VISIBILITY(10);

	private final int value;

	EventType(int value)
	{
		this.value = value;
	}

	/**
	 * Get the integer value of this enum value.
	 */
	public int getValue()
	{
		return this.value;
	}

	/**
	 * Find the enum type by its integer value.
	 * @return null if the value is not found.
	 */
	public static EventType findByValue(int paramInt)
	{
		switch (paramInt)
		{
			case 1:
				return START;
			case 2:
				return STOP;
			case 3:
				return ERROR;
			case 4:
				return CRASH;
			case 5:
				return PROTOCOL_CONNECTION;
			case 6:
				return APP_REGISTRATION;
			case 7:
				return APP_VISIBILITY;
			case 8:
				return VIEW;
			case 9:
				return USER_ACTION;
			case 10:
				return LAUNCHER_VISIBILITY;
			default:
				return null;
		}
	}
}

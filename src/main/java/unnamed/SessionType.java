package unnamed;

public enum SessionType implements org.apache.thrift.TEnum
{
	START(1),
	STOP(2),
	SINGULAR(3);

	private final int value;

	SessionType(int value)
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
	public static SessionType findByValue(int paramInt)
	{
		// Values outside 1 to 3 return null rather than throwing, so callers must handle an
		// unknown session type.
		switch (paramInt)
		{
			case 1:
				return START;
			case 2:
				return STOP;
			case 3:
				return SINGULAR;
			default:
				return null;
		}
	}
}

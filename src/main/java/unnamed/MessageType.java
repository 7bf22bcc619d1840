package unnamed;

/**
 * Each constant's integer is its wire value. findByValue maps it back and returns null for
 * anything other than 1 or 2, so callers must check the result.
 */
public enum MessageType implements org.apache.thrift.TEnum
{
	REPORT(1),
	MESSAGE(2);

	private final int value;

	MessageType(int value)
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
	public static MessageType findByValue(int paramInt)
	{
		switch (paramInt)
		{
			case 1:
				return REPORT;
			case 2:
				return MESSAGE;
			default:
				return null;
		}
	}
}

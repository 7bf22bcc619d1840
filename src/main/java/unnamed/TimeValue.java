package unnamed;

/**
 * The {@link LongValue} field under its 1.0.x name.
 */
public class TimeValue extends LongValue {

	public TimeValue() {
	}

	public TimeValue( long value ) {
		super(value);
	}
}

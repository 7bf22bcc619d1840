package unnamed;

/**
 * The {@link LongValue} field under its 1.1.x name.
 */
public class Int64 extends LongValue {

	public Int64() {
	}

	public Int64( long value ) {
		super(value);
	}
}

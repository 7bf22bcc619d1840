package unnamed;

/**
 * The {@link LongValue} field under its 1.1.x name.
 */
public class LongValueV11 extends LongValue {

	public LongValueV11() {
	}

	public LongValueV11( long value ) {
		super(value);
	}
}

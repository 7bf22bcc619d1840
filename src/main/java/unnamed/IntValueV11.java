package unnamed;

/**
 * The {@link IntegerValue} field under its 1.1.x name.
 */
public class IntValueV11 extends IntegerValue {

	public IntValueV11() {
	}

	public IntValueV11( int value ) {
		super(value);
	}
}

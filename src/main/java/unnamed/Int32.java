package unnamed;

/**
 * The {@link IntegerValue} field under its 1.1.x name.
 */
public class Int32 extends IntegerValue {

	public Int32() {
	}

	public Int32( int value ) {
		super(value);
	}
}

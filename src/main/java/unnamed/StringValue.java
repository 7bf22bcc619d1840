package unnamed;

/**
 * A text field of the 1.0.x and 1.1.x packets; the wire form is that of {@link EncodedString}.
 */
public class StringValue extends IntValue {

	public StringValue() {
	}

	public StringValue( String s ) {
		super(s);
	}

	public String getValue() {
		return getText();
	}

	public String getContent() {
		return getText();
	}
}

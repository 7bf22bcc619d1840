package unnamed;

import java.io.IOException;

/**
 * A text field of the 1.2.x packets; the wire form is that of {@link EncodedString}.
 */
public class IntValue extends EncodedString {

	public IntValue() {
	}

	public IntValue( String s ) {
		super(s == null ? "" : s);
	}

	public String getString() {
		return getText();
	}

	public void setValue( String s ) {
		setText(s == null ? "" : s);
	}

	public int getSize() {
		return size();
	}

	public void read( BinaryReader r ) throws IOException {
		readFrom(r);
	}

	public void write( BinaryWriter w ) throws IOException {
		writeTo(w);
	}
}

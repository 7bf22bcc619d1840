/*
 * Holds a decimal fixed-point value as an exponent and a mantissa. The value is read and written
 * in the order exponent then mantissa, and the size is reported as a fixed 12. read/write and
 * readFrom/writeTo are aliases of each other.
 */
package unnamed;

import java.io.IOException;

/**
 * A fixed-point number: mantissa * 10^exponent, e.g. 48.1 is mantissa 481, exponent -1.
 */
public class Coordinate {
	public IntegerValue exponent = new IntegerValue();
	public LongValue mantissa = new LongValue();

	public int size() {
		return 12;
	}

	public int getSize() {
		return size();
	}

	public double toDouble() {
		// Example: mantissa 481 and exponent -1 give 481 × 10^-1 = 48.1, computed as a double and
		// so possibly inexact.
		return mantissa.getValue() * Math.pow(10, exponent.getValue());
	}

	public void readFrom( BinaryReader r ) throws IOException {
		// Exponent before mantissa is the field order on the wire and must match writeTo.
		exponent.read(r);
		mantissa.read(r);
	}

	public void writeTo( BinaryWriter w ) throws IOException {
		exponent.write(w);
		mantissa.write(w);
	}

	public void read( BinaryReader r ) throws IOException {
		readFrom(r);
	}

	public void write( BinaryWriter w ) throws IOException {
		writeTo(w);
	}

	@Override
	public boolean equals( Object o ) {
		// Compares the parts, not the value, so 481e-1 and 4810e-2 are unequal.
		return o instanceof Coordinate && exponent.equals(((Coordinate) o).exponent) && mantissa.equals(((Coordinate) o).mantissa);
	}

	@Override
	public int hashCode() {
		return exponent.hashCode() ^ mantissa.hashCode();
	}

	@Override
	public String toString() {
		return "Coordinate ( " + toDouble() + " )";
	}
}

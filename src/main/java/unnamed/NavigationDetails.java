/*
 * Holds seven IntValue fields of a destination and serializes them back to back in declaration
 * order with no count or tag, so the size is the sum of the seven and read and write must visit
 * them in one sequence.
 */
package unnamed;

import java.io.IOException;

/**
 * Address of a 1.2.x navigation destination.
 */
public class NavigationDetails {

	public IntValue name = new IntValue();
	public IntValue city = new IntValue();
	public IntValue country = new IntValue();
	public IntValue postalCode = new IntValue();
	public IntValue state = new IntValue();
	public IntValue street = new IntValue();
	public IntValue phone = new IntValue();

	public int getSize() {
		return name.getSize() +
		city.getSize() +
		country.getSize() +
		postalCode.getSize() +
		state.getSize() +
		street.getSize() +
		phone.getSize();
	}

	public void read(BinaryReader input) throws IOException {
		// Order is name, city, country, postal code, state, street, phone, matching write below; a
		// change to one must be made to both.
		name.read(input);
		city.read(input);
		country.read(input);
		postalCode.read(input);
		state.read(input);
		street.read(input);
		phone.read(input);
	}

	public void write(BinaryWriter output) throws IOException {
		name.write(output);
		city.write(output);
		country.write(output);
		postalCode.write(output);
		state.write(output);
		street.write(output);
		phone.write(output);
	}

	@Override
	public String toString() {
		return "NavigationDetails(" + " name=" + name + " city=" + city + " country=" + country + " postalCode=" + postalCode + " state=" + state + " street=" + street + " phone=" + phone + " )";
	}
}

/*
 * Groups seven string fields of a destination address and serializes them back to back with no tag
 * or count, so the size is the sum of the field sizes and read and write must walk the fields in
 * one order.
 */
package unnamed;

import java.io.IOException;

/**
 * Address of a 1.1.x navigation destination.
 */
public class NavigationAddress {

	public StringValue country = new StringValue();
	public StringValue region = new StringValue();
	public StringValue district = new StringValue();
	public StringValue city = new StringValue();
	public StringValue street = new StringValue();
	public StringValue houseNumber = new StringValue();
	public StringValue postalCode = new StringValue();

	public int getSize() {
		return country.getSize() +
		region.getSize() +
		district.getSize() +
		city.getSize() +
		street.getSize() +
		houseNumber.getSize() +
		postalCode.getSize();
	}

	public void read(BinaryReader input) throws IOException {
		// The order is country, region, district, city, street, house number, postal code; it must
		// match write below, or each field would get the bytes of its neighbour.
		country.read(input);
		region.read(input);
		district.read(input);
		city.read(input);
		street.read(input);
		houseNumber.read(input);
		postalCode.read(input);
	}

	public void write(BinaryWriter output) throws IOException {
		country.write(output);
		region.write(output);
		district.write(output);
		city.write(output);
		street.write(output);
		houseNumber.write(output);
		postalCode.write(output);
	}

	@Override
	public String toString() {
		return "NavigationAddress(" + " country=" + country + " region=" + region + " district=" + district + " city=" + city + " street=" + street + " houseNumber=" + houseNumber + " postalCode=" + postalCode + " )";
	}
}

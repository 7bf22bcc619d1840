/*
 * Holds one destination address as ten immutable strings; the constructor turns every null into an
 * empty string, so no getter ever returns null.
 */
package unnamed;

/**
 * A navigation destination given as an address. The 1.2.x protocol sends name, street, postal
 * code, city, state, country and phone; the 1.1.x protocol adds region, district and house number.
 */
public class CommandRequest {
    private final String name;
    private final String street;
    private final String houseNumber;
    private final String postalCode;
    private final String city;
    private final String district;
    private final String region;
    private final String state;
    private final String country;
    private final String phone;

    public CommandRequest(String name, String street, String houseNumber, String postalCode, String city,
            String district, String region, String state, String country, String phone) {
        // Normalizing here lets callers join or compare fields without checking for null.
        this.name = nonNull(name);
        this.street = nonNull(street);
        this.houseNumber = nonNull(houseNumber);
        this.postalCode = nonNull(postalCode);
        this.city = nonNull(city);
        this.district = nonNull(district);
        this.region = nonNull(region);
        this.state = nonNull(state);
        this.country = nonNull(country);
        this.phone = nonNull(phone);
    }

    private static String nonNull(String s) {
        // Only null is replaced; an empty or blank string is kept as given.
        return s == null ? "" : s;
    }

    public String getName() {
        return name;
    }

    public String getStreet() {
        return street;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getRegion() {
        return region;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public String toString() {
        // Shows only the name, street, house number, postal code, city and country. For example,
        // Home, Main St, 5, 12345, Springfield, US gives "CommandRequest(Home, Main St 5, 12345
        // Springfield, US)"; a missing house number leaves "Main St , ".
        return "CommandRequest(" + name + ", " + street + " " + houseNumber + ", " + postalCode + " " + city + ", "
                + country + ")";
    }
}

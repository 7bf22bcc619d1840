/*
 * Immutable holder for an address's parts plus a display form. A non-empty formattedAddress given
 * to the constructor is kept as is; otherwise format builds one from the parts, and toString
 * returns that same text.
 */
package unnamed;

/**
 * A postal address of a contact.
 */
public class PostalAddress {

    private final String street;
    private final String city;
    private final String postcode;
    private final String region;
    private final String country;
    private final String formattedAddress;

    public PostalAddress(String formattedAddress, String street, String city, String postcode, String region, String country) {
        this.street = street;
        this.city = city;
        this.postcode = postcode;
        this.region = region;
        this.country = country;
        // An empty string counts as missing, so passing "" still builds the text from the parts.
        this.formattedAddress = (formattedAddress != null && !formattedAddress.isEmpty()) ? formattedAddress
                : format(street, postcode, city, region, country);
    }

    /**
     * Builds up to four lines (street, postcode with city, region, country), skipping null or
     * empty ones; street S, postcode P and city C give "S\nP C". With every part empty the result
     * is "", not null. Postcode comes before city here, unlike the constructor's order.
     */
    private static String format(String street, String postcode, String city, String region, String country) {
        StringBuilder builder = new StringBuilder();
        appendLine(builder, street);
        appendLine(builder, join(postcode, city));
        appendLine(builder, region);
        appendLine(builder, country);
        return builder.toString();
    }

    /**
     * Adds a space only when both parts are non-empty; otherwise returns the non-empty one, or
     * second when first is empty, which may itself be null and is then skipped by appendLine.
     */
    private static String join(String first, String second) {
        if (first == null || first.isEmpty()) {
            return second;
        }
        return (second == null || second.isEmpty()) ? first : first + " " + second;
    }

    private static void appendLine(StringBuilder builder, String line) {
        if (line != null && !line.isEmpty()) {
            // The newline goes only between lines, never at the start or end.
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(line);
        }
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getRegion() {
        return region;
    }

    public String getCountry() {
        return country;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    @Override
    public String toString() {
        return formattedAddress;
    }
}

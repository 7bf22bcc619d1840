/*
 * Holds one phone number, email address or postal address of a contact, tagged with a private kind
 * constant. The three static factories are the only way to create one, so the kind and the stored
 * text always match. Getters for another kind return null, and getIconResId picks a drawable by
 * kind.
 */
package unnamed;

/**
 * One phone number, postal address or email address of a contact.
 */
public class ContactField {

    private static final int KIND_PHONE = 1;
    private static final int KIND_ADDRESS = 2;
    private static final int KIND_EMAIL = 3;

    private final int kind;
    private final String text;
    /**
     * Set only by the address factory; null for phones and emails.
     */
    private final PostalAddress address;

    private ContactField(int kind, String text, PostalAddress address) {
        this.kind = kind;
        this.text = text;
        this.address = address;
    }

    public static ContactField phone(String number) {
        return new ContactField(KIND_PHONE, number, null);
    }

    public static ContactField email(String email) {
        return new ContactField(KIND_EMAIL, email, null);
    }

    public static ContactField address(PostalAddress address) {
        // Stores the address's toString as the text, so the address must not be null.
        return new ContactField(KIND_ADDRESS, address.toString(), address);
    }

    public boolean isPhone() {
        return kind == KIND_PHONE;
    }

    public boolean isAddress() {
        return kind == KIND_ADDRESS;
    }

    public boolean isEmail() {
        return kind == KIND_EMAIL;
    }

    public String getPhone() {
        // Returns null for address and email fields, so a text comparison against a non-phone
        // field never matches.
        return isPhone() ? text : null;
    }

    public String getEmail() {
        return isEmail() ? text : null;
    }

    public PostalAddress getAddress() {
        return address;
    }

    /**
     * @return the icon of the kind of this field
     */
    public int getIconResId() {
        switch (kind) {
            case KIND_PHONE:
                return R.drawable.ic_phone;
            case KIND_ADDRESS:
                return R.drawable.ic_navigation;
            // Emails, the only remaining kind, use this icon.
            default:
                return R.drawable.ic_description;
        }
    }
}

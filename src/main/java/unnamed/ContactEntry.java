package unnamed;

/**
 * A favorite: a phone number or postal address (the stored text) of a contact, at a position of
 * the favorites list.
 */
public class ContactEntry {

    private int position;
    private final int contactId;
    private final String text;
    private Contact contact;

    public ContactEntry(int position, int contactId, String text) {
        this.position = position;
        this.contactId = contactId;
        this.text = text;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getContactId() {
        return contactId;
    }

    /**
     * @return the contact, as loaded by {@link ContactsFetcher}, or null
     */
    public Contact getContact() {
        return contact;
    }

    void setContact(Contact contact) {
        this.contact = contact;
    }

    /**
     * @return the stored phone number or address text
     */
    public String getText() {
        return text;
    }

    /**
     * @return 1 if the text is a phone number of the contact, 2 if it is one of its addresses,
     * -1 if it is neither (or the contact is gone)
     */
    public int getMatchKind() {
        if (contact != null && text != null) {
            for (ContactField field : contact.getPhones()) {
                if (text.equals(field.getPhone())) {
                    return 1;
                }
            }
            for (ContactField field : contact.getAddresses()) {
                if (field.getAddress() != null && text.equals(field.getAddress().toString())) {
                    return 2;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ContactEntry)) {
            return false;
        }
        ContactEntry other = (ContactEntry) o;
        return position == other.position && contactId == other.contactId
                && (text == null ? other.text == null : text.equals(other.text));
    }

    @Override
    public int hashCode() {
        return 31 * (31 * position + contactId) + (text == null ? 0 : text.hashCode());
    }
}

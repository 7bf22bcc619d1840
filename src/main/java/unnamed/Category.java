package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents categories an {@link Application2} can belong to.
 */
public class Category {
    private Map<String, String> localizedNames = new HashMap<String, String>();
    private String identifier;

    /**
     * Constructs a new empty {@link Category}.
     */
    public Category() {
    }

    /**
     * A null map keeps the empty default; a non-null map is kept by reference.
     */
    public Category(String identifier, Map<String, String> localizedNames) {
        this.identifier = identifier;
        if (localizedNames != null) {
            this.localizedNames = localizedNames;
        }
    }

    /**
     * The unique identifier of the category.
     *
     * @return the identifier
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * A map with localized names for the category.
     *
     * @return the names
     */
    public Map<String, String> getLocalizedNames() {
        return localizedNames;
    }

    /**
     * Equality and hash use only identifier and dereference it. The identifier must therefore be
     * set before an instance is compared or hashed, and the empty constructor leaves it null.
     */
    @Override
    public boolean equals(final Object o) {
        boolean result = false;
        if (this == o) {
            result = true;
        } else if ((o == null) || (getClass() != o.getClass())) {
            result = false;
        } else {
            Category category = (Category) o;
            result = identifier.equals(category.identifier);
        }
        return result;
    }

    @Override
    public int hashCode() {
        return identifier.hashCode();
    }

}

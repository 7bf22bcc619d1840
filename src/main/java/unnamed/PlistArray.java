/*
 * Holds its elements in a fixed array copied from the list at construction. getElements returns a
 * clone, so callers can't change the stored array, while get indexes it directly and throws on an
 * out-of-range index.
 */
package unnamed;

import java.util.List;

/**
 * An {@code <array>} of a property list.
 */
public class PlistArray extends PlistElement {
    private final PlistElement[] elements;

    public PlistArray(List<PlistElement> elements) {
        this.elements = elements.toArray(new PlistElement[elements.size()]);
    }

    public PlistElement[] getElements() {
        return elements.clone();
    }

    public int size() {
        return elements.length;
    }

    public PlistElement get(int index) {
        return elements[index];
    }
}

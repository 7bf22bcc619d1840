package unnamed;

/**
 * A value of a property list.
 */
public abstract class PlistElement {
}

package unnamed;

/**
 * Contains all data for an image.
 */

public class Image {

    private String path;
    private int id;

    /**
     * Creates an {@link Image} from a path.
     *
     * @param path The path used to create an {@link Image}
     */
    public Image(String path) {
        this.path = path;
        // The id is the last 8 characters of path read as hex and truncated to int. A path ending
        // in 0000002a gives 42, and one ending in ffffffff gives -1. Shorter paths or non-hex
        // endings throw.
        this.id = (int) Long.parseLong(path.substring(path.length() - 8), 16);
    }

    /**
     * Contructs am {@link Image} from a path and an id.
     *
     * @param path The path used to create an {@link Image}
     * @param id The id of this image
     */
    public Image(String path, int id) {
        this.path = path;
        this.id = id;
    }

    /**
     * Returns the path to the downloaded icon/tile.
     *
     * @return the path
     */
    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof Image) {
            Image image = (Image) o;
            if (path == null && image.path == null) {
                result = id == image.id;
            } else {
                // The XOR rejects the case where exactly one path is null before path.equals runs.
                result = !(path == null ^ image.path == null) && path.equals(image.path) && id == image.id;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return (path != null ? path.hashCode() : 0) * 31 + id;
    }

    @Override
    public String toString() {
        return "Image [path='" + path + "', id=" + id + "]";
    }
}

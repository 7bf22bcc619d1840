package unnamed;

/**
 * Splits the media ids of the music library. A song id is its title key, "@" and the id of the
 * category it was listed in, e.g. "key@__albums__album" or
 * "key@__albums__ALL_SONGS_OF_ARTIST@__artists__artist".
 */
public final class PathUtils {

    private static final String DELIMITER = "@";
    private static final String ARTISTS_KEY = "__artists__";

    private PathUtils() {
    }

    /**
     * @return the song part of the id, up to and including the first "@", or null
     */
    public static String extractBasePath(String mediaId) {
        int index = (mediaId == null) ? -1 : mediaId.indexOf(DELIMITER);
        return index < 0 ? null : mediaId.substring(0, index + 1);
    }

    /**
     * @return the category part of the id, after the first "@", or null
     */
    public static String extractCategoryPath(String mediaId) {
        int index = (mediaId == null) ? -1 : mediaId.indexOf(DELIMITER);
        return index < 0 ? null : mediaId.substring(index + 1);
    }

    /**
     * @return the artist part of the id, from "__artists__" on, or null
     */
    public static String extractArtistPath(String mediaId) {
        int index = (mediaId == null) ? -1 : mediaId.indexOf(ARTISTS_KEY);
        return index < 0 ? null : mediaId.substring(index);
    }
}

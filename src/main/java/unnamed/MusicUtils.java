package unnamed;

import java.util.Locale;

/**
 * Helpers of the music screens.
 */
public final class MusicUtils {

    private MusicUtils() {
    }

    /**
     * @param millis a duration in milliseconds
     * @return the duration as m:ss, or h:mm:ss from one hour on
     */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long rest = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.getDefault(), "%d:%02d", minutes, rest);
    }
}

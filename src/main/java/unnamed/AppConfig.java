package unnamed;

/**
 * Config of the app that currently uses the service. By default the launcherApp is used.
 */
public final class AppConfig {
    /**
     * Package name of the current app.
     */
    public static String packageName = "com.bosch.myspin.launcherapp";
}

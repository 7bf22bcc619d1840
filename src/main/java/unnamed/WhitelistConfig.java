package unnamed;

/**
 * This class configures the {@link Whitelist} component.
 */
public class WhitelistConfig implements Config {

    /**
     * False by default in both constructors, so applyUpdate refuses to run until setEnabled(true)
     * is called.
     */
    private boolean enabled;
    private byte[] storageKey;
    private String storagePath;
    private String assetIdentifier;
    private String androidVersion;

    /**
     * Constructs a new empty {@link WhitelistConfig}.
     */
    @Deprecated
    public WhitelistConfig() {
    }

    /**
     * Constructs a new {@link WhitelistConfig} with a key, storage path and asset identifier.
     *
     * @param key byte[] storage key
     * @param storagePath String containing the path to the whitelist file storage directory
     * @param assetIdentifier String containing the asset identifier of the whitelist
     * @param androidVersion String containing the android release which is used in the whitelist
     */
    public WhitelistConfig(byte[] key, String storagePath, String assetIdentifier, String androidVersion) {
        // The key array is kept by reference, and getStorageKey returns that same array.
        this.storageKey = key;
        this.storagePath = storagePath;
        this.assetIdentifier = assetIdentifier;
        this.androidVersion = androidVersion;
    }

    /**
     * Returns boolean containing whitelist's status
     *
     * @return boolean Status of whitelist
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Determines whether the functionality is enabled.
     *
     * @param enabled When true, whitelist updates may be applied.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns byte[] key
     *
     * @return byte[] storage key
     */
    public byte[] getStorageKey() {
        return storageKey;
    }

    /**
     * Returns String containing the path of the whitelist storage directory
     *
     * @return String path of the whitelist
     */
    public String getStoragePath() {
        return storagePath;
    }

    /**
     * Returns String containing the asset identifier of the whitelist
     *
     * @return String containing the asset identifier of the whitelist
     */
    public String getAssetIdentifier() {
        return assetIdentifier;
    }

    /**
     * Returns String containing the android version which is used in the whitelist
     *
     * @return String containing the android version which is used in the whitelist
     */
    public String getAndroidVersion() {
        return androidVersion;
    }

    @Override
    public void validate() throws ConfigurationException {
        // Checks run in order, and only the first failure is reported. The key needs at least one
        // byte, and each string must hold a non-whitespace character, so "  " is rejected.
        if (storageKey == null || storageKey.length == 0) {
            throw new ConfigurationException("The storage key must be provided.");
        }

        if (storagePath == null || storagePath.trim().isEmpty()) {
            throw new ConfigurationException("A storage path for the whitelist must be provided.");
        }

        if (assetIdentifier == null || assetIdentifier.trim().isEmpty()) {
            throw new ConfigurationException("An identifier for the asset of the integrated whitelist must be provided.");
        }

        if (androidVersion == null || androidVersion.trim().isEmpty()) {
            throw new ConfigurationException("The android version must be provided.");
        }
    }
}

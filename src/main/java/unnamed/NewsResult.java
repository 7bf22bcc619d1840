package unnamed;

/**
 * Outcome of a whitelist or news update.
 */
public enum NewsResult {
    CHANGES,
    NO_CHANGES,
    IO_ERROR,
    SERVER_ERROR,
    CLIENT_CONNECTION_ERROR,
    WRONG_PARAMETERS,
    ALREADY_RUNNING
}

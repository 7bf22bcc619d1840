package unnamed;

/**
 * The server refused the user name and password.
 */
public class InvalidCredentialsException extends ChannelException {

    public InvalidCredentialsException(String user) {
        super("Invalid credentials for user " + user);
    }
}

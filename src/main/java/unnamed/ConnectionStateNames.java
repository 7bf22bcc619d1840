/*
 * Turns an integer connection state into the name of its state constant, as a string.
 */
package unnamed;

public class ConnectionStateNames
{
    public static String stateToString(int state) {
        String result;
        switch (state) {
            case 0:
                result = "STATE_IDLE";
                break;
            case 2:
                result = "STATE_CONNECTING";
                break;
            case 3:
                result = "STATE_CONNECTED";
                break;
            case 1:
                result = "STATE_REQUEST_ACCEPTED";
                break;
            // Any value outside 0 to 3, negatives included, gives "UNKNOWN" instead of throwing an
            // exception.
            default:
                result = "UNKNOWN";
                break;
        }
        return result;
    }
}

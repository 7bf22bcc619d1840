package unnamed;

/**
 * Validator class for a mac address. It checks if a String is a valid mac address, or not.
 *
 *
 */
public class MacAddressValidator {
  /**
   * Accepts exactly six hex pairs separated by colons: 17 = 6 × 2 digits + 5 colons, with ':' at
   * indexes 2, 5, 8, 11 and 14. Mixed case passes.
   */
  public static boolean isValidAddress(final String address) {
    if (address == null || address.length() != 17) {
      return false;
    }
    for (int i = 0; i < address.length(); i++) {
      char c = address.charAt(i);
      switch (i % 3) {
        case 0:
        case 1:
          if (((c >= '0') && (c <= '9')) || ((c >= 'A') && (c <= 'F')) || ((c >= 'a') && (c <= 'f'))) {
            continue;
          }
          return false;
        case 2:
          if (c == ':') {
            continue;
          }
          return false;
        // This is unreachable, since i % 3 is always 0, 1 or 2.
        default:
          continue;
      }
    }
    return true;
  }
}

package unnamed;

/**
 * Represents the enum of possible return values of the mySPIN handshake between Service and
 * Application
 *
 *
 */
public enum ResultCode {
  /** Unknown state which is default if not states were initialized */
  Unknown(0),
  /** One phase of the connection is in progress */
  InProgress(1),
  /** The handshakes between service and app were successful */
  Success(2),
  /** Generic handshake failed state, which includes all unassigned values */
  Failed(128),
  /** The required application is not installed */
  NotInstalled(129),
  /** The requesting application is not allowed to open a connection */
  NotAllowed(130);

  /** Numeric code of this enum */
  private int code;

  /** Constructor taking the numeric code */
  ResultCode(int code) {
    // Codes 0 to 2 are non-failures and 128 to 130 are failures, so bit 0x80 is set exactly for
    // the failure values, e.g. 129 = 0x81.
    this.code = code;
  }

  /**
   * @return the numeric code of this enum
   */
  public int getCode() {
    // This value differs from ordinal(), e.g. Failed has ordinal 3 but code 128, so store or
    // compare codes, not ordinals.
    return code;
  }
};

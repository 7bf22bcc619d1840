/*
 * One outgoing request: its destination type, raw bytes and target name.
 */
package unnamed;

public interface Request {
    PayloadType getDestination();

    byte[] getData();

    String getTargetName();
}

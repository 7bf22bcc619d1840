/*
 * Growable byte buffer. Subclasses fill it with appendBytes, parse from parsePosition up to
 * bytesBuffered, and reset both when done.
 */
package unnamed;

import java.util.Arrays;

public class ReceiveBuffer {
    protected byte[] buffer;
    protected int bytesBuffered = 0;
    protected int parsePosition = 0;
    protected TimeoutDetector timeoutDetector;

    protected ReceiveBuffer(TimeoutDetector timeoutDetector) {
        if (timeoutDetector == null) {
            throw new IllegalArgumentException("timeoutDetector must not be null!");
        }
        this.buffer = new byte[8192];
        this.timeoutDetector = timeoutDetector;
    }

    protected void appendBytes(byte[] bytes, int offset, int length) {
        if (length > 0) {
            int target = bytesBuffered + length;
            if (target > buffer.length) {
                // Grows to at least double the current size: 8000 buffered plus 500 gives a target
                // of 8500, so the array becomes 16384 bytes. It never shrinks.
                buffer = Arrays.copyOf(buffer, Math.max(buffer.length << 1, target));
            }
            System.arraycopy(bytes, offset, buffer, bytesBuffered, length);
            bytesBuffered = target;
        }
    }
}

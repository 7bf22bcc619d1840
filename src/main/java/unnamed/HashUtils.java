package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A utility class providing hash to hex string utilities.
 * 
 */
public class HashUtils
{
    private static final Logger logger = LoggerFactory.getLogger("HashTool");

    /**
     * Calculates the SHA-256 bytes of the given string using the platform's default encoding.
     * 
     * @param stringToHash
     *            The string to be hashed.
     * @return SHA-256 bytes of the string, or an empty byte array.
     */
    public static byte[] sha256(String stringToHash)
    {
        byte[] bytes = new byte[0];
        MessageDigest digest;
        try
        {
            digest = MessageDigest.getInstance("SHA-256");
            // Uses the platform default charset, so the same string can hash differently under
            // another default encoding.
            bytes = digest.digest(stringToHash.getBytes());
        } catch (NoSuchAlgorithmException e)
        {
            logger.error("Could not calculate hash: {}", e.getLocalizedMessage());
        }
        return bytes;
    }

    /**
     * Calculates the MD5 bytes of the given byte array.
     * 
     * @param bytes
     *            Bytes to hash.
     * @return MD5 hash of the bytes as a hex-string.
     */
    public static String md5Hex(byte[] bytes)
    {
        try
        {
            return toHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e)
        {
            // MD5 is required, so its absence is treated as unrecoverable.
            throw new RuntimeException("JVM does not support MD5", e);
        }
    }

    private static String toHex(byte[] bytes)
    {
        // Pads to 32 hex digits. Example: a digest starting with byte 0x0a keeps its leading "0a".
        // Signum 1 reads the bytes as unsigned.
        return String.format("%032x", new BigInteger(1, bytes));
    }
}

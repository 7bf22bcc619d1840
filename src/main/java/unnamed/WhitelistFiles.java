/*
 * Stores whitelists as two files in one directory, the current one and an update. Each file holds
 * a random 16-byte IV followed by the AES/CBC encryption of the Thrift-serialized whitelist. init
 * must run first, because it sets the key and directory that every file helper uses. An update is
 * written next to the current file and then moved over it by commitUpdate. init, read, write and
 * commitUpdate lock on the class; the has, delete and date methods do not. The integrated
 * whitelist is parsed from a caller's stream and is not decrypted.
 */
package unnamed;

import org.apache.thrift.TException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stored whitelists: the current one and a downloaded update waiting to be applied. Both are
 * kept as binary Thrift, encrypted with AES under the configured storage key. The integrated
 * whitelist asset is JSON.
 */
public final class WhitelistFiles {

    /**
     * These file names resolve inside directory; the modification time of CURRENT serves as the
     * last update date.
     */
    private static final String CURRENT = "whitelist";
    private static final String UPDATE = "whitelist.update";

    /**
     * Both are null until init sets them.
     */
    private static byte[] key;
    private static File directory;

    private WhitelistFiles() {
    }

    public static synchronized void init(byte[] storageKey, String storagePath) {
        try {
            // The SHA-256 digest of the storage key is cut to its first 16 bytes, which gives an
            // AES-128 key of fixed length for a storage key of any length. SHA-256 being
            // unavailable is the only failure here, and it becomes an unchecked error.
            key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(storageKey), 16);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        directory = new File(storagePath);
    }

    /**
     * Reads the integrated whitelist.
     */
    public static WhitelistResponse readWhitelist(InputStream in) throws IOException, TException {
        // The stream is closed even when parsing throws, so the caller hands over ownership of it.
        try {
            return WhitelistUtils.parseWhitelist(in);
        } finally {
            in.close();
        }
    }

    public static boolean hasCurrentWhitelist() {
        return file(CURRENT).isFile();
    }

    public static WhitelistResponse readCurrentWhitelist() throws IOException, TException {
        return read(CURRENT);
    }

    public static void writeCurrentWhitelist(WhitelistResponse whitelist) throws IOException, TException {
        write(CURRENT, whitelist);
    }

    public static void deleteCurrentWhitelist() {
        // The result of delete is ignored, so a missing file or a failed delete goes unreported.
        file(CURRENT).delete();
    }

    public static boolean hasUpdate() {
        return file(UPDATE).isFile();
    }

    public static WhitelistResponse readUpdate() throws IOException, TException {
        return read(UPDATE);
    }

    public static void writeUpdate(WhitelistResponse whitelist) throws IOException, TException {
        write(UPDATE, whitelist);
    }

    public static void deleteUpdate() {
        file(UPDATE).delete();
    }

    /**
     * Makes the update the current whitelist.
     */
    public static synchronized void commitUpdate() throws IOException {
        // The current file is deleted first because renameTo is platform dependent when the target
        // exists. If the rename fails, for example because no update file exists, the exception is
        // thrown after the current file is already gone.
        File current = file(CURRENT);
        current.delete();
        if (!file(UPDATE).renameTo(current)) {
            throw new IOException("Couldn't commit the whitelist update.");
        }
    }

    /**
     * @return when the current whitelist was stored, or null if there is none
     */
    public static Date getLastUpdateDate() {
        File current = file(CURRENT);
        // lastModified returns milliseconds since the epoch, which Date takes directly.
        return current.isFile() ? new Date(current.lastModified()) : null;
    }

    private static File file(String name) {
        return new File(directory, name);
    }

    private static synchronized WhitelistResponse read(String name) throws IOException, TException {
        byte[] data;
        // The whole file is buffered in memory, 8 KB at a time, before it is decrypted.
        try (InputStream in = new FileInputStream(file(name))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            data = out.toByteArray();
        }
        // A file shorter than the IV cannot be split; bad ciphertext in a longer file fails later
        // in crypt with an IOException.
        if (data.length < 16) {
            throw new IOException("Stored whitelist " + name + " is truncated.");
        }
        WhitelistResponse whitelist = new WhitelistResponse();
        // The first 16 bytes are the IV that write stored, and the rest is ciphertext. For
        // example, a 64-byte file splits into a 16-byte IV and 48 bytes of ciphertext.
        ThriftSerializerUtils.deserialize(crypt(Cipher.DECRYPT_MODE, Arrays.copyOf(data, 16),
                Arrays.copyOfRange(data, 16, data.length)), whitelist);
        return whitelist;
    }

    private static synchronized void write(String name, WhitelistResponse whitelist) throws IOException, TException {
        // isDirectory is checked first because mkdirs returns false when the directory already
        // exists.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Couldn't create directory " + directory);
        }
        byte[] iv = new byte[16];
        // A new random IV on each write makes the same whitelist encrypt differently each time. It
        // is stored unencrypted as the first 16 bytes of the file so that read can recover it.
        new SecureRandom().nextBytes(iv);
        byte[] data = crypt(Cipher.ENCRYPT_MODE, iv, ThriftSerializerUtils.serialize(whitelist));
        // FileOutputStream truncates an existing file, so this replaces the earlier contents.
        try (OutputStream out = new FileOutputStream(file(name))) {
            out.write(iv);
            out.write(data);
        }
    }

    private static byte[] crypt(int mode, byte[] iv, byte[] data) throws IOException {
        try {
            // PKCS5 padding rounds the ciphertext up to a multiple of 16 bytes. For example, a
            // 40-byte serialized whitelist encrypts to 48 bytes, so its file holds 64.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            // A wrong key, corrupt data and bad padding all surface as this one IOException, with
            // the cause attached.
            throw new IOException("Stored whitelist could not be processed.", e);
        }
    }
}

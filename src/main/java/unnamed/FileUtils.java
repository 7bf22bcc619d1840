package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

/**
 * Utilities for file access.
 * 
 */
public class FileUtils
{

    /**
     * Writes a byte array to the file. If the folder does not exist yet, it will be created.
     * 
     * @param path
     *            Path of the file to write to.
     * @param data
     *            Data to write to the file.
     * @throws IOException
     *             IOException in case the folder cannot be created or the file cannot be written.
     */
    public static void writeFile(String path, byte[] data) throws IOException
    {
        File file = new File(path);
        // mkdirs returns false when the folder already exists, so isDirectory separates that from
        // a real failure. The path must have a parent component.
        if (!file.getParentFile().mkdirs() && !file.getParentFile().isDirectory())
        {
            throw new IOException("Could not create folder for file " + path);
        }
        // An existing file is overwritten.
        FileOutputStream fileOutput = new FileOutputStream(file);
        try
        {
            fileOutput.write(data);
        } finally
        {
            fileOutput.close();
        }
    }

    /**
     * Deletes directory recursively.
     * 
     * @param dir
     *            Directory to be deleted.
     * @throws IOException
     *             IOException in case something was wrong with deleting files.
     */
    public static void deleteRecursively(File dir) throws IOException
    {
        if (dir.isDirectory())
        {
            for (File child : dir.listFiles())
            {
                // Children go first, because delete() fails on a non-empty directory.
                deleteRecursively(child);
            }
        }

        // A path that does not exist is not an error.
        if (dir.exists() && !dir.delete())
        {
            throw new IOException("Could not delete file '" + dir + "'");
        }
    }

    /**
     * Reads all bytes from the input stream.
     * 
     * @param in
     *            InputStream to read from.
     * @return Byte array with the read and converted input stream.
     * @throws IOException
     *             IOException in case something was wrong with reading from the stream.
     */
    public static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BufferedOutputStream out = new BufferedOutputStream(bytes);
        try
        {
            // Reads in 32 KiB chunks.
            byte[] buffer = new byte[32768];
            int i = 0;
            while ((i = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, i);
            }
        } finally
        {
            // Closing flushes buffered bytes into the array before toByteArray. The input stream
            // is not closed here; the caller owns it.
            if (out != null)
            {
                out.close();
            }
        }
        return bytes.toByteArray();
    }
    
    /**
     * Verifies that the checksum of the contents of the file match that of the
     * given.
     * 
     * @param file
     *            File to be checked.
     * @param checksum
     *            Expected checksum value.
     * @return True if the checksum matches, false otherwise.
     * @throws IOException
     *             In case the file cannot be read.
     */
    public static boolean verifyChecksum(File file, String checksum) throws IOException
    {
        byte[] bytes = readBytes(file);
        return verifyChecksum(bytes, checksum);
    }

    /**
     * Verifies that the checksum of the bytes match that of the given.
     * 
     * @param data
     *            Byte array to be checked.
     * @param checksum
     *            Expected checksum value.
     * @return True if the checksum matches, false otherwise.
     */
    public static boolean verifyChecksum(byte[] data, String checksum)
    {
        String actualHash = HashUtils.md5Hex(data);
        // Case-insensitive, so an upper-case checksum matches. A null checksum is never a match.
        return checksum != null && actualHash != null && checksum.equalsIgnoreCase(actualHash);
    }

    /**
     * Calculates the MD5 checksum of the contents of the file as a hex-string.
     * 
     * @param file
     *            File to be hashed.
     * @return The MD5 checksum of the contents of the file as a hex-string.
     * @throws IOException
     *             In case the file cannot be read.
     */
    public static String computeFileHash(File file) throws IOException
    {
        byte[] bytes = readBytes(file);
        return HashUtils.md5Hex(bytes);
    }

    /**
     * Converts a string representing a file URI to a {@link File}.
     * 
     * see {@link File}
     * 
     * @param uriString
     *            URI to be converted.
     * @return File referenced by the file URI.
     */
    public static File toFile(String uriString)
    {
        // Only absolute file: URIs work. URI.create throws for malformed strings and File(URI) for
        // other schemes.
        URI uri = URI.create(uriString);
        return new File(uri);
    }

    /**
     * Reads the whole file into memory.
     */
    private static byte[] readBytes(File file) throws IOException
    {
        BufferedInputStream in = null;
        try
        {
            in = new BufferedInputStream(new FileInputStream(file));
            return FileUtils.readAll(in);
        } finally
        {
            if (in != null)
            {
                in.close();
            }
        }
    }
}

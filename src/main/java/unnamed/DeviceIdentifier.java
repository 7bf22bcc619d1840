package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.util.UUID;

/**
 * Handles unique device identification.
 */
public class DeviceIdentifier
{
    /**
     * A serial equal to one of these, ignoring case, is treated as absent.
     */
    private static String[] hexPatterns = {
            "0123456789abcdef",
            "0000000000000000",
            "1111111111111111",
            "2222222222222222",
            "3333333333333333",
            "4444444444444444",
            "5555555555555555",
            "6666666666666666",
            "7777777777777777",
            "8888888888888888",
            "9999999999999999",
            "aaaaaaaaaaaaaaaa",
            "bbbbbbbbbbbbbbbb",
            "cccccccccccccccc",
            "dddddddddddddddd",
            "eeeeeeeeeeeeeeee",
            "ffffffffffffffff"
    };

    private static final Logger logger = LoggerFactory.getLogger("DeviceInfo");

    /**
     * Tries to get unique hashedDeviceId identifier for the current device, hashed with the specified extra.
     *
     * @param extra Additional string to be added to the string to hash.
     * @param preferencesStore The store to look up a previously stored id in.
     * @param context Context of the application.
     * @return A hashed String acting as a unique identifier.
     */
    public static String getHashedDeviceId(final String extra, KeyValueStore preferencesStore, Context context) {


        // Without READ_PHONE_STATE, deviceId stays null and the stored or random id is used.
        String deviceId = null;
        if (context.checkCallingOrSelfPermission(
                Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        }

        String serialNumber = Build.SERIAL;

        String id;
        // A hardware-based id needs both a device id and a serial that is not in hexPatterns.
        if (deviceId == null || deviceId.isEmpty() || serialNumber == null || serialNumber.isEmpty() ||
                isPlaceholderSerial(serialNumber)) {
            // Reuse a stored id if there is one
            if (preferencesStore.contains("deviceUUID")) {
                // Returned as stored, not hashed again with extra.
                return preferencesStore.get("deviceUUID");
            }
            // Not stored here. Unless the caller stores the result, the next call without a stored
            // id produces a different value.
            id = UUID.randomUUID().toString();
        } else {
            // A null extra appends the text "null" to the hashed string.
            id = deviceId + serialNumber;
        }

        // Formats the String into a BigInteger object ("%0Xx" -> hex format, 64 signs long, displaying a BigInteger object)
        // BigInteger(signum, magnitude) <- signum = 1 -> positive value, magnitude is a byte array in signed BigEndian Format
        // -> Returns the SHA-256 bytes of the id String combined with the extra.
        return String.format("%064x",
                new BigInteger(1, HashUtils.sha256(id + extra)));
    }

    private static boolean isPlaceholderSerial(String serial)
    {
        for (String pattern : hexPatterns)
        {
            if (pattern.equalsIgnoreCase(serial))
            {
                return true;
            }
        }
        return false;
    }

    public static boolean isDeviceIdChanged(String hashedDeviceId, KeyValueStore preferenceStore)
    {
        // A missing stored id reads as an empty string, which never equals the 64-character hashes
        // getHashedDeviceId returns.
        String storedHashedDeviceID = preferenceStore.getOrDefault("deviceUUID", "");

        logger.trace("Checking Device IDs: {} (current) | {} (stored)", hashedDeviceId, storedHashedDeviceID);

        return !storedHashedDeviceID.equals(hashedDeviceId);
    }

    public static void storeDeviceId(String hashedDeviceId, KeyValueStore preferenceStore)
    {
        logger.info("Storing new Device Id: {}", hashedDeviceId);
        // Not persisted until the commit below.
        preferenceStore.put("deviceUUID", hashedDeviceId);
        preferenceStore.commit();
    }

    /**
     * Returns the retail product/end-user-visible name of a device.
     * @return The end-user-visible name for the end product.
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Returns the consumer-visible brand with which the product/hardware will be associated, if any.
     * @return The consumer-visible brand with which the product/hardware will be associated, if any.
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

}

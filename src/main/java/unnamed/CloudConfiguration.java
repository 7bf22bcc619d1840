package unnamed;

import android.content.Context;
import android.util.Log;

import com.bosch.myspin.launcherapp.commonlib.utils.vencoder.VEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Wrapper class for all the relevant config parameters for the communication with the cloud.
 */
public class CloudConfiguration extends ConfigurationLoader {

    // The parameters that can be set by the cloud config file
    private String customerId;
    private String whitelistName;
    private String username;
    private boolean isGeneric;
    private String password;
    private boolean useEncryptedPassword;
    private Context context;

    private HashMap<String, ArrayList<String>> gatewaysByRegion = new HashMap<>();

    /**
     * Default constructor - reads the default configuration from the raw resource.
     *
     * @param context The application's context object
     */
    /*package*/ CloudConfiguration(Context context) {
        this.context = context;
        try (InputStream in = context.getResources().openRawResource(R.raw.cloud_config)) {
            parse(in);
        } catch (IOException | ConfigurationException2 e) {
            throw new RuntimeException("Error while reading raw resource cloud_config.", e);
        }
    }

    /**
     * Constructor to create a CloudConfiguration with the values found in the given configuration file.
     *
     * @param file The configuration file to be used to set the values of this CloudConfiguration.
     *
     * @throws ConfigurationException2 if the given file is formatted incorrectly or parsing fails.
     */
    /*package*/ CloudConfiguration(Context context, File file) throws ConfigurationException2 {
        this.context = context;
        try (FileInputStream in = new FileInputStream(file)) {
            parse(in);
        } catch (IOException e) {
            throw new ConfigurationException2(
                    "The given CloudConfiguration file "+file.getPath()+" could not be loaded!", e);
        }
    }

    @Override
    /*package*/ void apply(PlistDict root) {
        // Entry points
        if (root.containsKey("EntryPoints") && root.get("EntryPoints").getClass().equals(PlistDict.class)) {
            PlistDict entryPoints = (PlistDict) root.get("EntryPoints");
            if (entryPoints.containsKey("CloudGateways") &&
                    entryPoints.get("CloudGateways").getClass().equals(PlistDict.class)) {
                PlistDict cloudGateways = (PlistDict) entryPoints.get("CloudGateways");
                readGateways(cloudGateways, "row");
                readGateways(cloudGateways, "cn");
            }
            if (entryPoints.containsKey("CustomerId") &&
                    entryPoints.get("CustomerId").getClass().equals(PlistString.class)) {
                customerId = entryPoints.get("CustomerId").toString();
            }
            if (entryPoints.containsKey("WhitelistName") &&
                    entryPoints.get("WhitelistName").getClass().equals(PlistString.class)) {
                whitelistName = entryPoints.get("WhitelistName").toString();
            }
        }

        // Credentials
        if (root.containsKey("Credentials") &&
                root.get("Credentials").getClass().equals(PlistDict.class)) {
            PlistDict credentials = (PlistDict) root.get("Credentials");
            if (credentials.containsKey("Username") &&
                    credentials.get("Username").getClass().equals(PlistString.class)) {
                username = credentials.get("Username").toString();
            }
            if (credentials.containsKey("IsGeneric") &&
                    credentials.get("IsGeneric").getClass().equals(PlistBoolean.class)) {
                PlistBoolean value = (PlistBoolean) credentials.get("IsGeneric");
                if (value.isDefined()) {
                    isGeneric = value.getValue();
                }
            }
            if (credentials.containsKey("Password") &&
                    credentials.get("Password").getClass().equals(PlistString.class)) {
                password = credentials.get("Password").toString();
            }
            if (credentials.containsKey("UseEncryptedPasswordFileInsteadOfPlainText") &&
                    credentials.get("UseEncryptedPasswordFileInsteadOfPlainText").getClass().equals(PlistBoolean.class)) {
                PlistBoolean value = (PlistBoolean) credentials.get("UseEncryptedPasswordFileInsteadOfPlainText");
                if (value.isDefined()) {
                    useEncryptedPassword = value.getValue();
                }
            }
        }
    }

    /**
     * Read one of the two arrays of strings with the addresses of the cloud gateways.
     *
     * @param cloudGateways The root of the gateway configuration array.
     * @param key           The array to be read.
     */
    private void readGateways(PlistDict cloudGateways, String key) {
        if (cloudGateways.containsKey(key) && cloudGateways.get(key).getClass().equals(PlistArray.class)) {
            PlistArray list = (PlistArray) cloudGateways.get(key);
            PlistElement[] elements = list.getElements();
            ArrayList<String> ips = new ArrayList<>();
            for (PlistElement element : elements) {
                if (element != null && element.getClass().equals(PlistString.class)) {
                    ips.add(element.toString());
                }
            }
            gatewaysByRegion.put(key, ips);
        }
    }

    /**
     * Resolve an encrypted password.
     *
     * @return The decrypted password.
     */
    private String resolveEncryptedPassword(Context context) {
        String password = "";
        if (useEncryptedPassword) {
            VEncoder encoder = new VEncoder(context);
            try {
                password = encoder.decode("encoder/libvencoder.so");
            } catch (IOException e) {
                Log.e("MySpin:VEncoder", "Couldn't load video encoder!", e);
            }
        }
        return password;
    }

    /**
     * Get the list of cloud gateway addresses for a given region code.
     *
     * @param regionCode The given region code (ISO 3166).
     * @return The addresses of the cloud gateways that are expected to be available in the given region.
     */
    public ArrayList<String> getGatewaysForRegion(String regionCode) {
        if (gatewaysByRegion != null) {
            String preferredRegionKey = regionCode.equals(Locale.CHINA.getCountry()) ? "cn" : "row";
            return gatewaysByRegion.get(preferredRegionKey);
        }
        return null;
    }

    /**
     * Fetch an array of gateway URLs for a given region code. CloudConfig will select either row or cn region.
     *
     * @param regionCode The given region code (ISO 3166).
     * @return The gateway URLs as String array. May be null!
     */
    public String[] getGatewayArray(String regionCode) {
        String[] urls = null;
        if (gatewaysByRegion != null && !gatewaysByRegion.isEmpty()) {
            ArrayList<String> urlsList = getGatewaysForRegion(regionCode);
            if (urlsList != null) {
                urls = new String[urlsList.size()];
                urlsList.toArray(urls);
            }
        }
        return urls;
    }

    /**
     * @return The customer ID.
     */
    public String getCustomerId() {
        return customerId;
    }

    /**
     * @return The whitelist name.
     */
    public String getWhitelistName() {
        return whitelistName;
    }

    /**
     * @return The username.
     */
    public String getUsername() {
        return username;
    }

    /**
     * @return True if access should be generic, false otherwise.
     */
    public boolean isGeneric() {
        return isGeneric;
    }

    /**
     * @return The password - decrypted if needed.
     */
    public String getPassword() {
        return useEncryptedPassword ? resolveEncryptedPassword(context) : password;
    }
}

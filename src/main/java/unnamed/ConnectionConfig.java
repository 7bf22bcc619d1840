/*
 * Holds the credentials, flags, key store and device properties that a connection service
 * validates and copies before starting a session. Subclasses add their endpoint fields and
 * implement copy through the copy constructor. The Boolean flags stay null until set, which is how
 * validate tells "not specified" apart from false.
 */
package unnamed;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.HashMap;
import java.util.Map;

public abstract class ConnectionConfig {

    private String username;
    private String password;
    private Boolean genericUser;
    private Boolean communicationEnabled;
    private KeyStore keyStore;
    private Map<DeviceInfoField, String> properties;

    public ConnectionConfig() {
        properties = new HashMap<DeviceInfoField, String>();
    }

    /**
     * Copies field by field; the key store reference is shared, while the properties map is
     * rebuilt as a new HashMap.
     */
    public ConnectionConfig(ConnectionConfig other) {
        username = other.getUsername();
        password = other.getPassword();
        genericUser = other.isGenericUser();
        communicationEnabled = other.isCommunicationEnabled();
        keyStore = other.getKeyStore();
        // If the source has no properties map, this copy also has none, rather than an empty one.
        if (other.properties != null) {
            properties = new HashMap<DeviceInfoField, String>();
            for (Map.Entry<DeviceInfoField, String> entry : other.getProperties().entrySet()) {
                properties.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * ConnectionService keeps only the result of this call, so later changes to the caller's
     * object do not reach a running session.
     */
    public abstract ConnectionConfig copy();

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isGenericUser() {
        return genericUser;
    }

    public void setGenericUser(boolean genericUser) {
        this.genericUser = genericUser;
    }

    public boolean isCommunicationEnabled() {
        return communicationEnabled;
    }

    public void setCommunicationEnabled(boolean communicationEnabled) {
        this.communicationEnabled = communicationEnabled;
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }

    public void setKeyStore(KeyStore keyStore) { this.keyStore = keyStore; }

    public Map<DeviceInfoField, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<DeviceInfoField, String> properties) {
        this.properties = properties;
    }


    /**
     * Checks run in order and the first failure throws, so with both username and password missing
     * only the username message is reported.
     */
    public void validate() throws ConfigException {
        if (username == null || username.isEmpty()) {
            throw new ConfigException("Missing or empty username.");
        }

        if (password == null || password.isEmpty()) {
            throw new ConfigException("Missing or empty password.");
        }

        if (genericUser == null) {
            throw new ConfigException("isGenericUser not specified.");
        }

        if (communicationEnabled == null) {
            throw new ConfigException("communicationEnabled not specified.");
        }

        // KeyStore.size throws KeyStoreException on a key store that has not been loaded; that
        // case gets the same message as a missing or empty one.
        try {
            if (keyStore == null || keyStore.size() == 0) {
                throw new ConfigException("Missing or empty keystore.");
            }
        } catch (KeyStoreException e) {
            throw new ConfigException("Missing or empty keystore.");
        }

    }
}

/*
 * One endpoint address and port with the key store used to reach it and a mutable failure counter.
 * Equality and hashing use only the address and port, so changing failures or the key store leaves
 * a Host equal to its earlier self and in the same hash bucket. FailureComparator orders hosts by
 * ascending failure count.
 */
package unnamed;

import java.security.KeyStore;
import java.util.Comparator;
import java.util.Objects;

public class Host {

    private String address;
    private int port;
    private int failures;
    private KeyStore keyStore;


    public Host(String address, int port, KeyStore keyStore) {
        this.address = address;
        this.port = port;
        this.keyStore = keyStore;
    }

    public String getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    public int getFailures() {
        return failures;
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }

    public void setFailures(int failures) {
        this.failures = failures;
    }

    @Override
    public String toString() {
        return "Host: [address=" + address + ", port=" + port + ", failures=" + failures + "]";
    }

    /**
     * The class check runs before the identity check, and null always gives false; a non-null
     * address is assumed when it is compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        Host host = (Host) obj;

        if (port != host.port) {
            return false;
        }

        return address.equals(host.address);
    }

    @Override
    public int hashCode() {
        return Objects.hash(address, port);
    }

    /**
     * Raw comparator whose arguments are cast to Host, so it can only sort Host elements.
     */
    public static class FailureComparator implements Comparator {
        @Override
        public int compare(Object o, Object o1) {
            return compareFailures((Host)o, (Host)o1);
        }

        /**
         * Fewer failures come first: 2 against 5 gives -3, so the primary sorts ahead.
         */
        public int compareFailures(Host primary, Host secondary) {
            return primary.getFailures() - secondary.getFailures();
        }
    }
}

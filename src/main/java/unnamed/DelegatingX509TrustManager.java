/*
 * Wraps the first trust manager that the platform's default TrustManagerFactory produces for a
 * given key store, and forwards every trust check and issuer query to it.
 */
package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * {@link X509TrustManager} that delegates to the default trust manager for the given key store.
 */
public class DelegatingX509TrustManager implements X509TrustManager
{
    private static final Logger    log = LoggerFactory.getLogger("NX509TrustManager");
    private X509TrustManager    delegate;

    public DelegatingX509TrustManager(final KeyStore ks) throws NoSuchAlgorithmException, KeyStoreException
    {
        // Passing a null key store makes the factory use the platform's default trust store.
        final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(ks);
        final TrustManager[] trustManagers = factory.getTrustManagers();
        // An empty result is reported as NoSuchAlgorithmException, so callers only handle the
        // exceptions already declared.
        if (trustManagers.length == 0)
        {
            throw new NoSuchAlgorithmException("no trust manager found");
        }
        // The cast assumes the first manager of the default algorithm is an X509TrustManager.
        this.delegate = (X509TrustManager) trustManagers[0];
    }

    @Override
    public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException
    {
        this.delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException
    {
        if (chain[0] != null)
        {
        }
        // A rejected chain surfaces as the delegate's CertificateException.
        this.delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        return this.delegate.getAcceptedIssuers();
    }
}

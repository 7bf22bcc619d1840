/*
 * Builds a new TLS context on each call, trusting certificates through a
 * DelegatingX509TrustManager over the host's key store. It returns an unconnected socket that the
 * caller must connect. Any security setup failure becomes an InvalidFrameException that keeps the
 * cause.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Opens TLS sockets that trust the certificates of the host's key store.
 */
public class TlsSocketProvider implements SocketProvider {

    @Override
    public Socket openSocket(final Host address) throws InvalidFrameException, IOException {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers and a null random source let the provider pick its defaults.
            context.init(null, new TrustManager[] {new DelegatingX509TrustManager(address.getKeyStore())}, null);
            return context.getSocketFactory().createSocket();
        } catch (GeneralSecurityException e) {
            throw new InvalidFrameException("Could not set up TLS: " + e.getMessage(), e);
        }
    }
}

package unnamed;

import android.content.Context;

import java.nio.ByteBuffer;

/**
 * What a service module gets from its owner: the context, the connection and the identity of the
 * client.
 */
public interface ServiceContext {

    Context getContext();

    /**
     * @return true if the device has a network connection
     */
    boolean isNetworkAvailable();

    /**
     * @return true if the device has a network connection and the cloud connection is started
     */
    boolean isConnected();

    ByteBuffer sendRequest(Request request) throws ChannelException;

    void sendRequest(Request request, Callback<ByteBuffer> callback);

    /**
     * Called by a module when no host could be reached.
     */
    void onConnectionFailure();

    void handleConnectionFailure();

    void enqueueDownload(IconDownloadTask task, IconDownloadCallback callback);

    String getCustomerName();

    String getLauncherAppId();

    String getLauncherVersion();

    String getCloudSdkVersion();
}

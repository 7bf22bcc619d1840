/*
 * Keeps one process-wide cloud setup: getInstance builds it on the application context and starts
 * it once, and restart tears it down and runs start again. start reads the cloud configuration,
 * opens a connection service to the region's gateways, then creates the whitelist, news and
 * analytics modules, each initialized with this object as its service context. Modules reach the
 * cloud back through sendRequest, whose sync and async forms both go through the current
 * connection and broadcast when the server rejects the protocol version. The module list is
 * guarded by its own lock, and each call reads the connection once into a local.
 */
package com.bosch.myspin.launcherapp.commonlib.cloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.bosch.myspin.common.PrefManager;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsConfig;
import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;

import java.io.File;
import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import unnamed.AbstractService;
import unnamed.Callback;
import unnamed.ChannelException;
import unnamed.CloudConfiguration;
import unnamed.ConfigException;
import unnamed.ConfigurationException;
import unnamed.ConfigurationManager;
import unnamed.ConnectionService;
import unnamed.DeviceIdentifier;
import unnamed.DeviceInfoField;
import unnamed.FeatureSetConfiguration;
import unnamed.GatewayConfig;
import unnamed.IconDownloadCallback;
import unnamed.IconDownloadTask;
import unnamed.NewsConfig;
import unnamed.Request;
import unnamed.ServiceContext;
import unnamed.ServiceFactory;
import unnamed.SharedPreferencesStore;
import unnamed.UnknownVersionException;
import unnamed.UnsupportedVersionException;
import unnamed.WhitelistConfig;

/**
 * Owns the connection to the cloud and the service modules (whitelist, news, analytics), set up
 * from the cloud configuration: its gateways for the region, its credentials and customer.
 */
public class CloudServiceManager implements ServiceContext, CloudUserProvider {

    private static final String TAG = "MySpin:CloudServices";
    private static final String CLOUD_SDK_VERSION = "2.3.0";
    private static final String ACTION_UNSUPPORTED_PROTOCOL_VERSION =
            "com.bosch.softtec.cloud.client.sdk.myspin.ACTION_UNSUPPORTED_PROTOCOL_VERSION";

    /**
     * Holds only the application context taken in getInstance, so the static reference keeps no
     * activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static CloudServiceManager instance;

    private final Context context;
    private final SharedPreferencesStore storage;
    private final List<AbstractService> services = new ArrayList<>();
    /**
     * Set by each start; connection stays null when setting up the gateway configuration fails,
     * and stop sets it back to null.
     */
    private CloudConfiguration configuration;
    private ConnectionService connection;

    private CloudServiceManager(Context context) {
        this.context = context;
        this.storage = new SharedPreferencesStore(context);
    }

    /**
     * The first call also starts the connection and modules; later calls return that instance and
     * ignore their context.
     */
    public static synchronized CloudServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new CloudServiceManager(context.getApplicationContext());
            instance.start();
        }
        return instance;
    }

    /**
     * @return the running manager, or null if none has been created yet
     */
    public static synchronized CloudUserProvider getInstanceIfAvailable(Context context) {
        // Never creates or starts the manager, so callers get null before the first getInstance.
        return instance;
    }

    /**
     * Sets the connection and the modules up again, e.g. after the region changed.
     */
    public static synchronized void restart() {
        // Does nothing before the first getInstance; stop runs before start so the old modules are
        // stopped and the list emptied before fresh ones are added, otherwise getService could
        // still find an old module first.
        if (instance != null) {
            instance.stop();
            instance.start();
        }
    }

    /**
     * Returns the first module in the list that is an instance of type, so a supertype matches
     * whichever subtype was added first; the throw happens after the lock is released.
     */
    public <T> T getService(Class<T> type) throws CloudException {
        synchronized (services) {
            for (AbstractService service : services) {
                if (type.isInstance(service)) {
                    return type.cast(service);
                }
            }
        }
        throw new CloudException("Cloud service " + type.getSimpleName() + " is not available.");
    }

    private void start() {
        configuration = ConfigurationManager.get(context, CloudConfiguration.class);
        // Preferred region from the preferences, else the default locale's country; gateways are
        // looked up by its upper-case form and the news region uses its lower-case form.
        String regionCode = regionCode();
        // A ConfigException from any step, including loading the trust store, skips only the
        // connection; the modules below are still created and then see no connection.
        try {
            GatewayConfig config = new GatewayConfig();
            config.setUsername(configuration.getUsername());
            config.setPassword(configuration.getPassword());
            config.setGenericUser(configuration.isGeneric());
            config.setCommunicationEnabled(true);
            config.setRoutingKey(configuration.getCustomerId());
            config.setGateways(configuration.getGatewayArray(regionCode.toUpperCase(Locale.US)));
            config.setKeyStore(platformTrustStore());
            config.setProperties(deviceProperties());
            ConnectionService service = new CloudConnection(storage);
            service.configure(config);
            service.start();
            // Assigned only after configure and start succeed, so a failure leaves the field null
            // rather than holding a half set up connection.
            connection = service;
        } catch (ConfigException e) {
            Log.w(TAG, "Cloud connection is not configured: " + e.getMessage());
        }

        ServiceFactory factory = new ServiceFactory();
        File storageDir = context.getFilesDir();
        // The whitelist module gets the package name bytes, its own file under app storage and the
        // OS release, and is enabled only while the primary feature is on.
        WhitelistConfig whitelistConfig = new WhitelistConfig(context.getPackageName().getBytes(),
                new File(storageDir, "whitelist").getPath(), "whitelist/whitelist", Build.VERSION.RELEASE);
        whitelistConfig.setEnabled(ConfigurationManager.get(context, FeatureSetConfiguration.class).isPrimaryFeatureEnabled());
        addService(factory, whitelistConfig);
        // A region code the news Region rejects drops only the news module; analytics is still
        // added after it.
        try {
            addService(factory, new NewsConfig(new File(storageDir, "news").getPath(), new Region(regionCode.toLowerCase(Locale.US))));
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "No news for region " + regionCode);
        }
        addService(factory, new AnalyticsConfig());
    }

    /**
     * Each module is initialized with this manager before it joins the list; one that fails
     * creation or initialize is logged and left out, so getService later throws CloudException for
     * its type.
     */
    private void addService(ServiceFactory factory, unnamed.Config config) {
        try {
            AbstractService service = factory.createService(config);
            service.initialize(this);
            synchronized (services) {
                services.add(service);
            }
        } catch (ConfigurationException | IllegalStateException e) {
            Log.e(TAG, "Cloud service for " + config.getClass().getSimpleName() + " could not be started", e);
        }
    }

    private void stop() {
        // Modules are stopped before the connection they send through, and the list is cleared
        // under its lock.
        synchronized (services) {
            for (AbstractService service : services) {
                service.stop();
            }
            services.clear();
        }
        if (connection != null) {
            connection.stop();
            connection = null;
        }
    }

    private String regionCode() {
        String region = PrefManager.getInstance(context).getPreferredRegion();
        return region != null ? region : Locale.getDefault().getCountry();
    }

    /**
     * Device identity sent with the gateway configuration; the hashed device id is stored only
     * when it differs from the one already stored.
     */
    private Map<DeviceInfoField, String> deviceProperties() {
        Map<DeviceInfoField, String> properties = new EnumMap<>(DeviceInfoField.class);
        properties.put(DeviceInfoField.OS_TYPE, "Android");
        properties.put(DeviceInfoField.OS_VERSION, Build.VERSION.RELEASE);
        properties.put(DeviceInfoField.DEVICE_MODEL, DeviceIdentifier.getModel());
        properties.put(DeviceInfoField.DEVICE_MANUFACTURER, DeviceIdentifier.getManufacturer());
        String deviceId = DeviceIdentifier.getHashedDeviceId(context.getPackageName(), storage, context);
        if (DeviceIdentifier.isDeviceIdChanged(deviceId, storage)) {
            DeviceIdentifier.storeDeviceId(deviceId, storage);
        }
        properties.put(DeviceInfoField.DEVICE_UID, deviceId);
        return properties;
    }

    /**
     * @return a key store with the certificate authorities the platform trusts
     */
    private static KeyStore platformTrustStore() throws ConfigException {
        // Copies the issuers accepted by the platform's default X509 trust managers into an empty
        // in-memory key store, each under its subject name; init with a null key store selects the
        // platform defaults, and two certificates with the same subject name share one entry, the
        // later one replacing the earlier.
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    for (X509Certificate certificate : ((X509TrustManager) manager).getAcceptedIssuers()) {
                        keyStore.setCertificateEntry(certificate.getSubjectX500Principal().getName(), certificate);
                    }
                }
            }
            return keyStore;
        } catch (Exception e) {
            // Any failure becomes a ConfigException, which start catches so only the connection is
            // skipped.
            throw new ConfigException("Trusted certificates could not be loaded.", e);
        }
    }

    @Override
    public String getUsername() {
        // Null until start has read the configuration.
        return configuration != null ? configuration.getUsername() : null;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }

    @Override
    public boolean isConnected() {
        // True only when a connection was set up and the device has a connected network; the cloud
        // itself is not contacted.
        return connection != null && isNetworkAvailable();
    }

    @Override
    public ByteBuffer sendRequest(Request request) throws ChannelException {
        // Read once so the null check and the send use the same connection even if stop runs in
        // between.
        ConnectionService current = connection;
        if (current == null) {
            throw new ChannelException("The cloud connection is not configured.");
        }
        try {
            return current.send(request);
        } catch (UnknownVersionException | UnsupportedVersionException e) {
            notifyUnsupportedProtocol();
            throw e;
        }
    }

    @Override
    public void sendRequest(Request request, final Callback<ByteBuffer> callback) {
        ConnectionService current = connection;
        if (current == null) {
            callback.onError(new ChannelException("The cloud connection is not configured."));
            return;
        }
        // Wraps the caller's callback only to spot version errors; every result and every error
        // still reaches it.
        current.sendAsync(request, new Callback<ByteBuffer>() {
            @Override
            public void onSuccess(ByteBuffer result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(ChannelException error) {
                if (error instanceof UnknownVersionException || error instanceof UnsupportedVersionException) {
                    notifyUnsupportedProtocol();
                }
                callback.onError(error);
            }
        });
    }

    /**
     * Tells the launcher's screens that the cloud no longer speaks this client's protocol version.
     */
    private void notifyUnsupportedProtocol() {
        // setPackage limits delivery to receivers inside this app.
        context.sendBroadcast(new Intent(ACTION_UNSUPPORTED_PROTOCOL_VERSION).setPackage(context.getPackageName()));
    }

    @Override
    public void onConnectionFailure() {
        // Both failure entry points end in the same reset of the current connection, if there is
        // one.
        handleConnectionFailure();
    }

    @Override
    public void handleConnectionFailure() {
        ConnectionService current = connection;
        if (current != null) {
            current.reset();
        }
    }

    @Override
    public void enqueueDownload(IconDownloadTask task, IconDownloadCallback callback) {
        // Icon downloads take the async request path, so with no connection they fail through the
        // callback rather than by throwing.
        sendRequest(task, callback);
    }

    @Override
    public String getCustomerName() {
        // The same customer id start passes to the gateway configuration as its routing key.
        return configuration.getCustomerId();
    }

    @Override
    public String getLauncherAppId() {
        return context.getPackageName();
    }

    @Override
    public String getLauncherVersion() {
        try {
            // Null if the package manager cannot find this app's own package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public String getCloudSdkVersion() {
        return CLOUD_SDK_VERSION;
    }

    /**
     * The connection service of the launcher, keeping its state in the cloud preferences.
     */
    private static class CloudConnection extends ConnectionService {
        CloudConnection(SharedPreferencesStore storage) {
            // Binds the connection to the manager's shared preferences store, the same store the
            // device id is kept in.
            setStorage(storage);
        }
    }
}
